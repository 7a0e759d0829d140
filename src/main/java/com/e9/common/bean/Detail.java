/*
 * Encodes and decodes a user's detail record as a message body: an 8-byte user ID, then one TLV
 * per non-empty string field and an optional integer age TLV. packBody writes the fields in a
 * fixed order, and getTotalLength must add up exactly the same pieces, so a field added to one
 * needs the matching change in the other. parseBody reads the user ID and then dispatches each TLV
 * by its tag, so the order of fields on input does not matter. Strings that StringUtils.isEmpty
 * calls empty and ages of zero or below are not written.
 */
package com.e9.common.bean;

import com.e9.common.constant.CommonCode;
import com.e9.common.constant.TlvTypeCode;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 用户详细信息消息体（TLV 0x1001，详细信息集合）
 *
 * 消息体结构
 * <pre>
 * |------------------------------------------------|
 * | 名称      | 类型        | 字节 | 说明            |
 * |-----------|-------------|------|-----------------|
 * | userID    | Long        | 8    | 用户ID          |
 * |-----------|-------------|------|-----------------|
 * | 详细信息  | TLV(String) | 可选 | 名称、性别、职业等 |
 * |-----------|-------------|------|-----------------|
 * | age       | TLV(Int)    | 10   | 年龄，大于0时发送 |
 * |------------------------------------------------|
 * </pre>
 * 空字符串字段不发送；标签与长度上限见TlvTypeCode。
 */
public class Detail extends MessageBody {
	// 用户ID
	private long userID;
	// 名称
	private String name;
	// 性别
	private String sex;
	// 生日类型
	private String birthdayType;
	// 职业
	private String profession;
	// 公司
	private String company;
	// 简称
	private String abbreviation;
	// 公司地址
	private String companyAddress;
	// 公司邮编
	private String companyPostcode;
	// 所属部门
	private String departmentName;
	// 所属行业
	private String trade;
	// 出生日期
	private String birthday;
	// 居住地址
	private String houseAddress;
	// 居住地邮编
	private String housePostcode;
	// 职位
	private String position;
	// 年龄
	private int age;

	@Override
	public int getServiceID() {
		return -1;
	}

	@Override
	public boolean validate() {
		// A user ID of 0 passes and only negative IDs fail; no other field is checked.
		return userID >= 0;
	}

	/**
	 * 含6字节TLV头（tag+length），与Phone/Email/IM一致
	 */
	@Override
	public int getTotalLength() {
		// Starts from CommonCode.DETAIL_FIX_LENGTH, the same minimum that parseBody demands before
		// it reads the user ID, then adds each string's TLV size only when packString would write
		// it.
		int totalLength = CommonCode.DETAIL_FIX_LENGTH;
		totalLength += getTLVLength(name);
		totalLength += getTLVLength(sex);
		totalLength += getTLVLength(birthdayType);
		totalLength += getTLVLength(profession);
		totalLength += getTLVLength(company);
		totalLength += getTLVLength(abbreviation);
		totalLength += getTLVLength(companyAddress);
		totalLength += getTLVLength(companyPostcode);
		totalLength += getTLVLength(departmentName);
		totalLength += getTLVLength(trade);
		totalLength += getTLVLength(birthday);
		totalLength += getTLVLength(houseAddress);
		totalLength += getTLVLength(housePostcode);
		totalLength += getTLVLength(position);
		if (age > 0) {
			// The age TLV is a 2-byte tag, a 4-byte length and a 4-byte int, matching the three
			// writes in packBody: age 30 adds 10 bytes, and age 0 adds nothing.
			totalLength += 2 + 4 + 4;
		}
		// With every string empty and age 30, this returns DETAIL_FIX_LENGTH + 10 + 6.
		return totalLength + 6;
	}

	private static int getTLVLength(String value) {
		// Returns 0 for any field that packString skips, which keeps the computed length in step
		// with the bytes written.
		return StringUtils.isEmpty(value) ? 0 : StringUtils.getTLVStringLength(value);
	}

	/**
	 * Writes a 2-byte tag, a 4-byte byte count and the UTF-8 bytes, so "ab" takes 8 bytes in all.
	 * The count is of encoded bytes, not characters, so a two-character Chinese name counts 6.
	 */
	private static void packString(DataOutputStream dataOut, int tag, String value) throws IOException {
		if (!StringUtils.isEmpty(value)) {
			byte[] bytes = StringUtils.getUTF8Bytes(value);
			dataOut.writeShort(tag);
			dataOut.writeInt(bytes.length);
			dataOut.write(bytes);
		}
	}

