/*
 * Contact entry entity that adds identity, ordering, status, a deletion flag, a timestamp, parent
 * and organization links and a permission set to the personal fields inherited from Person. The
 * string views getUserAccount, getParentDeptId and getOid are computed from the integer fields
 * mappingUserId, parentId and organizationId. Their deprecated setters write separate string
 * fields that those getters never read. toString lists every non-null field, its own first and
 * then the inherited ones, one per line.
 */
package com.e9.addressbook.entities;

import com.e9.addressbook.constants.E9ABEntityType;
import com.e9.addressbook.constants.E9ABHuabanOpPerm;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 联系人条目实体
 *
 */
public class Contact extends Person {

	/**
	 * Explicit stream version for Java serialization; changing it stops previously serialized
	 * contacts from being read back.
	 */
	private static final long serialVersionUID = -4005098006604856900L;

	private Integer id;

	/**
	 * Written only by the deprecated setter and shown by toString; getUserAccount ignores it.
	 */
	@Deprecated
	private String userAccount;

	private String description;

	private Integer order;

	private String status;

	private Boolean deleted;

	private Date modifyTimestamp;

	private E9ABEntityType parentType;

	/**
	 * DependentPerson
	 */
	private Integer parentId;

	/**
	 * IndependentPerson或业务联系人
	 */
	@Getter
	@Setter
	private Integer organizationId;

	/**
	 * Exposed only through Lombok accessors; within this class only toString reads it.
	 */
	@Getter
	@Setter
	private Integer userId;

	/**
	 * 业务联系人的权限，在此集合中的权限主体需要判断
	 */
	@Getter
	private final Set<E9ABHuabanOpPerm> huabanOpPerm = new HashSet<E9ABHuabanOpPerm>();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Derived from mappingUserId rather than the userAccount field: 42 gives "42" and null gives
	 * null, so a value passed to setUserAccount is never returned here.
	 */
	public String getUserAccount() {
		return mappingUserId == null ? null : mappingUserId.toString();
	}

	/**
	 * Stores into the legacy field only and changes neither mappingUserId nor the result of
	 * getUserAccount.
	 */
	@Deprecated
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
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

	public E9ABEntityType getParentType() {
		return parentType;
	}

	public void setParentType(E9ABEntityType parentType) {
		this.parentType = parentType;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	/**
	 * Written out by hand although the field carries Lombok annotations; Lombok skips generating a
	 * method that already exists, so these bodies are the ones in use.
	 */
	public Integer getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(Integer organizationId) {
		this.organizationId = organizationId;
	}

	/**
	 * Built the same way from parentId, so a parentId of 7 yields "7"; the parentDeptId field has
	 * no effect on this result.
	 */
	public String getParentDeptId() {
		return parentId == null ? null : parentId.toString();
	}

	/**
	 * Setting "7" here does not update parentId, so getParentDeptId can disagree with the value
	 * passed; only toString shows the stored string.
	 */
	@Deprecated
	public void setParentDeptId(String parentDeptId) {
		this.parentDeptId = parentDeptId;
	}

	/**
	 * Text form of organizationId, or null when that is null; the oid field written by setOid is
	 * not consulted.
	 */
	public String getOid() {
		return organizationId == null ? null : organizationId.toString();
	}

	@Deprecated
	public void setOid(String oid) {
		this.oid = oid;
	}

	/**
	 * Source of getUserAccount's result; it is declared after the methods that read it, which Java
	 * allows for fields.
	 */
	@Getter
	@Setter
	private Integer mappingUserId;

	@Deprecated
	private String parentDeptId;

	@Deprecated
	private String oid;

	@Override
	public String toString() {
		// Builds one "field=value, " entry per non-null field, each on its own line. A contact
		// with only id 5 set prints "Contact [\nid=5, \nhuabanOpPerm=[], \n\n]".
		final StringBuilder builder = new StringBuilder();
		builder.append("Contact [\n");
		if (id != null)
			builder.append("id=").append(id).append(", \n");
		if (mappingUserId != null)
			builder.append("mappingUserId=").append(mappingUserId).append(", \n");
		if (userAccount != null)
			builder.append("userAccount=").append(userAccount).append(", \n");
		if (description != null)
			builder.append("description=").append(description).append(", \n");
		if (order != null)
			builder.append("order=").append(order).append(", \n");
		if (status != null)
			builder.append("status=").append(status).append(", \n");
		if (parentType != null)
			builder.append("parentType=").append(parentType).append(", \n");
		if (parentId != null)
			builder.append("parentId=").append(parentId).append(", \n");
		if (organizationId != null)
			builder.append("organizationId=").append(organizationId).append(", \n");
		if (userId != null)
			builder.append("userId=").append(userId).append(", \n");
		if (parentDeptId != null)
			builder.append("parentDeptId=").append(parentDeptId).append(", \n");
		if (oid != null)
			builder.append("oid=").append(oid).append(", \n");
		// The set is final and created with the object, so this test always passes and the
		// permissions line appears even when empty, as "[]".
		if (huabanOpPerm != null)
			builder.append("huabanOpPerm=").append(huabanOpPerm).append(", \n");
		if (deleted != null)
			builder.append("deleted=").append(deleted).append(", \n");
		if (modifyTimestamp != null)
			builder.append("modifyTimestamp=").append(modifyTimestamp).append(", \n");
		// From here on the fields are inherited from Person and read directly, so they must stay
		// visible to this subclass; renaming one there breaks this method.
		if (name != null)
			builder.append("name=").append(name).append(", \n");
		if (givenName != null)
			builder.append("givenName=").append(givenName).append(", \n");
		if (surname != null)
			builder.append("surname=").append(surname).append(", \n");
		if (nickName != null)
			builder.append("nickName=").append(nickName).append(", \n");
		if (birthday != null)
			builder.append("birthday=").append(birthday).append(", \n");
		if (birthdayType != null)
			builder.append("birthdayType=").append(birthdayType).append(", \n");
		if (gender != null)
			builder.append("gender=").append(gender).append(", \n");
		if (jobTitle != null)
			builder.append("jobTitle=").append(jobTitle).append(", \n");
		if (jobRole != null)
			builder.append("jobRole=").append(jobRole).append(", \n");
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
		if (officeRoom != null)
			builder.append("officeRoom=").append(officeRoom).append(", \n");
		if (organizationalPage != null)
			builder.append("organizationalPage=").append(organizationalPage).append(", \n");
		if (industryCode != null)
			builder.append("industryCode=").append(industryCode).append(", \n");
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
		if (personalPage != null)
			builder.append("personalPage=").append(personalPage).append(", \n");
		if (organizationInitials != null)
			builder.append("organizationInitials=").append(organizationInitials).append(", \n");
		// Collections are printed with their own toString, so an empty but non-null set still
		// produces an entry such as "mailSet=[]".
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
		if (huabanExtensionSet != null)
			builder.append("huabanExtensionSet=").append(huabanExtensionSet).append(", \n");
		if (huabanExchangerSet != null)
			builder.append("huabanExchangerSet=").append(huabanExchangerSet).append(", \n");
		if (qqSet != null)
			builder.append("qqSet=").append(qqSet).append(", \n");
		if (msnSet != null)
			builder.append("msnSet=").append(msnSet).append(", \n");
		if (skypeSet != null)
			builder.append("skypeSet=").append(skypeSet).append(", \n");
		// The final entry has no trailing separator; when fetionSet is null, the previous entry's
		// ", \n" is left in place before the closing line.
		if (fetionSet != null)
			builder.append("fetionSet=").append(fetionSet);
		builder.append("\n]");
		return builder.toString();
	}

}
