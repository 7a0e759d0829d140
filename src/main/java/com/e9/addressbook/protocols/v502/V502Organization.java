/*
 * Converts an Organization entity to and from the V502 TLV wire form, in the same shape used for
 * departments but with company address fields and a status. setByOrganization copies the entity in
 * under different field names and packs its permissions into a bitmask byte. serializeBody writes
 * each field as a tagged field, and serializeOrganization frames that body under the ORGANIZATION
 * tag with a length patched in afterwards. On input, deserializeOrganization validates the outer
 * field, deserializeBody assigns fields by tag, and toOrganization maps them back onto a new
 * entity. Each static call works on its own fresh instance.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.E9ABException;
import com.e9.addressbook.constants.E9ABHuabanOpPerm;
import com.e9.addressbook.constants.E9ABOrganizationStatus;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Organization;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * V502 格式组织结构
 */
public class V502Organization extends E9ABMessage {
	private static final long serialVersionUID = -6579577686621296122L;
	
	private String oid;
	private String name;
	private String deptId;
	private String comAbbreviation;
	private String comAddress;
	private String comCity;
	private String comProvince;
	private String comCountry;
	private String comZipcode;
	private String site;
	/**
	 * Same bitmask as for departments: 1 is READ, 2 is WRITE and 4 is DELETE. It is null when
	 * never set or received.
	 */
	private Byte permission;
	private Date modifyTimestamp;
	private Date deleteContactTimestamp;
	/**
	 * Defaults to NORMAL, so a decoded body without a STATUS tag still yields NORMAL;
	 * setByOrganization may replace it with null.
	 */
	private E9ABOrganizationStatus status = E9ABOrganizationStatus.NORMAL;
    
    public V502Organization() {
        super(null);
    }

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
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

	public String getComCity() {
		return comCity;
	}

	public void setComCity(String comCity) {
		this.comCity = comCity;
	}

	public String getComProvince() {
		return comProvince;
	}

	public void setComProvince(String comProvince) {
		this.comProvince = comProvince;
	}

	public String getComCountry() {
		return comCountry;
	}

