/*
 * Request for one contact's details, whose body is the contact id alone as a fixed-width integer,
 * written and read the same way.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;

/**
 * Get contact detail.
 */
@Deprecated
public class GetContactReq extends E9ABMessage {
    private static final long serialVersionUID = -3837994642723511353L;

    /**
     * Size cap: header plus the fixed id, plus room for four TLV prefixes and ten value bytes (1 +
     * 1 + 4 + 4).
     */
    private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength()
            + LengthEnum.TLV_PREFIX.getLength() * 4
            // Byte (Range) array fields
            + 1 + 1
            // Integer fields
            + 4 + 4;

    // Fixed fields
    private Integer contactId;

    /**
     * Supplies the fixed request id; the header constructor wraps an existing header instead.
     */
    public GetContactReq() {
        super(285212709);
    }

    public GetContactReq(MessageHeader header) {
        super(header);
    }

    public Integer getContactId() {
        return contactId;
    }

    public void setContactId(Integer contactId) {
        this.contactId = contactId;
    }

    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        out.write(ByteArrayUtils.int2byteArray(contactId));
    }

    /**
     * Reads exactly one integer; nothing after it is consumed.
     */
    @Override
    public void deserializeBody(InputStream in) throws Exception {
        byte[] b = new byte[LengthEnum.INTEGER.getLength()];
        in.read(b);
        contactId = ByteArrayUtils.byteArray2int(b);
    }

    @Override
    public int totalLengthLimit() {
        return LEN_LIMIT;
    }
}
