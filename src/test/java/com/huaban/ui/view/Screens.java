package com.huaban.ui.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the screen tests share. */
public class Screens {

	/** User_Info keeps the preferences of the first test's application in a static field. */
	public static void userInfoReadsThisTestsPreferences() throws Exception {
		Field prefs = User_Info.class.getDeclaredField("sharedPreferences");
		prefs.setAccessible(true);
		prefs.set(null, RuntimeEnvironment.getApplication().getSharedPreferences("huaban", Context.MODE_PRIVATE));
	}

	/** Runs the main looper (and lets worker threads post to it) until done is true, at most 20 s. */
	public static void runUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * Runs the main looper until the condition holds (a condition that throws does not hold yet),
	 * failing after 15 s; then once more so the views lay out what came last.
	 */
	public static void settleUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!holds(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("not reached in 15 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static boolean holds(Callable<Boolean> condition) {
		try {
			return condition.call();
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper for about the given time, letting worker threads post to it. */
	public static void runFor(long millis) throws Exception {
		for (long ms = 0; ms < millis; ms += 100) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The message of the latest dialog with one (layouts login_dialog_css, contact_dialog_textlab), or null. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_textview);
		return text == null ? null : text.getText().toString();
	}
}
