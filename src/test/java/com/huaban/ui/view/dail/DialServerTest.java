/*
 * Runs the dial tab against live server connections: the call-back call window, the answer-phone
 * list, and switching between online and offline. setUp clears the static user state, resets the
 * servers, signs in over TcpConnection and only then opens the tab, so every test starts connected
 * as the same user. Server replies arrive on worker threads, so each test waits with
 * Screens.waitFor on a condition instead of checking right away.
 */
package com.huaban.ui.view.dail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.e9.common.bean.Phone;
import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.services.ServicesTestSupport;
import com.huaban.services.UserServices;
import com.huaban.services.connection.TcpConnection;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.Screens;
import com.huaban.util.MD5Util;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.StubServers;

/** The app's call-back call, answer phones and online/offline against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class DialServerTest {

	private StubServers stubs;
	private DialMainActivity dial;

	@Before
	public void setUp() throws Exception {
		// The saved user info is reset first so that the login below starts from empty
		// preferences.
		ServicesTestSupport.resetUserInfoPrefs(DialTabs.phone());
		BaseSimpleActivity.callFlag = false;
		BaseSimpleActivity.phoneCallFlag = false;
		// inview holds the floating call window, and it is static, so a window from an earlier
		// test would make the checks below pass or fail wrongly.
		BaseSimpleActivity.inview = null;
		// The answer-phone list is cleared so the screen has to fetch it again from the server
		// after login.
		User_Info.mAnswerList = null;
		stubs = StubServers.start();
		// Reset runs after start(), so the seeded users and phones are back in their initial state
		// even if the servers were already running.
		stubs.reset();
		// user 13800000001 of the stand-ins' seed, signed in with the app's login
		assertEquals(0, new TcpConnection().loginConnection("13800000001", MD5Util.md5Hex("123456")));
		dial = DialTabs.open().get();
	}

	@Test
	public void callBackCallShowsTheCallWindowThroughRingAnswerAndHangUp() throws Exception {
		// The tab only places a call-back call while connected, so the connected flag is checked
		// before dialling.
		assertTrue(User_Info.USER_CONNECT_STATE);
		// The eleven keys spell 13900000001, the number the window must show.
		DialMainActivityTest.type(dial, R.id.num1_image, R.id.num3_image, R.id.num9_image, R.id.num0_image, R.id.num0_image,
				R.id.num0_image, R.id.num0_image, R.id.num0_image, R.id.num0_image, R.id.num0_image, R.id.num1_image);
		dial.findViewById(R.id.haubanCall).performClick();
		// The call button adds a floating view to the window manager and keeps it in
		// BaseSimpleActivity.inview.
		final View window = BaseSimpleActivity.inview;
		assertNotNull(window);
		WindowManager wm = (WindowManager) dial.getSystemService(Context.WINDOW_SERVICE);
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(window));
		assertEquals("13900000001", DialMainActivityTest.text(window, R.id.tv_str4));
		// the call centre rings the called party, then it answers
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return window.findViewById(R.id.ch_str1).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, window.findViewById(R.id.tv_str1).getVisibility());

		window.findViewById(R.id.btn_hangup).performClick();
		// Hanging up removes the window at once and clears inview before the thread that tells the
		// server has finished.
		assertNull(BaseSimpleActivity.inview);
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(window));
		// the hang-up thread clears the flag and tells the call centre
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !BaseSimpleActivity.callFlag;
			}
		});
	}

	@Test
	public void answerPhonesAreListedChosenAddedAndDeleted() throws Exception {
		// Clicking the input opens the answer-phone dialog, and the main looper is idled so the
		// dialog and its rows are shown.
		dial.findViewById(R.id.search_input_text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog phones = ShadowDialog.getLatestDialog();
		ListView list = (ListView) phones.findViewById(R.id.contact_operta_listview);
		int count = list.getAdapter().getCount();
		// At least two phones are needed so that one of them is not the current one.
		assertTrue(count >= 2);
		// the current answer phone carries the mark; another one is chosen
		int other = -1;
		// other ends on the last row without the mark; the test relies on the seed having at least
		// one such row.
		for (int i = 0; i < count; i++) {
			boolean current = list.getChildAt(i).findViewById(R.id.activity_mm_answerphone_check).getVisibility() == View.VISIBLE;
			if (!current) {
				other = i;
			}
		}
		final String chosen = DialMainActivityTest.text(list.getChildAt(other), R.id.huaban_orgitem_text);
		shadowOf(list).performItemClick(other);
		// The choice is confirmed by the server on another thread, so the test waits until
		// User_Info.answerPhone holds it.
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chosen.equals(User_Info.answerPhone);
			}
		});
		// After the choice, the input's hint shows the chosen answer phone.
		assertTrue(((EditText) dial.findViewById(R.id.search_input_text)).getHint().toString().contains(chosen));

		// delete: the row slides open and its delete button is pressed
		dial.findViewById(R.id.search_input_text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		phones = ShadowDialog.getLatestDialog();
		list = (ListView) phones.findViewById(R.id.contact_operta_listview);
		// Drags row 0 sideways, and a positive scrollX shows its delete area has slid into view.
		Screens.drag(list, 0, 0.9f, 0.2f);
		assertTrue(list.getChildAt(0).getScrollX() > 0);
		// the swipe picks no row
		assertTrue(phones.isShowing());
		assertEquals(chosen, User_Info.answerPhone);
		// The holder in the slid-open row is the delete button, and it opens a confirm dialog
		// whose positive button does the delete.
		list.getChildAt(0).findViewById(R.id.holder).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_button_positive).performClick();
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The delete runs on a worker thread, so the success toast shows that it has
				// finished.
				return "删除成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Exactly one phone is gone from the cached list, which held count phones before.
		assertEquals(count - 1, User_Info.mAnswerList.size());

		// add: the number is sent to the call centre and the user is told to expect its call
		dial.findViewById(R.id.search_input_text).performClick();
		// The add button in the answer-phone dialog opens a second dialog with an edit field.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_add).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.dialog_edit)).setText("13911112222");
		add.findViewById(R.id.contact_dialog_button_positive).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The reply is shown in a new dialog whose text is read from its decor view.
		assertEquals("已提交话机添加请求，请留意话机来电，并根据提示进行验证。",
				DialMainActivityTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_textview));
		// the screen's re-read of all phones lists the added one
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls the server's phone list for the user until the added number appears, and
				// returns false until then.
				for (Object phone : new UserServices().getAllUserPhones(User_Info.orgId, User_Info.userId)) {
					if ("13911112222".equals(((Phone) phone).getPhoneNo())) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void switchesOfflineAndOnlineAgain() throws Exception {
		final ImageView state = (ImageView) dial.findViewById(R.id.net_state_icon);
		// The tab starts online after login, which is shown by the drawable's resource id.
		assertEquals(R.drawable.state_online, shadowOf(state.getDrawable()).getCreatedFromResId());
		pickState(1);
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.state_offline;
			}
		});
		// the switch's thread logs out, then frees the picker for the next switch
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// isChangeStateing is private, so it is read by reflection; while it is true the
				// picker ignores a new choice.
				Field switching = DialMainActivity.class.getDeclaredField("isChangeStateing");
				switching.setAccessible(true);
				// Both must hold before switching back: the logout has finished and the picker is
				// free again.
				return !User_Info.USER_CONNECT_STATE && !switching.getBoolean(dial);
			}
		});
		pickState(0);
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.state_online;
			}
		});
		// Going back online logs in again and sets the connected flag.
		assertTrue(User_Info.USER_CONNECT_STATE);
	}

	/** Row 0 online, row 1 offline, of the popup under the state icon. */
	private void pickState(int row) {
		dial.findViewById(R.id.net_state_icon).performClick();
		PopupWindow popup = shadowOf(dial.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) popup.getContentView();
		// Calls the listener directly, passing row as both position and id, instead of clicking
		// inside the popup.
		rows.getOnItemClickListener().onItemClick(rows, rows.getAdapter().getView(row, null, rows), row, row);
	}
}
