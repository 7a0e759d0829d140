/*
 * Walks ForgetPwdActivity through its number, validation-code and new-password panels against the
 * servers from StubServers, and types the code the server recorded for the number, read back with
 * lastCode. Server answers arrive on background threads, so Screens.runUntil loops until the next
 * panel is visible or the expected dialog shows. The second test needs no server: it checks the
 * number validation dialogs and which confirmation text a mobile or a landline number gets. Dialog
 * buttons are clicked through ShadowDialog.getLatestDialog, so each click acts on the most recent
 * dialog.
 */
package com.huaban.ui.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.Screens;
import com.huaban.util.MD5Util;
import com.huaban.services.ServicesTestSupport;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;

/** The forgotten password, against the stand-in servers; the number check on the way. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	/**
	 * Returns the text of the dialog shown last, the channel every message of this screen uses.
	 */
	private static String dialogText() {
		return Screens.dialogText();
	}

	/**
	 * Types the number into the entry field and presses Next; the outcome always appears as a
	 * dialog.
	 */
	private static void next(ForgetPwdActivity a, String number) {
		((EditText) a.findViewById(R.id.et_no)).setText(number);
		a.findViewById(R.id.btn_no_next).performClick();
	}

	/**
	 * Acts on the latest dialog only, so it must follow the step that showed the intended dialog.
	 */
	private static void click(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void codeBySmsNewPasswordAndLoggedIn() throws Exception {
		// start() followed by reset() gives fresh server state, so lastCode stays null until the
		// screen asks for a code.
		final StubServers servers = StubServers.start();
		servers.reset();
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
		// Sets the same "done" preference as the login test; the test ends by expecting
		// ContactMenuMainActivity to be started.
		User_Info.setValue("done", true);
		final ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		final View validation = a.findViewById(R.id.rl_validation);
		final View newPassword = a.findViewById(R.id.rl_login);

		// cancelling the confirmation sends nothing
		next(a, "13800000002");
		click(R.id.contact_dialog_button_negetive);
		// Runs the looper for 2000 ms so that any request sent by mistake would reach the server
		// before the null check.
		Screens.runFor(2000);
		assertNull(servers.lastCode("13800000002"));
		assertEquals(View.GONE, validation.getVisibility());

		next(a, "13800000002");
		click(R.id.contact_dialog_button_positive);
		// The confirm sends the code request; the validation panel only turns visible once the
		// server has answered.
		Screens.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return validation.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, validation.getVisibility());
		assertEquals("填写验证码", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

		((EditText) a.findViewById(R.id.et_validation)).setText(servers.lastCode("13800000002"));
		// The typed code is exactly the one the server recorded for 13800000002, so validation
		// passes.
		a.findViewById(R.id.btn_validation).performClick();
		Screens.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return newPassword.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, newPassword.getVisibility());
		assertEquals("重置密码", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

		((EditText) a.findViewById(R.id.et_login_psw)).setText("abc123");
		((EditText) a.findViewById(R.id.et_login_repsw)).setText("abc124");
		// abc123 against abc124 is refused with a dialog right away, without runUntil, so the
		// mismatch is caught before any server call.
		a.findViewById(R.id.btn_login_sure).performClick();
		assertEquals("两次输入密码不一致", dialogText());

		((EditText) a.findViewById(R.id.et_login_repsw)).setText("abc123");
		a.findViewById(R.id.btn_login_sure).performClick();
		// Matching passwords go to the server, and success is shown as a dialog once it answers.
		Screens.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "您的密码设置成功".equals(dialogText());
			}
		});
		assertEquals("您的密码设置成功", dialogText());
		click(R.id.contact_dialog_button_positive);
		// The start is looked for on the application's shadow and polled until an intent is
		// queued.
		Screens.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		assertEquals(ContactMenuMainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
		// The stored password is the MD5 hex of the new one, not the plain text.
		assertEquals(MD5Util.md5Hex("abc123"), User_Info.getPassword());
	}

	@Test
	public void numberIsCheckedAndDecidesBetweenSmsAndVoiceCode() {
		// The loginName extra fills the number field in advance, as the assertion below checks.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class)
				.putExtra("loginName", "13800138000");
		ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
		assertEquals("13800138000", ((EditText) a.findViewById(R.id.et_no)).getText().toString());
		assertEquals("填写登录号码", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.rl_validation).getVisibility());

		// Empty, ten digits, and a letter among eleven characters each show a validation dialog;
		// the expected texts end in a space.
		next(a, "");
		assertEquals("请输入您的登录号码 ", dialogText());
		next(a, "1380013800");
		assertEquals("请输入正确的登录号码 ", dialogText());
		next(a, "0208888a666");
		assertEquals("请输入正确的登录号码 ", dialogText());

		// An 11-digit number starting with 1 gets the SMS confirmation that quotes the number;
		// 02088886666 gets the voice-code confirmation.
		next(a, "13800138000");
		assertTrue(dialogText(), dialogText().startsWith("我们将发送验证码短信到这个号码"));
		assertTrue(dialogText().contains("13800138000"));
		next(a, "02088886666");
		assertTrue(dialogText(), dialogText().startsWith("我们将通过语音发送验证码到这个号码"));
	}
}
