/*
 * Holds one selectable SMS text entry with an id. Delete and show permissions are stored as given
 * and as booleans computed once from them (non-zero means true), and a mutable selection flag is
 * kept for display.
 */
package com.huaban.ui.view.autocall.data.bean;

public class AutocallSmsItem {
	
	private int id;
	private String content;
	private int deleteInt;//0为不允许删除，非0为允许删除
	private int showInt;//0为不展示，非0为展示
	
	private boolean canDelete;
	private boolean canShow;
	
	private boolean isSelected = false;//是否被选中，用于展示时
	
	public AutocallSmsItem(int id, String content, int deleteInt, int showInt) {
		super();
		this.id = id;
		this.content = content;
		this.deleteInt = deleteInt;
		this.showInt = showInt;
		canDelete = (deleteInt != 0);
		canShow = (showInt != 0);
	}
	
	/**
	 * Both permissions default to 1, so the entry is deletable and shown.
	 */
	public AutocallSmsItem(int id, String content) {
		this(id, content, 1, 1);
	}

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public int getDeleteInt() {
		return deleteInt;
	}

	public int getShowInt() {
		return showInt;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public boolean isCanShow() {
		return canShow;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	
}
