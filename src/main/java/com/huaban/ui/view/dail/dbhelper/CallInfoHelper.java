/*
 * Reads, groups and deletes Android call-log rows, then attaches contact records to the grouped
 * results. Each call-log row becomes a DialItem, and DialItems are grouped into DialBean objects
 * keyed by the number that SmsHelper.mobilePattern returns. isExistDialBean finds the group with
 * BeanUtils.isCompact, not exact key equality. fixAllCall refreshes a caller-owned id-to-DialItem
 * map in place and drops the entries whose rows it no longer finds. After grouping, the
 * completeCallNativeContactReference overloads give every DialBean a NativeContact, either from
 * supplied contact maps or from one contacts-provider query per number.
 */
package com.huaban.ui.view.dail.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.huaban.provider.dao.TlmDao;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.dail.bean.DialBean;
import com.huaban.ui.view.dail.bean.DialBeanHolder;
import com.huaban.ui.view.dail.bean.DialItem;
import com.huaban.ui.view.message.bean.NativeContact;
import com.huaban.ui.view.message.dbhelper.SmsHelper;
import com.huaban.ui.view.message.utils.BeanUtils;
import com.huaban.ui.view.message.utils.DateUtils;
import com.huaban.ui.view.message.utils.Logger;
import com.huaban.util.PhoneUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 拨号util类
 */
public class CallInfoHelper {
	/**
	 * State values that fixAllCall writes to cached DialItems: StateAlone for a row found
	 * unchanged, StateUpdate for a row whose duration was rewritten, and StateDelete for an item
	 * not yet matched to a row.
	 */
	public final static int StateAlone = 0;
	public final static int StateUpdate = 1;
	public final static int StateDelete = 2;

	/**
	 * 清空最近联系人
	 * 
	 * @param pContext
	 * @return
	 */
	public static int deleteAllCall(Context pContext) {
		// A null selection deletes every call-log row; the return value is the number of rows
		// removed.
		return pContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
	}

	/**
	 * 根据DialBean删除通话记录
	 * 
	 * @param pDataHolder
	 */
	public static void deleteCallByDialBean(DialBeanHolder pDataHolder) {
		// A null holder or a null item list does nothing, but getDialBean() itself must not return
		// null.
		if (pDataHolder != null && pDataHolder.getDialBean().getDialItems() != null) {
			ArrayList<DialItem> items = pDataHolder.getDialBean().getDialItems();
			// The leading 0 keeps the IN list valid when there are no items: an empty list yields
			// "_id IN ( 0)", and ids 5 and 9 yield "_id IN ( 0,5,9)".
			StringBuilder inSelectionBff = new StringBuilder(CallLog.Calls._ID).append(" IN ( 0");
			for (DialItem item : items) {
				inSelectionBff.append(',').append(item.getDialId());
			}
			inSelectionBff.append(')');
			HuabanApplication.getInstance().getContentResolver().delete(CallLog.Calls.CONTENT_URI, inSelectionBff.toString(), null);
		}
	}

	/**
	 * 根据DialItem删除通话记录
	 * 
	 * @param pDataItem
	 */
	public static void deleteCallByDialItem(DialItem pDataItem) {
		if (pDataItem != null) {
			deleteCallByDialItemId(pDataItem.getDialId());
		}
	}

	/**
	 * 根据通话ID删除通话记录
	 * 
	 * @param pDataItemId 通话ID
	 */
	public static void deleteCallByDialItemId(long pDataItemId) {
		// Builds the same selection shape for a single id, so id 42 gives "_id IN ( 0,42)".
		StringBuilder inSelectionBff = new StringBuilder(CallLog.Calls._ID).append(" IN ( 0");
		inSelectionBff.append(',').append(pDataItemId);
		inSelectionBff.append(')');
		HuabanApplication.getInstance().getContentResolver().delete(CallLog.Calls.CONTENT_URI, inSelectionBff.toString(), null);
	}

	/**
	 * 根据查询条件删除通话
	 * 
	 * @param where
	 */
	public static void deleteCallByWhere(String where) {
		// The where clause is passed through unchanged with no arguments, so a null value deletes
		// the whole call log.
		HuabanApplication.getInstance().getContentResolver().delete(CallLog.Calls.CONTENT_URI, where, null);
	}

