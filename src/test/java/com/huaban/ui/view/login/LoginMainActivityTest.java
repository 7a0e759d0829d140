/*
 * Checks LoginMainActivity's account and password validation, which shows toasts at once, and its
 * links to the forgotten-password and registration screens. It then runs a wrong and a right login
 * against the StubServers servers. After the error dialog, the test polls the private islogining
 * field by reflection until it reads true, then logs in again. Success must start
 * ContactMenuMainActivity, finish the login screen and save the account and the password's MD5 hex
 * in User_Info.
 */
package com.huaban.ui.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.Screens;
import com.huaban.util.MD5Util;
import com.huaban.services.ServicesTestSupport;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

/** Logging in with account and password, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class LoginMainActivityTest {

	/**
	 * Fills both fields and presses the login button; validation toasts appear at once, so callers
	 * assert right after.
	 */
	private static void login(LoginMainActivity a, String account, String password) {
		((EditText) a.findViewById(R.id.input_loginname)).setText(account);
		((EditText) a.findViewById(R.id.input_password)).setText(password);
		a.findViewById(R.id.huaban_login).performClick();
	}

	@Test
	public void accountAndPasswordAreCheckedBeforeLoggingIn() {
		// No server is started here, so each case must be refused before any network call.
		LoginMainActivity a = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
		login(a, "", "123456");
		assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
		// Ten digits and an 11-character entry with a letter get the same format toast.
		login(a, "1380013800", "123456");
		assertEquals("账号格式错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		login(a, "1380013800a", "123456");
		assertEquals("账号格式错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		login(a, "13800138000", "");
		assertEquals(a.getString(R.string.login_input_password), ShadowToast.getTextOfLatestToast());

		// the links lead to the forgotten-password screen (with the account typed) and to registering
		a.findViewById(R.id.huaban_changepsw).performClick();
		// getNextStartedActivity takes the intent off the queue, so the later call sees only the
		// registration start.
		Intent forget = shadowOf(a).getNextStartedActivity();
		assertEquals(ForgetPwdActivity.class.getName(), forget.getComponent().getClassName());
		// The account typed last, 13800138000, is passed to the forgotten-password screen as
		// loginName.
		assertEquals("13800138000", forget.getStringExtra("loginName"));
		a.findViewById(R.id.tv_register).performClick();
		assertEquals(RegskipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneReachesTheMainScreen() throws Exception {
		// Fresh server state and cleared user preferences; 13800000001 with 123456 is the login
		// that succeeds below.
		StubServers.start().reset();
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
		User_Info.setValue("done", true); // the feature guide was seen before
		final LoginMainActivity a = Robolectric.buildActivity(LoginMainActivity.class).setup().get();

		// Password 000000 is refused; the answer arrives in the background and shows as a dialog.
		login(a, "13800000001", "000000");
		Screens.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.dialogText() != null;
			}
		});
		assertEquals(a.getString(R.string.login_password_overdue), Screens.dialogText());
		// A refused login starts no activity.
		assertNull(shadowOf(a).peekNextStartedActivity());

		// the login thread frees the button after it has answered
		Screens.runUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Read by reflection on each poll; the second login is only clicked once the field
				// reads true.
				Field logining = LoginMainActivity.class.getDeclaredField("islogining");
				logining.setAccessible(true);
				return logining.getBoolean(a);
			}
		});
		login(a, "13800000001", "123456");
		Screens.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		assertEquals(ContactMenuMainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// On success the login screen finishes itself after starting the main screen.
		assertTrue(a.isFinishing());
		// Only the hash is kept: the MD5 hex of 123456.
		assertEquals(MD5Util.md5Hex("123456"), User_Info.getPassword());
		assertEquals("13800000001", User_Info.getAccount());
	}
}
