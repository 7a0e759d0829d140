/*
 * Shows a wait dialog built from the progress_dialog layout, with an optional message line. show
 * creates the dialog, displays it and returns it, so the caller has to dismiss it.
 */
package com.huaban.ui.view.message.widght;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huaban.R;

/**
 * 等待对话框：一个转圈进度条和一行提示文字（布局 progress_dialog）。
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context, R.style.Dialog);
	}

	public static ProgressDialog show(Context context, CharSequence message) {
		return show(context, message, false);
	}

	public static ProgressDialog show(Context context, CharSequence message, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
		TextView msgView = (TextView) view.findViewById(R.id.msg);
		// A null or empty message hides the text view instead of leaving a blank line.
		if (message == null || message.length() == 0) {
			msgView.setVisibility(View.GONE);
		} else {
			msgView.setText(message);
		}
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		// A touch outside never closes it; the back key closes it only when cancelable is true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
