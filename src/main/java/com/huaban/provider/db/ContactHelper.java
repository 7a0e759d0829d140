/*
 * Static helpers that search and edit in-memory lists of ContactInfo, and that read contacts from
 * the Android contacts provider. List lookups match by contact id, raw contact id, position, name
 * or phone number, and two of them first normalize numbers through
 * ToolUtils.cutCallLogPhoneNumber. The provider readers turn cursor rows into ContactInfo and
 * ContactPhoneInfo objects, covering contacts without a phone number, every phone row, or rows
 * whose number equals a given string. One private method writes a new number back to a phone data
 * row. No state is kept between calls; each method uses only its arguments or the application
 * context.
 */
package com.huaban.provider.db;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.huaban.entity.ContactInfo;
import com.huaban.entity.ContactPhoneInfo;
import com.huaban.log.HuabanLog;
import com.huaban.ui.HuabanApplication;
import com.huaban.util.ChineseToPinyin;
import com.huaban.util.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ContactHelper {

	private static final String TAG = "ContactHelper";

	/**
	 * 通过ID获取通讯录信息
	 */
	public static ContactInfo getContactInfo(ArrayList<ContactInfo> m_List, String id, boolean isContactID) {
		// isContactID picks which id field is compared, and the first match in list order is
		// returned, or null if none matches. Each element's compared id must be non-null, because
		// equals is called on it.
		if (isContactID) {
			for (ContactInfo info : m_List) {
				if (info.getContact_id().equals(id)) {
					return info;
				}
			}

		} else {

			for (ContactInfo info : m_List) {
				if (info.getRaw_contact_id().equals(id)) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * 判断电话存不存在通讯录中
	 */
	public static boolean isInContactPhones(ContactInfo contact, String phone) {
		// Both sides go through the same cut routine, so differently formatted numbers compare
		// equal. Each phone entry is a String array whose element 0 holds the number.
		phone = ToolUtils.cutCallLogPhoneNumber(phone);

		boolean flag = false;
		int csize = contact.getPhones().size();
		for (int i = 0; i < csize; i++) {
			String tempPhone = contact.getPhones().get(i)[0];
			tempPhone = ToolUtils.cutCallLogPhoneNumber(tempPhone);
			if (phone.equals(tempPhone)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public static ContactInfo getContactInfo(ArrayList<ContactInfo> m_List, int position) {
		// Out-of-range positions, including negative ones, give null instead of throwing.
		if ((position >= 0) && (position < m_List.size())) {

			return m_List.get(position);
		} else {
			return null;
		}
	}

	/**
	 * 通过电话号码获取联系人信息
	 */
	public static ContactInfo getContactInfoByPhone(ArrayList<ContactInfo> m_List, String phone) {
		if (m_List != null) {

			for (int z = 0; z < m_List.size(); z++) {
				ContactInfo cinfo = m_List.get(z);
				int csize = cinfo.getPhones().size();
				for (int i = 0; i < csize; i++) {
					String tempPhone = cinfo.getPhones().get(i)[0];
					tempPhone = ToolUtils.cutCallLogPhoneNumber(tempPhone);
					// Only the stored numbers are cut here, so the caller must pass phone already
					// in cut form, or no match is found.
					if (phone.equals(tempPhone)) {
						return cinfo;
					}
				}
			}

		}
		return null;
	}

	/**
	 * 根据联系人ID移除联系人信息
	 */
	public static void removeContactInfoByContactID(ArrayList<ContactInfo> m_List, String contact_id) {

		for (int z = 0; z < m_List.size(); z++) {

			if (m_List.get(z).getContact_id().equals(contact_id)) {
				m_List.remove(z);
				// 删除后索引回退，避免跳过下一项
				z--;
			}
		}

	}

	/**
	 * 判断用户名是否存在
	 * 
	 * @return true 存在
	 */
	public static boolean getCheckContactInfoByName(ArrayList<ContactInfo> m_List, String name) {
		boolean falg = false;

		// A purely numeric name counts as existing and returns true without scanning the list. The
		// loop does not break on a match, so the whole list is always scanned.
		if (ToolUtils.isNumeric(name)) {
			return true;
		}

		for (ContactInfo info : m_List) {
			if (info.getName() != null && info.getName().equals(name)) {
				falg = true;
			}
		}

		return falg;
	}

	/**
	 * Returns only contacts whose HAS_PHONE_NUMBER is 0. Each one gets an empty phone list and one
	 * extra raw-contact query.
	 */
	public static ArrayList<ContactInfo> getNoyPhoneContacts(Context context) {
		ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
		// 获取手机通讯录id,display_name
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				ContactsContract.Contacts.HAS_PHONE_NUMBER + "=0", null, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				String contactId = cursor.getString(0);
				String contactName = cursor.getString(1);
				ContactInfo contactInfo = new ContactInfo();
				contactInfo.setName(contactName);
				contactInfo.setContact_id(contactId);
				// 获取RAW_CONTACT_ID
				Cursor c = context.getContentResolver().query(
						ContactsContract.RawContacts.CONTENT_URI,
						new String[] { ContactsContract.RawContacts.CONTACT_ID,
								ContactsContract.RawContacts._ID },
						ContactsContract.RawContacts.CONTACT_ID + "=" + contactId, null, null);
				// If a contact has several raw contacts, the loop keeps the last _ID returned. If
				// it has none, the raw id stays as the empty string.
				String raw_contact_id = "";
				if (c != null) {
					while (c.moveToNext()) {
						raw_contact_id = c.getString(c.getColumnIndex(ContactsContract.RawContacts._ID));
					}
					c.close();
				}
				contactInfo.setRaw_contact_id(raw_contact_id);

				contactInfo.setPhones(new ArrayList<String[]>());

				if (contactName != null) {
					// chineseChar is the first character of the name, for example "张" for "张三",
					// and the pinyin comes from ChineseToPinyin.
					contactInfo.chineseChar = contactName.charAt(0) + "";
					contactInfo.chinesePinYin = ChineseToPinyin.getPinYin(contactName);
				} else {
					contactInfo.chineseChar = "";
					contactInfo.chinesePinYin = "";
				}

				contactInfos.add(contactInfo);
			}
			cursor.close();
		}

		return contactInfos;
	}

	public static Object[] getAllContactPhoneNumber(Context context) {
		// 用来保存所有联系人的电话
		Object[] returnValue = new Object[2];
		ArrayList<ContactPhoneInfo> phoneInfos = new ArrayList<ContactPhoneInfo>();
		HashMap<String, ContactInfo> contactIds = new HashMap<String, ContactInfo>();

		// 获取手机通讯录id
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);

		if (cursor != null) {
			int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
			int rowContactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);

			while (cursor.moveToNext()) {
				String contactName = cursor.getString(nameIndex);
				String phoneNumber = cursor.getString(phoneIndex);
				String contactId = cursor.getString(contactIdIndex);
				String rawContactId = cursor.getString(rowContactIdIndex);

				if (phoneNumber != null) {
					// Spaces are removed first and hyphens second. For example, "138-0013 8000"
					// becomes "138-00138000" and then "13800138000".
					phoneNumber = phoneNumber.replace(" ", "");
					phoneNumber = phoneNumber.replace("-", "");
				}
				ContactPhoneInfo phoneInfo = new ContactPhoneInfo();
				phoneInfo.setContactName(contactName);
				phoneInfo.setPhoneNumber(phoneNumber);
				phoneInfo.setContact_id(contactId);
				phoneInfo.setRaw_contact_id(rawContactId);
				phoneInfos.add(phoneInfo);

				ContactInfo contactInfo = new ContactInfo();
				contactInfo.setContact_id(contactId);
				contactInfo.setRaw_contact_id(rawContactId);
				contactInfo.setName(contactName);

				if (contactName != null) {
					contactInfo.chineseChar = contactName.charAt(0) + "";
				} else {
					contactInfo.chineseChar = "";
				}
				// Each phone row is read separately, so a contact with two numbers is put into the
				// map twice. The later row's object replaces the earlier one, leaving one entry
				// per contact id with no phones or pinyin.
				contactIds.put(contactId, contactInfo);
			}
			cursor.close();
		}
		returnValue[0] = contactIds;
		returnValue[1] = phoneInfos;
		return returnValue;
	}

	public static String updateNum(String num) {
		// Uses the same space and hyphen removal as getAllContactPhoneNumber, with trim applied
		// after each replace.
		return num.replace(" ", "").trim().replace("-", "").trim();
	}

	private static void updateNewPhone(String rawId, String phoneNumber, Context context) {

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(ContactsContract.Data.CONTENT_URI);
		// The selection compares Data._ID with rawId, so the argument must be the id of a phone
		// data row. The mimetype check limits the update to phone rows, and any failure in
		// applyBatch is only logged.
		builder.withSelection(ContactsContract.Data._ID + "=?" + " AND "
				+ ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawId),
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE });
		builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
		ops.add(builder.build());

		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			Log.e("更新成功", "更新成功");

		} catch (Exception e) {
			Log.e("更新新增记录出错", e.getMessage());
		}
	}
	
	public static ContactInfo getContactsByPhone(String strphone){
		
		String[] projection = {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 联系人的ID
				ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
		};
			// The stored NUMBER text must equal strphone exactly, because no normalization is
			// applied in the query.
			Cursor cursor = HuabanApplication.getAppContext().getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					projection, 
					ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", 
					new String[] { String.valueOf(strphone) }, null);
			ContactInfo contactInfo = null;
			try {
				if (cursor != null) {
					ArrayList<String[]> list;
					// Only the first matching row is used, and the phone list holds strphone
					// rather than the stored number. With no match the result is null. An
					// exception is logged, and whatever contactInfo holds at that point is
					// returned.
					if(cursor.moveToFirst()){
						list= new ArrayList<String[]>();
						contactInfo = new ContactInfo();
						int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
						String name = cursor.getString(nameFieldColumnIndex);
						
						String phoneNumber = strphone;
						String[] strArray = {phoneNumber};
						list.add(strArray);
						
						contactInfo.setName(name);
						contactInfo.setRaw_contact_id(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID)));
						contactInfo.setContact_id(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))) ;
						contactInfo.setPhones(list);
					}
				}
			}catch(Exception e){
				HuabanLog.e(TAG, e.getMessage());
			}
			finally{
				// The cursor is closed in finally, so it is released on every path, including
				// after an exception.
				if(cursor!=null){
					cursor.close();
				}
			}
			return contactInfo;
	}
}
