/*
 * Base for messages that carry one person's contact card as TLV fields. Data enters either from a
 * Person entity through setByPerson or from the wire one field at a time through
 * deserializePersonalField. It leaves either through serializeBody or through setToPerson. Phones,
 * mails and IM accounts are held as typed entries in three lists, and the single-digit type codes
 * written by setByPerson are the ones setToPerson reads back, so the two methods must change
 * together. Nothing here clears the lists, so each fill appends to what is already there.
 */
package com.e9.addressbook.protocols;

import com.e9.addressbook.constants.CalendarType;
import com.e9.addressbook.constants.Gender;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Person;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.thirdparty.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 电话簿消息序列化、反序列化支持类
 */
public abstract class PersonTlvFieldsSupport extends E9ABMessage {

	private static final long serialVersionUID = -2632469048148847097L;
	// 姓名
	protected String name;
	// 性别
	protected Gender gender;
	// 职务
	protected String jobTitle;
	// 职称
	protected String jobRole;
	// 生日历法
	protected CalendarType birthdayType;
	// 生日
	protected Date birthday;
	// 家庭住址
	protected String homeAddress;
	// 家庭住址邮编
	protected String homeZipcode;
	// 公司名称
	protected String company;
	// 行业
	protected String trade;
	// 公司地址
	protected String comAddress;
	// 公司地址邮编
	protected String comZipcode;
	// 部门名称
	protected String department;
	// 公司缩写
	protected String comAbbreviation;
	// 个人主页
	protected String site;
	// 电话列表
	protected final List<Phone> phoneList = new ArrayList<Phone>();
	// 邮箱地址列表
	protected final List<Mail> mailList = new ArrayList<Mail>();
	// 即时消息列表
	protected final List<Im> imList = new ArrayList<Im>();

	/**
	 * 构造函数
	 */
	public PersonTlvFieldsSupport(int commandId) {
		// Passes the command id straight to the parent constructor. All fields start null and the
		// three lists start empty.
		super(commandId);
	}

