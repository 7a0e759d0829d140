/*
 * Displays the text passed in the "desc" extra in one TextView; the back icon finishes the
 * activity.
 */
package com.huaban.ui.view.kb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;

/**
 * 名称：KbDescActivity 描述：描述 页面
 */
public class KbDescActivity extends KbBaseActivity implements View.OnClickListener {

	private ImageView icBack;

	private TextView contentDescTV;

	private String desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_record);
		// 返回
		icBack = (ImageView) findViewById(R.id.left_icon);
		icBack.setOnClickListener(this);

		contentDescTV = (TextView) findViewById(R.id.tv_content_desc);

		Intent intent = getIntent();
		if (intent != null) {
			desc = intent.getStringExtra("desc");
		}
		// A null or empty extra leaves whatever text the layout defines.
		if (desc != null && !"".equals(desc)) {
			contentDescTV.setText(desc);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == icBack) {
			finish();
		}
	}

}
