/*
 * Drives MessagListActivity over a thread that setUp seeds with one received SMS from a saved
 * contact, and checks every effect in provider rows read through rows. The first test sends a
 * reply through the shadow SmsManager and opens the long-press menus by calling the list's
 * long-click listener directly, then clicking items in the dialog's list. It also saves a draft on
 * Back. The second test logs in to the StubServers servers so the directory loads, waits until
 * MessageDBMemoryHelper links a new thread to a directory contact, and checks that the reply is
 * stored with an in-app subject and no SMS is sent. Background work is awaited with waitFor.
 */
package com.huaban.ui.view.message;

import static com.huaban.ui.view.message.SmsTestSupport.putSms;
import static com.huaban.ui.view.message.SmsTestSupport.rows;
import static com.huaban.ui.view.message.SmsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.services.ServicesTestSupport;
import com.huaban.services.connection.AccessClientHelper;
import com.huaban.services.connection.TcpConnection;
import com.huaban.ui.view.Screens;
import com.huaban.ui.view.memory.MessageDBMemoryHelper;
import com.huaban.ui.view.message.bean.SmsInfo;
import com.huaban.ui.view.message.bean.ThreadInfo;
import com.huaban.ui.view.message.dbhelper.SmsHelper;
import com.huaban.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.StubServers;

