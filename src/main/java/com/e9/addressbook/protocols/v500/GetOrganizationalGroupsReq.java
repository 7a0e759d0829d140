/*
 * Encodes and decodes a request for the groups of one organization changed since a given time. The
 * body starts with the organization id as an untagged integer, followed by a timestamp TLV.
 * deserializeBody must read the id before anything else, and then scans the remaining TLV fields
 * for the timestamp. totalLengthLimit returns a fixed bound computed once from the header and
 * field sizes.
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
import java.util.Date;

/**
 * <P>Get organizational group profiles request message body.
 * <BR>Response is {@link GetOrganizationalGroupsResp}
 * <BR>organizational id <code>INTEGER</code>
 * <BR>modification date time <code>STRING</code>
 * 
 * @see GetOrganizationalGroupsResp
 *
 */
@Deprecated
public class GetOrganizationalGroupsReq extends E9ABMessage {
	
	private static final long serialVersionUID = 9181789131714969926L;
	
	/**
	 * The bound is the header, the untagged id and the timestamp TLV, plus two more TLV prefixes
	 * and five bytes of allowance.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.INTEGER.getLength()
		+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_TIMESTAMP.getLength()
		+ LengthEnum.TLV_PREFIX.getLength() * 2 + 1 + 4;
	
	private Integer organizationId;
	private Date timestamp;

	public GetOrganizationalGroupsReq() {
		super(285212704);
	}

	public GetOrganizationalGroupsReq(MessageHeader messageHeader) {
		super(messageHeader);
	}
	
	public Integer getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(Integer organizationId) {
		this.organizationId = organizationId;
	}
	
	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// The id is written without a tag, so only its place at the start of the body identifies
		// it. It must stay ahead of the timestamp field.
		bytesOut.write(ByteArrayUtils.int2byteArray(organizationId));
		TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.TIMESTAMP, 
				getDateString(timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		// Reads the untagged id. The buffer is sized by LengthEnum.INTEGER so that it matches the
		// writer's integer width.
		byte[] intBuffer = new byte[LengthEnum.INTEGER.getLength()];
		in.read(intBuffer);
		organizationId = ByteArrayUtils.byteArray2int(intBuffer);
		
		// Tags other than the timestamp are read and dropped. If no timestamp field arrives,
		// timestamp stays null.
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
