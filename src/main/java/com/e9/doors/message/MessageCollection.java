/*
 * Keeps one process-wide table from Integer keys to queues of McuMessage, shared by every caller
 * through static put, get and remove calls on a ConcurrentHashMap.
 */
package com.e9.doors.message;

import com.e9.protocol.McuMessage;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class MessageCollection {

	private static final Map<Integer, BlockingQueue<McuMessage>> messageMap = new ConcurrentHashMap<Integer, BlockingQueue<McuMessage>>();
	
	public static void putMessage(Integer sequence,
			BlockingQueue<McuMessage> messageQueue) {
		messageMap.put(sequence, messageQueue);
	}
	
	public static BlockingQueue<McuMessage> getMessage(Integer sequence) {
		// Returns null when the key was never put or has already been removed.
		return messageMap.get(sequence);
	}
	
	public static void removeMessage(Integer sequence) {
		messageMap.remove(sequence);
	}
}
