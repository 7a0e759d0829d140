/*
 * Stores and reads the department tree of an organisation in the Tlmgroup table for the logged-in
 * account, mapping cursor rows into TlmgroupInfo. One lazily created instance sets up the shared
 * DatabaseManager and keeps a SharedPreferences editor; addGroupList inserts departments in one
 * transaction and then records the latest contact-deletion time in those preferences. Each method
 * opens the database and releases it with closeDatabase in a finally block, and exceptions are
 * printed rather than rethrown, so failures show up as no change, an empty list or null.
 */
package com.huaban.provider.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.e9.addressbook.entities.Department;
import com.huaban.entity.TlmgroupInfo;
import com.huaban.entity.User_Info;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 和Tlmgroup有关的数据库操作
 */
public class TlmgroupDao {

    private static TlmgroupDao tlmgroupDao;
    /**
     * Shared formatter for the deletion-time preference; it is used only inside the synchronized
     * addGroupList, so calls on this instance never use it at the same time.
     */
    private SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Editor for the private huaban preferences, created once in the constructor and reused for
     * each commit.
     */
    private SharedPreferences.Editor editor;

    private TlmgroupDao(Context context) {
        HuabanDBHelper huabanDBHelper = HuabanDBHelper.getInstance(context);
        DatabaseManager.initializeInstance(context, huabanDBHelper);
        SharedPreferences preferences = context.getSharedPreferences("huaban",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Only the Context of the first call is used; later calls return the existing instance.
     */
    public static TlmgroupDao getInstance(Context context) {
        if (tlmgroupDao == null) {
            tlmgroupDao = new TlmgroupDao(context);
        }
        return tlmgroupDao;
    }

    /** 方法说明: 插入部门列表 */
    public synchronized void addGroupList(List<Department> list) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // Running maximum of the departments' deletion timestamps in epoch milliseconds; 0 means
        // none has been seen yet.
        long maxTime = 0;
        // Ends up holding the oid of the last department in the list and forms part of the
        // preference key.
        String oid = "0";
        try {
            // All inserts share one transaction, so a failure part way through keeps none of them.
            database.beginTransaction();
            for (Department department : list) {
                Date deleteContactTimestamp = department
                        .getDeleteContactTimestamp();
                // Departments without a deletion timestamp leave the running maximum unchanged.
                if (deleteContactTimestamp != null) {
                    if (maxTime < deleteContactTimestamp.getTime()) {
                        maxTime = deleteContactTimestamp.getTime();
                    }
                }
                oid = department.getOid();
                // Each row stores the maximum seen so far, not the final one: timestamps 3, none,
                // 7 give rows holding 3, 3 and 7; statusflag and lastupdatedatetime are always
                // written as 0.
                database.execSQL(
                        "insert into Tlmgroup(oainternalid,orgserverid,fgroupserverid,groupserverid,groupname,statusflag,lastupdatedatetime,grouporder,delcontacttime) values( ? ,?,?,?,?,?,?,?,?)",
                        new Object[] {
                                User_Info.userId,
                                department.getOid(),
                                department.getParentDeptId(),
                                department.getDeptId(),
                                department.getName(),
                                0,
                                0,
                                department.getOrder(),
                                maxTime
                        });
            }
            // The transaction is marked successful before it is ended, so the inserts are
            // committed; the preference is written only after this succeeds.
            database.setTransactionSuccessful();
            database.endTransaction();
            // With an empty list or no timestamps, maxTime stays 0 and the epoch is formatted in
            // the device time zone, stored under the key userId + 0 + _detelelastTime.
            String time = format.format(new Date(maxTime));
            editor.putString(User_Info.userId + oid + "_detelelastTime", time);
            editor.commit();
        } catch (Exception e) {
            // Ending a transaction that was never marked successful rolls back the inserts; the
            // check skips this when the failure happened after the commit, for example while
            // writing preferences.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    // 查询所有部门
    public synchronized ArrayList<TlmgroupInfo> findAllGroup(String orgserverId) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList<TlmgroupInfo> tlmgroupInfos = new ArrayList<TlmgroupInfo>();
        try {
            cursor = database
                    .rawQuery(
                            "select distinct * from Tlmgroup where oainternalid = ? and orgserverid = ? order by grouporder",
                            new String[] {
                                    String.valueOf(User_Info.userId),
                                    orgserverId
                            });
            while (cursor.moveToNext()) {
                TlmgroupInfo tlmgroupInfo = new TlmgroupInfo();
                // Columns are read by position: account, organisation, parent group, group, name,
                // status flag, last update, order and deletion time.
                tlmgroupInfo.setOainternalid(cursor.getLong(0));
                tlmgroupInfo.setOrgserverid(cursor.getString(1));
                tlmgroupInfo.setFgroupserverid(cursor.getString(2));
                tlmgroupInfo.setGroupserverid(cursor.getString(3));
                tlmgroupInfo.setGroupname(cursor.getString(4));
                tlmgroupInfo.setStatusflag(cursor.getInt(5));
                tlmgroupInfo.setLastupdatedatetime(cursor.getLong(6));
                tlmgroupInfo.setGrouporder(cursor.getInt(7));
                tlmgroupInfo.setDelcontacttime(cursor.getLong(8));
                tlmgroupInfos.add(tlmgroupInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return tlmgroupInfos;
    }

    /** 方法说明: 删除该账号的全部部门 */
    public synchronized void deleteGroups() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            db.execSQL("delete from Tlmgroup where oainternalid = ?",
                    new Object[] {
                        String.valueOf(User_Info.userId)
                    });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
    
    /**
     * 根据groupserverid查询部门信息
     */
    public synchronized TlmgroupInfo findTlmgroupByOrgserverid(String orgserverid,String groupserverid){
    	 SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
         Cursor cursor = null;
         TlmgroupInfo tlmgroupInfo = null;
         try {
         	// Rows are matched on groupserverid alone, across all accounts.
         	cursor = db.rawQuery("select * from tlmgroup where groupserverid = ?",new String[]{groupserverid});
         	// Each row replaces the previous object, so when several rows match the one read last
         	// is returned, and null when none match.
         	while(cursor.moveToNext()){
         		tlmgroupInfo = new TlmgroupInfo();
         		tlmgroupInfo.setOainternalid(cursor.getLong(0));
         		tlmgroupInfo.setOrgserverid(cursor.getString(1));
         		tlmgroupInfo.setFgroupserverid(cursor.getString(2));
         		tlmgroupInfo.setGroupserverid(cursor.getString(3));
         		tlmgroupInfo.setGroupname(cursor.getString(4));
         		tlmgroupInfo.setStatusflag(cursor.getInt(5));
         		tlmgroupInfo.setLastupdatedatetime(cursor.getLong(6));
         		tlmgroupInfo.setGrouporder(cursor.getInt(7));
         		tlmgroupInfo.setDelcontacttime(cursor.getLong(8));
         	}
         } catch (Exception e) {
             e.printStackTrace();
         } finally {
             if (cursor != null) {
                 cursor.close();
             }
             DatabaseManager.getInstance().closeDatabase();
         }
        return tlmgroupInfo;	
    }

}
