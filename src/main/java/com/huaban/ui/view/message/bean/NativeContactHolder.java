/*
 * Wraps a NativeContact with a checked flag for selection lists, and delegates sorting and the
 * sort key to the wrapped contact.
 */
package com.huaban.ui.view.message.bean;

import com.huaban.ui.view.message.widght.Indexable;

public class NativeContactHolder implements Comparable<NativeContactHolder>, Indexable {
	private NativeContact contact;

	private boolean isChecked;

	public NativeContactHolder(NativeContact contact, boolean isChecked) {
		this.contact = contact;
		this.isChecked = isChecked;
	}

	public NativeContactHolder() {
	}

	public NativeContact getContact() {
		return contact;
	}

	public void setContact(NativeContact contact) {
		this.contact = contact;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Both this and getSortKey need a contact to be set, which the no-argument constructor does
	 * not do.
	 */
	@Override
	public int compareTo(NativeContactHolder another) {
		return contact.compareTo(another.contact);
	}

	@Override
	public String getSortKey() {
		return contact.getSortKey();
	}

}
