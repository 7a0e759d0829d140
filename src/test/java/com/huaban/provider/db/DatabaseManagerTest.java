/*
 * Checks that DatabaseManager counts its users. Every openDatabase hands back the same database,
 * and only the close that balances the last open actually shuts it. A surplus close is checked to
 * do no harm. A second initialisation must not replace the existing manager.
 */
package com.huaban.provider.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		DbTestSupport.reset(context);
	}

	@Test
	public void theDatabaseStaysOpenUntilTheLastUserClosesIt() {
		DatabaseManager manager = DatabaseManager.getInstance();
		SQLiteDatabase first = manager.openDatabase();
		SQLiteDatabase second = manager.openDatabase();
		assertSame(first, second);

		manager.closeDatabase();
		assertTrue(first.isOpen());
		// The row is written between the two closes, while one user still holds the database open.
		first.execSQL("insert into HUABANCALL(callid) values(?)", new Object[] { "c1" });

		manager.closeDatabase();
		assertFalse(first.isOpen());

		// an extra close does not drive the count below zero: the next open/close pair works
		manager.closeDatabase();
		SQLiteDatabase again = manager.openDatabase();
		assertTrue(again.isOpen());
		// One row means the reopened database is the same file that took the earlier insert.
		assertEquals(1, android.database.DatabaseUtils.queryNumEntries(again, "HUABANCALL"));
		manager.closeDatabase();
		assertFalse(again.isOpen());
	}

	@Test
	public void theFirstInitialisationWins() {
		DatabaseManager manager = DatabaseManager.getInstance();
		// Initialising again after DbTestSupport.reset must leave getInstance returning the same
		// manager.
		DatabaseManager.initializeInstance(context, HuabanDBHelper.getInstance(context));
		assertSame(manager, DatabaseManager.getInstance());
	}
}
