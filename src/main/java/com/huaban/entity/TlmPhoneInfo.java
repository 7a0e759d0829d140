/*
 * Holds one phone-number row as a plain mutable bean. Each private field has a get/set pair, and
 * nothing is validated or derived, so callers must keep the full number, the pure number, the
 * country and area codes and the extension consistent themselves. Besides the stored columns it
 * carries view-side state: a click flag, the owner's name and id, and integer type codes exposed
 * as constants.
 */
package com.huaban.entity;

public class TlmPhoneInfo {
	private static final long serialVersionUID = 1L;

	public long getOainternalid() {
		return oainternalid;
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
	public int getLmserverid() {
		return lmserverid;
	}
	public void setLmserverid(int lmserverid) {
		this.lmserverid = lmserverid;
	}

	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getCountrycode() {
		return countrycode;
	}
	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}
	public String getAreacode() {
		return areacode;
	}
	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}
	public String getPhonenumber() {
		return phonenumber;
	}
	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
	public String getExtension() {
		return extension;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public String getPhonepurenumber() {
		return phonepurenumber;
	}
	public void setPhonepurenumber(String phonepurenumber) {
		this.phonepurenumber = phonepurenumber;
	}
	public Integer getBind() {
		return bind;
	}
	public void setBind(Integer bind) {
		this.bind = bind;
	}
	public Integer getValidation() {
		return validation;
	}
	public void setValidation(Integer validation) {
		this.validation = validation;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public boolean isClick() {
		return isClick;
	}
	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
    public String getTlmName() {
		return tlmName;
	}
	public void setTlmName(String tlmName) {
		this.tlmName = tlmName;
	}
	public int getTlmid() {
		return tlmid;
	}
	public void setTlmid(int tlmid) {
		this.tlmid = tlmid;
	}
    /**
     * Codes for the type field; 0 to 2 match that field's own comment, and 3 to 5 add the account
     * kinds named in their trailing comments.
     */
    public static final int PHONE_MOBILE = 0;
    public static final int PHONE_HOME = 1;
    public static final int PHONE_OFFICE = 2;
    public static final int PHONE_HUABAN = 3;//花瓣
    public static final int PHONE_HUABAN_CHIND = 4;//花瓣子账号
    public static final int PHONE_CENTER=5;//呼叫中心
	private long oainternalid;			//phone表主键
	private String orgserverid;
	private int lmserverid;
	/**
	 * Boxed, so it is null until set; comparing it with an int constant such as PHONE_MOBILE
	 * unboxes it and throws NullPointerException while it is null.
	 */
	private Integer type;				//0: 手机号码; 1: 家庭号码; 2： 单位号码
	private String countrycode;			//国家码
	private String areacode;			//地区码
	private String phonenumber;			//完整号码，含国家码和地区码
	private String extension;			//分机号
	/**
	 * bind and validation are boxed too and start as null, not as 0, so the same null check
	 * applies before reading them as ints.
	 */
	private Integer bind;				//绑定开关 0 1
	private Integer validation;			//绑定状态 0未绑定 1已绑定
	private String phonepurenumber;		//不含任何区号和分机号的号码
	
	/**
	 * The accessors are isClick and setClick, so bean-based tools see this property as click.
	 */
	private boolean isClick=false;          //记录本条号码是否被点击
	private String tlmName;             //记录本条号码是谁的
	private int tlmid;                  //记录本条成员的id
    /**
     * Public and outside the getter/setter pairs; it starts at 0 and is read or written directly.
     */
    public int id = 0;
}
