/*
 * Holds one message text entry: id and content, two integer flags with their boolean forms, and a
 * selection mark that starts false.
 */
package com.huaban.ui.view.kb.adapter;

public class KbSmsItem {
	
	public int id;
	
	public String content;
	
	public int deleteInt;
	
	public int showInt;
	
	public boolean canDelete;
	
	public boolean canShow;

    public boolean isSelected = false;
	
	public KbSmsItem(int id,String content,int deleteInt,int showInt){
		this.id = id;
		this.content = content;
		this.deleteInt = deleteInt;
		this.showInt = showInt;
		// canDelete and canShow are fixed at construction from whether the ints are nonzero, and
		// later writes to the public ints leave them unchanged. The two-argument constructor
		// passes 1 and 1, so both come out true.
		this.canDelete = (this.deleteInt != 0);
		this.canShow = (this.showInt != 0);
	}
	
	public KbSmsItem(int id,String content){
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
