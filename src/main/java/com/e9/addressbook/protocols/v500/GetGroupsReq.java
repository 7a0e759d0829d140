/*
 * Encodes and decodes a request for contact groups changed since a given time. The body holds only
 * a timestamp TLV. serializeBody writes it, and deserializeBody scans the TLV fields for it and
 * ignores any other tag. totalLengthLimit returns a fixed bound built once from the header size
 * and the field sizes.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;
import java.util.Date;

/**
 * <P>Get contact group profiles request message body.
 * <BR>Response is {@link GetGroupsResp}
 * <BR>modification date time <code>STRING</code>
 * 
 * @see GetGroupsResp
 *
 */
@Deprecated
public class GetGroupsReq extends E9ABMessage {
	
	private static final long serialVersionUID = -3928944264016312963L;
	
	/**
	 * The bound is the header plus the timestamp TLV, plus one extra TLV prefix and four bytes of
	 * allowance.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.TLV_PREFIX.getLength()
		+ LengthEnum.VLEN_TIMESTAMP.getLength() + LengthEnum.TLV_PREFIX.getLength() + 4;

	private Date timestamp;

	public GetGroupsReq() {
		super(285212697);
	}

	public GetGroupsReq(MessageHeader messageHeader) {
		super(messageHeader);
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.TIMESTAMP, 
				getDateString(timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		// An empty body leaves timestamp null. If the timestamp field appears more than once, the
		// last one wins, and a null field ends the scan.
		while (in.available() > 0) {
			TlvField<byte[]> field = TlvFieldSerializationUtils.deserialize(in);
			if (field == null) {
				break;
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
