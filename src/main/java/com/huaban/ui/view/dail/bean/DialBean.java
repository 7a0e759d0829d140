/*
 * Groups the call-history records of one phone number with its contact, call count, location text
 * and label, for display as a single row. All records are kept in dialItems, and showItems is a
 * filtered view of them, holding either every record or only those of one call type. That view is
 * rebuilt by setShowType or built lazily by getDialItems. The remove methods update both lists,
 * but the add methods update only dialItems. compareTo orders beans by dialTimes, highest first.
 */
package com.huaban.ui.view.dail.bean;

import com.huaban.ui.view.message.bean.NativeContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 底层拔打电话记录的数据组装bean
 */
public class DialBean implements Comparable<DialBean> {

	/** 
	 * 电话号码
	 * */
	private String phone;
	/** 
	 * 联系人
	 * */
	private NativeContact contact;
	/** 
	 * 联系人拔打关注的电话次数
	 * */
	private long dialTimes;
	/** 
	 * 联系人拔打关注的电话次数，用于显示
	 * */
	private CharSequence dialTimesStr;
	/** 
	 * 电话所属的归属地
	 * */
	private String phoneZone = "";
	/** 
	 * 电话标注
	 * */
	private String phoneTag = "";
	/** 
	 * 通话类型
	 * */
	private int type;
	/** 
	 * 历史拔打电话的记录
	 * */
	private ArrayList<DialItem> dialItems;
	/** 
	 * 用于显示的历史拔打记录
	 * */
	private ArrayList<DialItem> showItems;
	/** 
	 * 当前显示的通话类型
	 * */
	private int showType = 0;
	
	public void setDialTimesStr(CharSequence dialTimesStr) {
		this.dialTimesStr = dialTimesStr;
	}
	public CharSequence getDialTimesStr() {
		return dialTimesStr;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public NativeContact getContact() {
		return contact;
	}
	public void setContact(NativeContact contact) {
		this.contact = contact;
	}
	
	public long getDialTimes() {
		return dialTimes;
	}
	public void setDialTimes(long dialTimes) {
		this.dialTimes = dialTimes;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Returns the display list rather than all records. It is built once from the dialItems whose
	 * type equals showType (all of them when showType is 0) and then cached, so later additions do not appear until setShowType
	 * rebuilds it.
	 */
	public ArrayList<DialItem> getDialItems() {
		if (showItems == null) {
			showItems = new ArrayList<DialItem>();
			if (dialItems != null) {
				for (DialItem tempDialItem : dialItems) {
					if (showType == 0 || tempDialItem.getType() == showType) {
						showItems.add(tempDialItem);
					}
				}
			}
		}
		return showItems;
	}
	public void setDialItems(ArrayList<DialItem> dialItems) {
		this.dialItems = dialItems;
	}
	
	/**
	 * Creates dialItems on first use, so a new bean can take records without setDialItems being
	 * called first.
	 */
	public void addDialItem(DialItem pDialItem) {
		if (dialItems == null) {
			this.dialItems = new ArrayList<DialItem>();
		}
		this.dialItems.add(pDialItem);
	}
	
	/**
	 * pDialItems must not be null, because ArrayList.addAll throws NullPointerException on a null
	 * collection.
	 */
	public void addAllDialItem(List<DialItem> pDialItems) {
		if (dialItems == null) {
			this.dialItems = new ArrayList<DialItem>();
		}
		this.dialItems.addAll(pDialItems);
	}
	
	/**
	 * List.remove(Object) matches by equals, and DialItem does not override it, so only this exact
	 * instance is removed, and only its first occurrence in each list.
	 */
	public void removeDialItem(DialItem pDialItem){
		if (dialItems != null) {
			this.dialItems.remove(pDialItem);
		}
		if (showItems != null) {
			this.showItems.remove(pDialItem);
		}
	}
	
	public void removeDialItem(int index){
		// An index at or beyond the size is ignored rather than thrown. The removed record is then
		// dropped from the display list by identity.
		if (dialItems != null && dialItems.size() > index) {
			DialItem pDialItem = this.dialItems.remove(index);
			
			if (showItems != null) {
				this.showItems.remove(pDialItem);
			}
		}
		
	}
	
	public void removeDialItemByType(int pType){
		if (dialItems != null) {
			int size = dialItems.size();
			// Walks backwards so that each removal shifts only indices already visited. With types
			// [1,2,1], index 2 is removed first, then index 0.
			for (int i =size-1; i >= 0; i--) {
				if (dialItems.get(i).getType() == pType) {
					DialItem removedItem = dialItems.remove(i);
					if (showItems != null) {
						showItems.remove(removedItem);
					}
				}
			}
		} else {
			return;
		}

		// The display list is left empty but not null, so getDialItems returns it as it is instead
		// of rebuilding it.
		if (showType == pType && showItems != null) {
			showItems.clear();
		}
	}
	
	public int getShowSize(){
		// Returns 0 until the display list has been built by getDialItems or setShowType, even
		// when dialItems holds records.
		return showItems != null ? showItems.size() : 0;
	}
	public int getTotalSize(){
		return dialItems != null ? dialItems.size() : 0;
	}
	
	public void setShowType(int pShowType) {
		 this.showType = pShowType;
		 // Always replaces the display list, so records added since the last build now appear. A
		 // type of 0 means every type.
		 showItems = new ArrayList<DialItem>();
		 if (dialItems != null) {
			 if (pShowType == 0) {
				 showItems.addAll(dialItems);
			} else {
				for (DialItem tempDialItem : dialItems) {
					if (tempDialItem.getType() == pShowType) {
						this.showItems.add(tempDialItem);
					}
				}
			}
		 }
		 // type follows the first shown record. An empty view leaves type unchanged.
		 if (showItems.size() > 0) {
			type = showItems.get(0).getType();
		}
	}
	
	@Override
	public int compareTo(DialBean another) {
		// Sorts by dialTimes, highest first. 5 against 3 gives -1, 3 against 5 gives 1, equal
		// counts give 0, and a null argument gives 1, so the null goes first.
		return another != null && dialTimes >= another.getDialTimes() ? (dialTimes > another.getDialTimes() ? -1 : 0) : 1;
	}
	public String getPhoneZone() {
		return phoneZone;
	}
	public void setPhoneZone(String phoneZone) {
		this.phoneZone = phoneZone;
		// phoneTag is set only here, so phone must be set first. With phone "123" and zone "Z" the
		// tag is "123 Z", but with no phone it is "null Z".
		this.phoneTag = phone +" "+phoneZone;
	}
	public String getPhoneTag() {
		return phoneTag;
	}
	@Override
	public String toString() {
		return "DialBean [phone=" + phone + ", contact=" + contact
				+ ", dialTimes=" + dialTimes + ", dialTimesStr=" + dialTimesStr
				+ ", phoneZone=" + phoneZone + ", phoneTag=" + phoneTag
				+ ", type=" + type + ", dialItems=" + dialItems
				+ ", showItems=" + showItems + ", showType=" + showType + "]";
	}
	
}
