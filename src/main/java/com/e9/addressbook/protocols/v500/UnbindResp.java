/*
 * Carries one result code as the whole body, written and read with the standard DataOutputStream
 * and DataInputStream, which use four big-endian bytes. serializeBody wraps out to call writeInt.
 * deserializeBody wraps in, or reuses it if it is already a DataInputStream, to call readInt.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

/**
 * <pre>
 * Command_id:                    0x81000002
 * Optional parameters:
 * +----------------+------------+---------------------+---------------------+
 * | Length         | Meaning    | Mandatory or vaild  | Memo                |
 * +----------------+------------+---------------------+---------------------+
 * | IntType        | result     |    Mandatory        | E9ABResultCode      |
 * +----------------+------------+---------------------+---------------------+
 * </pre>
 */
@Deprecated
public class UnbindResp extends E9ABMessage {
    private static final long serialVersionUID = -8012041825394528611L;

    /**
     * Header plus one integer for the result code.
     */
    private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength();
    
    private E9ABResultCode result;

    public UnbindResp() {
        super(0x8100_0002);
    }
    
    public UnbindResp(MessageHeader header) {
        super(header);
    }

    public E9ABResultCode getResult() {
        return result;
    }

    public void setResult(E9ABResultCode result) {
        this.result = result;
    }
    
    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        if (out != null) {
            DataOutputStream dataOut = new DataOutputStream(out);
            // writeInt passes its four bytes straight to out; result must be set, or getCode
            // throws NullPointerException.
            dataOut.writeInt(result.getCode());
        }
    }

    @Override
    public void deserializeBody(InputStream in) throws Exception {
        if (in != null) {
            DataInputStream dataIn;
            // Reusing an existing DataInputStream avoids stacking a second wrapper over it;
            // readInt throws EOFException if fewer than four bytes remain.
            if (in instanceof DataInputStream) {
                dataIn = (DataInputStream) in;
            }else {
                dataIn = new DataInputStream(in);
            }
            result = E9ABResultCode.get(dataIn.readInt());
        }    
    }

    @Override
    public int totalLengthLimit() {
        return LEN_LIMIT;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UnbindResp [");
        // Only a non-null result is printed, so a fresh object prints UnbindResp [].
        if (result != null) {
            builder.append("result=").append(result);
        }
        builder.append("]");
        return builder.toString();
    }
}
