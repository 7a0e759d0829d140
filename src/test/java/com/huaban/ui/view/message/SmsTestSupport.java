package com.huaban.ui.view.message;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import com.huaban.provider.db.DbTestSupport;
import com.huaban.ui.view.memory.DataMemory;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import stubs.ContactsProvider;
import stubs.SmsProvider;
import stubs.StubServers;

/**
 * Puts the phone's stand-ins (stubs/) in place for a test, gives DataMemory (a singleton
 * that outlives one test) a clean start on the test's application, and waits for the app's
 * background loads.
 */
public class SmsTestSupport {

	public static Application setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DbTestSupport.reset(app, com.huaban.provider.dao.TlmDao.class, com.huaban.provider.dao.TlmPhoneDao.class);
		// the phone's stand-ins (contacts, SMS, call log, SMS service), new for this application
		StubServers.start();
		DataMemory memory = DataMemory.getInstance();
		for (String name : new String[] { "threadList", "nativeContacts", "organizationContacts", "canonicalAdressesList",
				"nativeContactsHolder", "selectedContacts" }) {
			Field f = DataMemory.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(memory, null);
		}
		// screens of earlier tests were never destroyed: they stop listening
		for (String name : new String[] { "mMsmChangeObservers", "mCallChangeObservers", "mSearchChangeObservers",
				"mMsmLoadCallBacks", "mCallLoadCallBacks", "mSearchLoadCallBacks" }) {
			Field f = DataMemory.class.getDeclaredField(name);
			f.setAccessible(true);
			((java.util.Collection<?>) f.get(memory)).clear();
		}
		Field offset = DataMemory.class.getDeclaredField("offset");
		offset.setAccessible(true);
		offset.setInt(memory, 0);
		memory.hasMore = false;
		// the observers listen to the resolver of the application they were opened with
		memory.closeSmsDBContentObserver();
		memory.openSmsDBContentObserver();
		return app;
	}

	public static void addContact(String name, String number) {
		ContactsProvider.addContact(RuntimeEnvironment.getApplication().getContentResolver(), name, number);
	}

	/** A directory (organisation) contact's number, as the address-book sync stores it. */
	public static void addDirectoryPhone(String orgId, int lmServerId, String name, String number) {
		ContentValues v = new ContentValues();
		v.put("oainternalid", com.huaban.entity.User_Info.userId);
		v.put("orgserverid", orgId);
		v.put("lmserverid", lmServerId);
		v.put("type", 0);
		v.put("phonenumber", number);
		v.put("tlmname", name);
		com.huaban.provider.db.DatabaseManager.getInstance().openDatabase().insert("TLMPHONE", null, v);
		com.huaban.provider.db.DatabaseManager.getInstance().closeDatabase();
	}

	/** A message as the phone stores it: type 1 received, 2 sent; read 0 or 1. */
	public static long putSms(String address, String body, long date, int type, int read) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("body", body);
		v.put("date", date);
		v.put("type", type);
		v.put("read", read);
		String uri = RuntimeEnvironment.getApplication().getContentResolver().insert(SmsProvider.SMS, v).toString();
		return Long.parseLong(uri.substring(uri.lastIndexOf('/') + 1));
	}

	/** Rows of the SMS provider: the columns asked for, each row joined by "|", rows by ";". */
	public static String rows(String columns, String where) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(SmsProvider.SMS, new String[] { columns }, where, null, "_id");
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			if (sb.length() > 0) {
				sb.append(';');
			}
			for (int i = 0; i < c.getColumnCount(); i++) {
				sb.append(i > 0 ? "|" : "").append(c.getString(i));
			}
		}
		c.close();
		return sb.toString();
	}

	/** Runs the main looper (and so the app's clock) until the condition holds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}
}
