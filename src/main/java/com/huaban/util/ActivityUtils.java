package com.huaban.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog shown while a screen waits for the server.
 */
public class ActivityUtils {

	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Activity activity, String message) {
		cancleProgrssDialog();
		try {
			progressDialog = ProgressDialog.show(activity, null, message, true, false);
		} catch (Exception e) {
			progressDialog = null;
		}
	}

	public static void cancleProgrssDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			// the screen of the dialog is gone
		}
		progressDialog = null;
	}
}
