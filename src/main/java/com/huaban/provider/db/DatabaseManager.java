package com.huaban.provider.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Shares one writable database among the DAOs and threads: each openDatabase is paired with a
 * closeDatabase, and the database is closed when the last user closes it.
 */
public class DatabaseManager {

	private static DatabaseManager instance;
	private final HuabanDBHelper mDatabaseHelper;
	private SQLiteDatabase mDatabase;
	private int mOpenCounter;

	private DatabaseManager(HuabanDBHelper helper) {
		mDatabaseHelper = helper;
	}

	/**
	 * Only the first call sets the helper; later calls are ignored.
	 */
	public static synchronized void initializeInstance(Context context, HuabanDBHelper helper) {
		if (instance == null) {
			instance = new DatabaseManager(helper);
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName()
					+ " is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		mOpenCounter++;
		if (mOpenCounter == 1 || mDatabase == null || !mDatabase.isOpen()) {
			mDatabase = mDatabaseHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		if (mOpenCounter == 0) {
			return;
		}
		mOpenCounter--;
		if (mOpenCounter == 0 && mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
	}
}
