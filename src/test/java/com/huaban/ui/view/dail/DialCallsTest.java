package com.huaban.ui.view.dail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.huaban.R;
import com.huaban.broadcast.EditCallsThread;
import com.huaban.broadcast.PhoneStartReceiver;
import com.huaban.entity.HuabanCalls;
import com.huaban.entity.User_Info;
import com.huaban.provider.dao.TlmDao;
import com.huaban.services.ServicesTestSupport;
import com.huaban.services.connection.TcpConnection;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.Screens;
import com.huaban.ui.view.callingcard.FloatViewActivity;
import com.huaban.ui.view.message.SmsTestSupport;
import com.huaban.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.CallLogProvider;
import stubs.StubServers;

/** Calls without the servers (offline call through the access number, mobile call, last number) and the call-back's log entry. */
@RunWith(RobolectricTestRunner.class)
public class DialCallsTest {

	private Application app;
	private ShadowTelephonyManager phoneLine;

	@Before
	public void setUp() throws Exception {
		app = DialTabs.phone();
		ServicesTestSupport.resetUserInfoPrefs(app);
		BaseSimpleActivity.callFlag = false;
		BaseSimpleActivity.phoneCallFlag = false;
		PhoneStartReceiver.isCall = 0;
		PhoneStartReceiver.lixianCall = false;
		BaseSimpleActivity.calls = new HuabanCalls();
		User_Info.USER_CONNECT_STATE = false;
		User_Info.accessNo = "882";
		phoneLine = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		SmsTestSupport.addContact("张三", "13811112222");
	}

	/** The phone's line goes to the state; the receiver hears of it as the system tells it. */
	private void line(int state, String number) {
		phoneLine.setCallState(state, number);
		new PhoneStartReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void offlineCallGoesThroughTheAccessNumberAndIsLoggedAsTheAppsCall() throws Exception {
		DialMainActivity dial = DialTabs.open().get();
		DialMainActivityTest.type(dial, R.id.num1_image, R.id.num3_image, R.id.num8_image, R.id.num1_image, R.id.num1_image,
				R.id.num1_image, R.id.num1_image, R.id.num2_image, R.id.num2_image, R.id.num2_image, R.id.num2_image);
		dial.findViewById(R.id.haubanCall).performClick();
		Intent call = shadowOf(dial).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:882,13811112222", call.getData().toString());
		assertEquals("", ((EditText) dial.findViewById(R.id.search_input_text)).getText().toString());

		// the phone dials, logs the call and hangs up
		line(TelephonyManager.CALL_STATE_OFFHOOK, null);
		CallLogProvider.addCall(app, "882,13811112222", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis(), 42);
		line(TelephonyManager.CALL_STATE_IDLE, null);
		waitForLastCall("13811112222");
		Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "number", "name" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("13811112222", c.getString(0));
		assertEquals("张三", c.getString(1));
		c.close();
		ListView list = (ListView) dial.findViewById(R.id.calllist_listview);
		DialTabs.settle(() -> list.getAdapter().getCount() == 1 && "张三".equals(DialMainActivityTest.text(list.getChildAt(0), R.id.call_people)));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张三", DialMainActivityTest.text(list.getChildAt(0), R.id.call_people));
		assertFalse(BaseSimpleActivity.callFlag);

		// with the keypad empty the call button brings back the last number
		dial.findViewById(R.id.haubanCall).performClick();
		assertEquals("13811112222", ((EditText) dial.findViewById(R.id.search_input_text)).getText().toString());
		assertNull(shadowOf(dial).getNextStartedActivity());
	}

	@Test
	public void mobileCallDialsTheNumberItself() {
		DialMainActivity dial = DialTabs.open().get();
		DialMainActivityTest.type(dial, R.id.num1_image, R.id.num0_image, R.id.num0_image, R.id.num8_image, R.id.num6_image);
		dial.findViewById(R.id.mobileCall).performClick();
		Intent call = shadowOf(dial).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getData().toString());
		assertEquals("10086", BaseSimpleActivity.calls.number);

		// the line goes idle before the phone has logged the call: the log edit finds nothing and ends
		new EditCallsThread("", "10086", false).run();
	}

	/** A ringing call-back of the app is told apart from an ordinary incoming call. */
	@Test
	public void recognisesTheAppsCallBackWhenItRings() throws Exception {
		// the call to 张三 is asked for from the dial tab; the call centre gave its call-back numbers at login
		StubServers.start().reset();
		assertEquals(0, new TcpConnection().loginConnection("13800000001", MD5Util.md5Hex("123456")));
		DialMainActivity dial = DialTabs.open().get();
		DialMainActivityTest.type(dial, R.id.num1_image, R.id.num3_image, R.id.num8_image, R.id.num1_image, R.id.num1_image,
				R.id.num1_image, R.id.num1_image, R.id.num2_image, R.id.num2_image, R.id.num2_image, R.id.num2_image);
		dial.findViewById(R.id.haubanCall).performClick();
		final View callWindow = BaseSimpleActivity.inview;
		Screens.waitFor(() -> callWindow.findViewById(R.id.ch_str1).getVisibility() == View.VISIBLE);
		// the call centre rings back from one of its numbers: the call window closes
		line(TelephonyManager.CALL_STATE_RINGING, "01088887777");
		assertEquals(BaseSimpleActivity.changemp_ld_huaban, lastBroadcast());
		assertNull(BaseSimpleActivity.inview);
		line(TelephonyManager.CALL_STATE_OFFHOOK, "01088887777");
		CallLogProvider.addCall(app, "01088887777", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 30);
		line(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(BaseSimpleActivity.changemp_gua, lastBroadcast());
		// the log shows the call as made to 张三, and the app keeps it as its own call
		waitForLastCall("13811112222");
		Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "number", "name", "_id" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("13811112222", c.getString(0));
		assertEquals("张三", c.getString(1));
		assertTrue(TlmDao.getInstance(app).findAllHuaBanCallId().contains(c.getLong(2)));
		c.close();

		line(TelephonyManager.CALL_STATE_RINGING, "13811112222");
		assertEquals(BaseSimpleActivity.changemp_ld, lastBroadcast());
		assertEquals("13811112222", BaseSimpleActivity.calls.number);
		line(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(BaseSimpleActivity.changemp_gua, lastBroadcast());
		assertEquals("", BaseSimpleActivity.calls.number == null ? "" : BaseSimpleActivity.calls.number);

		// the incoming-call window
		FloatViewActivity window = Robolectric.buildActivity(FloatViewActivity.class).setup().get();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(window.inview));
		assertNotNull(window.inview.findViewById(R.id.tv_str1));
	}

	/** EditCallsThread rewrites the ended call in the log after 1.5 s and keeps it as the app's call. */
	private void waitForLastCall(String number) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "number", "_id" }, null, null, null);
			boolean rewritten = c.moveToFirst() && number.equals(c.getString(0))
					&& TlmDao.getInstance(app).findAllHuaBanCallId().contains(c.getLong(1));
			c.close();
			if (rewritten) {
				return;
			}
			Thread.sleep(50);
		}
	}

	private String lastBroadcast() {
		java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}
}
