/*
 * Exercises the group list of ContactMainActivity after two contacts are seeded and loaded. One
 * test creates a group, adds a member through ContactGroupManagerActivity, opens group SMS,
 * cancels and then completes a rename, and disbands the group. Along the way it checks the list,
 * the static ContactMainActivity.CURRENT_GROUP_ID, and the provider's Groups and GroupMembership
 * rows. The other test checks the name rules. The last row of the group list creates a group named
 * in a dialog, and clicking a group row opens a popup menu used by index: 0 SMS, 1 manage members,
 * 2 rename, 3 disband.
 */
package com.huaban.ui.view.contacts;

import static com.huaban.ui.view.contacts.ContactsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huaban.R;
import com.huaban.entity.ContactInfo;
import com.huaban.entity.GroupInfo;
import com.huaban.ui.view.message.MessageRecipentsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.ContactsProvider;

/** Personal contact groups - all, create, manage members, group SMS, rename, disband. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	private ContentResolver resolver;
	/**
	 * Kept so the tab can be paused and resumed after the member change.
	 */
	private ActivityController<ContactMainActivity> controller;
	private ContactMainActivity activity;
	private ListView groups;
	/**
	 * Shows the selected group's contacts after one leading row, hence 3 rows for two contacts.
	 */
	private ListView contacts;

	@Before
	public void setUp() throws Exception {
		resolver = freshWorld().getContentResolver();
		// Both contacts are seeded before loadContacts so DataMemory and the tab list them.
		ContactsProvider.addContact(resolver, "张三", "13800000001");
		ContactsProvider.addContact(resolver, "李四", "13800000002");
		loadContacts();
		controller = Robolectric.buildActivity(ContactMainActivity.class).setup();
		activity = controller.get();
		idle();
		groups = (ListView) activity.findViewById(R.id.personListView);
		contacts = (ListView) activity.findViewById(R.id.personContactListView);
	}

	private String groupAt(int row) {
		return ((GroupInfo) groups.getAdapter().getItem(row)).getGroupName();
	}

	/** Types a name into the open group-name dialog and confirms it. */
	private void nameGroup(String name) {
		// Acts on whichever dialog opened last, so the caller must have just opened the name
		// dialog.
		Dialog d = latestDialog();
		((EditText) d.findViewById(R.id.dialog_addgroup_input)).setText(name);
		d.findViewById(R.id.contact_dialog_button_positive).performClick();
		idle();
	}

	private ListView groupMenu(int row) {
		clickRow(groups, row);
		// Clicking a group row must show a popup, and its content view is the menu list.
		PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		return (ListView) menu.getContentView();
	}

	/**
	 * Counts the Data rows matching the selection and closes the cursor.
	 */
	private int count(String selection, String... args) {
		Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, null, selection, args, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void createsManagesTextsRenamesAndDisbandsAGroup() throws Exception {
		// "全部", the four default groups made on first use, then "new group"
		assertEquals(6, groups.getAdapter().getCount());
		assertEquals("全部", groupAt(0));
		assertEquals("家人", groupAt(1));
		assertEquals(3, contacts.getAdapter().getCount());

		// create
		clickRow(groups, 5);
		nameGroup("客户");
		// The new group is inserted before the new-group row, at 5, and selected: CURRENT_GROUP_ID
		// equals its id.
		assertEquals(7, groups.getAdapter().getCount());
		assertEquals("客户", groupAt(5));
		GroupInfo group = (GroupInfo) groups.getAdapter().getItem(5);
		assertEquals(group.getGroupId(), ContactMainActivity.CURRENT_GROUP_ID);
		assertEquals(1, contacts.getAdapter().getCount()); // the new group is empty

		// manage members: the member screen gets the group and its current members
		clickRow(groupMenu(5), 1);
		Intent manage = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactGroupManagerActivity.class.getName(), manage.getComponent().getClassName());
		ContactGroupManagerActivity manager = Robolectric.buildActivity(ContactGroupManagerActivity.class, manage)
				.setup().get();
		idle();
		ListView all = (ListView) manager.findViewById(R.id.personContactListView);
		// The manager lists one leading row before the contacts, so row 1 is the first contact;
		// ticking it makes the OK label count one selection, [1].
		assertEquals(2, all.getAdapter().getCount());
		ContactInfo zhang = (ContactInfo) all.getAdapter().getItem(1);
		assertEquals("张三", zhang.getName());
		clickRow(all, 1);
		Button ok = (Button) manager.findViewById(R.id.contact_dialog_button_positive);
		assertEquals("确定[1]", ok.getText().toString());
		ok.performClick();
		// Up to 100 polls at 20 ms for the manager to finish after saving.
		for (int i = 0; i < 100 && !manager.isFinishing(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(manager.isFinishing());
		// Exactly one membership row ties the contact's raw id to the group id.
		assertEquals(1, count("mimetype=? AND data1=? AND raw_contact_id=?",
				ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, "" + group.getGroupId(),
				zhang.getRaw_contact_id()));

		// back on the tab the group lists its member
		controller.pause().resume();
		idle();
		assertEquals(2, contacts.getAdapter().getCount());
		assertEquals("张三", ((ContactInfo) contacts.getAdapter().getItem(1)).getName());

		// group SMS goes to the recipients screen with the members' raw ids
		clickRow(groupMenu(5), 0);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageRecipentsListActivity.class.getName(), sms.getComponent().getClassName());
		// The SMS Intent carries groupId and a serialized ArrayList<Long> of the members' raw
		// contact ids.
		assertEquals(group.getGroupId(), sms.getLongExtra("groupId", 0));
		@SuppressWarnings("unchecked")
		ArrayList<Long> persons = (ArrayList<Long>) sms.getSerializableExtra("persons");
		assertEquals(Long.valueOf(zhang.getRaw_contact_id()), persons.get(0));

		// a rename cancelled keeps the name
		clickRow(groupMenu(5), 2);
		((EditText) latestDialog().findViewById(R.id.dialog_addgroup_input)).setText("大客户");
		latestDialog().findViewById(R.id.contact_dialog_button_negetive).performClick();
		// The negative button closes the dialog without renaming.
		idle();
		assertEquals("客户", groupAt(5));

		// rename
		clickRow(groupMenu(5), 2);
		// The rename dialog is prefilled with the current name.
		assertEquals("客户", ((EditText) latestDialog().findViewById(R.id.dialog_addgroup_input)).getText().toString());
		nameGroup("大客户");
		assertEquals("重命名分组成功", ShadowToast.getTextOfLatestToast());
		assertEquals("大客户", groupAt(5));
		// The rename also changes Groups.TITLE in the provider, not only the list.
		Cursor g = resolver.query(ContactsContract.Groups.CONTENT_URI, null, "_id=?",
				new String[] { "" + group.getGroupId() }, null);
		g.moveToFirst();
		assertEquals("大客户", g.getString(g.getColumnIndex(ContactsContract.Groups.TITLE)));
		g.close();

		// disband: the group and its memberships go, the tab shows everyone again
		clickRow(groupMenu(5), 3);
		latestDialog().findViewById(R.id.contact_dialog_button_positive).performClick();
		idle();
		assertEquals("解散分组成功", ShadowToast.getTextOfLatestToast());
		assertEquals(6, groups.getAdapter().getCount());
		// Disbanding resets CURRENT_GROUP_ID to 0, showing all contacts again, and deletes the
		// group's membership rows.
		assertEquals(0, ContactMainActivity.CURRENT_GROUP_ID);
		assertEquals(3, contacts.getAdapter().getCount());
		assertEquals(0, count("mimetype=? AND data1=?",
				ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, "" + group.getGroupId()));
	}

	@Test
	public void refusesEmptyLongAndRepeatedGroupNames() throws Exception {
		clickRow(groups, 5);
		// Each refused name raises a toast and keeps the dialog open, so nameGroup can reuse the
		// same dialog: seven characters exceed the six-character limit, and an existing default
		// group's name counts as a repeat.
		nameGroup("");
		assertEquals("分组名称不能为空!", ShadowToast.getTextOfLatestToast());
		nameGroup("一二三四五六七");
		assertEquals("分组名称不能超过6个字!", ShadowToast.getTextOfLatestToast());
		nameGroup("家人");
		assertEquals("分组名称不能重复!", ShadowToast.getTextOfLatestToast());
		assertTrue(latestDialog().isShowing());
		// The list still has six rows, so none of the refused names was added.
		assertEquals(6, groups.getAdapter().getCount());
	}
}
