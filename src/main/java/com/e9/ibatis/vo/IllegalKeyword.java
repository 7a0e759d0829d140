/*
 * Holds one String of illegal keywords, stored and returned exactly as given.
 */
package com.e9.ibatis.vo;

public class IllegalKeyword {
	private String illegalKeywords;
	public String getIllegalKeywords() {
		return illegalKeywords;
	}
	public void setIllegalKeywords(String illegalKeywords) {
		this.illegalKeywords = illegalKeywords;
	}
	
}
