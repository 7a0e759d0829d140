/*
 * Wraps one RecordItem with four list-visibility flags: ALL, Connect, Disconnect and Null. A
 * holder from the one-argument constructor appears only in ALL, and reset restores that. Equality
 * and hashing depend on the wrapped item alone, so the flags never affect them.
 */
package com.huaban.ui.view.autocall.data.bean;

public class RecordItemHolder {

	private RecordItem recordItem = null;

	private boolean isShowInALL = true;
	private boolean isShowInConnect = false;// 显示在接通列表中
	private boolean isShowInDisconnect = false;
	private boolean isShowInNull = false;

	public RecordItemHolder(RecordItem recordItem) {
		this.recordItem = recordItem;
	}

	public RecordItemHolder(RecordItem recordItem, boolean isShowInALL,
			boolean isShowInConnect, boolean isShowInDisconnect,
			boolean isShowInNull) {
		this.recordItem = recordItem;
		this.isShowInALL = isShowInALL;
		this.isShowInConnect = isShowInConnect;
		this.isShowInDisconnect = isShowInDisconnect;
		this.isShowInNull = isShowInNull;
	}

	public RecordItem getRecordItem() {
		return recordItem;
	}

	public void setRecordItem(RecordItem recordItem) {
		this.recordItem = recordItem;
	}

	public boolean isShowInALL() {
		return isShowInALL;
	}

	public void setShowInALL(boolean isShowInALL) {
		this.isShowInALL = isShowInALL;
	}

	public boolean isShowInConnect() {
		return isShowInConnect;
	}

	public void setShowInConnect(boolean isShowInConnect) {
		this.isShowInConnect = isShowInConnect;
	}

	public boolean isShowInDisconnect() {
		return isShowInDisconnect;
	}

	public void setShowInDisconnect(boolean isShowInDisconnect) {
		this.isShowInDisconnect = isShowInDisconnect;
	}

	public boolean isShowInNull() {
		return isShowInNull;
	}

	public void setShowInNull(boolean isShowInNull) {
		this.isShowInNull = isShowInNull;
	}
	
	/**
	 * Sets the flags back to the field defaults, with ALL on and the other three off.
	 */
	public void reset(){
		isShowInALL = true;
		isShowInConnect = false;// 显示在接通列表中
		isShowInDisconnect = false;
		isShowInNull = false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, an item with id 5 hashes to 36, so the holder gives 31 + 36 = 67. A null
		// item gives 31.
		result = prime * result
				+ ((recordItem == null) ? 0 : recordItem.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecordItemHolder other = (RecordItemHolder) obj;
		// Two holders are equal when both are empty or when their items share an id.
		if (recordItem == null) {
			if (other.recordItem != null)
				return false;
		} else if (!recordItem.equals(other.recordItem))
			return false;
		return true;
	}
}
