/*
 * Shows a start page that loads stored data, starts HuabanService and picks the next screen, then
 * opens it after startTimer milliseconds and finishes itself. With no network it goes to the
 * contact screen for offline use, with a saved password it starts a TCP login first, and otherwise
 * it goes to the login screen. onDestroy drops the pending delayed launch.
 */
package com.huaban.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.services.HuabanService;
import com.huaban.services.connection.TcpConnection;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.login.LoginMainActivity;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.util.ToolUtils;
import com.huaban.util.UIToolUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("unused")
public class StartPageActivity extends BaseSimpleActivity {
	private TextView welcomeMsg;
	private Class<?> classess;
	private TcpConnection tcpConnection = new TcpConnection();
	/**
	 * Delay in milliseconds before the next screen opens; a value of 0 or less makes startGO
	 * launch it at once.
	 */
	private long startTimer = 3000;
	private CharSequence contentTitle = "话伴离线运行中...";
	private String passward;
	public static final int USER_LOGIN = 15;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载存储器
		DataMemory.getInstance().appStartAsyncLoadData();
		User_Info.setValue("isquit", true);
		setContentView(R.layout.start_page_main);
		// The password is read only after User_Info.init has run.
		User_Info.init();
		passward = User_Info.getPassword();
		Intent bootActivityIntent = new Intent(getApplicationContext(),
				HuabanService.class);
		getApplicationContext().startService(bootActivityIntent);
		classess = ContactMenuMainActivity.class;
		ContactMenuMainActivity.currentPage = 0; // 默认的首页认为是 Contact 页
		CURRENT_PAGE = 1; 

		// 自动登陆
		HuabanLog.e("start--login", "passward set:" + (passward != null && !"".equals(passward)));
		// The offline branch keeps the contact screen as target, even when no password is saved.
		if (!ToolUtils.isConnectInternet()) {

			UIToolUtil.showNotification(this, 1,
					contentTitle);
			Toast.makeText(this, "您没有网络，只能使用话伴的离线功能!", Toast.LENGTH_LONG)
					.show();
			startGO();
		} else if (passward != null && !"".equals(passward)) {
			tcpConnection.login();
			startGO();
		} else {
			HuabanLog.i("弹到login界面！！！:StartPageActivity-onCreate");
			classess = LoginMainActivity.class;
			UIToolUtil.showNotification(this, 1,
					contentTitle);
			startGO();
		}

	}

	/**
	 * Opens whichever class the onCreate branch chose, and resets and reposts the offline
	 * notification each time.
	 */
	private void startGO() {
		contentTitle = "话伴离线运行中...";
		UIToolUtil.showNotification(HuabanApplication.getAppContext(),
				1, contentTitle);
		if (startTimer > 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(StartPageActivity.this,
							classess);
					StartPageActivity.this.startActivity(intent);
					StartPageActivity.this.finish();
				}
			}, startTimer);
		} else {
			Intent intent = new Intent(this, classess);
			startActivity(intent);
			finish();
		}
	}

	// Handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:

				super.handleMessage(msg);
				return;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// umeng 统计module
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// umeng 统计module
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removing every callback keeps the delayed Runnable from opening a screen after this
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
