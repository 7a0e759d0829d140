package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.E9ABEntityType;
import com.e9.addressbook.constants.E9ABHuabanOpPerm;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Department;
import com.e9.addressbook.entities.Organization;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;
import com.e9.addressbook.utils.StringUtilsEx;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * The organizational group TLV.
 *
 */
@Deprecated
public class V500OrganizationalGroup extends E9ABMessage {

    private static final long serialVersionUID = -7922415210732279691L;

    /** The identity of an organizational department. */
    private Integer id;

    /** The name of the organizational department. */
    private String name;

    /** The parent identity of the organizational department. */
    private Integer parentId;

    /** The BitTable of permission. */
    private Byte permission;

    /** The modify timestamp. */
    private Date modifyTimestamp;

    /** The order of the organizational department. */
    private Integer order;

    /** The delete contact timestamp. */
    private Date deleteContactTimestamp;

    /** The abbreviation of the company enterprise. */
    private String comAbbreviation;

    /** The address of the company enterprise. */
    private String comAddress;

    /** The zip code of the company enterprise. */
    private String comZipcode;

    /** The website of the company organization. */
    private String site;

    /**
     * Constructs a <code>V500OrganizationalGroup</code> instance.
     */
    public V500OrganizationalGroup() {
        super(null);
    }

    /**
     * Gets the identity of an organizational department.
     *
     * @return The identity of an organizational department.
     */
    public Integer getId() {
        return this.id;
    }

    /**
     * Sets the identity of an organizational department.
     *
     * @param id The identity of an organizational department.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Gets the name of the organizational department.
     *
     * @return The name of the organizational department.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Sets the name of the organizational department.
     *
     * @param name The name of the organizational department.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the parent identity of the organizational department.
     *
     * @return The parent identity of the organizational department.
     */
    public Integer getParentId() {
        return this.parentId;
    }

    /**
     * Sets the parent identity of the organizational department.
     *
     * @param parentId The parent identity of the organizational department.
     */
    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    /**
     * Gets the BitTable of permission.
     *
     * @return The BitTable of permission.
     */
    public Byte getPermission() {
        return this.permission;
    }

    /**
     * Sets the BitTable of permission.
     *
     * @param permission The BitTable of permission.
     */
    public void setPermission(Byte permission) {
        this.permission = permission;
    }

    /**
     * Gets the modify timestamp.
     *
     * @return The modify timestamp.
     */
    public Date getModifyTimestamp() {
        return modifyTimestamp;
    }

    /**
     * Sets the modify timestamp.
     *
     * @param timestamp The modify timestamp.
     */
    public void setModifyTimestamp(Date timestamp) {
        this.modifyTimestamp = timestamp;
    }

    /**
     * Gets the order of the organizational department.
     *
     * @return The order of the organizational department.
     */
    public Integer getOrder() {
        return order;
    }

    /**
     * Sets the order of the organizational department.
     *
     * @param order The order of the organizational department.
     */
    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * Gets the delete contact timestamp.
     *
     * @return The delete contact timestamp.
     */
    public Date getDeleteContactTimestamp() {
        return deleteContactTimestamp;
    }

    /**
     * Sets the delete contact timestamp.
     *
     * @param timestamp The delete contact timestamp.
     */
    public void setDeleteContactTimestamp(Date timestamp) {
        this.deleteContactTimestamp = timestamp;
    }

    /**
     * Gets the abbreviation of the company enterprise.
     *
     * @return The abbreviation of the company enterprise.
     */
    public String getComAbbreviation() {
        return comAbbreviation;
    }

    /**
     * Sets the abbreviation of the company enterprise.
     *
     * @param abbreviation The abbreviation of the company enterprise.
     */
    public void setComAbbreviation(String abbreviation) {
        comAbbreviation = abbreviation;
    }

    /**
     * Gets the address of the company enterprise.
     *
     * @return The address of the company enterprise.
     */
    public String getComAddress() {
        return comAddress;
    }

    /**
     * Sets the address of the company enterprise.
     *
     * @param address The address of the company enterprise.
     */
    public void setComAddress(String address) {
        comAddress = address;
    }

