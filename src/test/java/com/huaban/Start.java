package com.huaban;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.StartPageActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityGroup;

import stubs.StubServers;

/**
 * Brings the app up as the launcher would, under Robolectric: the application from the manifest,
 * then StartPageActivity through its lifecycle; lets the main looper run past the splash's 3 s and
 * prints the activity in front and the texts it shows. Run with the test class path (which holds the
 * stand-in servers of stubs/): java -cp ... com.huaban.Start
 */
public class Start {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Launch.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Launch {

		@Test
		public void launch() throws Exception {
			// the stand-in servers of stubs/ (found from the working directory up, or -Dstubs.seed=path)
			StubServers.start();
			StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
			print(splash);
			run(Duration.ofMillis(3500));

			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				System.out.println("the splash opened nothing");
				return;
			}
			Activity front = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			if (front instanceof ContactMenuMainActivity) {
				// Robolectric's TabActivity starts no tab content: host the current tab as the TabHost would
				Intent tabIntent = shadowOf(shadowOf(((ContactMenuMainActivity) front).getTabHost())
						.getCurrentTabSpec()).getContentAsIntent();
				ActivityController<? extends Activity> tab = Robolectric.buildActivity(
						Class.forName(tabIntent.getComponent().getClassName()).asSubclass(Activity.class), tabIntent);
				shadowOf(tab.get()).setParent(front);
				tab.setup();
				((ShadowActivityGroup) shadowOf(front)).setCurrentActivity(tab.get());
				run(Duration.ofSeconds(1));
				print(front);
				print(tab.get());
			} else {
				run(Duration.ofSeconds(1));
				print(front);
			}
		}

		/** Lets the main looper run for the given time, giving worker threads time to post back. */
		private static void run(Duration time) throws InterruptedException {
			for (long ms = 0; ms < time.toMillis(); ms += 100) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
		}

		private static void print(Activity activity) {
			System.out.println("in front: " + activity.getClass().getName());
			printTexts(activity.getWindow().getDecorView());
		}

		private static void printTexts(View view) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView) {
				TextView text = (TextView) view;
				if (text.length() > 0) {
					System.out.println("  " + text.getText());
				} else if (view instanceof EditText && text.getHint() != null) {
					System.out.println("  [" + text.getHint() + "]");
				}
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					printTexts(group.getChildAt(i));
				}
			}
		}
	}
}
