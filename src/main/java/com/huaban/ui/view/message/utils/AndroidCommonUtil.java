package com.huaban.ui.view.message.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.inputmethod.InputMethodManager;
import android.text.ClipboardManager;
import android.widget.EditText;

import com.huaban.ui.view.BaseSimpleActivity;

/**
 * Small helpers around the clipboard and the soft keyboard.
 */
public class AndroidCommonUtil {

	/**
	 * Puts the text on the system clipboard.
	 */
	public static void copyToSysClipboard(BaseSimpleActivity activity, String text) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}

	/**
	 * Hides the soft keyboard opened for the edit box.
	 */
	public static void hideInputMethod(ContextWrapper context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && editText != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Shows the soft keyboard when hidden and hides it when shown.
	 */
	public static void switchInputMethod(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
