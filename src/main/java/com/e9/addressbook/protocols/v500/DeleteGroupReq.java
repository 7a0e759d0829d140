/*
 * Request to delete a group, with an optional new group id. The body is the group id as a
 * fixed-width integer, then an optional NEW_GROUP_ID integer TLV. Decoding reads exactly one
 * integer and then scans tags, so the two parts must keep this order.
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
 * Delete group; the new group id is optional.
 */
@Deprecated
public class DeleteGroupReq extends E9ABMessage {
    private static final long serialVersionUID = -8043594029486412781L;

    /**
     * Header plus the fixed group id plus one integer TLV, the largest body this request can
     * carry.
     */
    private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength()
            + LengthEnum.INTEGER_TLV.getLength();

    // Fixed fields
    private Integer groupId;

    // Optional fields
    private Integer newGroupId;

    public DeleteGroupReq() {
        super(285212690);
    }

    public DeleteGroupReq(MessageHeader header) {
        super(header);
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getNewGroupId() {
        return newGroupId;
    }

    public void setNewGroupId(Integer newGroupId) {
        this.newGroupId = newGroupId;
    }

    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        // The fixed id must come first because deserializeBody reads one integer before it looks
        // for tags; newGroupId is written after it as a TLV.
        out.write(ByteArrayUtils.int2byteArray(groupId));

        // TLV fields
        TlvFieldSerializationUtils.serializeInteger(out, TagEnum.NEW_GROUP_ID, newGroupId);
    }

    @Override
    public void deserializeBody(InputStream in) throws Exception {
        byte[] b = new byte[LengthEnum.INTEGER.getLength()];
        in.read(b);
        groupId = ByteArrayUtils.byteArray2int(b);

        // TLV fields
        while (in.available() > 0) {
            // The loop ends when the stream reports no bytes left or the reader returns null;
            // other tags are read and ignored, and newGroupId stays null if its tag never appears.
            final TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
            if (tlvField == null) {
                break;
            } else if (TagEnum.NEW_GROUP_ID.equals(tlvField.getTag())) {
                newGroupId = TlvFieldSerializationUtils.deserializeInteger(tlvField);
            }
        }
    }

    @Override
    public int totalLengthLimit() {
        return LEN_LIMIT;
    }
}
