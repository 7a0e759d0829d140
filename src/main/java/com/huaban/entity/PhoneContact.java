/*
 * Builds an in-memory contact list from the Android contacts provider in three passes that must
 * run in this order. findAllContacts rebuilds the shared static list with id, name, first-letter
 * sort key and one number per contact; fillRawContactIDToContacts then attaches a raw contact id
 * to each; fillContactPhones appends every distinct number listed under each contact id.
 * loadContacts runs the three passes, and refreshContacts just calls it. Each read catches its own
 * provider failures, so a failed read yields a shorter or empty list rather than an exception, and
 * PhoneCallLog reads the same list to name callers.
 */
package com.huaban.entity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.huaban.provider.db.PersonalAddressBookBiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 联系人词条 -读取单例
 */
public class PhoneContact {

	private final static String TAG = "PhoneContact";
	private static PhoneContact instance = new PhoneContact();

	private PhoneContact() {

	}

	public static PhoneContact getInstance() {
		return instance;
	}

	/**
	 * 联系人列表 数据 保存
	 */
	public static ArrayList<ContactInfo> m_contactList = new ArrayList<ContactInfo>();

	/**
	 * 刷新本地通讯录以及联系人相关数据
	 * 
	 * @param context
	 */
	public void refreshContacts(Context context) {
		loadContacts(context);
	}

	/**
	 * 加载联系人列表和相关联系人属性
	 * 
	 * @param context
	 */
	public void loadContacts(Context context) {

		// findAllContacts clears and refills the list, so the raw-id and phone passes must follow
		// it; run first, they would attach data to contacts that are then discarded.
		findAllContacts(context);
		fillRawContactIDToContacts(readAllRawContacts(context));
		ArrayList<String[]> idNumbers = readAllPhoneNumber(context);
		fillContactPhones(idNumbers);
	}

	// =======================================================
	// 补充联系人，raw_contact_id
	// =======================================================
	public void fillRawContactIDToContacts(HashMap<String, String> tempMap) {
		// Each contact takes the first raw id found for its contact id, in hash-map order. The
		// matched entry is removed so later contacts scan fewer entries, and the break right after
		// the removal ends the iteration before the iterator is used again.
		if (m_contactList != null) {
			for (ContactInfo c : m_contactList) {
				Iterator<Map.Entry<String, String>> ite = tempMap.entrySet().iterator();
				while (ite.hasNext()) {
					Map.Entry<String, String> entry = ite.next();
					if (entry.getValue().equals(c.getContact_id())) {
						c.setRaw_contact_id(entry.getKey());
						tempMap.remove(entry.getKey());
						break;
					}
				}
			}
		}
		// The map from the caller is emptied, including raw ids that matched no contact and extra
		// raw ids of contacts that already got one.
		tempMap.clear();
	}

	/**
	 * Each entry is {contact_id, number, type} as built by readAllPhoneNumber.
	 */
	public void fillContactPhones(ArrayList<String[]> idNumbers) {
		if (m_contactList != null) {
			for (ContactInfo c : m_contactList) {
				// Scanning from the end lets matched rows be removed without skipping the next
				// one. A row whose number already appears at index 1 of one of the contact's
				// phones is dropped rather than added, and matched rows are removed either way,
				// which shortens the scan for later contacts.
				for (int i = idNumbers.size() - 1; i >= 0; i--)
				{
					if (c.getContact_id().equals(idNumbers.get(i)[0])) {
						boolean isExist = false;
						for (String p[] : c.getPhones()) {
							if (p[1] != null && p[1].equals(idNumbers.get(i)[1])) {
								isExist = true;
								break;
							}
						}
						if (!isExist) {
							c.getPhones().add(idNumbers.get(i));
						}
						idNumbers.remove(i);
					}
				}
			}
		}
		// The list from the caller is emptied afterward, including rows whose contact id matched
		// no contact.
		idNumbers.clear();
	}

	// ==================================================================================
	// 获取手机上的联系人列表
	// 目的:找出所有联系人列表信息 包括:名字,拼音,电话号码
	// ==================================================================================

