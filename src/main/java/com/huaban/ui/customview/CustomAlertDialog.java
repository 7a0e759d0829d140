/*
 * Builds a themed dialog with an optional title and icon, a middle area holding caller-supplied
 * views, and optional positive and negative buttons. Builder calls fill the title and content
 * right away in views made by init, but title, button and icon flags wait until create runs
 * updateDisplay. Both buttons go through the OnDialogClickListener, whose return value decides
 * whether the dialog closes; without a listener only the negative button closes it. Dismissing
 * empties the middle area.
 */
package com.huaban.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huaban.R;

public class CustomAlertDialog extends Dialog {

	public static final String TAG = CustomAlertDialog.class
			.getSimpleName();

	private View mTitleGroup = null;
	private TextView mTitleText = null;
	private ViewGroup mMiddleContentGroup = null;
	private View mMiddleContent = null;
	private View mBottomGroup = null;
	private Button mPositiveBtn = null;
	private Button mNegetiveBtn = null;

	private boolean mNeedPositiveBtn = false;
	private boolean mNeedNegetiveBtn = false;
	private boolean mNeedTitle = true;
	/**
	 * False until setIcon is called, which leaves the icon hidden and the title centred.
	 */
	private boolean mIcon ;
	private ImageView iconView;
	private ImageView footDriverView;
	private ImageView btnDriverView;
	private int icon_resourceId ;

	private OnDialogClickListener mListener = null;

	public static final int DIALOG_BUTTON_POSITIVE = 0;
	public static final int DIALOG_BUTTON_NEGETIVE = 1;

	/**
	 * Setters forward to the dialog and return this; the modify methods return nothing and change
	 * the dialog's views directly, before or after create.
	 */
	public static class Builder {

		private CustomAlertDialog mDialog = null;

		public Builder(Context context) {
			mDialog = new CustomAlertDialog(context, R.style.NoTitleDialog);
		}

		public Builder setPositiveButton(boolean isNeed) {
			mDialog.addPositiveButton(isNeed);
			return this;
		}

		public Builder setNegetiveButton(boolean isNeed) {
			mDialog.addNegetiveButton(isNeed);
			return this;
		}

		public Builder needTitle(boolean isNeed) {
			mDialog.needTitle(isNeed);
			return this;
		}

		public Builder setTitle(String title) {
			mDialog.addDialogTitle(title);
			return this;
		}

		public Builder setTitle(int resId) {
			mDialog.addDialogTitle(resId);
			return this;
		}
		
		public Builder setIcon(boolean  mIcon,int resId){
			mDialog.setIcon(mIcon,resId);
			return this;
		}

		public Builder setContentViews(View v) {
			mDialog.addContent(v);
			return this;
		}

		public Builder setContentViews(View v,
				ViewGroup.LayoutParams params) {
			mDialog.addContent(v, params);
			return this;
		}

		public Builder setContentViews(int layoutRes) {
			mDialog.addContent(layoutRes);
			return this;
		}

		public Builder setDialogOnClickListener(
				OnDialogClickListener listener) {
			mDialog.setOnDialogClickListener(listener);
			return this;
		}

		/**
		 * Applies the stored flags once; later flag changes need another updateDisplay call.
		 */
		public CustomAlertDialog create() {
			mDialog.updateDisplay();
			return mDialog;
		}
		
		
		public void modifyPositiveBtnName(String btnName){
			mDialog.mPositiveBtn.setText(btnName);
		}
		
		
		public void modifyNegetiveBtnName(String btnName){
			mDialog.mNegetiveBtn.setText(btnName);
		}
		
		public void modifyNegetiveBtnTextSize(Float resId){
			mDialog.mNegetiveBtn.setTextSize(resId);
		}
		
		public void modifyPositiveBtnTextSize(Float resId){
			mDialog.mPositiveBtn.setTextSize(resId);
		}
		
		public void modifyTitleTextSize(int resId){
			mDialog.moidfyDialogTitleTextSize(resId);
		}
		
		public void modifyTitleBg(int resId){
			mDialog.modifyTitleBg(resId);
		}
	}

	private CustomAlertDialog(Context context) {
		super(context);
	}

	/**
	 * Used by the Builder, and the only constructor that inflates the base layout and attaches the
	 * button handler.
	 */
	private CustomAlertDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	@SuppressWarnings("deprecation")
	private CustomAlertDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private void init() {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.contact_dialog_base, null);
		setContentView(v);
		mTitleGroup = findViewById(R.id.contact_dialog_title);
		mTitleText = (TextView) findViewById(R.id.contact_dialog_title_text);
		iconView = (ImageView) findViewById(R.id.dialog_ico);
		footDriverView = (ImageView) findViewById(R.id.foot_driver_line);
		btnDriverView = (ImageView) findViewById(R.id.btn_driver_line);
		mMiddleContentGroup = (ViewGroup) findViewById(R.id.contact_dialog_middle_content);
		mBottomGroup = findViewById(R.id.contact_dialog_buttons);
		mPositiveBtn = (Button) findViewById(R.id.contact_dialog_button_positive);
		mNegetiveBtn = (Button) findViewById(R.id.contact_dialog_button_negetive);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int which = DIALOG_BUTTON_POSITIVE;
				if (v.getId() == R.id.contact_dialog_button_positive) {
					which = DIALOG_BUTTON_POSITIVE;
				} else {
					which = DIALOG_BUTTON_NEGETIVE;
				}

