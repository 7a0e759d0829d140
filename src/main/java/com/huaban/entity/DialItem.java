/*
 * One call-log record: its own key, the key of the DialBean it belongs to, name, number, call
 * time, duration and a type code, reached only through getters and setters.
 */
package com.huaban.entity;

public class DialItem {
	private String _Id; // 数据库键值
	private String dialId; // 对DiaBean键值
	private String dialName;// 姓名
	private String phone;
	/**
	 * Stored as a long, like dialTimer; no unit conversion is done here.
	 */
	private long dialDate; // 通话时间
	private long dialTimer; // 通话时长
	private int type;

	public String getDialId() {
		return dialId;
	}

	public void setDialId(String dialId) {
		this.dialId = dialId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDialTimer() {
		return dialTimer;
	}

	public void setDialTimer(long dialTimer) {
		this.dialTimer = dialTimer;
	}

	public long getDialDate() {
		return dialDate;
	}

	public void setDialDate(long dialDate) {
		this.dialDate = dialDate;
	}

	public String get_Id() {
		return _Id;
	}

	public void set_Id(String _Id) {
		this._Id = _Id;
	}

	public String getDialName() {
		return dialName;
	}

	public void setDialName(String dialName) {
		this.dialName = dialName;
	}

}
