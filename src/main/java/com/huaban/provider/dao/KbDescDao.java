/*
 * Data access for the KBDES table of description texts, whose rows are read by column position 0
 * to 3 as _id, content, candelete and canshow. Each method opens the shared DatabaseManager
 * database and calls closeDatabase in a finally block; SQL errors inside the try are printed, not
 * thrown. Boolean flags are stored as 1 or 0. getInstance builds one instance whose constructor
 * initializes DatabaseManager, so it must run before any method is used.
 */
package com.huaban.provider.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huaban.entity.KbDesc;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;
import com.huaban.ui.view.kb.adapter.KbCallDescItem;

import java.util.ArrayList;
import java.util.List;

public class KbDescDao {

	/**
	 * Created on the first getInstance call; Context arguments on later calls are ignored.
	 */
	private static KbDescDao kbDescDao;
	private final static String TABLE = "KBDES";
	
	private KbDescDao(Context context){
		HuabanDBHelper huabanDBHelper = HuabanDBHelper.getInstance(context);
		DatabaseManager.initializeInstance(context, huabanDBHelper);
	}
	
	public static KbDescDao getInstance(Context context){
		if (kbDescDao == null) {
			kbDescDao = new KbDescDao(context);
		}
		return kbDescDao;
	}
	
	/**
	 * 描述宝典库描述表 描述库表
	 */
	public synchronized void addDesc(KbDesc kb) {
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance()
				.openDatabase();
		StringBuffer sb = null;
		try {
			sb = new StringBuffer();
			sb.append("insert into ").append(TABLE).append("(content,candelete,canshow)").append(" values( ? ,?,?)");
			// The flags become 1 or 0, e.g. a deletable but hidden entry inserts (content, 1, 0).
			readableDatabase.execSQL(sb.toString(), new Object[]{kb.content, kb.isCanDelete? 1:0, kb.isCanShow? 1:0});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	/**
	 * 描述宝典库描述表 描述库表
	 */
	public synchronized void addDesc(String str) {
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance()
				.openDatabase();
		StringBuffer sb = null;
		try {
			sb = new StringBuffer();
			sb.append("insert into ").append(TABLE).append("(content,candelete,canshow)").append(" values( ? ,?,?)");
			// A plain string is always stored as deletable and shown, with both flags 1.
			readableDatabase.execSQL(sb.toString(), new Object[]{str, 1, 1});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 查询宝典库描述表，全部描述数据
	 */
	public synchronized ArrayList<KbDesc> findAllDesc(){
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance().openDatabase();
		Cursor c = null;
		StringBuffer sb = null;
		KbDesc desc = null;
		ArrayList<KbDesc> descList = new ArrayList<KbDesc>();
		try {
			sb = new StringBuffer();
			sb.append("select ").append("* ").append("from ").append(TABLE);
			// The empty argument array matches a query with no placeholders.
			c = readableDatabase.rawQuery(sb.toString(), new String[]{});
			while(c.moveToNext()){
				desc = new KbDesc();
				// Index 0 is the id and 1 the content; this depends on the table's column order,
				// since the query uses select *.
				desc.id = c.getInt(0);
				desc.content = c.getString(1);
				// Any nonzero value reads as true, e.g. 2 becomes true.
				desc.isCanDelete = c.getInt(2) == 0 ? false : true;
				desc.isCanShow = c.getInt(3) == 0 ? false : true;
				descList.add(desc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		// After an exception the list holds the rows read so far, possibly none.
		return descList;
	}

	// 查询宝典库
	public List<KbCallDescItem> queryDesc() {
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance()
				.openDatabase();
		List<KbCallDescItem> descs = new ArrayList<KbCallDescItem>();
		StringBuffer sb = null;
		Cursor cursor = null;
		try {
			sb = new StringBuffer();
			sb.append("select ").append("* ").append("from ").append(TABLE);
			cursor = readableDatabase.rawQuery(sb.toString(), new String[] {});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Flags are passed as raw ints here, unlike findAllDesc, which turns them into
					// booleans.
					KbCallDescItem desc = new KbCallDescItem(cursor.getInt(0),
							cursor.getString(1), cursor.getInt(2),
							cursor.getInt(3));
					descs.add(desc);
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
		return descs;
	}
	
	/**
	 * 删除
	 * @param _id
	 */
	public synchronized void deleteDesc(int _id) {
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance().openDatabase();
		StringBuffer sb = null;
		try {
			sb = new StringBuffer();
			sb.append("delete from ").append(TABLE).append(" where _id = ?");
			// An id with no matching row deletes nothing and raises no error.
			readableDatabase.execSQL(sb.toString(), new Object[]{String.valueOf(_id)});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		
	}
	
	public synchronized void updateDesc(int _id, KbDesc desc){
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance().openDatabase();
		ContentValues contentValues = new ContentValues();
		// desc must be non-null, since its fields are read outside the try.
		contentValues.put("content", desc.content);
		contentValues.put("candelete", desc.isCanDelete ? 1:0);
		contentValues.put("canshow", desc.isCanShow? 1:0);
		try {
			// The changed-row count that update returns is discarded; an unknown _id changes
			// nothing.
			readableDatabase.update(TABLE, contentValues, "_id = ?", new String[]{_id+""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	public synchronized void updateDesc(int _id, String content){
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance().openDatabase();
		ContentValues contentValues = new ContentValues();
		// Like addDesc(String), this form sets both flags to 1, overwriting any earlier candelete
		// or canshow value.
		contentValues.put("content", content);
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
