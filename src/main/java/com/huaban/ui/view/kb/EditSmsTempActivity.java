/*
 * Lets the user edit one SMS template passed in by the caller and returns the trimmed text
 * together with the caller's position. onCreate reads "position" and "content" from the launching
 * intent and fills the editor. An extra button inserts the NameVar token at the cursor. The back
 * key and the left icon share one exit path: it compares the trimmed text with the original and
 * either opens showDialog to ask about saving or cancels. The right button saves directly, and
 * every save writes "position" and "content" into the shared mIntent with RESULT_OK.
 */
package com.huaban.ui.view.kb;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;

/**
 * 查看短信模板内容
 */

public class EditSmsTempActivity extends BaseSimpleActivity {

	private int position = -1;
	private String content = "";

	private ImageView icBack;
	private Button icRightIcon;
	private MaxByteLengthEditText etSmsEdit;
	private Intent mIntent;
	private Button btnInsertName;
	
	/**
	 * Literal token that insertNameVar places into the message text.
	 */
	public static final String NameVar="{name}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_edit);
		Intent intent = getIntent();
		if (intent != null) {
			position = intent.getIntExtra("position", -1);
			content = intent.getStringExtra("content");
		}
		
		btnInsertName= (Button) findViewById(R.id.sms_insert_btn);
		btnInsertName.setOnClickListener(this);
		
		icBack = (ImageView) findViewById(R.id.left_icon);
		icBack.setOnClickListener(this);

		icRightIcon = (Button) findViewById(R.id.right_icon);
		icRightIcon.setOnClickListener(this);

		etSmsEdit = (MaxByteLengthEditText) findViewById(R.id.sms_input);
		etSmsEdit.setGravity(Gravity.TOP);
		etSmsEdit.setText(content);
		mIntent = new Intent();
	}

	@Override
	public void onClick(View v) {
		if (v == icBack) {
			String ret = etSmsEdit.getText().toString().trim();
			// Same exit rule as the back key: if the trimmed editor text differs from the
			// untrimmed original, the save dialog opens; otherwise the result is RESULT_CANCELED.
			if (!content.equals(ret)) {
				showDialog();
			}else{
				setResult(RESULT_CANCELED, mIntent);
				finish();
			}
		} else if (v == icRightIcon) {
			String ret = etSmsEdit.getText().toString().trim();
			// Saving needs non-blank text; otherwise a toast asks for content and nothing is
			// returned.
			if (!"".equals(ret)) {
				mIntent.putExtra("position", position);
				mIntent.putExtra("content", ret);
				setResult(RESULT_OK, mIntent);
				finish();
			} else {
				HuabanApplication
						.toast(this, "请输入内容");
			}
		}else if(v== btnInsertName){
			insertNameVar();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the left icon and is consumed; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK)// 监控/拦截/屏蔽返回键
		{
			String ret = etSmsEdit.getText().toString().trim();
			if (!content.equals(ret)) {
				showDialog();
			}else{
				setResult(RESULT_CANCELED, mIntent);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void insertNameVar(){
		// Inserts at the cursor, or at the start of a selection without replacing it; e.g. the
		// text "Hi ," with the cursor at 3 becomes "Hi {name},".
		int index = etSmsEdit.getSelectionStart();
		Editable edit = etSmsEdit.getText();
		edit.insert(index, NameVar);
	}

	/**
	 * 描述：内容已修改时弹出是否保存的确认框
	 */
	public void showDialog() {

		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		// 在代码中设置Dialog的内容
		builder.setTitle(R.string.dialog_temp_title);
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);

		LayoutInflater inflater = LayoutInflater.from(this);
		View viewlab = inflater.inflate(R.layout.sms_thread_dialog_textlab,
				null); // 加载自定义的布局文件
		TextView txt = (TextView) viewlab.findViewById(R.id.dialog_textview);
		txt.setText(R.string.dialog_temp_msg);
		builder.setContentViews(viewlab);

		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);

		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {
				// Button 0 returns the trimmed text with RESULT_OK even if it is blank, and button
				// 1 returns RESULT_CANCELED; the screen finishes after either.
				if (which == 0) {
					String ret = etSmsEdit.getText().toString().trim();
					mIntent.putExtra("position", position);
					mIntent.putExtra("content", ret);
					setResult(RESULT_OK, mIntent);
				} else if (which == 1) {
					setResult(RESULT_CANCELED, mIntent);
				}
				finish();
				return true;
			}
		});
		// 在代码中创建Dialog
		CustomAlertDialog dialog = builder.create();
		// 显示Dialog
		dialog.show();
	}
}
