/*
 * Persists auto-call data in four tables: call records in AUTOCALL, repeat numbers in
 * AUTOCALLREPEAT, and SMS and forget text templates in AUTOCALLSMS and AUTOCALLFORGET. The first
 * getInstance call initializes DatabaseManager with HuabanDBHelper. Every method then opens the
 * shared database and closes it in a finally block, so opens and closes stay paired. Queries map
 * rows by column position into bean objects, and list inserts run in one transaction. Errors are
 * printed and swallowed, so a failed query returns what was read so far and a failed write simply
 * returns.
 */
package com.huaban.provider.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huaban.ui.view.autocall.data.bean.AutocallForgetItem;
import com.huaban.ui.view.autocall.data.bean.AutocallSmsItem;
import com.huaban.ui.view.autocall.data.bean.RecordItem;
import com.huaban.ui.view.autocall.data.bean.RecordItemHolder;

import java.util.ArrayList;
import java.util.List;

public class AutocallHelper {

    /**
     * Lazily created singleton; only the first caller's Context reaches
     * DatabaseManager.initializeInstance.
     */
    private static AutocallHelper instance;

    private AutocallHelper(Context pContext)
    {
        DatabaseManager.initializeInstance(pContext, HuabanDBHelper.getInstance(pContext));
    }

    public static AutocallHelper getInstance(Context context)
    {
        if(instance==null)
        {
            instance = new AutocallHelper(context);
        }
        return instance;
    }

    /**
     * Builds one holder per AUTOCALL row, reading columns by index, with the constant 1, two nulls
     * and the four holder flags always the same. If columns follow _id and then insertData's order
     * (name, number, zone, state, calldate, callduration, ...), positions 4 and 5 are passed
     * before the constant 1 and position 3 after it. The RecordItem constructor's parameter order,
     * not the column order, decides this mapping, so keep both in step when adding columns.
     */
    public List<RecordItemHolder> queryRecord() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = null;
        List<RecordItemHolder> datalist = new ArrayList<RecordItemHolder>();

