package com.e9.addressbook.constants;

/**
 * 联系人组类型。
 */
public enum E9ABContactGroupType {
	/** 自定义联系人组。 */
	CUSTOM("C"),
	/** 陌生人联系组。 */
	STRANGER("S"),
	/** 黑名单联系组。 */
	BLOCK_LIST("B"),
	;

	private final String text;

	/**
	 * 根据字符串创建一个对应的联系人组类型实例。
	 * @param text the type text
	 */
	E9ABContactGroupType(String text) {
		this.text = text;
	}
	
	/**
	 * 返回当前联系人组类型中保存的字符串。
	 * @return the type text
	 */
	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		// Returns the one-letter code, so string concatenation writes "C", "S" or "B", not the
		// constant name.
		return text;
	}
	
	/**
	 * 根据字符串查找对应的联系人组类型。
	 * @param text the type text
	 * @return the group type or null if no type found
	 */
	public final static E9ABContactGroupType getType(String text) {
		// Exact, case-sensitive match; null or unknown text returns null, so callers must check
		// the result.
		for (E9ABContactGroupType groupType : values()) {
			if (groupType.getText().equals(text)) {
				return groupType;
			}
		}

		return null;
	}
}
