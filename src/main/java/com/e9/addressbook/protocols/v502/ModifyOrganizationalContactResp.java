/*
 * Response to an organizational contact modification. Its body is a bare integer result code
 * followed by TLV fields, of which only the modification timestamp is written or read.
 * deserializeBody first reads the fixed integer and then scans the following TLVs for the
 * timestamp tag, converting it to a Date through the inherited getDate helper.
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

public class ModifyOrganizationalContactResp extends E9ABMessage implements ResultMessage{

	private static final long serialVersionUID = -7537740957007990280L;
	
	private E9ABResultCode result;
	/** 修改时间 */
	private Date modifyTimestamp;
	
	/**
	 * Worst case: the header, the integer result, and one TLV prefix plus the fixed timestamp
	 * length.
	 */
	private static final int LEN_LIMIT =  MessageHeader.LENGTH + LengthEnum.INTEGER.getLength()+LengthEnum.TLV_PREFIX.getLength()+LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength();

	public ModifyOrganizationalContactResp() {
		// Supplies this response's fixed message code; the header constructor is used when
		// decoding.
		super(-2130706155);
	}
	
	public ModifyOrganizationalContactResp(MessageHeader header) {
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

	public Date getModifyTimestamp() {
		return modifyTimestamp;
	}

	public void setModifyTimestamp(Date modifyTimestamp) {
		this.modifyTimestamp = modifyTimestamp;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ModifyOrganizationalContactResp [");
		if(result != null)
			builder.append("result=").append(result);
		builder.append("]");
		
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx os) throws Exception {
		// The result code must come first and untagged, because the reader takes it by position
		// before any TLV. modifyTimestamp is formatted by getDateString and written at the fixed
		// VLEN_MODIFY_TIMESTAMP length.
		if(os != null){
			//结果
			os.write(ByteArrayUtils.int2byteArray(result.getCode()));
			//修改时间
			TlvFieldSerializationUtils.serializeFixedLengthString(os, TagEnum.MODIFY_TIMESTAMP, getDateString(modifyTimestamp), LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if(in != null){
			byte[] value = new byte[LengthEnum.INTEGER.getLength()];
			in.read(value);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(value));
			
			// After the result code, TLVs are read until the stream is empty or deserialize
			// returns null. Tags other than MODIFY_TIMESTAMP are consumed and ignored.
			while(in.available()>0){
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
				if(tlvField == null){
					break;
				}
				if(TagEnum.MODIFY_TIMESTAMP.equals(tlvField.getTag())){
					modifyTimestamp = getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

}
