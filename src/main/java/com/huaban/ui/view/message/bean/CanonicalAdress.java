/*
 * Pairs one address string and its id with the contacts matched to that address. The contact list
 * starts null and is created on the first addNativeContact call, so getNativeContact returns null
 * until something is added or set.
 */
package com.huaban.ui.view.message.bean;

import java.util.ArrayList;
import java.util.List;

public class CanonicalAdress {
	private int id;
	private String address;
	private List<NativeContact> mNativeContact;

	public int getId() {
		return id;
	}

	public List<NativeContact> getNativeContact() {
		return mNativeContact;
	}

	public void addNativeContact(NativeContact pNativeContact) {
		if (mNativeContact == null) {
			mNativeContact = new ArrayList<NativeContact>();
		}
		mNativeContact.add(pNativeContact);
	}

	public void addNativeContact(List<NativeContact> pNativeContact) {
		if (mNativeContact == null) {
			mNativeContact = new ArrayList<NativeContact>();
		}
		mNativeContact.addAll(pNativeContact);
	}

	/**
	 * Replaces the list reference itself, so the caller's list is then shared; passing null is
	 * allowed, and the next addNativeContact call starts a new list.
	 */
	public void setmNativeContact(List<NativeContact> mNativeContact) {
		this.mNativeContact = mNativeContact;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
