/*
 * Holds a request body with a department id, a one-byte delete option and a new parent department
 * id, each written as a TLV field. The options are the three public constants 0, 1 and 2.
 * deleteOption starts as DELETE_ALL, so a message built without setDeleteOption, or decoded
 * without a DELETE_OPTION field, still carries 0. Decoding loops over fields until the stream has
 * nothing available or a field fails to parse. It assigns each value by tag and ignores other
 * tags.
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

public class DeleteDepartmentReq extends E9ABMessage {

	private static final long serialVersionUID = 8482563862090254002L;
	/**
	 * 删除部门时的删除操作选项。
	 */
	public static final Byte DELETE_ALL = 0;
	public static final Byte DELETE_EXCEPT_CONTACTS = 1;
	public static final Byte DELETE_SPECIFIC_DEPARTMENT_ONLY = 2;
	
	/**
	 * The header, plus the department id and new parent id fields at their maximum value lengths
	 * with one TLV prefix each, plus one byte TLV for the option.
	 */
	private static final int LEN_LIMIT 
		= MessageHeader.LENGTH 
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_DEPT_ID_MAX.getLength() 
			+ LengthEnum.BYTE_TLV.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_NEW_PARENT_DEPT_ID_MAX.getLength();

	public DeleteDepartmentReq() {
		super(285212944);
	}
	
	public DeleteDepartmentReq(MessageHeader header) {
		super(header);
	}
	
	private String deptId; //部门唯一的id
	private Byte deleteOption = DELETE_ALL; // 给个默认值
	private String newParentDeptId; //新的部门id

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public Byte getDeleteOption() {
		return deleteOption;
	}

	public void setDeleteOption(Byte deleteOption) {
		this.deleteOption = deleteOption;
	}

	public String getNewParentDeptId() {
		return newParentDeptId;
	}

	public void setNewParentDeptId(String newParentDeptId) {
		this.newParentDeptId = newParentDeptId;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if(bytesOut != null) {
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.DEPT_ID, this.deptId, LengthEnum.VLEN_DEPT_ID_MAX.getLength());
			// The option goes out as a byte TLV, which matches the BYTE_TLV slot counted in
			// LEN_LIMIT.
			TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.DELETE_OPTION, this.deleteOption);
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.NEW_PARENT_DEPT_ID, this.newParentDeptId, LengthEnum.VLEN_NEW_PARENT_DEPT_ID_MAX.getLength());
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
				// Fields may come in any order. When a tag repeats, the last value read wins, and
				// a missing string field leaves its member null.
				if(TagEnum.DEPT_ID.equals(field.getTag())) {
					this.deptId = TlvFieldSerializationUtils.deserializeString(field);
				} else if(TagEnum.DELETE_OPTION.equals(field.getTag())) {
					this.deleteOption = TlvFieldSerializationUtils.deserializeByte(field);
				} else if(TagEnum.NEW_PARENT_DEPT_ID.equals(field.getTag())) {
					this.newParentDeptId = TlvFieldSerializationUtils.deserializeString(field);
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
