/*
 * Holds one organisation row as a mutable bean next to a view-side selection flag. The constructor
 * only clears that flag, and every other field keeps its Java default until a setter runs.
 */
package com.huaban.entity;

// 组织信息表
public class TorgInfo {
	
	public TorgInfo(){
		isSelect=false;
	}
	public long getOainternalid() {
		return oainternalid;
	}
	public void setOainternalid(long oainternalid) {
		this.oainternalid = oainternalid;
	}
	/**
	 * orgserverid is a long here, whereas TlmgroupInfo and TlmPhoneInfo keep orgserverid as a
	 * String, so matching rows across them needs a conversion.
	 */
	public void setOrgserverid(long orgserverid) {
		this.orgserverid = orgserverid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShortname() {
		return shortname;
	}
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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
	/**
	 * The accessors are isSelect and setSelect, so bean tools see the property as select.
	 */
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public long getOrgserverid() {
		return orgserverid;
	}
	public String getGroupserverid() {
		return groupserverid;
	}
	public void setGroupserverid(String groupserverid) {
		this.groupserverid = groupserverid;
	}
	private long oainternalid;				//组织机构ID
	private long orgserverid;				//花瓣code
	private String groupserverid;            //tlmgroup内的orgserverid
	private String name;					//机构名称
	private String shortname;				//机构名称缩写
	/**
	 * A String, so the codes from its comment, such as "0" and "-1", must be compared as strings
	 * with equals, not as numbers.
	 */
	private String status;					//机构状态 默认为nomal ；0-正常；-1-删除
	private long  lastupdatedatetime;			//最后更新日期
	private long  delcontacttime;					//删除联系人时间
	private boolean isSelect;					//是否被选中   
}
