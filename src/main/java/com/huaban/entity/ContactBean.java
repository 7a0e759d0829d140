/*
 * Holds one contact prepared for search: ids, name, split name and pinyin arrays, photo id, digit
 * forms of the name, and phone text. The int constants are the match kinds recorded in searchType.
 * Most string fields start as "", and three getters also turn a stored null back into "".
 */
package com.huaban.entity;

public class ContactBean{

	private String contact_id="";
	private String raw_contact_id="";
	private String name="";
	public String[] nameArrs; // 根据姓名 分割 之后的数组,主要用于姓名的拼音匹配
	public String[] namePY; // 根据姓名的拼音 分割之后的数组
	
	public String phonepPhotoId="";
	private String chineseChar="";
	private String chinesePY="";
	private String namePYNum="";
	private String namePinYinNum="";
	private String showPhone="";
	private String type="PERSON";
	private String phoneses="";
	/**
	 * Starts at 4, which equals PHONE_CONTAINS.
	 */
	public int searchType = 4;
	private boolean isfoucs=false;
	
	/**
	 * Match kinds for searchType, numbered 0 to 4.
	 */
	public static final int PY_START=0;
	public static final int PINYIN_START=1;
	public static final int PY_CONTAINS=2;
	public static final int PINYIN_CONTAINS=3;
	public static final int PHONE_CONTAINS=4;
	
	public String getContact_id() {
		return contact_id;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	public String getRaw_contact_id() {
		return raw_contact_id;
	}

	public void setRaw_contact_id(String raw_contact_id) {
		this.raw_contact_id = raw_contact_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getPhonepPhotoId() {
		return phonepPhotoId;
	}

	public void setPhonepPhotoId(String phonepPhotoId) {
		this.phonepPhotoId = phonepPhotoId;
	}

	public String getChineseChar() {
		// A null passed to setChineseChar is replaced by "" and stored, so later reads also see
		// the empty string.
		if(chineseChar==null)
			chineseChar="";
		return chineseChar;
	}

	public void setChineseChar(String chineseChar) {
		this.chineseChar = chineseChar;
	}

	public String getChinesePY() {
		return chinesePY;
	}

	public void setChinesePY(String chinesePY) {
		this.chinesePY = chinesePY;
	}

	

	public String getNamePYNum() {
		return namePYNum;
	}

	public void setNamePYNum(String namePYNum) {
		
		this.namePYNum = namePYNum;
	}

	public String getNamePinYinNum() {
		return namePinYinNum;
	}

	public void setNamePinYinNum(String namePinYinNum) {
		
		this.namePinYinNum = namePinYinNum;
	}

	public String getShowPhone() {
		// Same null-to-empty rule as getChineseChar. getName and getChinesePY have no such guard
		// and return null if it was set.
		showPhone=showPhone==null?"":showPhone;
		return showPhone;
	}

	public void setShowPhone(String showPhone) {
		this.showPhone = showPhone;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	} 
	public String getPhoneses() {
		
		// When the field holds null, "" is written back into it before it is returned.
		phoneses=phoneses==null?"":phoneses;
		return phoneses;
	}

	public void setPhoneses(String phoneses) {
		this.phoneses = phoneses;
	}

	public boolean isIsfoucs() {
		return isfoucs;
	}

	public void setIsfoucs(boolean isfoucs) {
		this.isfoucs = isfoucs;
	}
	

}
