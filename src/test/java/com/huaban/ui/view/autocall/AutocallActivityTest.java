/*
 * Tests the auto-call list screen from end to end: import of a tab-separated GBK file picked with
 * ACTION_GET_CONTENT, export to a file, and the row dialogs for memo, call result, SMS and delete.
 * The screen's work runs on a state machine thread that posts to the main looper. Each step
 * therefore goes through settle, which sleeps and advances the looper clock, then waits for a
 * condition. dialog captures the dialog an action brings up by comparing it with the latest one
 * before the action. setUp prepares SMS sending, a fresh AutocallHelper database and mounted
 * external storage.
 */
package com.huaban.ui.view.autocall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.provider.db.AutocallHelper;
import com.huaban.provider.db.DbTestSupport;
import com.huaban.ui.view.Screens;
import com.huaban.ui.view.autocall.data.bean.RecordItem;
import com.huaban.ui.view.autocall.data.bean.RecordItemHolder;
import com.huaban.ui.view.message.SmsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AutocallActivityTest {

	/**
	 * Reads the same database the screen writes, so tests can check stored rows directly.
	 */
	private AutocallHelper helper;

	@Before
	public void setUp() throws Exception {
		// a phone that can send SMS, with a fresh database
		SmsTestSupport.setUp();
		// The reset names AutocallHelper, so getInstance below works on the emptied database.
		DbTestSupport.reset(RuntimeEnvironment.getApplication(), AutocallHelper.class);
		// Import and export need external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		helper = AutocallHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Import a GBK, tab separated file picked with ACTION_GET_CONTENT, then export it. */
	@Test
	public void importsFileAndExportsIt() throws Exception {
		AutocallActivity activity = Robolectric.buildActivity(AutocallActivity.class).setup().get();
		settle();
		// With no records, the tip layout shows and the all-count is 0.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_content_layout).getVisibility());
		assertEquals("全部(0)", text(activity, R.id.all_btn));

		activity.findViewById(R.id.import_btn).performClick();
		settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "numbers.txt");
		// A header line and three rows with CRLF endings, where the third repeats the first: the
		// header is skipped and the repeat filtered, leaving 2 rows and one repeated number.
		write(file, "姓名\t号码\r\n张三\t13800000001\r\n李四\t13800000002\r\n张三\t13800000001\r\n");
		// Delivers the picker result with the file's URI, as the system picker would.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Waits for both the count and the toast, since the import finishes on another thread.
		settle(() -> "全部(2)".equals(text(activity, R.id.all_btn))
				&& "已过滤重复的号码，重复号码显示在导出文件中！".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("全部(2)", text(activity, R.id.all_btn));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.record_content_layout).getVisibility());
		ListView list = (ListView) activity.findViewById(R.id.record_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("已过滤重复的号码，重复号码显示在导出文件中！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, helper.queryRecord().size());
		assertEquals("[13800000001]", helper.queryRepeatRecord().toString());

		Dialog dialog = dialog(() -> activity.findViewById(R.id.export_btn).performClick());
		String question = ((TextView) dialog.findViewById(R.id.dialog_textview)).getText().toString();
		// The path is cut out of the question "确定导出所有记录到<path>文件？" by removing the prefix and
		// suffix, so a change of wording breaks it.
		String path = question.substring("确定导出所有记录到".length(), question.length() - "文件？".length());
		dialog.findViewById(R.id.contact_dialog_button_positive).performClick();
		// Confirming the export also clears the list and the stored records.
		settle(() -> "全部(0)".equals(text(activity, R.id.all_btn)) && helper.queryRecord().isEmpty());

		// The exported file is GBK: a header, a line naming the repeated number, then the rows as
		// imported.
		List<String> lines = Files.readAllLines(new File(path).toPath(), Charset.forName("GBK"));
		assertEquals("名称,号码,归属,开始时间,通话时长（秒）,呼叫结果,备忘录,短信内容", lines.get(0));
		assertEquals("重复号码：13800000001", lines.get(1));
		assertTrue(lines.get(2).startsWith("张三\t13800000001"));
		assertTrue(lines.get(3).startsWith("李四\t13800000002"));
		assertEquals("全部(0)", text(activity, R.id.all_btn));
		assertEquals(0, helper.queryRecord().size());
	}

	/** Per-row memo, marking the result, SMS with (name), delete and delete all. */
	@Test
	public void rowActions() throws Exception {
		List<RecordItemHolder> records = new ArrayList<RecordItemHolder>();
		records.add(new RecordItemHolder(new RecordItem(0, "张三", "13800000001", 1, 0, 1, 0, "", "", "", ""), true, false, false, false));
		records.add(new RecordItemHolder(new RecordItem(0, "李四", "13800000002", 1, 0, 1, 0, "", "", "", ""), true, false, false, false));
		records.add(new RecordItemHolder(new RecordItem(0, "王五", "13800000003", 1, 0, 1, 0, "", "", "", ""), true, false, false, false));
		// The records are stored before the screen is built, so it lists them on start.
		helper.insertData(records);
		// This phrase becomes the first choice in the memo dialog.
		helper.insertForget("下周再联系");
		AutocallActivity activity = Robolectric.buildActivity(AutocallActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.record_listview);
		settle(() -> list.getAdapter().getCount() == 3);
		assertEquals(3, list.getAdapter().getCount());

		// memo: tap the row, pick the phrase, type a note
		Dialog memo = dialog(() -> shadowOf(list).performItemClick(0));
		shadowOf(Screens.firstList(memo.findViewById(R.id.contact_dialog_middle_content))).performItemClick(0);
		((TextView) memo.findViewById(R.id.input_text)).setText("要报价");
		memo.findViewById(R.id.contact_dialog_button_positive).performClick();
		settle(() -> "要报价".equals(helper.queryRecord().get(0).getRecordItem().getInputForget()));
		RecordItem first = helper.queryRecord().get(0).getRecordItem();
		assertEquals("要报价", first.getInputForget());
		// The memo joins the picked phrase and the typed note with a comma.
		assertEquals("下周再联系,要报价", first.getForgetContent());

		// mark the result of the second row as connected
		Dialog operator = dialog(() -> Screens.touch(list.getChildAt(1).findViewById(R.id.operator_iv)));
		// Choice 2 marks the call as connected, which moves the connected count to 1.
		shadowOf(Screens.firstList(operator.findViewById(R.id.contact_dialog_middle_content))).performItemClick(2);
		settle(() -> "接通(1)".equals(text(activity, R.id.connect_btn)));
		assertEquals("接通(1)", text(activity, R.id.connect_btn));

		// SMS to the first row with the example template
		Dialog sms = dialog(() -> Screens.touch(list.getChildAt(0).findViewById(R.id.msg_iv)));
		shadowOf(Screens.firstList(sms.findViewById(R.id.contact_dialog_middle_content))).performItemClick(0);
		sms.findViewById(R.id.contact_dialog_button_positive).performClick();
		// The SMS goes out as a multipart message; its first part starts with the row's name in
		// place of (name).
		settle(() -> shadowOf(android.telephony.SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null);
		ShadowSmsManager.TextMultipartParams sent = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("13800000001", sent.getDestinationAddress());
		assertTrue(sent.getParts().get(0).startsWith("张三您好"));

		// long press, delete, then cancel: the record stays
		Dialog cancelled = dialog(() -> assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2)));
		shadowOf(Screens.firstList(cancelled.findViewById(R.id.contact_dialog_middle_content))).performItemClick(0);
		settle();
		// The latest dialog is the delete confirmation; its negative button cancels, so all 3
		// records remain.
		ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_button_negetive).performClick();
		settle();
		assertEquals(3, helper.queryRecord().size());

		// long press: delete this record, then delete all
		Dialog longClick = dialog(() -> assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2)));
		shadowOf(Screens.firstList(longClick.findViewById(R.id.contact_dialog_middle_content))).performItemClick(0);
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_button_positive).performClick();
		settle(() -> "全部(2)".equals(text(activity, R.id.all_btn)) && helper.queryRecord().size() == 2);
		assertEquals("全部(2)", text(activity, R.id.all_btn));
		assertEquals(2, helper.queryRecord().size());

		Dialog longClickAll = dialog(() -> assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0)));
		// Choice 1 is delete all, confirmed in the next dialog.
		shadowOf(Screens.firstList(longClickAll.findViewById(R.id.contact_dialog_middle_content))).performItemClick(1);
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_button_positive).performClick();
		settle(() -> "全部(0)".equals(text(activity, R.id.all_btn)) && helper.queryRecord().isEmpty());
		assertEquals("全部(0)", text(activity, R.id.all_btn));
		assertEquals(0, helper.queryRecord().size());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void write(File f, String s) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		// The file is written in GBK, the encoding the import expects.
		out.write(s.getBytes("GBK"));
		out.close();
	}

	/** Lets the state machine thread and the posted UI work finish. */
	static void settle() {
		// 15 steps of a 30 ms sleep plus 100 ms of looper time give about 0.45 s of real time and
		// 1.5 s of looper time.
		for (int i = 0; i < 15; i++) {
			step();
		}
	}

	/** settle(), then Screens.settleUntil(until). */
	static void settle(Callable<Boolean> until) {
		settle();
		Screens.settleUntil(until);
	}

	/** Does the action and returns the dialog it brings up (the state machine shows it from its thread). */
	static Dialog dialog(Runnable action) {
		// Dialogs are compared by identity, so an action that shows no new dialog fails after the
		// 15 s of settleUntil.
		final Dialog before = ShadowDialog.getLatestDialog();
		action.run();
		settle(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	private static void step() {
		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
		}
		// idleFor also runs delayed messages that fall within the 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
