/*
 * Builds the splash screen and checks that it starts HuabanService at once. It opens nothing for
 * 2.9 s, then by 3.1 s finishes and starts the next screen. Three cases pick that screen: online
 * without a saved password opens login, no active network opens the main screen, and a saved
 * account and password open the main screen while logging in against the stub servers.
 */
package com.huaban.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.huaban.entity.User_Info;
import com.huaban.services.HuabanService;
import com.huaban.ui.view.login.LoginMainActivity;
import com.huaban.util.MD5Util;
import com.huaban.services.ServicesTestSupport;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

/** The splash starts the service and after 3 s opens the main screen or the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

	@Before
	public void userInfoReadsThisTestsPreferences() throws Exception {
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
	}

	private static String nextAfterSplash() {
		StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		assertEquals(HuabanService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// The looper clock is advanced to 2.9 s and then past 3 s, pinning the delay between those
		// two points.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull("nothing opens before 3 s", shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void onlineWithoutSavedPasswordOpensTheLoginScreen() {
		assertEquals(LoginMainActivity.class.getName(), nextAfterSplash());
	}

	@Test
	public void offlineOpensTheMainScreenEvenWithoutPassword() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device count as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(ContactMenuMainActivity.class.getName(), nextAfterSplash());
	}

	@Test
	public void savedPasswordAutoLogsInAndOpensTheMainScreen() throws Exception {
		// Starts the stub servers if needed and clears their state before the auto-login.
		StubServers.start().reset();
		// Cleared first, so only a login made during this test can set it.
		User_Info.USER_CONNECT_STATE = false;
		User_Info.setAccount("13800000001");
		// The password is stored as its MD5 hex digest.
		User_Info.setPassword(MD5Util.md5Hex("123456"));
		assertEquals(ContactMenuMainActivity.class.getName(), nextAfterSplash());
		// Polls for up to 200 rounds, about 20 s, while the login finishes on worker threads.
		Screens.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return User_Info.USER_CONNECT_STATE;
			}
		});
		assertTrue("logged in to the access server", User_Info.USER_CONNECT_STATE);
	}
}