	@Override
	public void packBody(DataOutputStream dataOut) throws IOException {
		// The user ID goes first with no tag, because parseBody reads it by position before the
		// TLV loop.
		dataOut.writeLong(userID);
		packString(dataOut, TlvTypeCode.NAME, name);
		packString(dataOut, TlvTypeCode.SEX, sex);
		packString(dataOut, TlvTypeCode.BIRTHDAY_TYPE, birthdayType);
		packString(dataOut, TlvTypeCode.PROFESSION, profession);
		packString(dataOut, TlvTypeCode.COMPANY, company);
		packString(dataOut, TlvTypeCode.ABBREVIATION, abbreviation);
		packString(dataOut, TlvTypeCode.COMPANY_ADDRESS, companyAddress);
		packString(dataOut, TlvTypeCode.COMPANY_POSTCODE, companyPostcode);
		packString(dataOut, TlvTypeCode.DEPARTMENT_NAME, departmentName);
		packString(dataOut, TlvTypeCode.TRADE, trade);
		packString(dataOut, TlvTypeCode.BIRTHDAY, birthday);
		packString(dataOut, TlvTypeCode.HOUSE_ADDRESS, houseAddress);
		packString(dataOut, TlvTypeCode.HOUSE_POSTCODE, housePostcode);
		packString(dataOut, TlvTypeCode.POSITION, position);
		// Ages of zero or below are left out, so a receiver keeps whatever age it already holds,
		// which is 0 for a new object.
		if (age > 0) {
			dataOut.writeShort(TlvTypeCode.AGE);
			dataOut.writeInt(4);
			dataOut.writeInt(age);
		}
	}

	@Override
	public void parseBody(int length, DataInputStream dataIn) throws IOException {
		// The length argument is ignored; the end of the body is found from the stream's
		// available() count instead.
		parseBody(dataIn);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		// A null stream leaves every field as it was and reports no error.
		if (null == dataIn) {
			return;
		}
		// With fewer bytes than the fixed part, the user ID cannot be read, so this fails before
		// any field is touched.
		if (dataIn.available() < CommonCode.DETAIL_FIX_LENGTH) {
			throw new IOException("Detail has wrong length");
		}
		userID = dataIn.readLong();
		// The stream must end where this body ends, since every byte still available is read as
		// further TLVs.
		while (dataIn.available() > 0) {
			int tag = dataIn.readShort();
			// ParseUtil.parseTLV gets the tag already read and the stream positioned at the rest
			// of the item.
			Object field = ParseUtil.parseTLV(tag, dataIn);
			// A null result is skipped and a tag not listed below sets nothing; a repeated tag
			// overwrites the earlier value.
			if (null != field) {
				switch (tag) {
				case TlvTypeCode.NAME:
					name = (String) field;
					break;
				case TlvTypeCode.SEX:
					sex = (String) field;
					break;
				case TlvTypeCode.BIRTHDAY_TYPE:
					birthdayType = (String) field;
					break;
				case TlvTypeCode.PROFESSION:
					profession = (String) field;
					break;
				case TlvTypeCode.COMPANY:
					company = (String) field;
					break;
				case TlvTypeCode.ABBREVIATION:
					abbreviation = (String) field;
					break;
				case TlvTypeCode.COMPANY_ADDRESS:
					companyAddress = (String) field;
					break;
				case TlvTypeCode.COMPANY_POSTCODE:
					companyPostcode = (String) field;
					break;
				case TlvTypeCode.DEPARTMENT_NAME:
					departmentName = (String) field;
					break;
				case TlvTypeCode.TRADE:
					trade = (String) field;
					break;
				case TlvTypeCode.BIRTHDAY:
					birthday = (String) field;
					break;
				case TlvTypeCode.HOUSE_ADDRESS:
					houseAddress = (String) field;
					break;
				case TlvTypeCode.HOUSE_POSTCODE:
					housePostcode = (String) field;
					break;
				case TlvTypeCode.POSITION:
					position = (String) field;
					break;
				case TlvTypeCode.AGE:
					age = (Integer) field;
					break;
				}
			}
		}
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthdayType() {
		return birthdayType;
	}

	public void setBirthdayType(String birthdayType) {
		this.birthdayType = birthdayType;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getCompanyPostcode() {
		return companyPostcode;
	}

	public void setCompanyPostcode(String companyPostcode) {
		this.companyPostcode = companyPostcode;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHouseAddress() {
		return houseAddress;
	}

	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}

	public String getHousePostcode() {
		return housePostcode;
	}

	public void setHousePostcode(String housePostcode) {
		this.housePostcode = housePostcode;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
