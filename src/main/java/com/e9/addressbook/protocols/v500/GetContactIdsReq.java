/*
 * Request for the contact ids under a group or an organization, with an optional parent id and
 * timestamp. The body starts with one parent-type byte, then optional PARENT_ID integer and
 * TIMESTAMP string TLVs. deserializeBody reads the byte first and then scans tags, so the fixed
 * byte must stay ahead of the TLVs. The timestamp travels as text through the inherited
 * getDateString and getDate.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Get contact ids of a group or organization.
 */
@Deprecated
public class GetContactIdsReq extends E9ABMessage {
    private static final long serialVersionUID = 1804104214303041702L;

    /**
     * Values for parentType; this class does not check that the field holds one of them.
     */
    public static final Byte GROUP = Byte.valueOf((byte) 0x00);
    public static final Byte ORGANIZATION = Byte.valueOf((byte) 0x01);

    /**
     * Size cap: header, the type byte, an integer TLV, a timestamp TLV sized by
     * VLEN_MODIFY_TIMESTAMP, and one more TLV prefix with four value bytes.
     */
    private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.BYTE.getLength()
            + LengthEnum.INTEGER_TLV.getLength()
            + LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength()
            + LengthEnum.TLV_PREFIX.getLength()
            // Integer fields
            + 4;

    // Fixed fields
    private Byte parentType;

    // Optional fields
    private Integer parentId;
    private Date timestamp;

    public GetContactIdsReq() {
        super(285212712);
    }

    public GetContactIdsReq(MessageHeader header) {
        super(header);
    }

    public Byte getParentType() {
        return parentType;
    }

    public void setParentType(Byte parentType) {
        this.parentType = parentType;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        out.write(parentType);

        // TLV fields
        TlvFieldSerializationUtils.serializeInteger(out, TagEnum.PARENT_ID, parentId);
        // The timestamp is written as a fixed-length string whose length is taken from
        // VLEN_TIMESTAMP.
        TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.TIMESTAMP, getDateString(timestamp),
                LengthEnum.VLEN_TIMESTAMP.getLength());
    }

    @Override
    public void deserializeBody(InputStream in) throws Exception {
        // Fixed fields
        int byteValue = in.read();
        // read returns -1 at end of stream, so an empty body fails with IOException instead of
        // leaving parentType unset.
        if (byteValue == -1) {
            throw new IOException();
        }
        // Turns the 0 to 255 read value back into a byte: 1 becomes the ORGANIZATION value, while
        // 200 would wrap to -56.
        parentType = Integer.valueOf(byteValue).byteValue();

        // TLV fields
        while (in.available() > 0) {
            final TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
            if (tlvField == null) {
                break;
            } else if (TagEnum.PARENT_ID.equals(tlvField.getTag())) {
                parentId = TlvFieldSerializationUtils.deserializeInteger(tlvField);
            } else if (TagEnum.TIMESTAMP.equals(tlvField.getTag())) {
                timestamp = getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
            }
        }

    }

    @Override
    public int totalLengthLimit() {
        return LEN_LIMIT;
    }
}
