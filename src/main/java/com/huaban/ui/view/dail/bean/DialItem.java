/*
 * Holds one call record: its id, number, call type, time, duration and state, plus preformatted
 * date and duration text for display. The raw and formatted values are set separately, and nothing
 * keeps them in step. DialBean groups these records and filters them by getType. DialItem does not
 * override equals, so DialBean removes records by identity.
 */
package com.huaban.ui.view.dail.bean;

/**
 * 类描述： 历史拔打电话记录的数据对象
 */

public class DialItem {

	/** 
	 * 拔打Id
	 * */
	private long dialId;
	/** 
	 * 拔打电话
	 * */
	private String phone;
	/** 
	 * 通话类型
	 * */
	private int type;
	/** 
	 * 拔打时间
	 * */
	private long date;
	/** 
	 * 格式化时间，用于显示
	 * */
	private CharSequence dateStr;
	/** 
	 * 拔打时长
	 * */
	private long duratation;
	/** 
	 * 格式化时长，用于显示
	 * */
	private CharSequence duratationStr;
	/** 
	 * 拔打状态
	 * */
	private int state;
	
	
	
	public long getDialId() {
		return dialId;
	}
	public void setDialId(long dialId) {
		this.dialId = dialId;
	}
	public void setDateStr(CharSequence dateStr) {
		this.dateStr = dateStr;
	}
	public CharSequence getDateStr() {
		return dateStr;
	}
	public CharSequence getDuratationStr() {
		return duratationStr;
	}
	public void setDuratationStr(CharSequence duratationStr) {
		this.duratationStr = duratationStr;
	}
	/**
	 * Takes both the raw values and their display text, so the caller must format dateStr and
	 * duratationStr to match date and duratation.
	 */
	public DialItem(long dialId, String phone, int type, long date, CharSequence dateStr, long duratation,
			CharSequence duratationStr, int state) {
		this.dialId = dialId;
		this.phone = phone;
		this.type = type;
		this.date = date;
		this.dateStr = dateStr;
		this.duratation = duratation;
		this.duratationStr = duratationStr;
		this.state = state;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public DialItem()
	{
		
	}
	/**
	 * 
	 * @return 电话号码
	 */
	public String getPhone() {
		return phone;
	}
	/**
	 * 
	 * @param phone 电话号码
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * 
	 * @return 通话类型
	 */
	public int getType() {
		return type;
	}
	/**
	 * 
	 * @param type 通话类型
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * 
	 * @return 拔打时间
	 */
	public long getDialTimer() {
		// Returns the date field, which is the time of the call.
		return date;
	}
	/**
	 * 
	 * @param dialTimer 拔打时间
	 */
	public void setDialTimer(long dialTimer) {
		this.date = dialTimer;
	}
	/**
	 * 
	 * @return 通话时长
	 */
	public long getDialDate() {
		// Returns the duratation field, which is the length of the call, not a date.
		return duratation;
	}
	/**
	 * 
	 * @param dialDate 通话时长
	 */
	public void setDialDate(long dialDate) {
		// Writes duratation only. duratationStr is not reformatted, so a new text must be set
		// separately to match.
		this.duratation = dialDate;
	}
	@Override
	public String toString() {
		return "DialItem [dialId=" + dialId + ", phone=" + phone + ", type="
				+ type + ", date=" + date + ", dateStr=" + dateStr
				+ ", duratation=" + duratation + ", duratationStr="
				+ duratationStr + ", state=" + state + "]";
	}
	
	
}
