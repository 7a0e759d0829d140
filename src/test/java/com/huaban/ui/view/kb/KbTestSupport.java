package com.huaban.ui.view.kb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huaban.provider.dao.KbDescDao;
import com.huaban.provider.dao.KbDetailsDao;
import com.huaban.provider.dao.KbPhoneInfoDao;
import com.huaban.provider.dao.KbSmsDao;
import com.huaban.provider.dao.KbTaskDao;
import com.huaban.provider.db.DbTestSupport;
import com.huaban.services.ServicesTestSupport;
import com.huaban.services.connection.AccessClientHelper;
import com.huaban.services.connection.TcpConnection;
import com.huaban.ui.view.Screens;
import com.huaban.util.MD5Util;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.StubServers;
import stubs.Store;

/** Steps the calling-task screen tests share. */
public class KbTestSupport {

	/** A clean database for the test's application. */
	public static Application cleanDatabase() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DbTestSupport.reset(app, KbTaskDao.class, KbDetailsDao.class, KbPhoneInfoDao.class, KbSmsDao.class, KbDescDao.class);
		ServicesTestSupport.resetUserInfoPrefs(app);
		return app;
	}

	/** The stand-in servers with their seed, and user 13800000001 (张明, org 501) logged in. */
	public static StubServers signedIn() throws Exception {
		cleanDatabase();
		StubServers stubs = StubServers.start();
		stubs.reset();
		// a fresh connection, as the app closes the old one before an account logs in again
		AccessClientHelper.closeConnect();
		assertEquals(0, new TcpConnection().loginConnection("13800000001", MD5Util.md5Hex("123456")));
		return stubs;
	}

	public static Store.TaskPhone phone(StubServers stubs, long phoneId) {
		for (Store.Task t : stubs.store().tasks) {
			for (Store.TaskPhone p : t.phones) {
				if (p.phoneId == phoneId) {
					return p;
				}
			}
		}
		return null;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the condition holds (background threads post their results to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	public static void waitForText(final Activity a, final int id, final String expected) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return expected.equals(text(a, id));
				}
			});
		} catch (AssertionError e) {
			assertEquals(expected, text(a, id));
		}
	}

	public interface Child {
		void fill(Activity child);
	}

	/** Opens the screen the parent started for a result, lets it finish and hands its result back. */
	public static Activity finishChild(Activity parent, Class<? extends Activity> type, Child child) {
		IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(type, started.intent).setup().get();
		child.fill(a);
		assertTrue(a.isFinishing());
		Intent data = shadowOf(a).getResultIntent();
		shadowOf(parent).receiveResult(started.intent, shadowOf(a).getResultCode(), data);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** A finger down and up on the view, then the main looper runs. */
	public static void touch(View v) {
		Screens.touch(v);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
