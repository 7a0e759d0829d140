/*
 * Holds the three int fields of the message head, which Message reads and writes in the order
 * total length, service id, sequence.
 */
package com.e9.common.bean;

public class MessageHead {
	/**
	 * 包总长度
	 */
	private int totalLenth;
	/**
	 * 业务id
	 */
	private int serviceID;
	/**
	 * 消息序列号
	 */
	private int sequence;
	
	public MessageHead() {
		super();
	}


	public int getTotalLenth() {
		return totalLenth;
	}


	public void setTotalLenth(int totalLenth) {
		this.totalLenth = totalLenth;
	}


	public int getServiceID() {
		return serviceID;
	}


	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}


	public int getSequence() {
		return sequence;
	}


	public void setSequence(int sequence) {
		this.sequence = sequence;
	}


	public String toString(){
		StringBuffer sb = new StringBuffer();
		// For totalLenth 80, serviceID 4097 and sequence 3, the result is "[80|4097|3".
		sb.append("[").append(totalLenth).append("|").append(serviceID)
		.append("|").append(sequence);
		return sb.toString();
	}
}