	/**
	 * 获取所有的Call记录
	 * 
	 * @param pContext
	 * @return
	 */
	public static Map<String, DialBean> getOldcallStringKey(Context pContext) {
		// Each value collects every row whose normalized number matches its key under
		// BeanUtils.isCompact.
		Map<String, DialBean> tempList = new HashMap<String, DialBean>();
		Cursor cursor = null;
		DialItem dialItem = null;
		try {
			// The column indices read below follow this projection: 0 id, 1 number, 3 type, 4
			// date, 5 duration. DEFAULT_SORT_ORDER is newest first, so the first row seen for a
			// number sets the bean's type and time.
			cursor = pContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION }, null, null,
			        CallLog.Calls.DEFAULT_SORT_ORDER);
			if (cursor != null) {
				// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
				// runs.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String number = cursor.getString(1);
					String transMobile = SmsHelper.mobilePattern(number);
					// Rows whose number normalizes to an empty string are skipped and join no
					// bean.
					if (!TextUtils.isEmpty(transMobile)) {
						int type = cursor.getInt(3);
						long calldate = cursor.getLong(4);
						long trunk = cursor.getLong(5);
						CharSequence calldateStr = DateUtils.callItemFormatUnitTime(calldate);
						CharSequence trunkStr = DateUtils.getCallingTime(trunk);
						dialItem = new DialItem(cursor.getLong(0), transMobile, type, calldate, calldateStr, trunk, trunkStr, 0);
						// The linear isCompact scan lets two differently written forms of one
						// number share a bean stored under the first form seen.
						DialBean tempDialBean = isExistDialBean(transMobile, tempList.entrySet());
						if (null == tempDialBean) {
							tempDialBean = new DialBean();
							tempDialBean.setPhone(transMobile);
							tempDialBean.setType(type);
							tempDialBean.setDialTimes(calldate);
							CharSequence dialTimeStr = DateUtils.callBeanFormatUnitTime(calldate);
							tempDialBean.setDialTimesStr(dialTimeStr);
							tempList.put(transMobile, tempDialBean);
						}
						tempDialBean.addDialItem(dialItem);
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// Any exception stops the scan, and the map is returned holding only the rows read
			// before it.
			Logger.e("CallInfoHelper getOldcall", e);
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				Logger.e("HUBAN_SMS", e);
			}
		}
		return tempList;
	}

	/**
	 * 初始化获取所有的call
	 * 
	 * @param pContext
	 * @param srcList
	 * @return
	 */
	public static Map<String, DialBean> fixAllCall(Context pContext, Map<Long, DialItem> srcList) {
		// The returned map is rebuilt on every call, while srcList is caller-owned state that is
		// both updated and pruned here.
		Map<String, DialBean> tempList = new HashMap<String, DialBean>();
		Collection<DialItem> srcDialItemsList = srcList.values();
		// Row ids found in this list get type 4, whether the item is new or already cached.
		List<Long> huabanIds = TlmDao.getInstance(HuabanApplication.getInstance()).findAllHuaBanCallId();
		// Every cached item starts marked StateDelete. Each row still present and eligible clears
		// its own mark, and items left marked are removed after the scan.
		for (DialItem item : srcDialItemsList) {
			item.setState(StateDelete);
		}
		Cursor cursor = null;
		try {
			// Column order differs from getOldcallStringKey: 0 id, 1 number, 2 type, 3 date, 4
			// duration.
			cursor = pContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION }, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
			if (cursor != null) {
				DialItem dialItem = null;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String number = cursor.getString(1);
					String transMobile = SmsHelper.mobilePattern(number);
					long calldate = cursor.getLong(3);
					long interval = System.currentTimeMillis() - calldate;
					// The age is truncated to whole hours and compared with 365*24 = 8760. For
					// example, a call 8760 hours old is excluded, while a date in the future gives
					// a negative age and is kept.
					long intervalHour = interval / (1000 * 60 * 60);
					// only calls from the last year
					if (intervalHour < 365 * 24 && !TextUtils.isEmpty(transMobile)) {
						long id = cursor.getLong(0);
						dialItem = srcList.get(id);
						int type;
						if (dialItem != null) {
							// A cached item keeps its stored type rather than the row's TYPE
							// column, except that ids in huabanIds get 4.
							type = dialItem.getType();
							if (huabanIds.contains(id)) {
								type = 4;
							}
							dialItem.setPhone(transMobile);
							dialItem.setType(type);
							long trunk = cursor.getLong(4);
							dialItem.setState(StateAlone);
							// The duration column is compared with the item's stored dial date.
							// When they differ, the duration is written into the dial date, its
							// text form is refreshed, and the item is marked StateUpdate.
							if (trunk != dialItem.getDialDate()) {
								dialItem.setState(StateUpdate);
								CharSequence trunkStr = DateUtils.getCallingTime(trunk);
								dialItem.setDialDate(trunk);
								dialItem.setDuratationStr(trunkStr);
							}
						} else {
							type = cursor.getInt(2);
							if (huabanIds.contains(id)) {
								type = 4;
							}
							long trunk = cursor.getLong(4);
							CharSequence calldateStr = DateUtils.callItemFormatUnitTime(calldate);
							CharSequence trunkStr = DateUtils.getCallingTime(trunk);
							dialItem = new DialItem(id, transMobile, type, calldate, calldateStr, trunk, trunkStr, 0);
							// New rows are added to the caller's map, so the next call treats them
							// as cached.
							srcList.put(id, dialItem);
						}

						DialBean tempDialBean = isExistDialBean(transMobile, tempList.entrySet());
						if (null == tempDialBean) {
							tempDialBean = new DialBean();
							tempDialBean.setPhone(transMobile);
							// The zone lookup runs once per bean, on its first row, which is the
							// newest.
							String phoneZone = PhoneUtils.getZone(pContext, transMobile);
							tempDialBean.setPhoneZone(phoneZone);
							tempDialBean.setType(type);
							tempDialBean.setDialTimes(calldate);
							CharSequence dialTimeStr = DateUtils.callBeanFormatUnitTime(calldate);
							tempDialBean.setDialTimesStr(dialTimeStr);
							tempList.put(transMobile, tempDialBean);
						}
						tempDialBean.addDialItem(dialItem);
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.e("CallInfoHelper getOldcall", e);
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				Logger.e("HUBAN_SMS", e);
			}
		}
		// Removal goes through the iterator, so the map can be pruned while it is being walked.
		Iterator<Entry<Long, DialItem>> entryIter = srcList.entrySet().iterator();
		while (entryIter.hasNext()) {
			Entry<Long, DialItem> entry = entryIter.next();
			DialItem value = entry.getValue();
			if (value.getState() == StateDelete) {
				entryIter.remove();
			}
		}
		return tempList;
	}

	/**
	 * 根据号码在集合中查找对应的NativeContact,有则返回第一个，无则返回null
	 * 
	 * @param pMobile
	 * @param orgSet
	 * @return
	 */
	private static NativeContact isExistNativeContact(String pMobile, Set<Entry<String, List<NativeContact>>> orgSet) {
		NativeContact result = null;
		Entry<String, List<NativeContact>> tempEntry = null;
		java.util.Iterator<Entry<String, List<NativeContact>>> iter = orgSet.iterator();
		while (iter.hasNext()) {
			tempEntry = iter.next();
			// A matching key whose list is null or empty does not end the search; later entries
			// are still checked.
			if (BeanUtils.isCompact(pMobile, tempEntry.getKey())) {
				List<NativeContact> tempList = tempEntry.getValue();
				if (tempList != null && tempList.size() > 0) {
					result = tempList.get(0);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 根据号码在集合中查找是否有pMobile标识的DialBean,有则返回，无则返回null
	 * 
	 * @param pMobile
	 * @param orgSet
	 * @return
	 */
	public static DialBean isExistDialBean(String pMobile, Set<Entry<String, DialBean>> orgSet) {
		// When several keys match under isCompact, the set's iteration order decides which bean is
		// returned.
		DialBean tempDialBean = null;
		Entry<String, DialBean> tempEntry = null;
		java.util.Iterator<Entry<String, DialBean>> iter = orgSet.iterator();
		while (iter.hasNext()) {
			tempEntry = iter.next();
			if (BeanUtils.isCompact(pMobile, tempEntry.getKey())) {
				tempDialBean = tempEntry.getValue();
				break;
			}
		}
		return tempDialBean;
	}

	/**
	 * Gives each DialBean a contact looked up by its map key. The strings "1" and "2" get a fixed
	 * placeholder named 未知. Other keys take the first contact from pNativeContactList, then from
	 * pOrganizationContactList, and otherwise a placeholder whose name is the number itself.
	 * Nothing happens if either of the first two maps is null.
	 */
	public static void completeCallNativeContactReference(Map<String, DialBean> pCanonicalAdresses, Map<String, List<NativeContact>> pNativeContactList, Map<String, List<NativeContact>> pOrganizationContactList) {
		if (pCanonicalAdresses != null && pNativeContactList != null) {

			Set<Entry<String, DialBean>> set = pCanonicalAdresses.entrySet();
			Set<Entry<String, List<NativeContact>>> contactSet = pNativeContactList.entrySet();
			Set<Entry<String, List<NativeContact>>> orgSet = null;
			if (pOrganizationContactList != null) {
				orgSet = pOrganizationContactList.entrySet();
			}
			NativeContact canonicalAdressConctacts = null;
			Entry<String, DialBean> entry = null;
			DialBean value = null;
			String address = null;

			java.util.Iterator<Entry<String, DialBean>> iter = set.iterator();
			while (iter.hasNext()) {
				entry = iter.next();
				value = entry.getValue();
				address = entry.getKey();
				if ("1".equals(address) || "2".equals(address)) {
					canonicalAdressConctacts = new NativeContact(-1, "未知", address, 1);
				} else {
					canonicalAdressConctacts = isExistNativeContact(address, contactSet);
					if (canonicalAdressConctacts == null) {
						if (orgSet != null) {
							// Organization contacts are searched only after the native list has no
							// match, so a native contact wins when both match.
							canonicalAdressConctacts = isExistNativeContact(address, orgSet);
						}
						if (canonicalAdressConctacts == null) {
							canonicalAdressConctacts = new NativeContact(-1, address, address, 1);
						}
					}
				}
				value.setContact(canonicalAdressConctacts);
			}
		}
	}

	/**
	 * 根据号码查询联系人并绑定到通话记录
	 * 
	 * @param pCanonicalAdresses
	 */
	public static void completeCallNativeContactReference(Map<String, DialBean> pCanonicalAdresses) {
		if (pCanonicalAdresses != null) {
			Set<Entry<String, DialBean>> set = pCanonicalAdresses.entrySet();
			NativeContact canonicalAdressConctacts = null;
			java.util.Iterator<Entry<String, DialBean>> iter = set.iterator();
			while (iter.hasNext()) {
				Entry<String, DialBean> entry = iter.next();
				DialBean value = entry.getValue();
				// This overload takes the number from the bean rather than from the map key.
				String address = value.getPhone();
				if ("1".equals(address) || "2".equals(address)) {
					canonicalAdressConctacts = new NativeContact(-1, "未知", address, 1);
				} else {
					// The number is bound as the LIKE argument with no wildcards added, so a
					// stored number matches only if it compares as equal. A version written with
					// spaces or dashes does not match.
					java.lang.StringBuilder inSelectionBff = new StringBuilder(ContactsContract.CommonDataKinds.Phone.NUMBER).append(" like ?");

					Cursor cursor = null;
					// The placeholder is set before the query, so a null cursor or a thrown
					// exception still leaves the bean with a contact.
					canonicalAdressConctacts = new NativeContact(-1, address, address, 1);
					try {
						cursor = HuabanApplication.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID },
						        inSelectionBff.toString(), new String[] { String.valueOf(value.getPhone()) }, null);
						if (cursor != null) {
							// Only the first matching row is used, and its number is normalized
							// with mobilePattern so it matches the form used for the bean.
							if (cursor.moveToNext()) {
								long cId = cursor.getLong(0);
								String transMobile = SmsHelper.mobilePattern(cursor.getString(2));
								canonicalAdressConctacts = new NativeContact(cId, cursor.getString(1), transMobile, 0);
								canonicalAdressConctacts.setRaw_id(cursor.getLong(3));
							} else {
								canonicalAdressConctacts = new NativeContact(-1, address, address, 1);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null) {
							try {
								cursor.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				value.setContact(canonicalAdressConctacts);
			}
		}
	}
}
