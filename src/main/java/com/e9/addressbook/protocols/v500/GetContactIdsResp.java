/*
 * Reply listing contact ids, with a result code and a timestamp. The body is the result code as a
 * fixed integer, then a TIMESTAMP string TLV and one CONTACT_ID integer TLV per id in list order.
 * deserializeBody reads the same layout back and appends each id as it is met.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List of contact ids with a timestamp.
 */
@Deprecated
public class GetContactIdsResp extends E9ABMessage {
    private static final long serialVersionUID = -662752196783989529L;

    private E9ABResultCode result;
    private Date timestamp;

    /**
     * Final and created with the instance, so it is never null; callers fill it through
     * getContactIdList, and decoding adds to it without clearing.
     */
    private final List<Integer> contactIdList = new ArrayList<Integer>();

    public GetContactIdsResp() {
        super(-2130706392);
    }

    public GetContactIdsResp(MessageHeader header) {
        super(header);
    }

    public E9ABResultCode getResult() {
        return result;
    }

    public void setResult(E9ABResultCode result) {
        this.result = result;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public List<Integer> getContactIdList() {
        return contactIdList;
    }

    /**
     * Prints only the result, leaving out the timestamp and the ids.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("GetContactIdsResp [");
        if (result != null) {
            builder.append("result=").append(result);
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        // A null stream writes nothing; an empty list writes no CONTACT_ID fields, only the code
        // and the timestamp.
        if (out != null) {
            // Fixed fields
            out.write(ByteArrayUtils.int2byteArray(result.getCode()));

            // TLV fields
            TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.TIMESTAMP, getDateString(timestamp),
                    LengthEnum.VLEN_TIMESTAMP.getLength());
            for (Integer contactId : contactIdList) {
                TlvFieldSerializationUtils.serializeInteger(out, TagEnum.CONTACT_ID, contactId);
            }
        }
    }

    @Override
    public void deserializeBody(InputStream in) throws Exception {
        // A null stream leaves every field as it was.
        if (in == null) {
            return;
        }

        // Fixed fields
        byte[] resultCode = new byte[LengthEnum.INTEGER.getLength()];
        in.read(resultCode);
        result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(resultCode));

        // TLV fields
        while (in.available() > 0) {
            // Ids are kept in wire order and duplicates are kept; a later TIMESTAMP replaces an
            // earlier one, other tags are skipped, and a null field ends the loop.
            final TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
            if (tlvField == null) {
                break;
            } else if (TagEnum.TIMESTAMP.equals(tlvField.getTag())) {
                timestamp = getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
            } else if (TagEnum.CONTACT_ID.equals(tlvField.getTag())) {
                contactIdList.add(TlvFieldSerializationUtils.deserializeInteger(tlvField));
            }
        }
    }

}
