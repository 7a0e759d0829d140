package com.huaban.ui.view.message.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of a thread as shown in the lists. Rows of the sms table that are the same message
 * (same address, date and body, e.g. the parts of a long message) are folded into one SmsInfo,
 * which then holds every row's id, type and status.
 */
public class SmsInfo {
	private List<Long> id = new ArrayList<Long>();
	private int thread_id;
	private long date;
	private String body;
	private int read;
	private List<Integer> type = new ArrayList<Integer>();
	private String address;
	private int person;
	private List<Integer> status = new ArrayList<Integer>();
	private String subject;
	private CharSequence name;

	public List<Long> getId() {
		return id;
	}

	public void addId(long pId) {
		id.add(pId);
	}

	public int getThread_id() {
		return thread_id;
	}

	public void setThread_id(int thread_id) {
		this.thread_id = thread_id;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	/**
	 * The type of the first row: 1 received, 2 sent, 3 draft, 4 outbox, 5 failed, 6 queued.
	 */
	public int getType() {
		return type.size() > 0 ? type.get(0) : 0;
	}

	public void addType(int pType) {
		type.add(pType);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPerson() {
		return person;
	}

	public void setPerson(int person) {
		this.person = person;
	}

	public List<Integer> getStatus() {
		return status;
	}

	public void addStatus(int pStatus) {
		status.add(pStatus);
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public CharSequence getName() {
		return name;
	}

	public void setName(CharSequence name) {
		this.name = name;
	}

	/**
	 * Same message: same date, body and address. Id, type and status are left out, so a message
	 * shown while sending matches its row once the provider has stored it.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof SmsInfo))
			return false;
		SmsInfo other = (SmsInfo) o;
		return date == other.date && TextUtils.equals(body, other.body) && TextUtils.equals(address, other.address);
	}

	@Override
	public int hashCode() {
		int result = (int) (date ^ (date >>> 32));
		result = 31 * result + (body == null ? 0 : body.hashCode());
		result = 31 * result + (address == null ? 0 : address.hashCode());
		return result;
	}
}
