/*
 * Runs the settings "about" screen: a version row, help, feedback and share. Tapping the version
 * row fetches update data on a worker thread and posts message 17. The handler then reports that
 * the app is current, or opens the update dialog, whose confirm button creates a Downloader
 * writing into the cache directory. The Downloader reports progress back through the same handler
 * as message 0x10; on the final byte count the file is made readable and handed to the package
 * installer. A broadcast registered in onCreate and removed in onDestroy shows the new-version
 * badge, and each dialog re-enables its row when dismissed.
 */
package com.huaban.ui.view.setting;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.entity.ApkVersionBean;
import com.huaban.entity.User_Info;
import com.huaban.services.connection.HttpUrlConnection;
import com.huaban.services.download.Downloader;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.autocall.data.BaseUIController;
import com.huaban.util.Ip_Port;
import com.huaban.util.ToolUtils;
import com.huaban.util.UIToolUtil;

public class AboutActivity extends BaseSimpleActivity {

	private TextView showHead;
	private LinearLayout icBack;

	private RelativeLayout new_version_layout;

	private RelativeLayout help_layout;

	private RelativeLayout feedback_layout;

	private RelativeLayout share_layout;
	private TextView newVersionTitle;
	private TextView newVersionSummary;
	private ImageView newVersionTip;

	private ProgressBar progressHorizontal;
	
	/**
	 * Version code from the user data at start, later replaced by the code in the fetched update
	 * bean.
	 */
	private int version_no = 0;
	/**
	 * Last download percentage, kept so the bar keeps its value if the downloader is already null.
	 */
	private int progress = 0;

	private static final int UPDATE_ACTION = 0x07;

	/**
	 * Message code in the handler; arg1 of 100 marks completion and arg2 of 1 marks failure.
	 */
	public final int download = 0x06;

	public ProgressDialog progressDialog;

	private CustomAlertDialog updateDialog;

	String dowloadDir = "";

	String download_url = "";
	ApkVersionBean apkVersionBean;

	/**
	 * Null when no download is in progress; the version row uses this to choose between resuming a
	 * download and checking for a new version.
	 */
	private Downloader downloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		showHead = (TextView) findViewById(R.id.showHead);
		showHead.setText(R.string.text_about);

		icBack = (LinearLayout) findViewById(R.id.ly_baseleft);
		icBack.setVisibility(View.VISIBLE);
		icBack.setOnClickListener(this);

		new_version_layout = (RelativeLayout) findViewById(R.id.ly_new_version);
		help_layout = (RelativeLayout) findViewById(R.id.ly_help);
		feedback_layout = (RelativeLayout) findViewById(R.id.ly_feedback);
		share_layout = (RelativeLayout) findViewById(R.id.ly_share);

		newVersionTitle = (TextView) findViewById(R.id.tv_new_version_title);
		newVersionSummary = (TextView) findViewById(R.id.tv_new_version_summary);
		progressHorizontal = (ProgressBar) findViewById(R.id.progress_horizontal);
		
		newVersionSummary.setText("当前版本:" + Ip_Port.version);
		newVersionTip = (ImageView) findViewById(R.id.iv_new_version_flag);
		version_no = User_Info.getVserionNo();
		// The new-version badge is shown only when the stored version code is higher than the
		// running app's code.
		if (version_no <= Ip_Port.version_no){
			newVersionTip.setVisibility(View.GONE);
		}

