/*
 * Drives the SMS thread list screen end to end. setUp seeds one contact and two messages through
 * SmsTestSupport. The single test builds MessageMainActivity and waits for the list adapter. It
 * then uses the title's filter popup, taps a row to open its conversation, and deletes a thread
 * through the long-press menu and its confirm dialog. The row and peoples helpers read each row
 * from a freshly bound adapter view, so the checks do not depend on layout. The steps share one
 * activity and list and must run in this order, because the filter step expects both threads and
 * the tap step reads the thread that is later deleted.
 */
package com.huaban.ui.view.message;

import static com.huaban.ui.view.message.SmsTestSupport.putSms;
import static com.huaban.ui.view.message.SmsTestSupport.rows;
import static com.huaban.ui.view.message.SmsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The SMS tab lists the threads, filters them by read state, opens one and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class MessageMainActivityTest {
	/**
	 * Captured once so both seeded dates are fixed offsets from it: 60000 ms and 120000 ms back,
	 * which makes the contact's thread the newest and row 0.
	 */
	private long now = System.currentTimeMillis();

	@Before
	public void setUp() throws Exception {
		// Must come first: it starts the stub providers and clears DataMemory's cached lists and
		// listeners, so the contact and messages below belong to this test alone.
		SmsTestSupport.setUp();
		SmsTestSupport.addContact("张三", "13800000001");
		// Two threads: a received, unread message (type 1, read 0) from the contact's number, and
		// a sent, read message (type 2, read 1) to a number with no contact.
		putSms("13800000001", "晚上见", now - 60000, 1, 0);
		putSms("13900000002", "收到", now - 120000, 2, 1);
	}

	/**
	 * Passing a null convertView makes the adapter bind the position into a new view that is not
	 * attached to the list, which is enough to read its texts or send it a touch.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String peoples(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.msg_peoples)).getText().toString();
	}

	@Test
	public void listsFiltersOpensAndDeletesThreads() throws Exception {
		final MessageMainActivity activity = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.messageListview);
		waitFor("two threads", () -> list.getAdapter().getCount() == 2);
		// newest first, the contact's name for a known number, the number otherwise
		assertEquals("张三", peoples(list, 0));
		assertEquals("13900000002", peoples(list, 1));
		assertEquals("晚上见", ((TextView) row(list, 0).findViewById(R.id.msg_content)).getText().toString());
		// Row 0 holds the only unread message, so its unread marker is expected to show.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.msg_num_tip).getVisibility());

		// the filter popup: "未读短信" keeps the unread thread only, "已读短信" the other one
		activity.findViewById(R.id.titleSns).performClick();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		ListView filters = (ListView) popup.getContentView();
		// Filter rows are used by position: 1 keeps the unread thread, 2 the read one, and 0
		// brings both back, as the counts that follow show.
		release(row(filters, 1));
		// Idling the main looper runs the work the filter posted before the adapter count is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张三", peoples(list, 0));
		assertEquals("未读短信", ((TextView) activity.findViewById(R.id.titleSns)).getText().toString());
		release(row(filters, 2));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("13900000002", peoples(list, 0));
		release(row(filters, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());

		// a tap opens the conversation of the thread
		list.performItemClick(row(list, 0), 0, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessagListActivity.class.getName(), opened.getComponent().getClassName());
		// A tap from this list passes enter_type 0; the -1 default makes a missing extra fail the
		// check.
		assertEquals(0, opened.getIntExtra("enter_type", -1));
		long thread = opened.getLongExtra("thread", -1);
		// The thread extra is matched against the provider row with that body, which ties the
		// intent to the newest thread.
		assertEquals("晚上见", rows("body", "thread_id = " + thread));

		// long press, "删除信息", confirm: the thread leaves the list and the provider
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView menuList = Screens.firstList(menu.getWindow().getDecorView());
		// The long-press menu has four entries; index 3 is the delete entry confirmed below.
		assertEquals(4, menuList.getAdapter().getCount());
		menuList.performItemClick(row(menuList, 3), 3, 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_button_positive).performClick();
		// The delete reaches the provider asynchronously, so waitFor polls the thread's rows until
		// none remain before the list is checked.
		waitFor("thread deleted", () -> rows("body", "thread_id = " + thread).isEmpty());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("13900000002", peoples(list, 0));
	}

	/**
	 * Sends a lone ACTION_UP at (1,1) whose down time equals its event time; the filter rows act
	 * on this event without a preceding DOWN.
	 */
	private static void release(View row) {
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}
}
