/*
 * Holds a person's contact details as plain mutable properties: single-valued text, date and enum
 * fields behind getter/setter pairs, and multi-valued entries kept in string sets. The scalar
 * fields accept null and are never validated or derived from one another. The sets are created
 * empty with the object and are reachable only through getters that return the live set, so
 * callers add or remove entries on it directly. Subclasses read the protected fields directly, as
 * User.toString does.
 */
package com.e9.addressbook.entities;

import com.e9.addressbook.constants.CalendarType;
import com.e9.addressbook.constants.Gender;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Abstract, so only subclasses are instantiated; because it is Serializable, every field type
 * here, including the enums, Date and HashSet, must stay serializable for instances to be written
 * out.
 */
public abstract class Person implements Serializable {
	/**
	 * A fixed serial version lets previously serialized instances still deserialize after
	 * recompiling; changing it, or making incompatible field changes, stops old data from being
	 * read.
	 */
	private static final long serialVersionUID = -1064320738236281044L;

	/**
	 * Scalar fields start as null and stay null until their setter runs; nothing in this class
	 * requires any of them to be set.
	 */
	protected String givenName;
	protected String surname;
	/**
	 * name is held independently of givenName and surname; no setter fills one from the others, so
	 * all three may disagree or be null.
	 */
	protected String name;
	protected String jobTitle;
	protected String department;
	protected String organization;
	protected String officePostalAddress;
	protected String officeCity;
	protected String officeProvince;
	protected String officePostalCode;
	protected String officeCountry;
	protected String nickName;
	protected String homePostalAddress;
	protected String homeCity;
	protected String homeProvince;
	protected String homePostalCode;
	protected String homeCountry;
	/**
	 * Stored by reference: setBirthday keeps the given Date instance and getBirthday returns that
	 * same instance, so later changes to it show up here.
	 */
	protected Date birthday;
	/**
	 * Set separately from birthday; nothing here checks that the two are set together or that they
	 * agree.
	 */
	protected CalendarType birthdayType;
	protected String personalPage;
	protected String organizationalPage;
	protected String officeRoom;
	/**
	 * Enum-typed, so only a Gender constant or null can be stored.
	 */
	protected Gender gender;
	protected String jobRole;
	protected String organizationInitials;
	protected String industryCode;

	/**
	 * Final and created empty with each instance, so these sets are never null and cannot be
	 * replaced; as HashSets they collapse duplicate strings into one entry and iterate in no fixed
	 * order.
	 */
	protected final Set<String> mailSet = new HashSet<String>();
	protected final Set<String> additionalMailSet = new HashSet<String>();
	protected final Set<String> officePhoneSet = new HashSet<String>();
	protected final Set<String> homePhoneSet = new HashSet<String>();
	protected final Set<String> faxSet = new HashSet<String>();
	protected final Set<String> pagerSet = new HashSet<String>();
	protected final Set<String> mobileSet = new HashSet<String>();
	protected final Set<String> additionalPhoneSet = new HashSet<String>();
	protected final Set<String> huabanPhoneSet = new HashSet<String>();
	protected final Set<String> huabanExtensionSet = new HashSet<String>();
	protected final Set<String> qqSet = new HashSet<String>();
	protected final Set<String> msnSet = new HashSet<String>();
	protected final Set<String> skypeSet = new HashSet<String>();
	protected final Set<String> fetionSet = new HashSet<String>();
	protected final Set<String> huabanExchangerSet = new HashSet<String>();

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getOfficePostalAddress() {
		return officePostalAddress;
	}

	public void setOfficePostalAddress(String officePostalAddress) {
		this.officePostalAddress = officePostalAddress;
	}

	public String getOfficeCity() {
		return officeCity;
	}

	public void setOfficeCity(String officeCity) {
		this.officeCity = officeCity;
	}

	public String getOfficeProvince() {
		return officeProvince;
	}

	public void setOfficeProvince(String officeProvince) {
		this.officeProvince = officeProvince;
	}

	public String getOfficePostalCode() {
		return officePostalCode;
	}

	public void setOfficePostalCode(String officePostalCode) {
		this.officePostalCode = officePostalCode;
	}

	public String getOfficeCountry() {
		return officeCountry;
	}

	public void setOfficeCountry(String officeCountry) {
		this.officeCountry = officeCountry;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHomePostalAddress() {
		return homePostalAddress;
	}

	public void setHomePostalAddress(String homePostalAddress) {
		this.homePostalAddress = homePostalAddress;
	}

	public String getHomeCity() {
		return homeCity;
	}

	public void setHomeCity(String homeCity) {
		this.homeCity = homeCity;
	}

	public String getHomeProvince() {
		return homeProvince;
	}

	public void setHomeProvince(String homeProvince) {
		this.homeProvince = homeProvince;
	}

	public String getHomePostalCode() {
		return homePostalCode;
	}

	public void setHomePostalCode(String homePostalCode) {
		this.homePostalCode = homePostalCode;
	}

	public String getHomeCountry() {
		return homeCountry;
	}

	public void setHomeCountry(String homeCountry) {
		this.homeCountry = homeCountry;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public CalendarType getBirthdayType() {
		return birthdayType;
	}

	public void setBirthdayType(CalendarType birthdayType) {
		this.birthdayType = birthdayType;
	}

	public String getPersonalPage() {
		return personalPage;
	}

	public void setPersonalPage(String personalPage) {
		this.personalPage = personalPage;
	}

	public String getOrganizationalPage() {
		return organizationalPage;
	}

	public void setOrganizationalPage(String organizationalPage) {
		this.organizationalPage = organizationalPage;
	}

	public String getOfficeRoom() {
		return officeRoom;
	}

	public void setOfficeRoom(String officeRoom) {
		this.officeRoom = officeRoom;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getJobRole() {
		return jobRole;
	}

	public void setJobRole(String jobRole) {
		this.jobRole = jobRole;
	}

	public String getOrganizationInitials() {
		return organizationInitials;
	}

	public void setOrganizationInitials(String organizationInitials) {
		this.organizationInitials = organizationInitials;
	}

	public String getIndustryCode() {
		return industryCode;
	}

	public void setIndustryCode(String industryCode) {
		this.industryCode = industryCode;
	}

	/**
	 * Returns the live set rather than a copy, so adding to or removing from the result changes
	 * this object; the same holds for every set getter below.
	 */
	public Set<String> getMailSet() {
		return mailSet;
	}

	public Set<String> getAdditionalMailSet() {
		return additionalMailSet;
	}

	public Set<String> getOfficePhoneSet() {
		return officePhoneSet;
	}

	public Set<String> getHomePhoneSet() {
		return homePhoneSet;
	}

	public Set<String> getFaxSet() {
		return faxSet;
	}

	public Set<String> getPagerSet() {
		return pagerSet;
	}

	public Set<String> getMobileSet() {
		return mobileSet;
	}

	public Set<String> getAdditionalPhoneSet() {
		return additionalPhoneSet;
	}

	public Set<String> getHuabanPhoneSet() {
		return huabanPhoneSet;
	}

	public Set<String> getQqSet() {
		return qqSet;
	}

	public Set<String> getMsnSet() {
		return msnSet;
	}

	public Set<String> getSkypeSet() {
		return skypeSet;
	}

	public Set<String> getFetionSet() {
		return fetionSet;
	}

	public Set<String> getHuabanExtensionSet() {
		return huabanExtensionSet;
	}

	/**
	 * None of the sets has a setter, so replacing or clearing contents means calling clear, addAll
	 * or remove on the set a getter returns.
	 */
	public Set<String> getHuabanExchangerSet() {
		return huabanExchangerSet;
	}

}
