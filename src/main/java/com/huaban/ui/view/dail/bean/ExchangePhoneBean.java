/*
 * Holds one call-forwarding number together with a flag (isBing), its type and an
 * ExclusivePhoneNoEntry. Each field is set on its own, with no validation. Nothing here derives
 * one value from another.
 */
package com.huaban.ui.view.dail.bean;

import com.e9.common.bean.ExclusivePhoneNoEntry;

public class ExchangePhoneBean {
	/**
	 * 呼转号码
	 */
	private String exclusivePhone;
	/**
	 * 是否启用
	 */
	private boolean isBing;
	/**
	 * 呼转号码类型
	 */
	private int type;

	/**
	 * Stored as given by setNoEntry. exclusivePhone and type are not read from it.
	 */
	private ExclusivePhoneNoEntry noEntry;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isBing() {
		return isBing;
	}

	public ExclusivePhoneNoEntry getNoEntry() {
		return noEntry;
	}

	public void setNoEntry(ExclusivePhoneNoEntry noEntry) {
		this.noEntry = noEntry;
	}

	public void setBing(boolean isBing) {
		this.isBing = isBing;
	}

	public String getExclusivePhone() {
		return exclusivePhone;
	}

	public void setExclusivePhone(String exclusivePhone) {
		this.exclusivePhone = exclusivePhone;
	}

}
