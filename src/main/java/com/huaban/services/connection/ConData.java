package com.huaban.services.connection;

/**
 * Connection state shared by the receivers and the session listener.
 */
public class ConData {
	/** 0: no network, 1: network back, 2: offline with a network (server lost). */
	public static int state = 0;
	/** True once the user has logged in (or registered) in this run. */
	public static boolean hasLogin = false;
}
