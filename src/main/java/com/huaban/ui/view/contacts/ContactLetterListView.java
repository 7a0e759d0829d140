/*
 * Draws a vertical index bar of 27 labels, "#" then A to Z, each in an equal slice of the view's
 * height. Touching or dragging picks the label under the finger, highlights it and reports it to
 * the listener once per change. Lifting or cancelling clears the highlight and the dark
 * background.
 */
package com.huaban.ui.view.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人右侧字母索引栏；字母与 ChineseToPinyin.getPinYinFirstChar 给出的首字母一致（A-Z，其它为 #）。
 */
public class ContactLetterListView extends View {

	/**
	 * May be null; touches then only change the drawing.
	 */
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Both drawing and hit testing use the length and order of this array, top to bottom.
	 */
	public static String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	/**
	 * -1 means no label is highlighted.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private boolean showBkg = false;

	public ContactLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ContactLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactLetterListView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBkg) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Integer division: a height of 560 gives slots of 20 px, and the 20 px left over stay
		// blank at the bottom.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// Text is 80% of the slot height, which leaves a gap between labels.
			paint.setTextSize(singleHeight * 0.8f);
			paint.setAntiAlias(true);
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// y is the text baseline at the bottom of slot i, so with 20 px slots "#" sits at 20
			// and "A" at 40.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// reset clears every paint setting, which is why color, typeface, size and
			// anti-aliasing are set again for each label.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// Maps y proportionally over the whole height: y = 100 on a 540 px view gives (int)(100 /
		// 540 * 27) = 5, that is "E". Touches outside the view give indices outside the range, and
		// the check below drops them.
		final int c = (int) (y / getHeight() * letters.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			showBkg = true;
			// The listener fires only when the index changes, so dragging within one label reports
			// it once.
			if (oldChoose != c && c >= 0 && c < letters.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				choose = c;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBkg = false;
			choose = -1;
			invalidate();
			break;
		}
		// Claims every event, so the later ACTION_UP or ACTION_CANCEL that clears the highlight
		// also reaches this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
