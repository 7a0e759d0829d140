/*
 * Sends a text message to one number, either typed freely or built from a stored template.
 * onCreate reads the number and name extras, loads the templates from KbSmsDao, drops those whose
 * isCanShow is false and binds the rest to SendSmsAdapter. Tapping a template selects it and
 * copies it into the editor, with {name} replaced. The right icon checks the number, the
 * connection flag and the content, then sends the trimmed editor text through SmsUtil.sendIMSMS.
 */
package com.huaban.ui.view.kb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.provider.dao.KbSmsDao;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.kb.adapter.KbSmsItem;
import com.huaban.ui.view.kb.adapter.SendSmsAdapter;
import com.huaban.ui.view.message.dbhelper.SmsHelper;
import com.huaban.ui.view.message.utils.SmsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 名 称：KbSendSmsActivity.java
 * </p>
 * <p>
 * 描 述：发送短信
 * </p>
 */
public class KbSendSmsActivity extends KbBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView opertaListView;
	private SendSmsAdapter smsAdapter;
	private ImageView icBack;
	private TextView ivRightIcon;
	private List<KbSmsItem> smsData;

	/**
	 * Passed to SendSmsAdapter.
	 */
	private Handler mHandler = new Handler();

	private String sms_content;
	private MaxByteLengthEditText etSmsNew;

	/**
	 * getStringExtra returns null for a missing extra, which is why later code checks these values
	 * for null.
	 */
	private String currentNumber = "";
	private String currentName = "";

	private KbSmsItem selectSmsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_sms);

		Intent intent = getIntent();
		if (intent != null) {
			currentNumber = intent.getStringExtra("number");
			currentName = intent.getStringExtra("name");
		}

		smsData = KbSmsDao.getInstance(HuabanApplication.getInstance())
				.querySms();

		// Items are removed in place. i-- re-checks the item that shifts into the freed slot: if
		// items 2 and 3 are both hidden, removing 2 moves 3 to index 2, and i-- followed by i++
		// visits index 2 again.
		for (int i = 0; i < smsData.size(); i++) {
			KbSmsItem sms = smsData.get(i);
			if (!sms.isCanShow()) {
				smsData.remove(i);
				i--;
			}
		}
		opertaListView = (ListView) findViewById(R.id.contact_operta_listview);
		smsAdapter = new SendSmsAdapter(this,
				R.layout.kb_send_sms_list_view_item, mHandler, smsData);
		opertaListView.setAdapter(smsAdapter);
		opertaListView.setOnItemClickListener(this);

		icBack = (ImageView) findViewById(R.id.left_icon);
		icBack.setOnClickListener(this);

		ivRightIcon = (TextView) findViewById(R.id.right_icon);
		ivRightIcon.setOnClickListener(this);

		etSmsNew = (MaxByteLengthEditText) findViewById(R.id.et_sms_new);
		etSmsNew.setGravity(Gravity.TOP);

	}

	@Override
	public void onClick(View v) {
		if (v == icBack) {
			finish();
		} else if (v == ivRightIcon) {
			// Checks run in order: number, then connection state, then content. Each failure shows
			// its own toast and sends nothing.
			if (currentNumber != null && !"".equals(currentNumber)) {
				List<String> phoneNumbers = new ArrayList<String>();
				phoneNumbers.add(currentNumber);
				if (!User_Info.USER_CONNECT_STATE) {
					HuabanApplication.toast(this, "网络不给力");
				} else {
					sms_content = etSmsNew.getText().toString().trim();
					if (sms_content != null && !"".equals(sms_content)) {

						// 发送信息
						long date = System.currentTimeMillis();
						// The thread id is looked up by number so the message is filed with that
						// contact's conversation.
						long thread_id = SmsHelper.queryThreadId(this,
								currentNumber);
						long orgid = 0;
						long toUserId = 0;
						int ret = SmsUtil.sendIMSMS(HuabanApplication
								.getInstance(), currentName, sms_content,
								currentNumber, thread_id, date, orgid,
								toUserId);
						// sendIMSMS returns 0 on success; any other value shows the failure toast.
						if (ret == 0) {

							HuabanApplication.toast(this, "短信已发送");
						} else {
							HuabanApplication.toast(this, "短信发送失败");
						}

					} else {
						HuabanApplication.toast(this, "请输入短信内容");
					}

				}

			} else {
				HuabanApplication.toast(this, "号码为空，发送失败");
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clearing every flag first leaves exactly one template selected.
		for (KbSmsItem item : smsData) {
			item.setSelected(false);
		}
		selectSmsInfo = (KbSmsItem) parent.getItemAtPosition(position);
		selectSmsInfo.setSelected(true);
		smsAdapter.notifyDataSetChanged();

		// Every "{name}" is replaced, with "" when there is no name. For example, "Hi {name}" with
		// name "A" becomes "Hi A". The editor text is overwritten.
		sms_content = selectSmsInfo.content.replace("{name}",
				currentName != null ? currentName : "");

		// Item clicks already arrive on the main thread, so runOnUiThread runs this at once.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				etSmsNew.setText(sms_content);
			}
		});
	}
}
