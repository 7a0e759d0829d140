package com.huaban.ui.view.autocall.data;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.ui.view.message.widght.ProgressDialog;

public class BaseUIController {
	/**
	 * One dialog is shared by all callers. It is built on the first showProgress call with that
	 * Activity and message, and later calls only re-show it, ignoring their arguments, except that
	 * a call with a different Activity builds it again.
	 */
	private static ProgressDialog progressDialog;
	/** The Activity the shared dialog was built with. */
	private static Activity progressOwner;
	
	public static void toast(Context context, String tipStr) {
		Toast toast = Toast.makeText(context, tipStr, Toast.LENGTH_LONG);
		toast.show();
	}
	
	public static void showProgress(Activity context){
		try {
			if(progressDialog ==null || progressOwner != context){
				progressDialog = ProgressDialog.show(context, context.getString(R.string.sms_proing_data), true);
				progressOwner = context;
			}else{
				progressDialog.show();
			}
		} catch (Exception e) {
		}
		
	}
	
	public static void showProgress(Activity context, String msg){
		try {
			if(progressDialog ==null || progressOwner != context){
				progressDialog = ProgressDialog.show(context, msg, true);
				progressOwner = context;
			}else{
				progressDialog.show();
			}
		} catch (Exception e) {
		}
		
	}
	
	public static void dismissProgress(){
		try {
			if(progressDialog != null){
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		
	}
}
