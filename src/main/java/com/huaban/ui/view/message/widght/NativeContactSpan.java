/*
 * Draws a contact's tag text as a self-drawn box inside a TextView, in place of a drawable. The
 * text comes from the contact's getStringTag and is stored in mText, which both getSize and draw
 * measure, so the width reported to layout matches what is painted. Each draw also records the box
 * position in the TextView's coordinates in mRect, so touch handling can look it up through
 * getmRect. A background bitmap is optional, but the right-hand bitmap is drawn on every pass, so
 * setDrawableRight must be called before the span is shown.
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

import com.huaban.ui.view.message.bean.NativeContact;

public class NativeContactSpan extends DynamicDrawableSpan {

	/**
	 * Fixed sample used only to measure a full glyph height, so the box keeps the same height
	 * whatever the tag text is.
	 */
	private static final String SAMPLE = "中国";

	private Rect mRect = new Rect();

	private int mBgColor;
	private int mTextColor;
	private TextView mTextView;
	private NativeContact mNativeContact;

	private Bitmap drawableBg;
	private Bitmap drawableRight;

	private String mText;
	
	private int size;

	public NativeContact getmNativeContact() {
		return mNativeContact;
	}

	public void setmNativeContact(NativeContact mNativeContact) {
		this.mNativeContact = mNativeContact;
		// mText is cached, so a new contact only changes what is drawn and measured after this
		// call.
		mText = mNativeContact.getStringTag();
	}

	/**
	 * @param pNativeContact
	 * @param bgColor
	 * @param textColor
	 * @param verticalAlignment
	 * @param attachedView
	 */
	public NativeContactSpan(NativeContact pNativeContact, int bgColor,
			int textColor, int verticalAlignment, TextView attachedView) {
		super(verticalAlignment);
		mTextView = attachedView;
		mNativeContact = pNativeContact;
		// A colour of 0 means "use the default", so fully transparent black cannot be picked
		// through these constructors.
		mBgColor = bgColor == 0 ? Color.BLACK : bgColor;
		mTextColor = textColor == 0 ? Color.WHITE : textColor;
		mText = mNativeContact.getStringTag();
	}

	public NativeContactSpan(NativeContact pNativeContact,TextView attachedView) {
		// Passes 0 for both colours, which selects black and white in the main constructor.
		this(pNativeContact, 0, 0,attachedView);
	}

	/**
	 * @param pNativeContact
	 * @param bgColor
	 * @param textColor
	 * @param attachedView
	 */
	public NativeContactSpan(NativeContact pNativeContact, int bgColor,
			int textColor,TextView attachedView) {
		// Vertical alignment 0 is DynamicDrawableSpan.ALIGN_BOTTOM.
		this(pNativeContact, bgColor, textColor, 0,attachedView);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		canvas.save();
		Rect rect = new Rect();// 背景方框大小
		Rect rect1 = new Rect();// 文字尺寸

		// Local origin becomes the text baseline plus 3 px, so every rectangle below is relative
		// to that point.
		canvas.translate(x, y + 3);
		paint.getTextBounds(mText, 0, mText.length(), rect);
		paint.getTextBounds(SAMPLE, 0, SAMPLE.length(), rect1);
		// Horizontal extent comes from the tag text, vertical extent from the sample plus 10 px
		// padding, and 42 px is added on the right for the icon; for example text bounds 0..60
		// give a box from 0 to 102.
		rect.set(rect.left, rect1.top - 10, rect.right + 42, rect1.bottom + 10);
		// 设置整个View + 字体的点击区域
		mRect.set(
				(int) (rect.left + x+mTextView.getPaddingLeft()),
				(int) (y + 3  + (rect1.top - 10)+mTextView.getPaddingTop()),
				(int) (rect.right + x +mTextView.getPaddingLeft()),
				(int) (y + 3  + (rect1.bottom + 10)+mTextView.getPaddingTop()));

		// 绘制背景
		if (drawableBg == null) {
			paint.setColor(Color.parseColor("#b8dce8"));
			canvas.drawRect(rect, paint);
		} else {
			canvas.drawBitmap(drawableBg, null, rect, null);
		}
		paint.setColor(mTextColor);
		// 绘制文字
		canvas.drawText(mText, 10, 0, paint);
		// 绘制图片
		int top2 = rect.top + (rect.bottom - rect.top) / 2 - 10;
		canvas.drawBitmap(drawableRight, null, new Rect(rect.right - 26,
				top2 + 3, rect.right - 11, top2 + 18), null);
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
		Rect rect = new Rect();
		paint.getTextBounds(mText, 0, mText.length(), rect);
		// Three pixels wider than the drawn box (text right + 42), which leaves a small gap before
		// the next character; fm is not changed, so line height stays whatever the paint gives.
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
		// Returns no drawable because draw and getSize are both overridden, so the superclass
		// drawable path is never reached.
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

	/**
	 * @return the mText
	 */
	public String getText() {
		return mText;
	}
	
	public int getLength() {
		return mText.length();
	}

}
