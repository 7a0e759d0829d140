/*
 * Reads and deletes the local records of phone numbers belonging to contacts and organisations,
 * mapping each cursor row into a TlmPhoneInfo. One lazily created instance sets up the shared
 * DatabaseManager, and every method opens the database, runs a single SQL statement, then closes
 * the cursor and calls closeDatabase in a finally block. Most queries are limited to the logged-in
 * account through the static User_Info.userId, so that value must be set before they are called.
 * Exceptions are caught and printed, so callers get an empty list, false or null whether the query
 * failed or simply found nothing.
 */
package com.huaban.provider.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huaban.entity.TlmPhoneInfo;
import com.huaban.entity.User_Info;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 和TLMPHONE表有关的数据库操作
 */
public class TlmPhoneDao {

    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static TlmPhoneDao tlmPhoneDao;

    /**
     * Runs once; it hands the helper to DatabaseManager so later DatabaseManager.getInstance()
     * calls in every method have a database to open.
     */
    private TlmPhoneDao(Context context) {
        HuabanDBHelper huabanDBHelper = HuabanDBHelper.getInstance(context);
        DatabaseManager.initializeInstance(context, huabanDBHelper);
    }

    /**
     * Only the Context of the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static TlmPhoneDao getInstance(Context context) {
        if (tlmPhoneDao == null) {
            tlmPhoneDao = new TlmPhoneDao(context);
        }
        return tlmPhoneDao;
    }

    // 根据联系人查询出所有机号
    public synchronized ArrayList<TlmPhoneInfo> findTlmPhones(String tlmPeopleOId, String tlmPeopleid) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList<TlmPhoneInfo> tlmphoneInfos = new ArrayList<TlmPhoneInfo>();
        try {
            cursor = database
                    .rawQuery(
                            "select * from TLMPHONE where  orgserverid = ? and lmserverid = ? order by type desc",
                            new String[] {
                                tlmPeopleOId, tlmPeopleid
                            });
            // Counter used to number the rows in query order, since the results are sorted by type
            // descending.
            int i = 0;
            while (cursor.moveToNext()) {
                TlmPhoneInfo tlmPhoneInfo = new TlmPhoneInfo();
                // Pre-increment makes the ids 1-based: three matching rows get ids 1, 2 and 3 in
                // the order the cursor returns them.
                tlmPhoneInfo.id = ++i;
                // Columns are read by position, so this mapping relies on the TLMPHONE column
                // order: 0 account, 1 organisation, 2 contact, 3 type, then country code, area
                // code, number, extension, pure number, bind, validation and name at 11.
                tlmPhoneInfo.setOainternalid(cursor.getLong(0));
                tlmPhoneInfo.setOrgserverid(cursor.getString(1));
                tlmPhoneInfo.setLmserverid(cursor.getInt(2));
                tlmPhoneInfo.setType(cursor.getInt(3));
                tlmPhoneInfo.setCountrycode(cursor.getString(4));
                tlmPhoneInfo.setAreacode(cursor.getString(5));
                String phonenumber = cursor.getString(6);
                tlmPhoneInfo.setPhonenumber(phonenumber);
                tlmPhoneInfo.setExtension(cursor.getString(7));
                tlmPhoneInfo.setPhonepurenumber(cursor.getString(8));
                tlmPhoneInfo.setBind(cursor.getInt(9));
                tlmPhoneInfo.setValidation(cursor.getInt(10));
                tlmPhoneInfo.setTlmName(cursor.getString(11));
                tlmphoneInfos.add(tlmPhoneInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs on success and failure alike, so every openDatabase above is matched by exactly
            // one closeDatabase.
            DatabaseManager.getInstance().closeDatabase();
        }
        return tlmphoneInfos;
    }

    // 根据组织id 查询出所有机号
    public synchronized ArrayList<TlmPhoneInfo> findTlmPhonesByTorg(String tlmPeopleOId) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList<TlmPhoneInfo> tlmphoneInfos = new ArrayList<TlmPhoneInfo>();
        try {
            cursor = database.rawQuery("select * from TLMPHONE where oainternalid = ? and orgserverid = ?",
                    new String[] {
                            String.valueOf(User_Info.userId), tlmPeopleOId
                    });
            while (cursor.moveToNext()) {
                TlmPhoneInfo tlmPhoneInfo = new TlmPhoneInfo();
                tlmPhoneInfo.setOainternalid(cursor.getLong(0));
                tlmPhoneInfo.setOrgserverid(cursor.getString(1));
                tlmPhoneInfo.setLmserverid(cursor.getInt(2));
                tlmPhoneInfo.setType(cursor.getInt(3));
                tlmPhoneInfo.setCountrycode(cursor.getString(4));
                tlmPhoneInfo.setAreacode(cursor.getString(5));
                String phonenumber = cursor.getString(6);
                tlmPhoneInfo.setPhonenumber(phonenumber);
                tlmPhoneInfo.setExtension(cursor.getString(7));
                tlmPhoneInfo.setPhonepurenumber(cursor.getString(8));
                tlmPhoneInfo.setBind(cursor.getInt(9));
                tlmPhoneInfo.setValidation(cursor.getInt(10));
                tlmPhoneInfo.setTlmName(cursor.getString(11));
                tlmphoneInfos.add(tlmPhoneInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return tlmphoneInfos;
    }

    /**
     * 查询所有的机号，只取组织id、联系人id、号码和联系人名称
     */
    public synchronized ArrayList<TlmPhoneInfo> findTlmPhoness() {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList<TlmPhoneInfo> tlmphoneInfos = new ArrayList<TlmPhoneInfo>();
        try {
            cursor = database.rawQuery(
                    "select orgserverid,lmserverid,phonenumber,tlmname from TLMPHONE ", null);
            while (cursor.moveToNext()) {
                TlmPhoneInfo tlmPhoneInfo = new TlmPhoneInfo();
                tlmPhoneInfo.setOrgserverid(cursor.getString(0));
                tlmPhoneInfo.setLmserverid(cursor.getInt(1));
                tlmPhoneInfo.setPhonenumber(cursor.getString(2));
                tlmPhoneInfo.setTlmName(cursor.getString(3));
                tlmphoneInfos.add(tlmPhoneInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return tlmphoneInfos;
    }

    /**
     * 查询当前账号下某个组织的联系人的所有机号，只取组织id、联系人id、号码和联系人名称
     */
    public synchronized ArrayList<TlmPhoneInfo> findTlmPhonessByOrgId(long orgid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList<TlmPhoneInfo> tlmphoneInfos = new ArrayList<TlmPhoneInfo>();
        try {
            cursor = db.rawQuery("select orgserverid,lmserverid,phonenumber,tlmname from TLMPHONE where oainternalid = ? and orgserverid = ?",
                    new String[] {
                            String.valueOf(User_Info.userId),
                            String.valueOf(orgid)
                    });
            while (cursor.moveToNext()) {
                TlmPhoneInfo tlmPhoneInfo = new TlmPhoneInfo();
                tlmPhoneInfo.setOrgserverid(cursor.getString(0));
                tlmPhoneInfo.setLmserverid(cursor.getInt(1));
                tlmPhoneInfo.setPhonenumber(cursor.getString(2));
                tlmPhoneInfo.setTlmName(cursor.getString(3));
                tlmphoneInfos.add(tlmPhoneInfo);
            }
            // Returning inside try still runs the finally block, so the cursor and database are
            // closed before the caller receives the list.
            return tlmphoneInfos;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return tlmphoneInfos;
    }

    //删除该账号的全部联系人
    public synchronized void deleteTlms() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            db.execSQL("delete from TLM where oainternalid = ?",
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
     * 方法说明: 查询机号是否在组织架构表中（指定机号的类型下）
     */
    public synchronized boolean findTlmPhonesIsTorg(String phoneNumber, String ptype, String porgId) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        boolean flag = false;
        try {
            cursor = database.rawQuery("select * from TLMPHONE where oainternalid = ? and phonenumber like ? and type= ? and orgserverId=?",
                    new String[] {
                            String.valueOf(User_Info.userId), "%" + phoneNumber + "%", ptype, porgId
                    });
            // Only the first row is needed to decide the answer, so the cursor is not walked
            // further.
            if (cursor.moveToNext()) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return flag;
    }

    /** 方法说明: 查询机号是否在组织架构表中，返回第一条匹配的机号信息，没有则返回null */
    public synchronized TlmPhoneInfo findTlmPhonesByPhone(String phoneNumber) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        TlmPhoneInfo tlmPhoneInfo = null;
        // Input may carry a comma-separated prefix; with two or more parts the second one is used,
        // e.g. x,12345678 becomes 12345678, while a string without a comma is used whole.
        String[] phoneArr = phoneNumber
                .split(",");
        if (phoneArr.length > 1) {
            phoneNumber = phoneArr[1];
        }
        try {
            // The account id is placed directly into the SQL text, while the phone number is bound
            // as a ? argument.
            String query = "select * from TLMPHONE where oainternalid = "
                    + User_Info.userId + " and ";
            // Numbers longer than 6 characters are matched as a suffix against the stored number
            // with spaces removed: 12345678 finds 010 12345678 because 01012345678 ends with it;
            // numbers of 6 or fewer characters must match exactly.
            if (phoneNumber.length() > 6) {
                // 长号码按后缀匹配
                query += "replace(phonenumber,' ','') like ?"
                        + " group by lmserverid";
                cursor = database.rawQuery(query, new String[] {
                        "%" + phoneNumber
                });
            } else {
                query += "replace(phonenumber,' ','') = ? group by lmserverid";
                cursor = database.rawQuery(query, new String[] {
                        phoneNumber
                });
            }
            // No match yields null; the early return still passes through finally, so the cursor
            // and database are closed.
            if (cursor.getCount() == 0) {
                return tlmPhoneInfo;
            }
            // Only the first group is read; when several contacts share the number the others are
            // ignored.
            cursor.moveToNext();
            tlmPhoneInfo = new TlmPhoneInfo();
            tlmPhoneInfo.setOainternalid(cursor.getLong(0));
            tlmPhoneInfo.setOrgserverid(cursor.getString(1));
            tlmPhoneInfo.setLmserverid(cursor.getInt(2));
            tlmPhoneInfo.setType(cursor.getInt(3));
            tlmPhoneInfo.setCountrycode(cursor.getString(4));
            tlmPhoneInfo.setAreacode(cursor.getString(5));
            String phonenumber = cursor.getString(6);
            tlmPhoneInfo.setPhonenumber(phonenumber);
            tlmPhoneInfo.setExtension(cursor.getString(7));
            tlmPhoneInfo.setPhonepurenumber(cursor.getString(8));
            tlmPhoneInfo.setBind(cursor.getInt(9));
            tlmPhoneInfo.setValidation(cursor.getInt(10));
            // This row layout is read with the contact id at index 11 and the name at index 12.
            tlmPhoneInfo.setTlmid(cursor.getInt(11));
            tlmPhoneInfo.setTlmName(cursor.getString(12));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return tlmPhoneInfo;
    }

    /**
     * 根据联系人查询出所有机号
     *
     * @param orgSid 企业id
     * @param peopleSid 联系人id
     */
    public synchronized Set<TlmPhoneInfo> findTlmPhonesByTlm(String orgSid, String peopleSid) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        Set<TlmPhoneInfo> tlmPhoneInfoSet = new HashSet<TlmPhoneInfo>();
        try {
            cursor = database.rawQuery("select * from TLMPHONE where oainternalid = ? and orgserverid = ? and lmserverid = ? order by type desc",
                    new String[] {
                            String.valueOf(User_Info.userId), orgSid, peopleSid
                    });
            while (cursor.moveToNext()) {
                TlmPhoneInfo tlmPhoneInfo = new TlmPhoneInfo();
                tlmPhoneInfo.setOainternalid(cursor.getLong(0));
                tlmPhoneInfo.setOrgserverid(cursor.getString(1));
                tlmPhoneInfo.setLmserverid(cursor.getInt(2));
                tlmPhoneInfo.setType(cursor.getInt(3));
                tlmPhoneInfo.setCountrycode(cursor.getString(4));
                tlmPhoneInfo.setAreacode(cursor.getString(5));
                String phonenumber = cursor.getString(6);
                tlmPhoneInfo.setPhonenumber(phonenumber);
                tlmPhoneInfo.setExtension(cursor.getString(7));
                tlmPhoneInfo.setPhonepurenumber(cursor.getString(8));
                tlmPhoneInfo.setBind(cursor.getInt(9));
                tlmPhoneInfo.setValidation(cursor.getInt(10));
                // The object is added before its name is set; the reference in the set is the same
                // object, so the name still appears on the stored entry.
                tlmPhoneInfoSet.add(tlmPhoneInfo);
                tlmPhoneInfo.setTlmName(cursor.getString(11));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return tlmPhoneInfoSet;
    }

    /**
     * 判断总机号是否属于自己机构
     * 
     * @param phoneNumber 呼出号码
     * @return true 是机构总机号 false 不是机构总机号
     */
    public synchronized boolean ifOrgSwitchboard(String phoneNumber) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        boolean flag = false;
        String query = "select * from TLMPHONE where type=5 and orgserverid= "
                + User_Info.orgId;
        // Suffix match on the stored number with spaces removed, so the dialled number may be
        // given without its leading digits.
        query += " and replace(phonenumber,' ','') like ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, new String[] {
                    "%" + phoneNumber
            });
            // Any matching row makes the result true; no row or an exception leaves it false.
            if (cursor != null && cursor.getCount() > 0) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return flag;
    }

}
