/*
 * A horizontal list row that slides left under the finger to uncover a delete holder of fixed
 * width. onRequireTouchEvent scrolls the row by the finger's horizontal moves, kept between 0 and
 * the holder width. On release it animates to fully open or closed through the Scroller, which
 * computeScroll steps once per frame. The listener hears START_SCROLL on press and OFF or ON on
 * release.
 */
package com.huaban.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.huaban.R;

/**
 * 可左滑显示删除按钮的列表行：内容放在 view_content 中，右侧 holder（删除）藏在屏幕外，
 * 由 ListViewCompat 把手指下这一行的触摸事件交给 onRequireTouchEvent。
 */
public class SlideView extends LinearLayout {

	/** 已收起 */
	public static final int SLIDE_STATUS_OFF = 0;
	/** 开始滑动 */
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	/** 已展开，删除按钮可见 */
	public static final int SLIDE_STATUS_ON = 2;

	/** 删除按钮宽度(dp)，与 slide_view_merge 中 holder 的宽度一致 */
	private static final int HOLDER_WIDTH_DP = 80;
	/** 横向位移须大于纵向位移的这个倍数才算左右滑动 */
	private static final int TAN = 2;

	private LinearLayout mViewContent;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private int mHolderWidth;
	private int mLastX = 0;
	private int mLastY = 0;

	public interface OnSlideListener {
		/** status: SLIDE_STATUS_OFF, SLIDE_STATUS_START_SCROLL, SLIDE_STATUS_ON */
		public void onSlide(View view, int status);
	}

	public SlideView(Context context) {
		super(context);
		initView();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		mScroller = new Scroller(getContext());
		setOrientation(LinearLayout.HORIZONTAL);
		View.inflate(getContext(), R.layout.slide_view_merge, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		// Converts the dp width to pixels; for example, 80 dp at density 2.0 gives 160 px, the
		// limit of the scroll range.
		mHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				HOLDER_WIDTH_DP, getResources().getDisplayMetrics()));
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 收起删除按钮 */
	public void shrink() {
		// No listener call is made here, so callers that track the open row must update their own
		// state.
		if (getScrollX() != 0) {
			smoothScrollTo(0, 0);
		}
	}

	/** 由 ListViewCompat 转来的触摸事件 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stopping a running animation lets the finger take over from the row's current
			// offset.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			// Example: deltaX 5 and deltaY 3 give 5 < 6, so the move is treated as vertical and
			// ignored, though the last point below is still updated.
			if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
				break;
			}
			// Moving the finger left (negative deltaX) increases the scroll and uncovers more of
			// the holder; the clamp keeps the row between closed and fully open.
			int newScrollX = scrollX - deltaX;
			if (newScrollX < 0) {
				newScrollX = 0;
			} else if (newScrollX > mHolderWidth) {
				newScrollX = mHolderWidth;
			}
			scrollTo(newScrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 滑过一半就展开，否则收回
			int endScrollX = 0;
			// Example: with a 160 px holder, a release at scrollX 90 opens (90 > 80) and one at 80
			// closes; scrollX is the offset before this event.
			if (scrollX > mHolderWidth / 2) {
				endScrollX = mHolderWidth;
			}
			smoothScrollTo(endScrollX, 0);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, endScrollX == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
			}
			break;
		}
		// The last point is kept for every event, including ACTION_DOWN, so the first move's delta
		// is measured from the press point.
		mLastX = x;
		mLastY = y;
	}

	private void smoothScrollTo(int destX, int destY) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The duration is 3 ms per pixel of travel; for example, closing from 160 px takes 480 ms.
		mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current offset and asks for another frame until the
		// animation ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
