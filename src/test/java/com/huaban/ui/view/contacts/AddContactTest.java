/*
 * Drives the contact editor, the details screen and the add-number chooser against the app's
 * contacts provider, then checks what reached ContactsContract.Data row by row. Each test starts
 * from freshWorld and loadContacts in ContactsTestSupport, so DataMemory holds the provider's
 * contacts before a screen opens. The first test fills every kind of field and saves, finds the
 * saved contact in DataMemory, opens its details, then its editor, and renames it. The second test
 * starts from a number and adds it to an existing or a new contact. The private helpers find
 * editor rows by lab type, open the add-info chooser, and collect a contact's data rows by
 * mimetype.
 */
package com.huaban.ui.view.contacts;

import static com.huaban.ui.view.contacts.ContactsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.AddContactItem;
import com.huaban.entity.ContactInfo;
import com.huaban.provider.db.GroupHelper;
import com.huaban.ui.view.Screens;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.message.MessagListActivity;
import com.huaban.ui.view.message.NewMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.ContactsProvider;

/** Add and edit a contact, view its details, add a number to a new or existing contact. */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {

	/**
	 * Taken from freshWorld; used to query the provider directly after each save.
	 */
	private ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		resolver = freshWorld().getContentResolver();
	}

	/** The row view of the item of lab type {@code labType} in one of the screen's field lists. */
	private View row(Activity a, int listId, int labType) {
		// Idles first so rows added by the last action exist. It matches on the adapter item's lab
		// type but returns getChildAt(i), so list child i must be adapter item i, with no
		// scrolling and no header rows; an AssertionError is thrown when no visible row has that
		// type.
		idle();
		ListView list = (ListView) a.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((AddContactItem) list.getAdapter().getItem(i)).getLabType() == labType) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row of type " + labType);
	}

	private void type(Activity a, int listId, int labType, String text) {
		((EditText) row(a, listId, labType).findViewById(R.id.item_edit)).setText(text);
	}

	/** "添加信息", then one kind from its list. */
	private void addInfo(Activity a, int kind) {
		// Opens the add-info dialog; kind is the row index in its first list (as used below: 2 IM,
		// 3 address, 4 organisation, 5 birthday, 6 note).
		a.findViewById(R.id.btn_add_info).performClick();
		idle();
		clickRow(Screens.firstList(latestDialog().getWindow().getDecorView()), kind);
	}

	/** mimetype -> the data row's columns, for the one raw contact named {@code name}. */
	private Map<String, Cursor> dataOf(String name) {
		// Finds the structured-name row whose data1 is the name. Exactly one must exist, so the
		// check also fails if two contacts carry the name.
		Cursor n = resolver.query(ContactsContract.Data.CONTENT_URI, null, "mimetype=? AND data1=?",
				new String[] { CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name }, null);
		assertEquals(1, n.getCount());
		n.moveToFirst();
		String raw = n.getString(n.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
		n.close();
		Map<String, Cursor> rows = new HashMap<String, Cursor>();
		Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, null, "raw_contact_id=?", new String[] { raw }, null);
		while (c.moveToNext()) {
			String mime = c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE));
			// Each data row is queried again by _id into its own cursor moved to the first row, so
			// the map holds one open cursor per mimetype. A second row of the same mimetype
			// replaces the first, and the caller must close the cursors.
			Cursor one = resolver.query(ContactsContract.Data.CONTENT_URI, null, "_id=?",
					new String[] { c.getString(c.getColumnIndex("_id")) }, null);
			one.moveToFirst();
			rows.put(mime, one);
		}
		c.close();
		return rows;
	}

	private static String col(Cursor c, String column) {
		return c.getString(c.getColumnIndex(column));
	}

	private void waitFinished(Activity a) throws InterruptedException {
		// Polls up to 150 times at 20 ms, about 3 s, idling the main looper each time so posted
		// work can run and finish the activity.
		for (int i = 0; i < 150 && !a.isFinishing(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(a.isFinishing());
	}

	@Test
	public void addsAContactWithEveryKindOfFieldAndShowsItsDetails() throws Exception {
		// The group is created before the editor opens so the group chooser can list it; its id is
		// later compared with the membership row's GROUP_ROW_ID.
		long groupId = android.content.ContentUris.parseId(
				new GroupHelper(org.robolectric.RuntimeEnvironment.getApplication()).insertGroup(
						org.robolectric.RuntimeEnvironment.getApplication(), "同事"));
		loadContacts();
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		idle();
		assertEquals("新建联系人", ((TextView) add.findViewById(R.id.showHead)).getText().toString());

		((EditText) add.findViewById(R.id.contact_name)).setText("赵六");
		// Lab types as this test uses them: 0 mobile, 4 email, 7 IM, 17 address, 24 to 26 company,
		// department and title, 22 note, 21 birthday, 23 groups.
		type(add, R.id.phoneListView, 0, "13800000009");
		type(add, R.id.emailListView, 4, "zl@example.com");
		addInfo(add, 2); // IM
		type(add, R.id.otherListView, 7, "10001");
		addInfo(add, 3); // address
		type(add, R.id.otherListView, 17, "北京市海淀区");
		addInfo(add, 4); // organisation: company, department, title
		type(add, R.id.otherListView, 24, "话伴科技");
		type(add, R.id.otherListView, 25, "研发部");
		type(add, R.id.otherListView, 26, "工程师");
		addInfo(add, 6); // note
		type(add, R.id.otherListView, 22, "老同学");
		addInfo(add, 5); // birthday, chosen in a date picker
		row(add, R.id.otherListView, 21).findViewById(R.id.addcontacts_layout).performClick();
		DatePickerDialog picker = (DatePickerDialog) latestDialog();
		// Months are zero-based in updateDate, so month 4 shows as 05 in the row.
		picker.updateDate(1990, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("1990-05-06", ((TextView) row(add, R.id.otherListView, 21).findViewById(R.id.item_text)).getText().toString());
		// groups, ticked in a list
		row(add, R.id.otherListView, 23).findViewById(R.id.addcontacts_layout).performClick();
		idle();
		// Ticks the first listed group and confirms; the groups row must then show the created
		// group's title.
		clickRow(Screens.firstList(latestDialog().getWindow().getDecorView()), 0);
		latestDialog().findViewById(R.id.contact_dialog_button_positive).performClick();
		assertEquals("同事", ((TextView) row(add, R.id.otherListView, 23).findViewById(R.id.item_text)).getText().toString());

		// Save; waitFinished then gives the activity time to finish.
		add.findViewById(R.id.contact_add_button_positive).performClick();
		waitFinished(add);

		Map<String, Cursor> d = dataOf("赵六");
		// Each kind lands in its own data row under the one raw contact: the phone with
		// TYPE_MOBILE, the IM with PROTOCOL_QQ, and the group by its row id.
		assertEquals("13800000009", col(d.get(CommonDataKinds.Phone.CONTENT_ITEM_TYPE), CommonDataKinds.Phone.NUMBER));
		assertEquals("" + CommonDataKinds.Phone.TYPE_MOBILE, col(d.get(CommonDataKinds.Phone.CONTENT_ITEM_TYPE), CommonDataKinds.Phone.TYPE));
		assertEquals("zl@example.com", col(d.get(CommonDataKinds.Email.CONTENT_ITEM_TYPE), CommonDataKinds.Email.DATA));
		assertEquals("10001", col(d.get(CommonDataKinds.Im.CONTENT_ITEM_TYPE), CommonDataKinds.Im.DATA));
		assertEquals("" + CommonDataKinds.Im.PROTOCOL_QQ, col(d.get(CommonDataKinds.Im.CONTENT_ITEM_TYPE), CommonDataKinds.Im.PROTOCOL));
		assertEquals("北京市海淀区", col(d.get(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE), CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
		Cursor org = d.get(CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
		assertEquals("话伴科技", col(org, CommonDataKinds.Organization.COMPANY));
		assertEquals("研发部", col(org, CommonDataKinds.Organization.DEPARTMENT));
		assertEquals("工程师", col(org, CommonDataKinds.Organization.TITLE));
		assertEquals("1990-05-06", col(d.get(CommonDataKinds.Event.CONTENT_ITEM_TYPE), CommonDataKinds.Event.START_DATE));
		assertEquals("老同学", col(d.get(CommonDataKinds.Note.CONTENT_ITEM_TYPE), CommonDataKinds.Note.NOTE));
		assertEquals("" + groupId, col(d.get(CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE), CommonDataKinds.GroupMembership.GROUP_ROW_ID));
		// dataOf leaves its cursors open, so they are closed here.
		for (Cursor c : d.values()) {
			c.close();
		}

		// the saved contact is in the app's list at once, and its details page shows it
		ContactInfo saved = null;
		// If two list entries carry the name, the last match is used.
		for (ContactInfo c : DataMemory.getInstance().getContactList()) {
			if ("赵六".equals(c.getName())) {
				saved = c;
			}
		}
		assertNotNull(saved);
		Intent show = new Intent().putExtra("contact_id", saved.getContact_id());
		PersonContactDetailsActivity details = Robolectric.buildActivity(PersonContactDetailsActivity.class, show).setup().get();
		// idleFor advances the main looper clock by 50 ms, so delayed posts run as well as ready
		// ones before the details are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals("赵六", ((TextView) details.findViewById(R.id.contact_name)).getText().toString());
		ListView phones = (ListView) details.findViewById(R.id.phoneListView);
		assertEquals(1, phones.getAdapter().getCount());
		// getView builds a fresh row from the adapter instead of reading a laid-out child.
		View phoneRow = phones.getAdapter().getView(0, null, phones);
		assertEquals("13800000009", ((TextView) phoneRow.findViewById(R.id.item_edit)).getText().toString());
		assertEquals("手机", ((TextView) phoneRow.findViewById(R.id.phonelab)).getText().toString());
		ListView others = (ListView) details.findViewById(R.id.otherListView);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < others.getAdapter().getCount(); i++) {
			shown.append(((AddContactItem) others.getAdapter().getItem(i)).getItemValue()).append('|');
		}
		// The other fields are joined with '|' in adapter order, so the organisation's three
		// values must sit next to each other in that order.
		assertTrue(shown.toString(), shown.toString().contains("老同学|"));
		assertTrue(shown.toString(), shown.toString().contains("话伴科技|研发部|工程师|"));

		// the mobile's message icon opens a message to it
		View ico = phoneRow.findViewById(R.id.item_ico);
		long now = SystemClock.uptimeMillis();
		// The icon gets a raw down then up at (1,1), both with the same time stamp, not a
		// performClick.
		ico.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ico.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		Intent sms = shadowOf(details).getNextStartedActivity();
		// Either of the two message screens is accepted.
		assertTrue(sms.getComponent().getClassName().equals(NewMessageActivity.class.getName())
				|| sms.getComponent().getClassName().equals(MessagListActivity.class.getName()));

		// the edit button opens the editor on the same contact, filled from the provider
		View edit = details.findViewById(R.id.baseright);
		edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent editIntent = shadowOf(details).getNextStartedActivity();
		assertEquals(AddContactActivity.class.getName(), editIntent.getComponent().getClassName());
		// Built from the recorded Intent so it carries the contact's extras; the heading then
		// reads 编辑联系人 (edit contact).
		AddContactActivity editor = Robolectric.buildActivity(AddContactActivity.class, editIntent).setup().get();
		idle();
		assertEquals("编辑联系人", ((TextView) editor.findViewById(R.id.showHead)).getText().toString());
		assertEquals("赵六", ((EditText) editor.findViewById(R.id.contact_name)).getText().toString());
		assertEquals("13800000009", ((EditText) row(editor, R.id.phoneListView, 0).findViewById(R.id.item_edit)).getText().toString());
		assertEquals("同事", ((TextView) row(editor, R.id.otherListView, 23).findViewById(R.id.item_text)).getText().toString());

		// renaming and saving replaces the contact
		((EditText) editor.findViewById(R.id.contact_name)).setText("赵六六");
		editor.findViewById(R.id.contact_add_button_positive).performClick();
		waitFinished(editor);
		// After the rename, the new name owns the phone row, and no data row anywhere still has
		// data1 equal to the old name, so the old contact was replaced, not kept beside the new
		// one.
		assertEquals("13800000009", col(dataOf("赵六六").get(CommonDataKinds.Phone.CONTENT_ITEM_TYPE), CommonDataKinds.Phone.NUMBER));
		Cursor old = resolver.query(ContactsContract.Data.CONTENT_URI, null, "data1=?", new String[] { "赵六" }, null);
		assertEquals(0, old.getCount());
		old.close();
	}

	@Test
	public void addsANumberToANewOrAnExistingContact() throws Exception {
		// One existing contact, loaded into DataMemory so the chooser can list it.
		ContactsProvider.addContact(resolver, "张三", "13800000001");
		loadContacts();
		Intent start = new Intent().putExtra("phoneNumber", "13911112222");
		ContactAddManagerActivity chooser = Robolectric.buildActivity(ContactAddManagerActivity.class, start).setup().get();
		idle();
		assertEquals("添加为联系人", ((TextView) chooser.findViewById(R.id.showHead)).getText().toString());
		ListView list = (ListView) chooser.findViewById(R.id.personContactListView);
		assertEquals(2, list.getAdapter().getCount()); // search header, 张三

		// an existing contact gets the number as an added mobile row
		clickRow(list, 1);
		Intent toOld = shadowOf(chooser).getNextStartedActivity();
		// Row 1 is the contact, since row 0 is the search header; the chooser passes the number as
		// addphone and finishes itself.
		assertEquals("13911112222", toOld.getStringExtra("addphone"));
		assertTrue(chooser.isFinishing());
		AddContactActivity editor = Robolectric.buildActivity(AddContactActivity.class, toOld).setup().get();
		ListView phones = (ListView) editor.findViewById(R.id.phoneListView);
		idle();
		// The editor lists the contact's own number first and the added number after it.
		assertEquals(2, phones.getAdapter().getCount());
		assertEquals("13800000001", ((AddContactItem) phones.getAdapter().getItem(0)).getItemValue());
		assertEquals("13911112222", ((AddContactItem) phones.getAdapter().getItem(1)).getItemValue());

		// "新建联系人" starts a contact holding only the number
		chooser = Robolectric.buildActivity(ContactAddManagerActivity.class, start).setup().get();
		idle();
		((ListView) chooser.findViewById(R.id.personContactListView)).getAdapter();
		// The header view is found by id once the HeaderViewListAdapter has rows; the cast throws
		// if the adapter is not of that type, and header is null on an empty list.
		View header = ((android.widget.HeaderViewListAdapter) ((ListView) chooser.findViewById(R.id.personContactListView))
				.getAdapter()).getCount() > 0 ? chooser.findViewById(R.id.add_newcontact_layout) : null;
		header.performClick();
		Intent toNew = shadowOf(chooser).getNextStartedActivity();
		// With no contact_id extra, the editor opens a new contact holding only the number.
		assertNull(toNew.getStringExtra("contact_id"));
		AddContactActivity creator = Robolectric.buildActivity(AddContactActivity.class, toNew).setup().get();
		idle();
		phones = (ListView) creator.findViewById(R.id.phoneListView);
		assertEquals(1, phones.getAdapter().getCount());
		assertEquals("13911112222", ((AddContactItem) phones.getAdapter().getItem(0)).getItemValue());

		// a nameless contact is not saved
		creator.findViewById(R.id.contact_add_button_positive).performClick();
		// An empty name only raises the toast; the editor stays open.
		assertEquals("联系人姓名不能为空!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(creator.isFinishing());
	}
}
