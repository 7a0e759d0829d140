/*
 * Holds a device address made of a device type, a one-byte device id and a two-byte instance id,
 * each starting at its unknown default; McuHeader.decode fills one from bytes and
 * McuHeader.isReadyForEncode checks both addresses with isReadyForEncode.
 */
package com.e9.protocol;

import com.e9.protocol.constants.McuDeviceType;

import java.io.Serializable;

/**
 * FA或者PA的地址<br />
 *
 * Device Address For PA/FA<br />
 */
public class McuAddress implements Serializable {

	private static final long serialVersionUID = 7224819182659964419L;
	/**
	 * deviceId的默认值
	 */
	public final static Byte UNKNOW_DEVICE_ID = (byte) 0xFF;
	/**
	 * instanceId的默认值
	 */
	public final static Integer UNKNOW_INSTANCE_ID = 0xFFFF;
	/**
	 * 1 Byte
	 */
	private McuDeviceType deviceType = McuDeviceType.UNKNOW;
	/**
	 * 1 Byte
	 */
	private Byte deviceId = UNKNOW_DEVICE_ID;
	/**
	 * 2 Byte
	 */
	private Integer instanceId = UNKNOW_INSTANCE_ID;

	public McuDeviceType getDeviceType() {
		return deviceType;
	}

	/**
	 * @param serverType the deviceType to set
	 */
	public void setDeviceType(McuDeviceType serverType) {
		this.deviceType = serverType;
	}

	public Byte getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Byte deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(Integer instanceId) {
		this.instanceId = instanceId;
	}

	/**
	 * Readiness needs only a non-null type and id; a null instance id does not block it but is
	 * reset to the 0xFFFF default as a side effect.
	 */
	public boolean isReadyForEncode() {
		boolean readyForEncode = deviceType != null && deviceId != null;
		if (readyForEncode && instanceId == null) {
			instanceId = UNKNOW_INSTANCE_ID;
		}
		return readyForEncode;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("McuAddress [\n");
		if (deviceType != null) {
			builder.append("deviceType=").append(deviceType).append(", \n");
		}
		if (deviceId != null) {
			builder.append("deviceId=").append(deviceId).append(", \n");
		}
		if (instanceId != null) {
			builder.append("instanceId=").append(instanceId).append(", \n");
		}
		// Calling isReadyForEncode here can also replace a null instance id, so printing an
		// address may change its state.
		builder.append("isReadyForEncode()=").append(isReadyForEncode());
		builder.append("\n]");
		return builder.toString();
	}

}
