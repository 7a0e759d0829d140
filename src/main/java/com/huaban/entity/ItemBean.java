/*
 * Holds the display state of one list option: a flag string, a selected flag, a label, an
 * icon-visibility flag and a spare string.
 */
package com.huaban.entity;

/**  
 * 描述: 通话记录列表选项实体类
 */
public class ItemBean {
	private String exFlag;
	/**
	 * Both booleans start false until their setters run.
	 */
	private boolean isSeleted;
	//邮箱、电话号码标记
	private String label;
	private boolean isVisibleIcon;
	private String tempField1;

	public String getExFlag() {
		return exFlag;
	}

	public void setExFlag(String exFlag) {
		this.exFlag = exFlag;
	}

	public boolean isSeleted() {
		return isSeleted;
	}

	public void setSeleted(boolean isSeleted) {
		this.isSeleted = isSeleted;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isVisibleIcon() {
		return isVisibleIcon;
	}

	public void setVisibleIcon(boolean isVisibleIcon) {
		this.isVisibleIcon = isVisibleIcon;
	}

	public String getTempField1() {
		return tempField1;
	}

	public void setTempField1(String tempField1) {
		this.tempField1 = tempField1;
	}
}
