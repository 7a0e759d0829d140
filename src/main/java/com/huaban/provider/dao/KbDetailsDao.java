/*
 * Stores and reads call records in the KBCALLDETAILS SQLite table through one shared instance that
 * is created on first use. Getting that instance sets up HuabanDBHelper and DatabaseManager, which
 * every data method then relies on. Each method that touches the table opens the database through
 * DatabaseManager, runs one insert, update, delete or query, and closes it again in a finally
 * block, so every open is matched by a close even on failure. All data methods are synchronized on
 * the shared instance, so they run one at a time. Errors are printed and swallowed, and callers
 * get a default result (-1, null, or an empty or partial list) instead of an exception.
 */
package com.huaban.provider.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huaban.entity.KbCallDetail;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨打记录表的数据处理
 * 
 */

public class KbDetailsDao{
	/**
	 * Table name for every statement built from this constant; the id lookup in addDetail repeats
	 * it as a literal, so a rename has to change both places.
	 */
	private static final String TABLE = "KBCALLDETAILS";
	
	/**
	 * Stays null until the first getInstance call, then holds the one instance that is reused
	 * afterwards; nothing here ever resets it.
	 */
	private static KbDetailsDao kbDetailsDao=null;
	/**
	 * Runs only from getInstance and initializes DatabaseManager, which every later
	 * DatabaseManager.getInstance() call depends on, so the DAO must be obtained through
	 * getInstance before any data method runs.
	 */
	private KbDetailsDao(Context context)
	{
	    HuabanDBHelper mHuabanDBHelper = HuabanDBHelper.getInstance(context);
	    DatabaseManager.initializeInstance(context,mHuabanDBHelper);
	}
	
	/**
	 * Builds the instance on the first call only, so the Context from the first caller is the one
	 * handed to the helper and DatabaseManager, and contexts passed on later calls are ignored.
	 */
	public static KbDetailsDao getInstance(Context context)
	{
		if(kbDetailsDao==null)
		{
			kbDetailsDao=	new KbDetailsDao(context);
		}
		
		return kbDetailsDao;
	}
	 
