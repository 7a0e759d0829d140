package com.huaban.ui;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.ContactInfo;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.TlmDao;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.autocall.data.BaseUIController;
import com.huaban.ui.view.kb.KbTaskMainActivity;
import com.huaban.entity.ContactBean;
import com.huaban.util.Ip_Port;

/**
 * The application: holds the app context, the device facts of Ip_Port and a few values shared
 * between screens.
 */
public class HuabanApplication extends Application {

	private static final String TAG = "HuabanApplication";

	private static HuabanApplication instance;
	private static Context appContext;

	/** Root of the external storage (log files, downloads). */
	public static String SD_PATH = Environment.getExternalStorageDirectory().getPath();
	/** Verification code sent for registering / skipping registration. */
	public static String sendCode = "";
	/** The phone number being registered or logged in. */
	public static String currentUser = "";
	public static String contactIdTemp;
	public static int diaolgtype = 0;
	public static boolean registerOverSendNum = false;
	public static boolean isActivationOrLogin = false;
	public static boolean CHANGE_USER = false;
	public static boolean hasStartAutocall = false;
	public static ContactInfo contactInfo;

	/** Last known address of the user. */
	public String lastAdddr;
	/** Extensions (kf) and numbers (zj) of the user's phones. */
	public List<String> kf_phone = new ArrayList<String>();
	public List<String> zj_phone = new ArrayList<String>();

	/** Runs the calls that block (network requests) off the main thread, one after another. */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public static Context getAppContext() {
		return appContext;
	}

	public static HuabanApplication getInstance() {
		return instance;
	}

	/**
	 * Content providers are created before onCreate, so the context is set here already.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		instance = this;
		appContext = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DatabaseManager.initializeInstance(this, HuabanDBHelper.getInstance(this));
		initDeviceInfo();
	}

	/** Fills the device fields of Ip_Port that the login request and the feedback carry. */
	private void initDeviceInfo() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			Ip_Port.version = info.versionName;
			Ip_Port.version_no = info.versionCode;
		} catch (Exception e) {
			HuabanLog.e(TAG, "package info: " + e);
		}
		Ip_Port.model = Build.MODEL;
		Ip_Port.release = Build.VERSION.RELEASE;
		Ip_Port.sdk = String.valueOf(Build.VERSION.SDK_INT);
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			Ip_Port.imei = imei == null ? "" : imei;
		} catch (Exception e) {
			// no permission to read the device id
			Ip_Port.imei = "";
		}
		Ip_Port.localIP = getLocalIpAddress();
	}

	private static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
					&& en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			HuabanLog.e(TAG, "local ip: " + e);
		}
		return "";
	}

	/** Runs the task on the worker thread. */
	public void post(Runnable runnable) {
		worker.execute(runnable);
	}

	/**
	 * A message the app sent has its result: observers of the message (lists of the SMS screens)
	 * are told that it changed.
	 */
	public void receiveSms(String smsUri) {
		if (smsUri == null) {
			return;
		}
		HuabanLog.i(TAG, "sms sent: " + smsUri);
		getContentResolver().notifyChange(Uri.parse(smsUri), null);
	}

	public static void toast(Context context, String tipStr) {
		BaseUIController.toast(context, tipStr);
	}

	/** Contacts of one organisation, for the contact search. */
	public static List<ContactBean> getContactBeanListByOrgId(long orgId) {
		return TlmDao.getInstance(appContext).getContactBeansByOrgId(orgId);
	}

	/**
	 * Tells the user a new KB task arrived; "查看" opens the task screen.
	 */
	public static void showNewTaskDialog(final Activity activity) {
		try {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
			builder.setTitle("温馨提示");
			builder.setIcon(false, R.drawable.popupwindow_tips_icon);
			View viewlab = LayoutInflater.from(activity).inflate(R.layout.contact_dialog_textlab, null);
			TextView textView = (TextView) viewlab.findViewById(R.id.dialog_textview);
			textView.setText("您有新的快拨任务");
			builder.setContentViews(viewlab);
			builder.setPositiveButton(true);
			builder.modifyPositiveBtnName("查看");
			builder.setNegetiveButton(true);
			builder.modifyNegetiveBtnName("取消");
			builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
				@Override
				public boolean onDialogClick(int which, View contentView) {
					if (which == CustomAlertDialog.DIALOG_BUTTON_POSITIVE) {
						activity.startActivity(new Intent(activity, KbTaskMainActivity.class));
					}
					return true;
				}
			}).create().show();
		} catch (Exception e) {
			HuabanLog.e(TAG, "new task dialog: " + e);
		}
	}
}
