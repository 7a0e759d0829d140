/*
 * Shows a layout as a top-aligned, phone-priority window added straight to the WindowManager when
 * the activity is created, and removes it when the activity is destroyed. onCreate calls
 * createView, which first runs initData to fill the window manager and layout parameters if they
 * are not set yet. It then inflates the view if needed and adds it. onDestroy relies on that same
 * view having been added, since it removes it from the same manager.
 */
package com.huaban.ui.view.callingcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.huaban.R;

/**
 * 来电浮动窗口
 */
public class FloatViewActivity extends Activity {
	/*** 用于控制FloatWindow的显示布局***/
	public WindowManager.LayoutParams inparams;
	/*** 浮动模式布局***/
	public View inview;
	/*** 创建View管理对象***/
	public WindowManager wm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createView();
	}
	
	/**
	 * 创建FloatWindow的方法，被 {oncreate }调用
	 */
	public void createView() {
		// 初始化数据，保证只初始化一次
		initData(getApplicationContext());

		// 设置默认显示的Layout
		if (inview == null) {
			inview = ((LayoutInflater) this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.call_in_newview, null);
		}
		// The window lives outside the activity's own layout, so onDestroy must remove it
		// explicitly.
		wm.addView(inview, inparams);
	}
	
	/**
	 * 初始化布局数据。都是调整窗体显示位置和大小的东东
	 * 
	 * @param context
	 */
	public void initData(Context context) {
		if (wm == null) {
			wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
		}
		if (inparams == null) {
			inparams = new WindowManager.LayoutParams();
			// The phone-priority type places this window above ordinary application windows.
			inparams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
			inparams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
			// 窗体外的触摸事件交给后面的窗体处理
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					// 全屏显示
					| WindowManager.LayoutParams.FLAG_FULLSCREEN;
			inparams.gravity = Gravity.TOP;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除浮动窗口
		wm.removeView(inview);

	}
}
