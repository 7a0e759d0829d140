/*
 * Holds one conversation thread: its id, date, snippet, read and error state, unread and message
 * counts, recipients and an optional draft. Recipients are stored both as the space-separated
 * recipient_ids string and as a list of CanonicalAdress entries added through addCanonicalAdress.
 * The two tag methods build comma-joined names or addresses from that list. compareTo orders
 * threads by date.
 */
package com.huaban.ui.view.message.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ThreadInfo implements Comparable<ThreadInfo> {
	private long id;
	private String subject;
	private long date;
	private String snippet = "";
	private int read;
	private int error;
	/**
	 * Starts at 1 and is stored and returned unchanged.
	 */
	private int snippet_cs = 1;
	private int message_count = 0;
	private long un_read_num;
	private String recipient_ids;
	private List<CanonicalAdress> mCanonicalAdresses;
	private String peoples = "";
	private String addresses = "";
	private int type;
	private CharSequence dateStr;
	private SmsInfo draft = null;

	public SmsInfo getDraft() {
		return draft;
	}

	public void setDraft(SmsInfo draft) {
		this.draft = draft;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public List<CanonicalAdress> getmCanonicalAdresses() {
		return mCanonicalAdresses;
	}

	public String getAddresses() {
		// An empty or null value is shown as the placeholder; getPeoples does the same.
		return TextUtils.isEmpty(addresses) ? "(未知)" : addresses;
	}

	public void setAddresses(String addresses) {
		this.addresses = addresses;
	}

	public void setmCanonicalAdresses(List<CanonicalAdress> mCanonicalAdresses) {
		this.mCanonicalAdresses = mCanonicalAdresses;
	}

	public String getPeoples() {
		return TextUtils.isEmpty(peoples) ? "(未知)" : peoples;
	}

	public void setPeoples(String peoples) {
		this.peoples = peoples;
	}

	public int getType() {
		return type;
	}

	public void setType(int atype) {
		type = atype;
	}

	public long getUn_read_num() {
		return un_read_num;
	}

	public void setUn_read_num(long un_read_num) {
		this.un_read_num = un_read_num;
	}

	public String getRecipient_ids() {
		return recipient_ids;
	}

	/**
	 * Splits on single spaces, so "3 7" gives ["3", "7"]; a null or empty string gives an empty
	 * array.
	 */
	public String[] getRecipient_ids_array() {
		return TextUtils.isEmpty(recipient_ids) ? new String[] {} : recipient_ids
				.split(" ");
	}

	public void setRecipient_ids(String recipient_ids) {
		this.recipient_ids = recipient_ids;
	}

	public int getMessage_count() {
		return message_count;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMessage_count(int message_count) {
		this.message_count = message_count;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getSnippet() {
		return snippet;
	}

	/**
	 * Always returns null.
	 */
	public Bitmap getIcon() {
		return null;
	}

	public CharSequence getDateStr() {
		return dateStr;
	}

	public void setDateStr(CharSequence dateStr) {
		this.dateStr = dateStr;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getSnippet_cs() {
		return snippet_cs;
	}

	public void setSnippet_cs(int snippet_cs) {
		this.snippet_cs = snippet_cs;
	}

	public void addCanonicalAdress(CanonicalAdress pCanonicalAdress) {
		if (mCanonicalAdresses == null) {
			mCanonicalAdresses = new ArrayList<CanonicalAdress>();
		}
		mCanonicalAdresses.add(pCanonicalAdress);
	}

	/**
	 * Joins the display name of the first contact of each address, so two addresses give "A,B".
	 * The list must be non-empty and each address must hold at least one contact: a null list
	 * fails in the loop, and an empty one makes the final substring end at -1, which throws.
	 */
	public String getPeoplesTag() {
		StringBuilder peoples = new StringBuilder();
		for (CanonicalAdress canonicalAdress : mCanonicalAdresses) {
			peoples.append(canonicalAdress.getNativeContact().get(0).getName()
					+ ",");
		}
		return peoples.toString().substring(0, peoples.toString().length() - 1);
	}

	/**
	 * Follows the same joining and trailing-comma removal as getPeoplesTag, with the same need for
	 * a non-empty address list, but it uses each raw address.
	 */
	public String getAddressesTag() {
		StringBuilder peoples = new StringBuilder();
		for (CanonicalAdress canonicalAdress : mCanonicalAdresses) {
			peoples.append(canonicalAdress.getAddress() + ",");
		}
		return peoples.toString().substring(0, peoples.toString().length() - 1);
	}

	// Newest threads first
	@Override
	public int compareTo(ThreadInfo another) {
		// A null argument also returns 1, the same result as an older date, so this thread sorts
		// after a null entry.
		if (another == null || date < another.date)
			return 1;
		else if (date > another.date)
			return -1;
		return 0;
	}
}
