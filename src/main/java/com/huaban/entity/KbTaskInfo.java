package com.huaban.entity;

/**
 * One KB calling task (table KBTASKINFO).
 */
public class KbTaskInfo {
	public long taskid;
	public String taskname;
	/** Number of phone numbers in the task. */
	public long numberCount;
	public String creatorname;
	public String createtime;
	public String oainternalid;
	public String mapuserid;
	private boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
