/*
 * Draws the labels stacked in equal slices of the view's height and maps a touch's y position to a
 * slice index. DOWN and MOVE highlight the slice under the finger and call the listener only when
 * the slice changes. UP and CANCEL clear the highlight. setIndexes replaces the labels and
 * redraws.
 */
package com.huaban.ui.view.message.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z bar beside the recipient list. Touching or sliding over it reports the index and text
 * of the section under the finger.
 */
public class IndexBarContacts extends View {

	public interface OnIndexChangeListener {
		void onChange(int index, String indexChar);
	}

	private String[] mIndexes = new String[0];
	private OnIndexChangeListener mListener;
	/**
	 * -1 means no slice is touched, so no label is drawn highlighted.
	 */
	private int mCurrent = -1;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexBarContacts(Context context) {
		super(context);
		init();
	}

	public IndexBarContacts(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IndexBarContacts(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setIndexes(String[] indexes) {
		// A null array becomes an empty one, so onDraw and onTouchEvent can read length without a
		// null check.
		mIndexes = indexes == null ? new String[0] : indexes;
		invalidate();
	}

	public void setOnIndexChangeListener(OnIndexChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mIndexes.length == 0) {
			return;
		}
		float itemHeight = (float) getHeight() / mIndexes.length;
		// Text size is 80% of the smaller of slice height and view width, so labels fit in both
		// directions.
		mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < mIndexes.length; i++) {
			mPaint.setColor(i == mCurrent ? Color.BLUE : Color.DKGRAY);
			// The baseline sits 20% of a slice above its bottom: with height 520 and 26 labels
			// each slice is 20 px, and label 0 is drawn at y 16.
			canvas.drawText(mIndexes[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (mIndexes.length > 0 && getHeight() > 0) {
				// With height 520 and 26 labels, y 105 gives 105 / 520 * 26 = 5.25, so index 5. A
				// y above or below the view is clamped to the first or last slice.
				int index = (int) (event.getY() / getHeight() * mIndexes.length);
				index = Math.max(0, Math.min(mIndexes.length - 1, index));
				if (index != mCurrent) {
					mCurrent = index;
					invalidate();
					if (mListener != null) {
						mListener.onChange(index, mIndexes[index]);
					}
				}
			}
			// Returning true after DOWN keeps the MOVE and UP events of the gesture coming to this
			// view.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mCurrent = -1;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
