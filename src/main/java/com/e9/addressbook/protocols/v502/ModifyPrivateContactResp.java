/*
 * Models the reply to a private-contact change. The body is an untagged integer result code
 * followed by a MODIFY_TIMESTAMP TLV that carries the modification time as a fixed-length string.
 * The inherited getDateString and getDate convert between Date and that string. deserializeBody
 * must read the code before scanning TLVs, because the code has no tag of its own.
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
 * 修改私人联系人应答
 * 
 *
 */
public class ModifyPrivateContactResp extends E9ABMessage implements ResultMessage {

	private static final long serialVersionUID = -3300724338825063124L;
	
	/**
	 * The header, plus the integer code, plus one TLV prefix and the timestamp value length.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength() + 
			LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength();
	
	private E9ABResultCode result;
	
	private Date modifyTimestamp;
	
	public ModifyPrivateContactResp() {
		super(-2130705912);
	}

	public ModifyPrivateContactResp(MessageHeader messageHeader) {
		super(messageHeader);
	}

	@Override
	public E9ABResultCode getResult() {
		return result;
	}

	@Override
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
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut != null) {
			// The untagged code comes first, because the reader takes integer-width bytes before
			// parsing any TLV. result must be non-null here, since getCode is called on it
			// directly.
			bytesOut.write(ByteArrayUtils.int2byteArray(result.getCode()));
			// The timestamp is formatted by getDateString and written with the fixed
			// VLEN_MODIFY_TIMESTAMP length.
			TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, 
					TagEnum.MODIFY_TIMESTAMP, getDateString(modifyTimestamp),
					LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			// These fixed bytes are the result code that serializeBody wrote first.
			byte[] cArray = new byte[LengthEnum.INTEGER.getLength()];
			in.read(cArray);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(cArray));
			TlvField<byte []> tlvField;
			// Tags other than MODIFY_TIMESTAMP are skipped. If none arrives, modifyTimestamp stays
			// null on a fresh object.
			while(in.available() > 0) {
				tlvField = TlvFieldSerializationUtils.deserialize(in);
				
				if (tlvField == null) {
					break;
				}
				if (TagEnum.MODIFY_TIMESTAMP.equals(tlvField.getTag())) {
					this.modifyTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ModifyPrivateContactResp [");
		if (result != null) {
			// The separator is appended whenever result is present, so a message without a
			// timestamp prints as "[result=X, ]".
			builder.append("result=").append(result).append(", ");
		}
		if (modifyTimestamp != null) {
			builder.append("modifyTimestamp=").append(modifyTimestamp);
		}
		builder.append("]");
		return builder.toString();
	}
}
