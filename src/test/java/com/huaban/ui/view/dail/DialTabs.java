package com.huaban.ui.view.dail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.Screens;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.message.SmsTestSupport;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * The dial tab as the app opens it: DialMainActivity hosted in ContactMenuMainActivity
 * (Robolectric's TabActivity starts no tab content, so the test hosts it), over the phone's call
 * log and contacts (stand-in providers) and a fresh database.
 */
public class DialTabs {

	public static ActivityController<ContactMenuMainActivity> menu;

	/** Fresh providers and database, and DataMemory (a singleton that outlives a test) emptied. */
	public static Application phone() throws Exception {
		Application app = SmsTestSupport.setUp();
		DataMemory memory = DataMemory.getInstance();
		set(memory, "callList", null);
		set(memory, "dialItemList", new HashMap<Long, Object>());
		set(memory, "searchBeanList", new ArrayList<Object>());
		memory.closeCallDBContentObserver();
		memory.openCallDBContentObserver();
		memory.closeContactDBContentObserver();
		memory.openContactDBContentObserver();
		return app;
	}

	public static ActivityController<DialMainActivity> open() {
		// the start page begins loading the call log and contacts
		DataMemory.getInstance().appStartAsyncLoadData();
		menu = Robolectric.buildActivity(ContactMenuMainActivity.class).setup();
		ActivityController<DialMainActivity> dial = Robolectric.buildActivity(DialMainActivity.class);
		shadowOf(dial.get()).setParent(menu.get());
		dial.setup();
		((ShadowActivityGroup) shadowOf(menu.get())).setCurrentActivity(dial.get());
		settle();
		return dial;
	}

	/** Lets time pass (3 s on the clock) so worker threads and the debounced loads post their results. */
	public static void settle() {
		for (int i = 0; i < 30; i++) {
			step();
		}
	}

	/** settle(), then Screens.settleUntil(until). */
	public static void settle(Callable<Boolean> until) {
		settle();
		Screens.settleUntil(until);
	}

	private static void step() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}
}
