/*
 * Reply to a contact detail request, carrying a result code and one contact. The body is the
 * result code as a fixed integer followed by the contact TLV. Encoding and decoding of the contact
 * are both handed to V500Contact, so that class and this one must agree on the CONTACT tag layout.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;

@Deprecated
public class GetContactResp extends E9ABMessage {
    private static final long serialVersionUID = -6704490510352691598L;

    // 'Fixed' fields
    private E9ABResultCode result;

    // 'TLV' fields
    private Contact contact;

    public GetContactResp() {
        super(-2130706395);
    }

    public GetContactResp(MessageHeader header) {
        super(header);
    }

    public E9ABResultCode getResult() {
        return result;
    }

    public void setResult(E9ABResultCode result) {
        this.result = result;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Only the result is printed; the contact is left out.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("GetContactResp [");
        if (result != null) {
            builder.append("result=").append(result);
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        // A null stream writes nothing; the result code goes first because decoding reads one
        // integer before scanning tags.
        if (out != null) {
            // Fixed fields
            out.write(ByteArrayUtils.int2byteArray(result.getCode()));

            // TLV fields
            V500Contact.serializeContact(out, contact);
        }
    }

    @Override
    public void deserializeBody(InputStream in) throws Exception {
        // A null stream leaves the fields untouched.
        if (in == null) {
            return;
        }

        // Fixed fields
        byte[] resultCode = new byte[LengthEnum.INTEGER.getLength()];
        in.read(resultCode);
        result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(resultCode));

        // TLV fields
        while (in.available() > 0) {
            // If several CONTACT tags arrive the last one wins; other tags are skipped, and
            // contact stays null when none is present.
            final TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
            if (tlvField == null) {
                break;
            } else if (TagEnum.CONTACT.equals(tlvField.getTag())) {
                contact = V500Contact.deserializeContact(tlvField);
            }
        }
    }

}
