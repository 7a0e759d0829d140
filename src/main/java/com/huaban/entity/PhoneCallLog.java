/*
 * Reads the device call log through the content resolver, turns each row into a string-keyed map
 * for display, and then folds rows with the same phone number into one entry that carries a call
 * count and every call id. getOldcall fills the shared static list that getArraylistoldcall
 * returns, while getCellsByType builds and returns a fresh list for one call type. Both pass each
 * row through fillOldCallMap, which looks up a missing name in the contact list held by
 * PhoneContact, so callers get names only for contacts already loaded there. findCallCountByNumber
 * is a separate count query.
 */
package com.huaban.entity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.util.Log;

import com.huaban.provider.db.ContactHelper;
import com.huaban.provider.db.PersonalAddressBookBiz;
import com.huaban.util.ToolUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 本地通话记录 - 自身数据类
 */
public class PhoneCallLog {
	private static final String TAG = "PhoneCallLog";
	private static PhoneCallLog callLog = new PhoneCallLog();

	private PhoneCallLog()
	{
	}

	public final static PhoneCallLog getInstance()
	{
		return callLog;
	}

	// 本机通话记录列表
	public static final ArrayList<HashMap<String, Object>> arrayListOldcall = new ArrayList<HashMap<String, Object>>();
	// 本机通话记录参数名
	private static String[] forOC = { "TOUXIANG", "NAME", "PHONE", "TIME", "RIGHT", "TYPE", "TIMEXINGQI", "NUMS", "IMGVIEW", "_ID", "PINGYIN" };

