/*
 * Carries the reply to an add-user request: a result code and an optional contact id.
 * serializeBody writes the result as a bare integer and then a contact-id TLV field.
 * deserializeBody reads them back in the same order: the integer first, then a scan of TLV fields.
 * totalLengthLimit reports the largest body this layout can reach.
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

import java.io.DataInputStream;
import java.io.InputStream;

public class AddUserResp extends E9ABMessage implements ResultMessage {
	
	private static final long serialVersionUID = 6282860124533148926L;
	
	/**
	 * The header, plus the bare result integer, plus one integer TLV field for the contact id.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength() + LengthEnum.INTEGER_TLV.getLength();

	private E9ABResultCode result;
	
	private Integer contactId;
	
	public AddUserResp() {
		super(-2130706173);
	}

	public AddUserResp(MessageHeader header) {
		super(header);
	}

	public E9ABResultCode getResult() {
		return result;
	}

	public void setResult(E9ABResultCode result) {
		this.result = result;
	}

	public Integer getContactId() {
		return contactId;
	}

	public void setContactId(Integer contactId) {
		this.contactId = contactId;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AddUserResp [");
		if (result != null) {
			sb.append("result=").append(result).append(", ");
		}
		if (contactId != null) {
			sb.append("contactId=").append(contactId);
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			// result must be set before serializing, because its code is read without a null
			// check; the integer is written with no tag or length in front of it.
			out.write(ByteArrayUtils.int2byteArray(result.getCode()));
			TlvFieldSerializationUtils.serializeInteger(out, TagEnum.CONTACT_ID, contactId);
		}

	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			DataInputStream dis;
			// Reuses the stream when it is already a DataInputStream, so no second wrapper is
			// stacked on it.
			if (in instanceof DataInputStream) {
				dis = (DataInputStream) in;
			} else {
				dis = new DataInputStream(in);
			}
			// The first four bytes of the body are the result code, read big-endian by readInt.
			this.result = E9ABResultCode.get(dis.readInt());
			
			// The remaining bytes are TLV fields. Only CONTACT_ID is kept; other tags are read and
			// dropped, and a null field ends the loop early.
			while (dis.available() > 0) {
				TlvField<byte[]> tlvF = TlvFieldSerializationUtils.deserialize(dis);
				
				if (tlvF == null) {
					break;
				}
				
				if (TagEnum.CONTACT_ID.equals(tlvF.getTag())) {
					this.contactId = TlvFieldSerializationUtils.deserializeInteger(tlvF);
				}
			}
				
		}

	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
	
}
