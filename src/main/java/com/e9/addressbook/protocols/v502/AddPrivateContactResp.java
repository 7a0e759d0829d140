/*
 * Response to adding a group contact, with the same layout as the department contact response: an
 * untagged result code, then a contact id TLV and a fixed-length timestamp TLV. serializeBody and
 * deserializeBody must stay in step on that layout. LEN_LIMIT, returned by totalLengthLimit, is
 * the most the encoding can take.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.ResultMessage;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;
import java.util.Date;

/**
 * 
 * Add a private contact response
 *
 */
public class AddPrivateContactResp extends E9ABMessage implements ResultMessage{
    
    private static final long serialVersionUID = 6236446494885355799L;
    
    /**
     * Sum of the header length, the untagged result integer, an integer TLV for the contact id,
     * and a TLV prefix plus the fixed timestamp length. The timestamp costs its prefix plus
     * VLEN_MODIFY_TIMESTAMP because serializeBody writes it at that fixed length.
     */
    private static final int LEN_LIMIT = MessageHeader.LENGTH
            + LengthEnum.INTEGER.getLength()// result
            + LengthEnum.INTEGER_TLV.getLength() // contactId
            + LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength() //modifyTimestamp
    ;

    private E9ABResultCode result;
    
    private Integer contactId;
    
    private Date modifyTimestamp;

    /**
     * default constructor
     */
    public AddPrivateContactResp() {
        super(-2130705914);
    }

    /**
     * constructor overload
     * @param header header
     */
    public AddPrivateContactResp(MessageHeader header) {
        super(header);
    }

    @Override
    public E9ABResultCode getResult() {
        return result;
    }

    @Override
    public void setResult(E9ABResultCode result) {
        this.result = result;
    }

    /**
     * @return the contactId
     */
    public Integer getContactId() {
        return contactId;
    }

    /**
     * @param contactId the contactId to set
     */
    public void setContactId(Integer contactId) {
        this.contactId = contactId;
    }

    /**
     * @return the modifyTimestamp
     */
    public Date getModifyTimestamp() {
        return modifyTimestamp;
    }

    /**
     * @param modifyTimestamp the modifyTimestamp to set
     */
    public void setModifyTimestamp(Date modifyTimestamp) {
        this.modifyTimestamp = modifyTimestamp;
    }

    /**
     * Null fields are skipped, and each earlier entry appends its own separator. With result and
     * contactId set but no timestamp, the text is "AddPrivateContactResp [result=...,
     * contactId=..., ]".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AddPrivateContactResp [");
        if (result != null) {
            builder.append("result=").append(result).append(", ");
        }
        if (contactId != null) {
            builder.append("contactId=").append(contactId).append(", ");
        }
        if (modifyTimestamp != null) {
            builder.append("modifyTimestamp=").append(modifyTimestamp);
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        if (out != null) {
            // The result code goes out as raw integer bytes with no tag, so result must be
            // non-null here; a null result throws NullPointerException.
            out.write(ByteArrayUtils.int2byteArray(result.getCode()));
            TlvFieldSerializationUtils.serializeInteger(out, TagEnum.CONTACT_ID, this.contactId);
            TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.MODIFY_TIMESTAMP, 
                    super.getDateString(modifyTimestamp), LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
        }
    }

    @Override
    public void deserializeBody(InputStream in) throws Exception {
        if (in != null) {
            // The untagged result has to be read first, by position, using the same INTEGER length
            // that serializeBody writes.
            byte[] bytes = new byte[LengthEnum.INTEGER.getLength()];
            in.read(bytes);
            this.result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(bytes));
            // Reads TLV fields until the stream is drained or the deserializer returns null. Any
            // other tag is ignored, and an absent field leaves its value as it was, null on a
            // fresh response.
            while(in.available() > 0) {
                TlvField<byte[]> field = TlvFieldSerializationUtils.deserialize(in);
                if (field == null) {
                    return;
                }
                if (TagEnum.CONTACT_ID.equals(field.getTag())) {
                    this.contactId = TlvFieldSerializationUtils.deserializeInteger(field);
                } else if (TagEnum.MODIFY_TIMESTAMP.equals(field.getTag())) {
                    // The superclass converts the timestamp string back to a Date, mirroring
                    // getDateString in serializeBody.
                    this.modifyTimestamp = super.getDate(TlvFieldSerializationUtils.deserializeString(field));
                }
            }
        }
    }

    @Override
    public int totalLengthLimit() {
        return LEN_LIMIT;
    }

}
