/*
 * Reads and writes the system call log through a ContentResolver. insertCallLog adds an outgoing
 * entry and, if the provider returns a row id, records that id in the app's HUABANCALL table
 * through HuabanCallDao. getLastCallLog returns a cursor over all entries in the provider's
 * default order, positioned on the first row. updateHubanCall rewrites the number, cached name and
 * label of one entry. Provider failures are caught and printed rather than thrown.
 */
package com.huaban.provider.dao;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.huaban.ui.HuabanApplication;

import java.text.SimpleDateFormat;

/**
 * 通话记录操作类
 *
 */
public class CallsDao {
	HuabanApplication huabanApp = HuabanApplication.getInstance();
	SimpleDateFormat today = new SimpleDateFormat("HH:mm");

	/**
	 * 插入通话记录
	 *
	 * @param ctx
	 * @param p
	 */
	public void insertCallLog(Context ctx, String p, String name) {
		long callLogId = 0;
		try {
			// A null p throws inside the try and is only printed, so no row is written.
			String number = p.trim();
			long date = System.currentTimeMillis();
			ContentValues cv = new ContentValues();
			cv.put(CallLog.Calls.NUMBER, number);
			cv.put(CallLog.Calls.CACHED_NAME, name);
			cv.put(CallLog.Calls.DATE, date);
			cv.put(CallLog.Calls.DURATION, "-1");
			cv.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
			cv.put(CallLog.Calls.NEW, "0");
			Uri uri = ctx.getContentResolver().insert(
					CallLog.Calls.CONTENT_URI, cv);
			// insert returns null when the provider does not create a row; callLogId then stays 0
			// and no HUABANCALL link is made.
			if (uri != null) {
				callLogId = ContentUris.parseId(uri);
			}

			if (callLogId != 0) {

				HuabanCallDao huaBanCallLoghelp = new HuabanCallDao(ctx);
				huaBanCallLoghelp.insertToHuaBanCall(callLogId);
			}

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	@SuppressWarnings("deprecation")
	public Cursor getLastCallLog() {
		Cursor cursor = null;

		try {
			ContentResolver localContentResolver = huabanApp
					.getContentResolver();
			// The caller owns the returned cursor and must close it.
			cursor = localContentResolver
					.query(CallLog.Calls.CONTENT_URI,
							new String[]{CallLog.Calls.NUMBER,
									CallLog.Calls._ID,
									CallLog.Calls.DURATION, CallLog.Calls.TYPE,
									CallLog.Calls.CACHED_NAME,
									CallLog.Calls.DATE}, null,
							null, CallLog.Calls.DEFAULT_SORT_ORDER);
			// On an empty log moveToFirst returns false and that result is ignored, so callers
			// should check getCount before reading; if query returns null, the exception here is
			// caught and null is returned.
			cursor.moveToFirst();

		} catch (Exception localException) {
			System.out.println(localException.getMessage());
		}
		return cursor;
	}

	/**
	 * update number,name,numberlabel
	 *
	 * @param ctx
	 * @param id
	 * @param number
	 * @param name
	 */
	public void updateHubanCall(Context ctx, String id, String number,
								String name) {
		String str1 = "_id=?";
		StringBuilder sb = new StringBuilder(str1);
		ContentValues localContentValues = new ContentValues();
		// '#' is stripped from NUMBER but kept in CACHED_NUMBER_LABEL, e.g. "123#" stores 123 as
		// number and "123#" as label; number is read before the try, so a null number throws to
		// the caller.
		localContentValues.put(CallLog.Calls.NUMBER,
				number.replace("#", "").trim());
		localContentValues.put(CallLog.Calls.CACHED_NAME, name);
		localContentValues.put(CallLog.Calls.CACHED_NUMBER_LABEL,
				number.trim());
		try {
			ContentResolver localContentResolver = ctx.getContentResolver();
			// id selects one row through _id=?; an unmatched id updates nothing.
			localContentResolver.update(CallLog.Calls.CONTENT_URI,
					localContentValues, sb.toString(), new String[]{id});
		} catch (Exception localException) {
			System.out.println(localException.toString());
		}
	}
}
