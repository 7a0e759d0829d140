/*
 * Checks the feature guide's pager, which has five pages and a row of dots in which the disabled
 * dot marks the current page. Swipes and dot taps scroll the pager by whole page widths, and an
 * enter button shows only on the last page. The shouldForward extra decides whether that button
 * starts the main menu or only closes the guide. Each scroll is checked after settle, because the
 * pager moves by a scroll that only lands once the looper runs and a frame is drawn.
 */
package com.huaban.ui.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.huaban.R;
import com.huaban.ui.view.ContactMenuMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feature guide. */
@RunWith(RobolectricTestRunner.class)
public class FunctionIntroductionActivityTest {

	/**
	 * Puts the shouldForward extra into the launching intent so the guide sees it when created;
	 * setup() then runs the lifecycle up to resume.
	 */
	private FunctionIntroductionActivity open(boolean shouldForward) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionIntroductionActivity.class);
		intent.putExtra("shouldForward", shouldForward);
		return Robolectric.buildActivity(FunctionIntroductionActivity.class, intent).setup().get();
	}

	/**
	 * Sends one down, two moves and an up along y 100, from 80% to 20% of the width within 50 ms;
	 * for a width of 480 that is x 384, 240, then 96, a 288-pixel move to the left.
	 */
	private static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		int w = v.getWidth();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.5f, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, w * 0.2f, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, w * 0.2f, 100, 0));
	}

	/** lets the pager's scroll run out, then draws a frame (which moves it to where it snapped) */
	private static void settle(FunctionIntroductionActivity a) {
		// Advances simulated time by two seconds so the pending scroll steps run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View root = a.getWindow().getDecorView();
		// Drawing the decor view calls computeScroll, which copies the scroller's position into
		// scrollX; without a frame, getScrollX would still report the old page.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void fivePagesSwipeAndDotsThenOnwardToTheMainScreen() {
		FunctionIntroductionActivity a = open(true);
		// Opening the guide records in the huaban preferences, under done, that it has been seen.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("huaban", 0).getBoolean("done", false));
		MyScrollLayout pager = (MyScrollLayout) a.findViewById(R.id.ScrollLayout);
		RelativeLayout dots = (RelativeLayout) a.findViewById(R.id.llayout);
		View enter = a.findViewById(R.id.button2);
		assertEquals(5, pager.getChildCount());
		// There are six dots for five pages; the test uses children 1 to 5 for pages 1 to 5 and
		// never treats child 0 as a page dot.
		assertEquals(6, dots.getChildCount());
		assertFalse("the dot of page 1 marks the current page", dots.getChildAt(1).isEnabled());
		assertEquals(View.GONE, enter.getVisibility());

		// a swipe to the left turns to page 2
		swipeLeft(pager);
		settle(a);
		// Page 2 starts one width to the right, so once the pager has settled, scrollX equals the
		// pager width.
		assertEquals(pager.getWidth(), pager.getScrollX());
		assertTrue(dots.getChildAt(1).isEnabled());
		assertFalse(dots.getChildAt(2).isEnabled());

		// the last dot jumps to page 5, where the enter button shows
		dots.getChildAt(5).performClick();
		settle(a);
		// Page 5 has index 4, so scrollX is four widths, for example 1920 for a 480-wide pager.
		assertEquals(4 * pager.getWidth(), pager.getScrollX());
		assertFalse(dots.getChildAt(5).isEnabled());
		assertEquals(View.VISIBLE, enter.getVisibility());

		enter.performClick();
		assertEquals(ContactMenuMainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutShouldForwardTheEnterButtonOnlyCloses() {
		FunctionIntroductionActivity a = open(false);
		((RelativeLayout) a.findViewById(R.id.llayout)).getChildAt(5).performClick();
		a.findViewById(R.id.button2).performClick();
		// Without the extra, the enter button starts nothing and only finishes the guide.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}
}
