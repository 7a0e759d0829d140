/*
 * Reply to a contact delete that carries only a result code, written as a fixed-width integer
 * holding the code's numeric value and mapped back through E9ABResultCode.get when read.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;

@Deprecated
public class DeleteContactResp extends E9ABMessage {
    private static final long serialVersionUID = -5098363954579761123L;

    /**
     * The body has exactly one integer, so the cap is the header length plus one integer.
     */
    private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength();

    // 'Fixed' fields
    private E9ABResultCode result;

    public DeleteContactResp() {
        super(-2130706408);
    }

    public DeleteContactResp(MessageHeader header) {
        super(header);
    }

    public E9ABResultCode getResult() {
        return result;
    }

    public void setResult(E9ABResultCode result) {
        this.result = result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("DeleteContactResp [");
        if (result != null) {
            builder.append("result=").append(result);
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        // A null stream writes nothing; the result is put on the wire by its getCode value, not by
        // enum ordinal, so result must be set before serializing.
        if (out != null) {
            out.write(ByteArrayUtils.int2byteArray(result.getCode()));
        }
    }

    @Override
    public void deserializeBody(InputStream in) throws Exception {
        // A null stream leaves result unchanged; how an unknown code is mapped is decided inside
        // E9ABResultCode.get.
        if (in != null) {
            // Fixed fields
            byte[] resultCode = new byte[LengthEnum.INTEGER.getLength()];
            in.read(resultCode);
            result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(resultCode));
        }
    }

    @Override
    public int totalLengthLimit() {
        return LEN_LIMIT;
    }
}