	/**
	 * 构造函数
	 */
	public PersonTlvFieldsSupport(MessageHeader header) {
		// Takes an already parsed header. The body fields stay empty until
		// deserializePersonalField is fed the TLV fields.
		super(header);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getJobRole() {
		return jobRole;
	}

	public void setJobRole(String jobRole) {
		this.jobRole = jobRole;
	}

	public CalendarType getBirthdayType() {
		return birthdayType;
	}

	public void setBirthdayType(CalendarType birthdayType) {
		this.birthdayType = birthdayType;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public String getHomeZipcode() {
		return homeZipcode;
	}

	public void setHomeZipcode(String homeZipcode) {
		this.homeZipcode = homeZipcode;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public String getComAddress() {
		return comAddress;
	}

	public void setComAddress(String comAddress) {
		this.comAddress = comAddress;
	}

	public String getComZipcode() {
		return comZipcode;
	}

	public void setComZipcode(String comZipcode) {
		this.comZipcode = comZipcode;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getComAbbreviation() {
		return comAbbreviation;
	}

	public void setComAbbreviation(String comAbbreviation) {
		this.comAbbreviation = comAbbreviation;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public List<Phone> getPhoneList() {
		// Returns the live list, not a copy, so entries a caller adds are written by serializeBody
		// and read by setToPerson.
		return phoneList;
	}

	public List<Mail> getMailList() {
		return mailList;
	}

	public List<Im> getImList() {
		return imList;
	}

	/**
	 * setByPerson uses this for every phone category. The type code is stored as a string and must
	 * match a branch in setToPerson, or the entry is dropped on the way back.
	 */
	protected static void addPhone(List<Phone> phoneList, String phoneType, String phoneString) {
		Phone phone = new Phone();
		phone.setType(phoneType);
		phone.setByPhoneString(phoneString);
		phoneList.add(phone);
	}

	/**
	 * Works the same way as addPhone: the address is stored as given, and only the type code
	 * decides which set setToPerson puts it in.
	 */
	protected static void addMail(List<Mail> mailList, String mailType, String mailAddress) {
		Mail mail = new Mail();
		mail.setType(mailType);
		mail.setMailAddress(mailAddress);
		mailList.add(mail);
	}

	protected static void addIm(List<Im> imList, String imType, String imAccount) {
		Im im = new Im();
		im.setType(imType);
		im.setImAccount(imAccount);
		imList.add(im);
	}

	protected void setByPerson(Person person) {
		// A null person leaves every field and list unchanged.
		if (null == person) {
			return;
		}

		// Scalar fields are overwritten, including with null when the person has no value.
		this.name = person.getName();
		this.gender = person.getGender();
		this.jobTitle = person.getJobTitle();
		this.jobRole = person.getJobRole();
		this.birthdayType = person.getBirthdayType();
		this.birthday = person.getBirthday();
		this.homeAddress = person.getHomePostalAddress();
		this.homeZipcode = person.getHomePostalCode();
		this.company = person.getOrganization();
		this.trade = person.getIndustryCode();
		this.comAddress = person.getOfficePostalAddress();
		this.comZipcode = person.getOfficePostalCode();
		this.department = person.getDepartment();
		this.comAbbreviation = person.getOrganizationInitials();

		// Each phone category gets its own code, from 0 for mobile up to 7 for the last Huaban
		// set. setToPerson tests the same codes, so a mobile number copied in and back out returns
		// to the mobile set. Entries are appended, so calling this twice duplicates them.
		for (String phoneString : person.getMobileSet()) {
			addPhone(phoneList, "0", phoneString);
		}
		for (String phoneString : person.getOfficePhoneSet()) {
			addPhone(phoneList, "1", phoneString);
		}
		for (String phoneString : person.getHomePhoneSet()) {
			addPhone(phoneList, "2", phoneString);
		}
		for (String phoneString : person.getAdditionalPhoneSet()) {
			addPhone(phoneList, "3", phoneString);
		}
		for (String phoneString : person.getFaxSet()) {
			addPhone(phoneList, "4", phoneString);
		}
		for (String phoneString : person.getHuabanPhoneSet()) {
			addPhone(phoneList, "5", phoneString);
		}
		for (String phoneString : person.getHuabanExtensionSet()) {
			addPhone(phoneList, "6", phoneString);
		}
		for (String phoneString : person.getHuabanExchangerSet()) {
			addPhone(phoneList, "7", phoneString);
		}

		// Mail codes are 0 for the main set and 1 for the additional set.
		for (String mailAddress : person.getMailSet()) {
			addMail(mailList, "0", mailAddress);
		}
		for (String mailAddress : person.getAdditionalMailSet()) {
			addMail(mailList, "1", mailAddress);
		}

		// IM codes run from 0 to 3 in the order QQ, MSN, Skype, Fetion.
		for (String imAccount : person.getQqSet()) {
			addIm(imList, "0", imAccount);
		}
		for (String imAccount : person.getMsnSet()) {
			addIm(imList, "1", imAccount);
		}
		for (String imAccount : person.getSkypeSet()) {
			addIm(imList, "2", imAccount);
		}
		for (String imAccount : person.getFetionSet()) {
			addIm(imList, "3", imAccount);
		}

		this.site = person.getPersonalPage();
	}

	protected void setToPerson(Person person) {
		// A null person is ignored.
		if (null == person) {
			return;
		}
		// Scalar values overwrite the person's values, including with null.
		person.setBirthday(this.birthday);
		person.setBirthdayType(this.birthdayType);
		person.setDepartment(this.department);
		person.setGender(this.gender);
		person.setHomePostalAddress(this.homeAddress);
		person.setHomePostalCode(this.homeZipcode);
		person.setIndustryCode(this.trade);
		person.setJobRole(this.jobRole);
		person.setJobTitle(this.jobTitle);
		person.setName(this.name);
		person.setOfficePostalAddress(this.comAddress);
		person.setOfficePostalCode(this.comZipcode);
		person.setOrganization(this.company);
		person.setOrganizationInitials(this.comAbbreviation);

		for (Phone phone : this.phoneList) {
			// The phone is rendered back to a single string. An empty or null result is skipped,
			// so blank entries never reach the person's sets.
			String phoneString = phone.toPhoneString();
			if (StringUtils.isEmpty(phoneString)) {
				continue;
			}
			// A type code outside 0 to 7 falls through every branch, and the entry is dropped
			// without error.
			if ("0".equals(phone.getType())) {
				// Values are added to the person's existing sets, so earlier contents stay.
				person.getMobileSet().add(phoneString);
			} else if ("1".equals(phone.getType())) {
				person.getOfficePhoneSet().add(phoneString);
			} else if ("2".equals(phone.getType())) {
				person.getHomePhoneSet().add(phoneString);
			} else if ("3".equals(phone.getType())) {
				person.getAdditionalPhoneSet().add(phoneString);
			} else if ("4".equals(phone.getType())) {
				person.getFaxSet().add(phoneString);
			} else if ("5".equals(phone.getType())) {
				person.getHuabanPhoneSet().add(phoneString);
			} else if ("6".equals(phone.getType())) {
				person.getHuabanExtensionSet().add(phoneString);
			} else if ("7".equals(phone.getType())) {
				person.getHuabanExchangerSet().add(phoneString);
			}
		}

		for (Mail mail : this.mailList) {
			// Empty or null addresses are skipped before the type is checked. Codes other than 0
			// and 1 are dropped.
			if (StringUtils.isEmpty(mail.getMailAddress())) {
				continue;
			}
			if ("0".equals(mail.getType())) {
				person.getMailSet().add(mail.getMailAddress());
			} else if ("1".equals(mail.getType())) {
				person.getAdditionalMailSet().add(mail.getMailAddress());
			}
		}

		for (Im im : this.imList) {
			// Empty accounts are skipped. Codes other than 0 to 3 are dropped.
			if (StringUtils.isEmpty(im.getImAccount())) {
				continue;
			}
			if ("0".equals(im.getType())) {
				person.getQqSet().add(im.getImAccount());
			} else if ("1".equals(im.getType())) {
				person.getMsnSet().add(im.getImAccount());
			} else if ("2".equals(im.getType())) {
				person.getSkypeSet().add(im.getImAccount());
			} else if ("3".equals(im.getType())) {
				person.getFetionSet().add(im.getImAccount());
			}
		}

		person.setPersonalPage(this.site);
	}

	/**
	 * Writes the fields in a fixed order: the scalar fields first, then one TLV field per phone,
	 * mail and IM entry in list order, then the site. Gender and calendar type are turned into
	 * single bytes, and the birthday into a fixed-length date string. Each variable-length string
	 * is given its own maximum length from LengthEnum.
	 */
	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		// 名称
		TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.NAME, this.name, LengthEnum.VLEN_NAME_MAX.getLength());
		// 性别
		TlvFieldSerializationUtils.serializeByte(out, TagEnum.GENDER, getGenderByte(this.gender));
		// 职务
		TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.JOB_TITLE, this.jobTitle, LengthEnum.VLEN_JOB_TITLE_MAX.getLength());
		// 职称
		TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.JOB_ROLE, this.jobRole, LengthEnum.VLEN_JOB_ROLE_MAX.getLength());
		// 生日历法
		TlvFieldSerializationUtils.serializeByte(out, TagEnum.BIRTHDAY_TYPE, getCalendarTypeByte(this.birthdayType));
		// 生日
		TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.BIRTHDAY, getDateString(this.birthday), LengthEnum.VLEN_DATE_STRING.getLength());
		// 住址
		TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.HOME_ADDRESS, this.homeAddress, LengthEnum.VLEN_HOME_ADDRESS_MAX.getLength());
		// 住址邮编
		TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.HOME_ZIPCODE, this.homeZipcode, LengthEnum.VLEN_HOME_ZIPCODE_MAX.getLength());
		// 公司名称
		TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.COMPANY, this.company, LengthEnum.VLEN_COMPANY_MAX.getLength());
		// 行业
		TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.TRADE, this.trade, LengthEnum.VLEN_TRADE_MAX.getLength());
		// 公司地址
		TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.COM_ADDRESS, this.comAddress, LengthEnum.VLEN_COM_ADDRESS_MAX.getLength());
		// 公司邮编
		TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.COM_ZIPCODE, this.comZipcode, LengthEnum.VLEN_COM_ZIPCODE_MAX.getLength());
		// 部门名称
		TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.DEPARTMENT, this.department, LengthEnum.VLEN_DEPARTMENT_MAX.getLength());
		// 公司缩写
		TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.COM_ABBREVIATION, this.comAbbreviation, LengthEnum.VLEN_COM_ABBREVIATION_MAX.getLength());
		// 电话列表
		for (Phone phone : this.phoneList) {
			// Each list entry becomes a separate field, so a message may hold repeated PHONE, MAIL
			// or IM tags. deserializePersonalField appends one entry for each such field.
			Phone.serializePhone(out, phone);
		}
		// 邮箱列表
		for (Mail mail : this.mailList) {
			Mail.serializeMail(out, mail);
		}
		// IM列表
		for (Im im : this.imList) {
			Im.serializeIm(out, im);
		}
		// 个人主页
		TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.SITE, this.site, LengthEnum.VLEN_SITE_MAX.getLength());
	}

	/**
	 * 处理个人资料的TLV域
	 */
	public void deserializePersonalField(TlvField<byte[]> tlvField) throws Exception {
		// This is called once per TLV field. A repeated scalar tag overwrites the earlier value,
		// while each PHONE, MAIL or IM field appends one entry. Tags not matched here leave the
		// message unchanged, and a null field is ignored.
		if (null == tlvField) {
			return;
		}
		// Dispatch is by tag, so fields may arrive in any order, and the order of these branches
		// need not match serializeBody.
		if (TagEnum.NAME.equals(tlvField.getTag())) {
			this.name = TlvFieldSerializationUtils.deserializeString(tlvField);
		} else if (TagEnum.GENDER.equals(tlvField.getTag())) {
			TlvFieldSerializationUtils.deserializeByte(tlvField);
			// The byte is mapped back to a Gender through getGender, the counterpart of
			// getGenderByte used when writing.
			this.gender = getGender(TlvFieldSerializationUtils.deserializeByte(tlvField));
		} else if (TagEnum.JOB_TITLE.equals(tlvField.getTag())) {
			this.jobTitle = TlvFieldSerializationUtils.deserializeString(tlvField);
		} else if (TagEnum.JOB_ROLE.equals(tlvField.getTag())) {
			this.jobRole = TlvFieldSerializationUtils.deserializeString(tlvField);
		} else if (TagEnum.BIRTHDAY_TYPE.equals(tlvField.getTag())) {
			// getCalendarType maps the byte back, mirroring getCalendarTypeByte in serializeBody.
			this.birthdayType = getCalendarType(TlvFieldSerializationUtils.deserializeByte(tlvField));
		} else if (TagEnum.BIRTHDAY.equals(tlvField.getTag())) {
			// The birthday travels as a string and is parsed back with getDate, the counterpart of
			// getDateString used in serializeBody.
			this.birthday = getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
		} else if (TagEnum.HOME_ADDRESS.equals(tlvField.getTag())) {
			this.homeAddress = TlvFieldSerializationUtils.deserializeString(tlvField);
		} else if (TagEnum.HOME_ZIPCODE.equals(tlvField.getTag())) {
			this.homeZipcode = TlvFieldSerializationUtils.deserializeString(tlvField);
		} else if (TagEnum.TRADE.equals(tlvField.getTag())) {
			this.trade = TlvFieldSerializationUtils.deserializeString(tlvField);
		} else if (TagEnum.COM_ADDRESS.equals(tlvField.getTag())) {
			this.comAddress = TlvFieldSerializationUtils.deserializeString(tlvField);
		} else if (TagEnum.COM_ZIPCODE.equals(tlvField.getTag())) {
			this.comZipcode = TlvFieldSerializationUtils.deserializeString(tlvField);
		} else if (TagEnum.SITE.equals(tlvField.getTag())) {
			this.site = TlvFieldSerializationUtils.deserializeString(tlvField);
		} else if (TagEnum.COMPANY.equals(tlvField.getTag())) {
			this.company = TlvFieldSerializationUtils.deserializeString(tlvField);
		} else if (TagEnum.DEPARTMENT.equals(tlvField.getTag())) {
			this.department = TlvFieldSerializationUtils.deserializeString(tlvField);
		} else if (TagEnum.COM_ABBREVIATION.equals(tlvField.getTag())) {
			this.comAbbreviation = TlvFieldSerializationUtils.deserializeString(tlvField);
		} else if (TagEnum.PHONE.equals(tlvField.getTag())) {
			// A null result is not added, so a PHONE field that yields no phone leaves the list as
			// it was. MAIL and IM fields below follow the same rule.
			Phone phone = Phone.deserializePhone(tlvField);
			if (null != phone) {
				this.phoneList.add(phone);
			}
		} else if (TagEnum.MAIL.equals(tlvField.getTag())) {
			Mail mail = Mail.deserializeMail(tlvField);
			if (null != mail) {
				this.mailList.add(mail);
			}
		} else if (TagEnum.IM.equals(tlvField.getTag())) {
			Im im = Im.deserializeIm(tlvField);
			if (null != im) {
				this.imList.add(im);
			}
		}
	}
}
