package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's MobclickAgent (com.umeng.umsdk:analytics), which the app
 * calls from five screens' onResume/onPause. The real 8.0.0 jar needs its commonsdk companion, whose
 * only matching build (common 2.0.0) fails the JVM's bytecode verifier under Robolectric
 * (VerifyError: "Expected stackmap frame"). An analytics service is not rebuilt here: this
 * stand-in only counts the screens that are resumed and not yet paused.
 */
public class MobclickAgent {

	private static int resumed;

	public static synchronized void onResume(Context context) {
		resumed++;
	}

	public static synchronized void onPause(Context context) {
		if (resumed > 0) {
			resumed--;
		}
	}
}
