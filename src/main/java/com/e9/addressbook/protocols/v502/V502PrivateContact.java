/*
 * Converts a private contact between the Contact entity and a tag-length-value byte body.
 * setByContact copies a Contact into the fields. serializeBody writes the inherited person tags
 * followed by the contact id, group id, description, order, permission mask and timestamp.
 * serializePrivateContact wraps that body in an outer tag with a length that is patched after
 * writing. deserializeContact checks the outer field, decodes the body tag by tag, and rebuilds a
 * Contact through toContact. A group id is carried only when the contact's parent is a contact
 * group.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.E9ABException;
import com.e9.addressbook.constants.E9ABEntityType;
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

/*
 * 版本5.02的私有联系人
 */
public class V502PrivateContact extends PersonTlvFieldsSupport {
    private static final long serialVersionUID = 849932659511141252L;
    // =============================================================================
    // Fields
    // -----------------------------------------------------------------------------
    private Integer contactId;
    /**
     * Set only when the contact's parent is a contact group, and null otherwise.
     */
    private Integer groupId;
    private String description;
    private Integer order;
    private Byte permission;
    private Date modifyTimestamp;
    // =============================================================================
    // Constructors
    // -----------------------------------------------------------------------------
    public V502PrivateContact() {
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
    public Integer getGroupId() {
        return groupId;
    }
    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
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
     * 转成联系人
     */
    public Contact toContact() {
        // The result holds the person fields, ids, description, order, permissions and timestamp.
        // No status, organization or page fields are set here.
        Contact contact = new Contact();
        this.setToPerson(contact);
        contact.setId(this.contactId);
        // The parent type and id are set only when a group id was read, so a contact without one
        // gets no parent.
        if (this.groupId != null) {
            contact.setParentType(E9ABEntityType.CONTACT_GROUP);
            contact.setParentId(this.groupId);
        }
        contact.setDescription(this.description);
        contact.setOrder(this.order);
        // Each set bit adds one permission: 0x01 read, 0x02 write, 0x04 delete. A mask of 0x03
        // adds READ and WRITE, and a null mask adds nothing.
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
        return contact;
    }
    /*
     * 联系人转换为私有联系人
     */
    public void setByContact(Contact contact) {
        // A null contact leaves every field as it was.
        if (contact == null) {
            return;
        }
        this.setByPerson(contact);
        this.contactId = contact.getId();
        // A parent of any other type is dropped, so it is never serialized as a group id.
        this.groupId = E9ABEntityType.CONTACT_GROUP.equals(contact.getParentType()) ? contact.getParentId() : null;
        this.description = contact.getDescription();
        this.order = contact.getOrder();
        // The mask is reset and then built bit by bit, so WRITE alone gives 0x02 and all three
        // permissions give 0x07.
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
        // The inherited person tags come first and this class's tags follow. The reader does not
        // rely on this order, because it dispatches on each tag.
        super.serializeBody(out);
        TlvFieldSerializationUtils.serializeInteger(out, TagEnum.CONTACT_ID, this.contactId);
        TlvFieldSerializationUtils.serializeInteger(out, TagEnum.GROUP_ID, this.groupId);
        TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.DESCRIPTION,
                this.description, LengthEnum.VLEN_DESCRIPTION_MAX.getLength());
        TlvFieldSerializationUtils.serializeInteger(out, TagEnum.ORDER, this.order);
        TlvFieldSerializationUtils.serializeByte(out, TagEnum.PERMISSION, this.permission);
        // The timestamp is formatted by the inherited getDateString and written at a fixed length.
        // deserializeBody turns it back into a Date with getDate.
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
        // Reads TLV fields until no bytes remain. A repeated tag overwrites the earlier value, and
        // a null field ends the loop early.
        while (in.available() > 0) {
            tlvField = TlvFieldSerializationUtils.deserialize(in);
            if (tlvField == null) {
                return;
            }
            if (TagEnum.CONTACT_ID.equals(tlvField.getTag())) {
                this.contactId =
                        TlvFieldSerializationUtils.deserializeInteger(tlvField);
            } else if (TagEnum.GROUP_ID.equals(tlvField.getTag())) {
                this.groupId = TlvFieldSerializationUtils.deserializeInteger(tlvField);
            } else if (TagEnum.DESCRIPTION.equals(tlvField.getTag())) {
                this.description = TlvFieldSerializationUtils.deserializeString(tlvField);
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
     * 序列化私有联系人
     */
    public static int serializePrivateContact(ByteArrayOutputStreamEx bytesOut, Contact contact) throws IOException {
        // Returning 0 means nothing was written.
        if (bytesOut == null || contact == null) {
            return 0;
        }
        
        try {
            DataOutputStream dataOut = new DataOutputStream(bytesOut);
            
            // 记录TAG和长度值
            int tlvTagWritePos = bytesOut.size();
            dataOut.writeShort(TagEnum.PRIVATE_CONTACT.getTag());
            
            // Four bytes are reserved for the length, because the body size is known only after
            // the body is written.
            int tlvLengthWritePos = bytesOut.size();
            // 首先写入一个长度占位符
            dataOut.writeInt(-1);
            
            // 记录值部分已写长度
            int tlvValueWritePos = bytesOut.size();
            
            // 写入值部分
            V502PrivateContact btc = new V502PrivateContact();
            btc.setByContact(contact);
            // The body is written directly into bytesOut, so its size is included when the length
            // is measured next.
            btc.serializeBody(bytesOut);
            
            // 重新计算值部分的长度并修正长度占位符
            int currentPos = bytesOut.size();
            int valueLength = currentPos - tlvValueWritePos;
            // The measured body length is written over the placeholder at its recorded offset.
            bytesOut.write(ByteArrayUtils.int2byteArray(valueLength), tlvLengthWritePos);
            
            // Returns tag, length and body together: 2 + 4 + body bytes, so a 20-byte body gives
            // 26.
            return currentPos - tlvTagWritePos;
        } catch (Exception ex) {
            throw new IOException(ex.getMessage());
        }
    }
    /*
     * 反序列化私有联系人
     */
    public static Contact deserializeContact(TlvField<byte[]> tlvField) throws IOException {
        try {
            Contact contact = null;
            // The declared length must be non-null and non-negative and must match the value
            // array's size. Otherwise null is returned without decoding.
            if (tlvField != null && tlvField.getLength() != null && tlvField.getLength() >= 0
                    && tlvField.getValue() != null && tlvField.getValue().length == tlvField.getLength()) {
                InputStream in = new ByteArrayInputStream(tlvField.getValue());
                V502PrivateContact btc = new V502PrivateContact();
                btc.deserializeBody(in);
                contact = btc.toContact();
            }
            return contact;
        } catch (Exception ex) {
            // Any decoding failure is rethrown as an IOException that carries only the original
            // message.
            throw new IOException(ex.getMessage());
        }
    }
}
