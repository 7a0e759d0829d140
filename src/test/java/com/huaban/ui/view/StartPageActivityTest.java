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

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the splash starts the service and after 3 s opens the main screen or the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

	/** User_Info keeps the preferences of the first test's application in a static field. */
	@Before
	public void userInfoReadsThisTestsPreferences() throws Exception {
		Field prefs = User_Info.class.getDeclaredField("sharedPreferences");
		prefs.setAccessible(true);
		prefs.set(null, RuntimeEnvironment.getApplication().getSharedPreferences("huaban", Context.MODE_PRIVATE));
	}

	private static String nextAfterSplash() {
		StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		assertEquals(HuabanService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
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
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(ContactMenuMainActivity.class.getName(), nextAfterSplash());
	}

	@Test
	public void savedPasswordAutoLogsInAndOpensTheMainScreen() {
		User_Info.setAccount("13800000001");
		User_Info.setPassword("e10adc3949ba59abbe56e057f20f883e");
		assertEquals(ContactMenuMainActivity.class.getName(), nextAfterSplash());
		// TODO(stubs): with the stand-in servers running, check that the auto-login reached them
		// (User_Info.USER_CONNECT_STATE).
	}
}
