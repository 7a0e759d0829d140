/*
 * Encodes and decodes the body of a request for the contacts under one parent, which is either a
 * contact group or an organization, filtered by a modification timestamp. The body starts with one
 * bare byte for the parent kind, followed by a TLV field for the parent id and a TLV field for the
 * timestamp. serializeBody writes them in that order. deserializeBody reads the byte first and
 * then picks up the TLV fields by tag in any order. totalLengthLimit reports a fixed upper bound
 * built from the header length and the field sizes.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.E9ABEntityType;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * <P>Get contact profiles request message body.
 * <BR>Response is {@link GetContactsResp}
 * <BR>parent type <code>BYTE</code>
 * <BR>parent id <code>INTEGER - TLV</code>
 * <BR>modification date time <code>STRING</code>
 * 
 * @see GetContactsResp
 *
 */
@Deprecated
public class GetContactsReq extends E9ABMessage {
	
	private static final long serialVersionUID = 7960163279779599056L;
	
	/**
	 * Computed once at class load: the header, the parent-type byte, the parent id TLV and the
	 * timestamp TLV, plus a further TLV prefix and an integer's worth of allowance.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
		+ LengthEnum.BYTE.getLength()
		+ LengthEnum.INTEGER_TLV.getLength()
		+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_TIMESTAMP.getLength()
		+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.INTEGER.getLength();
	
	private E9ABEntityType parentType;
	private Integer parentId;
	
	private Date timestamp;

	public GetContactsReq() {
		// Used for outgoing messages and passes a fixed command value to the base class; the
		// header-taking constructor is for messages built from a header that has already been
		// read.
		super(285212705);
	}

	public GetContactsReq(MessageHeader messageHeader) {
		super(messageHeader);
	}
	
	public E9ABEntityType getParentType() {
		return parentType;
	}
	public void setParentType(E9ABEntityType parentType) {
		this.parentType = parentType;
	}

	public Integer getParentId() {
		return parentId;
	}
	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// The parent kind goes on the wire as a bare byte: 0 for a contact group, 1 for an
		// organization. Any other kind, including null, throws IOException before any body byte is
		// written.
		if (E9ABEntityType.CONTACT_GROUP.equals(parentType)) {
			bytesOut.write(0);
		} else if (E9ABEntityType.ORGANIZATION.equals(parentType)) {
			bytesOut.write(1);
		} else {
			throw new IOException();
		}
		TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.PARENT_ID, parentId);
		
		// The timestamp is turned into text by the inherited getDateString and written as a
		// fixed-length string field sized by VLEN_TIMESTAMP.
		TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.TIMESTAMP, 
				getDateString(timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		// read returns -1 at the end of the stream, which also falls into the IOException branch,
		// so an empty body is rejected.
		int b = in.read();
		if (b == 0) {
			parentType = E9ABEntityType.CONTACT_GROUP;
		}else if(b==1){
			parentType = E9ABEntityType.ORGANIZATION;
		}else{
			throw new IOException();
		}
		
		// Fields are matched by tag, so their order on the wire does not matter. Unknown tags are
		// read and dropped, and a repeated tag overwrites the earlier value. The loop stops when
		// available reports zero or the field reader returns null.
		while (in.available() > 0) {
			TlvField<byte[]> field = TlvFieldSerializationUtils.deserialize(in);
			if (field == null) {
				break;
			} else if (TagEnum.PARENT_ID.equals(field.getTag())) {
				parentId = TlvFieldSerializationUtils.deserializeInteger(field);
			} else if (TagEnum.TIMESTAMP.equals(field.getTag())) {
				timestamp = getDate(TlvFieldSerializationUtils.deserializeString(field));
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

}
