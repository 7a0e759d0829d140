/*
 * Holds one contact record with OA and LMS identifiers, a name in two pinyin forms, sex,
 * department, position, remark, status text, two long timestamps and a set of TlmPhoneInfo phone
 * entries. Apart from getHeadship, each accessor stores or returns its field unchanged.
 */
package com.huaban.entity;

import java.util.Set;

/**
 * LMS原始数据类
 */
public class TlmInfo {
	private long oainternalid; // OA内部ID
	private String mapuserid; // user表记录相互映射的关联字段
	private String name; // 姓名
	/**
	 * As a boxed Integer starting at 2, getSex returns 2 for a record whose sex was never set, and
	 * null only after setSex(null).
	 */
	private Integer sex = 2; // 性别
	private String departmentname; // 部门
	private String headship; // 职务
	private String remark; // 备注
	private String contantstauts;// 联系人状态
	/**
	 * Both timestamps are plain longs that read 0 until set.
	 */
	private long lastcontactdatetime; // 最后联系时间
	private long lastupdatedatetime; // 最后更新时间
	/**
	 * As a Set it keeps one entry per distinct TlmPhoneInfo by that class's equals and hashCode,
	 * and it stays null until setPhones is called.
	 */
	private Set<TlmPhoneInfo> phones; // 电话列表：set_对象
	private String namePY;
	/**
	 * This field is public, unlike namePY, so code can write it directly without setNamePinyin.
	 */
	public String namePinyin;
	private String orgserverid; // 记录了lms组织唯一码
	private String groupserverid; // 记录了lms分组唯一码

	private int lmserverid; // 本身的lms唯一码
	private boolean iscounted; // 判断是否被统计

	private static final long serialVersionUID = -7060210544600464481L;

	public long getOainternalid()
	{
		return oainternalid;
	}

	public void setOainternalid(long oainternalid)
	{
		this.oainternalid = oainternalid;
	}

	public String getMapuserid()
	{
		return mapuserid;
	}

	public void setMapuserid(String mapuserid)
	{
		this.mapuserid = mapuserid;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Integer getSex()
	{
		return sex;
	}

	public void setSex(Integer sex)
	{
		this.sex = sex;
	}

	public String getDepartmentname()
	{
		return departmentname;
	}

	public void setDepartmentname(String departmentname)
	{
		this.departmentname = departmentname;
	}

	public String getHeadship()
	{

		// A null or empty stored value comes back as the not-filled label, so this getter never
		// returns null or "". setHeadship keeps the raw value, so code that reads the field
		// directly can see something different.
		return headship == null || headship.equals("") ? "未填写" : headship;
	}

	public void setHeadship(String headship)
	{
		this.headship = headship;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getContantstauts()
	{
		return contantstauts;
	}

	public void setContantstauts(String contantstauts)
	{
		this.contantstauts = contantstauts;
	}

	public long getLastcontactdatetime()
	{
		return lastcontactdatetime;
	}

	public void setLastcontactdatetime(long lastcontactdatetime)
	{
		this.lastcontactdatetime = lastcontactdatetime;
	}

	public long getLastupdatedatetime()
	{
		return lastupdatedatetime;
	}

	public void setLastupdatedatetime(long lastupdatedatetime)
	{
		this.lastupdatedatetime = lastupdatedatetime;
	}

	public Set<TlmPhoneInfo> getPhones()
	{
		return phones;
	}

	public void setPhones(Set<TlmPhoneInfo> phones)
	{
		this.phones = phones;
	}

	public String getNamePY()
	{
		return namePY;
	}

	public void setNamePY(String namePY)
	{
		this.namePY = namePY;
	}

	public String getNamePinyin()
	{
		return namePinyin;
	}

	public void setNamePinyin(String namePinyin)
	{
		this.namePinyin = namePinyin;
	}

	/**
	 * Static accessor that returns the fixed constant declared above.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public String getOrgserverid()
	{
		return orgserverid;
	}

	public void setOrgserverid(String orgserverid)
	{
		this.orgserverid = orgserverid;
	}

	public String getGroupserverid()
	{
		return groupserverid;
	}

	public void setGroupserverid(String groupserverid)
	{
		this.groupserverid = groupserverid;
	}

	public int getLmserverid()
	{
		return lmserverid;
	}

	public void setLmserverid(int lmserverid)
	{
		this.lmserverid = lmserverid;
	}

	public boolean isIscounted()
	{
		return iscounted;
	}

	public void setIscounted(boolean iscounted)
	{
		this.iscounted = iscounted;
	}

}
