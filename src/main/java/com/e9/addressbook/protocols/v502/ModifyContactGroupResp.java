/*
 * Represents the reply to a group modification: a result code followed by a MODIFY_TIMESTAMP
 * field. As in GetPrivateContactsResp, the result code is raw integer bytes outside the TLV
 * scheme. deserializeBody therefore reads that fixed block first and only then loops over TLV
 * fields, keeping just the modify timestamp. The timestamp is formatted and parsed by the base
 * class's date helpers at the fixed VLEN_MODIFY_TIMESTAMP length.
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
 * 修改群组响应消息。
 * 
 * <pre>
 * <p>协议结构：</p>
 * 
 * 	 +----------------------------------+
 *   | 消息头 | 结果码 | 变更时间戳：TLV定长字符串 |
 *   +-----------------------------------
 * </pre>
 * 
 */
public class ModifyContactGroupResp extends E9ABMessage implements ResultMessage {
	
	private static final long serialVersionUID = 7466638466653223034L;
	
	/**
	 * 结果
	 * 
	 * @see #getResult()
	 */
	private E9ABResultCode result;
	
	/**
	 * 时间戳。
	 * @see com.e9.addressbook.constants.LengthEnum#VLEN_MODIFY_TIMESTAMP
	 * @see com.e9.addressbook.constants.TagEnum#MODIFY_TIMESTAMP
	 * @see #getModifyTimestamp()
	 * @see #setModifyTimestamp(Date)
	 */
	private Date modifyTimestamp;

	/**
	 * C'tor.
	 */
	public ModifyContactGroupResp() {
		// Supplies this response's command identifier to the base class.
		super(-2130705916);
	}

	/**
	 * C'tor.
	 */
	public ModifyContactGroupResp(MessageHeader header) {
		super(header);
	}

	/**
	 * 获取结果。
	 * 
	 * @return 结果。
	 * @see #result
	 */
	@Override
	public E9ABResultCode getResult() {
		return result;
	}

	/**
	 * 设置结果。
	 * 
	 * @param result 要设置的结果。
	 */
	@Override
	public void setResult(E9ABResultCode result) {
		this.result = result;
	}

	/**
	 * Returns the change time carried in MODIFY_TIMESTAMP. It is null until it is set or read from
	 * a body that contains that tag.
	 */
	public Date getModifyTimestamp() {
		return modifyTimestamp;
	}

	public void setModifyTimestamp(Date modifyTimestamp) {
		this.modifyTimestamp = modifyTimestamp;
	}
	
	/**
	 * toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ModifyContactGroupResp [");
		if(this.result != null) {
			sb.append("result=").append(this.result).append(", ");
		}
		if(this.modifyTimestamp != null) {
			sb.append("modifyTimestamp=").append(this.modifyTimestamp);
		}
		sb.append("]");
		return sb.toString();
	}

	// ------------------------------------------------------------------------
	// serialize & deserialize
	// ------------------------------------------------------------------------
	
	private static final int LEN_LIMIT = 
			// 消息头
			MessageHeader.LENGTH
			// 结果码
			+ LengthEnum.INTEGER.getLength()
			// 时间戳
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength();

	/**
	 * 串行化消息体。
	 */
	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// result must be set before this call, because its code is written without a null check.
		// The timestamp follows as a string of the fixed VLEN_MODIFY_TIMESTAMP length.
		if(bytesOut != null) {
			// 结果
			bytesOut.write(ByteArrayUtils.int2byteArray(this.result.getCode()));
			TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.MODIFY_TIMESTAMP, super.getDateString(this.modifyTimestamp), LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
		}
	}

	/**
	 * 反串行化消息体。
	 */
	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if(in != null) {
			// 结果码
			byte[] resultBytes = new byte[LengthEnum.INTEGER.getLength()];
			// The untagged result code is read into a buffer of LengthEnum.INTEGER bytes before
			// the TLV loop begins.
			in.read(resultBytes);
			this.result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(resultBytes));
			// 时间戳
			TlvField<byte[]> tlv = null;
			while(in.available() > 0) {
				tlv = TlvFieldSerializationUtils.deserialize(in);
				if(tlv == null) {
					break;
				} else if(TagEnum.MODIFY_TIMESTAMP.equals(tlv.getTag())) {
					// Only MODIFY_TIMESTAMP is kept, so any other tag is passed over. A later
					// duplicate replaces the earlier date.
					this.modifyTimestamp = super.getDate(TlvFieldSerializationUtils.deserializeString(tlv));
				}
			}
		}
	}

	/**
	 * 消息长度的最大限制。
	 * @see #LEN_LIMIT
	 */
	@Override
	public int totalLengthLimit() {
		// Adds up the header, the integer result code, and one timestamp TLV prefix with its fixed
		// length.
		return LEN_LIMIT;
	}
}
