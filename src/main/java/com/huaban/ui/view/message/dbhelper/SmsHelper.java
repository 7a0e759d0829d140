/*
 * Reads SMS threads, messages, canonical addresses, contacts and contact groups from Android
 * content providers and from the app's TLMPHONE table, and inserts, updates and deletes SMS rows.
 * Thread loaders return ThreadInfo maps keyed by recipient_ids, getCanonicalAdressesFromDB maps
 * address ids to numbers, and loadContacts and loadOrgContacts map numbers to contacts;
 * completeThreadInfoCanonicalAdressReference joins the three so each thread carries its addresses,
 * names and joined address text. Numbers are normalized with mobilePattern before being keyed or
 * compared, and map matching goes through BeanUtils.isCompact. Methods on the local database open
 * it through DatabaseManager and close it in the same call. Most failures are logged, and the
 * caller gets an empty, partial or placeholder result instead of an exception.
 */
package com.huaban.ui.view.message.dbhelper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.widget.Toast;

import com.huaban.log.HuabanLog;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.message.bean.CanonicalAdress;
import com.huaban.ui.view.message.bean.ContactGroup;
import com.huaban.ui.view.message.bean.NativeContact;
import com.huaban.ui.view.message.bean.SmsInfo;
import com.huaban.ui.view.message.bean.ThreadInfo;
import com.huaban.ui.view.message.utils.BeanUtils;
import com.huaban.ui.view.message.utils.DateUtils;
import com.huaban.ui.view.message.utils.Logger;
import com.huaban.util.PhoneUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Has no fields and only static methods, so nothing is shared between calls beyond the providers
 * and the DatabaseManager singleton.
 */
public class SmsHelper {


