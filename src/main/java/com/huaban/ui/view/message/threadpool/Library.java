package com.huaban.ui.view.message.threadpool;

import android.app.Application;

import com.huaban.ui.HuabanApplication;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the pool that runs the short background jobs of the message screens (contact photos). The
 * last one created is the shared Instance(); it is created on first use when nobody made one.
 */
public class Library {
	private static final int POOL_SIZE = 3;
	private static Library instance;

	private Application application;
	private ExecutorService executor;

	public Library(Application application) {
		this.application = application;
		this.executor = Executors.newFixedThreadPool(POOL_SIZE);
		instance = this;
	}

	public static synchronized Library Instance() {
		if (instance == null) {
			new SmsThreadPooler(HuabanApplication.getInstance());
		}
		return instance;
	}

	public Application getApplication() {
		return application;
	}

	public Executor getExecutor() {
		return executor;
	}
}
