/*
 * Three Robolectric tests of registration. The first test uses RegskipActivity's number check
 * against StubServers: an existing number is refused by toast, and a new one with an email moves
 * on to RegisterActivity. It then enters the code the stub server issued and expects a success
 * dialog, a connected User_Info and ContactMenuMainActivity on page 0. The second test drives
 * RegisterActivity's local checks: code format, agreement checkbox, the 5 s button lockout, resend
 * hints and the code broadcast. The third stores a different number in preferences, so the login
 * after registering fails. HuabanApplication's static fields outlive a test, so the tests that
 * read currentUser set it first.
 */
package com.huaban.ui.view.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.Screens;
import com.huaban.ui.view.login.RegskipActivity;
import com.huaban.services.ServicesTestSupport;
import com.huaban.services.connection.HttpUrlConnection;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;

/** Registering a new number with its code, against the stand-in servers; the checks on the way. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/** a tap: the register button acts on its touch events */
	private static void tap(View v) {
		// performClick would skip a touch listener, so DOWN and UP are sent by hand at (5,5), the
		// UP 50 ms after the shared down time.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** the check runs on a worker thread that posts its answer */
	private static void settle() throws InterruptedException {
		// Each round sleeps 30 ms of real time for the worker thread, then advances the looper by
		// 100 ms to run what it posted; one call covers about 1 s of looper time.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** the stand-in servers, emptied, with no one logged in and the phone state readable */
	private static StubServers startServers() throws Exception {
		// reset empties the server's state and the prefs reset logs out, so each test sees the
		// same starting point.
		StubServers servers = StubServers.start();
		servers.reset();
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return servers;
	}

	@Test
	public void newNumberGetsACodeRegistersAndIsLoggedIn() throws Exception {
		final StubServers servers = startServers();
		final RegskipActivity skip = Robolectric.buildActivity(RegskipActivity.class).setup().get();
		EditText phone = (EditText) skip.findViewById(R.id.input_phone_num);

		phone.setText("13800000001");
		skip.findViewById(R.id.huaban_reg).performClick();
		// Screens.runUntil keeps the looper running until the server's answer has produced a
		// toast.
		Screens.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		// The stub server reports this number as already registered.
		assertEquals("用户已存在，请直接登录！", ShadowToast.getTextOfLatestToast());

		phone.setText("13900000123");
		((EditText) skip.findViewById(R.id.input_email)).setText("new.user@mail.com");
		skip.findViewById(R.id.huaban_reg).performClick();
		Screens.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity
				// below still returns it.
				return shadowOf(skip).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(skip).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("new.user@mail.com", next.getStringExtra("email"));

		// Built from the forwarded intent so the email extra reaches it; lastCode returns the code
		// the stub server issued for the number during the check.
		final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		((EditText) a.findViewById(R.id.verification_code)).setText(servers.lastCode("13900000123"));
		tap(a.findViewById(R.id.registration_button));
		Screens.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.getString(R.string.register_show_success_titel_info).equals(successText());
			}
		});
		assertEquals(a.getString(R.string.register_show_success_titel_info), successText());
		assertTrue(User_Info.USER_CONNECT_STATE);
		assertEquals("13900000123", User_Info.getAccount());

		// Dismissing the success dialog with its positive button opens the main screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_button_positive).performClick();
		assertEquals(ContactMenuMainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, ContactMenuMainActivity.currentPage);
	}

	/**
	 * Returns null while no dialog or text view exists, so the runUntil condition above is simply
	 * false until the success dialog shows.
	 */
	private static String successText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.reg_dialog_textview_red);
		return text == null ? null : text.getText().toString();
	}

	@Test
	public void codeAndAgreementAreCheckedBeforeRegistering() throws Exception {
		// No RegskipActivity runs here, so the number is put in the static field the activity
		// reads, and the activity is built without an intent.
		HuabanApplication.currentUser = "13800138000";
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		EditText code = (EditText) a.findViewById(R.id.verification_code);
		View register = a.findViewById(R.id.registration_button);

		// A two-digit code fails the format check, which clears the box and swaps the hint.
		code.setText("12");
		tap(register);
		// String.valueOf turns a null hint into "null", so the loop keeps settling instead of
		// throwing; after 50 rounds the asserts report the failure.
		for (int i = 0; i < 50 && !"请输入正确格式的验证码".equals(String.valueOf(code.getHint())); i++) {
			settle();
		}
		assertEquals("", code.getText().toString());
		assertEquals("请输入正确格式的验证码", code.getHint().toString());

		// the agreement opens in a dialog; unticking it stops the registration
		a.findViewById(R.id.registration_agreement).performClick();
		assertEquals(a.getString(R.string.agreement_text),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview)).getText().toString());
		// Unticking shows the agreement hint at once, before any registration is tried.
		a.findViewById(R.id.registration_checkbox).performClick();
		assertEquals(a.getString(R.string.register_select_registration_checkbox_on), code.getHint().toString());
		code.setText("1234");
		// the button stays disabled for 5 s after each try
		for (int i = 0; i < 70 && !register.isEnabled(); i++) {
			settle();
		}
		// The code now has four digits, but the box is unticked, so the tap is refused: the box is
		// cleared, the hint stays and no activity starts.
		tap(register);
		for (int i = 0; i < 50 && code.getText().length() > 0; i++) {
			settle();
		}
		assertEquals("", code.getText().toString());
		assertEquals(a.getString(R.string.register_select_registration_checkbox_on), code.getHint().toString());
		assertNull(shadowOf(a).getNextStartedActivity());

		// asking for the code again shows the red hint for a second, then the gray one
		HuabanApplication.sendCode = "000000";
		HuabanApplication.currentUser = "";
		tap(a.findViewById(R.id.re_send_verification_code));
		assertEquals(a.getString(R.string.register_register_error), code.getHint().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(a.getString(R.string.register_please_input_v_code), code.getHint().toString());

		// a code handed over by broadcast fills the box; a broadcast without one is ignored
		a.sendBroadcast(new Intent("BROADCAST_PWD_CODE"));
		a.sendBroadcast(new Intent("BROADCAST_PWD_CODE").putExtra("code", "5678"));
		// Idling delivers both broadcasts in order; the first has no code extra and leaves the box
		// as it is.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5678", code.getText().toString());
	}

	/** When the login after a registration fails, the error shows and the progress dialog goes. */
	@Test
	public void loginFailingAfterRegisteringIsShown() throws Exception {
		final StubServers servers = startServers();
		HuabanApplication.currentUser = "13900000456";
		// Makes the stub server issue a code for this number, which lastCode reads back below.
		HttpUrlConnection.sendCodeMessage("13900000456");
		// the login takes the number kept in the settings, one the server does not know
		RuntimeEnvironment.getApplication().getSharedPreferences("huaban", 0).edit()
				.putString("currentUser", "13900000457").commit();
		// Built after the preference write so the later login reads the number the server does not
		// know.
		final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		final EditText code = (EditText) a.findViewById(R.id.verification_code);
		code.setText(servers.lastCode("13900000456"));
		tap(a.findViewById(R.id.registration_button));
		Screens.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return code.getText().length() == 0;
			}
		});
		assertEquals(a.getString(R.string.register_register_error), code.getHint().toString());
		// Reads the activity's progressDialog field directly to check that it was dismissed after
		// the failure.
		assertFalse(a.progressDialog.isShowing());
	}
}
