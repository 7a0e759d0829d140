/*
 * Exercises composing one SMS to three recipients. setUp seeds two phone contacts and one
 * directory number, then runs DataMemory's app-start load and waits until it holds two native
 * contacts and one organization contact. The compose screen and the recipient picker both read
 * from that cache. The test then goes through the recipient box (a typed number plus Enter, then
 * pinyin-initial suggestions) and the picker started for a result (search, A-Z bar, select all).
 * It hands the result back and sends. Each chip appears in the box as a " :: name :: " segment,
 * and the checks compare the box's whole text. The final checks read the SMS provider and the
 * shadow SmsManager.
 */
package com.huaban.ui.view.message;

import static com.huaban.ui.view.message.SmsTestSupport.rows;
import static com.huaban.ui.view.message.SmsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.message.widght.IndexBarContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A new message to several recipients, one typed as a chip, the others picked from the
 * contacts and the directory (pinyin search, A-Z bar, select all), sent as SMS to each of them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewMessageActivityTest {
	/**
	 * Kept from setUp to build the compose screen's start intent.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = SmsTestSupport.setUp();
		SmsTestSupport.addContact("张三", "13800000001");
		SmsTestSupport.addContact("李四", "13900000002");
		// Stored in TLMPHONE under the current User_Info.userId, org "12", lmserverid 34, so the
		// load below finds it as the single organization contact.
		SmsTestSupport.addDirectoryPhone("12", 34, "王五", "13700000003");
		// what the start page does when the app starts
		DataMemory.getInstance().appStartAsyncLoadData();
		// The load finishes in the background; waitFor idles the main looper in 200 ms steps until
		// both lists exist with these sizes, and fails after 300 tries.
		waitFor("contacts loaded", () -> DataMemory.getInstance().getNativeContacts() != null
				&& DataMemory.getInstance().getNativeContacts().size() == 2 && DataMemory.getInstance().getOrganizationContacts() != null
				&& DataMemory.getInstance().getOrganizationContacts().size() == 1);
	}

	/**
	 * Starts after the header rows, which hold the search box, and joins each contact row's name
	 * with commas, e.g. "李四,王五,张三".
	 */
	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			sb.append(sb.length() > 0 ? "," : "").append(((TextView) row.findViewById(R.id.recipent_name)).getText());
		}
		return sb.toString();
	}

	@Test
	public void composeToTypedAndPickedRecipients() throws Exception {
		Intent start = new Intent(app, NewMessageActivity.class).putExtra("enter_type", 0).putExtra("type", NewMessageActivity.smsType_shouji);
		NewMessageActivity activity = Robolectric.buildActivity(NewMessageActivity.class, start).setup().get();
		final MultiAutoCompleteTextView people = (MultiAutoCompleteTextView) activity.findViewById(R.id.people_input);
		// The box's adapter is set once the screen has loaded its contacts; typing before that
		// would offer nothing.
		waitFor("screen ready", () -> people.getAdapter() != null);

		// a typed number becomes the contact's chip on Enter
		people.setText("13900000002");
		people.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The number belongs to 李四, so Enter replaces the typed digits with that contact's chip.
		waitFor("chip", () -> people.getText().toString().equals(" :: 李四 :: "));

		// a name's pinyin initials offer the contact under the box; picking it adds the chip
		people.append("zs");
		// "zs" are the initials of 张三, the only contact that matches, so the suggestion list has
		// one entry.
		waitFor("contact offered", () -> people.getAdapter().getCount() == 1);
		// Null parent and view with position 0 pick the single suggestion, appending a second chip
		// after the first.
		people.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals(" :: 李四 ::  :: 张三 :: ", people.getText().toString());

		// the picker: the chips' contacts are checked, "ww" finds 王五 of the directory
		activity.findViewById(R.id.add_people).performClick();
		// The same intent builds the picker here and later delivers the picker's result back
		// through receiveResult.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MessageRecipentsListActivity.class.getName(), pick.getComponent().getClassName());
		MessageRecipentsListActivity picker = Robolectric.buildActivity(MessageRecipentsListActivity.class, pick).setup().get();
		final ListView list = (ListView) picker.findViewById(android.R.id.list);
		// Four adapter rows: the search header plus the two phone contacts and the directory one.
		waitFor("contacts listed", () -> list.getAdapter().getCount() == 4);
		assertEquals("李四,王五,张三", names(list));
		Button ok = (Button) picker.findViewById(R.id.recipent_positive);
		// The count in brackets is the number of checked contacts, here the two already chipped.
		assertEquals("确定[2]", ok.getText().toString());
		// The search box lives in the header row at adapter position 0.
		EditText search = (EditText) list.getAdapter().getView(0, null, list).findViewById(R.id.text);
		search.setText("ww");
		waitFor("pinyin search", () -> names(list).equals("王五"));
		// While the filter shows only 王五, position 1 is that row, just after the header, and
		// checking it raises the count to 3.
		list.performItemClick(null, 1, 1);
		assertEquals("确定[3]", ok.getText().toString());
		search.setText("");
		waitFor("all listed again", () -> names(list).equals("李四,王五,张三"));

		// the A-Z bar jumps to the letter touched and shows it
		IndexBarContacts bar = (IndexBarContacts) picker.findViewById(R.id.sideBar);
		// Given a 24 by 280 px size, a touch at y = 265 falls in the bar's lowest band, which the
		// test expects to be Z.
		bar.layout(0, 0, 24, 280);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 265, 0));
		assertEquals("Z", ((TextView) picker.findViewById(R.id.tips)).getText().toString());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.tips).getVisibility());

		// select all and back
		picker.findViewById(R.id.recipent_all).performClick();
		assertEquals("确定[3]", ok.getText().toString());
		picker.findViewById(R.id.recipent_all).performClick();
		assertEquals("确定", ok.getText().toString());
		picker.findViewById(R.id.recipent_all).performClick();
		ok.performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The result carries no data, so the three chips can only come from selection state the
		// picker left outside the intent.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
		waitFor("three chips", () -> people.getText().toString().equals(" :: 李四 ::  :: 王五 ::  :: 张三 :: "));

		// send: one SMS to each, all in the group's thread
		((EditText) activity.findViewById(R.id.content_input)).setText("周五开会");
		activity.findViewById(R.id.sms_send).performClick();
		// Polls until three rows with this body exist and the last multipart send went to 张三's
		// number, the third chip.
		waitFor("three rows, three sent", () -> rows("address", "body = '周五开会'").split(";").length == 3
				&& shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null
				&& "13800000001".equals(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress()));
		// Rows are ordered by _id, so the addresses follow the chip order: 李四, 王五, 张三.
		assertEquals("13900000002;13700000003;13800000001", rows("address", "body = '周五开会'"));
		// Selecting distinct thread_id over the three rows yields a single value when all share
		// one thread.
		assertEquals("one thread", 1, rows("distinct thread_id", "body = '周五开会'").split(";").length);
		assertEquals("13800000001", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_people_layout).getVisibility());
	}
}
