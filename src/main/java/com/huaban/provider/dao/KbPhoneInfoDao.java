/*
 * Stores and reads contact entries in the KBPHONEINFO SQLite table through one shared instance
 * that is created on first use. It is set up the same way as the call-record DAO: getInstance
 * initializes HuabanDBHelper and DatabaseManager, and each synchronized method opens the database,
 * runs one statement and closes it in a finally block. The bulk insert runs inside a transaction,
 * while the single insert, the delete and the queries do not. Failures are printed and swallowed,
 * so callers get an empty list or null instead of an exception.
 */
package com.huaban.provider.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huaban.entity.KbPhoneInfo;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *  通讯录数据库处理
 * 
 */

public class KbPhoneInfoDao{
	private static final String TABLE = "KBPHONEINFO";
	
	private static KbPhoneInfoDao kbPhoneInfoDao=null;
	private KbPhoneInfoDao(Context context)
	{
	    HuabanDBHelper mHuabanDBHelper = HuabanDBHelper.getInstance(context);
	    DatabaseManager.initializeInstance(context,mHuabanDBHelper);
	}
	
	/**
	 * Only the first call constructs the DAO, so contexts passed on later calls are ignored.
	 */
	public static KbPhoneInfoDao getInstance(Context context)
	{
		if(kbPhoneInfoDao==null)
		{
			kbPhoneInfoDao=	new KbPhoneInfoDao(context);
		}
		
		return kbPhoneInfoDao;
	}
	
