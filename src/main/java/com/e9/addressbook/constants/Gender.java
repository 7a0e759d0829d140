package com.e9.addressbook.constants;

/**
 * 性别。
 */
public enum Gender {
	/** 女。 */
	FEMALE("F"),
	/** 男。 */
	MALE("M"),
	/** 保密。 */
	SECRET("S"),
	;
	
	private String text;

	/**
	 * 根据字符串创建一个对应的性别实例。
	 * @param text String
	 */
	Gender(String text) {
		this.text = text;
	}
	
	/**
	 * 返回当前性别中保存的字符串。
	 * @return String
	 */
	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	/**
	 * 根据字符串查找对应的性别。
	 * @param text String
	 * @return the gender or null if no type found
	 */
	public static Gender get(String text) {
		// Exact, case-sensitive match on "F", "M" or "S"; null or lower-case text returns null
		// rather than throwing.
		for (Gender gender : values()) {
			if (gender.getText().equals(text)) {
				return gender;
			}
		}

		return null;
	}
}
