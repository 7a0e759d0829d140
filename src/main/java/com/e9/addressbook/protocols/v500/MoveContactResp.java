/*
 * Encodes and decodes a reply body: an integer result code first, then a timestamp TLV written as
 * a fixed-length date string. serializeBody converts result through getCode and the date through
 * getDateString. deserializeBody reads the code, looks it up with E9ABResultCode.get, then walks
 * the TLVs and rebuilds modifyTimestamp with getDate. The untagged code must stay ahead of the
 * TLV, since the reader takes it from the first bytes of the body.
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
import java.util.Date;

/**
 * <pre>
 * Command_id:                    0x81000026
 * Optional parameters:
 * +----------------+------------+---------------------+---------------------+
 * | Length         | Meaning    | Mandatory or vaild  | Memo                |
 * +----------------+------------+---------------------+---------------------+
 * | IntType        | errcode    |    Mandatory        | E9ABResultCode      |
 * | TLV            | timestamp  |    valid            | modify timestamp    |
 * +----------------+------------+---------------------+---------------------+
 * </pre>
 */
@Deprecated
public class MoveContactResp extends E9ABMessage {
    private static final long serialVersionUID = -8164327033283489683L;

    /**
     * Header, the integer result, one TLV prefix and the fixed timestamp length, matching the
     * shape serializeBody writes.
     */
    private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength()
        + LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength();
    
    /**
     * Decoded from the first integer of the body; it must be non-null when serializing.
     */
    private E9ABResultCode result;
    
    private Date modifyTimestamp;

    public MoveContactResp() {
        // Outgoing constructor; 0x81000026 pairs with the 0x11000026 used by MoveContactReq in
        // this package.
        super(0x8100_0026);
    }
    
    public MoveContactResp(MessageHeader header) {
        super(header);
    }

    
    
    public E9ABResultCode getResult() {
        return result;
    }



    public void setResult(E9ABResultCode result) {
        this.result = result;
    }



    public Date getModifyTimestamp() {
        return modifyTimestamp;
    }



    public void setModifyTimestamp(Date modifyTimestamp) {
        this.modifyTimestamp = modifyTimestamp;
    }



    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MoveContactResp [");
        // The timestamp is not printed; result appears only if set.
        if (result != null) {
            builder.append("result=").append(result);
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        // Skipped when out is null; a null result throws NullPointerException at getCode.
        if (out != null) {
            //result
            out.write(ByteArrayUtils.int2byteArray(result.getCode())); //IntType
            TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.MODIFY_TIMESTAMP
                , getDateString(modifyTimestamp), LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
        }
    }
    
    @Override
    public void deserializeBody(InputStream in) throws Exception {
        if (in != null) {
            //result
            byte[] resultBytes = new byte[LengthEnum.INTEGER.getLength()];
            // Fixed integer-sized read for the untagged result code, done before any TLV is
            // examined.
            in.read(resultBytes);
            result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(resultBytes));
            //tlv
            while (in.available() > 0) {
                // Stops on an empty stream or a null TLV. Non-timestamp tags are skipped and the
                // last timestamp tag wins; with none, modifyTimestamp keeps its prior value.
                TlvField<byte[]> tlv = TlvFieldSerializationUtils.deserialize(in);
                if (tlv == null) {
                    break;
                }else if (TagEnum.MODIFY_TIMESTAMP.equals(tlv.getTag())) {
                    modifyTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(tlv));
                }
            }
        }
    }
    
    @Override
    public int totalLengthLimit() {
        return LEN_LIMIT;
    }    
}
