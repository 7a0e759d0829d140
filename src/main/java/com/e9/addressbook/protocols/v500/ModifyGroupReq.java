/*
 * Encodes and decodes a body holding a group id as a fixed integer followed by an optional name
 * TLV. serializeBody writes the id, then the name through serializeVariableLengthString with
 * VLEN_NAME_MAX as its cap. deserializeBody reads the id back, then walks the TLVs and stores only
 * the name tag. Both methods rely on the shared groupId and name fields, and the untagged id must
 * come first on the wire.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;

/**
 * <pre>
 * Command_id                     0x11000011
 * 
 * +----+------------+--------+-----------+------------------------------+
 * |S/N | Length     | Type   | Arity     | ChineseName                  |
 * +----+------------+--------+-----------+------------------------------+
 * | a  | 4          | INT    |  Mandatory| 组的ID                       |
 * | b  | Variable   | CHAR   |  Mandatory| 联系人组名                   |
 * +----+------------+--------+-----------+------------------------------+
 * </pre>
 */
@Deprecated
public class ModifyGroupReq extends E9ABMessage {
    private static final long serialVersionUID = 5653474824302804266L;
    
    /**
     * Header plus the integer id, one TLV prefix and the full VLEN_NAME_MAX name length, which is
     * the size when the name uses its whole allowance.
     */
    private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength()
        + LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_NAME_MAX.getLength();
    
    private Integer groupId;
    private String name;
    
    public ModifyGroupReq() {
        // Outgoing constructor using the command id 0x11000011 from the table; groupId and name
        // start null.
        super(0x1100_0011);
    }
    
    public ModifyGroupReq(MessageHeader header) {
        super(header);
    }
    
    public Integer getGroupId() {
        return groupId;
    }
    
    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        // There is no null check on out here, so a null stream throws NullPointerException on this
        // first write.
        out.write(ByteArrayUtils.int2byteArray(groupId)); //IntType
        TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.NAME
            , name, LengthEnum.VLEN_NAME_MAX.getLength());
    }
    
    @Override
    public void deserializeBody(InputStream in) throws Exception {
        // The id is read as a fixed integer-sized block before any TLV, mirroring the write order
        // in serializeBody.
        byte[] groupIdBytes = new byte[LengthEnum.INTEGER.getLength()];
        in.read(groupIdBytes);
        groupId = ByteArrayUtils.byteArray2int(groupIdBytes);
        
        while (in.available() > 0) {
            // Reads TLVs until the stream is drained or deserialize returns null; unknown tags are
            // ignored, and a second name tag overwrites the first.
            TlvField<byte[]> tlv = TlvFieldSerializationUtils.deserialize(in);
            if (tlv == null) {
                break;
            }else if (TagEnum.NAME.equals(tlv.getTag())) {
                name = TlvFieldSerializationUtils.deserializeString(tlv);
            }
        }
    }
    
    @Override
    public int totalLengthLimit() {
        return LEN_LIMIT;
    }
    
}
