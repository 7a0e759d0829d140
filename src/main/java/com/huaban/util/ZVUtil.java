package com.huaban.util;

import android.content.Context;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.ui.HuabanApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Joining the cluster short-number net (总V): res/raw/zvlist tells, per range of mobile numbers,
 * which SMS command applies (cmd) to which number (tonumber), and the short number (qnum) of the
 * net that then serves as the access number.
 * <p>
 * zvlist is UTF-8 text, one entry a line, fields separated by ",":
 * {@code prefix,cmd,qnum,type,tonumber}; prefix is the start of the mobile numbers of the entry
 * ("139", "1380755"), type names the net. Empty lines and lines starting with "#" are skipped.
 */
public class ZVUtil {

	private static final String TAG = "ZVUtil";
	/** Preference keys of an application under way. */
	private static final String KEY_QNUM = "ZVQnum";
	private static final String KEY_TYPE = "ZVType";

	public static class StartBean {
		public String prefix;
		public String cmd;
		public String qnum;
		public String type;
		public String tonumber;

		@Override
		public String toString() {
			return "StartBean [prefix=" + prefix + ", cmd=" + cmd + ", qnum=" + qnum + ", type="
					+ type + ", tonumber=" + tonumber + "]";
		}
	}

	/** The entries of zvlist whose prefix the mobile number starts with; empty when none. */
	public static List<StartBean> queryStart(String phone) {
		List<StartBean> result = new ArrayList<StartBean>();
		if (TextUtils.isEmpty(phone)) {
			return result;
		}
		String number = phone.replace("-", "").replace(" ", "");
		if (number.startsWith("+86")) {
			number = number.substring(3);
		}
		for (StartBean bean : readList(HuabanApplication.getAppContext())) {
			if (number.startsWith(bean.prefix)) {
				result.add(bean);
			}
		}
		return result;
	}

	/**
	 * Applies to join the net: sends the command by SMS and remembers the short number until the
	 * answer comes (see proZongV).
	 */
	public static void KTZongV(String cmd, String qnum, String type, String tonumber) {
		HuabanLog.i(TAG, "KTZongV cmd:" + cmd + ",qnum:" + qnum + ",type:" + type + ",to:" + tonumber);
		User_Info.setValue(KEY_QNUM, qnum);
		User_Info.setValue(KEY_TYPE, type);
		SmsManager.getDefault().sendTextMessage(tonumber, null, cmd, null, null);
	}

	/**
	 * Reads a received SMS: when an application is under way and the message tells that it
	 * succeeded ("成功" and the short number), the short number becomes the access number.
	 */
	public static void proZongV(String body) {
		if (TextUtils.isEmpty(body)) {
			return;
		}
		String qnum = HuabanApplication.getAppContext()
				.getSharedPreferences("huaban", Context.MODE_PRIVATE).getString(KEY_QNUM, "");
		if (TextUtils.isEmpty(qnum)) {
			return;
		}
		if (body.contains("成功") && body.contains(qnum)) {
			HuabanLog.i(TAG, "proZongV joined, access number:" + qnum);
			User_Info.accessNo = qnum;
			User_Info.setValue("user_accessNo", qnum);
			User_Info.setValue(KEY_QNUM, "");
			User_Info.setValue(KEY_TYPE, "");
		}
	}

	private static List<StartBean> readList(Context context) {
		List<StartBean> list = new ArrayList<StartBean>();
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(R.raw.zvlist);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split(",", -1);
				if (f.length < 5) {
					continue;
				}
				StartBean bean = new StartBean();
				bean.prefix = f[0].trim();
				bean.cmd = f[1].trim();
				bean.qnum = f[2].trim();
				bean.type = f[3].trim();
				bean.tonumber = f[4].trim();
				list.add(bean);
			}
		} catch (Exception e) {
			HuabanLog.e(TAG, "zvlist: " + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return list;
	}
}
