/*
 * Holds one address-group row as a mutable bean whose constructor presets three defaults, leaving
 * the other fields at null or 0 until a setter runs. The ids are strings, while the internal id
 * and both time stamps are plain longs.
 */
package com.huaban.entity;

public class TlmgroupInfo {
	
	/**
	 * fgroupserverid starts as the string "-1" rather than null, so callers can read it without a
	 * null check; grouporder gets no default and stays null.
	 */
	public TlmgroupInfo(){
		fgroupserverid = "-1";
		// Status 0 is the normal state in the statusflag field's comment; -1 and 3 are the other
		// codes that comment lists.
		statusflag=0;
		iscounted=false;
	}

	public void setOainternalid(long oainternalid) {
		this.oainternalid = oainternalid;
	}
	public String getOrgserverid() {
		return orgserverid;
	}
	public void setOrgserverid(String orgserverid) {
		this.orgserverid = orgserverid;
	}
	public String getFgroupserverid() {
		return fgroupserverid;
	}
	public void setFgroupserverid(String fgroupserverid) {
		this.fgroupserverid = fgroupserverid;
	}
	public String getGroupserverid() {
		return groupserverid;
	}
	public void setGroupserverid(String groupserverid) {
		this.groupserverid = groupserverid;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public Integer getStatusflag() {
		return statusflag;
	}
	public void setStatusflag(Integer statusflag) {
		this.statusflag = statusflag;
	}
	public Integer getGrouporder() {
		return grouporder;
	}
	public void setGrouporder(Integer grouporder) {
		this.grouporder = grouporder;
	}
public long getLastupdatedatetime() {
	return lastupdatedatetime;
}
public void setLastupdatedatetime(long lastupdatedatetime) {
	this.lastupdatedatetime = lastupdatedatetime;
}
public long getDelcontacttime() {
	return delcontacttime;
}
public void setDelcontacttime(long delcontacttime) {
	this.delcontacttime = delcontacttime;
}
public boolean isIscounted() {
	return iscounted;
}
public void setIscounted(boolean iscounted) {
	this.iscounted = iscounted;
}
	private long oainternalid;				//地址组ID
	private String orgserverid;
	private String fgroupserverid;			//服务器fid
	private String groupserverid;			//地址组serverid
	private String groupname;				//地址组名称
	private Integer statusflag;				//地址状态 默认为nomal	 	0 	0 正常 ；-1-删除；3-线上添加
	private Integer grouporder;				//地址顺序 无默认
	/**
	 * Both time stamps are primitive longs, so an unset value reads as 0, not null.
	 */
	private long lastupdatedatetime;	//最后更新日期 时间搓
	private long delcontacttime;	//删除联系人时间搓
	/**
	 * Its accessors are isIscounted and setIscounted; new objects start as not counted.
	 */
	private boolean iscounted;				//是否统计 默认不统计
}
