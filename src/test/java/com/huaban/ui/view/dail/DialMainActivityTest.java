/*
 * Checks the dial tab against the phone's call log and contacts on the main looper. Each test
 * fills the providers first, opens the tab through DialTabs.open(), and then drives it with clicks
 * and key presses. DialTabs.settle() runs after each step because the log and search results
 * arrive from worker threads and delayed loads. The helpers type() and text() are package-visible,
 * and DialServerTest reuses them.
 */
package com.huaban.ui.view.dail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.Screens;
import com.huaban.ui.view.message.SmsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.CallLogProvider;

@RunWith(RobolectricTestRunner.class)
public class DialMainActivityTest {

	private Application app;
	/**
	 * Read once per test so that every call time below is an offset from the same instant, which
	 * keeps the order of the rows fixed.
	 */
	private long now;

	@Before
	public void setUp() throws Exception {
		// Gives each test empty providers, a new database and an emptied DataMemory, so no rows
		// are left over from an earlier test.
		app = DialTabs.phone();
		// These flags are static and outlive a test, so they are cleared here in case an earlier
		// test left one set.
		BaseSimpleActivity.callFlag = false;
		BaseSimpleActivity.phoneCallFlag = false;
		now = System.currentTimeMillis();
	}

	/** The call log grouped by number, the type filter, and all calls of one number. */
	@Test
	public void browsesTheCallLogByNumberAndType() {
		// The first number gets three calls at 3 h, 2 h and 1 h ago (3 * 3600000 ms = 3 h). The
		// second number gets one call 30 min ago (1800000 ms).
		CallLogProvider.addCall(app, "13800138000", CallLog.Calls.INCOMING_TYPE, now - 3 * 3600000, 60);
		CallLogProvider.addCall(app, "13800138000", CallLog.Calls.OUTGOING_TYPE, now - 2 * 3600000, 20);
		CallLogProvider.addCall(app, "13800138000", CallLog.Calls.MISSED_TYPE, now - 3600000, 0);
		CallLogProvider.addCall(app, "13900139000", CallLog.Calls.OUTGOING_TYPE, now - 1800000, 5);
		DialMainActivity dial = DialTabs.open().get();
		ListView list = (ListView) dial.findViewById(R.id.calllist_listview);
		// Waits until the log has been grouped into one row per number, which is 2 rows for the
		// two numbers.
		DialTabs.settle(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		// The row with the newest call comes first: the second number's call 30 min ago is newer
		// than the first number's latest call 1 h ago.
		assertEquals("13900139000", text(list.getChildAt(0), R.id.call_people));
		assertEquals("13800138000", text(list.getChildAt(1), R.id.call_people));
		// The row for the first number shows how many calls it groups, 3 here, with two leading
		// spaces.
		assertEquals("  [3]", text(list.getChildAt(1), R.id.call_count));

		// the filter: missed calls only, then outgoing
		filter(dial, 1);
		// Row 1 of the popup sets the title to its own label, and the title then names the active
		// filter.
		assertEquals("未接来电", text(dial.findViewById(R.id.dial_title_layout), R.id.titleSns));
		// Only the first number has a missed call, so one row is left.
		assertEquals(1, list.getAdapter().getCount());
		filter(dial, 3);
		// Row 3 keeps outgoing calls, and both numbers have one, so two rows are left.
		assertEquals(2, list.getAdapter().getCount());
		// Goes back to all calls so that row 1 is again the first number with its three calls when
		// it is clicked below.
		filter(dial, 0);

		// a tap opens the entry; "all calls" lists the three calls of the number
		shadowOf(list).performItemClick(1);
		DialTabs.settle();
		View entry = list.getChildAt(1);
		// Tapping a row expands its operation bar.
		assertEquals(View.VISIBLE, entry.findViewById(R.id.call_bean_operator).getVisibility());
		Screens.touch(entry.findViewById(R.id.call_showall));
		DialTabs.settle();
		// The "all calls" dialog holds its list inside contact_dialog_middle_content, and the
		// first ListView found there is the per-number list.
		ListView all = Screens.firstList(ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_middle_content));
		assertEquals(3, all.getAdapter().getCount());
	}

	/** Contacts are found by T9 digits of their name's initials, full pinyin or number. */
	@Test
	public void findsContactsAsDigitsAreTyped() {
		SmsTestSupport.addContact("张三", "13811112222");
		SmsTestSupport.addContact("李四", "13933334444");
		DialMainActivity dial = DialTabs.open().get();
		ListView found = (ListView) dial.findViewById(R.id.searchContactListView);

		// In T9, 9 and 7 carry z and s, the initials of the first contact's name in pinyin.
		type(dial, R.id.num9_image, R.id.num7_image);
		// Waits both for a single row and for that row's name, because the list can be briefly
		// stale while the search reruns after each digit.
		DialTabs.settle(() -> found.getAdapter().getCount() == 1 && "张三".equals(text(found.getChildAt(0), R.id.name_textView)));
		assertEquals(View.VISIBLE, found.getVisibility());
		// While search results are shown, the call log list is hidden.
		assertEquals(View.GONE, dial.findViewById(R.id.calllist_listview).getVisibility());
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("张三", text(found.getChildAt(0), R.id.name_textView));

		// A long press on delete clears the whole input, so the next digits start a fresh search.
		dial.findViewById(R.id.del_imageView).performLongClick();
		// 5474 spells l-i-s-i, the full pinyin of the second contact's name.
		type(dial, R.id.num5_image, R.id.num4_image, R.id.num7_image, R.id.num4_image);
		DialTabs.settle(() -> "李四".equals(text(found.getChildAt(0), R.id.name_textView)));
		assertEquals("李四", text(found.getChildAt(0), R.id.name_textView));

		dial.findViewById(R.id.del_imageView).performLongClick();
		// 3333 occurs in the second contact's number 13933334444 and nowhere in the first
		// contact's number.
		type(dial, R.id.num3_image, R.id.num3_image, R.id.num3_image, R.id.num3_image);
		DialTabs.settle(() -> found.getAdapter().getCount() == 1 && "李四".equals(text(found.getChildAt(0), R.id.name_textView)));
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("李四", text(found.getChildAt(0), R.id.name_textView));

		// nothing matches: new contact, add to a contact or SMS are offered
		type(dial, R.id.num0_image, R.id.num0_image, R.id.num0_image);
		DialTabs.settle(() -> dial.findViewById(R.id.dial_search_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, dial.findViewById(R.id.dial_search_no_data).getVisibility());
		// emptied: the call log is back
		dial.findViewById(R.id.del_imageView).performLongClick();
		DialTabs.settle();
		// Once the input is empty, the search list is hidden again.
		assertEquals(View.GONE, found.getVisibility());
	}

	/**
	 * Presses each key and settles after every digit, so each search runs before the next key is
	 * pressed.
	 */
	static void type(DialMainActivity dial, int... keys) {
		for (int key : keys) {
			dial.findViewById(key).performClick();
			DialTabs.settle();
		}
	}

	/** Picks a row of the type filter popup (0 all, 1 missed, 2 incoming, 3 outgoing, 4 app calls). */
	private static void filter(DialMainActivity dial, int row) {
		dial.findViewById(R.id.titleSns).performClick();
		// The title click opens the filter as a PopupWindow, and the latest popup of the
		// application is taken as that filter.
		PopupWindow popup = shadowOf(dial.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) popup.getContentView();
		Screens.touch(rows.getAdapter().getView(row, null, rows));
		DialTabs.settle();
	}

	static String text(View parent, int id) {
		// Throws ClassCastException if the view with this id is not a TextView, and
		// NullPointerException if it is missing.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
