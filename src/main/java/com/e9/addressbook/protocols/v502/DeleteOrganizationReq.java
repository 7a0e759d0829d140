/*
 * Holds a request body with a single organisation id, encoded as one TLV string field tagged OID.
 * serializeBody writes it with VLEN_OID_MAX as the maximum length. deserializeBody reads fields
 * until the stream has nothing available or a field cannot be parsed. It keeps only the OID value
 * and skips any other tag.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

public class DeleteOrganizationReq extends E9ABMessage {

	private static final long serialVersionUID = 9181720396011539299L;
	
	/**
	 * The header plus one OID field: its tag-length prefix and the longest value allowed.
	 */
	private static final int LEN_LIMIT 
		= MessageHeader.LENGTH 
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_OID_MAX.getLength();

	public DeleteOrganizationReq() {
		super(285212935);
	}
	
	public DeleteOrganizationReq(MessageHeader header) {
		super(header);
	}
	
	private String oid; //唯一的id

	public String getOid() {
		return this.oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if(bytesOut != null) {
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.OID, this.oid, LengthEnum.VLEN_OID_MAX.getLength());
		}
	}

	@Override
	public void deserializeBody(InputStream bytesIn) throws Exception {
		if (bytesIn != null) {
			while (bytesIn.available() > 0) {
				TlvField<byte[]> field = TlvFieldSerializationUtils.deserialize(bytesIn);
				if (field == null) {
					break;
				}
				// With several OID fields the last one read wins. If none appear, oid stays null.
				if(TagEnum.OID.equals(field.getTag())) {
					this.oid = TlvFieldSerializationUtils.deserializeString(field);
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
