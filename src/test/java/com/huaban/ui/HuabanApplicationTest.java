/*
 * Checks that the application built by Robolectric registers itself as both the instance and the
 * app context. It also checks that it copies Build model, release and SDK level into Ip_Port,
 * shows toasts, and runs posted work on a thread other than the main looper's.
 */
package com.huaban.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Looper;

import com.huaban.util.Ip_Port;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HuabanApplicationTest {

	@Test
	public void theApplicationSetsUpContextAndDeviceFacts() throws Exception {
		HuabanApplication app = (HuabanApplication) RuntimeEnvironment.getApplication();
		assertSame(app, HuabanApplication.getInstance());
		assertSame(app, HuabanApplication.getAppContext());

		// what the login request and the feedback carry
		assertEquals(Build.MODEL, Ip_Port.model);
		assertEquals(Build.VERSION.RELEASE, Ip_Port.release);
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), Ip_Port.sdk);
		// The app's own version name and code are fixed at "1.0" and 1.
		assertEquals("1.0", Ip_Port.version);
		assertEquals(1, Ip_Port.version_no);

		HuabanApplication.toast(app, "网络不给力");
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());

		// post runs blocking calls off the main thread
		final Thread[] ranOn = new Thread[1];
		final CountDownLatch done = new CountDownLatch(1);
		app.post(new Runnable() {
			@Override
			public void run() {
				ranOn[0] = Thread.currentThread();
				done.countDown();
			}
		});
		// Waits up to 5 s for the worker; a false result means the Runnable never ran.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertNotSame(Looper.getMainLooper().getThread(), ranOn[0]);
	}
}
