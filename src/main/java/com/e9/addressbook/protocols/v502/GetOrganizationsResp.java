/*
 * Response carrying a result code and a list of Organization entities, encoded with the help of
 * V502Organization. The body starts with the result as an untagged integer, then has one
 * ORGANIZATION TLV per list entry. deserializeBody mirrors this: it reads the integer first, then
 * turns each ORGANIZATION field back into an Organization and ignores other tags. Unlike the
 * contact responses, the body has no timestamp.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Organization;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.ResultMessage;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GetOrganizationsResp extends E9ABMessage implements ResultMessage{

	private static final long serialVersionUID = -2534988049635588768L;
	private E9ABResultCode result;
	private List<Organization> organizationList;
	
	/**
	 * Passes a fixed command value to the superclass; the header constructor takes an existing
	 * header instead.
	 */
	public GetOrganizationsResp() {
        super(-2130705901);
    }

	public GetOrganizationsResp(MessageHeader header) {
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
	
	public List<Organization> getOrganizationList() {
		return organizationList;
	}

	public void setOrganizationList(List<Organization> organizationList) {
		this.organizationList = organizationList;
	}

	/**
	 * Prints only the result, and only when it is set; the organization list is not shown.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetOrganizationsResp [");
		if (result != null) {
			builder.append("result=").append(result);
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		// result must be set before this runs, since its code is always written; a null stream
		// writes nothing.
		if (null != out) {
			// 1. result
			out.write(ByteArrayUtils.int2byteArray(result.getCode()));
			
			// 2. organizationList
			if(null != organizationList){
				// Order is kept: entries are written in list order and appended in arrival order
				// when decoded.
				for(Organization organization : organizationList){
					V502Organization.serializeOrganization(out, organization);
				}
			}
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (null != in) {
			// 1. result
			byte[] intBytes = new byte[LengthEnum.INTEGER.getLength()];
			// Reads the untagged result from the first integer-sized bytes, before any TLV.
			in.read(intBytes);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(intBytes));
			
			// 2. TLV
			TlvField<byte[]> field;
			while (in.available() > 0) {
				field = TlvFieldSerializationUtils.deserialize(in);
				if (null == field) {
					return;
				}
				if (TagEnum.ORGANIZATION.equals(field.getTag())) {
					// The list is built lazily, so a reply with no organizations decodes to a null
					// list, not an empty one.
					if(null == organizationList){
						organizationList = new ArrayList<Organization>();
					}
					organizationList.add(V502Organization.deserializeOrganization(field));
				}
			}
		}
	}

}
