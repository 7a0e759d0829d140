/*
 * Robolectric tests of what the dial tab does with its call log: setUp seeds four calls for two
 * numbers, opens the tab and waits until the list shows two rows. The action helper long-presses
 * row 0 and picks one item of its seven-item menu, and confirm presses the positive button of the
 * newest dialog. One test copies, edits, adds and messages a number and uses the no-match buttons;
 * the other deletes one call, then every call of a number, then the whole log, and checks that
 * autodial depends on the network.
 */
package com.huaban.ui.view.dail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.huaban.R;
import com.huaban.ui.view.Screens;
import com.huaban.ui.view.autocall.AutocallActivity;
import com.huaban.ui.view.contacts.AddContactActivity;
import com.huaban.ui.view.contacts.ContactAddManagerActivity;
import com.huaban.ui.view.message.NewMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.CallLogProvider;

/** What can be done with one entry of the call log, and with the whole log. */
@RunWith(RobolectricTestRunner.class)
public class DialEntryActionsTest {

	private Application app;
	private DialMainActivity dial;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		app = DialTabs.phone();
		long now = System.currentTimeMillis();
		// Offsets are in milliseconds before now: 13800138000's calls are 2 h, 1 h and 30 min old,
		// while 13900139000's single call is 7400000 ms (about 2 h 3 min) old, older than all of
		// them, so 13800138000 is row 0.
		CallLogProvider.addCall(app, "13800138000", CallLog.Calls.INCOMING_TYPE, now - 7200000, 60);
		CallLogProvider.addCall(app, "13800138000", CallLog.Calls.OUTGOING_TYPE, now - 3600000, 30);
		CallLogProvider.addCall(app, "13800138000", CallLog.Calls.MISSED_TYPE, now - 1800000, 0);
		CallLogProvider.addCall(app, "13900139000", CallLog.Calls.OUTGOING_TYPE, now - 7400000, 5);
		dial = DialTabs.open().get();
		list = (ListView) dial.findViewById(R.id.calllist_listview);
		// The list fills asynchronously; settling until it holds exactly two rows for the four
		// calls keeps later row lookups from seeing an empty list.
		DialTabs.settle(() -> list.getAdapter().getCount() == 2);
	}

	/** Long-presses the first entry (13800138000) and picks an action of its menu. */
	private void action(int row) {
		// The listener is called directly with the first child view, position 0 and id 0, rather
		// than through a touch gesture.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ListView actions = Screens.firstList(ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_middle_content));
		// The indices used below are 2 message, 3 add to contact, 4 copy, 5 delete all calls of
		// the number and 6 put on the keypad.
		assertEquals(7, actions.getAdapter().getCount());
		shadowOf(actions).performItemClick(row);
		DialTabs.settle();
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_button_positive).performClick();
		DialTabs.settle();
	}

	@Test
	public void copiesEditsAndHandsOnTheNumber() {
		action(4);
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("13800138000", clip.getPrimaryClip().getItemAt(0).getText().toString());

		action(6);
		EditText input = (EditText) dial.findViewById(R.id.search_input_text);
		assertEquals("13800138000", input.getText().toString());
		// the keypad edits the end of the number
		DialMainActivityTest.type(dial, R.id.del_imageView, R.id.num9_image);
		// Delete drops the last 0 of 13800138000 and 9 is appended, giving 13800138009.
		assertEquals("13800138009", input.getText().toString());
		// The later "555" is expected on its own, so the keypad must be empty by the time it is
		// typed.
		dial.findViewById(R.id.del_imageView).performLongClick();
		DialTabs.settle();

		action(3);
		Intent add = shadowOf(dial).getNextStartedActivity();
		assertEquals(ContactAddManagerActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("13800138000", add.getStringExtra("phoneNumber"));

		action(2);
		Intent sms = shadowOf(dial).getNextStartedActivity();
		assertEquals(NewMessageActivity.class.getName(), sms.getComponent().getClassName());

		// a number no contact has: new contact, existing contact
		DialMainActivityTest.type(dial, R.id.num5_image, R.id.num5_image, R.id.num5_image);
		// 555 matches no contact or logged number, so the no-data panel with its two add buttons
		// appears.
		DialTabs.settle(() -> dial.findViewById(R.id.dial_search_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, dial.findViewById(R.id.dial_search_no_data).getVisibility());
		dial.findViewById(R.id.addnew_contact).performClick();
		Intent newContact = shadowOf(dial).getNextStartedActivity();
		assertEquals(AddContactActivity.class.getName(), newContact.getComponent().getClassName());
		assertEquals("555", newContact.getStringExtra("phoneNumber"));
		// The existing-contact button passes the same typed number on.
		dial.findViewById(R.id.add_contact).performClick();
		assertEquals("555", shadowOf(dial).getNextStartedActivity().getStringExtra("phoneNumber"));
	}

	@Test
	public void deletesOneCallAllCallsOfANumberAndTheWholeLog() {
		// one call, from the list of all calls of the number
		shadowOf(list).performItemClick(0);
		DialTabs.settle();
		// Row 0 has to be expanded by the tap above before its show-all control exists; the dialog
		// then lists the three calls of 13800138000.
		Screens.touch(list.getChildAt(0).findViewById(R.id.call_showall));
		DialTabs.settle();
		ListView calls = Screens.firstList(ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_middle_content));
		assertEquals(3, calls.getAdapter().getCount());
		// The view is passed as null because only the position matters here; confirming deletes
		// that one call, so four calls become three.
		calls.getOnItemLongClickListener().onItemLongClick(calls, null, 0, 0);
		confirm();
		DialTabs.settle(() -> CallLogProvider.count(app) == 3);
		assertEquals(3, CallLogProvider.count(app));

		// all calls of the number
		action(5);
		// The two remaining calls of 13800138000 go, leaving one call and one row for 13900139000.
		confirm();
		DialTabs.settle(() -> CallLogProvider.count(app) == 1 && list.getAdapter().getCount() == 1);
		assertEquals(1, CallLogProvider.count(app));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("13900139000", DialMainActivityTest.text(list.getChildAt(0), R.id.call_people));

		// the menu: autodial (only with a network), and clearing the whole log
		dial.openOptionsMenu();
		assertEquals("自动拨号", shadowOf(dial).getOptionsMenu().findItem(22).getTitle().toString());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, item 22 starts nothing and only shows the toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(shadowOf(dial).clickMenuItem(22));
		assertNull(shadowOf(dial).getNextStartedActivity());
		assertEquals("自动拨号功能必须有网络的情况下使用，建议在Wifi环境下使用。", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(shadowOf(dial).clickMenuItem(22));
		assertEquals(AutocallActivity.class.getName(), shadowOf(dial).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadowOf(dial).clickMenuItem(21));
		// Item 21 clears the log; the wait covers the provider, the empty panel and the toast,
		// which may arrive in any order.
		confirm();
		DialTabs.settle(() -> CallLogProvider.count(app) == 0 && dial.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE
				&& "通话记录已清空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, CallLogProvider.count(app));
		assertEquals(View.VISIBLE, dial.findViewById(R.id.empty_layout).getVisibility());
		assertEquals("通话记录已清空", ShadowToast.getTextOfLatestToast());
	}
}
