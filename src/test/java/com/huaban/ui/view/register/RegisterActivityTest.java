package com.huaban.ui.view.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.HuabanApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 3, second step: the code and the agreement are checked before registering. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/** a tap: the register button acts on its touch events */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** the check runs on a worker thread that posts its answer */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void codeAndAgreementAreCheckedBeforeRegistering() throws Exception {
		HuabanApplication.currentUser = "13800138000";
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		EditText code = (EditText) a.findViewById(R.id.verification_code);
		View register = a.findViewById(R.id.registration_button);

		code.setText("12");
		tap(register);
		settle();
		assertEquals("", code.getText().toString());
		assertEquals("请输入正确格式的验证码", code.getHint().toString());

		// the agreement opens in a dialog; unticking it stops the registration
		a.findViewById(R.id.registration_agreement).performClick();
		assertEquals(a.getString(R.string.agreement_text),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview)).getText().toString());
		a.findViewById(R.id.registration_checkbox).performClick();
		assertEquals(a.getString(R.string.register_select_registration_checkbox_on), code.getHint().toString());
		code.setText("1234");
		// the button stays disabled for 5 s after each try
		for (int i = 0; i < 70 && !register.isEnabled(); i++) {
			settle();
		}
		tap(register);
		settle();
		assertEquals("", code.getText().toString());
		assertEquals(a.getString(R.string.register_select_registration_checkbox_on), code.getHint().toString());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
