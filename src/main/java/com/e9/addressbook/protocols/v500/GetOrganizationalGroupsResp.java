/*
 * Carries the answer to an organizational-group request: a result code, a modification timestamp
 * and organizational group fields. When sending, the fields come from one Organization and a
 * Department list, each written through V500OrganizationalGroup. When receiving, each decoded
 * field becomes a V500OrganizationalGroup in groupList. The two directions use different members:
 * serializeBody reads only organization and departmentList, while deserializeBody fills only
 * groupList. A decoded message therefore has organization and departmentList unset unless a caller
 * sets them.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Department;
import com.e9.addressbook.entities.Organization;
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
 * <P>Get organizational group profiles request message response.
 * <BR>Responding to {@link GetOrganizationalGroupsReq}
 * <BR>result <code>INTEGER</code>
 * <BR>modification date time <code>! TLV</code>
 * <BR>organization group profiles <code>! TLV - multiple values</code>
 * 
 * @see GetOrganizationalGroupsReq
 *
 */
@Deprecated
public class GetOrganizationalGroupsResp extends E9ABMessage {
	
	private static final long serialVersionUID = -4855244285704759792L;
	
	private E9ABResultCode result;
	private Date timestamp;
	private Organization organization;
	private List<Department> departmentList;
	/**
	 * Final and never null. Decoding appends to it, so it holds the groups from every
	 * deserializeBody call made on this instance.
	 */
	private final List<V500OrganizationalGroup> groupList = new ArrayList<V500OrganizationalGroup>();

	public GetOrganizationalGroupsResp() {
		super(-2130706400);
	}

	public GetOrganizationalGroupsResp(MessageHeader messageHeader) {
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
	
	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public List<Department> getDepartmentList() {
		return departmentList;
	}

	public void setDepartmentList(List<Department> departmentList) {
		this.departmentList = departmentList;
	}

	public List<V500OrganizationalGroup> getGroupList() {
		return groupList;
	}

	@Override
	public String toString() {
		// Only the result code is shown. The timestamp, organization, departments and groups are
		// left out.
		StringBuilder sb = new StringBuilder();
		sb.append("GetOrganizationalGroupsResp [");
		if (result != null)
			sb.append("result=").append(result);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			// A null stream gets nothing. The result must be set first because its code is read
			// without a check.
			out.write(ByteArrayUtils.int2byteArray(result.getCode()));
			
			TlvFieldSerializationUtils.serializeFixedLengthString(out, TagEnum.TIMESTAMP, 
					getDateString(timestamp), LengthEnum.VLEN_TIMESTAMP.getLength());
			
			// The organization goes out first, ahead of every department, through the same writer
			// used for each department.
			V500OrganizationalGroup.serializeOrganizationalGroup(out, organization);
			// A null department list is skipped, and departments follow in list order.
			if(departmentList!=null){
				for (Department department : departmentList) {
					V500OrganizationalGroup.serializeOrganizationalGroup(out, department);
				}
			}
		}
	}
	
	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			// The untagged result code comes first and has to be consumed before the TLV loop.
			byte[] intBuffer = new byte[LengthEnum.INTEGER.getLength()];
			in.read(intBuffer);
			result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(intBuffer));
			
			// Each ORGANIZATIONAL_GROUP field becomes one entry in groupList, in wire order. Any
			// other tag besides the timestamp is skipped, and a null field ends decoding.
			while (in.available() > 0) {
				TlvField<byte[]> field = TlvFieldSerializationUtils.deserialize(in);
				if (field == null) {
					return;
				} else if (TagEnum.TIMESTAMP.equals(field.getTag())) {
					timestamp = getDate(TlvFieldSerializationUtils.deserializeString(field));
				} else if (TagEnum.ORGANIZATIONAL_GROUP.equals(field.getTag())) {
					V500OrganizationalGroup group = V500OrganizationalGroup.deserializeOrganizationalGroup(field);
					groupList.add(group);
				}
			}
		}
	}

}
