/*
 * Keeps the SMS templates of table KBSMS. Each method opens the shared database through
 * DatabaseManager, runs one statement or query, and calls closeDatabase in finally, so the open
 * count stays balanced even when the statement fails. The candelete and canshow flags are stored
 * as 1 or 0. Errors are only printed: inserts, updates and deletes report nothing, and reads
 * return the rows gathered before the failure, possibly an empty list.
 */
package com.huaban.provider.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huaban.entity.KbSms;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;
import com.huaban.ui.view.kb.adapter.KbSmsItem;

import java.util.ArrayList;
import java.util.List;

public class KbSmsDao {

	private static KbSmsDao kbSmsDao;
	private final static String TABLE = "KBSMS";
	
	/**
	 * The constructor makes sure DatabaseManager exists before any method calls
	 * DatabaseManager.getInstance(). If it was already initialized, this call changes nothing,
	 * because only the first initializeInstance sets the helper.
	 */
	private KbSmsDao(Context context){
		HuabanDBHelper huabanDBHelper = HuabanDBHelper.getInstance(context);
		DatabaseManager.initializeInstance(context, huabanDBHelper);
	}
	
	/**
	 * The first caller's context builds the instance, and later contexts are ignored.
	 */
	public static KbSmsDao getInstance(Context context){
		if (kbSmsDao == null) {
			kbSmsDao = new KbSmsDao(context);
		}
		return kbSmsDao;
	}
	
	/**
	 * 宝典库短信模板表
	 */
	public synchronized void addSms(KbSms kb) {
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance()
				.openDatabase();
		StringBuffer sb = null;
		try {
			sb = new StringBuffer();
			// The flags are stored as ints: a template that may be deleted but is hidden stores
			// candelete 1 and canshow 0.
			sb.append("insert into ").append(TABLE).append("(content,candelete,canshow)").append(" values( ? ,?,?)");
			readableDatabase.execSQL(sb.toString(), new Object[]{kb.content, kb.isCanDelete? 1:0, kb.isCanShow? 1:0});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	/**
	 * 宝典库短信模板表
	 */
	public synchronized void addSms(String str) {
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance()
				.openDatabase();
		StringBuffer sb = null;
		try {
			sb = new StringBuffer();
			sb.append("insert into ").append(TABLE).append("(content,candelete,canshow)").append(" values( ? ,?,?)");
			// A template added as plain text is always both deletable and shown (1, 1).
			readableDatabase.execSQL(sb.toString(), new Object[]{str, 1, 1});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 查询宝典库短信模板表，全部短信模板
	 */
	public synchronized ArrayList<KbSms> findAllSms(){
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance().openDatabase();
		Cursor c = null;
		StringBuffer sb = null;
		KbSms sms = null;
		ArrayList<KbSms> smsList = new ArrayList<KbSms>();
		try {
			sb = new StringBuffer();
			// Because the query selects *, the loop below reads columns by position: 0 as the id,
			// 1 content, 2 candelete, 3 canshow. It depends on that column order.
			sb.append("select ").append("* ").append("from ").append(TABLE);
			c = readableDatabase.rawQuery(sb.toString(), new String[]{});
			while(c.moveToNext()){
				sms = new KbSms();
				sms.id = c.getInt(0);
				sms.content = c.getString(1);
				// Any nonzero value reads as true, so a stored 2 also counts as deletable.
				sms.isCanDelete = c.getInt(2) == 0 ? false : true;
				sms.isCanShow = c.getInt(3) == 0 ? false : true;
				smsList.add(sms);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return smsList;
	}

	// 查询短信模板
	public List<KbSmsItem> querySms() {
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance()
				.openDatabase();
		List<KbSmsItem> smsItems = new ArrayList<KbSmsItem>();
		StringBuffer sb = null;
		Cursor cursor = null;
		try {
			sb = new StringBuffer();
			sb.append("select ").append("* ").append("from ").append(TABLE);
			cursor = readableDatabase.rawQuery(sb.toString(), new String[] {});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// This is the same positional read as findAllSms, but candelete and canshow
					// are passed to KbSmsItem as raw ints.
					KbSmsItem sms = new KbSmsItem(cursor.getInt(0),
							cursor.getString(1), cursor.getInt(2),
							cursor.getInt(3));
					smsItems.add(sms);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return smsItems;
	}
	
	/**
	 * 删除
	 * @param _id
	 */
	public synchronized void deleteSms(int _id) {
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance().openDatabase();
		StringBuffer sb = null;
		try {
			sb = new StringBuffer();
			sb.append("delete from ").append(TABLE).append(" where _id = ?");
			// If no row has this _id, nothing is deleted and no error is raised.
			readableDatabase.execSQL(sb.toString(), new Object[]{String.valueOf(_id)});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		
	}
	
	public synchronized void updateSms(int _id, KbSms sms){
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance().openDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("content", sms.content);
		contentValues.put("candelete", sms.isCanDelete ? 1:0);
		contentValues.put("canshow", sms.isCanShow? 1:0);
		try {
			// The row is matched by _id. The count that update returns is ignored, so a missing id
			// goes unnoticed.
			readableDatabase.update(TABLE, contentValues, "_id = ?", new String[]{_id+""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	public synchronized void updateSms(int _id, String content){
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance().openDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("content", content);
		// Like addSms(String), this sets both flags back to 1 whatever they were before.
		contentValues.put("candelete", 1);
		contentValues.put("canshow", 1);
		try {
			readableDatabase.update(TABLE, contentValues, "_id = ?", new String[]{_id+""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
}
