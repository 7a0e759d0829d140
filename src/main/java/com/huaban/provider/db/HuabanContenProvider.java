/*
 * Serves the app's own SQLite tables through a content provider. It picks the table from the first
 * path segment after the base Uri and passes selection, projection and values straight to
 * SQLiteDatabase. Every operation gets the database from the DatabaseManager singleton that
 * onCreate initializes, and pairs each openDatabase with one closeDatabase. Update, delete and
 * insert close the database before they return, while query defers the close until the caller
 * closes the returned cursor. Query, insert and bulkInsert are synchronized on the provider
 * instance; update and delete are not.
 */
package com.huaban.provider.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.huaban.log.HuabanLog;
import com.huaban.ui.HuabanApplication;

public class HuabanContenProvider extends ContentProvider {

    private static final String TAG = "HuabanContenProvider";

    /**
     * getTableName strips this prefix from incoming Uris, so paths take the form base/table or
     * base/table/id.
     */
    public static final Uri BASE_CONTENT_URI = Uri
            .parse("content://com.huaban.providers.HuabanOrganizationDataProvider");

    public HuabanContenProvider() {
        super();
    }

    @Override
    public boolean onCreate() {
        // 初始化 HuabanDBHelper 单例对象
        HuabanDBHelper dbHelper = HuabanDBHelper.getInstance(
                HuabanApplication.getAppContext());
        // DatabaseManager must be initialized here before any other method calls
        // DatabaseManager.getInstance(). The provider reports success when a helper was obtained.
        DatabaseManager.initializeInstance(HuabanApplication.getAppContext(), dbHelper);
        return dbHelper != null;
    }
    
    
    @Override
    public synchronized Cursor query(Uri uri, String projection[],
            String selection, String selectionArgs[], String sortOrder)
    {
    	HuabanLog.i(TAG, "query() start...");
    	
    	// 打开数据库
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // 构建查询
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String tableName = getTableName(uri);
        HuabanLog.i(TAG, "tableName = " + tableName);
        
        qb.setTables(tableName);
        // Wrapping the cursor ties how long the database stays open to how long the cursor stays
        // open.
        Cursor c = new CursorWrapper(db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder)) {
            private boolean mDbClosed = false;

            @Override
            public void close() {
                super.close();
                // The flag stops repeated close() calls from calling closeDatabase more than once
                // for this cursor, so each query makes exactly one close to match its one open.
                if (!mDbClosed) {
                    mDbClosed = true;
                    // 关闭数据库
                    DatabaseManager.getInstance().closeDatabase();
                }
            }
        };
        // Reads the first rows now; the database stays open until the cursor is closed.
        c.getCount();
        
        HuabanLog.i(TAG, "query() end...");
        
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String selection,
            String[] strings) {
    	HuabanLog.i(TAG, "update() start...");
    	
    	// 打开数据库
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        String tableName = getTableName(uri);
        HuabanLog.i(TAG, "tableName = " + tableName);
        int count = db.update(tableName, contentvalues, selection, strings);
        
        // 关闭数据库
        DatabaseManager.getInstance().closeDatabase();
        HuabanLog.i(TAG, "update() end...");
        
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] strings) {
    	HuabanLog.i(TAG, "delete() start...");
    	
    	// 打开数据库
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        String tableName = getTableName(uri);
        HuabanLog.i(TAG, "tableName = " + tableName);
        int count = db.delete(tableName, selection, strings);
        
        // 关闭数据库
        DatabaseManager.getInstance().closeDatabase();
        HuabanLog.i(TAG, "delete() end...");
        
        return count;
    }

    @Override
    public String getType(Uri uri) {
            return null;
    }

    @Override
	public synchronized Uri insert(Uri uri, ContentValues contentvalues) {
    	HuabanLog.i(TAG, "insert()");
        // The finally block closes the database on every path, including the early null return and
        // a caught exception.
        try {
        	// 打开数据库
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            String tableName = getTableName(uri);
            HuabanLog.i(TAG, "tableName = " + tableName);
            long rowId = db.insert(tableName, "", contentvalues);
            // SQLiteDatabase.insert returns -1 on failure, and any non-positive row id is treated
            // here as a failure, so null is returned instead of a Uri.
            if (rowId <= 0) {
                return null;
            }
            // For example, inserting into base/notes with row id 7 gives base/notes/7.
            Uri newUri = ContentUris.withAppendedId(uri, rowId);
            Log.i(TAG, "insert result Uri is :" + newUri);
            return newUri;
        } catch (Exception e) {
        	HuabanLog.e(TAG, "insert error  :" +e.getMessage());
        } finally {
        	// 关闭数据库
            DatabaseManager.getInstance().closeDatabase();
        }
        return null;
    }
    
    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
    	HuabanLog.i(TAG, "bulkInsert()");
    	// The default ContentProvider.bulkInsert calls insert once per value and counts the
    	// non-null results. Each row therefore opens and closes the database on its own, and the
    	// nested synchronized call is reentrant on this instance.
    	int num = super.bulkInsert(uri, values);
		return num;
    }
    
	private String getTableName(Uri uri) {
		// For example, base/contacts/12 becomes contacts/12 once the prefix is removed, then
		// contacts once everything from the first slash on is cut off, and is then returned
		// quoted. replaceAll reads the prefix as a regular expression.
		String tempUriStr = uri.toString().replaceAll(BASE_CONTENT_URI.toString() + "/", "");
		if (-1 != tempUriStr.indexOf("/")) {
			tempUriStr = tempUriStr.substring(0, tempUriStr.indexOf("/"));
		}
		return quoteIdentifier(tempUriStr);
	}

	private static String quoteIdentifier(String name) {
		// Wraps the name in double quotes and doubles any inner quote, so a"b becomes "a""b".
		// SQLite then treats the whole segment as one identifier.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
