/*
 * Carries a request to add an organization with eight values: id, department id, name, address,
 * postal code, abbreviation, home page and status. It can be built empty, from a header, or from
 * an Organization. setByOrganization and toOrganization map the same values to and from that
 * entity under different names: comAbbreviation is initials, comAddress is postalAddress,
 * comZipcode is postalCode and site is page. serializeBody writes every value as a variable-length
 * TLV string, with the status sent as its text. deserializeBody rebuilds the values from tagged
 * fields in any order.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABOrganizationStatus;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Organization;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

/** 
 * Message body fields, each a TLV field:
 * 序号	消息体字段			说明
 * 	1	oid				机构ID
 * 	2	deptId			部门ID
 * 	3	name			机构名称
 *  4	comAddress		机构地址
 *  5	comZipcode		机构邮编
 *  6	comAbbreviation	机构简称
 *  7	site			主页地址
 *  8	status			状态
 */
public class AddOrganizationReq extends E9ABMessage {
	private static final long serialVersionUID = -2478057014574731219L;
	/**
	 * Upper bound for the encoded message: the header plus, for each of the eight fields, a TLV
	 * prefix and that field's maximum length. The sum does not depend on the order in which the
	 * terms are listed.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_OID_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_DEPT_ID_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_NAME_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_COM_ABBREVIATION_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_COM_ADDRESS_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_COM_ZIPCODE_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_SITE_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_STATUS_MAX.getLength();

	private String oid;

	private String deptId;

	private String name;

	private String comAbbreviation;
	
	private String comAddress;
	
	private String comZipcode;
	
	private String site;
	
	/**
	 * Starts as NORMAL, so a request built without a status still sends one.
	 */
	private E9ABOrganizationStatus status = E9ABOrganizationStatus.NORMAL;

	public AddOrganizationReq() {
		super(0x11000106);
	}

	public AddOrganizationReq(MessageHeader messageHeader) {
		super(messageHeader);
	}
	
	/**
	 * The organization must not be null, because its getters are called at once; this() runs first
	 * to set the message id.
	 */
	public AddOrganizationReq(Organization organization)
	{
		this();
		this.oid = organization.getOid();
		this.deptId = organization.getDeptId();
		this.name = organization.getName();
		this.comAbbreviation = organization.getInitials();
		this.comAddress = organization.getPostalAddress();
		this.comZipcode = organization.getPostalCode();
		this.site = organization.getPage();
		// A missing status falls back to NORMAL instead of overwriting the default with null.
		this.status = (organization.getStatus() != null ? organization.getStatus() : E9ABOrganizationStatus.NORMAL);
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComAbbreviation() {
		return comAbbreviation;
	}

	public void setComAbbreviation(String comAbbreviation) {
		this.comAbbreviation = comAbbreviation;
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

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public E9ABOrganizationStatus getStatus() {
		return status;
	}

	/**
	 * A null argument is ignored, so the status keeps its current value.
	 */
	public void setStatus(E9ABOrganizationStatus status) {
		if (status != null) {
			this.status = status;
		}
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut == null) {
			return;
		}

		// Fields are written in this order, which differs from the order of terms in the limit but
		// not from its total; deserializeBody matches fields by tag, not by position.
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.OID, this.oid, LengthEnum.VLEN_OID_MAX.getLength());
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.DEPT_ID, this.deptId, LengthEnum.VLEN_DEPT_ID_MAX.getLength());
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.NAME, this.name, LengthEnum.VLEN_NAME_MAX.getLength());
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.COM_ADDRESS, this.comAddress, LengthEnum.VLEN_COM_ADDRESS_MAX.getLength());
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.COM_ZIPCODE, this.comZipcode, LengthEnum.VLEN_COM_ZIPCODE_MAX.getLength());
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.COM_ABBREVIATION, this.comAbbreviation, LengthEnum.VLEN_COM_ABBREVIATION_MAX.getLength());
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.SITE, this.site, LengthEnum.VLEN_SITE_MAX.getLength());
		// Status travels as its getText value; a null status is handed to the helper as null.
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.STATUS, (this.status!= null ? this.status.getText() : null), LengthEnum.VLEN_STATUS_MAX.getLength());
	}

	@Override
	public void deserializeBody(InputStream messageBody) throws Exception {
		if (messageBody == null) {
			return;
		}

		// Reads tagged fields until the stream is drained or the decoder yields null. Unknown tags
		// are skipped, and a repeated tag keeps its last value.
		while (messageBody.available() > 0) {
			TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(messageBody);
			if (tlvField == null) {
				break;
			}
			if (TagEnum.OID.equals(tlvField.getTag())) {
				oid = TlvFieldSerializationUtils.deserializeString(tlvField);
			}
			else if (TagEnum.DEPT_ID.equals(tlvField.getTag())) {
				deptId = TlvFieldSerializationUtils.deserializeString(tlvField);
			}
			else if (TagEnum.NAME.equals(tlvField.getTag())) {
				name = TlvFieldSerializationUtils.deserializeString(tlvField);
			}
			else if (TagEnum.COM_ADDRESS.equals(tlvField.getTag())) {
				comAddress = TlvFieldSerializationUtils.deserializeString(tlvField);
			}
			else if (TagEnum.COM_ZIPCODE.equals(tlvField.getTag())) {
				comZipcode = TlvFieldSerializationUtils.deserializeString(tlvField);
			}
			else if (TagEnum.COM_ABBREVIATION.equals(tlvField.getTag())) {
				comAbbreviation = TlvFieldSerializationUtils.deserializeString(tlvField);
			}
			else if (TagEnum.SITE.equals(tlvField.getTag())) {
				site = TlvFieldSerializationUtils.deserializeString(tlvField);
			}
			else if (TagEnum.STATUS.equals(tlvField.getTag())) {
				// The status text is turned back into a status with getStatus, pairing with
				// getText on the sending side.
				status = E9ABOrganizationStatus.getStatus(TlvFieldSerializationUtils.deserializeString(tlvField));
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

	/**
	 * Unlike the constructor, this copies the status as given. A null status here leaves the field
	 * null, and serializeBody then passes null for it. A null organization changes nothing.
	 */
	public void setByOrganization(Organization organization) {
		if (null != organization)	{
			this.oid = organization.getOid();
			this.deptId = organization.getDeptId();
			this.name = organization.getName();
			this.comAbbreviation = organization.getInitials();
			this.comAddress = organization.getPostalAddress();
			this.comZipcode = organization.getPostalCode();
			this.site = organization.getPage();
			this.status = organization.getStatus();
		}
	}

	/**
	 * Maps every field back, status included, under the entity's own names.
	 */
	public Organization toOrganization() {
		Organization organization = new Organization();
		organization.setOid(this.oid);
		organization.setDeptId(this.deptId);
		organization.setName(this.name);
		organization.setPostalAddress(this.comAddress);
		organization.setPostalCode(this.comZipcode);
		organization.setInitials(this.comAbbreviation);
		organization.setPage(this.site);
		organization.setStatus(this.status);
		return organization;
	}
}