	public static void findAllContacts(Context mContext) {
		Cursor contactcursor = null;
		try {
			ContentResolver contentresolver = mContext.getContentResolver();
			// The list is cleared only after this query returns; rows come in locale-collated
			// ascending sort_key order.
			contactcursor = contentresolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "sort_key COLLATE LOCALIZED asc");
			m_contactList.clear();
			String phoneNumber1 = "", disPlayName1 = "";

			if (contactcursor != null) {
				if (contactcursor.moveToFirst())
				{
					int idColumn = contactcursor.getColumnIndex(ContactsContract.Contacts._ID);
					int displayNameColumn = contactcursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
					do {

						String phoneNumber = "";
						String phonePhoto = "";

						String contactId = contactcursor.getString(idColumn);
						String disPlayName = contactcursor.getString(displayNameColumn);
						// A positive HAS_PHONE_NUMBER triggers a per-contact phone query. That
						// loop leaves phoneNumber holding the last number returned and copies the
						// name and number into disPlayName1 and phoneNumber1 for the keep test
						// below.
						int phoneCount = contactcursor.getInt(contactcursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

						String letter = null;

						if (phoneCount > 0)
						{
							Cursor phones = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
							if (phones != null) {
								if (phones.moveToFirst())
								{
									do {
										phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
										phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));// 联系人电话
										phoneNumber1 = phoneNumber;
										disPlayName1 = disPlayName;
										phones.getInt(phones.getColumnIndex("contact_id"));// 获取contact_id
									} while (phones.moveToNext());
								}
								phones.close();
							}
						}

						if (disPlayName != null) {
							String chinese = PersonalAddressBookBiz.getChinesePinyin(disPlayName);
							letter = PersonalAddressBookBiz.getFirstLetter(chinese);
						}

						// 只保留读到电话号码的联系人
						if ((disPlayName1 == null ? disPlayName == null : disPlayName1.equals(disPlayName)) && phoneNumber1.equals(phoneNumber)) {
							ContactInfo entity = new ContactInfo();
							entity.setContact_id(contactId);

							entity.setName(disPlayName);// 联系人姓名
							if (disPlayName != null && disPlayName.length() > 0) {
								// chineseChar is the first character of the display name, or ""
								// for a missing or empty name; sortKey stays null when the name is
								// null.
								entity.chineseChar = disPlayName.charAt(0) + "";
							}
							else {
								entity.chineseChar = "";
							}

							entity.phoneNumber = phoneNumber; // 联系人电话
							entity.phonepPhotoId = phonePhoto;
							entity.sortKey = letter;

							m_contactList.add(entity);
						}
						// 重置，供下一个联系人比较
						phoneNumber1 = "";
						disPlayName1 = "";

					} while (contactcursor.moveToNext());
				}
				contactcursor.close();
			}
		}
		catch (Exception e) {

			Log.e(TAG, "Read Contacts Exception!");
		}
		finally {
			if (contactcursor != null) {
				contactcursor.close();
			}
		}
	}

	/**
	 * 读取所有的 rawcontacts
	 * 
	 * @param context
	 * @return
	 */
	public HashMap<String, String> readAllRawContacts(Context context) {
		String[] RAW_PROJECTION_OBJ = new String[] { ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID };
		Cursor cursor = null;

		HashMap<String, String> tempMap = new HashMap<String, String>();

		try {
			cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, // URI
					RAW_PROJECTION_OBJ, // 返回名字的信息
					ContactsContract.RawContacts.DELETED + "=?", new String[] { String.valueOf(0) }, null);
			if (null != cursor) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					String rawid = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID));
					String contactid = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
					tempMap.put(rawid, contactid);
					cursor.moveToNext();
				}
			}
		}
		catch (Exception e) {
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tempMap;
	}

	/**
	 * 读取每个联系人的 电话号码
	 *
	 * @param context
	 */
	public static ArrayList<String[]> readAllPhoneNumber(Context context) {
		Cursor phones = null;
		ArrayList<String[]> idNumbers = new ArrayList<String[]>();
		try {
			phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
			if (phones != null) {
				int columnPhoneNumber = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				int columnPhoneId = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
				int columnPhoneType = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

				phones.moveToFirst();
				while (!phones.isAfterLast())
				{
					// Every phone row of every contact comes from one query, with the type kept as
					// decimal text, e.g. 2 becomes "2".
					String[] idNumber = new String[] { phones.getString(columnPhoneId), phones.getString(columnPhoneNumber), phones.getInt(columnPhoneType) + "" };
					idNumbers.add(idNumber);
					phones.moveToNext();
				}
			}
		}
		catch (Exception e) {

			Log.e(TAG, "Read Someone by ContactsID Exception!");
		}
		finally {
			if (phones != null) {
				phones.close();
			}
		}
		return idNumbers;
	}

	public ArrayList<ContactInfo> getContactList() {
		return m_contactList;
	}

	public int getContactsCount() {
		return m_contactList == null ? 0 : m_contactList.size();
	}
}
