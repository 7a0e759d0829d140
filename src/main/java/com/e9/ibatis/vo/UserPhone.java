/*
 * A user's phone entry whose class and fields carry bean-conversion annotations pointing at the
 * Phone bean; each field's attr matches its own name except phoneExtension, which is tagged
 * phoneExt. Besides plain accessors, toString lists every public get method's value by reflection,
 * and equals and hashCode both depend on id alone, so two entries with the same id count as the
 * same phone whatever their numbers or flags.
 */
package com.e9.ibatis.vo;

import com.e9.common.bean.Phone;
import com.e9.util.beanconvert.annotation.BeanConvertClazz;
import com.e9.util.beanconvert.annotation.BeanConvertField;

@BeanConvertClazz(Phone.class)
public class UserPhone{
    @BeanConvertField(attr = "id")
    private long id;

    @BeanConvertField(attr = "userID")
    private long userID;

    @BeanConvertField(attr = "phoneType")
    private String phoneType;

    @BeanConvertField(attr = "countryType")
    private String countryType;

    @BeanConvertField(attr = "areaCode")
    private String areaCode;

    @BeanConvertField(attr = "phoneNo")
    private String phoneNo;

    /**
     * Unlike every other field here, the attr name differs from the field name.
     */
    @BeanConvertField(attr = "phoneExt")
    private String phoneExtension;

    @BeanConvertField(attr = "showNo")
    private String showNo;

    @BeanConvertField(attr = "acallRouting")
    private int acallRouting;

    @BeanConvertField(attr = "bcallRouting")
    private int bcallRouting;

    @BeanConvertField(attr = "binding")
    private String binding;

    @BeanConvertField(attr = "validation")
    private String validation;

    @BeanConvertField(attr = "orgID")
    private long orgID;

    @BeanConvertField(attr = "isHardSeatPhone")
    private String isHardSeatPhone;//是否为硬终端
    
    @BeanConvertField(attr = "isAnswerPhone")
    private String isAnswerPhone;//是否为答复座席即时消息话机分机号
    
    @BeanConvertField(attr = "isReceiveSms")
    private String isReceiveSms;//是否接收短信

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getCountryType() {
        return countryType;
    }

    public void setCountryType(String countryType) {
        this.countryType = countryType;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPhoneExtension() {
        return phoneExtension;
    }

    public void setPhoneExtension(String phoneExtension) {
        this.phoneExtension = phoneExtension;
    }

    public String getShowNo() {
        return showNo;
    }

    public void setShowNo(String showNo) {
        this.showNo = showNo;
    }

    public int getAcallRouting() {
        return acallRouting;
    }

    public void setAcallRouting(int acallRouting) {
        this.acallRouting = acallRouting;
    }

    public int getBcallRouting() {
        return bcallRouting;
    }

    public void setBcallRouting(int bcallRouting) {
        this.bcallRouting = bcallRouting;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public long getOrgID()
    {
        return orgID;
    }

    public void setOrgID(long orgID)
    {
        this.orgID = orgID;
    }

    public String getIsHardSeatPhone() {
		return isHardSeatPhone;
	}

	public void setIsHardSeatPhone(String isHardSeatPhone) {
		this.isHardSeatPhone = isHardSeatPhone;
	}

	public String getIsAnswerPhone() {
		return isAnswerPhone;
	}

	public void setIsAnswerPhone(String isAnswerPhone) {
		this.isAnswerPhone = isAnswerPhone;
	}

	public String getIsReceiveSms() {
		return isReceiveSms;
	}

	public void setIsReceiveSms(String isReceiveSms) {
		this.isReceiveSms = isReceiveSms;
	}

	@Override
	public String toString()
	{
		StringBuffer strBuf = new StringBuffer();
		// Object.toString appends the class name, '@' and hashCode() in hex; since hashCode is
		// overridden, that part comes from id, e.g. id 5 gives hash 36 and "UserPhone@24" after
		// the package name.
		strBuf.append(super.toString());
		strBuf.append(":{\n");
		// getMethods returns public methods including inherited ones, and the JDK fixes no order
		// for them, so properties may print in any order.
		java.lang.reflect.Method methods[] = this.getClass().getMethods();

		for (java.lang.reflect.Method method : methods)
		{
			// Keeps only names starting with "get", dropping getClass so the class object is not
			// printed as a property.
			if (!method.getName().startsWith("get") || method.getName().equals("getClass"))
			{
				continue;
			}

			// Strips the "get" prefix, e.g. getPhoneNo becomes PhoneNo.
			String propertyName = method.getName().substring(3);
			strBuf.append(" ");
			strBuf.append(propertyName);
			strBuf.append(" = [");

			try
			{
				// Invoked with no arguments; if the call throws, the literal text null is written
				// instead.
				Object rtObj = method.invoke(this);
				strBuf.append(rtObj);
			}
			catch (Exception e)
			{
				strBuf.append("null");
			}

			strBuf.append("]\n");
		}

		strBuf.append("}");
		return strBuf.toString();
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XOR of its high and low halves; for id 5 the result
		// is 31 * 1 + 5 = 36.
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means an instance of a subclass never equals a UserPhone.
		if (getClass() != obj.getClass())
			return false;
		UserPhone other = (UserPhone) obj;
		// Only id is compared, matching hashCode, so equal objects always share a hash code.
		if (id != other.id)
			return false;
		return true;
	}
}
