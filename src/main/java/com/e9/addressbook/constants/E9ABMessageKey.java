package com.e9.addressbook.constants;

/**
 * 国际化语言Key。
 */
public enum E9ABMessageKey {
	
	/** Friends。 */
	CONTACT_GROUP_NAME_FRIENDS("ContactGroupName_Friends", "Friends"),
	/** Strangers。 */
	CONTACT_GROUP_NAME_STRANGERS("ContactGroupName_Strangers", "Strangers"),
	/** Block List。 */
	CONTACT_GROUP_NAME_BLOCKLIST("ContactGroupName_BlockList", "Block List"),
	/**
	 * Each constant pairs a lookup key with English fallback text; keys must stay unique.
	 */
	;
	
	/**
	 * There is no toString override, so printing a constant gives its name, not the key or the
	 * text.
	 */
	private String key;
	private String defaultMessage;
	
	/**
	 * 获取语言Key。
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * 获取默认显示文字。
	 * @return the defaultMessage
	 */
	public String getDefaultMessage() {
		return defaultMessage;
	}

	/**
	 * 构造一个国际化语言Key。
	 * @param key 语言Key
	 * @param defaultMessage 默认显示文字
	 */
	E9ABMessageKey(String key, String defaultMessage) {
		this.key = key;
		this.defaultMessage = defaultMessage;
	}
}