    /**
     * Gets the zip code of the company enterprise.
     *
     * @return The zip code of the company enterprise.
     */
    public String getComZipcode() {
        return comZipcode;
    }

    /**
     * Sets the zip code of the company enterprise.
     *
     * @param zipcode The zip code of the company enterprise.
     */
    public void setComZipcode(String zipcode) {
        comZipcode = zipcode;
    }

    /**
     * Gets the website of the company organization.
     *
     * @return The website of the company organization.
     */
    public String getSite() {
        return site;
    }

    /**
     * Sets the website of the company organization.
     *
     * @param site The website of the company organization.
     */
    public void setSite(String site) {
        this.site = site;
    }

    /**
     * Sets TLV fields by the specified organization.
     *
     * @param org The organization.
     */
    public void setByOrganization(Organization org) {
        // A null organization leaves every field unchanged. Otherwise the parent id is always set
        // to -1, and order is not touched, so it stays null on a fresh instance.
        if (org != null) {

            // The id.
            if (org.getOid() != null) {
                // A null organization id keeps whatever id was already set.
                this.id = Integer.valueOf(org.getOid());
            }

            // The name.
            this.name = org.getName();

            // The parent id.
            this.parentId = -1;

            // The permission.
            this.permission = (byte) 0;
            // Permission bits are READ 0x01, WRITE 0x02 and DELETE 0x04, OR-ed together. For
            // example, READ plus DELETE gives 0x05. getHuabanOpPerm() must not return null here.
            if (org.getHuabanOpPerm().contains(E9ABHuabanOpPerm.READ)) {
                this.permission = (byte) (this.permission.byteValue() | 0x01);
            }
            if (org.getHuabanOpPerm().contains(E9ABHuabanOpPerm.WRITE)) {
                this.permission = (byte) (this.permission.byteValue() | 0x02);
            }
            if (org.getHuabanOpPerm().contains(E9ABHuabanOpPerm.DELETE)) {
                this.permission = (byte) (this.permission.byteValue() | 0x04);
            }

            // The modify timestamp.
            this.modifyTimestamp = org.getModifyTimestamp();

            // The delete contact timestamp.
            this.deleteContactTimestamp = org.getDeleteContactTimestamp();

            // The abbreviation of the company enterprise.
            comAbbreviation = org.getInitials();

            // The address of the company enterprise.
            comAddress = org.getPostalAddress();

            // The zip code of the company enterprise.
            comZipcode = org.getPostalCode();

            // The website of the company organization.
            site = org.getPage();

        }
    }

    /**
     * Sets TLV fields by the specified department.
     *
     * @param dept The department.
     */
    public void setByDepartment(Department dept) {
        // A null department leaves every field unchanged. The company-only fields are nulled at
        // the end so that a reused instance keeps none from an earlier organization.
        if (dept != null) {

            // The id.
            if (dept.getDeptId() != null) {
                // A null department id keeps whatever id was already set.
                this.id = Integer.valueOf(dept.getDeptId());
            }

            // The name.
            this.name = dept.getName();

            // The parent id.
            if (E9ABEntityType.ORGANIZATION.equals(dept.getParentType())) {
                // When the parent is an organization, the parent id comes from the organization
                // id. When the parent is a department, it comes from the parent department id. For
                // any other parent type, or a null source id, parentId keeps its earlier value.
                if (dept.getOid() != null) {
                    this.parentId = Integer.valueOf(dept.getOid());
                }
            } else if (E9ABEntityType.DEPARTMENT.equals(dept.getParentType())) {
                if (dept.getParentDeptId() != null) {
                    this.parentId = Integer.valueOf(dept.getParentDeptId());
                }
            }

            // The permission.
            this.permission = (byte) 0;
            // Same bit layout as in setByOrganization: READ 0x01, WRITE 0x02, DELETE 0x04.
            if (dept.getHuabanOpPerm().contains(E9ABHuabanOpPerm.READ)) {
                this.permission = (byte) (this.permission.byteValue() | 0x01);
            }
            if (dept.getHuabanOpPerm().contains(E9ABHuabanOpPerm.WRITE)) {
                this.permission = (byte) (this.permission.byteValue() | 0x02);
            }
            if (dept.getHuabanOpPerm().contains(E9ABHuabanOpPerm.DELETE)) {
                this.permission = (byte) (this.permission.byteValue() | 0x04);
            }

            // The modify timestamp.
            this.modifyTimestamp = dept.getModifyTimestamp();

            // The delete contact timestamp.
            this.deleteContactTimestamp = dept.getDeleteContactTimestamp();

            // The order of the organizational department.
            this.order = dept.getOrder();

            // The abbreviation of the company enterprise.
            comAbbreviation = null;

            // The address of the company enterprise.
            comAddress = null;

            // The zip code of the company enterprise.
            comZipcode = null;

            // The website of the company organization.
            site = null;

        }
    }

