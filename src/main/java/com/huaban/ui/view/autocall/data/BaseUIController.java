package com.huaban.ui.view.autocall.data;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.ui.view.message.widght.ProgressDialog;

public class BaseUIController {
	/**
	 * One dialog is shared by all callers. It is built on the first showProgress call with that
	 * Activity and message, and later calls only re-show it, ignoring their arguments.
	 */
	private static ProgressDialog progressDialog;
	
	public static void toast(Context context, String tipStr) {
		Toast toast = Toast.makeText(context, tipStr, Toast.LENGTH_LONG);
		toast.show();
	}
	
	public static void showProgress(Activity context){
		try {
			if(progressDialog ==null){
				progressDialog = ProgressDialog.show(context, context.getString(R.string.sms_proing_data), true);
			}else{
				progressDialog.show();
			}
		} catch (Exception e) {
		}
		
	}
	
	public static void showProgress(Activity context, String msg){
		try {
			if(progressDialog ==null){
				progressDialog = ProgressDialog.show(context, msg, true);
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
