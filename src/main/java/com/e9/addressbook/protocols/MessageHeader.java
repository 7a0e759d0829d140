/*
 * Models the fixed-size header that precedes each message: three integer-wide slots holding total
 * length, command id and sequence, in that order. deserialize fills the three fields from exactly
 * LENGTH bytes, serialize writes them back into a fresh LENGTH-byte array, and toString prints
 * only the fields that are set.
 */
package com.e9.addressbook.protocols;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.utils.ByteArrayUtils;

/**
 * 消息头
 */
public class MessageHeader {
	/** 消息头长度(3个整数) */
	public static final int LENGTH = LengthEnum.INTEGER.getLength() * 3;

	/** 命令字差值 */
	public static int COMMAND_ID_DIFFERENCE = 0x70000000;

	/**
	 * 创建空头字节码数组
	 */
	public static final byte[] emptyHeaderBytes() {
		return new byte[LENGTH];
	}

	// 消息总长度
	private Integer totalLength;
	// 命令Id
	private Integer commandId;
	// 流水号
	private Integer sequence;

	public MessageHeader() {
	}

	/**
	 * Fields stay null when headerBytes is null or not exactly LENGTH long, because deserialize
	 * then returns without touching them.
	 */
	public MessageHeader(byte[] headerBytes) {
		deserialize(headerBytes);
	}

	public Integer getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(Integer totalLength) {
		this.totalLength = totalLength;
	}

	public Integer getCommandId() {
		return commandId;
	}

	public String getCommandIdHexString() {
		// Integer.toHexString prints the unsigned two's-complement form, so a commandId of -1
		// prints as 0xffffffff.
		return commandId == null ? null : "0x" + Integer.toHexString(commandId.intValue());
	}

	public static String getCommandIdHexString(int commandId) {
		return "0x" + Integer.toHexString(commandId);
	}

	public void setCommandId(Integer commandId) {
		this.commandId = commandId;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	/**
	 * 解析消息头
	 */
	public void deserialize(byte[] headerBytes) {
		// Any other length is ignored silently rather than rejected, and the fields keep their
		// previous values.
		if (null == headerBytes || headerBytes.length != LENGTH) {
			return;
		}

		int pos = 0;
		// Total Length
		byte[] tmp = new byte[LengthEnum.INTEGER.getLength()];
		System.arraycopy(headerBytes, pos, tmp, 0, tmp.length);
		this.totalLength = ByteArrayUtils.byteArray2int(tmp);
		pos += LengthEnum.INTEGER.getLength();

		// Command Id
		System.arraycopy(headerBytes, pos, tmp, 0, tmp.length);
		this.commandId = ByteArrayUtils.byteArray2int(tmp);
		pos += LengthEnum.INTEGER.getLength();

		// Sequence
		System.arraycopy(headerBytes, pos, tmp, 0, tmp.length);
		this.sequence = ByteArrayUtils.byteArray2int(tmp);
	}

	/**
	 * 消息头转字节数组
	 */
	public byte[] serialize() {
		// new byte[] is zero-filled, so a null field leaves its slot as zeros. pos still advances
		// past that slot, so later fields keep their fixed offsets.
		byte[] headerBytes = new byte[LENGTH];
		int pos = 0;

		if (null != this.totalLength) {
			System.arraycopy(ByteArrayUtils.int2byteArray(this.totalLength), 0, headerBytes, pos, LengthEnum.INTEGER.getLength());
		}
		pos += LengthEnum.INTEGER.getLength();

		if (null != this.commandId) {
			System.arraycopy(ByteArrayUtils.int2byteArray(this.commandId), 0, headerBytes, pos, LengthEnum.INTEGER.getLength());
		}
		pos += LengthEnum.INTEGER.getLength();

		if (null != this.sequence) {
			System.arraycopy(ByteArrayUtils.int2byteArray(this.sequence), 0, headerBytes, pos, LengthEnum.INTEGER.getLength());
		}

		return headerBytes;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		if (null != this.totalLength) {
			// When sequence is null the output keeps a trailing comma: totalLength 20 and
			// commandId 16 give [totalLength=20,commandId=0x10,].
			builder.append("totalLength=").append(this.totalLength).append(",");
		}
		if (null != this.commandId) {
			builder.append("commandId=").append(getCommandIdHexString()).append(",");
		}
		if (null != this.sequence) {
			builder.append("sequence=").append(this.sequence);
		}
		builder.append("]");
		return builder.toString();
	}
}
