/*
 * Holds one row of a contact-editing form: a label, a value, integer codes for its icon, label and
 * value kinds, and visibility and click flags. Items are built empty or through the seven-argument
 * constructor, and createItem copies them.
 */
package com.huaban.entity;

public class AddContactItem {
	private int id;// 唯一的id
	private String itemLab;// 显示

	private String itemValue;// 值

	private int itemIconType;// 图标的位置
	private int labType;// label 类型

	private int valueType;// value类型

	private boolean isVisible = false;// 判读是否显示

	/**
	 * The constructor does not set this, so every new or copied item starts with false.
	 */
	private boolean isClick = false;// 控件
	
	
	public AddContactItem(){}
	public AddContactItem(int id,String itemLab,String itemValue,int itemIconType,int labType,int valueType,boolean isVisible){
		this.id=id;
		this.itemLab=itemLab;
		this.itemValue=itemValue;
		this.itemIconType=itemIconType;
		this.labType=labType;
		this.valueType=valueType;
		this.isVisible=isVisible;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getItemLab() {
		return itemLab;
	}

	public void setItemLab(String itemLab) {
		this.itemLab = itemLab;
	}

	public String getItemValue() {
		// Null and empty both come back as "", so callers never get null here; the stored field
		// itself is left unchanged.
		if(itemValue==null || itemValue.equals("")){
			return "";
		}
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public int getItemIconType() {
		return itemIconType;
	}

	public void setItemIconType(int itemIconType) {
		this.itemIconType = itemIconType;
	}

	public int getLabType() {
		return labType;
	}

	public void setLabType(int labType) {
		this.labType = labType;
	}

	public int getValueType() {
		return valueType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * Returns a new item with the same id, texts, type codes and visibility. isClick is not
	 * copied, so the copy's flag is false even when this item's is true.
	 */
	public AddContactItem createItem() {
		AddContactItem item = new AddContactItem();
		item.id = this.id;
		item.itemLab = this.itemLab;
		item.itemValue = this.itemValue;
		item.itemIconType = this.itemIconType;
		item.labType = this.labType;
		item.valueType = this.valueType;
		item.isVisible = this.isVisible;

		return item;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

}
