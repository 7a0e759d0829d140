/*
 * Manages two editable lists of short texts, the forget entries and the SMS templates, stored
 * through AutocallHelper. Both lists share one ListView: the selected tab decides which adapter it
 * shows. Each add or delete does the same thing. It shows a progress dialog, writes on a new
 * thread, re-reads the whole list, then gives it to the adapter and hides the dialog on the UI
 * thread. The adapters report deletes as messages to MainHandler, with the row position in arg1.
 * Pressing back with unsaved text in either input asks whether to save it before the screen
 * closes.
 */
package com.huaban.ui.view.autocall;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.provider.db.AutocallHelper;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.customview.CustomAlertDialog.OnDialogClickListener;
import com.huaban.ui.view.autocall.adapter.AutoCallSettingForgetAdapter;
import com.huaban.ui.view.autocall.adapter.AutoCallSettingSmsAdapter;
import com.huaban.ui.view.autocall.data.BaseUIController;
import com.huaban.ui.view.autocall.data.bean.AutocallForgetItem;
import com.huaban.ui.view.autocall.data.bean.AutocallSmsItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信设置(短信和爽约的增删查)
 */
public class AutocallSettingActivity extends Activity implements OnClickListener {

	/**
	 * Message codes the adapters send to mainHandler; arg1 holds the list position of the row to
	 * delete.
	 */
	public static final int MSG_DEL_FORGET = 3;
	public static final int MSG_DEL_SMS = 4;

	/**
	 * Placeholder text that insertNameVar puts into the SMS input at the cursor.
	 */
	public static final String NameVar = "(name)";

	/**
	 * Values that tabChange writes to currentType when the tab switches.
	 */
	private static final int TYPE_FORGET = 1;
	private static final int TYPE_SMS = 2;

	private TextView forget_btn;// 爽约标签
	private TextView sms_btn;// 短信
	private ListView record_listview;

	private ImageView sms_add_icon;

	private ImageView forget_add_icon;

	private RelativeLayout sms_input_layout;
	private LinearLayout forget_input_layout;
	private EditText forget_input;
	private EditText sms_input;
	private Button sms_insert_btn;
	// Handler
	private MainHandler mainHandler;

	private BaseUIController uiCOntroller;

	/**
	 * Both lists are replaced wholesale by background threads with fresh query results. The delete
	 * methods index into them, so they must match the rows the adapters show.
	 */
	private List<AutocallSmsItem> smsData = new ArrayList<AutocallSmsItem>();
	private List<AutocallForgetItem> forgetData = new ArrayList<AutocallForgetItem>();

	private AutoCallSettingForgetAdapter forgetAdapter;
	private AutoCallSettingSmsAdapter smsAdapter;

	/**
	 * Starts on the forget tab, which matches the state initViewSet builds.
	 */
	private int currentType = TYPE_FORGET;

