/*
 * Settings menu screen. onCreate inflates the layout, wires four menu rows to open their
 * sub-screens, and registers one receiver for refresh, new-task and update broadcasts. The
 * receiver forwards new-task and update events as messages to mm_Hanlder, which shows the matching
 * badge icons. onResume fills in the name, identity and balance from the "huaban" shared
 * preferences and publishes the handler through User_Info.settingHandler. onDestroy clears that
 * reference and unregisters the receiver, so the two must stay paired. The back key sends the user
 * to the home screen instead of closing this activity.
 */
package com.huaban.ui.view.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.entity.ApkVersionBean;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.services.UserServices;
import com.huaban.services.download.Downloader;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.kb.KbTaskMainActivity;

/**
 * Listens for clicks on its own menu rows; of the scroll callbacks, only the state change is
 * logged.
 */
public class SettingMainActivity extends BaseSimpleActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {
	
	private CustomAlertDialog updateDialog;
	private CustomAlertDialog dialog;
	private Downloader downloader;
	ApkVersionBean apkVersionBean;
	private TextView tvSelfName;
	private TextView tvOrgName;
	private TextView tvAccountBalance;
	private ImageView new_task;
	private ImageView new_version;
    private TextView showHead;


	private RelativeLayout kb_enter_layout;
	private RelativeLayout account_manage_layout;
	private RelativeLayout phone_manage_layout;
    private RelativeLayout about_huaban_layout;

	UserServices userServices = new UserServices();
	/**
	 * Message and action codes; of these, only UPDATE_ACTION, NEW_TASK_ACTION and
	 * change_view_show_flag have cases in mm_Hanlder.
	 */
	public static final int CHECK_VERSION = 17;
	public static final int DOWNLOAD_1 = 6;
	public static final int DOWNLOAD_2 = 16;
	public static final int UPDATE_ACTION = 0x7;
	public static final int NEW_TASK_ACTION = 0x9;
	public static final int answerphone_change = 2;
	public static final int change_view_show_flag = 8;
	public static final int exphone_change = 0;
	public static final int get_balance = -1;
	public static final int push_answerphone_change = 5;
	public static final int push_exphone_change = 3;
	public static final int push_userorg_change = 4;
	public static final int userorg_change = 1;


    private LinearLayout newmsg;
	
