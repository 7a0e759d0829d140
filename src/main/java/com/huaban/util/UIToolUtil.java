/*
 * Keeps the app's single ongoing status-bar notification and provides small UI helpers: a
 * network-error dialog, starting an APK download, login and call broadcasts, and a saved login
 * state. showNotification picks the icon, title and text from the type, the network state and two
 * version numbers, and stores them in static fields. updateNotification reuses those fields to
 * rebuild the notification pointing at the current activity, so showNotification must run first
 * for the title and text to be set. Both post under one fixed id, so each call replaces the
 * previous notification.
 */
package com.huaban.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.services.DownloadTask;
import com.huaban.services.connection.ConData;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.StartPageActivity;
import com.huaban.ui.view.contacts.ContactMainActivity;
import com.huaban.ui.view.dail.DialMainActivity;
import com.huaban.ui.view.login.LoginMainActivity;
import com.huaban.ui.view.message.MessageMainActivity;
import com.huaban.ui.view.setting.FunctionIntroductionActivity;
import com.huaban.ui.view.setting.SettingMainActivity;

import java.io.File;

public class UIToolUtil {

	/**
	 * Last notification built by either method.
	 */
	public static Notification mNotification;

	public static final String CALL_BROADCAST = "COM.ADD.CALL.BROADCAST";
	// 以下三个值需要根据项目修改初始值
	private static int nitification_id = 1111;
	private static String title = "话伴";
	private static String contentText = "最专业的通讯服务软件";
	private static String cTitle;

	/**
	 * Type passed to the last showNotification; -1 until it has run.
	 */
	public static int notify_state = -1;// 当前系统状态
	public static int no_type = 1;// 系统默认到初始状态
	/**
	 * Icon chosen by the last showNotification and reused by updateNotification; 0 before then.
	 */
	private static int current_icon = 0;

