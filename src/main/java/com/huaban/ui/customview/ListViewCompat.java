/*
 * Routes each gesture to the SlideView row it started on and lets that row decide whether the
 * gesture is a horizontal slide. Until the row scrolls, events also go to the list as usual. The
 * first scroll cancels the list's own handling, and from then on the gesture belongs to the row
 * alone.
 */
package com.huaban.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 把触摸事件交给手指按下处那一行 SlideView 的 ListView
 */
public class ListViewCompat extends ListView {

	/**
	 * The row found on ACTION_DOWN; it stays null when the press misses every row or lands on a
	 * row that is not a SlideView.
	 */
	private SlideView mFocusedItemView;
	/** 这次手势已左右滑动了那一行：不再算列表的点击或长按 */
	private boolean mSliding;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Both values reset on each press, so a slide never carries over into the next
			// gesture.
			mFocusedItemView = null;
			mSliding = false;
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			if (position != INVALID_POSITION) {
				// Child indexes count from the first visible row, hence the subtraction; for
				// example, position 12 with first visible 10 is child 2.
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SlideView) {
					mFocusedItemView = (SlideView) child;
				}
			}
		}
		if (mFocusedItemView != null) {
			int scrollX = mFocusedItemView.getScrollX();
			mFocusedItemView.onRequireTouchEvent(event);
			// A change in the row's scroll offset marks the start of a slide; a single
			// ACTION_CANCEL then drops the list's pending press, click or long press.
			if (!mSliding && mFocusedItemView.getScrollX() != scrollX) {
				mSliding = true;
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		// While sliding the event is consumed without the list seeing it; otherwise the list
		// handles it normally.
		return mSliding || super.onTouchEvent(event);
	}
}
