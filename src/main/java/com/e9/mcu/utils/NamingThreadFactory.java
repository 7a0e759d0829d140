/*
 * Creates non-daemon threads in one fixed thread group, named with the given prefix plus a running
 * counter, each set to one fixed priority.
 */
package com.e9.mcu.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 可以设置Thread名字、优先级的ThreadFactory
 *
 */
public class NamingThreadFactory implements ThreadFactory {

	final AtomicInteger threadNumber = new AtomicInteger(1);
	final ThreadGroup group;
	final String namePrefix;
	final int priority;

	public NamingThreadFactory(String namePrefix, int priority) {
		SecurityManager s = System.getSecurityManager();
		// With a SecurityManager present its thread group is used, otherwise the group of the
		// thread that builds the factory.
		this.group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
		this.namePrefix = namePrefix + "-";
		this.priority = priority;
	}

	public NamingThreadFactory(String namePrefix) {
		this(namePrefix, Thread.NORM_PRIORITY);
	}

	@Override
	public Thread newThread(Runnable r) {
		// Counter starts at 1, so prefix "net" yields net-1, net-2; stack size 0 means the VM
		// chooses it.
		Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
		if (t.isDaemon()) {
			t.setDaemon(false);
		}
		t.setPriority(priority);
		return t;
	}
}
