package com.huaban.ui.view.message.utils;

import com.huaban.log.HuabanLog;

/**
 * Log of the message screens; writes through HuabanLog.
 */
public class Logger {

	/** The tag is the simple class name of the object given (an activity, say). */
	public static void e(Object caller, String msg) {
		HuabanLog.e(caller.getClass().getSimpleName(), msg);
	}

	public static void e(String tag, String msg) {
		HuabanLog.e(tag, msg);
	}

	public static void e(String tag, Exception e) {
		HuabanLog.e(tag, String.valueOf(e), e);
	}

	public static void i(String tag, String msg) {
		HuabanLog.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		HuabanLog.w(tag, msg);
	}
}