	/**
	 * 
	 * @param context
	 * @param type
	 *            通知类型，3为需要更新
	 * @param contentTitle
	 *            通知栏的标题
	 */
	public static void showNotification(Context context, int type,
			CharSequence contentTitle) {
		// Defaults are restored on every call so an earlier update notice's icon and text do not
		// linger.
		no_type = type;
		current_icon = R.drawable.icon_2;
		Class classes = ContactMenuMainActivity.class;
		User_Info.version_flag = false;
		contentText = "最专业的通讯服务软件";
		cTitle = contentTitle.toString();
		// When offline, the caller's title, the default text and icon_2 are used, and the version
		// check is skipped.
		if (ToolUtils.isConnectInternet()) {
			if (no_type == 2) {
				// Type 2 becomes type 3 when User_Info's version number exceeds
				// Ip_Port.version_no. Example: 5 against 4 shows the update notice, and 4 against
				// 4 shows the normal icon.
				int version_no = User_Info.getVserionNo();
				if (version_no <= Ip_Port.version_no) {
					current_icon = R.drawable.icon;
				} else {
					no_type = 3;
				}
			}
			if (no_type == 3) {// 需要更新
				current_icon = R.drawable.icon_3;
				User_Info.version_flag = true;
				String version = HuabanApplication.getAppContext().getSharedPreferences("huaban", Context.MODE_PRIVATE).getString("user_version", "");
				// The caller's title is replaced, and the text names the version stored under
				// user_version in the huaban preferences.
				cTitle = "话伴在线运行中...";
				contentText = "发现新版本"+version+",请到更多界面手动升级!";
			}
			// With an empty saved password, a tap opens BaseSimpleActivity.CURRENT_classes instead
			// of ContactMenuMainActivity.
			if("".equals(User_Info.getPassword())){
				classes = BaseSimpleActivity.CURRENT_classes;
			}
		}
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notiManager = (NotificationManager) context
				.getSystemService(ns);

		long when = System.currentTimeMillis();
		mNotification = new Notification(current_icon, title, when);

		Intent notificationIntent = new Intent(context, classes);
		// SINGLE_TOP reuses the target activity when it is already on top, and FLAG_UPDATE_CURRENT
		// refreshes the extras of an existing PendingIntent.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("version_flag", true);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// An ongoing notification cannot be cleared by the user.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotification.setLatestEventInfo(context, cTitle, contentText,
				contentIntent);
		notiManager.notify(nitification_id, mNotification);
		// Records the original type even when it was promoted from 2 to 3.
		notify_state = type;
	}

	/**
	 * 更新通知栏
	 */
	public static void updateNotification(Context context, Activity activity) {
		String currentClass = activity.getClass().getName();
		String dailClass = DialMainActivity.class.getName();
		String contactClass = ContactMainActivity.class.getName();
		String msgClass = MessageMainActivity.class.getName();
		String moreClass = SettingMainActivity.class.getName();
		String startPageClass = StartPageActivity.class.getName();
		String funClass = FunctionIntroductionActivity.class.getName();
		String loginClass = LoginMainActivity.class.getName();
		// Does nothing on the seven listed screens; elsewhere the notification is reposted so a
		// tap returns to the current activity.
		if (!TextUtils.equals(currentClass, dailClass)
				&& !TextUtils.equals(currentClass, contactClass)
				&& !TextUtils.equals(currentClass, msgClass)
				&& !TextUtils.equals(currentClass, moreClass)
				&& !TextUtils.equals(currentClass, startPageClass)
				&& !TextUtils.equals(currentClass, funClass)
				&& !TextUtils.equals(currentClass, loginClass)) {
			System.out.println("updateNotification= " + no_type);
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager notiManager = (NotificationManager) context
					.getSystemService(ns);

			long when = System.currentTimeMillis();
			mNotification = new Notification(current_icon, title, when);

			Intent notificationIntent = new Intent(context,
					activity.getClass());
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notificationIntent.putExtra("version_flag", true);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.flags = Notification.FLAG_ONGOING_EVENT;
			mNotification.setLatestEventInfo(context, cTitle, contentText,
					contentIntent);
			notiManager.notify(nitification_id, mNotification);
		}
	}

	/**
	 * 网络连接错误 请检查网络设置
	 * 
	 * @param context
	 */
	public static void showNetDialog(final Context context) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				context);
		builder.setTitle(R.string.contact_add_btn_tip);
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab = LayoutInflater.from(context).inflate(
				R.layout.contact_dialog_textlab, null);
		TextView textview = (TextView) viewlab
				.findViewById(R.id.dialog_textview);
		textview.setText("无法连接网络，请检查您的网络设置!");
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.modifyPositiveBtnName("设置");
		builder.setNegetiveButton(true);

		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int type, View contentView) {
				// Click type 0 opens system settings; every click returns true.
				if (type == 0) {
					String action = "android.settings.WIRELESS_SETTINGS";
					int currentVersion = Build.VERSION.SDK_INT;
					// Below API 11 the wireless settings screen opens; from API 11 on, the general
					// settings screen opens.
					if (currentVersion >= 11) {// api11及以上进入系统设置
						action = "android.settings.SETTINGS";
					}
					Intent intent = new Intent(action);
					context.startActivity(intent);
				}
				return true;
			}
		}).create().show();
	}

	// ============下载apk文件==============//

	public static void download(final String downloadUrl, Handler handler,
			int fileSize) {
		// Files go to external storage under huaban/update with a millisecond timestamp in the
		// name, so successive downloads get different names.
		String dowloadDir = Environment.getExternalStorageDirectory()
				+ "/huaban/update";
		File file = new File(dowloadDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		new DownloadTask(downloadUrl, 3, dowloadDir
				+ "/huaban" + System.currentTimeMillis() + ".apk", handler,
				fileSize).start();
	}

	/**
	 * 发送重新登入activity的广播
	 * 
	 * @param state
	 */
	public static void sendLoginBroadCast(int state ,Context context) {
		// Login is marked lost on every call, but the state, the isquit flag and the broadcast are
		// only set or sent when CURRENT_PAGE is 2.
		ConData.hasLogin = false;
		if(BaseSimpleActivity.CURRENT_PAGE == 2){
			setCurrentState(state,context);// 必须在发送广播之前设置状态
			User_Info.setValue("isquit", false);
			Intent loginIntent = new Intent(BaseSimpleActivity.loginAction);
			context.sendBroadcast(loginIntent);
		}
	}

	public static void setCurrentState(int state, Context context) {
		SharedPreferences mPreferences = context.getSharedPreferences("huaban", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("current_state", state);
		// commit writes synchronously, so a receiver of a broadcast sent right after reads the new
		// value through getCurrentState.
		editor.commit();
	}

	public static int getCurrentState(Context context) {
		int state = 0;
		SharedPreferences mPreferences = context.getSharedPreferences("huaban", Context.MODE_PRIVATE);
		// Returns 0 when no state has been saved.
		state = mPreferences.getInt("current_state", 0);
		return state;
	}

	public static void sendCallBroadCast(Context context, long id,
			String phone, long date, long timer, int type, String name) {
		Intent callIntent = new Intent(CALL_BROADCAST);
		callIntent.putExtra("id", id);
		callIntent.putExtra("phone", phone);
		callIntent.putExtra("date", date);
		callIntent.putExtra("timer", timer);
		callIntent.putExtra("type", type);
		// name is left out when null or empty, so receivers find no "name" extra rather than an
		// empty one.
		if (!TextUtils.isEmpty(name)) {
			callIntent.putExtra("name", name);
		}
		context.sendBroadcast(callIntent);
	}
}
