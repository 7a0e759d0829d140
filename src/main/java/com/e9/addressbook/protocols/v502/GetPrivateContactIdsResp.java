/*
 * Response listing private contact ids together with a result code and a timestamp. serializeBody
 * writes the result as an untagged integer, then a fixed-length timestamp TLV and one CONTACT_ID
 * TLV per id. deserializeBody reads the integer first, then collects TIMESTAMP and CONTACT_ID
 * fields from the TLVs that follow. The wire layout is the same as
 * GetOrganizationalContactIdsResp; only the command value given by the default constructor
 * differs.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetPrivateContactIdsResp extends E9ABMessage implements ResultMessage{

	private static final long serialVersionUID = 4820174106739445789L;
	private E9ABResultCode result;
	private Date timestamp;
	private List<Integer> contactIdList;
	
	/**
	 * Gives the superclass a fixed command value; the header constructor takes an existing header
	 * instead.
	 */
	public GetPrivateContactIdsResp() {
        super(-2130705904);
    }

	public GetPrivateContactIdsResp(MessageHeader header) {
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
	
	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
	
	public List<Integer> getContactIdList() {
		return contactIdList;
	}

	public void setContactIdList(List<Integer> contactIdList) {
		this.contactIdList = contactIdList;
	}

	/**
	 * Only a non-null result and timestamp are printed; the id list is never included.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetPrivateContactIdsResp [");
		if (result != null) {
			builder.append("result=").append(result).append(", ");
		}
		if (timestamp != null) {
			builder.append("timestamp=").append(timestamp);
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		// result is dereferenced unconditionally, so it must be set before serializing; a null
		// stream writes nothing.
		if (null != out) {
			// 1. result
			out.write(ByteArrayUtils.int2byteArray(result.getCode()));
			
			// 2. timestamp
			TlvFieldSerializationUtils
			.serializeFixedLengthString(out, TagEnum.TIMESTAMP,
					getDateString(timestamp), 
					LengthEnum.VLEN_TIMESTAMP.getLength());
			
			// 3. contactidlist
			if(null != contactIdList){
				// One tag per id, in list order; a null list sends the timestamp only.
				for(Integer contactId : contactIdList){
					TlvFieldSerializationUtils.serializeInteger(out , TagEnum.CONTACT_ID, contactId);	
				}
			}
		}
		
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (null != in) {
			// 1. result
			byte[] intBytes = new byte[LengthEnum.INTEGER.getLength()];
			// The untagged result fills the first integer-sized bytes and has to be consumed
			// before TLV parsing starts.
			in.read(intBytes);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(intBytes));
			
			// 2. TLV
			TlvField<byte[]> field;
			while (in.available() > 0) {
				field = TlvFieldSerializationUtils.deserialize(in);
				// A null field stops the loop, keeping the fields decoded so far.
				if (null == field) {
					return;
				}
				if (TagEnum.TIMESTAMP.equals(field.getTag())) {
					this.timestamp = getDate(TlvFieldSerializationUtils.deserializeString(field));
				} else if (TagEnum.CONTACT_ID.equals(field.getTag())) {
					// Lazily created, so with no CONTACT_ID tags the list stays null. Ids keep
					// arrival order, e.g. fields holding 12 then 5 give [12, 5].
					if(null == contactIdList){
						contactIdList = new ArrayList<Integer>();
					}
					contactIdList.add(TlvFieldSerializationUtils.deserializeInteger(field));
				} 
			}
		}
		
	}

}
