package com.huaban.ui.view.message.bean;

import java.util.List;

/**
 * A group of the phone's address book with the ids of its member contacts.
 */
public class ContactGroup {
	private Long id;
	private String title;
	private List<Long> contactIds;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Long> getContactIds() {
		return contactIds;
	}

	public void setContactIds(List<Long> contactIds) {
		this.contactIds = contactIds;
	}
}
