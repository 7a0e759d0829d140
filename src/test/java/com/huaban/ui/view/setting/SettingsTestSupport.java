package com.huaban.ui.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huaban.services.ServicesTestSupport;
import com.huaban.services.connection.TcpConnection;
import com.huaban.util.MD5Util;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

/** Logs in to the stand-in servers as the app's login does, and waits for background work. */
class SettingsTestSupport {

	static StubServers login(String account, String password) throws Exception {
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
		StubServers stubs = StubServers.start();
		stubs.reset();
		assertEquals(0, new TcpConnection().loginConnection(account, MD5Util.md5Hex(password)));
		// what the login screen keeps of a successful login
		RuntimeEnvironment.getApplication().getSharedPreferences("huaban", 0).edit()
				.putString("loginno", account).putString("loginpwd", password).commit();
		return stubs;
	}

	/** Waits until the contact download after login has stored the user's own name (10 s at most). */
	static void waitForSelfName() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RuntimeEnvironment.getApplication().getSharedPreferences("huaban", 0)
						.getString("self_name", "").length() > 0;
			}
		});
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached in 10 s");
	}
}
