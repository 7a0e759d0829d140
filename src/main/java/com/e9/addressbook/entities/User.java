/*
 * A person who also carries an integer id, account, password, status, a deleted flag and a
 * modification time, all in nullable wrapper or reference types. toString builds a multi-line dump
 * that lists non-null fields, this class's own first and then the inherited ones, and prints a
 * fixed mask in place of the password.
 */
package com.e9.addressbook.entities;

import com.e9.addressbook.constants.E9ABUserStatus;

import java.util.Date;

public class User extends Person {
	/**
	 * Each class in the serializable hierarchy carries its own serial version; this one governs
	 * compatibility of the User part of the stream.
	 */
	private static final long serialVersionUID = -8789252852812043238L;

	/**
	 * Integer rather than int, so an object with no id yet holds null and toString leaves the id
	 * line out.
	 */
	private Integer id;
	private String account;
	private String password;
	private E9ABUserStatus status;
	/**
	 * The Boolean wrapper has three states: true, false, or null when never set; unboxing a null
	 * getDeleted() result into boolean throws NullPointerException.
	 */
	private Boolean deleted;
	/**
	 * Like birthday, the setter keeps the given Date instance rather than a copy.
	 */
	private Date modifyTimestamp;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * Returns the stored string unchanged; only toString masks it.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public E9ABUserStatus getStatus() {
		return status;
	}

	public void setStatus(E9ABUserStatus status) {
		this.status = status;
	}

	public Boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public Date getModifyTimestamp() {
		return modifyTimestamp;
	}

	public void setModifyTimestamp(Date modifyTimestamp) {
		this.modifyTimestamp = modifyTimestamp;
	}

	@Override
	public String toString() {
		// Appends one "field=value, " line per non-null field. For id 5 and account "ann" with
		// other scalars null, the output starts "User [\nid=5, \naccount=ann, \n" and continues
		// with the set lines.
		StringBuilder builder = new StringBuilder();
		builder.append("User [\n");
		if (id != null)
			builder.append("id=").append(id).append(", \n");
		if (account != null)
			builder.append("account=").append(account).append(", \n");
		// The fixed mask replaces the value, so neither the password nor its length appears in the
		// output.
		if (password != null)
			builder.append("password=").append("******").append(", \n");
		if (status != null)
			builder.append("status=").append(status).append(", \n");
		if (deleted != null)
			builder.append("deleted=").append(deleted).append(", \n");
		if (modifyTimestamp != null)
			builder.append("modifyTimestamp=").append(modifyTimestamp).append(", \n");
		if (givenName != null)
			builder.append("givenName=").append(givenName).append(", \n");
		if (surname != null)
			builder.append("surname=").append(surname).append(", \n");
		if (name != null)
			builder.append("name=").append(name).append(", \n");
		if (jobTitle != null)
			builder.append("jobTitle=").append(jobTitle).append(", \n");
		if (department != null)
			builder.append("department=").append(department).append(", \n");
		if (organization != null)
			builder.append("organization=").append(organization).append(", \n");
		if (officePostalAddress != null)
			builder.append("officePostalAddress=").append(officePostalAddress).append(", \n");
		if (officeCity != null)
			builder.append("officeCity=").append(officeCity).append(", \n");
		if (officeProvince != null)
			builder.append("officeProvince=").append(officeProvince).append(", \n");
		if (officePostalCode != null)
			builder.append("officePostalCode=").append(officePostalCode).append(", \n");
		if (officeCountry != null)
			builder.append("officeCountry=").append(officeCountry).append(", \n");
		if (nickName != null)
			builder.append("nickName=").append(nickName).append(", \n");
		if (homePostalAddress != null)
			builder.append("homePostalAddress=").append(homePostalAddress).append(", \n");
		if (homeCity != null)
			builder.append("homeCity=").append(homeCity).append(", \n");
		if (homeProvince != null)
			builder.append("homeProvince=").append(homeProvince).append(", \n");
		if (homePostalCode != null)
			builder.append("homePostalCode=").append(homePostalCode).append(", \n");
		if (homeCountry != null)
			builder.append("homeCountry=").append(homeCountry).append(", \n");
		// Date is appended through its own toString, which formats the instant in the JVM's
		// default time zone.
		if (birthday != null)
			builder.append("birthday=").append(birthday).append(", \n");
		if (birthdayType != null)
			builder.append("birthdayType=").append(birthdayType).append(", \n");
		if (personalPage != null)
			builder.append("personalPage=").append(personalPage).append(", \n");
		if (organizationalPage != null)
			builder.append("organizationalPage=").append(organizationalPage).append(", \n");
		if (officeRoom != null)
			builder.append("officeRoom=").append(officeRoom).append(", \n");
		if (gender != null)
			builder.append("gender=").append(gender).append(", \n");
		if (jobRole != null)
			builder.append("jobRole=").append(jobRole).append(", \n");
		if (organizationInitials != null)
			builder.append("organizationInitials=").append(organizationInitials).append(", \n");
		if (industryCode != null)
			builder.append("industryCode=").append(industryCode).append(", \n");
		// The set fields are final and initialised in Person, so these checks always pass and
		// every set is printed, an empty one as []; contents appear in the set's iteration order.
		if (mailSet != null)
			builder.append("mailSet=").append(mailSet).append(", \n");
		if (additionalMailSet != null)
			builder.append("additionalMailSet=").append(additionalMailSet).append(", \n");
		if (officePhoneSet != null)
			builder.append("officePhoneSet=").append(officePhoneSet).append(", \n");
		if (homePhoneSet != null)
			builder.append("homePhoneSet=").append(homePhoneSet).append(", \n");
		if (faxSet != null)
			builder.append("faxSet=").append(faxSet).append(", \n");
		if (pagerSet != null)
			builder.append("pagerSet=").append(pagerSet).append(", \n");
		if (mobileSet != null)
			builder.append("mobileSet=").append(mobileSet).append(", \n");
		if (additionalPhoneSet != null)
			builder.append("additionalPhoneSet=").append(additionalPhoneSet).append(", \n");
		if (huabanPhoneSet != null)
			builder.append("huabanPhoneSet=").append(huabanPhoneSet).append(", \n");
		// huabanExchangerSet is printed before huabanExtensionSet, the reverse of their
		// declaration order in Person.
		if (huabanExchangerSet != null)
			builder.append("huabanExchangerSet=").append(huabanExchangerSet).append(", \n");
		if (huabanExtensionSet != null)
			builder.append("huabanExtensionSet=").append(huabanExtensionSet).append(", \n");
		if (qqSet != null)
			builder.append("qqSet=").append(qqSet).append(", \n");
		if (msnSet != null)
			builder.append("msnSet=").append(msnSet).append(", \n");
		if (skypeSet != null)
			builder.append("skypeSet=").append(skypeSet).append(", \n");
		// The last entry has no trailing separator, so the output ends as "fetionSet=[]\n]" when
		// that set is empty.
		if (fetionSet != null)
			builder.append("fetionSet=").append(fetionSet);
		builder.append("\n]");
		return builder.toString();
	}

}
