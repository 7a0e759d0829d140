package com.huaban.ui.view.contacts;

import static com.huaban.ui.view.contacts.ContactsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.huaban.R;
import com.huaban.entity.ContactBean;
import com.huaban.entity.ContactInfo;
import com.huaban.ui.view.Screens;
import com.huaban.ui.view.message.MessagListActivity;
import com.huaban.ui.view.message.NewMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.ContactsProvider;

/** Personal contacts on the contacts tab - letters, search, per-contact actions. */
@RunWith(RobolectricTestRunner.class)
public class PersonalContactsTest {

	private ContentResolver resolver;
	private ContactMainActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		resolver = freshWorld().getContentResolver();
		ContactsProvider.addContact(resolver, "张三", "13800000001");
		ContactsProvider.addContact(resolver, "李四", "13800000002");
		ContactsProvider.addContact(resolver, "王五", "13800000003", "010-62000003");
		for (int i = 10; i < 22; i++) {
			ContactsProvider.addContact(resolver, "安" + i, "139000000" + i);
		}
		loadContacts();
		// no account: the tab opens on the personal contacts
		activity = Robolectric.buildActivity(ContactMainActivity.class).setup().get();
		idle();
		list = (ListView) activity.findViewById(R.id.personContactListView);
	}

	private String nameAt(int row) {
		return ((ContactInfo) list.getAdapter().getItem(row)).getName();
	}

	@Test
	public void browsesByLetterAndSearchesByKeypad() throws Exception {
		// row 0 is the pull-to-refresh header; contacts follow in pinyin order
		assertEquals(16, list.getAdapter().getCount());
		assertEquals("安10", nameAt(1));
		assertEquals("李四", nameAt(13));
		assertEquals("王五", nameAt(14));
		assertEquals("张三", nameAt(15));

		// a finger on "Z" of the side bar brings 张三 into view
		ContactLetterListView bar = (ContactLetterListView) activity.findViewById(R.id.contactLetterListView);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertTrue(list.getLastVisiblePosition() < 15);
		int z = 26; // "#", A..Z
		float y = bar.getHeight() * (z + 0.5f) / 27;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		idle();
		assertTrue(list.getFirstVisiblePosition() <= 15 && list.getLastVisiblePosition() >= 15);

		// the search field opens the keypad; 9-2 is "wa", the start of wangwu
		activity.findViewById(R.id.search_edit_text).performClick();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_main_layout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.input_linearlayout).getVisibility());
		activity.findViewById(R.id.num9_image).performClick();
		activity.findViewById(R.id.num2_image).performClick();
		assertEquals("92", ((android.widget.TextView) activity.findViewById(R.id.search_input_text)).getText().toString());
		ListView found = (ListView) activity.findViewById(R.id.searchContactListView);
		for (int i = 0; i < 50 && found.getAdapter().getCount() != 1; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("王五", ((ContactBean) found.getAdapter().getItem(0)).getName());

		// tapping the result opens that contact's details
		clickRow(found, 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(PersonContactDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(((ContactBean) found.getAdapter().getItem(0)).getContact_id(), details.getStringExtra("contact_id"));

		// "完成" closes the search panel
		activity.findViewById(R.id.search_cancle).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.search_main_layout).getVisibility());
	}

	/** Long press on a contact, then one row of its action menu. */
	private ListView actionMenu(int row) {
		longClickRow(list, row);
		Dialog menu = latestDialog();
		assertTrue(menu.isShowing());
		return Screens.firstList(menu.getWindow().getDecorView());
	}

	@Test
	public void actsOnAContact() throws Exception {
		ShadowActivity shadow = shadowOf(activity);
		ContactInfo lisi = (ContactInfo) list.getAdapter().getItem(13);

		// phone call: the one number is dialled
		clickRow(actionMenu(13), 1);
		Intent call = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		// SMS to the one number
		clickRow(actionMenu(13), 2);
		Intent sms = shadow.getNextStartedActivity();
		assertTrue(sms.getComponent().getClassName().equals(NewMessageActivity.class.getName())
				|| sms.getComponent().getClassName().equals(MessagListActivity.class.getName()));

		// business card: the new message carries the name and number
		clickRow(actionMenu(13), 3);
		Intent card = shadow.getNextStartedActivity();
		assertEquals(NewMessageActivity.class.getName(), card.getComponent().getClassName());
		assertTrue(card.getStringExtra("forwardContent").contains("李四"));
		assertTrue(card.getStringExtra("forwardContent").contains("13800000002"));

		// edit opens the add/edit screen on this contact
		clickRow(actionMenu(13), 4);
		Intent edit = shadow.getNextStartedActivity();
		assertEquals(AddContactActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(lisi.getContact_id(), edit.getStringExtra("contact_id"));

		// share to 王五, who has two numbers: pick one, the message is the recommendation text
		clickRow(actionMenu(14), 6);
		ListView numbers = Screens.firstList(latestDialog().getWindow().getDecorView());
		assertEquals(2, numbers.getAdapter().getCount());
		clickRow(numbers, 0);
		Intent share = shadow.getNextStartedActivity();
		assertNotNull(share);

		// delete asks first, then the contact leaves the provider and the list
		actionMenu(13);
		clickRow(Screens.firstList(latestDialog().getWindow().getDecorView()), 5);
		Dialog confirm = latestDialog();
		confirm.findViewById(R.id.contact_dialog_button_positive).performClick();
		idle();
		assertEquals(15, list.getAdapter().getCount());
		assertEquals("王五", nameAt(13));
		Cursor c = resolver.query(ContactsContract.Contacts.CONTENT_URI, null,
				ContactsContract.Contacts._ID + "=?", new String[] { lisi.getContact_id() }, null);
		assertEquals(0, c.getCount());
		c.close();
	}
}
