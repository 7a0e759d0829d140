/*
 * Carries a result code, a timestamp and a list of integer contact ids as a message body, and
 * converts it to and from bytes. serializeBody writes the result as a bare integer, then a
 * fixed-length timestamp TLV, then one CONTACT_ID TLV per list entry. deserializeBody reads the
 * same layout back: it takes the bare integer first, then loops over TLVs until the stream reports
 * nothing available. The getters and setters expose the same three fields the codec reads and
 * writes.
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

public class GetOrganizationalContactIdsResp extends E9ABMessage implements ResultMessage{

	private static final long serialVersionUID = 2592119852399423408L;
	private E9ABResultCode result;
	private Date timestamp;
	private List<Integer> contactIdList;
	
	/**
	 * Builds a new message with a fixed command value for the superclass; the header constructor
	 * below takes a header already built elsewhere instead.
	 */
	public GetOrganizationalContactIdsResp() {
        super(-2130705899);
    }

	public GetOrganizationalContactIdsResp(MessageHeader header) {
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
	 * Only result and timestamp are printed, each only when non-null; the id list never appears,
	 * so the text does not grow with the list.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetOrganizationalContactIdsResp [");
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
		// A null stream writes nothing. result must be set first, because its code is read
		// unconditionally and written as a raw integer with no tag, which is why it comes before
		// every TLV.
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
				// Entries go out in list order, one tag per id; a null list writes no ids at all.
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
			// The untagged result occupies the first integer-sized bytes, so it is read before the
			// TLV loop starts.
			in.read(intBytes);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(intBytes));
			
			// 2. TLV
			TlvField<byte[]> field;
			while (in.available() > 0) {
				field = TlvFieldSerializationUtils.deserialize(in);
				// A null field ends decoding early, keeping whatever was read so far.
				if (null == field) {
					return;
				}
				if (TagEnum.TIMESTAMP.equals(field.getTag())) {
					this.timestamp = getDate(TlvFieldSerializationUtils.deserializeString(field));
				} else if (TagEnum.CONTACT_ID.equals(field.getTag())) {
					// The list is created lazily, so a body with no CONTACT_ID tags leaves it null
					// rather than empty. Ids are appended in arrival order, e.g. tags carrying 7
					// then 3 give [7, 3]. Tags other than these two are skipped.
					if(null == contactIdList){
						contactIdList = new ArrayList<Integer>();
					}
					contactIdList.add(TlvFieldSerializationUtils.deserializeInteger(field));
				}
			}
		}
	}

}
