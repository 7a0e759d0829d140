package com.huaban.provider.db;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * The database singletons outlive one Robolectric test, while each test gets a new application
 * and database directory: this drops them and initialises DatabaseManager for the current test.
 */
public class DbTestSupport {

	public static void reset(Context context, Class<?>... daos) throws Exception {
		clear(DatabaseManager.class, "instance");
		clear(HuabanDBHelper.class, "dbInstance");
		for (Class<?> dao : daos) {
			for (Field f : dao.getDeclaredFields()) {
				if (f.getType() == dao && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		DatabaseManager.initializeInstance(context, HuabanDBHelper.getInstance(context));
	}

	private static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}
}
