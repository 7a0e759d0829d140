/*
 * Carries a single integer result code with no TLVs. serializeBody writes the code of result, and
 * deserializeBody reads one integer-sized block and maps it through E9ABResultCode.get. The body
 * is fixed in size, so LEN_LIMIT is the header plus one integer.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;

/**
 * <pre>
 * Command_id:                    0x81000005
 * Optional parameters:
 * +----------------+------------+---------------------+---------------------+
 * | Length         | Meaning    | Mandatory or vaild  | Memo                |
 * +----------------+------------+---------------------+---------------------+
 * | IntType        | result     |    Mandatory        | E9ABResultCode      |
 * +----------------+------------+---------------------+---------------------+
 * </pre>
 */
@Deprecated
public class ModifyPwdResp extends E9ABMessage {
    
    private static final long serialVersionUID = -4127175147308848832L;
    
    private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength();
    
    private E9ABResultCode result;
    
    public ModifyPwdResp() {
        // Outgoing constructor with command id 0x81000005 from the table; result starts null and
        // must be set before serializing.
        super(0x8100_0005);
    }
    
    public ModifyPwdResp(MessageHeader header) {
        // Wraps an existing header; result stays null until deserializeBody or setResult assigns
        // it.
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
        StringBuilder builder = new StringBuilder();
        builder.append("ModifyPwdResp [");
        // result is printed only when set, so a fresh object prints ModifyPwdResp [].
        if (result != null) {
            builder.append("result=").append(result);
        }
        builder.append("]");
        return builder.toString();
    }
    
    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        // A null out writes nothing; a null result makes result.getCode() throw
        // NullPointerException.
        if (out != null) {
            //result
            out.write(ByteArrayUtils.int2byteArray(result.getCode())); //IntType
        }
    }
    
    @Override
    public void deserializeBody(InputStream in) throws Exception {
        if (in != null) {
            //result
            byte[] resultBytes = new byte[LengthEnum.INTEGER.getLength()];
            // The code is the whole body, so nothing is read after this block; the mapping to an
            // enum goes through E9ABResultCode.get.
            in.read(resultBytes);
            result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(resultBytes));
        }
    }
    
    @Override
    public int totalLengthLimit() {
        return LEN_LIMIT;
    }
}