    /**
     * Gets the string representation of the object.
     *
     * @return The string representation of the object.
     */
    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("V500OrganizationalGroup [\n");
        // Null fields are left out entirely. Site comes last and has no trailing separator.
        if (id != null) {
            strBuilder.append("id=").append(id).append(", \n");
        }
        if (name != null) {
            strBuilder.append("name=").append(name).append(", \n");
        }
        if (parentId != null) {
            strBuilder.append("parentId=").append(parentId).append(", \n");
        }
        if (permission != null) {
            strBuilder.append("permission=").append(permission).append(", \n");
        }
        if (modifyTimestamp != null) {
            strBuilder.append("modifyTimestamp=").append(modifyTimestamp).append(", \n");
        }
        if (order != null) {
            strBuilder.append("order=").append(order).append(", \n");
        }
        if (deleteContactTimestamp != null) {
            strBuilder.append("deleteContactTimestamp=").append(deleteContactTimestamp).append(", \n");
        }
        if (comAbbreviation != null) {
            strBuilder.append("comAbbreviation=").append(comAbbreviation).append(", \n");
        }
        if (comAddress != null) {
            strBuilder.append("comAddress=").append(comAddress).append(", \n");
        }
        if (comZipcode != null) {
            strBuilder.append("comZipcode=").append(comZipcode).append(", \n");
        }
        if (site != null) {
            strBuilder.append("site=").append(site);
        }
        strBuilder.append("\n]");

