/*
 * Checks RegskipActivity's phone and e-mail validation: each bad entry shows a toast at once, and
 * no screen is started.
 */
package com.huaban.ui.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.huaban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The number and e-mail checks before a verification code is asked for. */
@RunWith(RobolectricTestRunner.class)
public class RegskipActivityTest {

	private static void next(RegskipActivity a, String phone, String email) {
		((EditText) a.findViewById(R.id.input_phone_num)).setText(phone);
		((EditText) a.findViewById(R.id.input_email)).setText(email);
		a.findViewById(R.id.huaban_reg).performClick();
	}

	@Test
	public void numberAndEmailAreChecked() {
		RegskipActivity a = Robolectric.buildActivity(RegskipActivity.class).setup().get();
		next(a, "", "");
		assertEquals(a.getString(R.string.please_input_phone), ShadowToast.getTextOfLatestToast());
		// 12800138000 has 11 digits but is still refused, so the check looks at more than length;
		// 1380013800 has only 10.
		next(a, "12800138000", "");
		assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
		next(a, "1380013800", "");
		assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
		// A valid number lets the check reach the e-mail, and "me@mail" is refused there.
		next(a, "13800138000", "me@mail");
		assertEquals("请输入正确的邮箱格式！", ShadowToast.getTextOfLatestToast());
		// Nothing was started, so every attempt stopped at validation.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
