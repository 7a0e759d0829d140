/*
 * Hash-map key built from a message sub-type and a sequence number, with equals and hashCode over
 * both, so an answer can be matched to the request waiting for it. The static helper maps a
 * request sub-type to the sub-type its answer carries.
 */
package com.e9.mcu.netty;

import com.e9.protocol.constants.McuMessageSubType;

/**
 * 等待应答消息的队列键：应答的子类型和序列号。
 */
public class McuAnswerMessageQueueKey {

	private McuMessageSubType subType;

	private Integer sequence;

	/**
	 * 请求子类型对应的应答子类型（请求 | DIFFERENCE）；应答或未知的子类型返回null。
	 */
	public static McuMessageSubType getAnswerSubType(McuMessageSubType requestSubType) {
		if (requestSubType == null) {
			return null;
		}
		// Both values are masked to their low 16 bits, so a sign-extended short compares as
		// unsigned. The answer is then the request value with the DIFFERENCE bits added.
		int value = requestSubType.getValue() & 0xFFFF;
		int difference = McuMessageSubType.DIFFERENCE.getValue() & 0xFFFF;
		if ((value & difference) != 0) {
			return null;
		}
		return McuMessageSubType.valueOf(value | difference);
	}

	public McuMessageSubType getSubType() {
		return subType;
	}

	/**
	 * Set both fields before putting the key in a map, because changing them afterwards changes
	 * the hash and the entry can no longer be found.
	 */
	public void setSubType(McuMessageSubType subType) {
		this.subType = subType;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	@Override
	public int hashCode() {
		int result = 31 + ((subType == null) ? 0 : subType.hashCode());
		return 31 * result + ((sequence == null) ? 0 : sequence.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof McuAnswerMessageQueueKey)) {
			return false;
		}
		McuAnswerMessageQueueKey other = (McuAnswerMessageQueueKey) obj;
		return subType == other.subType
				&& (sequence == null ? other.sequence == null : sequence.equals(other.sequence));
	}

	@Override
	public String toString() {
		return "McuAnswerMessageQueueKey [subType=" + subType + ", sequence=" + sequence + "]";
	}
}
