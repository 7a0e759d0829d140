/*
 * Holds one description entry: its id and text, two integer flags with their boolean forms, and a
 * selection mark that the select list reads.
 */
package com.huaban.ui.view.kb.adapter;

public class KbCallDescItem {
	
	public int id;
	
	public String content;
	
	public int deleteInt;
	
	public int showInt;
	
	public boolean canDelete;
	
	public boolean canShow;
	
	public boolean isSelected = false;
	
	public KbCallDescItem(int id,String content,int deleteInt,int showInt){
		this.id = id;
		this.content = content;
		this.deleteInt = deleteInt;
		this.showInt = showInt;
		// The booleans are computed once, here. Later changes to deleteInt or showInt through the
		// public fields do not update them. Any nonzero value, such as 2 or -1, counts as true.
		this.canDelete = (this.deleteInt != 0);
		this.canShow = (this.showInt != 0);
	}
	
	public KbCallDescItem(int id,String content){
		this(id,content,1,1);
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
