/*
 * Exercises the phone settings screen and the four pickers it opens, each after a login that loads
 * the user's numbers. The settings screen starts each picker for a result; the test builds the
 * picker from the recorded intent and drives it by taps or drags. The picker's result is then
 * passed back with receiveResult, so the settings summaries and the static User_Info fields can be
 * checked after each choice. Deleting an answer phone runs behind a progress dialog, so the test
 * polls the main looper until that dialog closes.
 */
package com.huaban.ui.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.OrgInfoItem;
import com.huaban.entity.User_Info;
import com.huaban.ui.customview.ListViewCompat;
import com.huaban.ui.customview.SlideView;
import com.huaban.ui.view.Screens;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Display number, answer phones, access number (with the short-number application), area code. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSettingsTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * With a null request, the activity is built with no launching intent of its own; otherwise
	 * the picker receives the very intent the settings screen started.
	 */
	private static <T extends Activity> T open(Class<T> type, ShadowActivity.IntentForResult request) {
		return Robolectric.buildActivity(type, request == null ? null : request.intent).setup().get();
	}

	/** Opens the display-number picker from the phone settings, taps the row named so, hands the result back. */
	private static void pickOutNumber(PhoneManageActivity phone, String name) {
		phone.findViewById(R.id.ly_out_number).performClick();
		ShadowActivity.IntentForResult request = shadowOf(phone).getNextStartedActivityForResult();
		OutNumberActivity out = open(OutNumberActivity.class, request);
		ListView list = (ListView) ((ViewGroup) out.findViewById(R.id.ly_body)).getChildAt(0);
		// The loop clicks every row whose name matches. With an unknown name it clicks nothing and
		// the isFinishing assertion below fails; a name listed twice is clicked twice.
		for (int i = 0; i < list.getCount(); i++) {
			if (((OrgInfoItem) list.getItemAtPosition(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
			}
		}
		assertTrue(out.isFinishing());
		// Feeds the picker's own result code and intent back against the original request intent,
		// as they would reach onActivityResult.
		shadowOf(phone).receiveResult(request.intent, shadowOf(out).getResultCode(), shadowOf(out).getResultIntent());
	}

	@Test
	public void displayNumberExclusiveThenHidden() throws Exception {
		SettingsTestSupport.login("13800000001", "123456");
		PhoneManageActivity phone = open(PhoneManageActivity.class, null);
		assertEquals("话机设置", text(phone, R.id.showHead));
		// These summaries come from what the login loaded for this account: display number, answer
		// phone, access number and area code, in that order.
		assertEquals("01062340001", text(phone, R.id.tv_out_number_summary));
		assertEquals("13800000001", text(phone, R.id.tv_in_number_summary));
		assertEquals("882", text(phone, R.id.tv_access_number_summary));
		assertEquals("010", text(phone, R.id.tv_default_zone_number_summary));

		// the picker lists the exclusive numbers, the shown one checked, and the hidden-number row last
		phone.findViewById(R.id.ly_out_number).performClick();
		OutNumberActivity out = open(OutNumberActivity.class, shadowOf(phone).getNextStartedActivityForResult());
		ListView list = (ListView) ((ViewGroup) out.findViewById(R.id.ly_body)).getChildAt(0);
		// There are three rows: two exclusive numbers, then the hidden-number row at the end;
		// isFlag marks the number currently shown.
		assertEquals(3, list.getCount());
		assertTrue(((OrgInfoItem) list.getItemAtPosition(0)).isFlag());
		assertEquals("隐藏号码", ((OrgInfoItem) list.getItemAtPosition(2)).getName());
		// left and shown again, the picker still holds one list
		ViewGroup body = (ViewGroup) Robolectric.buildActivity(OutNumberActivity.class).setup().pause().resume().get()
				.findViewById(R.id.ly_body);
		assertEquals(1, body.getChildCount());

		pickOutNumber(phone, "4006001234");
		// Picking a number sets User_Info.exclusivePhone, and after receiveResult it also sets the
		// summary on the settings screen.
		assertEquals("4006001234", User_Info.exclusivePhone);
		assertEquals("4006001234", text(phone, R.id.tv_out_number_summary));
		pickOutNumber(phone, "隐藏号码");
		assertEquals("隐藏号码", text(phone, R.id.tv_out_number_summary));
		// The hidden choice is stored under user_exclusivePhone as the row's own text.
		assertEquals("隐藏号码", RuntimeEnvironment.getApplication().getSharedPreferences("huaban", 0)
				.getString("user_exclusivePhone", ""));
	}

	@Test
	public void answerPhoneSwitchAndSwipeToDelete() throws Exception {
		SettingsTestSupport.login("13800000001", "123456");
		// tapping the other phone makes it the answer phone and closes the list
		final InNumberActivity first = open(InNumberActivity.class, null);
		// The answer-phone list holds two phones, and the first one is the current answer phone.
		ListViewCompat list = (ListViewCompat) first.findViewById(R.id.activity_slide_layout_list);
		assertEquals(2, list.getCount());
		assertEquals("13800000001", ((OrgInfoItem) list.getItemAtPosition(0)).getName());
		assertTrue(((OrgInfoItem) list.getItemAtPosition(0)).isFlag());
		Screens.drag(list, 1, 0.5f, 0.5f);
		// The list may not finish at once after the choice, so the test polls until it is
		// finishing.
		SettingsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return first.isFinishing();
			}
		});
		assertEquals("01062345678", User_Info.answerPhone);
		// The chosen number comes back in the in_number extra and is also copied to
		// User_Info.answerPhone.
		assertEquals("01062345678", shadowOf(first).getResultIntent().getStringExtra("in_number"));

		// in a new list, swiping the old phone's row to the left shows its delete button
		InNumberActivity second = open(InNumberActivity.class, null);
		list = (ListViewCompat) second.findViewById(R.id.activity_slide_layout_list);
		// In the new list, row 1, the phone just chosen, is marked as current.
		assertTrue(((OrgInfoItem) list.getItemAtPosition(1)).isFlag());
		// Row 0 is the old phone; its SlideView keeps a delete holder to the right, which the
		// swipe scrolls into view.
		SlideView row = (SlideView) list.getChildAt(0);
		Dialog before = ShadowDialog.getLatestDialog();
		Screens.drag(list, 0, 0.9f, 0.2f);
		// the swipe does not pick the row it moved
		assertFalse(second.isFinishing());
		// The latest dialog is still the same object, so the drag opened no confirmation.
		assertSame(before, ShadowDialog.getLatestDialog());
		View delete = row.findViewById(R.id.holder);
		// scrollX equal to the holder's width means the row slid fully open, not part of the way.
		assertEquals(delete.getWidth(), row.getScrollX());

		delete.performClick();
		// Idles the main looper so anything the click posted has run before the latest dialog is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否删除该接听话机?", ((TextView) confirm.findViewById(R.id.dialog_textview)).getText().toString());
		confirm.findViewById(R.id.contact_dialog_button_positive).performClick();
		// the delete runs behind the progress dialog
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		SettingsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// One phone remains, both in the adapter and in User_Info.mAnswerList, and it is the one
		// with id 12.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, User_Info.mAnswerList.size());
		assertEquals(12L, User_Info.mAnswerList.get(0).getId());
	}

	@Test
	public void accessNumberShortNumberApplicationAndAreaCode() throws Exception {
		// The second account has no access number and its number belongs to a short-number
		// network, so the application panel is visible.
		SettingsTestSupport.login("13800000002", "654321");
		// no access number yet and a number of a short-number network: the application is offered
		AccessNumberActivity access = open(AccessNumberActivity.class, null);
		assertEquals(View.VISIBLE, access.findViewById(R.id.mm_setzv).getVisibility());
		access.findViewById(R.id.mm_setzv_btn).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("13800000002", ((EditText) sure.findViewById(R.id.mm_setaccentno_text)).getText().toString());
		sure.findViewById(R.id.contact_dialog_button_positive).performClick();
		// Confirming sends the application by SMS through the shadowed SmsManager; the test checks
		// the destination, the text and the phone recorded in User_Info.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", sms.getDestinationAddress());
		assertEquals("KTZV", sms.getText());
		assertEquals("13800000002", User_Info.getZVSetPhone());

		// leaving with fewer than three digits keeps nothing
		EditText field = (EditText) access.findViewById(R.id.mm_setaccentno_text);
		// Two digits is below the three-digit minimum, so leaving shows a toast, finishes with no
		// result intent and leaves accessNo empty.
		field.setText("12");
		access.findViewById(R.id.ly_baseleft).performClick();
		assertEquals("接入号长度不小于3位，请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(access.isFinishing());
		assertNull(shadowOf(access).getResultIntent());
		assertEquals("", User_Info.accessNo);

		// the back key keeps a longer one
		access = open(AccessNumberActivity.class, null);
		((EditText) access.findViewById(R.id.mm_setaccentno_text)).setText("8899");
		// onKeyDown returns true, showing the back key was consumed; the screen then finishes with
		// RESULT_OK and the number under ACCESS_NUMBER_KEY.
		assertTrue(access.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(Activity.RESULT_OK, shadowOf(access).getResultCode());
		assertEquals("8899", shadowOf(access).getResultIntent().getStringExtra(PhoneManageActivity.ACCESS_NUMBER_KEY));
		assertEquals("8899", User_Info.getAccessNo());
		// with an access number the application is no longer offered
		assertEquals(View.GONE, open(AccessNumberActivity.class, null).findViewById(R.id.mm_setzv).getVisibility());

		// the default area code
		DefaultZoneNumberActivity zone = open(DefaultZoneNumberActivity.class, null);
		EditText code = (EditText) zone.findViewById(R.id.mm_setaccentno_text);
		// The area code for this account starts as 021.
		assertEquals("021", code.getText().toString());
		code.setText("0755");
		zone.findViewById(R.id.ly_baseleft).performClick();
		assertEquals("0755", shadowOf(zone).getResultIntent().getStringExtra(PhoneManageActivity.DEFAULT_ZONE_NUMBER_KEY));
		assertEquals("0755", RuntimeEnvironment.getApplication().getSharedPreferences("huaban", 0)
				.getString("user_defaultAreaCode", ""));
		// The test checks only that the static default area code no longer equals the old value.
		assertFalse(User_Info.defaultAreaCode.equals("021"));
	}
}
