/*
 * Holds the signed-in user's session state in static fields and mirrors it to the private "huaban"
 * SharedPreferences file, so any screen can read it directly. init() loads stored values into the
 * fields, the setters and saveUserInfo() write them back, and clean() and cleanUser() wipe memory
 * and storage. version_check() polls an update URL and records a newer build's details in the same
 * preferences before announcing it. getContactList() turns the cached Contact list into searchable
 * ContactBean rows. All state is static and process-wide, and only the connection flag is
 * volatile.
 */
package com.huaban.entity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.entities.Organization;
import com.e9.common.bean.ExclusivePhoneNoEntry;
import com.e9.common.bean.OrgEntry;
import com.e9.common.bean.Phone;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.util.ChineseToPinyin;
import com.huaban.util.Ip_Port;
import com.huaban.util.PullParseUtil;
import com.huaban.util.UIToolUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 保存用户信息
 */
public class User_Info {

	/**
	 * 标识UDP-socket与flash的连接状态，true-正常，false-异常
	 */
	public static Boolean setLineState = true;

	/**
	 * 判断用户是否连接servers,true:server正常，false:异常
	 */
	public static volatile Boolean USER_CONNECT_STATE = false;
	public static Boolean version_check = false;

	/**
	 * Instance method that reads the "version_no" key written by version_check(), falling back to
	 * the build's current Ip_Port.version_no when no update has been recorded.
	 */
	public int getVsersionNo() {
		int version_no = sharedPreferences.getInt("version_no",
				Ip_Port.version_no);
		return version_no;
	}

	public static int getLastDetailsId() {
		// Returns -1 when the key was never stored, so callers can tell "no record" from any real
		// id.
		return sharedPreferences.getInt(LAST_DETAILS_ID_KEY, -1);
	}

	/**
	 * 根据版本号判断有无新版本更新
	 * 
	 */
	public static void version_check() {
		HttpURLConnection conn = null;
		try {
			// Sets a JVM-wide system property, so it affects every later HttpURLConnection in the
			// process, not just this request.
			System.setProperty("http.keepAlive", "false");
			URL url = new URL(Ip_Port.updateURL);
			conn = (HttpURLConnection) url.openConnection();
			// Only the connect phase is bounded at 6 seconds; no read timeout is set, so a stalled
			// response can still block the calling thread.
			conn.setConnectTimeout(6000);
			conn.setRequestMethod("GET");
			// Performs blocking network I/O on the calling thread; any response other than 200
			// ends the method with nothing stored.
			int code = conn.getResponseCode();
			if (code == 200) {
				final ApkVersionBean apkVersionBean = PullParseUtil
						.getApkVersionBean(conn.getInputStream());
				final int version_no1 = apkVersionBean.getVersionCode();
				final int version_no = Ip_Port.version_no;
				// An update counts only if the advertised code is strictly greater: with a local
				// 12, a remote 13 triggers storage and a broadcast, while 12 or 11 does nothing.
				if (version_no1 > version_no) {
					String version = apkVersionBean.getVersionName();
					String descrition = apkVersionBean.getDescrition();
					String download_url = apkVersionBean.getDownloadURL();
					String download_url2 = apkVersionBean.getDownloadURL21();
					int fileSize = apkVersionBean.getFileSize();
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("download_url", download_url);
					editor.putString("download_url2", download_url2);
					editor.putString("user_version", version);
					editor.putInt("version_no", version_no1);
					editor.putInt("fileSize", fileSize);
					editor.putString("user_descrition", descrition);

					// commit() writes synchronously, so the values are on disk before the
					// broadcast lets listeners read them back.
					editor.commit();
					Intent updateIntent = new Intent(ContactMenuMainActivity.updateAction);
					updateIntent.putExtra("version", version);
					HuabanApplication.getAppContext().sendBroadcast(
							updateIntent);
					UIToolUtil.showNotification(
							HuabanApplication.getAppContext(), 3, "");

				}
			}
		} catch (Exception e) {
			// Every failure, whether network, parsing or a null bean, is printed and swallowed, so
			// callers cannot tell a failed check from "no update".
			e.printStackTrace();
		} finally {
			if (conn != null) {
				// Runs on every path, including exceptions, so the connection is always released
				// once it was opened.
				conn.disconnect();
			}
		}
	}

