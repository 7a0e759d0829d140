package com.huaban.ui.view.dail;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.huaban.ui.view.ContactMenuMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Opens the dial tab as the app does: DialMainActivity hosted in ContactMenuMainActivity
 * (Robolectric's TabActivity starts no tab content, so the test hosts it).
 */
public class DialTabs {

	public static ActivityController<ContactMenuMainActivity> menu;

	public static ActivityController<DialMainActivity> open() {
		menu = Robolectric.buildActivity(ContactMenuMainActivity.class).setup();
		ActivityController<DialMainActivity> dial = Robolectric.buildActivity(DialMainActivity.class);
		shadowOf(dial.get()).setParent(menu.get());
		dial.setup();
		((ShadowActivityGroup) shadowOf(menu.get())).setCurrentActivity(dial.get());
		settle();
		return dial;
	}

	/** Lets time pass (2 s on the clock) so worker threads and delayed loads finish their posts. */
	public static void settle() {
		for (int i = 0; i < 20; i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
