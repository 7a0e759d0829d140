package com.huaban.entity;

import java.io.Serializable;

/**
 * A contact group of the phone's address book with its member count.
 */
public class GroupInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public long groupId;
	public String groupName;
	private int groupNum;
	/** Checked in a group selection list. */
	public boolean isCheck;

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(int groupNum) {
		this.groupNum = groupNum;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