	public static String id = "";

	/**
	 * -1 marks "no user loaded"; clean() and init() use the same sentinel.
	 */
	public static Long userId = -1l;
	/**
	 * 0 is the personal-account value set by setOrgValue(), whereas init() and clean() store -1
	 * when nothing is saved.
	 */
	public static Long orgId = 0l;
	public static String identity = "个人账户";
	public static String selfName = "";
	public static String balance = "0";
	public static String defaultAreaCode = "";
	public static String accessNo = "882";

	public static String answerPhone = "";

	public static Boolean msgState = false;

	public static Boolean kbTaskState = false;

	public static String exclusivePhone = "-1";

	public static final String LAST_DETAILS_ID_KEY = "last_details_id";

	public static String getAccessNo() {
		// Lazily loads the number only when the in-memory value is null or empty; a non-empty
		// field is returned without touching storage.
		if (accessNo == null || "".equals(accessNo)) {
			accessNo = sharedPreferences.getString("user_accessNo", "882");
			// A stored empty string, as written by cleanUser() or clean(), also falls back: after
			// cleanUser() this method returns "882" again.
			if ("".equals(accessNo)) {
				accessNo = "882";
			}
		}
		return accessNo;
	}

	public static void setAccessNo(String newAccessNo) {
		accessNo = newAccessNo;
		// Writes the field first and then persists it, so memory and storage match once commit()
		// returns.
		SharedPreferences sharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences(
						"huaban", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_accessNo", newAccessNo);
		editor.commit();
	}

	public static String getExclusivePhone() {
		// Unlike getAccessNo() there is no non-empty fallback, so with nothing stored this returns
		// "".
		if (exclusivePhone == null || "".equals(exclusivePhone)) {
			exclusivePhone = sharedPreferences.getString(
					"user_exclusivePhone", "");
		}
		return exclusivePhone;
	}

	// 呼叫记录默认接听号码
	public static List<Phone> mAnswerList = new ArrayList<Phone>();
	// 专属号码
	public static List<ExclusivePhoneNoEntry> exlist = new ArrayList<ExclusivePhoneNoEntry>();
	public static List<OrgEntry> orgList = new ArrayList<OrgEntry>();
	public static List<Organization> organizationList = new ArrayList<Organization>();
	public static List<Contact> linkman_tempList = new ArrayList<Contact>();

	/**
	 * Resolved once, when the class is first initialized, so the application context must already
	 * be reachable by then; most getters use this shared instance.
	 */
	static SharedPreferences sharedPreferences = HuabanApplication
			.getAppContext().getSharedPreferences("huaban",
					Context.MODE_PRIVATE);

	public static void init() {
		SharedPreferences sharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		msgState = sharedPreferences.getBoolean("user_msgState", false);
		HuabanApplication.isActivationOrLogin = sharedPreferences.getBoolean(
				"isActivationOrLogin", false);
		kbTaskState = sharedPreferences.getBoolean("is_new_task", false);
		// For id, balance, the version name, area code, access number, answer phone, exclusive
		// phone and name, a value already non-empty in memory wins over storage, including initial
		// defaults such as balance "0" and accessNo "882".
		if (id == null || "".equals(id)) {
			id = sharedPreferences.getString("user_id", "");
		}
		// These fields are always overwritten from storage; orgId becomes -1, not 0, when nothing
		// was saved.
		userId = sharedPreferences.getLong("user_userId", -1);
		orgId = sharedPreferences.getLong("user_orgId", -1);
		if (balance == null || "".equals(balance)) {
			balance = sharedPreferences.getString("user_balance", "0");
		}
		// 版本号
		if (Ip_Port.version == null || "".equals(Ip_Port.version)) {
			Ip_Port.version = sharedPreferences.getString("user_version", "");
		}
		// Keeps the compiled version number as the default, so it changes only if
		// "user_version_no" was stored.
		Ip_Port.version_no = sharedPreferences.getInt("user_version_no",
				Ip_Port.version_no);

		if (defaultAreaCode == null || "".equals(defaultAreaCode)) {
			defaultAreaCode = sharedPreferences.getString(
					"user_defaultAreaCode", "");
		}
		if (accessNo == null || "".equals(accessNo)) {
			accessNo = sharedPreferences.getString("user_accessNo", "");
		}
		if (answerPhone == null || "".equals(answerPhone)) {
			answerPhone = sharedPreferences.getString("user_answerPhone", "");
		}
		if (exclusivePhone == null || "".equals(exclusivePhone)) {
			exclusivePhone = sharedPreferences.getString(
					"user_exclusivePhone", "");
		}
		identity = sharedPreferences.getString("user_identity", "");
		if (User_Info.selfName == null || "".equals(User_Info.selfName)) {
			User_Info.selfName = sharedPreferences.getString("self_name", "");
		}
	}

	/**
	 * 设置ip和端口号
	 * 
	 */
	public static void setIp_port(final String ip, final int port) {
		SharedPreferences sharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_ip", ip);
		editor.putInt("user_port", port);
		editor.commit();
	}

	/**
	 * 没有专属号码时显示为隐藏号码
	 */

	public static void setPhone() {
		// An empty exclusive-number list replaces even a non-empty stored number with the
		// hidden-number label.
		if (exlist == null || exlist.size() == 0) {
			exclusivePhone = "隐藏号码";
		}
		if (exclusivePhone == null || "".equals(exclusivePhone)) {
			exclusivePhone = "隐藏号码";
		}
	}

	/**
	 * 清除用户存在本地的账号、密码、接入号以及姓名。
	 */
	public static void cleanUser() {
		// Only accessNo is reset in memory; id, name and the other fields keep their values until
		// clean() runs.
		accessNo = "";
		SharedPreferences sharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_account", "");
		editor.putString("user_password", "");
		editor.putString("user_accessNo", "");
		editor.putString("self_name", "");
		editor.commit();
	}

	/**
	 * 把内存中以及本地保存的用户数据清空
	 */
	public static void clean() {
		id = "";
		userId = -1l;
		orgId = -1l;
		identity = "";
		selfName = "";
		balance = "0";
		defaultAreaCode = "";
		accessNo = "";
		answerPhone = "";
		exclusivePhone = "";
		msgState = false;
		kbTaskState = false;

		SharedPreferences sharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_id", "");
		editor.putString("user_account", "");
		editor.putString("user_password", "");
		editor.putLong("user_userId", -1l);
		editor.putLong("user_orgId", -1l);
		editor.putString("user_identity", "");
		editor.putString("self_name", "");
		editor.putString("user_balance", "0");
		editor.putString("user_defaultAreaCode", "");
		// accessNo, answerPhone and exclusivePhone were just set to "", so these writes store
		// empty strings.
		editor.putString("user_accessNo", accessNo);
		editor.putString("user_answerPhone", answerPhone);
		editor.putString("user_exclusivePhone", exclusivePhone);
		editor.putBoolean("isHiddenPhone", false);
		editor.putBoolean("user_msgState", true);
		editor.commit();
		// The lists and map are replaced with new instances rather than cleared, so any code still
		// holding an old reference keeps seeing the old contents.
		mAnswerList = new ArrayList<Phone>();
		exlist = new ArrayList<ExclusivePhoneNoEntry>();
		orgList = new ArrayList<OrgEntry>();
		organizationList = new ArrayList<Organization>();
		downloadMap = new HashMap<String, Download>();
	}

	public static void setOrgValue(long orgid) {

		orgId = orgid;
		// A positive id looks up the organization's name; if several entries match, the last one
		// wins, and if none match, identity keeps its previous value.
		if (orgId > 0) {
			for (OrgEntry org : orgList) {
				if (org.getOrgID() == orgId) {
					identity = org.getOrgName();
				}
			}
		} else {
			// Zero or negative ids are normalized to 0 with the personal-account label, so storage
			// never holds a negative org id from this path.
			orgId = 0L;
			identity = "个人账户";

		}
		SharedPreferences sharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// Persists the name, balance, access number and phones alongside the org fields, so their
		// in-memory values overwrite whatever was stored.
		editor.putString("user_identity", identity);
		editor.putString("self_name", selfName);
		editor.putString("user_balance", balance);
		editor.putLong("user_orgId", orgId);

		editor.putString("user_accessNo", accessNo);
		editor.putString("user_exclusivePhone", exclusivePhone);
		editor.putString("user_answerPhone", answerPhone);

		editor.commit();
	}

	public static void setValue(String key, String value) {
		// Each overload opens the preferences and commits synchronously on the caller's thread, so
		// one call is one disk write.
		SharedPreferences sharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void setValue(String key, boolean value) {
		SharedPreferences sharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void setValue(String key, int value) {
		SharedPreferences sharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	// 消息状态获取
	public static boolean getMsgState() {
		SharedPreferences sharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		// Refreshes the static field from storage on every call, so a value changed through
		// setValue() is picked up here.
		msgState = sharedPreferences.getBoolean("user_msgState", false);
		return msgState;
	}

	public static String getAccount() {
		return sharedPreferences.getString("user_account", "");
	}

	public static void setAccount(String account) {
		setValue("user_account", account);
	}

	public static String getPassword() {
		return sharedPreferences.getString("user_password", "");
	}

	public static void setPassword(String password) {
		setValue("user_password", password);
	}

	public static boolean getPhoneCallState() {
		return sharedPreferences.getBoolean("phoneCallState", true);
	}

	public static void setPhoneCallState(final boolean flag) {
		setValue("phoneCallState", flag);
	}

	public static void setZVSetPhone(final String phone) {
		setValue("ZVPhone", phone);
	}

	public static String getZVSetPhone() {
		return sharedPreferences.getString("ZVPhone", "");
	}

	public static int getVserionNo() {
		// Unlike getVsersionNo(), this falls back to 0, so with no recorded update it returns 0
		// rather than the build's version.
		int version_no = sharedPreferences.getInt("version_no", 0);
		return version_no;
	}

	public static boolean isKbNewTask() {
		return sharedPreferences.getBoolean("is_new_task", false);
	}

	public static String getLastTaskId() {
		return sharedPreferences.getString("last_task_id", "");
	}

	public static String getSharedPreStr(String name) {
		return sharedPreferences.getString(name, "");
	}

	public static Long getSharedPreLong(String name) {
		// Returns 0 when the key is absent, which is indistinguishable from a stored 0.
		return sharedPreferences.getLong(name, 0);
	}

	public static Integer login_state = -1;
	public static Handler settingHandler = null;
	public static Map<String, Download> downloadMap = new HashMap<String, Download>();

	public static Boolean version_flag = false;// 版本更新标记 false 表示非手动检查更新
												// true标识手动检查更新

	/**
	 * 
	 * @return List<ContactBean> 本地版通讯录
	 */
	public static List<ContactBean> getContactList() {
		List<ContactBean> contactlist = new ArrayList<ContactBean>();
		// A null or empty cache yields an empty list, never null.
		if (linkman_tempList != null && linkman_tempList.size() > 0) {
			for (Contact contact : linkman_tempList) {
				ContactBean contactBean = new ContactBean();
				contactBean
						.setChineseChar(ChineseToPinyin.getPinYin(contact
								.getName()));// 全拼
				contactBean.setChinesePY(ChineseToPinyin
						.getPinYinHeadChar(contact.getName()));// 拼音简拼
				// Packs id, oid and job title into one string joined by "-#-", so a title
				// containing that sequence would make it split ambiguously.
				contactBean
						.setContact_id(contact.getId() + "-#-"
								+ contact.getOid() + "-#-"
								+ contact.getJobTitle());
				contactBean.setName(contact.getName());
				contactBean.setNamePinYinNum(ChineseToPinyin
						.getNumFromPinYin(contactBean.getChineseChar()));
				contactBean.setNamePYNum(ChineseToPinyin.getNumFromPinYin(contactBean.getChinesePY()));
				String phoneses = "";
				String showPhone = "";
				// A set, so a number present in several categories appears once; HashSet order is
				// unspecified, so the shown number is simply the first one iterated.
				Set<String> phones = new HashSet<String>();
				// 获取办公电话
				if (contact.getOfficePhoneSet() != null
						&& contact.getOfficePhoneSet().size() > 0) {
					phones.addAll(contact.getOfficePhoneSet());
				}
				// 获取住宅电话
				if (contact.getHomePhoneSet() != null
						&& contact.getHomePhoneSet().size() > 0) {
					phones.addAll(contact.getHomePhoneSet());
				}
				// 获取手机号码
				if (contact.getMobileSet() != null
						&& contact.getMobileSet().size() > 0) {
					phones.addAll(contact.getMobileSet());
				}
				// 获取千里眼号
				if (contact.getHuabanPhoneSet() != null
						&& contact.getHuabanPhoneSet().size() > 0) {
					phones.addAll(contact.getHuabanPhoneSet());
				}
				// 获取千里眼分机号
				if (contact.getHuabanExtensionSet() != null
						&& contact.getHuabanExtensionSet().size() > 0) {
					phones.addAll(contact.getHuabanExtensionSet());
				}
				// 获取千里眼直拨号
				if (contact.getHuabanExchangerSet() != null
						&& contact.getHuabanExchangerSet().size() > 0) {
					phones.addAll(contact.getHuabanExchangerSet());
				}

				if (phones != null && phones.size() > 0) {
					// Converts the set's "[a, b]" form into the stored format: for {"+86 138",
					// "139"} the string "[+86 138, 139]" becomes "+86 138| 139", then "138|139"
					// after removing "+86" and spaces.
					phoneses = phones.toString();
					showPhone = phones.iterator().next();
					int length = phones.toString().length();
					phoneses = phoneses.substring(1, length - 1);
					phoneses = phoneses.replace(",", "|");
					if (phoneses != null) {
						phoneses = phoneses.replace("+86", "").replace(" ", "");
					}
				}
				// Contacts without any number keep "" for both phone fields.
				contactBean.setPhoneses(phoneses);
				contactBean.setShowPhone(showPhone);
				contactBean.setType("GROUP");
				contactBean.namePY = ChineseToPinyin.getPinYinArr(contactBean
						.getName());
				contactBean.nameArrs = ChineseToPinyin
						.getPinYinNumberArr(contactBean.namePY);
				contactlist.add(contactBean);
			}
		}
		return contactlist;
	}
	
	public static void saveUserInfo() {
		SharedPreferences sharedPreferences = HuabanApplication.getAppContext().getSharedPreferences("huaban",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("user_userId", userId);
		editor.putString("user_balance", balance);
		editor.putLong("user_orgId", orgId);
		editor.putString("user_defaultAreaCode", defaultAreaCode);
		// accessNo must be non-null here; an empty value skips the write, so the previously stored
		// access number is kept.
		if(!accessNo.equals("")){
			editor.putString("user_accessNo", accessNo);
		}
		editor.putString("user_identity", identity);
		editor.putString("self_name", selfName);
		// Unlike init(), this writes every listed field unconditionally, so empty in-memory values
		// overwrite stored ones.
		editor.putString("user_exclusivePhone", exclusivePhone);
		editor.putString("user_answerPhone", answerPhone);
		editor.commit();
	}
}
