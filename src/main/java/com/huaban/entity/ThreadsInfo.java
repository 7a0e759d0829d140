/*
 * Holds the fields of one message conversation: id, message and unread counts, a snippet with a
 * separate int for its encoding, a date, read and error values, recipient ids, an address, an
 * attachment value, a selection flag and an optional draft SmsInfo. The class has no logic beyond
 * getters and setters, so each value is whatever the last setter stored, or the Java default of 0,
 * false or null.
 */
package com.huaban.entity;

import com.huaban.ui.view.message.bean.SmsInfo;

import java.util.List;

public class ThreadsInfo {
	/**
	 * Btype and Atype are plain ints with no meaning assigned in this class, and both start at 0.
	 */
	private int Btype;

	public int getBtype() {
		return Btype;
	}

	public void setBtype(int btype) {
		Btype = btype;
	}

	private int Atype;

	/**
	 * 是否选中
	 */
	private boolean is_select;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public boolean getIs_select() {
		return is_select;
	}

	public void setIs_select(boolean is_select) {
		this.is_select = is_select;
	}

	public int getAtype() {
		return Atype;
	}

	public void setAtype(int atype) {
		Atype = atype;
	}

	/**
	 * 未读短信数
	 */
	private int un_read_num;

	public int getUn_read_num() {
		return un_read_num;
	}

	public void setUn_read_num(int un_read_num) {
		this.un_read_num = un_read_num;
	}

	/**
	 * 当前会话所包含的发件人电话号码列表
	 */
	private List<String> ex_phones;

	/**
	 * Returns the stored list itself, not a copy, so a caller that changes it changes this
	 * object's list.
	 */
	public List<String> getEx_phones() {
		return ex_phones;
	}

	public void setEx_phones(List<String> ex_phones) {
		this.ex_phones = ex_phones;
	}

	/**
	 * 会话记录唯一性标示
	 */
	private String recipient_ids;
	/**
	 * 收件人
	 */
	private String address;

	private int has_attachment;

	public String getRecipient_ids() {
		return recipient_ids;
	}

	public void setRecipient_ids(String recipient_ids) {
		this.recipient_ids = recipient_ids;
	}

	/**
	 * 摘要 主题
	 */
	private String subject;// 主题默认为空

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getHas_attachment() {
		return has_attachment;
	}

	public void setHas_attachment(int has_attachment) {
		this.has_attachment = has_attachment;
	}

	/**
	 * 信息id
	 */
	private int id;

	/**
	 * 信息条数
	 */
	private int message_count;

	/**
	 * 摘要 简要说明
	 */
	private String snippet;

	/**
	 * This value is kept apart from snippet, and nothing in this class applies it to the text.
	 */
	private int snippet_cs;

	/**
	 * 信息数据/日期
	 */
	private long date;

	/**
	 * 状态
	 */
	private int read;

	/**
	 * 错误码
	 */
	private int error;

	/**
	 * 0 是短信 1是彩信
	 */
	private int bid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMessage_count() {
		return message_count;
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

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	/**
	 * Stays null until setDraftSms is called, so callers must allow for a conversation with no
	 * draft.
	 */
	private SmsInfo draftSms;

	// 草稿信息
	public SmsInfo getDraftSms() {
		return draftSms;
	}

	public void setDraftSms(SmsInfo draftSms) {
		this.draftSms = draftSms;
	}

	// 会话的编码
	public int getSnippet_cs() {
		return snippet_cs;
	}

	public void setSnippet_cs(int snippet_cs) {
		this.snippet_cs = snippet_cs;
	}
}
