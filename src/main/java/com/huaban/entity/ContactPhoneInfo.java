/*
 * Plain holder pairing a contact's id and raw contact id, both kept as strings, with the contact's
 * display name and one phone number. All four start as null and change only through their setters.
 */
package com.huaban.entity;

/**
 * One phone number of a contact of the phone's address book.
 */
public class ContactPhoneInfo {
	private String contact_id;
	private String raw_contact_id;
	private String contactName;
	private String phoneNumber;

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

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
