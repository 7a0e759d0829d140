/*
 * Stores quick-dial task records in the KBTASKINFO table and reads them back as KbTaskInfo
 * objects. The constructor registers the shared database helper with DatabaseManager. Each data
 * method opens the database through that manager, runs one statement or query, and closes it in a
 * finally block, so opens and closes stay paired even when SQL fails. All data methods are
 * synchronized on the single instance, and rows are mapped to objects by position in readTaskInfo.
 */
package com.huaban.provider.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huaban.entity.KbTaskInfo;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *  快拨任务数据库处理
 * 
 */

public class KbTaskDao{
	/**
	 * Concatenated into every statement below, so all methods act on this one table.
	 */
	private static final String TABLE = "KBTASKINFO";
	
	/**
	 * Single shared instance, created by the first getInstance call.
	 */
	private static KbTaskDao kbTaskDao=null;

	private KbTaskDao(Context context)
	{
	    HuabanDBHelper mHuabanDBHelper = HuabanDBHelper.getInstance(context);
	    // initializeInstance only acts on its first call, but it must have run before any
	    // DatabaseManager.getInstance call, which otherwise throws IllegalStateException; this
	    // constructor makes sure it has.
	    DatabaseManager.initializeInstance(context,mHuabanDBHelper);
	}
	
	/**
	 * The first call creates the instance. Later calls return the same object and ignore the
	 * context passed in.
	 */
	public static KbTaskDao getInstance(Context context)
	{
		if(kbTaskDao==null)
		{
			kbTaskDao=	new KbTaskDao(context);
		}
		
		return kbTaskDao;
	}
	
	/**
	 * 增加任务（多个任务）；taskid相同的任务被新的替换
	 * 
	 * @param list 任务列表
	 */
	 synchronized public void addTaskList(List<KbTaskInfo> list) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		 
		// Built once and reused for every row, with values bound as arguments rather than pasted
		// into the SQL.
		StringBuffer sb = new StringBuffer();
		
		// With "insert or replace", SQLite deletes a row that conflicts on a unique key and
		// inserts the new one, so a repeated taskid overwrites the old task instead of failing,
		// given such a key on taskid.
		sb.append("insert or replace into ");
		sb.append(TABLE);
		sb.append(" (taskid , ");
		sb.append("taskname ,");
		sb.append("count ,");
		sb.append("createname ,");
		sb.append("createtime ,");
		sb.append("oainternalid ,");
		// The order of these seven columns must match the order of the values array passed to
		// execSQL.
		sb.append("mapuserid)");
		sb.append(" values");
		sb.append("( ? ,?,?,?,?,?,?) ");
		
		try {
			// The whole list is written in one transaction. If the third of five rows fails, the
			// exception skips setTransactionSuccessful, endTransaction rolls back the first two,
			// and nothing is saved.
			db.beginTransaction();
			try {
				// An empty list commits an empty transaction. A null list throws inside the try,
				// is printed, and still reaches closeDatabase.
				for(KbTaskInfo info:list) 
				{ 
					db.execSQL(
							sb.toString(),
							new Object[]{
									info.taskid,
									info.taskname,
									info.numberCount,
									info.creatorname,
									info.createtime,
									info.oainternalid,
									info.mapuserid
							}
							);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 查询全部任务
	 *  
	 * @return 任务列表，无数据时为空列表
	 */
	synchronized public ArrayList<KbTaskInfo> findAllTaskInfo() {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor=null;
		ArrayList<KbTaskInfo> result = new ArrayList<KbTaskInfo>();
		try {
			// select * depends on the table's column order matching the positions read in
			// readTaskInfo.
			cursor=db.rawQuery("select * from " + TABLE, new String[]{});
			while(cursor.moveToNext()) {
				result.add(readTaskInfo(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}
	
	/**
	 * 根据taskid查询任务
	 * 
	 * @param taskid
	 * @return 任务，不存在时为null
	 */
	synchronized public KbTaskInfo findTaskInfoById(long taskid) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor=null;
		KbTaskInfo result=null;
		try {
			// The id is bound as its decimal text. Only the first matching row is read.
			cursor=db.rawQuery("select * from " + TABLE + " where taskid=?", new String[]{String.valueOf(taskid)});
			if(cursor.moveToNext()) {
				result = readTaskInfo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}
	
	/**
	 * 根据taskid删除任务
	 * 
	 * @param taskid
	 */
	synchronized public void deleteTaskInfo(long taskid) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			// Deletes every row with this taskid. Deleting an id that is not stored is not an
			// error.
			db.execSQL("delete from " + TABLE + " where taskid = ?", new Object[]{String.valueOf(taskid)});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 清空任务表
	 */
	synchronized public void clearTaskInfo() {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			// Removes all rows but keeps the table.
			db.execSQL("delete from " + TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/** Columns by position: taskid, taskname, count, createname, createtime, oainternalid, mapuserid. */
	private KbTaskInfo readTaskInfo(Cursor cursor) {
		// Reads the row the cursor is already on and does not move the cursor; callers position it
		// with moveToNext first.
		KbTaskInfo info = new KbTaskInfo();
		info.taskid = cursor.getLong(0);
		info.taskname = cursor.getString(1);
		info.numberCount = cursor.getLong(2);
		info.creatorname = cursor.getString(3);
		info.createtime = cursor.getString(4);
		info.oainternalid = cursor.getString(5);
		info.mapuserid = cursor.getString(6);
		return info;
	}
}