        return strBuilder.toString();
    }

    /**
     * Serializes the body part of the message (exclude the header part) to the byte output stream.
     *
     * @param bytesOut The byte output stream.
     * @throws Exception If an error occurs when serializing the body part of the message.
     */
    @Override
    public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
        // The organizational department ID.
        bytesOut.write(ByteArrayUtils.int2byteArray(id));

        // The organizational department name.
        bytesOut.write(
                StringUtilsEx.string2FixedLengthBytes(name, "UTF-8", LengthEnum.VLEN_NAME_MAX.getLength()));

        // The parent ID of the organizational department.
        TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.PARENT_ID, parentId);

        // The BitTable of permission.
        TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.PERMISSION, permission);

        // The modify timestamp.
        TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.MODIFY_TIMESTAMP,
                getDateString(modifyTimestamp), LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());

        // The order of the organizational department.
        TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.ORDER, order);

        // The delete contact timestamp.
        TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.DELETE_CONTACT_TIMESTAMP,
                getDateString(deleteContactTimestamp), LengthEnum.VLEN_DELETE_CONTACT_TIMESTAMP.getLength());

        // The abbreviation of the company enterprise.
        TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.COM_ABBREVIATION,
                comAbbreviation, LengthEnum.VLEN_COM_ABBREVIATION_MAX.getLength());

        // The address of the company enterprise.
        TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.COM_ADDRESS, comAddress,
                LengthEnum.VLEN_COM_ADDRESS_MAX.getLength());

        // The zip code of the company enterprise.
        TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.COM_ZIPCODE, comZipcode,
                LengthEnum.VLEN_COM_ZIPCODE_MAX.getLength());

        // The website of the company organization.
        TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.SITE, site,
                LengthEnum.VLEN_SITE_MAX.getLength());
    }

    /**
     * Deserializes the body part of the message (exclude the header part).
     *
     * @param input The input stream.
     * @throws Exception If an error occurs when deserializing the body part of the message.
     */
    @Override
    public void deserializeBody(InputStream input) throws Exception {
        // The organizational department ID.
        byte[] idBytes = new byte[LengthEnum.INTEGER.getLength()];
        input.read(idBytes);
        // The id and name have no tags and are read by position. serializeBody must keep writing
        // them first and in this order, with the name taking exactly VLEN_NAME_MAX bytes.
        id = ByteArrayUtils.byteArray2int(idBytes);

        // The organizational department name.
        byte[] nameBytes = new byte[LengthEnum.VLEN_NAME_MAX.getLength()];
        input.read(nameBytes);
        // "\00" is the NUL character. Every NUL is removed, not only the trailing padding, so a
        // name that held NUL bytes comes back shorter.
        name = (new String(nameBytes, "UTF-8")).replace("\00", "");

        // Deserializes the TLV fields.
        while (input.available() > 0) {
            // A tag matched by no branch below is dropped without error. A tag seen twice keeps
            // the last value.
            TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(input);
            if (tlvField == null) {
                break;
            }

            // The parent ID of the organizational department.
            if (TagEnum.PARENT_ID.equals(tlvField.getTag())) {
                parentId = TlvFieldSerializationUtils.deserializeInteger(tlvField);
            }
            // The BitTable of permission.
            else if (TagEnum.PERMISSION.equals(tlvField.getTag())) {
                permission = TlvFieldSerializationUtils.deserializeByte(tlvField);
            }
            // The modify timestamp.
            else if (TagEnum.MODIFY_TIMESTAMP.equals(tlvField.getTag())) {
                modifyTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
            }
            // The order of the organizational department.
            else if (TagEnum.ORDER.equals(tlvField.getTag())) {
                order = TlvFieldSerializationUtils.deserializeInteger(tlvField);
            }
            // The delete contact timestamp.
            else if (TagEnum.DELETE_CONTACT_TIMESTAMP.equals(tlvField.getTag())) {
                deleteContactTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
            }
            // The abbreviation of the company enterprise.
            else if (TagEnum.COM_ABBREVIATION.equals(tlvField.getTag())) {
                comAbbreviation = TlvFieldSerializationUtils.deserializeString(tlvField);
            }
            // The address of the company enterprise.
            else if (TagEnum.COM_ADDRESS.equals(tlvField.getTag())) {
                comAddress = TlvFieldSerializationUtils.deserializeString(tlvField);
            }
            // The zip code of the company enterprise.
            else if (TagEnum.COM_ZIPCODE.equals(tlvField.getTag())) {
                comZipcode = TlvFieldSerializationUtils.deserializeString(tlvField);
            }
            // The website of the company organization.
            else if (TagEnum.SITE.equals(tlvField.getTag())) {
                site = TlvFieldSerializationUtils.deserializeString(tlvField);
            }
        }
    }

    /**
     * Serializes the organizational group to the byte output stream.
     *
     * @param bytesOut The byte output stream.
     * @param org The organization.
     * @return The number of bytes that be written.
     * @throws IOException If an error occurs when serializing the organizational group.
     */
    public static int serializeOrganizationalGroup(
            ByteArrayOutputStreamEx bytesOut,
            Organization org)
            throws IOException {
        int n = 0;

        // With a null stream or a null organization, nothing is written and 0 is returned.
        if ((bytesOut != null) && (org != null)) {
            try {
                // The tag and length of the tlv field; the length is a placeholder patched below.
                DataOutputStream output = new DataOutputStream(bytesOut);
                // Positions are read from bytesOut itself. This holds because DataOutputStream
                // adds no buffering, so each write reaches bytesOut before size() is read again.
                int tagWritePos = bytesOut.size();
                output.writeShort(TagEnum.ORGANIZATIONAL_GROUP.getTag());
                int lengthWritePos = bytesOut.size();
                // Four-byte placeholder for the value length. Its position was taken just before,
                // so the real length can be written over it once the body size is known.
                output.writeInt(-1);
                int valueWritePos = bytesOut.size();

                // The value.
                V500OrganizationalGroup tlvField = new V500OrganizationalGroup();
                tlvField.setByOrganization(org);
                // The body goes straight into the same stream, right after the tag and the length
                // placeholder.
                tlvField.serializeBody(bytesOut);

                // Sets the length value.
                int curWritePos = bytesOut.size();
                // Measured from the first body byte, so the tag and the length field are excluded.
                int valueLength = curWritePos - valueWritePos;
                // The patched length counts only the value bytes, not the 2-byte tag or the 4-byte
                // length field. For a 100-byte body this writes 100, and n below becomes 106.
                bytesOut.write(ByteArrayUtils.int2byteArray(valueLength), lengthWritePos);

                // The return value.
                n = curWritePos - tagWritePos;
            } catch (Exception ex) {
                // Only the message is carried over. The original exception type and cause are not
                // chained onto the IOException.
                throw new IOException(ex.getMessage());
            }
        }

        return n;
    }

    /**
     * Serializes the organizational group to the byte output stream.
     *
     * @param bytesOut The byte output stream.
     * @param dept The department.
     * @return The number of bytes that be written.
     * @throws IOException If an error occurs when serializing the organizational group.
     */
    public static int serializeOrganizationalGroup(
            ByteArrayOutputStreamEx bytesOut,
            Department dept)
            throws IOException {
        int n = 0;

        // Same framing as the organization overload. A null stream or a null department writes
        // nothing and returns 0.
        if ((bytesOut != null) && (dept != null)) {
            try {
                // The tag and length of the tlv field; the length is a placeholder patched below.
                DataOutputStream output = new DataOutputStream(bytesOut);
                int tagWritePos = bytesOut.size();
                output.writeShort(TagEnum.ORGANIZATIONAL_GROUP.getTag());
                int lengthWritePos = bytesOut.size();
                output.writeInt(-1);
                int valueWritePos = bytesOut.size();

                // The value.
                V500OrganizationalGroup tlvField = new V500OrganizationalGroup();
                tlvField.setByDepartment(dept);
                tlvField.serializeBody(bytesOut);

                // Sets the length value.
                int curWritePos = bytesOut.size();
                int valueLength = curWritePos - valueWritePos;
                bytesOut.write(ByteArrayUtils.int2byteArray(valueLength), lengthWritePos);

                // The return value.
                n = curWritePos - tagWritePos;
            } catch (Exception ex) {
                // As in the organization overload, only the message of the underlying exception is
                // kept.
                throw new IOException(ex.getMessage());
            }
        }

        return n;
    }

    /**
     * Deserializes the organizational group.
     *
     * @param tlvField The TLV field包括tag、length和value。
     * @return The V500OrganizationalGroup if succeeds; null otherwise.
     * @throws IOException If an error occurs when deserializing the organizational group.
     */
    public static V500OrganizationalGroup deserializeOrganizationalGroup(TlvField<byte[]> tlvField)
            throws IOException {
        V500OrganizationalGroup orgGroup = null;

        try {
            // Returns null instead of throwing when the field is null or its length is missing or
            // negative.
            if ((tlvField != null) && (tlvField.getLength() != null) && (tlvField.getLength() >= 0)) {
                byte[] tlvValue = tlvField.getValue();

                // The declared length must equal the value array length exactly. On a mismatch,
                // null is returned and no partial object is built.
                if ((tlvValue != null) && (tlvValue.length == tlvField.getLength())) {
                    InputStream tlvFieldValueStream = new ByteArrayInputStream(tlvValue);

                    orgGroup = new V500OrganizationalGroup();
                    orgGroup.deserializeBody(tlvFieldValueStream);
                }
            }
        } catch (Exception ex) {
            throw new IOException(ex.getMessage());
        }

        return orgGroup;
    }

}
