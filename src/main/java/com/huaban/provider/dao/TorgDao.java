/*
 * Stores organization rows in TORG and prunes organization-scoped rows from TORG, TLM, TLMPHONE
 * and TLMGROUP through the shared database that DatabaseManager hands out. The first getInstance
 * call initializes DatabaseManager with HuabanDBHelper. Each method then opens the database, runs
 * its statements and closes it in a finally block, so opens and closes stay paired. Methods are
 * synchronized on the single instance, and failures are printed and swallowed, so callers get
 * empty results instead of exceptions.
 */
package com.huaban.provider.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.e9.addressbook.entities.Organization;
import com.huaban.entity.TorgInfo;
import com.huaban.entity.User_Info;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TorgDao {


	/**
	 * Lazily created singleton; only the Context of the first getInstance call reaches
	 * DatabaseManager.
	 */
	private static TorgDao torgDao;
	
	private TorgDao(Context context) {
		DatabaseManager.initializeInstance(context, HuabanDBHelper.getInstance(context));
	}

	public static TorgDao getInstance(Context context) {
		if (torgDao == null) {
			torgDao = new TorgDao(context);
		}
		return torgDao;
	}
	

	/**
	 * Inserts each organization as a TORG row owned by User_Info.userId, all in one transaction.
	 * If any row throws, setTransactionSuccessful is skipped and endTransaction rolls back the
	 * whole batch. The name fills both name and shortname, delcontacttime starts at 0, and a
	 * missing modify timestamp is stored as 0.
	 */
	public synchronized void addTrogList(List<Organization> trogList) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			db.beginTransaction();
			for (Organization torgInfo : trogList) {						
				Date time=torgInfo.getModifyTimestamp();
				long timeL=0l;
				if(time!=null){
					timeL=torgInfo.getModifyTimestamp().getTime();
				}
				db.execSQL("insert into TORG(oainternalid,orgserverid,name,shortname,status,lastupdatedatetime,delcontacttime,groupserverid) values( ? , ? , ? , ? , ? , ? , ? , ?)", new Object[] {
						User_Info.userId, torgInfo.getOid(), torgInfo.getName(), torgInfo.getName(),  torgInfo.getStatus().getText(), timeL, 0l,
						torgInfo.getDeptId() });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db.inTransaction()) {
				db.endTransaction();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * Returns the current user's rows with status 'N', reading columns by position 0–7, which
	 * relies on TORG's column order matching the insert order; on error the rows read so far are
	 * returned.
	 */
	public synchronized ArrayList<TorgInfo> findTrogList() {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = null;
		ArrayList<TorgInfo> torgs = new ArrayList<TorgInfo>();
		try {
			c = db.rawQuery("select distinct * from TORG where oainternalid = ? and status='N'", new String[] { String.valueOf(User_Info.userId) });
			while (c.moveToNext()) {
				TorgInfo torgInfo = new TorgInfo();
				torgInfo.setOainternalid(c.getLong(0));
				torgInfo.setOrgserverid(c.getLong(1));
				torgInfo.setName(c.getString(2));
				torgInfo.setShortname(c.getString(3));
				torgInfo.setStatus(c.getString(4));
				torgInfo.setLastupdatedatetime(c.getLong(5));
				torgInfo.setDelcontacttime(c.getLong(6));
				torgInfo.setGroupserverid(c.getString(7));
				torgs.add(torgInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c!=null){
				c.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return torgs;
	}

	/**
	 * Deletes rows from the three TLM tables whose orgserverid is not among the given ids, leaving
	 * TORG untouched. The leading 0 keeps the IN list non-empty: ids 5 and 7 give ' orgserverid
	 * not in ( 0  ,5,7)', while a null or empty list gives 'not in ( 0  )', removing every row
	 * except those with orgserverid 0.
	 */
	public synchronized void deleteTrogs2(List<Organization> trogList) {
		StringBuilder sb = new StringBuilder();
		sb.append(" orgserverid not in ( 0  ");
		if (trogList != null) {			
			for (Organization torgInfo : trogList) {
				sb.append("," + torgInfo.getOid());
			}
		}
		sb.append(")");
		System.out.println(sb.toString());
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// The deletes share no transaction, so a failure leaves earlier deletes applied and skips
		// later ones.
		try {
			db.execSQL("delete from TLMPHONE where " + sb.toString());
			db.execSQL("delete from TLMGROUP where " + sb.toString());
			db.execSQL("delete from TLM where " + sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}

	}
	
	public synchronized void clearTORGtable() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try
        {
        	db.execSQL("delete from TORG;");
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        finally
        {
        	DatabaseManager.getInstance().closeDatabase();
        }
    }
	
	
	/**
	 * Empties TORG and all three TLM tables, whereas clearTORGtable empties only TORG.
	 */
	public synchronized void clearOrgContacts() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try
        {
        	db.execSQL("delete from TORG;");
        	db.execSQL("delete from TLM;");
        	db.execSQL("delete from TLMPHONE;");
        	db.execSQL("delete from TLMGROUP;");
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        finally
        {
        	DatabaseManager.getInstance().closeDatabase();
        }
    }

	/**
	 * Same filter as deleteTrogs2, but TORG is pruned first as well.
	 */
	public synchronized void deleteTrogs(List<Organization> trogList) {
		StringBuilder sb = new StringBuilder();
		sb.append(" orgserverid not in ( 0  ");
		if (trogList != null) {			
			for (Organization torgInfo : trogList) {
				sb.append("," + torgInfo.getOid());
			}
		}
		sb.append(")");
		System.out.println(sb.toString());
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			db.execSQL("delete from TORG where " + sb.toString());
			db.execSQL("delete from TLMPHONE where " + sb.toString());
			db.execSQL("delete from TLMGROUP where " + sb.toString());
			db.execSQL("delete from TLM where " + sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}

	}

	/**
	 * When no row matches, moveToFirst leaves the cursor unpositioned, so the first getLong
	 * throws. The exception is printed and a blank TorgInfo is returned, never null.
	 */
	public synchronized TorgInfo findTrogByOrgserverid(String orgserverid) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = null;
		TorgInfo torgInfo = new TorgInfo();
		
		try {
			c = db.rawQuery("select * from TORG where oainternalid = ? and orgserverid = ?", new String[] { String.valueOf(User_Info.userId), orgserverid });
			c.moveToFirst();
			torgInfo.setOainternalid(c.getLong(0));
			torgInfo.setOrgserverid(c.getLong(1));

			torgInfo.setName(c.getString(2));
			torgInfo.setShortname(c.getString(3));
			torgInfo.setStatus(c.getString(4));
			torgInfo.setLastupdatedatetime(c.getLong(5));
			torgInfo.setDelcontacttime(c.getLong(6));
			torgInfo.setGroupserverid(c.getString(7));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c!=null){
				c.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return torgInfo;
	}

}