	/**
	 * Sent as the "isNewTask" extra when the task screen is opened from the ly_kb row.
	 */
	private boolean isNewTask = false;
	private int version_state = 0;
	int progress = 0;
	String dowloadDir = "";
	String download_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_main);
		initView();

		// One receiver covers all six actions and tells them apart by action string in onReceive;
		// onDestroy must unregister it.
		IntentFilter loginfilter = new IntentFilter();
		loginfilter.addAction(ContactMenuMainActivity.updateAction);
		loginfilter.addAction(ContactMenuMainActivity.newTaskAction);
		loginfilter.addAction("broadcast_SettingMainActivity_refresh");
		loginfilter.addAction("broadcast_accessNo_refresh");
		loginfilter.addAction(mAnswerListChanged);
		loginfilter.addAction(continueDownload);
		registerReceiver(updateReceiver, loginfilter);
	}

	/**
	 * Looks up the views and sets this activity as the click listener for the rows. It runs from
	 * onCreate and again on the refresh broadcast, where it rebinds the same views and resets the
	 * header text.
	 */
	public void initView() {
		tvSelfName = (TextView) findViewById(R.id.self_name);
		tvOrgName = (TextView) findViewById(R.id.org_name);
		tvAccountBalance = (TextView) findViewById(R.id.account_balance);

		new_task = (ImageView) findViewById(R.id.image_new_task_flag);
		new_version = (ImageView) findViewById(R.id.iv_new_version_flag);

		showHead = (TextView) findViewById(R.id.showHead);
		showHead.setText(getStr(R.string.moretext));

        kb_enter_layout = (RelativeLayout) findViewById(R.id.ly_kb);
        kb_enter_layout.setOnClickListener(this);
  
		account_manage_layout = (RelativeLayout) findViewById(R.id.ly_account);
		account_manage_layout.setOnClickListener(this);
        phone_manage_layout = (RelativeLayout) findViewById(R.id.ly_phonemanager);
        phone_manage_layout.setOnClickListener(this);

        about_huaban_layout = (RelativeLayout) findViewById(R.id.ly_about);
        about_huaban_layout.setOnClickListener(this);
	}

	/**
	 * 事件处理回调函数
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ly_kb:
			// Hides the new-task badge as soon as the user opens the task list, so it only
			// reappears after a later NEW_TASK_ACTION message.
			new_task.setVisibility(View.GONE);
			Intent taskintent = new Intent(this, KbTaskMainActivity.class);
			taskintent.putExtra("isNewTask", isNewTask);
			startActivity(taskintent);
			// Plays the open animation for the incoming screen and no exit animation (0); the
			// other rows do the same.
			overridePendingTransition(R.anim.activity_open, 0);
			break;

		case R.id.ly_account:
			Intent accountIntent = new Intent(this, AccountManageActivity.class);
			startActivity(accountIntent);
			overridePendingTransition(R.anim.activity_open, 0);
			break;

		case R.id.ly_phonemanager:
			Intent phoneIntent = new Intent(this, PhoneManageActivity.class);
			startActivity(phoneIntent);
			overridePendingTransition(R.anim.activity_open, 0);
			break;

		case R.id.ly_about:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// Back does not finish this activity: it launches the home screen in a new task and
		// returns true so the default back handling is skipped, leaving this screen in place.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Stores both show flags as true in the "huaban" preferences; commit writes synchronously, and
	 * the change_view_show_flag handler case reads the same keys.
	 */
	public void savaToTheSetting() {
		SharedPreferences mesSharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor mesEditor = mesSharedPreferences.edit();
		mesEditor.putBoolean("message_flag_for_more_show", true);
		mesEditor.putBoolean("function_flag_for_more_show", true);
		mesEditor.commit();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Marks this screen as the current one in the base-class field each time it comes to the
        // front.
        CURRENT_classes = SettingMainActivity.class;

        // Set again on every resume so that code posting through User_Info.settingHandler reaches
        // this activity's handler; onDestroy sets it back to null.
        User_Info.settingHandler = mm_Hanlder;

        User_Info.init();
			SharedPreferences sharedPreferences = HuabanApplication
					.getAppContext().getSharedPreferences("huaban",
							Context.MODE_PRIVATE);

			/**
			 * 显示个人信息
			 */
			String self = sharedPreferences.getString("self_name", "");
			// Falls back to the login number when no display name is stored; if both are missing,
			// the name stays empty and the balance is blanked below.
			if ("".equals(self)) {
				self = sharedPreferences.getString("loginno", "");
			}
			tvSelfName.setText(self);
			String identity = sharedPreferences.getString("user_identity", "");
			tvOrgName.setText(identity);

			// 显示名字和分组都不为空 显示余额
			if (!"".equals(self) && !"".equals(identity)) {
				// The balance defaults to "0" and is formatted into the tv_balance string. The
				// span colors orange (255, 127, 0) from index 5 up to, but not including, the last
				// character, so a 12-character result is colored at indices 5 to 10.
				String value = sharedPreferences.getString("user_balance", "0");
				String balance = getString(R.string.tv_balance, value);
				SpannableStringBuilder ssb = new SpannableStringBuilder(balance);
				int len = value.length();
				if (ssb.length() >= len) {
					ssb.setSpan(
							new ForegroundColorSpan(Color.rgb(255, 127, 0)), 5,
							ssb.length() - 1,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				tvAccountBalance.setText(ssb);
			} else {
				tvAccountBalance.setText("");
			}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        User_Info.settingHandler=null;
		unregisterReceiver(updateReceiver);
	}

	private void alert(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

	private String getStr(int id) {
		return getResources().getString(id);
	}

	public Handler getmHandler() {
		return mm_Hanlder;
	}

	/**
	 * Ignores broadcast_accessNo_refresh, re-runs initView on the refresh action, and forwards the
	 * new-task and update actions as empty messages to mm_Hanlder.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!"broadcast_accessNo_refresh".equals(intent
					.getAction())) {
				if (intent.getAction().equals(
						"broadcast_SettingMainActivity_refresh")) {

					initView();

				} else if (mAnswerListChanged.equals(intent.getAction())) {

				} else if (continueDownload.equals(intent.getAction())) {

				} else if (intent.getAction().equals(
						ContactMenuMainActivity.newTaskAction)) {
					mm_Hanlder.sendEmptyMessage(NEW_TASK_ACTION);
				} else if (intent.getAction().equals(
						ContactMenuMainActivity.updateAction)) {
					mm_Hanlder.sendEmptyMessage(UPDATE_ACTION);
				}
			}
		}
	};

	/**
	 * Created without a Looper, so it binds to the thread that constructs the activity and changes
	 * the views there; getmHandler and User_Info.settingHandler both expose this same handler.
	 */
	private Handler mm_Hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case UPDATE_ACTION:
				new_version.setVisibility(View.VISIBLE);
				break;

			case NEW_TASK_ACTION:
				new_task.setVisibility(View.VISIBLE);
				break;

			case change_view_show_flag: {
				SharedPreferences sharedPreferences = HuabanApplication
						.getAppContext().getSharedPreferences("huaban",
								Context.MODE_PRIVATE);
				// Reads the two flags written by savaToTheSetting, each defaulting to false when
				// the key is absent.
				Boolean bflag = sharedPreferences.getBoolean(
						"message_flag_for_more_show", false);
				Boolean hflag = sharedPreferences.getBoolean(
						"function_flag_for_more_show", false);
				break;
			}

			default:
				break;
			}
		}

	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only logs the new scroll state through HuabanLog.e; onScroll below has an empty body.
		HuabanLog.e("SettingMainActivity", "scrollStateChanged" + scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
