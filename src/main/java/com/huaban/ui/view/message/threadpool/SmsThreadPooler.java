/*
 * Static shortcut that hands a Runnable to the executor from the inherited Instance().
 */
package com.huaban.ui.view.message.threadpool;

import android.app.Application;

public class SmsThreadPooler extends Library {

	public SmsThreadPooler(Application application) {
		super(application);
	}
	
	public static void execute(Runnable r){
		Instance().getExecutor().execute(r);
	}
}