        try {
            c = db.rawQuery("select * from AUTOCALL", new String[0]);
            if(c!=null)
            {
                while (c.moveToNext()) {
                    datalist.add(new RecordItemHolder(new RecordItem(c.getInt(0) ,c.getString(1) ,  c.getString(2) ,
                            c.getInt(4),c.getLong(5), 1 ,  c.getString(3) ,  null ,  null,c.getLong(6) , c.getString(7),c.getString(8), c.getString(9), c.getString(10)), true,false,false,false));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(c!=null)
            {
                c.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return datalist;
    }

    /**
     * Deletes by _id, but only after the holder, its RecordItem and its number are all present; a
     * record with an empty number stays in the table even though the number plays no part in the
     * delete.
     */
    public void deleteRecord(RecordItemHolder pData) {
        if(pData==null)
        {
            return;
        }
        if(pData.getRecordItem()==null)
        {
            return;
        }
        if(TextUtils.isEmpty(pData.getRecordItem().getNumber()))
        {
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try
        {
            db.execSQL("delete from AUTOCALL where _id = ?", new Object[] {pData.getRecordItem().getId()});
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
     * Overwrites every stored field of the row with the item's _id, behind the same three guards
     * as deleteRecord.
     */
    public void updateRecord(RecordItemHolder pData) {
        if(pData==null)
        {
            return;
        }
        if(pData.getRecordItem()==null)
        {
            return;
        }
        if(TextUtils.isEmpty(pData.getRecordItem().getNumber()))
        {
            return;
        }
        // The id is concatenated into the where clause, so id 12 gives '_id=12' and no selection
        // arguments are passed.
        String strFilter = "_id=" + pData.getRecordItem().getId();
        ContentValues cvs = new ContentValues();
        cvs.put("name" ,pData.getRecordItem().getName());
        cvs.put("number" ,pData.getRecordItem().getNumber());
        cvs.put("zone" , pData.getRecordItem().getZone());
        cvs.put("state" , pData.getRecordItem().getResultType());
        cvs.put("calldate" , pData.getRecordItem().getDate());
        cvs.put("callduration" , pData.getRecordItem().getCallDuration());
        cvs.put("forgetids" , pData.getRecordItem().getForgetIds());
        cvs.put("inputforget" , pData.getRecordItem().getInputForget());
        cvs.put("smscontent" , pData.getRecordItem().getSmsContent());
        cvs.put("forgetcontent" , pData.getRecordItem().getForgetContent());

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try
        {
            db.update("AUTOCALL", cvs, strFilter, null);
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

    public void deleteAllRecords() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            db.execSQL("delete from AUTOCALL ");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Wraps a single holder in a one-element list so it takes the same transactional path; a null
     * holder is ignored.
     */
    public void insertData(RecordItemHolder pData) {
        if (pData != null) {
            List<RecordItemHolder> datalist = new ArrayList<RecordItemHolder>();
            datalist.add(pData);
            insertData(datalist);
        }
    }

    /**
     * Null or empty input returns before any database handle is opened.
     */
    public void insertData(List<RecordItemHolder> pData) {
        if (pData == null || pData.size() == 0) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try
        {
            db.beginTransaction();
            // The inner finally always ends the transaction; when an insert throws,
            // setTransactionSuccessful is skipped, so endTransaction rolls back every row of the
            // batch and the outer catch only prints the error.
            try {

            for (RecordItemHolder recordItemHolder : pData)
            {
                RecordItem recordItem = recordItemHolder.getRecordItem();
                // Holders without a RecordItem are skipped rather than failing the batch.
                if (recordItem == null) {
                    continue;
                }
                // The item's id is not written; the table assigns _id on insert.
                db.execSQL("insert into AUTOCALL(name,number,zone,state,calldate,callduration,forgetids,inputforget,smscontent,forgetcontent) values(?,?,?,?,?,?,?,?,?,?)",
                        new Object[] { recordItem.getName(), recordItem.getNumber(),recordItem.getZone(),recordItem.getResultType(),recordItem.getDate(),recordItem.getCallDuration(), recordItem.getForgetIds(), recordItem.getInputForget() , recordItem.getSmsContent(),recordItem.getForgetContent() });
            }

            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Reads only column index 1 of each row, the column expected to hold the number that
     * insertRepeatData writes.
     */
    public List<String> queryRepeatRecord() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = null;
        List<String> datalist = new ArrayList<String>();

        try {
            c = db.rawQuery("select * from AUTOCALLREPEAT", new String[0]);
            if(c!=null)
            {
                while (c.moveToNext()) {
                    datalist.add(c.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(c!=null)
            {
                c.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return datalist;
    }


    /**
     * Empties AUTOCALLREPEAT with no condition.
     */
    public void deleteRepeatRecords() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            db.execSQL("delete from AUTOCALLREPEAT ");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public void insertRepeatData(String pData) {
        if (pData != null) {
            List<String> datalist = new ArrayList<String>();
            datalist.add(pData);
            insertRepeatData(datalist);
        }
    }

    /**
     * Inserts the numbers in list order inside one transaction; any failing insert rolls back the
     * whole batch.
     */
    public void insertRepeatData(List<String> pData) {
        if (pData == null || pData.size() == 0) {
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try
        {
            db.beginTransaction();
            try {
            for (String number : pData)
            {
                db.execSQL("insert into AUTOCALLREPEAT(number) values(?)", new Object[] { number });
            }

            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Maps each row from positions 0–3 into id, text, candelete and canshow, the order insertSms
     * writes them after _id.
     */
    public List<AutocallSmsItem> querySms() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = null;
        List<AutocallSmsItem> datalist = new ArrayList<AutocallSmsItem>();

        try {
            c = db.rawQuery("select * from AUTOCALLSMS", new String[0]);
            if(c!=null)
            {
                while (c.moveToNext()) {
                    datalist.add(new AutocallSmsItem(c.getInt(0),c.getString(1),c.getInt(2),c.getInt(3)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(c!=null)
            {
                c.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return datalist;
    }

    /**
     * Adds an SMS template with candelete and canshow both set to 1, in its own transaction.
     */
    public void insertSms(String smsStr)
    {
        SQLiteDatabase db =null;
        try {
           db = DatabaseManager.getInstance().openDatabase();
            db.beginTransaction();
            try {
            db.execSQL("insert into AUTOCALLSMS(smscontent,candelete,canshow) values(?,?,?)", new Object[] { smsStr ,1,1});
            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Removes the template with the item's _id; a null item returns without touching the database.
     * candelete is not checked here, so callers decide whether a template may be removed.
     */
    public void deleteSms(AutocallSmsItem pData) {
        if(pData==null)
        {
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try
        {
            db.beginTransaction();
            try {
            db.execSQL("delete from AUTOCALLSMS where _id = ?", new Object[] {pData.getId()});
            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            }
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
     * Same positional mapping as querySms, applied to AUTOCALLFORGET rows.
     */
    public List<AutocallForgetItem> queryForget() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = null;
        List<AutocallForgetItem> datalist = new ArrayList<AutocallForgetItem>();

        try {
            c = db.rawQuery("select * from AUTOCALLFORGET", new String[0]);
            if(c!=null)
            {
                while (c.moveToNext()) {
                    datalist.add(new AutocallForgetItem(c.getInt(0),c.getString(1),c.getInt(2),c.getInt(3)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(c!=null)
            {
                c.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return datalist;
    }


    /**
     * Adds a forget template mirroring insertSms, with candelete and canshow starting at 1.
     */
    public void insertForget(String forgetStr)
    {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try
        {
            db.beginTransaction();
            try {

            db.execSQL("insert into AUTOCALLFORGET(forgetcontent,candelete,canshow) values(?,?,?)",
                        new Object[] { forgetStr ,1,1});
            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Deletes a forget template by _id with the same null guard and transaction pattern as
     * deleteSms.
     */
    public void deleteForget(AutocallForgetItem pData) {
        if(pData==null)
        {
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try
        {
            db.beginTransaction();
            try {
            db.execSQL("delete from AUTOCALLFORGET where _id = ?", new Object[] {pData.getId()});
            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            }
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

}
