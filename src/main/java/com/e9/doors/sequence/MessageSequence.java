/*
 * Hands out increasing int values from one shared AtomicInteger: first 1, then 2; past
 * Integer.MAX_VALUE it wraps to negative.
 */
package com.e9.doors.sequence;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageSequence {
	
	private static final AtomicInteger sequence = new AtomicInteger();
	
	public static int getSequence() {
		return sequence.incrementAndGet();
	}
}
