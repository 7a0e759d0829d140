/*
 * Wraps one connection to a device. On send it stamps each outgoing message with the source
 * address and a 16-bit sequence number, and can register a reply queue keyed by the expected
 * answer subtype and that sequence. received routes each incoming message either to a matching
 * reply queue or, on a thread pool, to the message listener. send and received share
 * answerMessageQueueMap. received never removes entries, so whoever gets a queue back from send
 * must call eliminateAnserQueue when done.
 */
package com.e9.mcu.netty;

import com.e9.mcu.MessageListener;
import com.e9.mcu.utils.MessageListenerReceiveTask;
import com.e9.mcu.utils.NetworkLayerThreadPool;
import com.e9.protocol.McuAddress;
import com.e9.protocol.McuMessage;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.thirdparty.jboss.netty.channel.Channel;
import com.e9.thirdparty.jboss.netty.channel.ChannelFuture;
import com.e9.thirdparty.jboss.netty.util.internal.ConcurrentHashMap;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class McuSession {
	
	private Channel channel;
	private McuAddress sourceAddress;
	private McuAddress mcuAddress;
	private MessageListener listener;
	private String givenHost;
	private int givenPort;
	
	private AtomicInteger sequence = new AtomicInteger(0);
	
	/**
	 * Each key maps to one reply queue. Because received only offers and never removes, further
	 * answers with the same key collect in the same queue.
	 */
	private Map<McuAnswerMessageQueueKey, BlockingQueue<McuMessage>> answerMessageQueueMap = new ConcurrentHashMap<McuAnswerMessageQueueKey, BlockingQueue<McuMessage>>();
	
	/**
	 * isListenSessionClose reports false once close() has been called on this session.
	 */
	private boolean listenSessionClose = true;
	
	public McuSession(Channel channel) {
		this.channel = channel;
	}

	public McuSession(Channel channel, MessageListener listener) {
		this.channel = channel;
		this.listener = listener;
	}
	
	public Integer nextSequence() {
		return sequence.getAndIncrement();
	}

	public Channel getChannel() {
		return channel;
	}
	
	public void setListener(MessageListener listener) {
		this.listener = listener;
	}

	public McuAddress getSourceAddress() {
		return sourceAddress;
	}
	
	public void setSourceAddress(McuAddress address) {
		sourceAddress = address;
	}

	public McuAddress getMcuAddress() {
		return mcuAddress;
	}
	
	public void setMcuAddress(McuAddress address) {
		mcuAddress = address;
	}

	public boolean isConnected() {
		return channel != null && channel.isConnected();
	}

	public BlockingQueue<McuMessage> send(McuMessage message) {
		return send(message, true);
	}
	
	public BlockingQueue<McuMessage> send(McuMessage message, boolean waitForAnswer) {
		return send(message, 30, waitForAnswer);
	}

	/**
	 * The do/while(false) exists only so break can leave the block. The method returns null in
	 * these cases: the session is disconnected, there is no source address, the message, header or
	 * subtype is missing, waitForAnswer is false, the subtype has no answer mapping, or the write
	 * fails or does not finish within sendTimeOut seconds.
	 */
	public BlockingQueue<McuMessage> send(McuMessage message, int sendTimeOut, boolean waitForAnswer) {
		BlockingQueue<McuMessage> messageQueue = null;
		do {
			if(isConnected() && sourceAddress != null && message != null && message.getMcuHeader() != null && message.getMcuHeader().getSubType() != null) {
				if(message.getMcuHeader().getSourceAddress() == null) {
					message.getMcuHeader().setSourceAddress(sourceAddress);
				}
				if(message.getMcuHeader().getSequence() == null) {
					message.setMessageSequence(nextSequence());
				}
				// The sequence is reduced to the range 0 to 65535, for example 70000 % 65536 =
				// 4464. It is written back so that the header and the reply key agree.
				Integer sequence = message.getMcuHeader().getSequence() % 65536;
				message.setMessageSequence(sequence);
				McuAnswerMessageQueueKey queueKey = null;
				if(waitForAnswer) {
					McuMessageSubType answerSubType = McuAnswerMessageQueueKey.getAnswerSubType(message.getMcuHeader().getSubType());
					if(answerSubType != null && sequence != null) {
						queueKey = new McuAnswerMessageQueueKey();
						queueKey.setSubType(answerSubType);
						queueKey.setSequence(sequence);
					}
					if(queueKey != null) {
						// The queue is registered before the write so an answer that arrives
						// immediately still finds it.
						synchronized (answerMessageQueueMap) {
							messageQueue = new LinkedBlockingQueue<McuMessage>();
							answerMessageQueueMap.put(queueKey, messageQueue);
						}
					}
				}
				ChannelFuture future = channel.write(message);
				future.awaitUninterruptibly(sendTimeOut, TimeUnit.SECONDS);
				// If the write did not complete successfully in time, isSuccess is false, and the
				// queue is dropped even though an answer was wanted.
				if(!waitForAnswer || (waitForAnswer && !future.isSuccess())) {
					eliminateAnserQueue(queueKey);
					messageQueue = null;
				}
				break;
			}
		} while (false);
		return messageQueue;
	}
	
	public void eliminateAnserQueue(final McuAnswerMessageQueueKey key) {
		if(key != null) {
			synchronized (answerMessageQueueMap) {
				answerMessageQueueMap.remove(key);
			}
		}
	}
	
	/**
	 * This assumes the message header is non-null. A negative sequence is mapped to its unsigned
	 * 16-bit form, for example -1 & 0xFFFF = 65535, so it matches keys built by send.
	 */
	public void received(McuMessage message) {
		if(message!=null){
			McuMessageSubType subType = message.getMcuHeader().getSubType();
			Integer sequence = message.getMcuHeader().getSequence();
			if(sequence < 0) {
				sequence = sequence & 0xFFFF;
				message.setMessageSequence(sequence);
			}
			McuAnswerMessageQueueKey queueKey = new McuAnswerMessageQueueKey();
			queueKey.setSubType(subType);
			queueKey.setSequence(sequence);
			boolean result = true;
			synchronized (answerMessageQueueMap) {
				// A message that matches a pending key goes only to that queue, and the listener
				// does not see it.
				if(answerMessageQueueMap.keySet().contains(queueKey)) {
					BlockingQueue<McuMessage> queue = answerMessageQueueMap.get(queueKey);
					queue.offer(message);
					result = false;
				}
			}
			// Unmatched messages reach the listener asynchronously through the thread pool. A
			// failure while scheduling is printed and the message is dropped.
			if(result && listener != null) {
				try {
					MessageListenerReceiveTask task = new MessageListenerReceiveTask(listener, message);
					NetworkLayerThreadPool.execute(task);
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("McuSession [\n");
		if (channel != null) {
			builder.append("channel=").append(channel).append(", \n");
		}
		if (sourceAddress != null) {
			builder.append("sourceAddress=").append(sourceAddress).append(", \n");
		}
		if (mcuAddress != null) {
			builder.append("mcuAddress=").append(mcuAddress);
		}
		builder.append("\n]");
		return builder.toString();
	}

	public boolean isListenSessionClose() {
		return listenSessionClose;
	}

	public void close() {
		listenSessionClose = false;
		if(channel != null) {
			channel.close();
		}
	}

	/**
	 * The method returns the map's live key view, not a copy. The lock covers only the call
	 * itself, not later iteration.
	 */
	public Set<McuAnswerMessageQueueKey> getAllMcuAnswerMessageQueueKeys() {
		synchronized (answerMessageQueueMap) {
			return answerMessageQueueMap.keySet();
		}
	}

	public String getGivenHost() {
		return givenHost;
	}

	public void setGivenHost(String givenHost) {
		this.givenHost = givenHost;
	}

	public int getGivenPort() {
		return givenPort;
	}

	public void setGivenPort(int givenPort) {
		this.givenPort = givenPort;
	}

}