	/**
	 * 增加联系人（多个联系人）
	 * 
	 * @param List 通讯录
	 */
	 synchronized public void addPhoneInfoList(List<KbPhoneInfo> List) {
		   // All inserts share one transaction, so a failure on any contact rolls back the whole
		   // list; an empty list stores nothing.
		   SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		 
		// Fields do not map to columns name for name: province goes to provincecode, city to
		// citycode, chinesePY to name_PY and chineseChar to name_Pinyin, and the carrier value
		// comes from getCarriernetworks() rather than the field.
		StringBuffer sb = new StringBuffer();
		
		sb.append("insert into ");
		sb.append(TABLE);
		sb.append(" (phoneid , ");
		sb.append("batchid ,");
		sb.append("name ,");
		sb.append("phoneno ,");
		sb.append("provincecode ,");
		sb.append("citycode  ,");
		sb.append("carriernetworks ,");
		sb.append("desc ,");
		sb.append("type ,");
		sb.append("ispublic,");
		sb.append("name_PY ,");
		sb.append("name_Pinyin)");
		sb.append(" values");
		sb.append("( ? ,?,?,?,?,?,?,?,?,?,?,?) ");
		
		try {
			 
			db.beginTransaction();

			for(KbPhoneInfo info:List) 
			{ 
	 
	                db.execSQL(
	                		sb.toString(),
	                		new Object[]{
	                				info.phoneid,
	                				info.batchid,
	                				info.name,
	                				info.phoneno,
	                				info.province,
	                				info.city,
	                				info.getCarriernetworks(),
	                				info.desc,
									info.type,
									info.ispublic,
									info.chinesePY,
									info.chineseChar
	                				}
	                		);
			}
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			// Ends the transaction only if it was begun, committing when setTransactionSuccessful
			// ran and rolling back otherwise, before the database is closed.
			if (db.inTransaction()) {
				db.endTransaction();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	
	/**
	 * 增加联系人
	 * 
	 * @param info 联系人
	 */
	synchronized public void  addPhoneInfo(KbPhoneInfo info) {
		// Runs the same statement as the bulk insert but without a transaction; a failure is only
		// printed, and nothing tells the caller about it.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		 
StringBuffer sb = new StringBuffer();
		
		sb.append("insert into ");
		sb.append(TABLE);
		sb.append(" (phoneid , ");
		sb.append("batchid ,");
		sb.append("name ,");
		sb.append("phoneno ,");
		sb.append("provincecode ,");
		sb.append("citycode  ,");
		sb.append("carriernetworks ,");
		sb.append("desc ,");
		sb.append("type ,");
		sb.append("ispublic,");
		sb.append("name_PY ,");
		sb.append("name_Pinyin)");
		sb.append(" values");
		sb.append("( ? ,?,?,?,?,?,?,?,?,?,?,?) ");
		
		try {
			 
                db.execSQL(
                		sb.toString(),
                		new Object[]{
                				info.phoneid,
                				info.batchid,
                				info.name,
                				info.phoneno,
                				info.province,
                				info.city,
                				info.getCarriernetworks(),
                				info.desc,
								info.type,
								info.ispublic,
								info.chinesePY,
								info.chineseChar
                				}
                		);
			
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	
	/**
	 * 查询联系人
	 *  
	 * @return 操作成功返回ArrayList<KbPhoneInfo>
	 */
	synchronized public ArrayList<KbPhoneInfo> findAllPhoneInfo() {
		// The indexes below read phoneid from column 0 through name_Pinyin at column 11, in the
		// insert's column order. The result is empty when the table is empty or the query fails,
		// and partial if the query fails partway.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		 Cursor cursor=null;
		 
		 ArrayList<KbPhoneInfo> result = new ArrayList<KbPhoneInfo>();
		 
		 StringBuffer sb = new StringBuffer();
		 
		 sb.append("select ");
		 sb.append("* ");
		 sb.append("from ");
		 sb.append(TABLE);

		try {
			 
			 cursor=db.rawQuery(sb.toString(), new String[]{});

			while(cursor.moveToNext()) {
			   
				KbPhoneInfo phoneInfo=new KbPhoneInfo();
			   
				phoneInfo.phoneid=cursor.getLong(0);        
				phoneInfo.batchid=cursor.getLong(1)      ;  
				phoneInfo.name=cursor.getString(2)       ;  
				phoneInfo.phoneno=cursor.getString(3)     ;
				phoneInfo.province=cursor.getString(4)    ; 
				phoneInfo.city=cursor.getString(5)       ; 
				phoneInfo.carriernetworks=cursor.getString(6); 
				phoneInfo.desc=cursor.getString(7);
				phoneInfo.type=cursor.getInt(8);   
				// ispublic reads as true only when the stored value is 1; on insert,
				// SQLiteDatabase binds the boolean as 1 or 0.
				phoneInfo.ispublic=(cursor.getInt(9)==1);
				phoneInfo.chinesePY=cursor.getString(10);
				phoneInfo.chineseChar=cursor.getString(11);
															
				result.add(phoneInfo);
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
	 * 根据phoneid删除数据
	 * 
	 * @param rowid phoneid
	 */
	synchronized public void   deletePhoneInfo(long rowid) {
		
		// Deletes every row whose phoneid equals rowid, not a row matched by _id, so all rows
		// sharing that phoneid are removed.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		 
		StringBuffer sb = new StringBuffer();
		
		sb.append("delete from ");
		sb.append(TABLE);
		sb.append(" where ");
		sb.append(" phoneid");
		sb.append(" = ?");
		
            try {
            	  
            	   
           	    db.execSQL(
           	    		sb.toString(), 
           	    		new Object[]{String.valueOf(rowid)}
           	    		); 
            	
			} catch (Exception e) {
				e.printStackTrace();
				
			} finally {
				DatabaseManager.getInstance().closeDatabase();
			}
	}
	
	/**
	 * 根据phoneid，查询通讯录
	 * 
	 * @param rowid
	 * @return 操作成功返回KbPhoneInfo
	 */
	synchronized public KbPhoneInfo findPhoneInfoById(long rowid) {
		
		// If several rows share the phoneid, each pass of the loop replaces result, so the last
		// row read is returned; returns null when none match or the query fails.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		 Cursor cursor=null;
		 
		 KbPhoneInfo result=null;
		 
		 StringBuffer sb = new StringBuffer();
		 
		 sb.append("select ");
		 sb.append("* ");
		 sb.append("from ");
		 sb.append(TABLE);
		 sb.append(" where phoneid=?");

		try {
			 
			 cursor=db.rawQuery(sb.toString(), new String[]{String.valueOf(rowid)});

			while(cursor.moveToNext()) {
			       
				 result=new KbPhoneInfo();
					 
				 result.phoneid=cursor.getLong(0);        
				 result.batchid=cursor.getLong(1)      ;  
				 result.name=cursor.getString(2)       ;  
				 result.phoneno=cursor.getString(3)     ;
				 result.province=cursor.getString(4)    ; 
				 result.city=cursor.getString(5)       ; 
				 result.carriernetworks=cursor.getString(6); 
				 result.desc=cursor.getString(7);
				 result.type=cursor.getInt(8);   
				 result.ispublic=(cursor.getInt(9)==1);
			     result.chinesePY=cursor.getString(10);
			     result.chineseChar=cursor.getString(11);
			     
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