	/**
	 * Gives every canonical address a contact list, searching the native contacts first and then
	 * the organization contacts. When neither matches, it uses a one-element list holding a
	 * placeholder with id -1, type 1, and name and mobile both set to the address.
	 * pNativeContactList must be non-null because its entry set is taken without a check;
	 * pOrganizationContactList may be null, which skips the second search.
	 */
	public static void completeCanonicalAdressNativeContactReference1(
			Map<Integer, CanonicalAdress> pCanonicalAdresses,
			Map<String, List<NativeContact>> pNativeContactList,
			Map<String, List<NativeContact>> pOrganizationContactList) {
		if (null == pCanonicalAdresses) {
			return;
		}
		Set<Entry<Integer, CanonicalAdress>> set = pCanonicalAdresses.entrySet();

		Set<Entry<String, List<NativeContact>>> contactSet = pNativeContactList.entrySet();

		Set<Entry<String, List<NativeContact>>> orgSet = null;
		if (null != pOrganizationContactList)
			orgSet = pOrganizationContactList.entrySet();

		Iterator<Entry<Integer, CanonicalAdress>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, CanonicalAdress> entry = it.next();
			CanonicalAdress canonicalAdress = entry.getValue();
			String address = canonicalAdress.getAddress();
			// The list that comes back is the map's own list object, so the address and the
			// contact map share it.
			List<NativeContact> canonicalAdressConctacts = isExistNativeContactList(address, contactSet);

			if (canonicalAdressConctacts == null) {
				if (null != orgSet)
					canonicalAdressConctacts = isExistNativeContactList(address, orgSet);

				if (canonicalAdressConctacts == null) {
					canonicalAdressConctacts = new ArrayList<NativeContact>();

				}
			}
			// An empty list here is either the one just created or an empty list stored in a
			// contact map; in both cases the placeholder is appended to that list.
			if (canonicalAdressConctacts.size() <= 0) {
				NativeContact nativeContact = new NativeContact();
				nativeContact.setId(-1L);
				nativeContact.setName(address);
				nativeContact.setMobile(address);
				nativeContact.setType(1);
				nativeContact.setIcon(null);
				canonicalAdressConctacts.add(nativeContact);
			}
			canonicalAdress.setmNativeContact(canonicalAdressConctacts);
		}
	}

	/**
	 * Scans the entries in order and returns the value of the first key that BeanUtils.isCompact
	 * accepts for pMobile, or null when none does. With HashMap input, if several keys would
	 * match, which one wins depends on iteration order. Every call costs one pass over the whole
	 * map.
	 */
	private static List<NativeContact> isExistNativeContactList(String pMobile, Set<Entry<String, List<NativeContact>>> orgSet) {

		List<NativeContact> result = null;
		Iterator<Entry<String, List<NativeContact>>> it = orgSet.iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<NativeContact>> tempEntry = it.next();
			if (BeanUtils.isCompact(pMobile, tempEntry.getKey())) { //找到这个构件跳出循环
				result = tempEntry.getValue();
				break;
			}
		}

		return result;
	}

	/**
	 * Makes three passes. The first gathers the canonical addresses that any thread refers to. The
	 * second attaches contacts to each of them, using the same search and placeholder rule as
	 * completeCanonicalAdressNativeContactReference1. The third gives each thread its address list
	 * and comma-joined names and numbers. It returns at once if either of the first two maps is
	 * null. Both contact maps may be null, in which case every address gets a placeholder.
	 */
	public static void completeThreadInfoCanonicalAdressReference(
			Map<String, ThreadInfo> pThreadInfoList,
			Map<Integer, CanonicalAdress> pCanonicalAdresses,
			Map<String, List<NativeContact>> pNativeContactList,
			Map<String, List<NativeContact>> pOrganizationContactList) {
		if (null == pThreadInfoList || null == pCanonicalAdresses)
			return;

		// An address shared by several threads is added once per thread and resolved again each
		// time, which repeats the work but gives the same contacts.
		List<CanonicalAdress> toMatch = new ArrayList<CanonicalAdress>();
		Set<Entry<String, ThreadInfo>> threadInfoSet = pThreadInfoList.entrySet();
		Iterator<Entry<String, ThreadInfo>> it = threadInfoSet.iterator();
		while (it.hasNext()) {
			Map.Entry<String, ThreadInfo> entry = it.next();
			ThreadInfo threadInfo = entry.getValue();
			String[] recipient_ids = threadInfo.getRecipient_ids_array();
			for (String id : recipient_ids) {
				// Integer.parseInt throws NumberFormatException, which is not caught here, if a
				// recipient id is not decimal text. Ids with no entry in the map, such as the
				// address that getCanonicalAdressesFromDB filters out, are skipped.
				CanonicalAdress canonicalAdress = pCanonicalAdresses.get(Integer.parseInt(id));
				if (null != canonicalAdress)
					toMatch.add(canonicalAdress);
			}
		}
		Set<Entry<String, List<NativeContact>>> contactSet = null;
		Set<Entry<String, List<NativeContact>>> orgSet = null;
		if (null != pNativeContactList)
			contactSet = pNativeContactList.entrySet();
		if (null != pOrganizationContactList)
			orgSet = pOrganizationContactList.entrySet();

		List<NativeContact> canonicalAdressConctacts;
		for (CanonicalAdress canonicalAdress : toMatch) {
			canonicalAdressConctacts = null;
			String address = canonicalAdress.getAddress();
			if (null != contactSet)
				canonicalAdressConctacts = isExistNativeContactList(address, contactSet);

			if (canonicalAdressConctacts == null) {
				if (null != orgSet)
					canonicalAdressConctacts = isExistNativeContactList(address, orgSet);

				if (canonicalAdressConctacts == null) {
					canonicalAdressConctacts = new ArrayList<NativeContact>();

				}
			}
			if (canonicalAdressConctacts.size() <= 0) {
				NativeContact nativeContact = new NativeContact();
				nativeContact.setId(-1L);
				nativeContact.setName(address);
				nativeContact.setMobile(address);
				nativeContact.setType(1);
				nativeContact.setIcon(null);
				canonicalAdressConctacts.add(nativeContact);
			}
			canonicalAdress.setmNativeContact(canonicalAdressConctacts);
		}

		// This third pass depends on the second: every address reached here already has a
		// non-empty contact list, because the placeholder fills any empty one.
		it = threadInfoSet.iterator();
		while (it.hasNext()) {
			Map.Entry<String, ThreadInfo> entry = it.next();
			ThreadInfo threadInfo = entry.getValue();
			List<CanonicalAdress> threadAddress = new ArrayList<CanonicalAdress>();
			String[] recipient_ids = threadInfo.getRecipient_ids_array();
			StringBuilder peoples = new StringBuilder();
			StringBuilder addresses = new StringBuilder();
			for (String id : recipient_ids) {
				CanonicalAdress canonicalAdress = pCanonicalAdresses.get(Integer.parseInt(id));
				if (null != canonicalAdress) {
					threadAddress.add(canonicalAdress);
					toMatch.add(canonicalAdress);
					// Only the first contact of each address supplies the display name, even when
					// several contacts share the number.
					if (!TextUtils.isEmpty(canonicalAdress.getNativeContact().get(0).getName())) {
						peoples.append(canonicalAdress.getNativeContact().get(0).getName() + ",");
					}
					if (!TextUtils.isEmpty(canonicalAdress.getAddress())) {
						addresses.append(canonicalAdress.getAddress() + ",");
					}
				}
			}

			threadInfo.setmCanonicalAdresses(threadAddress);
			// Drops the trailing comma; for example, "Ann,Bob," becomes "Ann,Bob". When no
			// recipient contributed a name, setPeoples is not called, so the thread keeps whatever
			// value it had.
			if (peoples.length() > 1) {
				threadInfo.setPeoples(peoples.toString().substring(0, peoples.toString().length() - 1));
			}
			if (addresses.length() > 1) {
				threadInfo.setAddresses(addresses.toString().substring(0, addresses.toString().length() - 1));
			}
		}

	}

	/**
	 * Builds a map from normalized phone number to every system contact phone row that carries
	 * that number. The values are read by column position, so the order of the projection matters:
	 * 0 contact id, 1 display name, 2 number, 3 raw contact id. Contacts built here get type 0. If
	 * the query fails, the rows read so far are returned.
	 */
	public static Map<String, List<NativeContact>> loadContacts(Context context) {
		long time = System.currentTimeMillis();
		Map<String, List<NativeContact>> map_result = new HashMap<String, List<NativeContact>>();
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		Cursor cursor = null;
		String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID };
		try {
			cursor = contentResolver.query(uri, projection, null, null, null);
			Logger.e(SmsHelper.class.getSimpleName(), "TTTT:loadContacts query:" + (System.currentTimeMillis() - time));
			if (cursor != null) {
				while (cursor.moveToNext()) {
					long contact_id = cursor.getLong(0);
					String mobile = mobilePattern(cursor.getString(2));
					NativeContact nativeContact = new NativeContact(contact_id, cursor.getString(1), mobile, 0);
					nativeContact.setRaw_id(cursor.getLong(3));
					// Two contacts that both store "138 0000-1111" end up under the single key
					// "13800001111" in one list.
					List<NativeContact> contactListByOneMobile = map_result.get(mobile);
					if (null == contactListByOneMobile) {
						contactListByOneMobile = new ArrayList<NativeContact>();
					}
					contactListByOneMobile.add(nativeContact);
					// Putting the list back is needed for a list created just above; for an
					// existing list it replaces the entry with the same object.
					map_result.put(mobile, contactListByOneMobile);
				}
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
		}

		return map_result;
	}

	/**
	 * Same map shape as loadContacts, but it reads contact id, name and normalized_data from a
	 * t9_lookup table through the contacts lookup URI, and it does not set raw ids. If the
	 * provider rejects the query, the exception is logged and the returned map is empty or
	 * partial.
	 */
	public static Map<String, List<NativeContact>> loadContactsFromT9(Context context) {
		long time = System.currentTimeMillis();
		Map<String, List<NativeContact>> map_result = new HashMap<String, List<NativeContact>>();
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
		Cursor cursor = null;
		// The whole column list and FROM clause go in as one projection entry; the trailing --
		// makes SQLite read any text placed after this fragment as a comment.
		String projection = " t.contact_id,t.display_name,t.normalized_data from t9_lookup t --";
		try {
			cursor = contentResolver.query(uri, new String[] { projection }, null, null, null);
			Logger.e(SmsHelper.class.getSimpleName(), "TTTT:loadContactsFromT9 query:" + (System.currentTimeMillis() - time));
			if (cursor != null) {
				while (cursor.moveToNext()) {
					long contact_id = cursor.getLong(0);
					String mobile = mobilePattern(cursor.getString(2));
					NativeContact nativeContact = new NativeContact(contact_id, cursor.getString(1), mobile, 0);
					List<NativeContact> contactListByOneMobile = map_result.get(mobile);
					if (null == contactListByOneMobile) {
						contactListByOneMobile = new ArrayList<NativeContact>();
					}
					contactListByOneMobile.add(nativeContact);
					map_result.put(mobile, contactListByOneMobile);
				}
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", "TTT:" + e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
		}

		return map_result;
	}

	/**
	 * Keyed by contact id instead of number, so each list holds one NativeContact for each phone
	 * row of that contact. Contacts built here get type 0.
	 */
	public static Map<Long, List<NativeContact>> loadContacts1(Context context) {
		Map<Long, List<NativeContact>> map_result = new HashMap<Long, List<NativeContact>>();
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		Cursor cursor = null;
		String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		try {
			cursor = contentResolver.query(uri, projection, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					long contact_id = cursor.getLong(0);
					String mobile = mobilePattern(cursor.getString(2));
					NativeContact nativeContact = new NativeContact(contact_id, cursor.getString(1), mobile, 0);
					List<NativeContact> contactListByOneMobile = map_result.get(contact_id);
					if (null == contactListByOneMobile) {
						contactListByOneMobile = new ArrayList<NativeContact>();
					}
					contactListByOneMobile.add(nativeContact);
					map_result.put(contact_id, contactListByOneMobile);
				}
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", "TTT:" + e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
		}

		return map_result;
	}

	/**
	 * Reads the TLMPHONE table into a map from its stored phonenumber to organization contacts
	 * with id -1 and type 2, keeping lmserverid and the phone type. Keys are not passed through
	 * mobilePattern, so matching them against normalized numbers relies on BeanUtils.isCompact.
	 * Rows with an empty number are skipped. This method does not call
	 * DatabaseManager.initializeInstance, and the closeDatabase in finally pairs with the
	 * openDatabase above.
	 */
	public static Map<String, List<NativeContact>> loadOrgContacts(Context context) {
		Map<String, List<NativeContact>> map_result = new HashMap<String, List<NativeContact>>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select phonenumber,tlmname,lmserverid,type from TLMPHONE" + " --", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String mobile = cursor.getString(0);
					if (TextUtils.isEmpty(mobile)) {
						continue;
					}
					NativeContact nativeContact = new NativeContact(-1L, cursor.getString(1), mobile, 2);
					nativeContact.setLmserverId(cursor.getString(2));
					nativeContact.setPhonetype(cursor.getInt(3));
					List<NativeContact> contactListByOneMobile = map_result.get(mobile);
					if (null == contactListByOneMobile) {
						contactListByOneMobile = new ArrayList<NativeContact>();
					}
					contactListByOneMobile.add(nativeContact);
					map_result.put(mobile, contactListByOneMobile);
				}
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
			DatabaseManager.getInstance().closeDatabase();
		}

		return map_result;
	}

	/**
	 * Initializes DatabaseManager, then looks in TLMPHONE for a number ending with the normalized
	 * pMobile. For example, "12-345 678" becomes the pattern "%12345678", which also matches
	 * "+8612345678". The first row with a non-empty number wins. When none matches or the query
	 * fails, the result is a type 1 placeholder holding the raw pMobile, so this never returns
	 * null.
	 */
	public static NativeContact loadOrgContactsByMobile(Context context, String pMobile) {
		NativeContact map_result = null;
		HuabanDBHelper huabanDBHelper = HuabanDBHelper.getInstance(context);
		DatabaseManager.initializeInstance(context, huabanDBHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select phonenumber,tlmname from TLMPHONE where phonenumber like ?--", new String[] { "%" + mobilePattern(pMobile) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String mobile = cursor.getString(0);
					if (TextUtils.isEmpty(mobile)) {
						continue;
					}
					NativeContact nativeContact = new NativeContact(-1L, cursor.getString(1), mobile, 2);
					map_result = nativeContact;
					break;
				}
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
			DatabaseManager.getInstance().closeDatabase();
		}

		if (null == map_result) {
			map_result = new NativeContact();
			map_result.setId(-1L);
			map_result.setName(pMobile);
			map_result.setMobile(pMobile);
			map_result.setType(1);
			map_result.setIcon(null);
		}
		return map_result;
	}

	//去掉手机号中的-和空格，有逗号时只取最后一个逗号后的部分
	public static String mobilePattern(String srcMobile) {
		if (null == srcMobile)
			return "";
		String mobile = srcMobile.replace("-", "").replace(" ", "");
		int index = mobile.lastIndexOf(",");
		if (index > 0 && mobile.length() > index) {
			mobile = mobile.substring(index + 1);
		}
		return mobile;
	}

	//13位或14位号码只取后11位，再从末尾起每4位前插入%用于模糊匹配，例如：8615012345678 -> %150%2345%5678
	public static String queryPattern(String srcMobile) {
		if (null == srcMobile)
			return "";
		String mobile = srcMobile.replace("-", "").replace(" ", "");
		int index = mobile.lastIndexOf(",");
		if (index > 0 && mobile.length() > index) {
			mobile = mobile.substring(index + 1);
		}
		int length = mobile.length();
		if (length == 13 || length == 14) {
			mobile = mobile.substring(length - 11, length);
		}
		if (mobile.length() > 4) {
			StringBuilder sb = new StringBuilder();
			int i = 0;
			for (i = mobile.length() - 4; i > 0; i -= 4) {
				sb.insert(0, "%" + mobile.substring(i, i + 4));
			}
			sb.insert(0, mobile.substring(0, i + 4));
			return "%" + sb.toString();
		}
		return mobile;
	}

	/**
	 * Loads one page of threads with two provider queries in all. The first reads thread rows with
	 * their SMS count, newest first, using LIMIT offset,limit. The second fills error, unread and
	 * draft for those ids only. The result is a HashMap keyed by recipient_ids, so the date order
	 * is lost and threads with the same recipient_ids string collapse to the last one read.
	 */
	public static Map<String, ThreadInfo> getThreadsFromDBMultiTime(Context context, int offset, int limit) {
		ContentResolver contentResolver = context.getContentResolver();
		Map<String, ThreadInfo> tempList = new HashMap<String, ThreadInfo>();
		Cursor cursor = null;
		// body is a bare column in a grouped subquery, so SQLite takes it from one row of each
		// thread's group. The count covers every SMS type, drafts included.
		String projection = " a._id,a.date,b.total,a.read,a.recipient_ids,b.body,a.type from threads a, (select c.thread_id as thread_id,c.body as body,count(c._id) as total from sms c group by c.thread_id) b where a._id = b.thread_id  order by a.date desc limit "
				+ offset + "," + limit + "--";
		try {
			cursor = contentResolver.query(Uri.parse("content://sms/"), new String[] { projection }, null, null, null);
			if (cursor != null) {
				ThreadInfo threadInfo;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					threadInfo = new ThreadInfo();
					threadInfo.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
					threadInfo.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
					threadInfo.setDateStr(DateUtils.smsFormatUnitTime(cursor.getLong(cursor.getColumnIndexOrThrow("date"))));
					threadInfo.setMessage_count(cursor.getInt(cursor.getColumnIndexOrThrow("total")));
					String recipient_ids = cursor.getString(cursor.getColumnIndexOrThrow("recipient_ids"));
					threadInfo.setRecipient_ids(recipient_ids);
					threadInfo.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					threadInfo.setSnippet(cursor.getString(cursor.getColumnIndexOrThrow("body")));
					threadInfo.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("read")));
					tempList.put(recipient_ids, threadInfo);
					cursor.moveToNext();
				}
			}
			// The second query is only built for a non-empty page. If the first loop throws, the
			// outer catch skips it and the threads read so far are returned.
			if (tempList.size() > 0) {
				Cursor errorUnreadCountcursor = null;
				// The -1 seed keeps the IN list valid even before any id is appended and removes
				// any special case for commas; for example, ids 4 and 9 give "-1,4,9".
				StringBuilder pageThreadIds = new StringBuilder("-1");
				for (ThreadInfo pageThread : tempList.values()) {
					pageThreadIds.append(',').append(pageThread.getId());
				}
				// This second query reads the threads of this page (sms grouped by thread, limited
				// to the ids above). Its rows are matched to the threads above by id,
				// and a thread with no matching row keeps its default error, unread and draft
				// values. urt counts unread incoming rows (read 0, type 1), ec counts type 5 rows,
				// and draft counts type 3 rows and carries the columns of one of them.
				String errorUnreadCountSql = " s8.thread_id, s8.date,"
						+ "(case " + " when s2.urt " + " is null then 0 else s2.urt " + " " + " end) urt " + " ,"
						+ " (case " + " when s4.ec " + "is null then 0 else s4.ec " + " end) ec" + " ,"
						+ " (case " + " when s6.draft " + "is null then 0 else s6.draft " + " end) draft" + ", "
						+ "s6.draft_id,s6.draft_date,s6.draft_body,s6.draft_read,s6.draft_type,s6.draft_address,s6.draft_person,s6.draft_status,s6.draft_subject"
						+ " from "
						+ " (select s7.thread_id,s7.date from sms s7 where s7.thread_id<>0 and s7.thread_id in (" + pageThreadIds.toString()
						+ ") group by s7.thread_id order by s7.date desc) s8 left join "
						+ " (select "
						+ " s1.thread_id "
						+ ",count(s1.thread_id) as urt "
						+ " from sms s1 "
						+ " where s1.read = 0 and s1.type= 1 group by s1.thread_id ) s2 "
						+ " on s8.thread_id=s2.thread_id "
						+ "left join "
						+ " (select s3.thread_id,count(s3._id) as ec from sms s3 where s3.type =5 group by s3.thread_id) s4 on s8.thread_id=s4.thread_id "
						+ "left join "
						+ " (select s5._id as draft_id,s5.thread_id  as draft_thread_id,s5.date  as draft_date,s5.body as draft_body,s5.read as draft_read,s5.type as draft_type,s5.address as draft_address,s5.person as draft_person,s5.status as draft_status,s5.subject  as draft_subject,count(s5.thread_id) as draft from sms s5 where s5.type =3 group by s5.thread_id) s6 "
						+ "on s8.thread_id=s6.draft_thread_id --";
				try {
					// This query has its own try, so a failure here leaves the page's basic thread
					// data intact, with error, unread and draft at the values a new ThreadInfo
					// starts with.
					errorUnreadCountcursor = contentResolver.query(Uri.parse("content://sms/"), new String[] { errorUnreadCountSql }, null, null, null);
					if (null != errorUnreadCountcursor) {
						Collection<ThreadInfo> threads = tempList.values();
						errorUnreadCountcursor.moveToFirst();
						while (!errorUnreadCountcursor.isAfterLast()) {
							long thread_id = errorUnreadCountcursor.getLong(errorUnreadCountcursor.getColumnIndexOrThrow("thread_id"));
							// Each result row is matched by a linear scan over the page's threads,
							// so the cost grows with rows × page size, which the page limit
							// bounds.
							for (Iterator<ThreadInfo> iterator = threads.iterator(); iterator.hasNext();) {
								ThreadInfo tempThreadInfo = iterator.next();
								if (tempThreadInfo.getId() == thread_id) {
									tempThreadInfo.setError(errorUnreadCountcursor.getInt(errorUnreadCountcursor.getColumnIndexOrThrow("ec")));
									tempThreadInfo.setUn_read_num(errorUnreadCountcursor.getInt(errorUnreadCountcursor.getColumnIndexOrThrow("urt")));
									int draft_count = errorUnreadCountcursor.getInt(errorUnreadCountcursor.getColumnIndexOrThrow("draft"));
									// The draft column is the number of type 3 rows in the thread,
									// but only the columns of one of them are carried, so at most
									// one SmsInfo draft is attached per thread.
									if (0 != draft_count) {
										SmsInfo draft = new SmsInfo();
										draft.addId(errorUnreadCountcursor.getInt(errorUnreadCountcursor.getColumnIndexOrThrow("draft_id")));
										draft.setThread_id(errorUnreadCountcursor
												.getInt(errorUnreadCountcursor.getColumnIndexOrThrow("thread_id")));
										draft.setDate(errorUnreadCountcursor.getLong(errorUnreadCountcursor.getColumnIndexOrThrow("draft_date")));
										draft.setBody(errorUnreadCountcursor.getString(errorUnreadCountcursor.getColumnIndexOrThrow("draft_body")));
										draft.setRead(errorUnreadCountcursor.getInt(errorUnreadCountcursor.getColumnIndexOrThrow("draft_read")));
										draft.addType(errorUnreadCountcursor.getInt(errorUnreadCountcursor.getColumnIndexOrThrow("draft_type")));
										draft.setAddress(errorUnreadCountcursor.getString(errorUnreadCountcursor.getColumnIndexOrThrow("draft_address")));
										draft.setPerson(errorUnreadCountcursor
												.getInt(errorUnreadCountcursor.getColumnIndexOrThrow("draft_person")));
										draft.addStatus(errorUnreadCountcursor
												.getInt(errorUnreadCountcursor.getColumnIndexOrThrow("draft_status")));
										draft.setSubject(errorUnreadCountcursor.getString(errorUnreadCountcursor
												.getColumnIndexOrThrow("draft_subject")));
										tempThreadInfo.setDraft(draft);
									}
								}
							}
							errorUnreadCountcursor.moveToNext();
						}
					}
				} catch (Exception e) {
					Logger.e("HUBAN_SMS", e);
				} finally {
					if (null != errorUnreadCountcursor) {
						try {
							errorUnreadCountcursor.close();

						} catch (Exception e) {
							Logger.e("HUBAN_SMS", e);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();

				} catch (Exception e) {
					Logger.e("HUBAN_SMS", e);
				}
			}
		}
		return tempList;
	}

	/**
	 * Reads the same page as getThreadsFromDBMultiTime with one grouped query. It then runs two
	 * more queries per thread, for errors and for the draft, so a page of n threads costs 1 + 2n
	 * provider calls. The unread count here is every read = 0 row of any type, while the other
	 * loaders count only type 1. The map is keyed by recipient_ids and does not keep the date
	 * order.
	 */
	public static Map<String, ThreadInfo> getThreadsFromDBOneTime(Context context, int offset, int limit) {
		ContentResolver contentResolver = context.getContentResolver();
		Map<String, ThreadInfo> tempList = new HashMap<String, ThreadInfo>();
		Cursor cursor = null;
		// The CASE turns a missing unread subtotal into 0 for threads with nothing unread, so
		// column c is never null.
		String projection = " t._id,t.date,t.read,t.recipient_ids,t.type ,ctable.body,ctable.total,(case "
				+ " when ctable.rcount is null then 0 else ctable.rcount end) c"
				+ " from threads t,"
				+ "(select sms.thread_id,sms.body,count(sms.read) total,r.rcount from sms left join "
				+ "(select thread_id,count(read) rcount "
				+ " from sms where read = 0 group by thread_id) r on sms.thread_id = r.thread_id "
				+ " group by sms.thread_id) ctable where t._id = ctable.thread_id group by t._id order by t.date desc limit "
				+ offset + "," + limit + "--";
		try {
			cursor = contentResolver.query(Uri.parse("content://sms/"), new String[] { projection }, null, null, null);
			if (cursor != null) {
				ThreadInfo threadInfo;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					threadInfo = new ThreadInfo();
					threadInfo.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
					threadInfo.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
					threadInfo.setDateStr(DateUtils.smsFormatUnitTime(cursor.getLong(cursor.getColumnIndexOrThrow("date"))));
					threadInfo.setMessage_count(cursor.getInt(cursor.getColumnIndexOrThrow("total")));
					threadInfo.setRecipient_ids(cursor.getString(cursor.getColumnIndexOrThrow("recipient_ids")));
					threadInfo.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					threadInfo.setSnippet(cursor.getString(cursor.getColumnIndexOrThrow("body")));
					threadInfo.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("read")));
					threadInfo.setUn_read_num(cursor.getInt(cursor.getColumnIndexOrThrow("c")));
					threadInfo.setError(SmsHelper.getErrorSmsCountByThreadID(context, threadInfo.getId()));
					threadInfo.setDraft(getDraftSmsCountByThreadID(context, threadInfo.getId()));

					tempList.put(cursor.getString(cursor.getColumnIndexOrThrow("recipient_ids")), threadInfo);
					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();

				} catch (Exception e) {
					Logger.e("HUBAN_SMS", e);
				}
			}
		}

		return tempList;
	}

	/**
	 * Returns the thread's first type 3 row as an SmsInfo, or null when there is none or the query
	 * fails.
	 */
	public static SmsInfo getDraftSmsCountByThreadID(Context context, long thread_id) {
		SmsInfo smsInfo = null;
		Cursor cursor = null;
		try {
			String tempSql = " a._id,a.thread_id,a.date,a.body,a.read,a.type,a.address,a.person,a.status,a.subject from sms a "
					+ " where a.thread_id =" + thread_id + " and a.type = 3 --";
			cursor = context.getContentResolver().query(Uri.parse("content://sms/"), new String[] { tempSql }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				smsInfo = new SmsInfo();
				smsInfo.addId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
				smsInfo.setThread_id(cursor.getInt(cursor.getColumnIndexOrThrow("thread_id")));
				smsInfo.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
				smsInfo.setBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
				smsInfo.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("read")));
				smsInfo.addType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
				smsInfo.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
				smsInfo.setPerson(cursor.getInt(cursor.getColumnIndexOrThrow("person")));
				smsInfo.addStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
				smsInfo.setSubject(cursor.getString(cursor.getColumnIndexOrThrow("subject")));
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return smsInfo;
	}

	/**
	 * Counts rows with read = 0 and type = 1 in one thread. If the provider returns a null cursor,
	 * moveToNext throws, the exception is caught, and the result is 0.
	 */
	public static int getUnreadSmsCountByThreadID(Context context, long threadsid) {
		int nuReadSms = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/"),
					new String[] { " count(t._id) from sms t where t.thread_id=" + threadsid + " and t.read = 0 and t.type= 1 --" }, null, null, null);
			if (cursor.moveToNext()) {
				nuReadSms = cursor.getInt(0);
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return nuReadSms;
	}

	/**
	 * Returns the subject of one message whose subject begins with "huban-", or null. SQLite's
	 * LIKE ignores ASCII case, so a prefix such as "HUBAN-" also matches.
	 */
	public static String getSubjectByThreadID(Context context, long threadsid) {
		String subject = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/"),
					new String[] { " t.subject from sms t where t.thread_id=" + threadsid + " and t.subject like 'huban-%' limit 0,1--" }, null, null,
					null);
			if (cursor.moveToNext()) {
				subject = cursor.getString(0);
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();

				} catch (Exception e) {

				}
			}
		}

		return subject;
	}

	/**
	 * Counts every SMS in the thread, whatever its type, drafts included. It returns 0 on failure.
	 */
	public static int getSmsCountByThreadID(Context context, long threadsid) {
		int nuReadSms = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/"),
					new String[] { " count(t._id) from sms t where t.thread_id=" + threadsid + " --" }, null, null, null);
			if (cursor.moveToNext()) {
				nuReadSms = cursor.getInt(0);
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return nuReadSms;
	}

	/**
	 * Counts unread incoming messages across all threads, leaving out rows whose thread_id is 0.
	 */
	public static int getUnreadSmsCount(Context context) {
		int nuReadSms = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/"),
					new String[] { " count(t.thread_id) from sms t where t.thread_id <>0 and t.read = 0 and t.type= 1 --" }, null, null, null);

			if (cursor.moveToNext()) {
				nuReadSms = cursor.getInt(0);
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return nuReadSms;
	}

	/**
	 * Counts the thread's rows of type 5, the same value that the ec column gives in
	 * getThreadsFromDBMultiTime.
	 */
	public static int getErrorSmsCountByThreadID(Context context, long threadsid) {
		int nuErrorSms = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/"),
					new String[] { " count(t.thread_id) from sms t where t.thread_id=" + threadsid + " and t.type =5 --" }, null, null, null);
			if (cursor.moveToNext()) {
				nuErrorSms = cursor.getInt(0);
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return nuErrorSms;
	}

	/**
	 * Maps each canonical address _id to its normalized number. These ids are the numbers that
	 * recipient_ids refers to, which completeThreadInfoCanonicalAdressReference looks up.
	 */
	public static Map<Integer, CanonicalAdress> getCanonicalAdressesFromDB(Context context) {
		ContentResolver contentResolver = context.getContentResolver();

		Map<Integer, CanonicalAdress> tempList = new HashMap<Integer, CanonicalAdress>();
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(Uri.parse("content://mms-sms/canonical-addresses"), null, null, null, null);
			if (cursor != null) {
				CanonicalAdress canonicalAdressInfo;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					canonicalAdressInfo = new CanonicalAdress();
					int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
					canonicalAdressInfo.setId(id);
					String mobile = mobilePattern(cursor.getString(cursor.getColumnIndexOrThrow("address")));
					// Rows carrying this literal are left out of the map. It is the same literal
					// that deleteDraftSMS passes to queryThreadId when it has no numbers.
					if (!"00000100000".equals(mobile)) {
						canonicalAdressInfo.setAddress(mobile);
						tempList.put(id, canonicalAdressInfo);
					}
					cursor.moveToNext();
				}

			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();

				} catch (Exception e) {
					Logger.e("HUBAN_SMS", e);
				}
			}
		}

		return tempList;
	}

	/**
	 * Makes two lookups: first a contact id from the number, then that contact's phone rows. The
	 * returned cursor is open and the caller must close it. When no number matches, the second
	 * query runs with id -1.
	 */
	public static Cursor queryContactByNumber(Context context, String number, String[] projection) {
		long contactId = SmsHelper.queryContactIdByNumber(context, number);
		return queryContactByContactId(context, contactId, projection);
	}

	/**
	 * Resolves one number in three tiers: a system phone row matched through queryPattern (type 0,
	 * with photo), then a TLMPHONE row (type 2, id -1), then a placeholder (type 1) holding the
	 * raw number. Every path ends with a non-null result. db must already be open, and this method
	 * neither opens nor closes it. Each step is logged to both HuabanLog and Logger.
	 */
	public static NativeContact queryNativeContactByNumber(Context context, String number, SQLiteDatabase db) {
		Cursor cursor = null;
		NativeContact result = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, "data1 like ?", new String[] { SmsHelper.queryPattern(number) }, null);

			// Only the first matching row is used, so when several contacts share digits that fit
			// the pattern, the provider's row order decides which one wins.
			if (null != cursor && cursor.moveToNext()) {
				NativeContact tempContact = new NativeContact();
				Long contact_id = cursor.getLong(0);
				String mobile = SmsHelper.mobilePattern(cursor.getString(2));
				tempContact.setId(contact_id);
				tempContact.setName(cursor.getString(1));
				tempContact.setMobile(mobile);
				tempContact.setType(0);
				tempContact.setIcon(SmsHelper.getIconByContactId(context, contact_id));
				result = tempContact;
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (null != cursor) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
		}
		if (null != result) {
			HuabanLog.i(PhoneUtils.class.getSimpleName(), "DataMemory.queryNativeContactByNumber pNumber:" + number + ", native result.name:"
					+ result.getName() + ", result.type" + result.getType());
			Logger.i(PhoneUtils.class.getSimpleName(), "DataMemory.queryNativeContactByNumber pNumber:" + number + ", native result.name:"
					+ result.getName() + ", result.type" + result.getType());
		}
		if (null == result) {
			HuabanLog.i(PhoneUtils.class.getSimpleName(), "DataMemory.queryNativeContactByNumber pNumber:" + number + ", native result null");
			Logger.i(PhoneUtils.class.getSimpleName(), "DataMemory.queryNativeContactByNumber pNumber:" + number + ", native result null");
			// cursor is reused here; the system-contacts cursor was already closed in the finally
			// block above.
			try {
				cursor = db.rawQuery("select phonenumber,tlmname,lmserverid from TLMPHONE where phonenumber like ?--",
						new String[] { SmsHelper.queryPattern(number) });
				if (null != cursor && cursor.moveToNext()) {
					NativeContact tempContact = new NativeContact();
					long contact_id = -1L;
					String mobile = SmsHelper.mobilePattern(cursor.getString(0));
					tempContact.setId(contact_id);
					tempContact.setName(cursor.getString(1));
					tempContact.setMobile(mobile);
					tempContact.setType(2);
					// Organization entries have no system contact, so the photo lookup uses id -1.
					tempContact.setIcon(SmsHelper.getIconByContactId(context, contact_id));
					result = tempContact;
				}
			} catch (Exception e) {
				Logger.e("HUBAN_SMS", e);
			} finally {
				if (null != cursor) {
					try {
						cursor.close();
					} catch (Exception e) {

					}
				}
			}
			if (null != result) {
				HuabanLog.i(PhoneUtils.class.getSimpleName(), "DataMemory.queryNativeContactByNumber pNumber:" + number + ", org result.name:"
						+ result.getName() + ", result.type" + result.getType());
				Logger.i(PhoneUtils.class.getSimpleName(), "DataMemory.queryNativeContactByNumber pNumber:" + number + ", org  result.name:"
						+ result.getName() + ", result.type" + result.getType());
			}
			if (null == result) {
				HuabanLog.i(PhoneUtils.class.getSimpleName(), "DataMemory.queryNativeContactByNumber pNumber:" + number + ", org result null");
				Logger.i(PhoneUtils.class.getSimpleName(), "DataMemory.queryNativeContactByNumber pNumber:" + number + ", org result null");

				result = new NativeContact();
				result.setId(-1L);
				result.setName(number);
				result.setMobile(number);
				result.setType(1);
				result.setIcon(null);
			}
		}
		return result;
	}

	/**
	 * Opens the database once for the whole batch and closes it after the loop. The result holds
	 * one contact for each input number, in input order. A null or empty list returns an empty
	 * list, and the database is still opened and closed.
	 */
	public static List<NativeContact> queryNativeContactByNumber(Context context, List<String> numbers) {
		List<NativeContact> result = new ArrayList<NativeContact>();
		HuabanDBHelper huabanDBHelper = HuabanDBHelper.getInstance(context);
		DatabaseManager.initializeInstance(context, huabanDBHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		if (null != numbers && numbers.size() > 0) {
			for (String number : numbers) {
				NativeContact tempContacts = queryNativeContactByNumber(context, number, db);
				result.add(tempContacts);
			}
		}
		DatabaseManager.getInstance().closeDatabase();
		return result;
	}

	/**
	 * Returns the contact's first phone row as a type 0 NativeContact with its photo, or null when
	 * the contact has no phone rows or the query fails.
	 */
	public static NativeContact queryNativeContactByContactId(Context context, long contactId) {
		Cursor cursor = null;
		NativeContact result = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, "contact_id = " + contactId, null, null);
			if (cursor.moveToNext()) {
				result = new NativeContact();
				Long contact_id = cursor.getLong(0);
				String mobile = SmsHelper.mobilePattern(cursor.getString(2));
				result.setId(contact_id);
				result.setName(cursor.getString(1));
				result.setMobile(mobile);
				result.setType(0);
				result.setIcon(SmsHelper.getIconByContactId(context, contact_id));
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
		}
		return result;
	}

	/**
	 * Returns an open cursor over the contact's phone rows; the caller owns it and must close it.
	 */
	public static Cursor queryContactByContactId(Context context, long contactId, String[] projection) {
		return context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = '" + contactId + "'", null, null);
	}

	/**
	 * Finds a contact whose stored number ends with the normalized input and returns its contact
	 * id. It returns -1 when nothing matches or the query fails, and the first row wins when
	 * several match.
	 */
	public static long queryContactIdByNumber(Context context, String number) {
		Cursor filterCursor = null;
		long id = -1;
		try {
			filterCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID },
					ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?", new String[] { "%" + SmsHelper.mobilePattern(number) }, null);

			if (filterCursor.moveToNext()) {
				id = filterCursor.getLong(filterCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (filterCursor != null) {
				try {
					filterCursor.close();
				} catch (Exception e) {

				}
			}
		}
		return id;
	}

	/**
	 * Looks the number up through the contacts filter URI, which gets the raw number appended, and
	 * takes the first row's _ID. It returns an open cursor over that contact's phone rows, with id
	 * -1 when nothing was found; the caller must close it.
	 */
	public static Cursor queryContactByNumberSecond(Context context, String number, String[] projection) {
		Cursor filterCursor = null;
		long id = -1;
		try {
			filterCursor = context.getContentResolver().query(Uri.parse("content://com.android.contacts/contacts/filter/" + number),
					new String[] { ContactsContract.Contacts._ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID }, null, null, null);
			if (filterCursor.moveToNext()) {
				id = filterCursor.getLong(filterCursor.getColumnIndex(ContactsContract.Contacts._ID));
				filterCursor.getLong(filterCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (filterCursor != null) {
				try {
					filterCursor.close();
				} catch (Exception e) {

				}
			}
		}
		return context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = '" + id + "'", null, null);
	}

	/**
	 * openContactPhotoInputStream gives null when the contact has no photo, and the result is then
	 * null. The stream is closed whatever the decode outcome.
	 */
	public static Bitmap getIconByContactId(Context context, long contactId) {
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
				Uri.parse("content://com.android.contacts/contacts/" + contactId));
		try {
			return BitmapFactory.decodeStream(input);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {

				}
			}
		}

	}

	/**
	 * Returns every non-draft message of the thread in the order SQLite gives, since the query has
	 * no ORDER BY. Only this reader passes the address through mobilePattern.
	 */
	public static ArrayList<SmsInfo> getSmsFromDBByThreadInfo(Context context, long thread_id) {
		ContentResolver contentResolver = context.getContentResolver();
		ArrayList<SmsInfo> tempList = new ArrayList<SmsInfo>();
		Cursor cursor = null;
		try {
			String projection = " a._id,a.thread_id,a.date,a.body,a.read,a.type,a.address,a.person,a.status,a.subject from sms a "
					+ " where a.thread_id = " + thread_id + " and a.type <> 3 --";
			cursor = contentResolver.query(Uri.parse("content://sms/"), new String[] { projection }, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SmsInfo smsInfo = new SmsInfo();
					smsInfo.addId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
					smsInfo.setThread_id(cursor.getInt(cursor.getColumnIndexOrThrow("thread_id")));
					smsInfo.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
					smsInfo.setBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
					smsInfo.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("read")));
					smsInfo.addType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					smsInfo.setAddress(SmsHelper.mobilePattern((cursor.getString(cursor.getColumnIndexOrThrow("address")))));
					smsInfo.setPerson(cursor.getInt(cursor.getColumnIndexOrThrow("person")));
					smsInfo.addStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					smsInfo.setSubject(cursor.getString(cursor.getColumnIndexOrThrow("subject")));
					tempList.add(smsInfo);
					cursor.moveToNext();

				}
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();

				} catch (Exception e) {
					Logger.e("HUBAN_SMS", e);
				}
			}
		}
		return tempList;

	}

	/**
	 * Reads unread incoming messages (type 1, read 0) dated after last_sms_date, oldest first, so
	 * the caller can pass the newest date it has seen to fetch only later ones.
	 */
	public static ArrayList<SmsInfo> getNewReceivedSmsFromDB(Context context, long last_sms_date) {
		ContentResolver contentResolver = context.getContentResolver();
		ArrayList<SmsInfo> tempList = new ArrayList<SmsInfo>();
		Cursor cursor = null;
		try {
			String projection = " a._id,a.thread_id,a.date,a.body,a.read,a.type,a.address,a.person,a.status,a.subject from sms a "
					+ " where a.date > " + last_sms_date + " and a.type = 1 and a.read = 0 order by a.date  asc --";
			cursor = contentResolver.query(Uri.parse("content://sms/"), new String[] { projection }, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SmsInfo smsInfo = new SmsInfo();
					smsInfo.addId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
					smsInfo.setThread_id(cursor.getInt(cursor.getColumnIndexOrThrow("thread_id")));
					smsInfo.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
					smsInfo.setBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
					smsInfo.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("read")));
					smsInfo.addType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					smsInfo.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
					smsInfo.setPerson(cursor.getInt(cursor.getColumnIndexOrThrow("person")));
					smsInfo.addStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					smsInfo.setSubject(cursor.getString(cursor.getColumnIndexOrThrow("subject")));
					// A row that SmsInfo.equals reports equal to one already in the list is not
					// added. Instead, its id, type and status are appended to the earlier entry,
					// so one SmsInfo can stand for several rows.
					if (!tempList.contains(smsInfo)) {
						tempList.add(smsInfo);
					} else {
						for (SmsInfo listSmsInfo : tempList) {
							if (listSmsInfo.equals(smsInfo)) {
								listSmsInfo.addId(smsInfo.getId().get(0));
								listSmsInfo.addType(smsInfo.getType());
								listSmsInfo.addStatus(smsInfo.getStatus().get(0));
							}
						}

					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();

				} catch (Exception e) {
					Logger.e("HUBAN_SMS", e);
				}
			}
		}
		return tempList;

	}

	/**
	 * Returns the single message with this _id, or null when it is absent or the query fails.
	 */
	public static SmsInfo getSmsFromDBById(Context context, long id) {
		SmsInfo smsInfo = null;
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			String projection = " a._id,a.thread_id,a.date,a.body,a.read,a.type,a.address,a.person,a.status,a.subject from sms a "
					+ " where  a._id = " + id + " order by a.date asc --";
			cursor = contentResolver.query(Uri.parse("content://sms/"), new String[] { projection }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {

				smsInfo = new SmsInfo();
				smsInfo.addId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
				smsInfo.setThread_id(cursor.getInt(cursor.getColumnIndexOrThrow("thread_id")));
				smsInfo.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
				smsInfo.setBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
				smsInfo.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("read")));
				smsInfo.addType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
				smsInfo.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
				smsInfo.setPerson(cursor.getInt(cursor.getColumnIndexOrThrow("person")));
				smsInfo.addStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
				smsInfo.setSubject(cursor.getString(cursor.getColumnIndexOrThrow("subject")));
			}

		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();

				} catch (Exception e) {
					Logger.e("HUBAN_SMS", e);
				}
			}
		}
		return smsInfo;

	}

	/**
	 * Uses the application's resolver rather than a caller's context. It returns the provider's
	 * URI for the new row.
	 */
	public static Uri insertSms(ContentValues values) {
		return HuabanApplication.getInstance().getContentResolver().insert(Uri.parse("content://sms"), values);

	}
	/**
	 * The number of rows updated is not passed back to the caller.
	 */
	public static void updateSms(Uri uri, ContentValues values, String where, String[] selectionArgs){
		HuabanApplication.getInstance().getContentResolver().update(uri, values, where, selectionArgs);
	}

	/**
	 * Appends one recipient parameter per normalized number. The telephony provider resolves this
	 * URI to the thread for that recipient set and creates one if none exists. A null or empty
	 * list, an empty cursor or a failed query returns 0.
	 */
	public static long queryThreadId(Context context, List<String> mobils) {
		if (null == mobils || mobils.size() == 0) {
			return 0;
		}
		Uri uri = Uri.parse("content://mms-sms/threadID");
		Uri.Builder builder = uri.buildUpon();

		Iterator<String> iterator = mobils.iterator();
		while (iterator.hasNext()) {
			builder.appendQueryParameter("recipient", SmsHelper.mobilePattern(iterator.next()));
		}
		long ret = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(builder.build(), null, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				ret = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
		}
		return ret;

	}

	/**
	 * Resolves the thread through the application context, not the context passed in. With no
	 * numbers, it looks up the thread for the fixed literal address instead. It then deletes that
	 * thread's drafts through the overload below.
	 */
	public static void deleteDraftSMS(Context context, List<String> phoneNumbers) {
		long thread_id;
		if (null != phoneNumbers && phoneNumbers.size() > 0) {

			thread_id = SmsHelper.queryThreadId(HuabanApplication.getInstance(), phoneNumbers);
		} else {
			thread_id = SmsHelper.queryThreadId(HuabanApplication.getInstance(), "00000100000");
		}
		deleteDraftSMS(context, thread_id);
	}

	/**
	 * Deletes every type 3 row of the thread. A failure is logged and not rethrown, so the caller
	 * cannot tell whether anything was removed.
	 */
	public static void deleteDraftSMS(Context context, long thread_id) {
		try {
			context.getContentResolver().delete(Uri.parse("content://sms/"), "thread_id =" + thread_id + " and type = 3 ", null);
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		}

	}

	/**
	 * contacts must be non-null. Each mobile is normalized again inside queryThreadId.
	 */
	public static long queryThreadIdByContacts(Context context, List<NativeContact> contacts) {
		List<String> mobiles = new ArrayList<String>();
		for (NativeContact nativeContact : contacts) {
			mobiles.add(nativeContact.getMobile());
		}
		return queryThreadId(context, mobiles);
	}

	/**
	 * Normalizing twice is harmless: after one pass no '-', space or comma is left past position
	 * 0, so a second pass returns the same string.
	 */
	public static long queryThreadId(Context context, String address) {
		List<String> mobiles = new ArrayList<String>();
		mobiles.add(SmsHelper.mobilePattern(address));
		return queryThreadId(context, mobiles);
	}

	/**
	 * Lists every normalized phone number of the contact, duplicates included. It returns an empty
	 * list if the contact has none or the query fails.
	 */
	public static List<String> getUserMobiles(Context context, long contactId) {
		List<String> mobiles = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
			while (cursor.moveToNext()) {
				String mobile = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				mobiles.add(SmsHelper.mobilePattern(mobile));
			}

		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();

				} catch (Exception e) {

				}
			}
		}
		return mobiles;
	}

	/**
	 * Only the contact's first non-empty number is used, so a conversation under another of its
	 * numbers is not found. It returns 0 when the contact has no usable number.
	 */
	public static long queryThreadId(Context context, long contactId) {

		List<String> mobiles = getUserMobiles(context, contactId);
		for (String mobile : mobiles) {
			if (!TextUtils.isEmpty(mobile)) {
				return queryThreadId(context, mobile);
			}
		}
		return 0;

	}

	/**
	 * Removes the whole conversation through the provider's conversations URI. Exceptions from the
	 * resolver are not caught.
	 */
	public static void deleteThreadByThreadId(long thread_id) {
		HuabanApplication.getInstance().getContentResolver().delete(Uri.parse("content://sms/conversations/" + thread_id), null, null);
	}

	/**
	 * Passes the id as a selection argument, so only the row with that _id is deleted.
	 */
	public static void deleteSmsBySmsId(long sms_id) {
		HuabanApplication.getInstance().getContentResolver().delete(Uri.parse("content://sms"), "_id = ?", new String[] { String.valueOf(sms_id) });
	}
	/*
	 * 获取通讯录中的群组
	 */

	public static List<ContactGroup> queryNativeContactGroup() {
		// Returns the groups in provider order with only their id and title; membership is not
		// loaded, unlike loadNativeContactGroup. A null cursor throws inside the try and leaves
		// the list empty.
		List<ContactGroup> groups = new ArrayList<ContactGroup>();
		Cursor cursor = null;
		try {

			cursor = HuabanApplication.getInstance().getContentResolver()
					.query(Groups.CONTENT_URI, new String[] { Groups.TITLE, Groups._ID }, null, null, null);
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex(Groups.TITLE));
				Long id = cursor.getLong(cursor.getColumnIndex(Groups._ID));
				ContactGroup contactGroup = new ContactGroup();
				contactGroup.setId(id);
				contactGroup.setTitle(name);
				groups.add(contactGroup);
			}

		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
		}

		return groups;
	}
	
	/**
	 * Keys each group by its id and fills its contact ids through queryNativeContactByGroupId.
	 * That means two extra provider queries per group, so g groups cost 1 + 2g calls.
	 */
	public static Map<Long,ContactGroup> loadNativeContactGroup(Context context){
		Map<Long,ContactGroup> result = new HashMap<Long, ContactGroup>();
		Cursor cursor = null;
        try {
            
            cursor = HuabanApplication.getInstance().getContentResolver().query(Groups.CONTENT_URI, new String[]{Groups.TITLE, Groups._ID}, null, null, null);
            if(cursor != null){
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(Groups.TITLE));
                    Long id = cursor.getLong(cursor.getColumnIndex(Groups._ID));
                    ContactGroup contactGroup  = new ContactGroup();
                    contactGroup.setId(id);
                    contactGroup.setTitle(name);
                    contactGroup.setContactIds(queryNativeContactByGroupId(id));
                    result.put(id, contactGroup);
                }
            }
          
        } catch (Exception e) {
            Logger.e("HUBAN_SMS",e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {

                }
            }
        }
		return result;
	}
	/**
	 * Works in two steps. First it reads the raw contact ids whose group-membership data row has
	 * DATA1 equal to the group id; then it maps those raw contacts to their contact ids. Since one
	 * contact can have several raw contacts in the group, ids are collected as map keys, and the
	 * returned order is the map's iteration order.
	 */
	public static List<Long> queryNativeContactByGroupId(long groupID) {

		List<Long> rawcontacts = new ArrayList<Long>();
		List<Long> contacts = new ArrayList<Long>();
		Cursor cursor = null;
		try {

			cursor = HuabanApplication
					.getInstance()
					.getContentResolver()
					.query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
							Data.MIMETYPE + " = '" + CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "' AND " + Data.DATA1 + "="
									+ groupID, null, null);
			while (cursor.moveToNext()) {
				long rawContactId = cursor.getLong(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
				rawcontacts.add(rawContactId);
			}

		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
		}

		// Seeding the list with 0 keeps the IN clause valid when the group has no members; for
		// example, raw ids 3 and 7 give "_id IN ( 0,3,7)".
		StringBuilder inSelectionBff = new StringBuilder(ContactsContract.RawContacts._ID).append(" IN ( 0");
		for (long id : rawcontacts) {
			inSelectionBff.append(',').append(id);
		}
		inSelectionBff.append(')');
		try {

			cursor = HuabanApplication
					.getInstance()
					.getContentResolver()
					.query(RawContacts.CONTENT_URI, new String[] { RawContacts.CONTACT_ID }, inSelectionBff.toString(), null,
							null);
			// 用map去除重复的联系人id
			Map<Long, Integer> map = new HashMap<Long, Integer>();
			while (cursor.moveToNext()) {
				map.put(cursor.getLong(0), 1);
			}
			Iterator<Entry<Long, Integer>> it = map.entrySet().iterator();
			while (it.hasNext()) {

				Map.Entry<Long, Integer> entry = it.next();
				Long key = entry.getKey();
				contacts.add(key);
			}

		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}

		}

		return contacts;
	}

	/**
	 * Builds one thread from its threads row, then fills unread (type 1 only), error and draft
	 * through three separate helper queries. A second grouped query adds the message count and
	 * snippet. It returns null when no thread has this id, and in that case the second query's
	 * result is ignored.
	 */
	public static ThreadInfo getThreadInfoByThreadId(Context context, long id) {
		ThreadInfo threadInfo = null;
		Cursor cursor = null;
		String relSql = " a._id,a.date,a.read,a.recipient_ids,a.type from threads a where a._id=" + id + " group by a._id order by a.date desc --";
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/"), new String[] { relSql }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				threadInfo = new ThreadInfo();
				threadInfo.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
				threadInfo.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
				threadInfo.setDateStr(DateUtils.smsFormatUnitTime(cursor.getLong(cursor.getColumnIndexOrThrow("date"))));
				threadInfo.setRecipient_ids(cursor.getString(cursor.getColumnIndexOrThrow("recipient_ids")));
				threadInfo.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
				threadInfo.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("read")));
				threadInfo.setUn_read_num(getUnreadSmsCountByThreadID(context, threadInfo.getId()));
				threadInfo.setError(getErrorSmsCountByThreadID(context, threadInfo.getId()));
				threadInfo.setDraft(getDraftSmsCountByThreadID(context, threadInfo.getId()));
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();

				} catch (Exception e) {
					Logger.e("HUBAN_SMS", e);
				}
			}
		}
		cursor = null;

		// The count covers every SMS type in the thread, drafts included.
		relSql = " count(b._id) as numm,b.body from threads a, sms b where a._id = b.thread_id and a._id=" + id + " group by a._id order by a.date desc --";
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/"), new String[] { relSql }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				if (threadInfo != null) {
					threadInfo.setMessage_count(cursor.getInt(cursor.getColumnIndexOrThrow("numm")));
					threadInfo.setSnippet(cursor.getString(cursor.getColumnIndexOrThrow("body")));
				}
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();

				} catch (Exception e) {
					Logger.e("HUBAN_SMS", e);
				}
			}
		}

		return threadInfo;
	}

	/**
	 * threadInfo must be non-null; its recipient ids are passed on as they stand.
	 */
	public static List<CanonicalAdress> getCanonicalAdressesByThreadInfo(Context context, ThreadInfo threadInfo) {
		return getCanonicalAdressesByIDs(context, threadInfo.getRecipient_ids_array());
	}

	/**
	 * Concatenates the ids directly into an IN list seeded with -1; for example, ["3","8"] gives "
	 * IN ( -1,3,8)". Ids must be numeric text, or the query fails and an empty list is logged and
	 * returned. Rows come back in SQLite order, not the order of ids, and unknown ids are simply
	 * absent.
	 */
	public static List<CanonicalAdress> getCanonicalAdressesByIDs(Context context, String[] ids) {
		List<CanonicalAdress> canonicalAdresses = new ArrayList<CanonicalAdress>();
		Cursor cursor = null;
		StringBuilder inSelectionBff = new StringBuilder().append(" IN ( -1");
		for (String id : ids) {
			inSelectionBff.append(',').append(id);
		}
		inSelectionBff.append(')');

		String relSql = " a._id,a.address from canonical_addresses a where a._id  " + inSelectionBff.toString() + " --";
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/"), new String[] { relSql }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				CanonicalAdress adress = new CanonicalAdress();
				adress.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
				adress.setAddress(SmsHelper.mobilePattern(cursor.getString(cursor.getColumnIndexOrThrow("address"))));
				canonicalAdresses.add(adress);
			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();

				} catch (Exception e) {
					Logger.e("HUBAN_SMS", e);
				}
			}
		}
		return canonicalAdresses;
	}

	/**
	 * Marks every message of the thread read, whatever its type, and returns the number of rows
	 * changed. Exceptions from the provider are not caught here.
	 */
	public static int updateSmsUnreadToRead(Context context, long threadid) {
		int result = -1;
		ContentValues values = new ContentValues();
		values.put("read", 1);
		String uriStr = "content://sms/";
		result = context.getContentResolver().update(Uri.parse(uriStr), values, " read <> 1 and thread_id =?", new String[] { String.valueOf(threadid) });
		return result;
	}

	/**
	 * Returns the display name of the contact whose number ends with address. When nothing matches
	 * or the lookup fails, it returns address itself.
	 */
	public static String getUserName(Context context, String address) {
		String sms_name = address;
		Cursor cursor = null;
		try {
			cursor = SmsHelper.queryContactByNumber(context, address,
					new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER });
			if (cursor.moveToNext()) {
				sms_name = cursor.getString(1);

			}
		} catch (Exception e) {
			Logger.e("HUBAN_SMS", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();

				} catch (Exception e) {

				}
			}
		}
		return sms_name;

	}
	/**
	 * Updates one SMS by _id. When either failure code is written, it also shows a long toast.
	 * Toast.makeText needs a thread with a Looper, so a call that can write those codes has to
	 * come from such a thread, such as the main thread.
	 */
	public static void updateSmsStatusAndType(String id,int status,int type){
		ContentValues contentValues = new ContentValues();
		contentValues.put("status", status);
		contentValues.put("type", type);
		SmsHelper.updateSms(Uri.parse("content://sms/"), contentValues, "_id = ?", new String[] { id });
		// 64: 发送失败状态，5: 发送失败类型
		if (status == 64 || type == 5) {
		    Toast.makeText(HuabanApplication.getInstance(),"信息发送失败",Toast.LENGTH_LONG).show();
        }
	}

	


}
