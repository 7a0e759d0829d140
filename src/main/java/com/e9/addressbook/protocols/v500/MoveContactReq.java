/*
 * Encodes and decodes a body of two fixed integers, a contact id and a target group id, followed
 * by an optional order TLV holding an integer. serializeBody writes the ids in that order, then
 * calls serializeInteger for order. deserializeBody reads the ids back in the same order into a
 * shared buffer, then scans the TLVs and keeps only the ORDER tag. The fixed ids carry no tags, so
 * swapping their write order would swap their values on the other side.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;

/**
 * <pre>
 * Command_id                     0x11000026
 * +----+------------+--------+-----------+------------------------------+
 * |S/N | Length     | Type   | Arity     | Standard type                |
 * +----+------------+--------+-----------+------------------------------+
 * | a  | 4          | INT    |Mandatory  | 联系人ID                     |
 * | b  | 4          | INT    |Mandatory  | 目标联系人组id               |
 * | c  | TLV        | INT    |Recommend  | 排序                         |
 * +----+------------+--------+-----------+------------------------------+
 * </pre>
 */
@Deprecated
public class MoveContactReq extends E9ABMessage {
    private static final long serialVersionUID = -9030883220213178537L;
    
    /**
     * Header, the two integer ids, one integer TLV, four TLV prefixes, three single bytes and four
     * more bytes, summed once for totalLengthLimit.
     */
    private static final int LEN_LIMIT = MessageHeader.LENGTH
        + LengthEnum.INTEGER.getLength() + LengthEnum.INTEGER.getLength()
        + LengthEnum.INTEGER_TLV.getLength() 
        + LengthEnum.TLV_PREFIX.getLength() * 4 
        + 1 + 1 + 1
        + 4;
    
    private Integer contactId;
    
    private Integer contactGroupId;
    
    private Integer order;

    public MoveContactReq() {
        // Outgoing constructor with command id 0x11000026 from the table; all three fields start
        // null.
        super(0x1100_0026);
    }
    
    public MoveContactReq(MessageHeader header) {
        super(header);
    }

    public Integer getContactId() {
        return contactId;
    }

    public void setContactId(Integer contactId) {
        this.contactId = contactId;
    }

    public Integer getContactGroupId() {
        return contactGroupId;
    }

    public void setContactGroupId(Integer contactGroupId) {
        this.contactGroupId = contactGroupId;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
    
    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        //contactId
        out.write(ByteArrayUtils.int2byteArray(contactId));
        //contactGroupId
        out.write(ByteArrayUtils.int2byteArray(contactGroupId));
        
        // order is the only TLV written; the two ids before it are untagged and are identified
        // only by their position.
        TlvFieldSerializationUtils.serializeInteger(out, TagEnum.ORDER, order);
    }
    
    @Override
    public void deserializeBody(InputStream in) throws Exception {
        // One buffer serves both ids. Each read overwrites it, which works because the previous
        // value has already been converted to an int.
        byte[] intTypeBytes = new byte[LengthEnum.INTEGER.getLength()];
        
        //contactId
        in.read(intTypeBytes);
        contactId = ByteArrayUtils.byteArray2int(intTypeBytes);
        //contactGroupId
        in.read(intTypeBytes);
        contactGroupId = ByteArrayUtils.byteArray2int(intTypeBytes);
        
        // TLVs are read until the stream is empty or deserialize returns null; tags other than
        // ORDER are ignored, and a repeated ORDER keeps the last value.
        while (in.available() > 0) {
            TlvField<byte[]> tlv = TlvFieldSerializationUtils.deserialize(in);
            if (tlv == null) {
                break;
            }else if (TagEnum.ORDER.equals(tlv.getTag())) {
                order = TlvFieldSerializationUtils.deserializeInteger(tlv);
            }
        }
    }
    
    @Override
    public int totalLengthLimit() {
        return LEN_LIMIT;
    }
    
}