	private TextView tip_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_autocallsetting);

		// The handler must exist before initView, because both adapter constructors receive it.
		// Created here on the main thread, it handles the adapters' delete messages on the UI
		// thread.
		uiCOntroller = new BaseUIController();

		mainHandler = new MainHandler();

		// Order matters: initView finds the views and builds the adapters, initViewSet and
		// initViewEvent use those objects, and initViewData fills the adapters.
		initView();
		initViewSet();
		initViewEvent();
		initViewData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		forget_btn = (TextView) findViewById(R.id.forget_btn);
		sms_btn = (TextView) findViewById(R.id.sms_btn);
		forget_input_layout = (LinearLayout) findViewById(R.id.forget_input_layout);
		forget_input = (EditText) findViewById(R.id.forget_input);
		forget_add_icon = (ImageView) findViewById(R.id.forget_add_icon);
		sms_input_layout = (RelativeLayout) findViewById(R.id.sms_input_layout);
		sms_input = (EditText) findViewById(R.id.sms_input);
		sms_add_icon = (ImageView) findViewById(R.id.sms_add_icon);
		sms_insert_btn = (Button) findViewById(R.id.sms_insert_btn);
		record_listview = (ListView) findViewById(R.id.record_listview);
		forgetAdapter = new AutoCallSettingForgetAdapter(this,
				R.layout.autocall_setting_forgetlistview_item, mainHandler);
		smsAdapter = new AutoCallSettingSmsAdapter(this,
				R.layout.autocall_setting_smslistview_item, mainHandler);
		tip_tv = (TextView) findViewById(R.id.tip_tv);
	}

	private void initViewSet() {
		// Repeats the forget branch of tabChange, so the screen opens with that tab selected.
		forget_btn.setBackgroundResource(R.drawable.autocall_typebtn_pressed);
		forget_btn.setTextColor(Color.rgb(255, 255, 255));
		forget_input_layout.setVisibility(View.VISIBLE);
		tip_tv.setVisibility(View.VISIBLE);
		sms_input_layout.setVisibility(View.GONE);
		record_listview.setAdapter(forgetAdapter);
	}

	private void initViewEvent() {
		forget_btn.setOnClickListener(this);
		sms_btn.setOnClickListener(this);
		forget_add_icon.setOnClickListener(this);
		sms_add_icon.setOnClickListener(this);
		sms_insert_btn.setOnClickListener(this);
	}

	private void initViewData() {
		showProgress();
		// Both queries run on one worker thread. The adapters are only touched afterwards, inside
		// runOnUiThread.
		new Thread() {
			public void run() {
				forgetData = AutocallHelper
						.getInstance(getApplicationContext()).queryForget();
				smsData = AutocallHelper.getInstance(getApplicationContext())
						.querySms();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						forgetAdapter.setData(forgetData);
						smsAdapter.setData(smsData);
						dismissProgress();
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_btn:
			tabChange(v.getId());
			break;
		case R.id.sms_btn:
			tabChange(v.getId());
			break;
		case R.id.forget_add_icon:
			addForget();
			break;
		case R.id.sms_add_icon:
			addSms();
			break;
		case R.id.sms_insert_btn:
			insertNameVar();
			break;
		}
	}

	private void addSms() {
		final String smsStr = sms_input.getText().toString();
		if (TextUtils.isEmpty(smsStr)) {
			toast("请输入内容");
		} else {
			// The input is cleared before the thread starts, and the text is kept in smsStr. A
			// back press during the insert then sees an empty field and does not offer to save the
			// same text twice.
			sms_input.setText("");
			showProgress();
			new Thread() {
				public void run() {
					// 插入
					AutocallHelper.getInstance(getApplicationContext())
							.insertSms(smsStr);
					// Re-reads the full list from storage instead of appending locally, so the
					// adapter shows what was actually stored.
					smsData = AutocallHelper.getInstance(
							getApplicationContext()).querySms();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							smsAdapter.setData(smsData);
							dismissProgress();
						}
					});
				}
			}.start();
		}
	}

	private void delSms(int position) {
		// Positions come from handler messages, so they may be stale. Out-of-range values are
		// ignored without any feedback.
		if (position >= 0 && position < smsData.size()) {
			// The item is taken on the UI thread before the worker starts, because smsData may be
			// replaced by another worker while this one runs.
			final AutocallSmsItem autocallSmsItem = smsData.get(position);
			showProgress();
			new Thread() {
				public void run() {
					// 删除
					AutocallHelper.getInstance(getApplicationContext())
							.deleteSms(autocallSmsItem);
					smsData = AutocallHelper.getInstance(
							getApplicationContext()).querySms();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							smsAdapter.setData(smsData);
							dismissProgress();
						}
					});
				}
			}.start();
		}
	}

	private void addForget() {
		final String forgetStr = forget_input.getText().toString();
		if (TextUtils.isEmpty(forgetStr)) {
			toast("请输入内容");
		} else {
			// Same reason as in addSms: clearing now keeps the back-key check from re-saving text
			// that is already being inserted.
			forget_input.setText("");
			showProgress();
			new Thread() {
				public void run() {
					// 插入
					AutocallHelper.getInstance(getApplicationContext())
							.insertForget(forgetStr);
					forgetData = AutocallHelper.getInstance(
							getApplicationContext()).queryForget();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							forgetAdapter.setData(forgetData);
							dismissProgress();
						}
					});
				}
			}.start();
		}
	}

	private void delForget(int position) {
		// Same bounds rule as delSms: any position outside zero to size minus one does nothing.
		if (position >= 0 && position < forgetData.size()) {
			// The item is read before the thread starts, so the delete targets the row the user
			// saw.
			final AutocallForgetItem autocallForgetItem = forgetData
					.get(position);
			showProgress();
			new Thread() {
				public void run() {
					// 删除
					AutocallHelper.getInstance(getApplicationContext())
							.deleteForget(autocallForgetItem);
					forgetData = AutocallHelper.getInstance(
							getApplicationContext()).queryForget();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							forgetAdapter.setData(forgetData);
							dismissProgress();
						}
					});
				}
			}.start();
		}
	}

	private void insertNameVar() {
		// Inserts at the start of the selection without replacing a selected range. Example: with
		// "Hi ," and the cursor at 3, the text becomes "Hi (name),".
		int index = sms_input.getSelectionStart();
		sms_input.getText().insert(index, NameVar);
	}

	private void tabChange(int vId) {
		// Both tabs are reset to the unselected look first, then the chosen one is highlighted. A
		// view id matching neither tab leaves both unselected.
		forget_btn.setBackgroundResource(R.color.trunscat);
		forget_btn.setTextColor(getResources().getColor(R.color.autocall_top_btn_txt));
		sms_btn.setBackgroundResource(R.color.trunscat);
		sms_btn.setTextColor(getResources().getColor(R.color.autocall_top_btn_txt));

		if (vId == forget_btn.getId()) {
			currentType = TYPE_FORGET;
			forget_btn.setBackgroundResource(R.drawable.autocall_typebtn_pressed);
			forget_btn.setTextColor(Color.rgb(255, 255, 255));
			forget_input_layout.setVisibility(View.VISIBLE);
			tip_tv.setVisibility(View.VISIBLE);
			sms_input_layout.setVisibility(View.GONE);
			// Switching adapters keeps both data lists, so each tab shows its last loaded rows
			// without a new query.
			record_listview.setAdapter(forgetAdapter);
		} else if (vId == sms_btn.getId()) {
			currentType = TYPE_SMS;
			sms_btn.setBackgroundResource(R.drawable.autocall_typebtn_pressed);
			sms_btn.setTextColor(Color.rgb(255, 255, 255));
			forget_input_layout.setVisibility(View.GONE);
			tip_tv.setVisibility(View.GONE);
			sms_input_layout.setVisibility(View.VISIBLE);
			record_listview.setAdapter(smsAdapter);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. The screen closes at once only when both inputs are empty;
		// otherwise the save dialog decides.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			String smsStr = sms_input.getText().toString();
			String forgetStr = forget_input.getText().toString();
			if (TextUtils.isEmpty(smsStr) && TextUtils.isEmpty(forgetStr)) {
				finish();
			} else {
				showRecallSurePauseDialog();
			}
			return true;
		}
		// Other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	public void toast(String tipStr) {
		// These wrappers pass this activity to BaseUIController's static helpers.
		BaseUIController.toast(AutocallSettingActivity.this, tipStr);
	}

	public void showProgress() {
		BaseUIController.showProgress(AutocallSettingActivity.this);
	}

	public void dismissProgress() {
		BaseUIController.dismissProgress();
	}

	/**
	 * Builds the confirm dialog shown when back is pressed with text in either input.
	 */
	public void showRecallSurePauseDialog() {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		builder.setTitle("保存");
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab = LayoutInflater.from(this).inflate(
				R.layout.sms_thread_dialog_textlab, null);
		TextView textlab = (TextView) viewlab
				.findViewById(R.id.dialog_textview);
		textlab.setText("当前有记录未保存，确定要退出？");
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		builder.setDialogOnClickListener(new OnDialogClickListener() {

			@Override
			public boolean onDialogClick(int which, View contentView) {
				// The negative button only closes the dialog: the text stays and so does the screen.
				if (which != CustomAlertDialog.DIALOG_BUTTON_POSITIVE) {
					return true;
				}
				// Both texts are read before the inputs are cleared, so the worker still has the
				// values to insert.
				final String smsStr = sms_input.getText().toString();
				final String forgetStr = forget_input.getText().toString();
				if (!TextUtils.isEmpty(smsStr)) {
					sms_input.setText("");
				}
				if (!TextUtils.isEmpty(forgetStr)) {
					forget_input.setText("");
				}
				// Only non-empty texts are inserted, both on one worker. No list is re-queried,
				// because the screen finishes on the UI thread once the inserts return.
				showProgress();
				new Thread() {
					public void run() {
						if (!TextUtils.isEmpty(smsStr)) {
							// 插入
							AutocallHelper.getInstance(
									getApplicationContext()).insertSms(smsStr);
						}
						if (!TextUtils.isEmpty(forgetStr)) {
							// 插入
							AutocallHelper.getInstance(
									getApplicationContext()).insertForget(
									forgetStr);
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dismissProgress();
								finish();
							}
						});
					}
				}.start();
				return true;
			}
		});
		CustomAlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 主Handler.
	 */
	public class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Dispatches the adapters' delete requests by message code. Any other code is ignored.
			switch (msg.what) {
			case MSG_DEL_FORGET:
				int delForgetPos = msg.arg1;
				delForget(delForgetPos);
				break;
			case MSG_DEL_SMS:
				int delSmsPos = msg.arg1;
				delSms(delSmsPos);
				break;
			}
		}
	}

}
