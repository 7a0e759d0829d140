/*
 * Carries the answer to a contact-group request: a result code, a modification timestamp and a
 * list of groups. serializeBody writes the result as an untagged integer, then the timestamp TLV,
 * then each group through V500Group. deserializeBody reads the integer first and then sorts the
 * following TLV fields by tag. The group list is a final list owned by the message. It is filled
 * in place on decode, and callers edit it through getGroupList.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.ContactGroup;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <P>Get contact group profiles request message response.
 * <BR>Responding to {@link GetGroupsReq}
 * <BR>result <code>INTEGER</code>
 * <BR>modification date time <code>! TLV</code>
 * <BR>contact group profiles <code>! TLV - multiple values</code>
 * 
 * @see GetGroupsReq
 *
 */
@Deprecated
public class GetGroupsResp extends E9ABMessage {
	
	private static final long serialVersionUID = -6172120513838316025L;
	
	private E9ABResultCode result;
	private Date timestamp;
	/**
	 * Final and created with the object, so it is never null. There is no setter, and callers add
	 * groups to the list returned by the getter.
	 */
	private final List<ContactGroup> groupList = new ArrayList<ContactGroup>();

	public GetGroupsResp() {
		super(-2130706407);
	}

	public GetGroupsResp(MessageHeader messageHeader) {
		super(messageHeader);
	}
	
	public E9ABResultCode getResult() {
		return result;
	}
	public void setResult(E9ABResultCode result) {
		this.result = result;
	}

	public Date getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public List<ContactGroup> getGroupList() {
		return groupList;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("GetGroupsResp [");
		if (result != null)
			sb.append("result=").append(result).append(", ");
		if (groupList != null)
			sb.append("groupList size=").append(groupList.size());
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut != null) {
			// A null stream writes nothing. The result must be set first because its code is read
			// directly.
			bytesOut.write(ByteArrayUtils.int2byteArray(result.getCode()));
			
			TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.TIMESTAMP, 
					getDateString(timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
			
			// Groups are written in list order. An empty list ends the body right after the
			// timestamp field.
			for (ContactGroup group : groupList) {
				V500Group.serializeContactGroup(bytesOut, group);
			}
		}
	}
	
	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			// The leading result code has no tag or length, so it is read as a fixed-width integer
			// ahead of any TLV field.
			byte[] intBuffer = new byte[LengthEnum.INTEGER.getLength()];
			in.read(intBuffer);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(intBuffer));
			
			// Decoded groups are appended to the existing list, so two deserializeBody calls on
			// one instance keep the groups from both calls. Unrecognised tags are skipped, and a
			// null field ends decoding.
			while (in.available() > 0) {
				TlvField<byte[]> field = TlvFieldSerializationUtils.deserialize(in);
				if (field == null) {
					return;
				} else if (TagEnum.TIMESTAMP.equals(field.getTag())) {
					timestamp = getDate(TlvFieldSerializationUtils.deserializeString(field));
				} else if (TagEnum.GROUP.equals(field.getTag())) {
					ContactGroup group = V500Group.deserializeContactGroup(field);
					groupList.add(group);
				}
			}
		}
	}

}
