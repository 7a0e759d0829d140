package com.huaban.ui.view.message;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * Stand-in for the phone's contacts provider in tests: answers queries of the phone numbers
 * (ContactsContract.CommonDataKinds.Phone.CONTENT_URI) from an in-memory table, nothing else.
 */
public class FakeContactsProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table phones (_id integer primary key autoincrement, contact_id integer, raw_contact_id integer,"
				+ " display_name text, data1 text)");
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
			return null;
		}
		String columns = projection == null ? "*" : TextUtils.join(",", projection);
		return db.rawQuery("SELECT " + columns + " FROM phones" + (selection == null ? "" : " WHERE " + selection), selectionArgs);
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		db.insert("phones", null, values);
		return uri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
