/*
 * Holds one batch of a contact listing reply: a sequence number, a last-batch flag, a total count
 * and the contacts. serializeBody writes the sequence number as a fixed-width integer, then TLV
 * fields for the flag, the count and each contact. deserializeBody reads the fixed integer first
 * and then scans TLV fields until the stream is drained, so the fixed field must stay ahead of the
 * TLVs. Contact encoding in both directions is handed to V500Contact.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.addressbook.protocols.v502.ContactListResultMessage;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ContactsResult extends E9ABMessage implements ContactListResultMessage {
    private static final long serialVersionUID = 3787425237759631679L;

    private Integer resultSeq;
    private Boolean lastOne;
    private Integer totalCount;
    private List<Contact> contactList;

    /**
     * Passes a fixed message id to the superclass; the header constructor below wraps an existing
     * header instead.
     */
    public ContactsResult() {
        super(-2147483591);
    }

    public ContactsResult(MessageHeader header) {
        super(header);
    }

    public Integer getResultSeq() {
        return resultSeq;
    }

    public void setResultSeq(Integer resultSeq) {
        this.resultSeq = resultSeq;
    }

    public Boolean getLastOne() {
        return lastOne;
    }

    public void setLastOne(Boolean lastOne) {
        this.lastOne = lastOne;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public List<Contact> getContactList() {
        return contactList;
    }

    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }

    /**
     * Skips null fields and prints only the size of contactList, not the contacts, so output stays
     * short for large batches.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("ContactsResult [");
        if (resultSeq != null) {
            builder.append("resultSeq=").append(resultSeq).append(", ");
        }
        if (lastOne != null) {
            builder.append("lastOne=").append(lastOne).append(", ");
        }
        if (totalCount != null) {
            builder.append("totalCount=").append(totalCount).append(", ");
        }
        if (contactList != null) {
            builder.append("contactList size=").append(contactList.size());
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public void serializeBody(final ByteArrayOutputStreamEx bytesOut) throws Exception {
        bytesOut.write(ByteArrayUtils.int2byteArray(resultSeq));
        // The Boolean flag goes out as a one-byte TLV, converted by the inherited getBooleanByte.
        TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.LAST_ONE, getBooleanByte(lastOne));
        TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.TOTAL_COUNT, totalCount);

        // A null contactList writes no CONTACT fields, and the decoder then leaves contactList
        // null as well.
        if (contactList != null) {
            for (Contact contact : contactList) {
                V500Contact.serializeContact(bytesOut, contact);
            }
        }
    }

    @Override
    public void deserializeBody(final InputStream in) throws Exception {
        byte[] b = new byte[LengthEnum.INTEGER.getLength()];
        in.read(b);
        resultSeq = ByteArrayUtils.byteArray2int(b);

        // TLV fields
        Byte bytePart = null;
        // Repeated LAST_ONE or TOTAL_COUNT tags overwrite earlier values, unknown tags are read
        // and dropped, and a null field from the TLV reader ends decoding.
        while (in.available() > 0) {
            final TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
            if (tlvField == null) {
                break;
            } else if (TagEnum.LAST_ONE.equals(tlvField.getTag())) {
                bytePart = TlvFieldSerializationUtils.deserializeByte(tlvField);
                lastOne = getBoolean(bytePart);
            } else if (TagEnum.TOTAL_COUNT.equals(tlvField.getTag())) {
                totalCount = TlvFieldSerializationUtils.deserializeInteger(tlvField);
            } else if (TagEnum.CONTACT.equals(tlvField.getTag())) {
                // The list is created only on the first CONTACT tag, so a message without contacts
                // decodes to a null list; an already set list is appended to, not cleared.
                if (contactList == null) {
                    contactList = new ArrayList<Contact>();
                }
                Contact contact = V500Contact.deserializeContact(tlvField);
                contactList.add(contact);
            }
        }
    }

    /**
     * A null flag counts as not last, so callers need no null check.
     */
    @Override
    public boolean isLastOne() {
        return Boolean.TRUE.equals(getLastOne());
    }
}
