package com.huaban.ui.view.message;

import static com.huaban.ui.view.message.SmsTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.huaban.ui.view.message.utils.SmsUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A sent SMS gets its status when the radio reports the result of its last part:
 * sent (type 2, status 32) or failed (type 5, status 64, with a toast).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsSentReceiverTest {

	/** What the radio does when a part is out: the sent intent comes back with the result code. */
	private static void radioReports(Application app, PendingIntent sent, int resultCode) {
		Intent intent = shadowOf(sent).getSavedIntent();
		app.sendOrderedBroadcast(intent, null, null, null, resultCode, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<PendingIntent> sentIntents() {
		return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getSentIntents();
	}

	@Test
	public void statusFollowsTheLastPartsResult() throws Exception {
		Application app = SmsTestSupport.setUp();

		// a long message goes in parts; only the last part's result counts
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			longText.append("明天上午九点在三楼会议室开会，请准时参加。");
		}
		SmsUtil.sendSMS(app, longText.toString(), Arrays.asList("13800000001"), 1000L);
		assertEquals("4|-1", rows("type,status", null));
		List<PendingIntent> parts = sentIntents();
		assertTrue(parts.size() > 1);
		Intent first = shadowOf(parts.get(0)).getSavedIntent();
		assertEquals(ConstantValue.SENT, first.getAction());
		assertFalse(first.getBooleanExtra("isLast", true));
		radioReports(app, parts.get(0), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("a part's failure alone changes nothing", "4|-1", rows("type,status", null));
		radioReports(app, parts.get(parts.size() - 1), Activity.RESULT_OK);
		assertEquals("2|32", rows("type,status", null));

		// a short one that fails
		SmsUtil.sendSMS(app, "收到", Arrays.asList("13800000001"), 2000L);
		radioReports(app, sentIntents().get(0), SmsManager.RESULT_ERROR_NO_SERVICE);
		assertEquals("5|64", rows("type,status", "date = 2000"));
		assertEquals("信息发送失败", ShadowToast.getTextOfLatestToast());
	}
}
