/*
 * Request to modify an organization, sent as a sequence of TLV fields. serializeBody writes one
 * TLV per field, including a byte flag for ignoreNull and the status as its text. deserializeBody
 * reads TLVs back by tag until the stream is drained. setByOrganization fills the request from an
 * Organization entity, and toOrganizationModification rebuilds an entity from the request,
 * renaming fields in both directions. LEN_LIMIT bounds the whole message by assuming every field
 * is at its maximum length.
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
 * 修改机构请求
 *
 */
public class ModifyOrganizationReq extends E9ABMessage {
	
	private static final long serialVersionUID = -5707310838109425288L;

	/** 组织id */
	private String oid;
	
	/** 是否忽略NULL值 */
	private Boolean ignoreNull;
	/** 名称 */
	private String name;
	/** 缩写 */
	private String comAbbreviation;
	/** 地址 */
	private String comAddress;
	/** 邮编 */
	private String comZipcode;
	/** 网站 */
	private String site;
	/** 状态 */
	private E9ABOrganizationStatus status;
	
	/**
	 * Worst-case size: the header, plus for each of the seven string fields a TLV prefix and that
	 * field's maximum value length, plus one BYTE_TLV for the ignoreNull flag.
	 */
	private static final int LEN_LIMIT =  MessageHeader.LENGTH
			+LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_OID_MAX.getLength()
			+LengthEnum.BYTE_TLV.getLength()
			+LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_NAME_MAX.getLength()
			+LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_COM_ABBREVIATION_MAX.getLength()
			+LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_COM_ADDRESS_MAX.getLength()
			+LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_COM_ZIPCODE_MAX.getLength()
			+LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_SITE_MAX.getLength()
			+LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_STATUS_MAX.getLength()
			;

	/**
	 * Passes this request's fixed message code to the superclass; the header constructor is used
	 * when the header has already been parsed.
	 */
	public ModifyOrganizationReq() {
		super(285212936);
	}
	
	public ModifyOrganizationReq(MessageHeader header) {
		super(header);
	}


	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public Boolean getIgnoreNull() {
		return ignoreNull;
	}

	public void setIgnoreNull(Boolean ignoreNull) {
		this.ignoreNull = ignoreNull;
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

	public void setStatus(E9ABOrganizationStatus status) {
		this.status = status;
	}

	
	@Override
	public void serializeBody(ByteArrayOutputStreamEx os) throws Exception {
		// The write order (address, zipcode, then abbreviation) differs from the field order. The
		// reader matches by tag, so order does not affect decoding. status goes out as its text,
		// or null when unset, and is turned back into an enum by getStatus on read.
		if(os != null){
			//组织id
			TlvFieldSerializationUtils.serializeVariableLengthString(os, TagEnum.OID, oid, LengthEnum.VLEN_OID_MAX.getLength());
			//是否忽略NULL值
			TlvFieldSerializationUtils.serializeByte(os, TagEnum.IGNORE_NULL, this.getBooleanByte(ignoreNull));
			//名称
			TlvFieldSerializationUtils.serializeVariableLengthString(os, TagEnum.NAME, name, LengthEnum.VLEN_NAME_MAX.getLength());
			//地址
			TlvFieldSerializationUtils.serializeVariableLengthString(os, TagEnum.COM_ADDRESS, comAddress, LengthEnum.VLEN_COM_ADDRESS_MAX.getLength());
			//邮编
			TlvFieldSerializationUtils.serializeVariableLengthString(os, TagEnum.COM_ZIPCODE, comZipcode, LengthEnum.VLEN_COM_ZIPCODE_MAX.getLength());
			//缩写
			TlvFieldSerializationUtils.serializeVariableLengthString(os, TagEnum.COM_ABBREVIATION, comAbbreviation, LengthEnum.VLEN_COM_ABBREVIATION_MAX.getLength());
			//网站
			TlvFieldSerializationUtils.serializeVariableLengthString(os, TagEnum.SITE, site, LengthEnum.VLEN_SITE_MAX.getLength());
			//状态
			TlvFieldSerializationUtils.serializeVariableLengthString(os, TagEnum.STATUS, status != null ? status.getText() : null, LengthEnum.VLEN_STATUS_MAX.getLength());		
		}
		
	}
	
	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if(in != null){
			// Reads TLVs while bytes remain and stops early if deserialize returns null. Each
			// matching tag overwrites its field, so a repeated tag keeps the last value. Tags not
			// listed here are read and dropped.
			while(in.available() > 0){
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
				if(tlvField == null){
					return;
				}
				if(TagEnum.OID.equals(tlvField.getTag())){
					//组织id
					oid = TlvFieldSerializationUtils.deserializeString(tlvField);
				}else if(TagEnum.IGNORE_NULL.equals(tlvField.getTag())){
					//是否忽略NULL值
					ignoreNull = this.getBoolean(TlvFieldSerializationUtils.deserializeByte(tlvField));
				}else if(TagEnum.NAME.equals(tlvField.getTag())){
					//名称
					name = TlvFieldSerializationUtils.deserializeString(tlvField);
				}else if(TagEnum.COM_ADDRESS.equals(tlvField.getTag())){
					//地址
					comAddress = TlvFieldSerializationUtils.deserializeString(tlvField);
				}else if(TagEnum.COM_ZIPCODE.equals(tlvField.getTag())){
					//邮编
					comZipcode = TlvFieldSerializationUtils.deserializeString(tlvField);
				}else if(TagEnum.COM_ABBREVIATION.equals(tlvField.getTag())){
					//缩写
					comAbbreviation = TlvFieldSerializationUtils.deserializeString(tlvField);
				}else if(TagEnum.SITE.equals(tlvField.getTag())){
					//网站
					site = TlvFieldSerializationUtils.deserializeString(tlvField);
				}else if(TagEnum.STATUS.equals(tlvField.getTag())){
					//状态
					status = E9ABOrganizationStatus.getStatus(TlvFieldSerializationUtils.deserializeString(tlvField));
				}
			}
		}
	}
	
	/**
	 * Returns the precomputed worst-case size, not the size of this particular instance.
	 */
	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
	
	/**
	 * 通过机构实体设置该机构修改的属性
	 * @param organization
	 */
	public void setByOrganization(Organization organization){
		// Maps initials to comAbbreviation, postalAddress to comAddress, postalCode to comZipcode,
		// and page to site. ignoreNull is not touched here and must be set separately. A null
		// organization leaves the request unchanged.
		if(organization != null){
			this.oid = organization.getOid();
			
			this.name = organization.getName();
			this.comAbbreviation = organization.getInitials();
			this.comAddress = organization.getPostalAddress();
			this.comZipcode = organization.getPostalCode();
			this.site = organization.getPage();
			
			this.status = organization.getStatus();
		}
	}
	
	/**
	 * 设置机构修改属性
	 * @return
	 */
	public Organization toOrganizationModification(){
		// Reverses the mapping used by setByOrganization onto a new entity. ignoreNull is not
		// carried into the entity and stays only on the request.
		Organization organization = new Organization();
		organization.setOid(oid);
		
		organization.setName(name);
		organization.setInitials(comAbbreviation);
		organization.setPostalAddress(comAddress);
		organization.setPostalCode(comZipcode);
		organization.setPage(site);
		
		organization.setStatus(status);
		
		return organization;
	}

}