	/**
	 * 增加多条数据
	 * 
	 * @param List 拨打记录列表
	 */
	synchronized public void addDetailsList(List<KbCallDetail> List) {
		// Inserts every record in one transaction: if any insert throws, setTransactionSuccessful
		// is skipped and endTransaction rolls back the rows already written, so either the whole
		// list is stored or none of it is. An empty list commits nothing, and a null list fails in
		// the loop and is rolled back the same way.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		  
		// This statement binds nine values and does not set username, unlike addDetail, so rows
		// added here take no username from the record.
		StringBuffer sb = new StringBuffer();
		
		sb.append("insert into ");
		sb.append(TABLE);
		sb.append(" (phoneid ,");
		sb.append("mapuserid ,");
		sb.append("taskid ,");
		sb.append("duration ,");
		sb.append("connectstatus  ,");
		sb.append("callstatus ,");
		sb.append("calltime  ,");
		sb.append("desc ,");
		sb.append("isuploaded");
		sb.append(") ");
		sb.append("values");
		sb.append("(?,?,?,?,?,?,?,?,?)");
		 
		try {
			
			db.beginTransaction();
			 
			for(KbCallDetail info :List)
			{
			 
			        // The SQL text is built once and bound with each record's values; the array
			        // order must match the column list above one to one.
			        db.execSQL(
			        		sb.toString(),
							new Object[] {  
								info.phoneid ,
								info.mapuserid , 
								info.taskid , 
								info.duration ,
								info.connectStatus  ,
								info.callstatus ,
								info.getCalltime() , 
								info.desc ,
								info.isUpLoaded
								}
							); 
			}
			
			// Marks the transaction for commit; it is reached only when every insert has
			// succeeded.
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			// Ends the transaction only if one is open, so a failure inside beginTransaction does
			// not raise a second error here. endTransaction commits or rolls back depending on
			// whether setTransactionSuccessful ran, and it has to come before closeDatabase.
			if (db.inTransaction()) {
				db.endTransaction();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	   
	}
	
	
	/**
	 * 增加一条数据
	 * 
	 * @param info 拨打记录
	 * @return 新增记录的id，操作失败返回-1
	 */
	synchronized public int addDetail(KbCallDetail info) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Stays -1 and is returned as -1 when either the insert or the id lookup throws.
		int id=-1;
		
		// Lists ten columns including username, and the value array below follows the same order.
		StringBuffer sb = new StringBuffer();
		sb.append("insert into ");
		sb.append(TABLE);
		sb.append(" (phoneid ,");
		sb.append("mapuserid ,");
		sb.append("taskid ,");
		sb.append("duration ,");
		sb.append("connectstatus  ,");
		sb.append("callstatus ,");
		sb.append("calltime  ,");
		sb.append("desc ,");
		sb.append("username,");
		sb.append("isuploaded");
		sb.append(") ");
		sb.append("values");
		sb.append("(?,?,?,?,?,?,?,?,?,?)");
		 
		try {
			db.execSQL(
				        		sb.toString(),
								new Object[] {  
									info.phoneid ,
									info.mapuserid , 
									info.taskid , 
									info.duration ,
									info.connectStatus  ,
									info.callstatus ,
									info.getCalltime() , 
									info.desc ,
									info.userName,
									info.isUpLoaded
									}
								);
			
			// last_insert_rowid() gives the rowid of the most recent insert on this connection, so
			// it is the row just added; selecting it from the table yields one identical row per
			// table row, and only the first is read. Example: if the table now holds 3 rows, the
			// cursor has 3 rows that each carry the new id.
			Cursor cursor= db.rawQuery("select last_insert_rowid() from KBCALLDETAILS", null); 
			try {
				cursor.moveToFirst(); 
				// The rowid is read with getInt, so it is returned as an int.
				id= cursor.getInt(0);
			} finally {
				cursor.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		
		return id;
	}
	
	/**
	 *  更新对象的信息(时长、接通状态、拨打状态、备注、是否已上传）
	 * 
	 * @param info 拨打记录
	 */
	synchronized public void  updateDetail(KbCallDetail info) {
		
		// A detailsid of -1 is treated as having no row id; such a call does nothing and never
		// opens the database.
		if(info.detailsid!=-1)
		{
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			
			// Only these five columns are written, and phoneid, mapuserid, taskid, calltime and
			// username keep their stored values. Example: a record whose duration and desc changed
			// overwrites just those fields, plus the other three, in the row whose _id equals
			// detailsid.
			ContentValues values = new ContentValues();
			values.put("duration", info.duration );
			values.put("connectstatus", info.connectStatus);
			values.put("callstatus", info.callstatus);
			values.put("desc",info.desc);
			values.put("isuploaded", info.isUpLoaded);
			
			try {
				
				// Matches by _id, so an id with no row updates nothing and raises no error.
				db.update(TABLE, values, "_id = ?",new String[]{String.valueOf(info.detailsid)});
				 
			} catch (Exception e) {
				e.printStackTrace();
				
			} finally {
				DatabaseManager.getInstance().closeDatabase();
			}
		
		}  
	}
	
	
	/**
	 * 查询  拨打记录表中的所有数据
	 *  
	 * @return 操作成功返回ArrayList<KbCallDetail>
	 */
	synchronized public ArrayList<KbCallDetail> findAllCallDetails() {
		// Returns a new list on each call: it is empty when the table is empty or the query fails,
		// and it holds the rows read so far if a failure happens partway.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		 Cursor cursor=null;
		 
		 ArrayList<KbCallDetail> result = new ArrayList<KbCallDetail>();
		 
		 StringBuffer sb = new StringBuffer();
		 
		 sb.append("select ");
		 sb.append("* ");
		 sb.append("from ");
		 sb.append(TABLE);

		try {
			 
			 // select * returns columns in table order, and the indexes below read _id, phoneid,
			 // mapuserid, taskid, duration, connectstatus, callstatus, calltime, desc, username
			 // and isuploaded from positions 0 to 10, so reordering the table's columns breaks
			 // this mapping here and in every finder.
			 cursor=db.rawQuery(sb.toString(), null);

			while(cursor.moveToNext()) {
			       
				 KbCallDetail detailInfo= new KbCallDetail();
				 
			     detailInfo.detailsid=cursor.getLong(0);
			     detailInfo.phoneid=cursor.getLong(1);     
			     detailInfo.mapuserid=cursor.getLong(2);     
			     detailInfo.taskid=cursor.getLong(3);     
			     detailInfo.duration=cursor.getLong(4);    
			     detailInfo.connectStatus=cursor.getInt(5);  
			     detailInfo.callstatus=cursor.getInt(6);
			     detailInfo.setCalltime(cursor.getString(7)); 
			     detailInfo.desc=cursor.getString(8);
			     detailInfo.userName=cursor.getString(9);
			     // isuploaded reads as true only when the stored value is exactly 1; any other
			     // number reads as false.
			     detailInfo.setUpLoaded(cursor.getInt(10)==1);
			     		     
				result.add(detailInfo);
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
	 * 根据id值删除数据
	 * 
	 * @param rowid 主键
	 */
	synchronized public void  deleteCallDetails(long rowid) {
		 
		
		// Deletes the rows whose _id equals rowid; an id that matches nothing deletes nothing and
		// raises no error.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		 StringBuffer sb = new StringBuffer();
		 
		 sb.append("delete from ");
		 sb.append(TABLE);
		 sb.append(" where _id = ?");

		try {
			    
			db.execSQL(sb.toString(),new Object[]{String.valueOf(rowid)}); 
			 
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 根据任务ID，return最后一条未上传的数据
	 * 
	 * @param id 任务ID
	 * @return 操作成功返回KbCallDetail
	 */
	synchronized public KbCallDetail findUpLoadedById(long id) {
		// Among rows for this task that are not yet uploaded (isuploaded=0), the loop overwrites
		// result on each row, so the last row the cursor returns wins; with no ORDER BY, that is
		// whatever order SQLite yields. Returns null when nothing matches or the query fails.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		 Cursor cursor=null;
		 
		KbCallDetail result=null;
		 
		 StringBuffer sb = new StringBuffer();
		 
		 sb.append("select ");
		 sb.append("* ");
		 sb.append("from ");
		 sb.append(TABLE);
		 sb.append(" where taskid = ? and isuploaded=0");

		try {
			 
			 cursor=db.rawQuery(sb.toString(), new String[]{String.valueOf(id)});

			// Example: if rows 4 and 9 both match, a new object is built for each, and result ends
			// up holding the one read last.
			while(cursor.moveToNext()) {
			       
				 KbCallDetail detailInfo= new KbCallDetail();
				 result=detailInfo;
				 
			     detailInfo.detailsid=cursor.getLong(0);
			     detailInfo.phoneid=cursor.getLong(1);     
			     detailInfo.mapuserid=cursor.getLong(2);     
			     detailInfo.taskid=cursor.getLong(3);     
			     detailInfo.duration=cursor.getLong(4);    
			     detailInfo.connectStatus=cursor.getInt(5);  
			     detailInfo.callstatus=cursor.getInt(6);
			     detailInfo.setCalltime(cursor.getString(7)); 
			     detailInfo.desc=cursor.getString(8);
			     detailInfo.userName=cursor.getString(9);
			     detailInfo.setUpLoaded(cursor.getInt(10)==1);
			     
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
	 * 根据任务ID和用户ID，return用户的最后一条播打数据。
	 * 
	 * @param taskId 任务ID
	 * @param userId 用户ID
	 * @return 操作成功返回KbCallDetail
	 */
	synchronized public KbCallDetail findCallDetailsByTaskId(int taskId,long userId) {
		
		
		// Uses the same last-row-wins loop, filtered by taskid and mapuserid and with no upload
		// check; returns null when no row matches.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		 Cursor cursor=null;
		 
		 KbCallDetail result=null;
		 
		 StringBuffer sb = new StringBuffer();
		 
		 sb.append("select ");
		 sb.append("* ");
		 sb.append("from ");
		 sb.append(TABLE);
		 sb.append(" where taskid = ? and mapuserid = ?");

		try {
			 
			 // taskId (an int) and userId (a long) are both bound as their decimal strings.
			 cursor=db.rawQuery(sb.toString(), new String[]{String.valueOf(taskId),String.valueOf(userId)});

			while(cursor.moveToNext()) {
			       
				 KbCallDetail detailInfo= new KbCallDetail();
				 result=detailInfo;
				 
			     detailInfo.detailsid=cursor.getLong(0);
			     detailInfo.phoneid=cursor.getLong(1);     
			     detailInfo.mapuserid=cursor.getLong(2);     
			     detailInfo.taskid=cursor.getLong(3);     
			     detailInfo.duration=cursor.getLong(4);    
			     detailInfo.connectStatus=cursor.getInt(5);  
			     detailInfo.callstatus=cursor.getInt(6);
			     detailInfo.setCalltime(cursor.getString(7)); 
			     detailInfo.desc=cursor.getString(8);
			     detailInfo.userName=cursor.getString(9);
			     detailInfo.setUpLoaded(cursor.getInt(10)==1);
			     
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
	 * 根据ID，return一条用户数据。
	 * 
	 * @param rowid 主键
	 * @return 操作成功返回KbCallDetail
	 */
	synchronized public KbCallDetail findCallDetailsById(int rowid) {
		
		
		// Looks up by _id and returns null when no row has that id or the query fails.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		 Cursor cursor=null;
		  
		 KbCallDetail result=null;
		 
		 StringBuffer sb = new StringBuffer();
		 
		 sb.append("select ");
		 sb.append("* ");
		 sb.append("from ");
		 sb.append(TABLE);
		 sb.append(" where _id = ?");

		try {
			 
			 cursor=db.rawQuery(sb.toString(), new String[]{String.valueOf(rowid)});

			while(cursor.moveToNext()) {
			       
				 KbCallDetail detailInfo= new KbCallDetail();
				 result=detailInfo;
				 
			     detailInfo.detailsid=cursor.getLong(0);
			     detailInfo.phoneid=cursor.getLong(1);     
			     detailInfo.mapuserid=cursor.getLong(2);     
			     detailInfo.taskid=cursor.getLong(3);     
			     detailInfo.duration=cursor.getLong(4);    
			     detailInfo.connectStatus=cursor.getInt(5);  
			     detailInfo.callstatus=cursor.getInt(6);
			     detailInfo.setCalltime(cursor.getString(7)); 
			     detailInfo.desc=cursor.getString(8);
			     detailInfo.userName=cursor.getString(9);
			     detailInfo.setUpLoaded(cursor.getInt(10)==1);
			     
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
	 * 根据拨打时间，return最后一条匹配的数据。
	 * 
	 * @param calltime 拨打时间
	 * @return 操作成功返回KbCallDetail
	 */
	synchronized public KbCallDetail findCallDetailsByTime(String calltime) {
		
		
		// Compares calltime by exact text, so the argument must match the string that addDetail
		// stored from getCalltime(); when several rows share that time, the last one read is
		// returned.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		 Cursor cursor=null;
		  
		 KbCallDetail result=null;
		 
		 StringBuffer sb = new StringBuffer();
		 
		 sb.append("select ");
		 sb.append("* ");
		 sb.append("from ");
		 sb.append(TABLE);
		 sb.append(" where calltime = ?");

		try {
			 
			 cursor=db.rawQuery(sb.toString(), new String[]{calltime});

			while(cursor.moveToNext()) {
			       
				 KbCallDetail detailInfo= new KbCallDetail();
				 result=detailInfo;
				 
			     detailInfo.detailsid=cursor.getLong(0);
			     detailInfo.phoneid=cursor.getLong(1);     
			     detailInfo.mapuserid=cursor.getLong(2);     
			     detailInfo.taskid=cursor.getLong(3);     
			     detailInfo.duration=cursor.getLong(4);    
			     detailInfo.connectStatus=cursor.getInt(5);  
			     detailInfo.callstatus=cursor.getInt(6);
			     detailInfo.setCalltime(cursor.getString(7)); 
			     detailInfo.desc=cursor.getString(8);
			     detailInfo.userName=cursor.getString(9);
			     detailInfo.setUpLoaded(cursor.getInt(10)==1);
			     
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
	
	
	
	 
}