	public void setComCountry(String comCountry) {
		this.comCountry = comCountry;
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

	public Byte getPermission() {
		return permission;
	}

	public void setPermission(Byte permission) {
		this.permission = permission;
	}

	public Date getModifyTimestamp() {
		return modifyTimestamp;
	}

	public void setModifyTimestamp(Date modifyTimestamp) {
		this.modifyTimestamp = modifyTimestamp;
	}

	public Date getDeleteContactTimestamp() {
		return deleteContactTimestamp;
	}

	public void setDeleteContactTimestamp(Date deleteContactTimestamp) {
		this.deleteContactTimestamp = deleteContactTimestamp;
	}

	public E9ABOrganizationStatus getStatus() {
		return status;
	}

	public void setStatus(E9ABOrganizationStatus status) {
		this.status = status;
	}
	
	/**
	 * 转换为组织结构
	 * @return
	 */
	public Organization toOrganization() {
		// Field names map across: comAbbreviation becomes initials, comAddress becomes
		// postalAddress, comZipcode becomes postalCode and site becomes page. toOrganization and
		// setByOrganization must keep this mapping mirrored, or a round trip loses data.
		Organization organization = new Organization();
		organization.setOid(oid);
		organization.setDeptId(deptId);
		organization.setName(name);
		organization.setInitials(comAbbreviation);
		organization.setPostalAddress(comAddress);
		organization.setCity(comCity);
		organization.setProvince(comProvince);
		organization.setCountry(comCountry);
		organization.setPostalCode(comZipcode);
		organization.setPage(site);
		
		// Each bit is tested on its own: a mask of 3 adds READ and WRITE, a null mask adds
		// nothing, and bits above 4 are ignored.
		if (permission != null) {
    		if ((permission.byteValue() & 1) == 1)
    			organization.getHuabanOpPerm().add(E9ABHuabanOpPerm.READ);
    		
    		if ((permission.byteValue() & 2) == 2)
    			organization.getHuabanOpPerm().add(E9ABHuabanOpPerm.WRITE);
    		
    		if ((permission.byteValue() & 4) == 4)
    			organization.getHuabanOpPerm().add(E9ABHuabanOpPerm.DELETE);
		}
		
		organization.setModifyTimestamp(modifyTimestamp);
		organization.setDeleteContactTimestamp(deleteContactTimestamp);
		// Status is copied as it stands, so the NORMAL default survives when no STATUS field was
		// decoded.
		organization.setStatus(status);
		
		return organization;
	}
	
	/**
	 * 赋值组织结构
	 * @param organization
	 */
	public void setByOrganization(Organization organization) {
		// A null organization changes nothing and leaves prior values in place.
		if (organization != null) {
			this.oid = organization.getOid();
			this.deptId = organization.getDeptId();
			this.name = organization.getName();
			this.comAbbreviation = organization.getInitials();
			this.comAddress = organization.getPostalAddress();
			this.comCity = organization.getCity();
			this.comProvince = organization.getProvince();
			this.comCountry = organization.getCountry();
			this.comZipcode = organization.getPostalCode();
			this.site = organization.getPage();
			
			// The mask is reset to 0 before bits are OR-ed in, so stale bits from an earlier copy
			// cannot survive. For example, WRITE and DELETE give 2 | 4 = 6.
			this.permission = 0;
    		if (organization.getHuabanOpPerm().contains(E9ABHuabanOpPerm.READ))
        		this.permission = (byte) (this.permission | 1);
    		if (organization.getHuabanOpPerm().contains(E9ABHuabanOpPerm.WRITE))
        		this.permission = (byte) (this.permission | 2);
    		if (organization.getHuabanOpPerm().contains(E9ABHuabanOpPerm.DELETE))
        		this.permission = (byte) (this.permission | 4);
    		
			this.modifyTimestamp = organization.getModifyTimestamp();
			this.deleteContactTimestamp = organization.getDeleteContactTimestamp();
			// This can overwrite the NORMAL default with null if the entity has no status.
			this.status = organization.getStatus();
		}
	}
	
    /**
     * Yields null rather than bytes; encoding is done by serializeOrganization around
     * serializeBody.
     */
    @Deprecated
    @Override
    public byte[] serialize() throws E9ABException {
        return null;
    }

    @Override
    @Deprecated
    public void deserialize(byte[] bytes) throws E9ABException {
        // Hands the raw bytes to the inherited deserialize; the TLV path in this class is
        // deserializeBody.
        super.deserialize(bytes);
    }

    @Override
    public void serializeBody(ByteArrayOutputStreamEx bodyOut) throws Exception {
    	// Writes the fields in a fixed order, with each string capped by its LengthEnum maximum.
    	// Nothing is written for a null stream.
    	if (bodyOut != null) {
    		TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.OID, oid, LengthEnum.VLEN_OID_MAX.getLength());
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.DEPT_ID, deptId, LengthEnum.VLEN_DEPT_ID_MAX.getLength());
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.NAME, name, LengthEnum.VLEN_NAME_MAX.getLength());
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.COM_ABBREVIATION, comAbbreviation, LengthEnum.VLEN_COM_ABBREVIATION_MAX.getLength());
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.COM_ADDRESS, comAddress, LengthEnum.VLEN_COM_ADDRESS_MAX.getLength());
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.COM_CITY, comCity, LengthEnum.VLEN_COM_CITY_MAX.getLength());
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.COM_PROVINCE, comProvince, LengthEnum.VLEN_COM_PROVINCE_MAX.getLength());
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.COM_COUNTRY, comCountry, LengthEnum.VLEN_COM_COUNTRY_MAX.getLength());
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.COM_ZIPCODE, comZipcode, LengthEnum.VLEN_COM_ZIPCODE_MAX.getLength());
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.SITE, site, LengthEnum.VLEN_SITE_MAX.getLength());
	        TlvFieldSerializationUtils.serializeByte(bodyOut, TagEnum.PERMISSION, permission);
	        
	        // Both timestamps are rendered with the inherited getDateString and written as
	        // fixed-length strings.
	        String modifyTimestampString = getDateString(modifyTimestamp);
	        TlvFieldSerializationUtils.serializeFixedLengthString(bodyOut, TagEnum.MODIFY_TIMESTAMP, modifyTimestampString, LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
	        
	        String deleteContactTimestampString = getDateString(deleteContactTimestamp);
	        TlvFieldSerializationUtils.serializeFixedLengthString(bodyOut, TagEnum.DELETE_CONTACT_TIMESTAMP, deleteContactTimestampString, LengthEnum.VLEN_DELETE_CONTACT_TIMESTAMP.getLength());
	        
	        // Status goes out as its text form, or as null when no status is set. The reader turns
	        // the text back into a status with E9ABOrganizationStatus.getStatus.
	        TlvFieldSerializationUtils.serializeVariableLengthString(bodyOut, TagEnum.STATUS, status != null ? status.getText() : null, LengthEnum.VLEN_STATUS_MAX.getLength());
    	}
    }

    @Override
    public void deserializeBody(InputStream in) throws Exception {
    	if (in != null) {
	        // Keeps reading tagged fields while bytes remain. Fields are picked by tag, so order
	        // is free, a repeated tag keeps the last value, unrecognised tags are consumed and
	        // ignored, and absent tags leave their fields unchanged.
	        while (in.available() > 0) {
	            TlvField<byte[]> first = TlvFieldSerializationUtils.deserialize(in);
	            if (first != null) {
	            	if (TagEnum.OID.equals(first.getTag())) {
	                    this.oid = TlvFieldSerializationUtils.deserializeString(first);
	            	} else if (TagEnum.DEPT_ID.equals(first.getTag())) {
	                    this.deptId = TlvFieldSerializationUtils.deserializeString(first);
	                } else if (TagEnum.NAME.equals(first.getTag())) {
	                	this.name = TlvFieldSerializationUtils.deserializeString(first);
	                } else if (TagEnum.COM_ABBREVIATION.equals(first.getTag())) {
	                	this.comAbbreviation = TlvFieldSerializationUtils.deserializeString(first);
	                } else if (TagEnum.COM_ADDRESS.equals(first.getTag())) {
	                	this.comAddress = TlvFieldSerializationUtils.deserializeString(first);
	                } else if (TagEnum.COM_CITY.equals(first.getTag())) {
	                	this.comCity = TlvFieldSerializationUtils.deserializeString(first);
	                } else if (TagEnum.COM_PROVINCE.equals(first.getTag())) {
	                	this.comProvince = TlvFieldSerializationUtils.deserializeString(first);
	                } else if (TagEnum.COM_COUNTRY.equals(first.getTag())) {
	                	this.comCountry = TlvFieldSerializationUtils.deserializeString(first);
	                } else if (TagEnum.COM_ZIPCODE.equals(first.getTag())) {
	                	this.comZipcode = TlvFieldSerializationUtils.deserializeString(first);
	                } else if (TagEnum.SITE.equals(first.getTag())) {
	                	this.site = TlvFieldSerializationUtils.deserializeString(first);
	                } else if (TagEnum.PERMISSION.equals(first.getTag())) {
	                	this.permission = TlvFieldSerializationUtils.deserializeByte(first);
	                } else if (TagEnum.MODIFY_TIMESTAMP.equals(first.getTag())) {
	                	this.modifyTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(first));
	                } else if (TagEnum.DELETE_CONTACT_TIMESTAMP.equals(first.getTag())) {
	                	this.deleteContactTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(first));
	                } else if (TagEnum.STATUS.equals(first.getTag())) {
	                	this.status = E9ABOrganizationStatus.getStatus(TlvFieldSerializationUtils.deserializeString(first));
	                }
	            } else {
	                // A null field stops the loop, leaving any later fields at their current
	                // values.
	                break;
	            }
	        }
    	}
    }
    
    /**
     * 序列化组织结构
     * @param bytesOut
     * @param organzaition
     * @return 序列化的请求总长度
     * @throws IOException
     */
    public static int serializeOrganization(ByteArrayOutputStreamEx bytesOut, Organization organzaition) throws IOException {
		// Stays 0 if either argument is null, because nothing is written.
		int ret = 0;

		if (bytesOut != null && organzaition != null) {
			try {
				DataOutputStream dataOut = new DataOutputStream(bytesOut);
				
				int tagWritePos = bytesOut.size();
		    	dataOut.writeShort(TagEnum.ORGANIZATION.getTag());
		    	// The body length is not known yet, so a four-byte -1 placeholder is written and
		    	// its offset kept for patching.
		    	int lenWritePos = bytesOut.size();
		    	dataOut.writeInt(-1);
		    	int valueWritePos = bytesOut.size();

				V502Organization v502Organization = new V502Organization();
				v502Organization.setByOrganization(organzaition);
				v502Organization.serializeBody(bytesOut);

				int endWritePos = bytesOut.size();
				int len = endWritePos - valueWritePos;
				// Writes the real body length at the placeholder's offset once the whole body is
				// complete.
				bytesOut.write(ByteArrayUtils.int2byteArray(len), lenWritePos);

				// Counts the tag, the length and the body: a 50-byte body gives 2 + 4 + 50 = 56.
				ret = endWritePos - tagWritePos;
			} catch (Exception e) {
				// Failures are rethrown as an IOException carrying only the original message.
				throw new IOException(e.getMessage());
			}
		}

		return ret;
    }
    
    /**
     * 反序列化组织结构
     * @param tlvField
     * @return Organization
     * @throws IOException
     */
    public static Organization deserializeOrganization(TlvField<byte[]> tlvField) throws IOException {
    	try {
			Organization ret = null;
			
	    	// Decodes only when the declared length is present, non-negative and equal to the
	    	// value array's size; otherwise null is returned.
	    	if (tlvField != null
	    			&& tlvField.getLength() != null && tlvField.getLength() >= 0
	    			&& tlvField.getValue() != null && tlvField.getValue().length == tlvField.getLength()) {
	    		InputStream in = new ByteArrayInputStream(tlvField.getValue());
	    		V502Organization v502Organization = new V502Organization();
	    		v502Organization.deserializeBody(in);
	    		// A fresh holder is decoded on each call, so no values carry over between
	    		// organizations.
	    		ret = v502Organization.toOrganization();
	    	}
	    	
	    	return ret;
    	} catch (Exception e) {
    		throw new IOException(e.getMessage());
    	}
    }
}
