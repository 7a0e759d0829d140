package com.e9.addressbook.constants;

/**
 * 华伴客户端可执行的操作权限。
 */
public enum E9ABHuabanOpPerm {
	/** 读权限。 */
	READ("R"),
	/** 写权限。 */
	WRITE("W"),
	/** 删除权限。 */
	DELETE("D"),
	;

	/**
	 * Codes must stay unique, or getOpPerm returns the first declared constant with that code.
	 */
	private final String text;

	/**
	 * 根据字符串创建一个对应的操作权限实例。
	 * @param text the permission text
	 */
	E9ABHuabanOpPerm(String text) {
		this.text = text;
	}
	
	/**
	 * 返回当前操作权限中保存的字符串。
	 * @return the permission text
	 */
	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	/**
	 * 根据字符串查找对应的操作权限。
	 * @param text the permission text
	 * @return the operation permission or null if no type found
	 */
	public final static E9ABHuabanOpPerm getOpPerm(String text) {
		// Exact, case-sensitive match on "R", "W" or "D"; null or unknown text returns null.
		for (E9ABHuabanOpPerm opPerm : values()) {
			if (opPerm.getText().equals(text)) {
				return opPerm;
			}
		}

		return null;
	}
}
