/*
 * Packages a MessageListener and one received McuMessage as a Runnable, so the listener's received
 * call can be handed to an executor and run on another thread.
 */
package com.e9.mcu.utils;

import android.util.Log;

import com.e9.mcu.MessageListener;
import com.e9.protocol.McuMessage;

/**
 * 接收到消息之后被调用的MessageListener
 *
 * @see MessageListener#received(McuMessage)
 */
public class MessageListenerReceiveTask implements Runnable {

	private MessageListener listener;
	private McuMessage receivedMsg;

	public MessageListenerReceiveTask(MessageListener listener, McuMessage receivedMsg) {
		super();
		this.listener = listener;
		this.receivedMsg = receivedMsg;
	}

	@Override
	public void run() {
		if (listener != null) {
			try {
				Log.d("MessageListenerReceiveTask", "begin");
				listener.received(receivedMsg);
				Log.d("MessageListenerReceiveTask", "end");
			} catch (Throwable ex) {
				Log.e("MessageListenerReceiveTask", "error", ex);
			}
		}
	}
}
