/*
 * Replaces a plain run of text in a TextView with the string held in str, drawn in the text
 * colour. It claims the same width formula as the contact span (text bounds right + 45), so the
 * two spans space out alike when mixed. Drawing uses only str, the text colour and the position;
 * the stored bitmaps, background colour and mRect are kept but are not read by draw.
 */
package com.huaban.ui.view.message.widght;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.widget.TextView;

public class NormalSpan extends DynamicDrawableSpan {

	private static final String SAMPLE = "中国";

	private Rect mRect = new Rect();

	private int mBgColor;
	private int mTextColor;
	private TextView mTextView;

	private Bitmap drawableBg;
	private Bitmap drawableRight;

	private int size;
	private String str;

	public void setmNativeContact(String str) {
		// Replaces the drawn string; the width is measured again from str on the next getSize
		// call.
		this.str = str;
	}

	/**
	 * @param str
	 * @param bgColor
	 * @param textColor
	 * @param verticalAlignment
	 * @param attachedView
	 */
	public NormalSpan(String str, int bgColor,
			int textColor, int verticalAlignment, TextView attachedView) {
		super(verticalAlignment);
		mTextView = attachedView;
		this.str = str;
		// Zero colour arguments select black and white, as in the contact span.
		mBgColor = bgColor == 0 ? Color.BLACK : bgColor;
		mTextColor = textColor == 0 ? Color.WHITE : textColor;
	}

	public NormalSpan(String str,TextView attachedView) {
		this(str, 0, 0,attachedView);
	}

	/**
	 * @param str
	 * @param bgColor
	 * @param textColor
	 * @param attachedView
	 */
	public NormalSpan(String str, int bgColor,
			int textColor,TextView attachedView) {
		this(str, bgColor, textColor, 0,attachedView);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		String mText = str;
		canvas.save();
		// Baseline is moved down 8 px, 5 px further than the contact span, and the text starts at
		// the span's left edge with no padding.
		canvas.translate(x, y + 8);

		paint.setColor(mTextColor);
		// 绘制文字
		canvas.drawText(mText, 0, 0, paint);
		canvas.restore();
	}

	public Rect getmRect() {
		return mRect;
	}

	/**
	 * @return the drawableBg
	 */
	public Bitmap getDrawableBg() {
		return drawableBg;
	}

	/**
	 * @param drawableBg
	 *            the drawableBg to set
	 */
	public void setDrawableBg(Bitmap drawableBg) {
		this.drawableBg = drawableBg;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		String mText = str;
		Rect rect = new Rect();
		paint.getTextBounds(mText, 0, mText.length(), rect);
		// Width is measured from str, not from the replaced range text, so the span is sized to
		// what draw paints.
		return rect.right + 45;
	}

	
	public int getSize() {
		return size;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.style.DynamicDrawableSpan#getDrawable()
	 */
	@Override
	public Drawable getDrawable() {
		return null;
	}

	/**
	 * @return the drawableRight
	 */
	public Bitmap getDrawableRight() {
		return drawableRight;
	}

	/**
	 * @param drawableRight
	 *            the drawableRight to set
	 */
	public void setDrawableRight(Bitmap drawableRight) {
		this.drawableRight = drawableRight;
	}

}