	// 读取手机通话记录
	@SuppressWarnings("deprecation")
	public void getOldcall(Context context)
	{
		// Emptying the shared list first means each call replaces the previous result instead of
		// appending to it.
		if (arrayListOldcall != null) {
			arrayListOldcall.clear();
		}

		Cursor localCursorCall = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			// Newest calls come first, and the projection order fixes the column indexes read
			// below: 0 number, 1 cached name, 2 type, 3 date, 4 row id.
			localCursorCall = resolver.query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls._ID }, null, null, "date DESC");
			int count = 0;
			if (localCursorCall != null) {
				count = localCursorCall.getCount();
				Log.i("dsds_count", "" + count);
			}
			// A null or empty cursor skips straight to closing, so the list stays empty.
			if (count > 0) {
				SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				localCursorCall.moveToFirst();
				while (!localCursorCall.isAfterLast())
				{
					// If any exception is thrown inside the try, the read stops, the error is
					// logged, and the rows already added stay in the list.
					String strNum = localCursorCall.getString(0).trim();
					String strName = localCursorCall.getString(1);
					int type = localCursorCall.getInt(2);
					// The date column holds epoch milliseconds, read as text and parsed back to a
					// long.
					Date date = new Date(Long.parseLong(localCursorCall.getString(3)));
					String time = sfd.format(date);
					String letter = "";
					if (strName != null) {
						String chinese = PersonalAddressBookBiz.getChinesePinyin(strName);
						letter = PersonalAddressBookBiz.getFirstLetter(chinese);
					}
					HashMap<String, Object> hashMapOldcall = new HashMap<String, Object>();
					// Each row starts with NUMS set to "1", and the weekday text gets a leading
					// space.
					fillOldCallMap(hashMapOldcall, "", strName, strNum, ToolUtils.getTimes(time, date, "new"), "", String.valueOf(type), " " + ToolUtils.getWeekOfDate(date), "1", "");
					ArrayList<String> ids = new ArrayList<String>();
					// Ids go into a list so that merging can append the ids of folded duplicate
					// calls to the surviving entry.
					ids.add(localCursorCall.getString(4));
					hashMapOldcall.put(forOC[9], ids);
					// PINGYIN holds the first letter of the pinyin of the cached name, or "" when
					// the log has no cached name.
					hashMapOldcall.put(forOC[10], letter);
					arrayListOldcall.add(hashMapOldcall);

					localCursorCall.moveToNext();
				}

				// 合并相同号码的通话记录
				int size = arrayListOldcall.size();
				// Scanning from the oldest row back, each row merges into the nearest newer row
				// with the same PHONE and is then removed, so the newest call for a number
				// survives. Example with rows [A3, B, A1, A0]: i=3 folds A0 into A1 (NUMS 2, ids
				// A1,A0), i=2 folds A1 into A3 (NUMS 3, three ids), i=1 finds no earlier B, and
				// the result is [A3 with NUMS 3, B].
				for (int i = size - 1; i > 0; i--) {
					HashMap<String, Object> tempMap = arrayListOldcall.get(i);
					for (int j = i - 1; j >= 0; j--) {
						HashMap<String, Object> tempMapComp = arrayListOldcall.get(j);
						if (tempMap.get(forOC[2]).equals(tempMapComp.get(forOC[2])))// 判断phone是否相等
						{
							int num = Integer.parseInt((String) tempMap.get(forOC[7]));
							// The target count is overwritten rather than added to; this still
							// counts correctly because a target has received no merge yet when its
							// nearest older duplicate reaches it.
							tempMapComp.put(forOC[7], "" + (num + 1));
							// 记录callid
							((ArrayList<String>) tempMapComp.get(forOC[9])).addAll((ArrayList<String>) tempMap.get(forOC[9]));
							// 清除本条重复记录
							((ArrayList<String>) tempMap.get(forOC[9])).clear();
							tempMap.clear();
							arrayListOldcall.remove(i);
							// Stopping at the first match keeps one call from being counted into
							// two earlier rows.
							break;
						}
					}
				}
			}
		}
		catch (Exception e) {
			Log.e(TAG, "getOldcall", e);
		}
		finally {
			if (localCursorCall != null) {
				localCursorCall.close();
			}
		}

	}

	// 通过types类型来读全部|未接来电|已拨电话|已接电话的通话记录
	public ArrayList<HashMap<String, Object>> getCellsByType(Context context, String type)
	{
		Cursor localCursorCall = null;
		ArrayList<HashMap<String, Object>> cells = new ArrayList<HashMap<String, Object>>();

		try {
			ContentResolver resolver = context.getContentResolver();
			// Only rows whose type column equals the given value are read, newest first, with the
			// same column order as getOldcall.
			localCursorCall = resolver.query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls._ID }, "type=?", new String[] { type }, "date DESC");
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			localCursorCall.moveToFirst();
			while (!localCursorCall.isAfterLast())
			{
				String strNum = localCursorCall.getString(0).trim();
				String strName = localCursorCall.getString(1);
				Date date = new Date(Long.parseLong(localCursorCall.getString(3)));
				String time = sfd.format(date);
				HashMap<String, Object> hashMapOldcall = new HashMap<String, Object>();
				// The TYPE slot stores the requested type string as passed in, and no PINGYIN key
				// is added here.
				fillOldCallMap(hashMapOldcall, "", strName, strNum, ToolUtils.getTimes(time, date, "new"), "", String.valueOf(type), " " + ToolUtils.getWeekOfDate(date), "1", "");
				ArrayList<String> ids = new ArrayList<String>();
				ids.add(localCursorCall.getString(4));
				hashMapOldcall.put(forOC[9], ids);
				cells.add(hashMapOldcall);

				localCursorCall.moveToNext();
			}

			// 合并相同号码的通话记录
			int size = cells.size();
			// This is the same fold as in getOldcall, applied to the local list.
			for (int i = size - 1; i > 0; i--) {
				HashMap<String, Object> tempMap = cells.get(i);

				for (int j = i - 1; j >= 0; j--) {
					HashMap<String, Object> tempMapComp = cells.get(j);
					if (tempMap.get(forOC[2]).equals(tempMapComp.get(forOC[2])))// 判断phone是否相等
					{
						int num = Integer.parseInt((String) tempMap.get(forOC[7]));
						tempMapComp.put(forOC[7], "" + (num + 1));
						// 记录callid
						((ArrayList<String>) tempMapComp.get(forOC[9])).addAll((ArrayList<String>) tempMap.get(forOC[9]));
						// 清除本条重复记录
						((ArrayList<String>) tempMap.get(forOC[9])).clear();
						tempMap.clear();
						cells.remove(i);

						break;
					}
				}
			}
		}
		catch (Exception e) {
			// On any failure the rows gathered so far are still returned, unmerged if the failure
			// came before the fold.
			Log.e(TAG, e.getMessage());
		}
		finally {
			if (localCursorCall != null) {
				localCursorCall.close();
			}
		}
		return cells;
	}

	public void fillOldCallMap(HashMap<String, Object> hashMapOldcall, String touxiang, String name, String phone, String time, String right, String type, String timeXingqi, String nums, String imgView) {
		// A null or empty name is replaced; a given non-empty name is kept unchanged.
		if (name == null || name.equals("")) {

			// Because the phone is cleared to "", all such calls share the PHONE value "" and the
			// merge step folds them into one entry.
			if (phone != null && phone.startsWith("-")) {
				name = "私人号码";
				phone = "";
			}
			else if (phone != null && !phone.equals("")) {

				// The lookup uses whatever PhoneContact holds right now, so names resolve only
				// after its contacts are loaded; no match, or a match without a name, gives "".
				ContactInfo cl = ContactHelper.getContactInfoByPhone(PhoneContact.getInstance().getContactList(), phone);// 尝试查询联系人

				if (cl != null && cl.getName() != null) {
					name = cl.getName();
				}
				else {
					name = "";
				}
			}
			else {
				name = "";
			}
		}

		hashMapOldcall.put(forOC[0], touxiang);
		hashMapOldcall.put(forOC[1], name);
		hashMapOldcall.put(forOC[2], phone);
		hashMapOldcall.put(forOC[3], time);
		hashMapOldcall.put(forOC[4], right);
		hashMapOldcall.put(forOC[5], type);
		hashMapOldcall.put(forOC[6], timeXingqi);
		hashMapOldcall.put(forOC[7], nums);
		hashMapOldcall.put(forOC[8], imgView);
	}

	/**
	 * Counts call-log rows whose number column equals strNum exactly and returns the count as
	 * text; the result stays "0" if the query or the count throws.
	 */
	public String findCallCountByNumber(Context context, String strNum) {
		String nums = "0";
		Cursor c = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			c = resolver.query(CallLog.Calls.CONTENT_URI, null, "number=?", new String[] { strNum }, null);
			nums = "" + c.getCount();
			c.close();
		}
		catch (Exception e) {

		}
		finally {
			if (c != null) {
				c.close();
			}
		}
		return nums;
	}

	/**
	 * Returns the shared static list itself, so its contents change on the next getOldcall.
	 */
	public ArrayList<HashMap<String, Object>> getArraylistoldcall() {
		return arrayListOldcall;
	}
}