		new_version_layout.setOnClickListener(this);
		help_layout.setOnClickListener(this);
		feedback_layout.setOnClickListener(this);
		share_layout.setOnClickListener(this);
		// Registered here and unregistered in onDestroy so the receiver's lifetime matches the
		// activity's.
		registerReceiver(updateReceiver, new IntentFilter(ContactMenuMainActivity.updateAction));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}

	/**
	 * Runs on the main thread, so the worker thread and the Downloader report results here instead
	 * of touching views directly.
	 */
	private Handler mHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_ACTION:
				newVersionTip.setVisibility(View.VISIBLE);
			break;
			case download:
				// While a download is neither finished nor failed, the version row stays
				// unclickable so a second download cannot be started.
				int index2 = msg.arg2;
				if (msg.arg1 == 100) {
					new_version_layout.setClickable(true);
					newVersionSummary.setText("当前版本号:" + Ip_Port.version);
				} else if (index2 == 1) {
					new_version_layout.setClickable(true);
					newVersionSummary.setText("版本更新失败，请重试!");
				} else {
					new_version_layout.setClickable(false);
				}
				break;
			case 0x10:
				String string5 = (String) msg.obj;
				// An arg1 of -1 is the timeout report: state 3 is set, which is the only state
				// from which a later tap on the version row resumes the download.
				if (msg.arg1 == -1) {
					downloader.state = 3;
					progressHorizontal.setVisibility(View.GONE);
					newVersionSummary.setVisibility(View.VISIBLE);
					
					newVersionSummary
							.setText("获取文件信息超时，请点击继续下载");
				} else {
					// arg2 is the byte count downloaded so far; for example 500 of a fileSize of
					// 2000 gives 500 * 1.0 / 2000 * 100 = 25 percent.
					int fileSize4 = msg.arg2;
					if (downloader != null) {
						progress = Double.valueOf(
								fileSize4 * 1.0 / downloader.fileSize * 100)
								.intValue();
					}
					progressHorizontal.setVisibility(View.VISIBLE);
					newVersionSummary.setVisibility(View.GONE);
					progressHorizontal.setProgress(progress);
					// Completion is detected only when the count equals the expected size exactly;
					// the downloader is then reset and set to null, so the next tap checks for a
					// version again.
					if (fileSize4 == downloader.fileSize) {
						downloader.delete(string5);
						downloader.reset();
						downloader = null;
						
						progressHorizontal.setVisibility(View.GONE);
						newVersionSummary.setVisibility(View.VISIBLE);
						newVersionSummary.setText("下载成功");
						alert("下载成功！");
						// Mode 604 lets other users read the file, which other processes such as
						// the package installer need, because it sits in the app's private cache
						// directory.
						String[] cmd = new String[] { "chmod", "604",
								 dowloadDir };
						ToolUtils.exec(cmd);

						Intent intent = new Intent(Intent.ACTION_VIEW);
						// NEW_TASK is required because the install screen is started from the
						// application context, not from an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.parse("file://" + dowloadDir),
								"application/vnd.android.package-archive");
						HuabanApplication.getAppContext().startActivity(intent);
					}
				}
				break;
			case 17:
				// A version code of 0 is treated as a failed or timed-out check; otherwise an
				// update is offered only for a higher code than the running one.
				version_no = apkVersionBean.getVersionCode();
				BaseUIController.dismissProgress();
				if (version_no == 0) {
					alert("获取版本更新信息超时，请稍后再试！");
				} else if (version_no <= Ip_Port.version_no) {
					alert("您当前使用的已是最新版本!");
				} else {
					showUpdate();
				}
				break;
			}
		}
	};

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The mHanlder check guards against a broadcast arriving before the handler field is
			// set.
			if (intent.getAction().equals(ContactMenuMainActivity.updateAction) && mHanlder != null) {
				mHanlder.sendEmptyMessage(UPDATE_ACTION);
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ly_baseleft) {
			finish();
		} else if (v.getId() == R.id.ly_new_version) {
			if (ToolUtils.isConnectInternet()) {
				if (downloader != null) {
					// Only a download in state 3 (timed out) is resumed: the state is set to 2,
					// the file information is fetched again and the transfer restarts; taps in
					// other states do nothing.
					switch (downloader.state) {
					case 3:
						downloader.state = 2;
						downloader.getDownloaderInfors();
						downloader.download();
						newVersionSummary.setText("下载中");
						break;
					}
				} else {
					BaseUIController.showProgress(this, "版本检测中，请稍候...");
					new Thread(new Runnable() {// 这里会检测更新，
						@Override
						public void run() {
							// The update data is fetched off the main thread, and the result goes
							// back through message 17 so the dialog and toasts run on the main
							// thread.
							apkVersionBean = ToolUtils.getUpdateXML();
							mHanlder.sendEmptyMessage(17);
						}
					}).start();
				}
			} else {
				UIToolUtil.showNetDialog(this);
			}
		} else if (v.getId() == R.id.ly_help) {
			SharedPreferences sp = HuabanApplication.getAppContext().getSharedPreferences("huaban", 0); 
			SharedPreferences.Editor editor = sp.edit();
			// Marks the feature introduction as shown before it is opened.
			editor.putBoolean("function_flag_for_more_show", true);
			editor.putBoolean("done", true);
			editor.commit();
			try {
				// getParent is cast to the main tab activity; if the activity is hosted some other
				// way the cast fails, the error is only printed and the introduction still opens.
				ContactMenuMainActivity factivity = (ContactMenuMainActivity) getParent();
				factivity.getmHandler().sendEmptyMessage(11);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intentFunctionIntroduction = new Intent(this,FunctionIntroductionActivity.class);
			intentFunctionIntroduction.putExtra("shouldForward", false);
			startActivity(intentFunctionIntroduction);
			overridePendingTransition(R.anim.activity_open, 0);
			
		} else if (v.getId() == R.id.ly_feedback) {
			// The row is disabled so repeated taps cannot stack dialogs; it is re-enabled when the
			// dialog is dismissed, or right away if there is no network.
			feedback_layout.setClickable(false);
			if(ToolUtils.isConnectInternet()){
				feekbackDialog();
			}else{
				UIToolUtil.showNetDialog(this);
				feedback_layout.setClickable(true);
			}
		} else if (v.getId() == R.id.ly_share) {
			ToolUtils.share(this);
		}
	}

	// 弹出检查文本框
	protected void showUpdate() {
		// Guards against opening a second update dialog while one is already showing.
		if (updateDialog == null || !updateDialog.isShowing()) {

			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
			builder.setTitle(R.string.update_msg);
			builder.setIcon(false, R.drawable.popupwindow_tips_icon);
			View convertView = LayoutInflater.from(this).inflate(
					R.layout.mm_checkhuaban_text, null);
			TextView txtView = (TextView) convertView
					.findViewById(R.id.mm_checkhuaban_textview);
			String aboutInfo = apkVersionBean.getDescrition();
			if (aboutInfo == null || "".equals(aboutInfo)) {
				aboutInfo = "检测到新版本，需要更新吗？";
			}
			txtView.setText(aboutInfo);
			builder.setContentViews(convertView);
			builder.setPositiveButton(true);
			builder.setNegetiveButton(true);
			builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
				@Override
				public boolean onDialogClick(int index, View contentView) {
					switch (index) {
					case 0:
						// On SDK level "7" the download comes from the alternate URL in the bean.
						if (Build.VERSION.SDK.equals("7")) {
							download_url=apkVersionBean.getDownloadURL21();
						}else{
							download_url=apkVersionBean.getDownloadURL();
						}
						// A timestamp in the file name gives each download attempt its own file in
						// the cache directory.
						dowloadDir = HuabanApplication.getAppContext().getCacheDir()
								+ "/hb" + System.currentTimeMillis() + ".apk";// 拼凑包文件路径
						// The expected file size from the bean is passed in; the handler's
						// completion check compares against the Downloader's fileSize.
						downloader = new Downloader(download_url, dowloadDir,
								1, AboutActivity.this, mHanlder,apkVersionBean.getFileSize());
						downloader.getDownloaderInfors();
						downloader.download();
						break;
					default:
						break;
					}
					return true;
				}
			});
			updateDialog = builder.create();
			// Dismissing the dialog, whether confirmed or cancelled, makes the version row
			// clickable again.
			updateDialog.setOnDismissListener(new FormatDialogOnDismissListener());
			updateDialog.show();
		}
	}

	class FormatDialogOnDismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
			new_version_layout.setClickable(true);
		}
	}
	
	public void feekbackDialog() {
		
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(R.string.feekback);
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.mm_feekback_editview, null);
		EditText txtView = (EditText) convertView
				.findViewById(R.id.mm_feekback_editview);
		builder.setContentViews(convertView);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(false);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int index, View contentView) {
				switch (index) {
				case 0:
					String content = txtView.getText().toString();
					if(content==null||"".equals(content)){
						alert("您输入的内容为空！");
					}else{
						if(ToolUtils.isConnectInternet()){
							try {
								// Device and app details are added in front of the user's text so
								// each submission can be traced to its device and version.
								content = "SDK号:"+Ip_Port.sdk+",IMEI:"+Ip_Port.imei+",手机型号:"+Ip_Port.model+",android系统版本号:"+Ip_Port.release+",当前版本:"+Ip_Port.version+",正文："+content;
								String state = HttpUrlConnection.addFeedbackConnection(User_Info.getAccount(), content);
								// Only this exact reply string counts as success; any other reply
								// or an exception shows the failure toast.
								if(state.equals("000000")){
									alert("提交成功！");
								}else{
									alert("提交失败！");
								}
							} catch (Exception e) {
								alert("提交失败！");
							}
						}else{
							alert("没有可用网络！");
						}
					}
					break;
				default:
					break;
				}
				// Returning true for every button index, including the empty-text case, which only
				// shows a toast.
				return true;
			}
		});
		CustomAlertDialog dialog2 = builder.create();
		dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				feedback_layout.setClickable(true);
			}
		});
		dialog2.show();
	}

	private void alert(String str){
		// The application context is used, so toasts do not hold a reference to this activity.
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

}