/**
 * A conversation opened from the thread list is marked read, a reply goes out as SMS, the
 * long-press menu forwards, copies, shows details, resends and deletes, and Back keeps a draft.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagListActivityTest {
	private Application app;
	/**
	 * Thread id of the seeded conversation, read back from the provider after the insert.
	 */
	private long thread;

	@Before
	public void setUp() throws Exception {
		app = SmsTestSupport.setUp();
		// The saved contact makes the header show a name above the number.
		SmsTestSupport.addContact("张三", "13800000001");
		// The received message is dated one minute back; the later "type <> 1" filters leave it
		// out, so they see only the rows the activity writes.
		long id = putSms("13800000001", "在吗", System.currentTimeMillis() - 60000, 1, 0);
		// rows returns column values joined by "|" and rows joined by ";", as the later body
		// checks show.
		thread = Long.parseLong(rows("thread_id", "_id = " + id));
	}

	private static ListView longPress(ListView list, int position) {
		// The listener gets a null view and the position as both position and id; the menu is the
		// first ListView inside the newest dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		return Screens.firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static SmsInfo item(ListView list, int position) {
		return (SmsInfo) list.getAdapter().getItem(position);
	}

	@Test
	public void readReplyMenuAndDraft() throws Exception {
		// enter_type 0 with a thread id opens that existing conversation.
		Intent intent = new Intent(app, MessagListActivity.class).putExtra("enter_type", 0).putExtra("thread", thread);
		MessagListActivity activity = Robolectric.buildActivity(MessagListActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.msg_listview);
		waitFor("the thread's message", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("张三", ((TextView) activity.findViewById(R.id.sms_user_name)).getText().toString());
		assertEquals("13800000001", ((TextView) activity.findViewById(R.id.sms_user_mobile)).getText().toString());
		// Opening the conversation sets read to 1 on its rows.
		assertEquals("marked read", "1", rows("read", "thread_id = " + thread));

		// reply: stored as outbox row of the thread, sent by SmsManager, listed once
		EditText input = (EditText) activity.findViewById(R.id.content_input);
		input.setText("好的");
		assertTrue(activity.findViewById(R.id.sms_send).isEnabled());
		activity.findViewById(R.id.sms_send).performClick();
		// A non-empty id on the second item means the reply was listed from the provider, not only
		// added to the list.
		waitFor("reply stored and listed from the provider", () -> list.getAdapter().getCount() == 2
				&& !item(list, 1).getId().isEmpty());
		// The reply row has type 4 and the thread's id.
		assertEquals("好的|4|" + thread, rows("body,type,thread_id", "type <> 1"));
		// The shadow keeps the last multipart send, so destination and first part can be checked.
		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("13800000001", sent.getDestinationAddress());
		assertEquals("好的", sent.getParts().get(0));
		assertEquals("", input.getText().toString());

		// received message: forward, copy, details
		ListView menu = longPress(list, 0);
		// A received message's menu has four entries: position 0 forwards, 1 copies, 3 shows
		// details.
		assertEquals(4, menu.getAdapter().getCount());
		menu.performItemClick(null, 0, 0);
		Intent forward = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewMessageActivity.class.getName(), forward.getComponent().getClassName());
		// Forwarding opens NewMessageActivity with enter_type 2 and the message body as
		// forwardContent.
		assertEquals(2, forward.getIntExtra("enter_type", -1));
		assertEquals("在吗", forward.getStringExtra("forwardContent"));
		longPress(list, 0).performItemClick(null, 1, 1);
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("在吗", clip.getText().toString());
		longPress(list, 0).performItemClick(null, 3, 3);
		String details = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview)).getText().toString();
		assertTrue(details, details.contains("发件人：13800000001"));

		// sent message: resend goes out again, delete removes its row
		menu = longPress(list, 1);
		// A sent message's menu has five entries: position 1 resends, and position 3 deletes after
		// the confirm dialog.
		assertEquals(5, menu.getAdapter().getCount());
		menu.performItemClick(null, 1, 1);
		// A resend adds a second outgoing row, so the bodies read "好的;好的".
		waitFor("resent", () -> rows("body", "type <> 1").equals("好的;好的"));
		longPress(list, 1).performItemClick(null, 3, 3);
		// Deletion only happens after the confirm dialog's positive button.
		ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_button_positive).performClick();
		waitFor("deleted", () -> rows("body", "type <> 1").equals("好的"));

		// Back keeps the typed text as the thread's draft
		input.setText("明天再说");
		// Back is delivered straight to onKeyDown, which finishes the screen and stores the typed
		// text.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		// The draft is stored as a type 3 row of this thread.
		waitFor("draft saved", () -> rows("body", "type = 3 and thread_id = " + thread).equals("明天再说"));
	}

	/** Online, a reply to a directory contact goes to the server as an in-app message, not as SMS. */
	@Test
	public void inAppReplyToDirectoryContactWhenOnline() throws Exception {
		StubServers.start().reset();
		ServicesTestSupport.resetUserInfoPrefs(app);
		// user 13800000001 of the stand-ins' seed; the login downloads the directory
		assertEquals(0, new TcpConnection().loginConnection("13800000001", MD5Util.md5Hex("123456")));
		try {
			// The directory has loaded once looking up 13800000003 returns a contact of type 2.
			waitFor("the directory", () -> SmsHelper.loadOrgContactsByMobile(app, "13800000003").getType() == 2);
			long id = putSms("13800000003", "到了吗", System.currentTimeMillis() - 30000, 1, 0);
			final long wang = Long.parseLong(rows("thread_id", "_id = " + id));
			// the app's memory links the new thread to the directory contact (its loads run in the background)
			waitFor("the thread's directory contact", () -> {
				// Each step of the cache chain is null-checked, since the background loads fill it
				// bit by bit.
				ThreadInfo cached = MessageDBMemoryHelper.getThreadInfoByThreadId(wang);
				return cached != null && cached.getmCanonicalAdresses() != null
						&& cached.getmCanonicalAdresses().get(0).getNativeContact() != null
						&& cached.getmCanonicalAdresses().get(0).getNativeContact().get(0).getType() == 2;
			});
			Intent intent = new Intent(app, MessagListActivity.class).putExtra("enter_type", 0).putExtra("thread", wang);
			MessagListActivity activity = Robolectric.buildActivity(MessagListActivity.class, intent).setup().get();
			final ListView list = (ListView) activity.findViewById(R.id.msg_listview);
			waitFor("the thread's message", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

			((EditText) activity.findViewById(R.id.content_input)).setText("到了");
			activity.findViewById(R.id.sms_send).performClick();
			// accepted by the server: stored as sent, marked as an in-app message to 王强 (user 1003 of org 501)
			waitFor("the reply stored", () -> rows("type", "type <> 1").matches("[25]"));
			// The subject joins "huaban", the contact's name, the mobile, org 501 and user 1003
			// with "-".
			assertEquals("到了|2|huaban-王强-13800000003-501-1003|" + wang, rows("body,type,subject,thread_id", "type <> 1"));
			// No multipart send means the reply did not go out as SMS.
			assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
		} finally {
			// Closing the connection and clearing USER_CONNECT_STATE keeps later tests from
			// running in the online state.
			AccessClientHelper.closeConnect();
			User_Info.USER_CONNECT_STATE = false;
		}
	}
}
