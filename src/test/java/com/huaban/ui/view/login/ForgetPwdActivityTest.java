package com.huaban.ui.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huaban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the forgotten password; the number check and the choice of SMS or voice code. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.dialog_textview)).getText().toString();
	}

	private static void next(ForgetPwdActivity a, String number) {
		((EditText) a.findViewById(R.id.et_no)).setText(number);
		a.findViewById(R.id.btn_no_next).performClick();
	}

	@Test
	public void numberIsCheckedAndDecidesBetweenSmsAndVoiceCode() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class)
				.putExtra("loginName", "13800138000");
		ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
		assertEquals("13800138000", ((EditText) a.findViewById(R.id.et_no)).getText().toString());
		assertEquals("填写登录号码", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.rl_validation).getVisibility());

		next(a, "");
		assertEquals("请输入您的登录号码 ", dialogText());
		next(a, "1380013800");
		assertEquals("请输入正确的登录号码 ", dialogText());
		next(a, "0208888a666");
		assertEquals("请输入正确的登录号码 ", dialogText());

		next(a, "13800138000");
		assertTrue(dialogText(), dialogText().startsWith("我们将发送验证码短信到这个号码"));
		assertTrue(dialogText().contains("13800138000"));
		next(a, "02088886666");
		assertTrue(dialogText(), dialogText().startsWith("我们将通过语音发送验证码到这个号码"));
	}
}
