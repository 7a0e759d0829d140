/*
 * Reads, groups and rewrites rows of the Android system call log through ContentResolver, turning
 * them into HashMap rows keyed by the forOC array or into DialBean groups. The single shared
 * instance keeps one cached list, arrayListOldcall. getArraylistoldcall fills it through
 * getOldcall when it is empty, and getOldcallLimit later merges rows from the last 30 seconds into
 * the front of that same list. fillOldCallMap writes the first nine keys for every list-building
 * method and fills a missing name from the contact list. Static helpers insert, update and delete
 * single call-log rows, and the insert paths also record the new row id through TlmDao.
 */
package com.huaban.provider.db;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.util.Log;

import com.huaban.entity.ContactInfo;
import com.huaban.entity.DialBean;
import com.huaban.entity.DialItem;
import com.huaban.entity.PhoneContact;
import com.huaban.entity.TlmInfo;
import com.huaban.entity.TlmPhoneInfo;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.TlmDao;
import com.huaban.provider.dao.TlmPhoneDao;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.util.ToolUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PhoneCallLogHelper {

	private static final String TAG = "PhoneCallLog";
	/**
	 * Created eagerly when the class loads; the private constructor makes getInstance the only way
	 * to reach the cache in arrayListOldcall.
	 */
	private static PhoneCallLogHelper callLog = new PhoneCallLogHelper();

	/**
	 * Holds the row id parsed from the Uri returned by the latest successful insert in
	 * insertCallLog; it keeps its previous value when the insert returns null or throws.
	 */
	public static long callId;
	
	private PhoneCallLogHelper() {
	}
	
	public static final  PhoneCallLogHelper getInstance(){
		return callLog;
	}
	
	
	/**
	 * Returns the same list object it was given, cleared and refilled with one map per distinct
	 * phone number, newest call first. Any exception is logged and the partly built list is still
	 * returned.
	 */
	public  ArrayList<HashMap<String, Object>> getOldcall(Context context, ArrayList<HashMap<String, Object>> arrayListOldcall) {
		if (arrayListOldcall!=null) {
			arrayListOldcall.clear();
		}
		
		Cursor cursor = null;
		int count = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			cursor = cr.query(Calls.CONTENT_URI, new String[] { Calls.NUMBER,
					Calls.CACHED_NAME, Calls.TYPE, Calls.DATE, Calls._ID },
					null, null, "date DESC");
			if (cursor != null) {
				count = cursor.getCount();
			}
			if (count > 0) {
				SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				cursor.moveToFirst();
				// The cursor is sorted by date descending, so rows are added newest first and the
				// merge below keeps the newest row of each number.
				for (; !cursor.isAfterLast(); cursor.moveToNext()) {
					String strNum = cursor.getString(0).trim();
					String strName = cursor.getString(1);
					int type = cursor.getInt(2);
					// DATE holds epoch milliseconds; it is read as a string and parsed back to a
					// long.
					Date date = new Date(Long.parseLong(cursor.getString(3)));
					String time = sfd.format(date);
					String letter = "";
					if(strName != null){
						 // The pinyin first letter comes only from the cached name, so it stays
						 // empty even when fillOldCallMap later finds a contact name for the
						 // number.
						 letter = PersonalAddressBookBiz.getFirstLetter(
								 PersonalAddressBookBiz.getChinesePinyin(strName));
					}
					
					HashMap<String, Object> hashMapOldcall = new HashMap<String, Object>();
					// NUMS starts at "1" for a single call, and the merge loop raises it.
					fillOldCallMap(hashMapOldcall, "", strName, strNum, ToolUtils
							.getTimes(time, date, "new"), "", String
							.valueOf(type), " "
							+ ToolUtils.getWeekOfDate(date), "1", "");
					// Each row keeps a list of ids so that a merged row can carry the _ID of every
					// call it stands for.
					ArrayList<String> ids = new ArrayList<String>();
					ids.add(cursor.getString(4));
					hashMapOldcall.put(forOC[9], ids);
					hashMapOldcall.put(forOC[10], letter);
					arrayListOldcall.add(hashMapOldcall);
				}

				// Walks from the end; each row is folded into the nearest earlier row with the
				// same PHONE and then removed. Example with [A, B, A, A]: k=3 folds into index 2
				// (NUMS 2, ids id2,id3); k=2 folds into index 0 (NUMS 3, ids id0,id2,id3); B
				// stays. The result is [A with NUMS 3, B].
				for (int k = arrayListOldcall.size() - 1; k > 0; k--) {
					HashMap<String, Object> tempMap = arrayListOldcall.get(k);
					for (int i = k - 1; i >= 0; i--) {
						HashMap<String, Object> tempMapComp = arrayListOldcall
								.get(i);
						if (tempMap.get(forOC[2]).equals(
								tempMapComp.get(forOC[2]))) {
							// Overwriting the earlier row's count with this row's count plus one
							// gives the group size, because an earlier row receives at most one
							// merge, always from its nearest later duplicate.
							int num = Integer.parseInt((String) tempMap
									.get(forOC[7]));
							tempMapComp.put(forOC[7], "" + (num + 1));
							((ArrayList<String>) tempMapComp.get(forOC[9]))
									.addAll((ArrayList<String>) tempMap
											.get(forOC[9]));
							((ArrayList<String>) tempMap.get(forOC[9])).clear();
							// The removed map and its id list are emptied; the surviving row
							// already holds copies of those ids through addAll.
							tempMap.clear();
							arrayListOldcall.remove(k);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			HuabanLog.e(TAG, e.getMessage());			
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return arrayListOldcall;
	}
	
	
	/**
	 * Groups all calls by trimmed number into DialBeans, using a HashMap for the lookup. The first
	 * row seen for a number, which is the newest, sets the bean's name, type and time; later rows
	 * are only appended as DialItems. The returned list follows HashMap value order, not date
	 * order.
	 */
	public ArrayList<DialBean> getAllDials(Context context) {
		ArrayList<DialBean> dialBeans = new ArrayList<DialBean>();
		HashMap<String, DialBean> hashMap = new HashMap<String, DialBean>();
		Cursor cursor = null;
		
		try {
			ContentResolver cr = context.getContentResolver();
			cursor = cr.query(Calls.CONTENT_URI, new String[] { Calls.NUMBER,
					Calls.CACHED_NAME, Calls.TYPE, Calls.DATE, Calls._ID, Calls.DURATION },
					null, null, "date DESC");
			while (cursor.moveToNext()) {
				DialItem dialItem = new DialItem();
				dialItem.setPhone(cursor.getString(0).trim());
				dialItem.setDialName(cursor.getString(1));
				dialItem.setType(cursor.getInt(2));
				// Column 3 (DATE) goes to dialTimer and column 5 (DURATION) to dialDate.
				dialItem.setDialTimer(Long.parseLong(cursor.getString(3)));
				dialItem.set_Id(cursor.getString(4));
				dialItem.setDialDate(Long.parseLong(cursor.getString(5)));
				DialBean dialBean = hashMap.get(dialItem.getPhone());
				if (dialBean != null) {
					dialBean.getDialItems().add(dialItem);
				} else {
					dialBean = new DialBean();
					dialBean.setPhone(dialItem.getPhone());
					dialBean.setDialName(dialItem.getDialName());
					dialBean.setType(dialItem.getType());
					dialBean.setDialTimes(dialItem.getDialTimer());
					dialBean.getDialItems().add(dialItem);
					hashMap.put(dialBean.getPhone(), dialBean);
				}
			}

			dialBeans.addAll(hashMap.values());
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return dialBeans;
	}
	
	/**
	 * Merges calls made in the last 30 seconds into the cached list and returns that same cached
	 * list, not a copy.
	 */
	public  ArrayList<HashMap<String, Object>> getOldcallLimit(Context context ) {
		HashMap<String, Object> hashMapOldcall = new HashMap<String, Object>();
		HashMap<String, Object> hashMapOldcalltemp = new HashMap<String, Object>();
		Cursor cursor = null;
		int count = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			cursor = cr.query(Calls.CONTENT_URI, new String[] { Calls.NUMBER,
					Calls.CACHED_NAME, Calls.TYPE, Calls.DATE, Calls._ID },
					"date>"+ (Long)(System.currentTimeMillis() -  30*1000L)
					, null, "date DESC");
			if (cursor != null) {
				count = cursor.getCount();
			}
			if (count > 0) {
				SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				cursor.moveToFirst();
				for (; !cursor.isAfterLast(); cursor.moveToNext()) {
					String strNum = cursor.getString(0).trim();
					String strName = cursor.getString(1);
					int type = cursor.getInt(2);
					Date date = new Date(Long.parseLong(cursor.getString(3)));
					String time = sfd.format(date);
					String letter = "";
					if (strName != null) {
						letter = PersonalAddressBookBiz.getFirstLetter(
								PersonalAddressBookBiz.getChinesePinyin(strName));
					}
					// The same map is refilled for every row, so after the loop it holds the
					// values of the last row read, which is the oldest call inside the window.
					fillOldCallMap(hashMapOldcall, "", strName, strNum, ToolUtils
							.getTimes(time, date, "new"), "", String
							.valueOf(type), " "
							+ ToolUtils.getWeekOfDate(date), "1", "");
					ArrayList<String> ids = new ArrayList<String>();
					ids.add(cursor.getString(4));
					hashMapOldcall.put(forOC[9], ids);
					hashMapOldcall.put(forOC[10], letter);
					 
				}
			}

			boolean flag = false;
			// Searches the cache from its end for a row with the same PHONE. On a match, the new
			// map takes that row's count plus one and the old row's id list with the new ids
			// appended.
			for (int i = arrayListOldcall.size()-1 ;i >= 0;i--) {
				HashMap<String, Object> tempMap = arrayListOldcall.get(i);
					 
					if (tempMap.get(forOC[2]).equals(
							hashMapOldcall.get(forOC[2]))) {
						flag = true;
						int num = Integer.parseInt((String) tempMap
								.get(forOC[7]));
						hashMapOldcall.put(forOC[7], "" + (num + 1));
						 
						// The match is kept so it can be removed after the loop, outside the
						// iteration.
						hashMapOldcalltemp = tempMap;
						ArrayList<String> mergedIds = (ArrayList<String>) tempMap.get(forOC[9]);
						mergedIds.addAll((ArrayList<String>) hashMapOldcall
								.get(forOC[9]));
						hashMapOldcall.put(forOC[9], mergedIds);
						break;
					}
			}
			if (flag) {
				// remove(Object) drops the first element that equals it, and HashMap equality
				// compares entries.
				arrayListOldcall.remove(hashMapOldcalltemp);
			}
			if (count > 0) {
				// Inserted at index 0 to keep the cache newest first. With no rows in the window
				// nothing is added, and the empty map cannot have matched anything above.
				arrayListOldcall.add(0,hashMapOldcall);
			}
		} catch (Exception e) {
			HuabanLog.e(TAG, e.getMessage());			
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return arrayListOldcall;
	}
	
	/**
	 * @category 为通话记录中没有姓名的号码补上联系人姓名
	 * @param context
	 */
	public void updateOldCall(Context context, ArrayList<HashMap<String, Object>> arrayListOldcall) {
		// Only rows whose NAME is exactly "" are handled, which is what fillOldCallMap stores when
		// no contact was found. A contact lookup by PHONE that yields a non-empty name queues an
		// update of CACHED_NAME for every log row with that exact NUMBER. All updates go in one
		// batch, which is applied even when it is empty.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for(HashMap<String, Object> callLogPhone : arrayListOldcall) {
			String callLogPhoneName = (String)callLogPhone.get("NAME");
			if("".equals(callLogPhoneName)) {
				String callLogPhoneSrc = (String)callLogPhone.get("PHONE");
				if(callLogPhoneSrc == null || "".equals(callLogPhoneSrc)) {
					continue;
				} else {
					ContactInfo contactInfo = ContactHelper.getContactsByPhone(callLogPhoneSrc);
					if(contactInfo == null) {
						continue;
					} else {
						String contactName = contactInfo.getName();
						if(!"".equals(contactName)) {
							ops.add(ContentProviderOperation.newUpdate(Calls.CONTENT_URI)
							.withSelection(Calls.NUMBER + "=?", 
									new String[] { callLogPhoneSrc })
							.withValue(Calls.CACHED_NAME, contactName)
							.build());
						} else {
							continue;
						}
					}
				}
			}
		}
		try {
			context.getContentResolver().applyBatch(CallLog.AUTHORITY, ops);
		} catch (RemoteException e) {
			HuabanLog.e(TAG, e.getMessage());
		} catch (OperationApplicationException e) {
			HuabanLog.e(TAG, e.getMessage());
		}
	}
	
	
	/**
	 * @category 整理通话记录
	 * @param context
	 */
	public void arrangementOldCall(Context context) {
		
		// The access number comes from the "huaban" preferences under "user_accessNo", defaulting
		// to "881".
		SharedPreferences setting = HuabanApplication.getAppContext().getSharedPreferences("huaban", 0);
		String accessNo = setting.getString("user_accessNo", "881");
		
		try {
			// Log rows whose number is exactly the access number are deleted first, and a failure
			// here is only logged.
			context.getContentResolver().delete(Calls.CONTENT_URI,
					Calls.NUMBER + "=?",new String[] { accessNo });
		}catch(Exception e){
			HuabanLog.e(TAG, e.getMessage());	
		}
		// 去掉号码前面的 "接入号," 前缀
		String selectionArgs = accessNo + ",%";
		// This query is outside any try, so its exceptions reach the caller. LIKE with the
		// trailing % matches numbers that begin with the access number and a comma.
		Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI,
				new String[] { Calls._ID, Calls.NUMBER }, Calls.NUMBER + " LIKE ?",
				new String[] { selectionArgs },
				null);
		if(cursor != null){
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					String id = cursor.getString(cursor.getColumnIndex(Calls._ID));
					String number = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
					// replace strips every occurrence, not only the prefix: with "881",
					// "881,12345" becomes "12345".
					number = number.replace(accessNo + ",", "");
					// A number that would be empty after stripping is left unchanged.
					if(!"".equals(number)){
						ops.add(ContentProviderOperation.newUpdate(Calls.CONTENT_URI)
						.withSelection(Calls._ID + "=?", new String[] { id })
						.withValue(Calls.NUMBER, number)
						.build());
					}
			}
			cursor.close();
			
			try {
				context.getContentResolver().applyBatch(CallLog.AUTHORITY, ops);
			} catch (RemoteException e) {
				HuabanLog.e(TAG, e.getMessage());	
			} catch (OperationApplicationException e) {
				HuabanLog.e(TAG, e.getMessage());	
			}
		
		}
	
	}
	
	/**
	 *@category 查询所有 呼入或者 呼出号码并转换成Map
	 *@param context
	 *@param type   1:呼入 2 呼出
	 */
	public  ArrayList<HashMap<String, Object>> getCallsByType(Context context, String type) {
		
		// type is matched as text against Calls.TYPE and copied into each row's TYPE. Unlike
		// getOldcall, rows get no PINGYIN key, and a fresh list is built on every call.
		ArrayList<HashMap<String, Object>> cells = new ArrayList<HashMap<String, Object>>();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try{
			cursor = cr.query(Calls.CONTENT_URI, new String[] { Calls.NUMBER,
							Calls.CACHED_NAME, Calls.TYPE, Calls.DATE, Calls._ID },
							Calls.TYPE + "=?", new String[] { type }, "date DESC");
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop
			// adds nothing.
			cursor.moveToFirst();
			for (; !cursor.isAfterLast(); cursor.moveToNext()) {
				String strNum = cursor.getString(0).trim();
				String strName = cursor.getString(1);
				Date date = new Date(Long.parseLong(cursor.getString(3)));
				String time = sfd.format(date);
				HashMap<String, Object> hashMapOldcall = new HashMap<String, Object>();

				fillOldCallMap(hashMapOldcall, "", strName, strNum, ToolUtils
						.getTimes(time, date, "new"), "", String
						.valueOf(type), " "
						+ ToolUtils.getWeekOfDate(date), "1", "");
					ArrayList<String> ids = new ArrayList<String>();
					ids.add(cursor.getString(4));
					hashMapOldcall.put(forOC[9], ids);
				cells.add(hashMapOldcall);
				
			}
			cursor.close();
			// Nulling the cursor after closing it stops the finally block from closing it a second
			// time.
			cursor = null;

			// Uses the same nearest-earlier-duplicate merge as getOldcall, so the newest row of
			// each number survives with the group's count and all ids.
			for (int k = cells.size() - 1; k > 0; k--) {
				HashMap<String, Object> tempMap = cells.get(k);
				for (int i = k - 1; i >= 0; i--) {
					HashMap<String, Object> tempMapComp = cells
							.get(i);
					if (tempMap.get(forOC[2]).equals(
							tempMapComp.get(forOC[2]))) {
						int num = Integer.parseInt((String) tempMap
								.get(forOC[7]));
						tempMapComp.put(forOC[7], "" + (num + 1));
						((ArrayList<String>) tempMapComp.get(forOC[9]))
								.addAll((ArrayList<String>) tempMap
										.get(forOC[9]));
						((ArrayList<String>) tempMap.get(forOC[9])).clear();
						tempMap.clear();
						cells.remove(k);
						break;
					}
				}
			}
		}
		catch (Exception e){
			 Log.e(TAG, e.getMessage());
		}finally{
			if(cursor != null){
				cursor.close();
			}
			
		}
		return cells;
	}
	
	/**
	 * Stores nine values under forOC[0..8]; callers add _ID and PINGYIN themselves. A null or
	 * empty name is resolved here: a phone starting with "-" gets the fixed private-number label,
	 * any other non-empty phone is looked up in PhoneContact's contact list, and otherwise the
	 * name becomes "".
	 */
	public void fillOldCallMap(HashMap<String, Object> hashMapOldcall,
            String avatar, String name, String phone, String time,
            String right, String type, String timeWeek, String nums,
            String imgView) {

        if (name == null || name.equals("")) {
            if (phone != null && phone.startsWith("-")) {
                name = "私人号码";
            } else if (phone != null && !phone.equals("")) {
                ContactInfo contact = ContactHelper
                        .getContactInfoByPhone(
                        		PhoneContact.getInstance()
                                .getContactList(), phone);
                if (contact != null && contact.getName() != null) {
                    name = contact.getName();
                } else {
                    name = "";
                }
            } else {
                name = "";
            }
        }

        hashMapOldcall.put(forOC[0], avatar);
        hashMapOldcall.put(forOC[1], name);
        hashMapOldcall.put(forOC[2], phone);
        hashMapOldcall.put(forOC[3], time);
        hashMapOldcall.put(forOC[4], right);
        hashMapOldcall.put(forOC[5], type);
        hashMapOldcall.put(forOC[6], timeWeek);
        hashMapOldcall.put(forOC[7], nums);
        hashMapOldcall.put(forOC[8], imgView);
    }
	 
	 /**
	  * The index order is used everywhere: 2 is the phone used to merge rows, 7 the call count as
	  * a string, and 9 the list of call ids.
	  */
	 private String[] forOC = new String[] { 
			"TOUXIANG", "NAME",
			"PHONE", "TIME", "RIGHT", "TYPE", "TIMEXINGQI","NUMS", "IMGVIEW","_ID","PINGYIN" };
	 
	 /**
	  * Cache on the singleton, shared by every caller and changed in place by getOldcallLimit.
	  */
	 private ArrayList<HashMap<String, Object>> arrayListOldcall = new ArrayList<HashMap<String, Object>>();
	 
	
	public ArrayList<HashMap<String, Object>> getArraylistoldcall(Context context) {
		// An empty cache is treated as not loaded, so an empty call log is queried again on each
		// call.
		if(arrayListOldcall != null && arrayListOldcall.size()>0){
			return arrayListOldcall ;
		}else{	
			arrayListOldcall = getOldcall(context, arrayListOldcall);
			return arrayListOldcall ;
		}
	}

	
	/**
	 * Static, and uses the key array passed as a parameter rather than the instance field. Clears
	 * the given list and fills it with one map per call to showphone, newest first. A callType of
	 * -1 means any type; otherwise it is concatenated into the selection as an integer.
	 */
	public  static ArrayList<HashMap<String, Object>> getDetailOldCall(String showphone, ArrayList<HashMap<String,Object>> detailArrayListOldcall,HashMap<String, Object> hashMapOldcall, String[] forOC,int callType) {
		detailArrayListOldcall.clear();
		
		Cursor cursor = null;
		try {
			ContentResolver cr = HuabanApplication.getAppContext().getContentResolver();
			StringBuffer where = new StringBuffer();
			where.append(Calls.NUMBER+" = ?");
			if(callType != -1){
				where.append(" and "+Calls.TYPE+"="+callType);
			}
			
			cursor = cr.query(Calls.CONTENT_URI, new String[] { Calls.NUMBER,
					Calls.DURATION, Calls.TYPE, Calls.DATE, Calls._ID }, where.toString(),
					new String[] { showphone }, "date DESC");
			int count = cursor.getCount();
			if (count <= 0) {
				// Returning inside the try still runs the finally block, which closes the cursor.
				return detailArrayListOldcall;
			}

			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			cursor.moveToFirst();
			for (; !cursor.isAfterLast(); cursor.moveToNext()) {
				String strNum = cursor.getString(0).trim();
				if(!(showphone.contains(strNum))){					
					continue;
				}
				int type = cursor.getInt(2);
				
				String timecalling = "-1";	
				// 3: 未接来电
				if(type == 3){
					timecalling = "-1";
				}else{
					timecalling =  cursor.getString(1).trim();
				}
				Date date = new Date(Long.parseLong(cursor.getString(3)));
				String time = sfd.format(date);
									
				HashMap<String,Object> detailMap = new HashMap<String,Object>();
				detailMap.put(forOC[3], ToolUtils.getTimes(time, date, ""));
				detailMap.put(forOC[4], "");
				detailMap.put(forOC[5], String.valueOf(type));
				detailMap.put(forOC[6], " " + ToolUtils.getWeekOfDate(date));
				// In these detail rows, index 10 holds the formatted call time, and index 9 holds
				// a single id string rather than a list.
				detailMap.put(forOC[10], ""+ToolUtils.getCallingTime(timecalling));
				detailMap.put(forOC[9], cursor.getString(4));
				
				detailArrayListOldcall.add(detailMap);
			}

		
		} catch (Exception e) {
			HuabanLog.e(TAG, e.getMessage());
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return detailArrayListOldcall;
	}

	/**
	 * 插入通话记录
	 */
	public static void insertCallLog(Context context, String numbers, String name) {
		// The name is chosen in order: the TlmInfo found through the number's TlmPhoneInfo, then,
		// if the name is still "", the system contact. The row is stored as a missed call at the
		// current time with duration "-1" and NEW "0", and its id is passed to TlmDao only when
		// the insert returned a Uri with a non-zero id.
		TlmDao tlmDao = TlmDao.getInstance(context);
		try {
			TlmPhoneDao phoneDao = TlmPhoneDao.getInstance(context);
			TlmPhoneInfo phoneInfo = phoneDao.findTlmPhonesByPhone(numbers);
			if (phoneInfo != null) {
				TlmInfo tlmInfo = tlmDao.findTlmByLmserverid(String
						.valueOf(phoneInfo.getOrgserverid()), String
						.valueOf(phoneInfo.getLmserverid()));
				name = tlmInfo.getName();
			}
			if("".equals(name)){
				ContactInfo contactInfo = ContactHelper.getContactsByPhone(numbers);
				if(contactInfo != null){
					name = contactInfo.getName();
				}
			}
			String number = numbers.trim();
			long date = System.currentTimeMillis();

			ContentValues values = new ContentValues();
			values.put(CallLog.Calls.NUMBER, number);
			values.put(CallLog.Calls.CACHED_NAME, name);
			values.put(CallLog.Calls.DATE, Long.valueOf(date));
			values.put(CallLog.Calls.DURATION, "-1");
			values.put(CallLog.Calls.TYPE, Integer
					.valueOf(CallLog.Calls.MISSED_TYPE));
			values.put(CallLog.Calls.NEW, "0");
			Uri uri = context.getContentResolver().insert(
					CallLog.Calls.CONTENT_URI, values);
			if (uri != null) {
				callId = ContentUris.parseId(uri);
			}
			if (uri != null && callId != 0) {
				System.out.println("YYYYYY新插入数据   callId:"+callId);				
				tlmDao.insertToHuaBanCall(callId);
			}
		} catch (Exception e) {
			HuabanLog.e(TAG,"新插入通话记录：Exception:"+e.getMessage());
		}

	}

	/**
	 * 获取最新的一条通话记录
	 * 
	 * @param context
	 * @return
	 */
	public static Cursor getLastCallLog(Context context) {
		// Returns a cursor already moved to the newest row, and the caller must close it. On an
		// empty log it is returned unpositioned. If the query or the move throws, the error is
		// logged and the cursor obtained so far, possibly null, is returned. The column order
		// differs from the other queries: NUMBER, _ID, DURATION, TYPE, CACHED_NAME, DATE.
		Cursor cursor = null;
		try {
			ContentResolver cr = context.getContentResolver();
			cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[] {
					CallLog.Calls.NUMBER, CallLog.Calls._ID,
					CallLog.Calls.DURATION, CallLog.Calls.TYPE,
					CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE }, null,
					null, "date DESC");
			cursor.moveToFirst();
		} catch (Exception e) {
			HuabanLog.e(TAG, e.getMessage());
		}
		return cursor;
	}

	/**
	 * 按id删除通话记录
	 * 
	 * @param context
	 */
	public static void deleteCallLogById(Context context, String id) {
		// Not wrapped in try, so provider exceptions propagate to the caller.
		context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
				CallLog.Calls._ID + "=?", new String[] { id });
	}

	/**
	 * 保存花瓣通话id并异步刷新通话数据
	 * @param context
	 * @param huabancallid
	 */
	public static void insertHubanCall(Context context, long huabancallid) {
		// The id is stored before DataMemory.asyncLoad is started, so the load can see it.
		TlmDao tlmDao = TlmDao.getInstance(context);
		tlmDao.insertToHuaBanCall(huabancallid);
		DataMemory.getInstance().asyncLoad(4,  null);
	}

	/**
	 * 更新通话记录
	 * 
	 * @param context
	 * @param _id
	 * @param number
	 */
	public static void updateHubanCall(Context context, String _id,
			String number, String name) {
		// Rewrites one row found by _ID. An empty name is replaced by the contact's name, or by ""
		// when that contact has no name. The trimmed number is written both to NUMBER and to the
		// "numberlabel" column, and update failures are only logged.
		HuabanLog.e("通话记录跟踪", "通话记录 更新系统数据库...");
		StringBuilder where = new StringBuilder(CallLog.Calls._ID);
		where.append( "=?");
		if("".equals(name)){
			ContactInfo contactInfo = ContactHelper.getContactsByPhone(number);
			if(contactInfo != null){
				if(contactInfo.getName() == null){
					name = "";
				}else{
					name = contactInfo.getName();
				}
			}
		}
		
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number.trim());
		values.put(CallLog.Calls.CACHED_NAME, name);
		values.put("numberlabel", number.trim());
		try {
			context.getContentResolver().update(CallLog.Calls.CONTENT_URI,
					values, where.toString(), new String[] { _id });
		} catch (Exception e) {

			HuabanLog.e("update huaban number failed!", e.getMessage());
		}

	}

	/**
	 * 更新系统数据库通话记录
	 * 
	 * @param context
	 * @param number
	 * @param name
	 */
	public static void updateCallRecord(Context context, String number,
			String name) {
		// Sets CACHED_NAME on every row whose NUMBER equals the argument exactly. The
		// ContentValues capacity of 1 matches its single value.
		StringBuilder where = new StringBuilder(CallLog.Calls.NUMBER);
		where.append( "=?");
		
		ContentValues values = new ContentValues(1);
		values.put(CallLog.Calls.CACHED_NAME, name);
		try {
			context.getContentResolver().update(CallLog.Calls.CONTENT_URI,
					values, where.toString(), new String[] { number });
		} catch (Exception e) {
			HuabanLog.e("updateCallRecord failed!", e.getMessage());
		}

	}

}
