/*
 * Lets the user pick a stored follow-up description or type one, and hands the trimmed text back.
 * onCreate loads descriptions from KbDescDao, drops those not marked showable and lists the rest.
 * A click on the list marks a single item selected and copies its content into the editor. Leaving
 * by the left icon or the back key returns RESULT_OK with the editor text under "desc", even when
 * that text is empty.
 */
package com.huaban.ui.view.kb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.huaban.R;
import com.huaban.provider.dao.KbDescDao;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.kb.adapter.KbCallDescItem;
import com.huaban.ui.view.kb.adapter.SelectDescAdapter;

import java.util.List;

/**
 * 跟进描述界面
 */

public class FollowUpDescActivity extends BaseSimpleActivity implements
		AdapterView.OnItemClickListener {

	private Handler mHandler = new Handler();
	private ListView opertaListView;
	private SelectDescAdapter selectDescAdapter;
	private List<KbCallDescItem> selectDescDatas;
	private KbCallDescItem selectDescInfo;
	private MaxByteLengthEditText etDescNew;
	private ImageView icBack;
	private ImageView ivRightIcon;
	private Intent mIntent;
	private String descContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followup_desc);
		Intent intent = getIntent();
		if (intent != null) {
			descContent = intent.getStringExtra("desc");
		}

		selectDescDatas = KbDescDao
				.getInstance(HuabanApplication.getInstance()).queryDesc();

		// 去掉不可显示的描述
		for (int i = 0; i < selectDescDatas.size(); i++) {
			// Removing an item shifts later items left, so i is stepped back to check the item
			// that moved into slot i; e.g. when the first two items are hidden, both are removed
			// before i passes 0.
			if (!selectDescDatas.get(i).isCanShow()) {
				selectDescDatas.remove(i);
				i--;
			}
		}
		opertaListView = (ListView) findViewById(R.id.contact_operta_listview);

		selectDescAdapter = new SelectDescAdapter(this,
				R.layout.kb_select_desc_list_view_item, mHandler,
				selectDescDatas);

		opertaListView.setAdapter(selectDescAdapter);
		opertaListView.setOnItemClickListener(this);

		icBack = (ImageView) findViewById(R.id.left_icon);
		icBack.setOnClickListener(this);
		
		ivRightIcon= (ImageView) findViewById(R.id.right_icon);
		ivRightIcon.setOnClickListener(this);
		
		etDescNew = (MaxByteLengthEditText) findViewById(R.id.et_desc_new);
		etDescNew.setGravity(Gravity.TOP);
		etDescNew.setText(descContent);
		mIntent = new Intent();

	}

	@Override
	public void onClick(View v) {
		if (v == icBack) {
			String ret = etDescNew.getText().toString().trim();
			// The text is only trimmed, with no blank check, and RESULT_OK is set even when
			// nothing changed.
			mIntent.putExtra("desc", ret);
			setResult(RESULT_OK, mIntent);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)// 监控/拦截/屏蔽返回键
		{
			String ret = etDescNew.getText().toString().trim();
			mIntent.putExtra("desc", ret);
			setResult(RESULT_OK, mIntent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clearing every flag first leaves only the clicked item selected after the adapter
		// refresh.
		for (KbCallDescItem localDescInfo : selectDescDatas) {
			localDescInfo.setSelected(false);
		}
		selectDescInfo = (KbCallDescItem) parent.getItemAtPosition(position);
		selectDescInfo.setSelected(true);
		selectDescAdapter.notifyDataSetChanged();
		// onItemClick already runs on the main thread, so the text is set immediately.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				etDescNew.setText(selectDescInfo.content);
			}
		});

	}
}
