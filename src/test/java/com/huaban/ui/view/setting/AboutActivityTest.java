/*
 * Tests the about screen after SettingsTestSupport.login against StubServers. The first test sets
 * Ip_Port's version to 1.0.0 / 1 and runs User_Info.version_check, expecting the new-version mark.
 * It then accepts the update dialog and follows the download until the summary reads 下载成功,
 * checking the install intent and the saved file's size. The second test follows the guide, share
 * and feedback entries and ends by reading the last feedback record from the stub store. Results
 * here arrive asynchronously, so waitForDialog and SettingsTestSupport.waitFor poll for them.
 */
package com.huaban.ui.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.ui.view.message.NewMessageActivity;
import com.huaban.util.Ip_Port;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Store;
import stubs.StubServers;

/** The about screen: update check and download, feature guide, share, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Waits for a showing dialog that differs from before; passing null accepts any showing
	 * dialog.
	 */
	private static Dialog waitForDialog(final Dialog before) throws Exception {
		SettingsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d != before && d.isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void updateCheckAndDownloadWithProgress() throws Exception {
		SettingsTestSupport.login("13800000001", "123456");
		Ip_Port.version = "1.0.0";
		// Version number 1 is below the 999 the server reports, so the check is expected to find
		// an update.
		Ip_Port.version_no = 1;
		final AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于", text(a.findViewById(R.id.showHead)));
		final TextView summary = (TextView) a.findViewById(R.id.tv_new_version_summary);
		assertEquals("当前版本:1.0.0", summary.getText().toString());
		final View mark = a.findViewById(R.id.iv_new_version_flag);
		assertEquals(View.GONE, mark.getVisibility());

		// the background check finds version 999: the mark shows
		User_Info.version_check();
		SettingsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mark.getVisibility() == View.VISIBLE;
			}
		});

		// checking by hand offers the update with the server's description
		a.findViewById(R.id.ly_new_version).performClick();
		Dialog offer = waitForDialog(null);
		assertEquals("修复若干问题，提升通话稳定性。",
				text(offer.findViewById(R.id.mm_checkhuaban_textview)));
		offer.findViewById(R.id.contact_dialog_button_positive).performClick();
		// the package downloads with a progress bar, then the installer is asked to open it
		SettingsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "下载成功".equals(summary.getText().toString());
			}
		});
		// Once the download finishes the bar is hidden but keeps its last progress, 100.
		assertEquals(View.GONE, a.findViewById(R.id.progress_horizontal).getVisibility());
		assertEquals(100, ((android.widget.ProgressBar) a.findViewById(R.id.progress_horizontal)).getProgress());
		assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());
		// The install request is read from the application's shadow, not the activity's.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The downloaded file is expected to be exactly 40960 bytes.
		assertEquals(40960, apk.length());
	}

	@Test
	public void guideShareAndFeedback() throws Exception {
		StubServers stubs = SettingsTestSupport.login("13800000001", "123456");
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();

		a.findViewById(R.id.ly_help).performClick();
		Intent guide = shadowOf(a).getNextStartedActivity();
		assertEquals(FunctionIntroductionActivity.class.getName(), guide.getComponent().getClassName());
		// The default true makes a missing shouldForward extra fail the check.
		assertFalse(guide.getBooleanExtra("shouldForward", true));

		// share: a number, then the new-message screen with the recommendation
		a.findViewById(R.id.ly_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		((EditText) share.findViewById(R.id.mm_setaccentno_text)).setText("13900000001");
		share.findViewById(R.id.contact_dialog_button_positive).performClick();
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(NewMessageActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("13900000001", sms.getStringExtra("sms_address"));
		assertEquals(a.getString(R.string.share_msg), sms.getStringExtra("msg"));

		// feedback: empty is refused, text goes to the server with the device facts
		a.findViewById(R.id.ly_feedback).performClick();
		Dialog feedback = ShadowDialog.getLatestDialog();
		// Submitting with the text box empty is refused with a toast.
		feedback.findViewById(R.id.contact_dialog_button_positive).performClick();
		assertEquals("您输入的内容为空！", ShadowToast.getTextOfLatestToast());
		// The refused dialog is not reused; feedback is reopened and the new dialog fetched again.
		a.findViewById(R.id.ly_feedback).performClick();
		feedback = ShadowDialog.getLatestDialog();
		((EditText) feedback.findViewById(R.id.mm_feekback_editview)).setText("希望增加通话录音");
		feedback.findViewById(R.id.contact_dialog_button_positive).performClick();
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After the post-submit work runs on the looper, the feedback entry accepts taps again.
		assertTrue(a.findViewById(R.id.ly_feedback).isClickable());
		Store store = stubs.store();
		// The store's feedback list is filled on the server side, so it is read while holding the
		// store's monitor.
		synchronized (store) {
			Store.Feedback sent = store.feedback.get(store.feedback.size() - 1);
			assertEquals("13800000001", sent.account);
			// The record starts with the device facts and ends with the typed text after 正文：; the
			// whole content is the message when the check fails.
			assertTrue(sent.content, sent.content.endsWith("正文：希望增加通话录音"));
		}
	}
}
