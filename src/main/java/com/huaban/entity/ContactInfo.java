/*
 * Serializable holder for one contact: ids, name, sort key, photo id, pinyin forms, display phone
 * text, a list of phone entries and a checked flag. addPhones adds each phone entry as a String
 * array, and it rebuilds the list if setPhones left it null. getName never returns null or "", and
 * toString prints every field.
 */
package com.huaban.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactInfo implements Serializable {
	
	private String contact_id="";
	private String raw_contact_id="";
	/**
	 * Starts as a single space rather than "", the same form getName substitutes.
	 */
	private String name=" ";
	public String sortKey;
	public String phoneNumber;
	
	public String phonepPhotoId;
	public String chineseChar;
	public String chinesePinYin="";
	private ArrayList<String[]> phones=new ArrayList<String[]>();
	private boolean checked=false;
	
	
	private String namePYNum;
	private String namePinYinNum;
	private String showPhone="";
	private String type;
	private String phoneses;
	
	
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
		// Null or empty becomes a single space, which is stored back, so after setName("") a read
		// gives " ".
		if(name==null||name.equals(""))
			name=" ";
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public ArrayList<String[]> getPhones() {
		return phones;
	}
	public void setPhones(ArrayList<String[]> phones) {
		this.phones = phones;
	}
	// [0]手机号码,[1]手机号码 类型
	public void addPhones(String[] phones) {
		// Needed because setPhones accepts null; the list is rebuilt before the entry is added.
		if (this.phones == null) {
			this.phones = new ArrayList<String[]>();
		}
		// The array is stored as passed, not copied, so later changes to it show in the list.
		this.phones.add(phones);
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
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
		return phoneses;
	}

	public void setPhoneses(String phoneses) {
		this.phoneses = phoneses;
	}
	@Override
	public String toString() {
		return "ContactInfo [contact_id=" + contact_id + ", raw_contact_id="
				+ raw_contact_id + ", name=" + name + ", sortKey=" + sortKey
				+ ", phoneNumber=" + phoneNumber + ", phonepPhotoId="
				+ phonepPhotoId + ", chineseChar=" + chineseChar
				+ ", chinesePinYin=" + chinesePinYin + ", phones=" + phones
				+ ", checked=" + checked + ", namePYNum=" + namePYNum
				+ ", namePinYinNum=" + namePinYinNum + ", showPhone="
				+ showPhone + ", type=" + type + ", phoneses=" + phoneses + "]";
	}
}
