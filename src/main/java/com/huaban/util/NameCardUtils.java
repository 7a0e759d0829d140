/*
 * Builds a text card for one phone contact from the Android contacts provider. getNameCard reads
 * every phone row of the contact id, taking the name from the first row and adding one number line
 * per row. When no phone row was read, it falls back to queryName, which reads the Contacts table.
 * A failed query is logged and leaves whatever text was built so far, and each cursor is closed in
 * its finally block.
 */
package com.huaban.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * The card of a contact of the phone's address book as message text: name and numbers.
 */
public class NameCardUtils {

	private final String contactId;
	private final Context context;

	public NameCardUtils(String contactId, Context context) {
		this.contactId = contactId;
		this.context = context;
	}

	/** "姓名：张三\n电话：13800138000\n电话：..."; only the name line when the contact has no number. */
	public String getNameCard() {
		StringBuilder card = new StringBuilder();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER },
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
					new String[] { contactId }, null);
			while (cursor != null && cursor.moveToNext()) {
				// Only the first row writes the name line; every row, duplicates included, adds
				// its own number line.
				if (card.length() == 0) {
					card.append("姓名：").append(nullToEmpty(cursor.getString(0)));
				}
				card.append("\n电话：").append(nullToEmpty(cursor.getString(1)));
			}
		} catch (Exception e) {
			com.huaban.log.HuabanLog.e("NameCardUtils", "getNameCard: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Empty here means no phone row was read, either because there were none or because the
		// query failed first. The card still gets a name line, which is empty when queryName finds
		// nothing.
		if (card.length() == 0) {
			card.append("姓名：").append(nullToEmpty(queryName()));
		}
		return card.toString();
	}

	private String queryName() {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts.DISPLAY_NAME },
					ContactsContract.Contacts._ID + "=?", new String[] { contactId }, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			com.huaban.log.HuabanLog.e("NameCardUtils", "queryName: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return "";
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
