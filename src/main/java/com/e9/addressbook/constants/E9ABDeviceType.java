package com.e9.addressbook.constants;

/**
 * 设备类型。
 */
public enum E9ABDeviceType {
	/** 华伴服务器设备类型。 */
	HUABAN_SERVER("1"),
	/** 华伴移动客户端(WAP方式)设备类型。 */
	HUABAN_WAP("2"),
	/** 华伴移动客户端(Web方式)设备类型。 */
	HUABAN_WEB("3"),
	/** MCU设备类型。 */
	MCU_DEVICE("4"),
	;

	private final String text;

	/**
	 * 根据字符串创建一个对应的设备类型实例。
	 * @param text the type text
	 */
	E9ABDeviceType(String text) {
		this.text = text;
	}
	
	/**
	 * 返回当前设备类型中保存的字符串。
	 * @return the type text
	 */
	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		// Returns the numeric code as text, so string concatenation writes "1" to "4", not the
		// constant name.
		return text;
	}
	
	/**
	 * 根据字符串查找对应的设备类型。
	 * @param text the type text
	 * @return the device type or null if no type found
	 */
	public final static E9ABDeviceType getType(String text) {
		// Exact string match, so "01" or " 1" finds nothing; null or unknown text returns null.
		for (E9ABDeviceType deviceType : values()) {
			if (deviceType.getText().equals(text)) {
				return deviceType;
			}
		}

		return null;
	}
}
