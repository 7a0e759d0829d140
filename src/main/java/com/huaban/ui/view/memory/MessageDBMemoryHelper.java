package com.huaban.ui.view.memory;

import android.content.Context;

import com.huaban.ui.view.message.bean.CanonicalAdress;
import com.huaban.ui.view.message.bean.NativeContact;
import com.huaban.ui.view.message.bean.ThreadInfo;
import com.huaban.ui.view.message.dbhelper.SmsHelper;
import com.huaban.ui.view.message.utils.BeanUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Looks threads and contacts up in what DataMemory holds, asking the SMS provider only where the
 * memory cannot answer.
 */
public class MessageDBMemoryHelper {

	/**
	 * The id of the thread with exactly this one number, or -1 when there is none.
	 */
	public static long existThread(Context context, String mobile) {
		List<String> mobiles = new ArrayList<String>();
		mobiles.add(mobile);
		return existThread(context, mobiles);
	}

	/**
	 * The id of the thread with exactly these numbers, or -1 when there is none. A thread can only
	 * exist when the provider knows every number as a canonical address; then the provider gives
	 * the thread of that recipient set.
	 */
	public static long existThread(Context context, List<String> mobiles) {
		if (mobiles == null || mobiles.size() == 0) {
			return -1;
		}
		Collection<CanonicalAdress> addresses = SmsHelper.getCanonicalAdressesFromDB(context).values();
		for (String mobile : mobiles) {
			boolean known = false;
			for (CanonicalAdress address : addresses) {
				if (BeanUtils.isCompact(address.getAddress(), SmsHelper.mobilePattern(mobile))) {
					known = true;
					break;
				}
			}
			if (!known) {
				return -1;
			}
		}
		long thread_id = SmsHelper.queryThreadId(context, mobiles);
		return thread_id > 0 ? thread_id : -1;
	}

	/**
	 * The loaded thread with this id, or null when the thread list does not hold it.
	 */
	public static ThreadInfo getThreadInfoByThreadId(long thread_id) {
		Map<String, ThreadInfo> threads = DataMemory.getInstance().getThreadList();
		if (threads != null) {
			for (ThreadInfo threadInfo : threads.values()) {
				if (threadInfo.getId() == thread_id) {
					return threadInfo;
				}
			}
		}
		return null;
	}

	/**
	 * The contacts and directory contacts with this number. Never empty: an unknown number gives
	 * one contact with id -1, type 1 and the number as its name.
	 */
	public static List<NativeContact> getContactByMobile(String mobile) {
		List<NativeContact> result = new ArrayList<NativeContact>();
		String pMobile = SmsHelper.mobilePattern(mobile);
		addContacts(result, DataMemory.getInstance().getNativeContacts(), pMobile);
		addContacts(result, DataMemory.getInstance().getOrganizationContacts(), pMobile);
		if (result.size() == 0) {
			NativeContact nativeContact = new NativeContact();
			nativeContact.setId(-1L);
			nativeContact.setName(pMobile);
			nativeContact.setMobile(pMobile);
			nativeContact.setType(1);
			nativeContact.setIcon(null);
			result.add(nativeContact);
		}
		return result;
	}

	/**
	 * The contacts of every number, in the order of the numbers.
	 */
	public static List<NativeContact> getContactByMobile(List<String> mobiles) {
		List<NativeContact> result = new ArrayList<NativeContact>();
		if (mobiles != null) {
			for (String mobile : mobiles) {
				result.addAll(getContactByMobile(mobile));
			}
		}
		return result;
	}

	private static void addContacts(List<NativeContact> result, Map<String, List<NativeContact>> contacts, String mobile) {
		if (contacts == null) {
			return;
		}
		for (Map.Entry<String, List<NativeContact>> entry : contacts.entrySet()) {
			if (BeanUtils.isCompact(entry.getKey(), mobile)) {
				result.addAll(entry.getValue());
			}
		}
	}
}
