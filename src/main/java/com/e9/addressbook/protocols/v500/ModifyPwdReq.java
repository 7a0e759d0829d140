/*
 * Encodes and decodes a body whose first part is the new password as a fixed-width UTF-8 block and
 * whose second part is an optional old-password TLV. serializeBody builds newPasswd at
 * VLEN_V500_PASSWD bytes through StringUtilsEx, then writes oldPasswd as a variable-length TLV.
 * deserializeBody reads the same fixed block, strips NUL characters, then scans the TLVs for the
 * old-password tag. The fixed block has no length prefix, so both sides must agree on
 * VLEN_V500_PASSWD.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.StringUtilsEx;

import java.io.InputStream;

/**
 * <pre>
 * Command_id:                    0x11000005
 * Optional parameters:
 * +----------------+------------+---------------------+---------------------+
 * | Length         | Meaning    | Mandatory or vaild  | Memo                |
 * +----------------+------------+---------------------+---------------------+
 * | fixed length   | newpwd     | Mandatory           | zero padded, UTF-8  |
 * | TLV            | oldpwd     | valid               | UTF-8               |
 * +----------------+------------+---------------------+---------------------+
 * </pre>
 */

@Deprecated
public class ModifyPwdReq extends E9ABMessage {
    
    private static final long serialVersionUID = 793256430113699417L;
    
    /**
     * Header, the fixed new-password block, one TLV prefix with the longest old password, then two
     * more TLV prefixes and eight further bytes, all summed into the value totalLengthLimit
     * returns.
     */
    private static final int LEN_LIMIT = MessageHeader.LENGTH 
        + LengthEnum.VLEN_V500_PASSWD.getLength()
        + LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_V500_PASSWD.getLength()
        + LengthEnum.TLV_PREFIX.getLength() * 2 + 4 + 4;
    
    private String newPasswd;
    
    private String oldPasswd;
    
    public ModifyPwdReq() {
        super(0x1100_0005);
    }
    
    public ModifyPwdReq(MessageHeader header) {
        super(header);
    }
    
    public String getNewPasswd() {
        return newPasswd;
    }
    
    public void setNewPasswd(String newPasswd) {
        this.newPasswd = newPasswd;
    }
    
    public String getOldPasswd() {
        return oldPasswd;
    }
    
    public void setOldPasswd(String oldPasswd) {
        this.oldPasswd = oldPasswd;
    }
    
    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        if (out != null) {
            // The block is built at the VLEN_V500_PASSWD length, which deserializeBody reads back
            // as one fixed chunk with no tag or length field.
            byte[] v500PasswdBytes = StringUtilsEx.string2FixedLengthBytes(newPasswd
                , "UTF-8", LengthEnum.VLEN_V500_PASSWD.getLength());
            out.write(v500PasswdBytes);
            
            TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.OLD_PASSWD
                , oldPasswd, LengthEnum.VLEN_V500_PASSWD.getLength());
        }
    }
    
    @Override
    public void deserializeBody(InputStream in) throws Exception {
        if (in != null) {
            byte[] v500PasswdBytes = new byte[LengthEnum.VLEN_V500_PASSWD.getLength()];
            in.read(v500PasswdBytes);
            // Decoding as UTF-8 and removing every \0 strips the zero padding. If the block were 8
            // bytes, "abc" plus five zero bytes comes back as "abc". NUL characters inside the
            // password are removed as well.
            newPasswd = new String(v500PasswdBytes, "UTF-8").replace("\0", "");
            
            // The remaining bytes are TLVs. Only OLD_PASSWD is kept and other tags are skipped;
            // the loop stops on a null TLV or an empty stream.
            while (in.available() > 0) {
                TlvField<byte[]> tlv = TlvFieldSerializationUtils.deserialize(in);
                if (tlv == null) {
                    break;
                }else if (TagEnum.OLD_PASSWD.equals(tlv.getTag())) {
                    oldPasswd = TlvFieldSerializationUtils.deserializeString(tlv);
                }
            }
        }
    }
    
    @Override
    public int totalLengthLimit() {
        return LEN_LIMIT;
    }
    
}
