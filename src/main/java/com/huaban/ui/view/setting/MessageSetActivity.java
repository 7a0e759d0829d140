/*
 * Lets the user turn the new-message notification on or off. onCreate records that the page has
 * been opened, then initView reads User_Info.getMsgState to pick the icon and text and attaches
 * the click and touch listeners. Each click flips the stored state and updates the same icon and
 * text. The back key opens ContactMenuMainActivity instead of using the default back handling.
 */
package com.huaban.ui.view.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.ContactMenuMainActivity;

/**
 * 消息设置界面
 */
public class MessageSetActivity extends BaseSimpleActivity implements View.OnClickListener{
	
	private LinearLayout  newmsg;
	
	private ImageView i_newmsg, msgstateImage;
	
	private TextView newmsg_title,newmsg_text,showHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_set_main);
		savaFrist();
		initView();
	}
	
	/**
	 * 保存首次进入设置页面的判断
	 */
	private void savaFrist(){
		// Writes true under "fristToMessage" in the private "huaban" preferences on every
		// onCreate, not only the first. commit writes synchronously before the view is built.
		SharedPreferences sharedPreferences = HuabanApplication.getAppContext().getSharedPreferences("huaban", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("fristToMessage", true);
		editor.commit();
	}
	
	public void initView(){
		showHead=(TextView)findViewById(R.id.showHead);
		showHead.setText(getStr(R.string.messageSet));
		showHead.setTextSize(20);
		i_newmsg = (ImageView) findViewById(R.id.msm_image_newmsg);
		newmsg_title=(TextView)findViewById(R.id.msm_text_newmsg);
		msgstateImage = (ImageView) findViewById(R.id.msm_image_espend_a1);
		newmsg_text=(TextView)findViewById(R.id.msm_text_newmsg_detail);
		
		// The same stored state drives both the icon and the detail text, so the on and off
		// drawables and strings must stay paired.
		boolean flag = User_Info.getMsgState();
		if(flag){
			msgstateImage.setImageResource(R.drawable.mm_newmsg_on);
			newmsg_text.setText(getStr(R.string.newmsg_on));
		}else{
			msgstateImage.setImageResource(R.drawable.mm_newmsg_off);
			newmsg_text.setText(getStr(R.string.newmsg_off));
		}
		
		newmsg = (LinearLayout) findViewById(R.id.msm_ly_a1);
		newmsg.setOnClickListener(this);
		// Pressing turns the row's texts white and swaps the icon. Lifting or cancelling restores
		// the normal colors. Returning false leaves the event unconsumed so the click listener
		// still fires.
		newmsg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					newmsg_title.setTextColor(getResources().getColor(R.color.white));
					newmsg_text.setTextColor(getResources().getColor(R.color.white));
					i_newmsg.setBackgroundResource(R.drawable.mm_newmsg_white);
					break;
				case MotionEvent.ACTION_UP:
					newmsg_title.setTextColor(getResources().getColor(R.color.set_black));
					newmsg_text.setTextColor(getResources().getColor(R.color.set_gray));
					i_newmsg.setBackgroundResource(R.drawable.mm_newmsg);
					break;
				case MotionEvent.ACTION_CANCEL:
					newmsg_title.setTextColor(getResources().getColor(R.color.set_black));
					newmsg_text.setTextColor(getResources().getColor(R.color.set_gray));
					i_newmsg.setBackgroundResource(R.drawable.mm_newmsg);
					break;
				}
				
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View arg0) {
		setMessageState();
	}
	
	/**
	 * 设置消息提示
	 */
	private void setMessageState(){
		// Reads the current state, writes its opposite under "user_msgState", then shows the
		// matching icon and text. The screen therefore always reflects the value just saved.
		boolean flag = User_Info.getMsgState();
		if(flag){ // 正在开启通知
			User_Info.setValue("user_msgState", false);
			msgstateImage.setImageResource(R.drawable.mm_newmsg_off);
			newmsg_text.setText(getStr(R.string.newmsg_off));
		}else{
			User_Info.setValue("user_msgState", true);
			msgstateImage.setImageResource(R.drawable.mm_newmsg_on);
			newmsg_text.setText(getStr(R.string.newmsg_on));
		}
	}
	
	
	private String getStr(int resId){
		return getResources().getString(resId);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default handling does not run. A new
		// ContactMenuMainActivity is started instead.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent(this,ContactMenuMainActivity.class);
	        startActivity(intent);
	        return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