				// A listener returning false keeps the dialog open for either button, returning
				// before the negative check below; returning true dismisses here, and for the
				// negative button the check below dismisses as well.
				if (mListener != null) {
					if (!mListener.onDialogClick(which, mMiddleContent)) {
						return;
					}
					dismiss();
				}


				// Reached with no listener, or after a listener returned true; e.g. with no
				// listener a negative press closes the dialog and a positive press does nothing.
				if (which == DIALOG_BUTTON_NEGETIVE) {
					Log.i(TAG, "cancel dialog , do nothing.");
					dismiss();
				}

			}
		};

		mPositiveBtn.setOnClickListener(listener);
		mNegetiveBtn.setOnClickListener(listener);
	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		mListener = listener;
	}

	public void needTitle(boolean needTitle) {
		mNeedTitle = needTitle;
	}

	public void addDialogTitle(String title) {
		mTitleText.setText(title);
	}
	
	public void moidfyDialogTitleTextSize(int resId){
		// The dimension resource is resolved to a pixel float before being passed to setTextSize.
		float f = getContext().getResources().getDimension(resId);
		mTitleText.setTextSize(f);
	}

	public void addDialogTitle(int resId) {

		String title = getContext().getResources().getString(resId);
		Log.i(TAG, "title : " + title);
		addDialogTitle(title);
	}

	public void addPositiveButton(boolean isNeed) {
		mNeedPositiveBtn = isNeed;
	}

	public void addNegetiveButton(boolean isNeed) {
		mNeedNegetiveBtn = isNeed;
	}
	
	public void setIcon(boolean mIcon,int resId){
		this.mIcon = mIcon ;
		icon_resourceId = resId;
	}

	/**
	 * Appends rather than replaces: several calls stack views while mMiddleContent remembers the
	 * last; a null view resets that reference and adds nothing.
	 */
	public void addContent(View view) {
		mMiddleContent = view;
		if (view != null) {
			mMiddleContentGroup.addView(view);
		}
	}

	public void addContent(View view, ViewGroup.LayoutParams params) {
		mMiddleContent = view;
		if (view != null) {
			mMiddleContentGroup.addView(view, params);
		}
	}

	public void addContent(int layoutId) {
		// Inflating with no parent means the layout's root layout attributes are dropped.
		View v = LayoutInflater.from(getContext()).inflate(layoutId, null);
		addContent(v);
	}

	/**
	 * Title and buttons are hidden here but not shown again, so turning a flag back on after
	 * create does not bring them back.
	 */
	public void updateDisplay() {
		if (!mNeedTitle) {
			mTitleGroup.setVisibility(View.GONE);
		}

		if (!mNeedPositiveBtn) {
			mPositiveBtn.setVisibility(View.GONE);
		}

		if (!mNeedNegetiveBtn) {
			mNegetiveBtn.setVisibility(View.GONE);
		}

		// Example with only the negative button: the positive one is GONE, the divider between
		// buttons is GONE, the divider above the bar stays VISIBLE, and the bar keeps its layout
		// visibility; no buttons hides the bar and both dividers.
		if (!mNeedNegetiveBtn && !mNeedPositiveBtn) {
			mBottomGroup.setVisibility(View.GONE);
			footDriverView.setVisibility(View.GONE);
			btnDriverView.setVisibility(View.GONE);
		} else if (mNeedNegetiveBtn && mNeedPositiveBtn) {
			mBottomGroup.setVisibility(View.VISIBLE);
			footDriverView.setVisibility(View.VISIBLE);
			btnDriverView.setVisibility(View.VISIBLE);
		} else {
			btnDriverView.setVisibility(View.GONE);
			footDriverView.setVisibility(View.VISIBLE);
		}
		
		if(!mIcon){
			iconView.setVisibility(View.GONE);
			// Without an icon the title gets fill-parent params with centre gravity so it is
			// centred across the title bar.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.FILL_PARENT);
	        lp.gravity = Gravity.CENTER;
			mTitleText.setLayoutParams(lp);
			mTitleText.setGravity(Gravity.CENTER);
		}else{
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(icon_resourceId);
		}

	}
	
	public void modifyTitleBg(int resId){
		mTitleGroup.setBackgroundResource(resId);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The middle area is emptied after dismissal, so showing this dialog again needs fresh
		// content through addContent.
		mMiddleContentGroup.removeAllViews();
	}

	public interface OnDialogClickListener {
		/**
		 * @param which
		 *            DIALOG_BUTTON_POSITIVE or DIALOG_BUTTON_NEGETIVE
		 * @return true if dismiss dialog, else do not dismiss.
		 */
		public boolean onDialogClick(int which, View currentShowContent);

	}

}
