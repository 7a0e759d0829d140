/*
 * Converts an organizational (department) contact between the Contact entity and a
 * tag-length-value byte body. setByContact copies a Contact into the fields. serializeBody writes
 * the inherited person tags followed by this class's tags. The static
 * serializeOrganizationalContact wraps that body in an outer tag and a patched length. In the
 * other direction, deserializeContact checks the outer field, lets deserializeBody fill the fields
 * tag by tag, and builds a new Contact with toContact. The permission set travels as a three-bit
 * byte, and the id strings are parsed back to integers on the way out.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.E9ABException;
import com.e9.addressbook.constants.E9ABHuabanOpPerm;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.PersonTlvFieldsSupport;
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
 * 版本5.02的部门联系人
 */
public class V502OrganizationalContact extends PersonTlvFieldsSupport {
    private static final long serialVersionUID = 5396169209592568952L;
    // =============================================================================
    // Static fields
    // -----------------------------------------------------------------------------
    public static final Byte TO_CONFIRM = (byte)0;
    public static final Byte CONFIRMED = (byte)1;
    // =============================================================================
    // Fields
    // -----------------------------------------------------------------------------
    private Integer contactId;
    /**
     * These ids are sent as strings, but toContact parses parentDeptId, oid and account with
     * Integer.valueOf, so any non-numeric text makes toContact throw NumberFormatException.
     */
    private String parentDeptId;
    private String oid;
    private String account;
    private String description;
    /**
     * Starts as CONFIRMED, and stays so when the Contact has a null status or the byte stream
     * carries no CONTACT_STATUS tag.
     */
    private Byte contactStatus = CONFIRMED;
    private Integer order;
    /**
     * Bit mask of operation permissions: 0x01 read, 0x02 write, 0x04 delete.
     */
    private Byte permission;
    private Date modifyTimestamp;
    // =============================================================================
    // Constructors
    // -----------------------------------------------------------------------------
    public V502OrganizationalContact() {
        super(null);
    }
    // =============================================================================
    // Setters and getters
    // =============================================================================
    public Integer getContactId() {
        return contactId;
    }
    public void setContactId(Integer contactId) {
        this.contactId = contactId;
    }
    public String getParentDeptId() {
        return parentDeptId;
    }
    public void setParentDeptId(String parentDeptId) {
        this.parentDeptId = parentDeptId;
    }
    public String getOid() {
        return oid;
    }
    public void setOid(String oid) {
        this.oid = oid;
    }
    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public Byte getContactStatus() {
        return contactStatus;
    }
    public void setContactStatus(Byte contactStatus) {
        this.contactStatus = contactStatus;
    }
    public Integer getOrder() {
        return order;
    }
    public void setOrder(Integer order) {
        this.order = order;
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
    // =============================================================================
    // Data converting
    // -----------------------------------------------------------------------------
    /*
     * 通过联系人设置消息
     */
    public void setByContact(Contact contact) {
        // A null contact leaves every field as it was.
        if (contact == null) {
            return;
        }
        this.setByPerson(contact);
        this.contactId = contact.getId();
        this.parentDeptId = contact.getParentDeptId();
        this.oid = contact.getOid();
        this.description = contact.getDescription();
        this.account = contact.getUserAccount();
        if (contact.getStatus() != null) {
            // Byte.valueOf parses the status as a decimal string. A non-numeric or out-of-range
            // status throws, and serializeOrganizationalContact reports that as an IOException.
            this.contactStatus = Byte.valueOf(contact.getStatus());
        }
        this.order = contact.getOrder();
        // The mask is reset to zero and then built by OR-ing one bit per permission present, so a
        // contact with READ and DELETE gives 0x01 | 0x04 = 0x05.
        this.permission = 0;
        if (contact.getHuabanOpPerm().contains(E9ABHuabanOpPerm.READ)) {
            this.permission = (byte)(permission | 0x01);
        }
        if (contact.getHuabanOpPerm().contains(E9ABHuabanOpPerm.WRITE)) {
            this.permission = (byte)(permission | 0x02);
        }
        if (contact.getHuabanOpPerm().contains(E9ABHuabanOpPerm.DELETE)) {
            this.permission = (byte)(permission | 0x04);
        }
        this.modifyTimestamp = contact.getModifyTimestamp();
        // The inherited site field takes the contact's organizational page, and toContact gives it
        // back the same way.
        this.site = contact.getOrganizationalPage();
    }
    /*
     * 转换为联系人
     */
    public Contact toContact() {
        Contact contact = new Contact();
        this.setToPerson(contact);
        contact.setId(this.contactId);
        // A null string stays null; otherwise the text must be a decimal integer, such as "12"
        // giving 12.
        contact.setParentId(this.parentDeptId == null ? null : Integer.valueOf(this.parentDeptId));
        contact.setOrganizationId(this.oid == null ? null : Integer.valueOf(this.oid));
        // The account string is read back into the mapping user id, while setByContact fills it
        // from the user account.
        contact.setMappingUserId(this.account == null ? null : Integer.valueOf(this.account));
        contact.setDescription(this.description);
        if (this.contactStatus != null) {
            contact.setStatus(this.contactStatus.toString());
        }
        contact.setOrder(this.order);
        // With a null mask, no permissions are added, and the contact keeps whatever set Contact
        // starts with.
        if (this.permission != null) {
            if ((this.permission & 0x01) == 0x01) {
                contact.getHuabanOpPerm().add(E9ABHuabanOpPerm.READ);
            }
            if ((this.permission & 0x02) == 0x02) {
                contact.getHuabanOpPerm().add(E9ABHuabanOpPerm.WRITE);
            }
            if ((this.permission & 0x04) == 0x04) {
                contact.getHuabanOpPerm().add(E9ABHuabanOpPerm.DELETE);
            }
        }
        contact.setModifyTimestamp(this.modifyTimestamp);
        // The personal page is cleared and the site goes only to the organizational page.
        contact.setPersonalPage(null);
        contact.setOrganizationalPage(site);
        return contact;
    }
    // =============================================================================
    // Overridden methods
    // -----------------------------------------------------------------------------
    /*
     * 序列化
     */
    @Override
    @Deprecated
    public byte[] serialize() throws E9ABException {
        return null;
    }
    /*
     * 反序列化
     */
    @Override
    @Deprecated
    public void deserialize(byte[] data) throws E9ABException {
    }
    /*
     * 当前实现标签的序列化
     */
    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        // A null stream writes nothing.
        if (out == null) {
            return;
        }
        // The parent's person tags come first and this class's tags follow. Reading does not
        // depend on this order, because deserializeBody dispatches on each tag.
        super.serializeBody(out);
        TlvFieldSerializationUtils.serializeInteger(out, TagEnum.CONTACT_ID, this.contactId);
        TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.PARENT_DEPT_ID,
                this.parentDeptId, LengthEnum.VLEN_PARENT_DEPT_ID_MAX.getLength());
        TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.OID, this.oid,
                LengthEnum.VLEN_OID_MAX.getLength());
        TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.ACCOUNT,
                this.account, LengthEnum.VLEN_ACCOUNT_MAX.getLength());
        TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.DESCRIPTION,
                this.description, LengthEnum.VLEN_DESCRIPTION_MAX.getLength());
        TlvFieldSerializationUtils.serializeByte(out, TagEnum.CONTACT_STATUS, this.contactStatus);
        TlvFieldSerializationUtils.serializeInteger(out, TagEnum.ORDER, this.order);
        TlvFieldSerializationUtils.serializeByte(out, TagEnum.PERMISSION, this.permission);
        // The timestamp is formatted by the inherited getDateString and written as a fixed-length
        // string. deserializeBody reverses it with getDate.
        TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.MODIFY_TIMESTAMP,
                getDateString(modifyTimestamp), LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
    }
    /**
     * 当前实体标签的反序列化
     */
    @Override
    public void deserializeBody(InputStream in) throws Exception {
        if (in == null) {
            return;
        }
        TlvField<byte[]> tlvField;
        // Reads one TLV field per pass until the stream reports no bytes left. If a tag appears
        // twice, the later value overwrites the earlier one.
        while (in.available() > 0) {
            tlvField = TlvFieldSerializationUtils.deserialize(in);
            if (tlvField == null) {
                // A null field ends decoding, and whatever fields were read so far are kept.
                return;
            }
            if (TagEnum.CONTACT_ID.equals(tlvField.getTag())) {
                this.contactId =
                        TlvFieldSerializationUtils.deserializeInteger(tlvField);
            } else if (TagEnum.PARENT_DEPT_ID.equals(tlvField.getTag())) {
                this.parentDeptId =
                        TlvFieldSerializationUtils.deserializeString(tlvField);
            } else if (TagEnum.OID.equals(tlvField.getTag())) {
                this.oid = TlvFieldSerializationUtils.deserializeString(tlvField);
            } else if (TagEnum.ACCOUNT.equals(tlvField.getTag())) {
                this.account = TlvFieldSerializationUtils.deserializeString(tlvField);
            } else if (TagEnum.DESCRIPTION.equals(tlvField.getTag())) {
                this.description = TlvFieldSerializationUtils.deserializeString(tlvField);
            } else if (TagEnum.CONTACT_STATUS.equals(tlvField.getTag())) {
                this.contactStatus = TlvFieldSerializationUtils.deserializeByte(tlvField);
            } else if (TagEnum.ORDER.equals(tlvField.getTag())) {
                this.order = TlvFieldSerializationUtils.deserializeInteger(tlvField);
            } else if (TagEnum.PERMISSION.equals(tlvField.getTag())) {
                this.permission = TlvFieldSerializationUtils.deserializeByte(tlvField);
            } else if (TagEnum.MODIFY_TIMESTAMP.equals(tlvField.getTag())) {
                this.modifyTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
            } else {
                // Any tag not handled here goes to the parent class as a shared person field.
                super.deserializePersonalField(tlvField);
            }
        }
    }
    // =============================================================================
    // Serialize and deserialize
    // -----------------------------------------------------------------------------
    /*
     * 序列化部门联系人
     */
    public static int serializeOrganizationalContact(ByteArrayOutputStreamEx bytesOut,
            Contact contact) throws IOException {
        // Returning 0 means nothing was written.
        if (bytesOut == null || contact == null) {
            return 0;
        }
        
        try {
            DataOutputStream dataOut = new DataOutputStream(bytesOut);
            
            // 记录TAG和长度值
            int tlvTagWritePos = bytesOut.size();
            dataOut.writeShort(TagEnum.ORGANIZATIONAL_CONTACT.getTag());
            
            int tlvLengthWritePos = bytesOut.size();
            // 首先写入一个长度占位符
            dataOut.writeInt(-1);
            
            // 记录值部分已写长度
            int tlvValueWritePos = bytesOut.size();
            
            // 写入值部分
            V502OrganizationalContact btc =
                    new V502OrganizationalContact();
            btc.setByContact(contact);
            // The body is written straight into bytesOut, so bytesOut.size() afterwards includes
            // it.
            btc.serializeBody(bytesOut);
            
            // 重新计算值部分的长度并修正长度占位符
            int currentPos = bytesOut.size();
            int valueLength = currentPos - tlvValueWritePos;
            // The real body length is written over the placeholder, at the offset recorded before
            // it.
            bytesOut.write(ByteArrayUtils.int2byteArray(valueLength), tlvLengthWritePos);
            
            // Returns the size of the whole field: 2 tag bytes, plus 4 length bytes, plus the
            // body. A 30-byte body gives 36.
            return currentPos - tlvTagWritePos;
        } catch (Exception ex) {
            // Any failure, including a status parse error in setByContact, is rethrown as an
            // IOException that carries only the original message.
            throw new IOException(ex.getMessage());
        }
    }
    /*
     * 反序列化部门联系人
     */
    public static Contact deserializeContact(TlvField<byte[]> tlvField) throws IOException {
        try {
            Contact contact = null;
            
            // The declared length must be non-null and non-negative and must equal the value
            // array's length. Otherwise no decoding happens and null is returned.
            if (tlvField != null && tlvField.getLength() != null && tlvField.getLength() >= 0
                    && tlvField.getValue() != null && tlvField.getValue().length == tlvField
                            .getLength()) {
                InputStream in = new ByteArrayInputStream(tlvField.getValue());
                
                V502OrganizationalContact btc =
                        new V502OrganizationalContact();
                btc.deserializeBody(in);
                // Tags missing from the value leave their fields null, except contactStatus, which
                // stays CONFIRMED.
                contact = btc.toContact();
            }
            
            return contact;
        } catch (Exception ex) {
            throw new IOException(ex.getMessage());
        }
    }
}
