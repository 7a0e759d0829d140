/*
 * Stores system call-log row ids in the app's own SQLite table HUABANCALL through the shared
 * DatabaseManager.
 */
package com.huaban.provider.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;

public class HuabanCallDao {
	public HuabanCallDao(Context context) {
		HuabanDBHelper huabanDBHelper = HuabanDBHelper.getInstance(context);
		// Construction initializes DatabaseManager, which insertToHuaBanCall needs before
		// openDatabase.
		DatabaseManager.initializeInstance(context, huabanDBHelper);
	}

	public synchronized void insertToHuaBanCall(long callId) {
		StringBuffer sb = null;
		SQLiteDatabase readableDatabase = DatabaseManager.getInstance()
				.openDatabase();
		try {
			sb = new StringBuffer();
			sb.append("insert into HUABANCALL(callid) values (?)");
			readableDatabase.execSQL(sb.toString(), new Object[] { callId });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closeDatabase runs even when the insert fails, balancing the openDatabase above.
			DatabaseManager.getInstance().closeDatabase();
		}
	}

}
