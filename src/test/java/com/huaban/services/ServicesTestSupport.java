package com.huaban.services;

import android.content.Context;

import com.huaban.entity.User_Info;

import java.lang.reflect.Field;

/**
 * User_Info keeps the "huaban" preferences of the application that first loaded it; each
 * Robolectric test has a new application, so this points that field at the current one.
 */
public class ServicesTestSupport {

	public static void resetUserInfoPrefs(Context context) throws Exception {
		Field f = User_Info.class.getDeclaredField("sharedPreferences");
		f.setAccessible(true);
		f.set(null, context.getSharedPreferences("huaban", Context.MODE_PRIVATE));
	}
}
