/*
 * Request to delete a single contact, whose body is only the contact id as one fixed-width integer
 * with no TLV fields; serializeBody and deserializeBody mirror each other.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;

/**
 * Delete contact.
 */
@Deprecated
public class DeleteContactReq extends E9ABMessage {
    private static final long serialVersionUID = -6516778350834053931L;

    /**
     * Size cap returned by totalLengthLimit: header length plus the fixed integer, plus room for
     * three TLV prefixes and six more value bytes (1 + 1 + 4).
     */
    private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength()
            + LengthEnum.TLV_PREFIX.getLength() * 3
            // Byte (Range) array fields
            + 1 + 1
            // Integer fields
            + 4;

    // Fixed fields
    private Integer contactId;

    /**
     * Supplies the fixed request message id to the superclass.
     */
    public DeleteContactReq() {
        super(285212696);
    }

    public DeleteContactReq(MessageHeader header) {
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
