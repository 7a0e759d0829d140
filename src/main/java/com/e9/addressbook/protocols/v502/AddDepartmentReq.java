/*
 * Carries a request to add a department: its id, parent id, name and sort order. The three strings
 * go out as variable-length TLV fields and the order as an integer TLV field, in that sequence,
 * while deserializeBody accepts them in any order. setByDepartment and toDepartment copy all four
 * values to and from a Department entity, so a round trip keeps every field.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Department;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

/** 
 * Message body fields, each a TLV field:
 * 序号	消息体字段		说明
 * 	1	deptId			部门ID
 * 	2	parentDeptId	父部门ID
 * 	3	name			部门名称
 *  4	order			排序
 */
public class AddDepartmentReq extends E9ABMessage {
	private static final long serialVersionUID = 1401865205258352992L;
	/**
	 * Upper bound for the encoded message: the header, then a prefix plus maximum value length for
	 * each of the three strings. The order field adds a single INTEGER_TLV length with no separate
	 * prefix term.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_DEPT_ID_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_PARENT_DEPT_ID_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_NAME_MAX.getLength()
			+ LengthEnum.INTEGER_TLV.getLength();

	private String deptId;

	private String parentDeptId;

	private String name;

	private Integer order;

	public AddDepartmentReq() {
		// Message id for this request; the matching response uses the same low three bytes under a
		// 0x81 high byte.
		super(0x11000109);
	}

	public AddDepartmentReq(MessageHeader messageHeader) {
		super(messageHeader);
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getParentDeptId() {
		return parentDeptId;
	}

	public void setParentDeptId(String parentDeptId) {
		this.parentDeptId = parentDeptId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut == null) {
			return;
		}

		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.DEPT_ID, this.deptId, LengthEnum.VLEN_DEPT_ID_MAX.getLength());
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.PARENT_DEPT_ID, this.parentDeptId, LengthEnum.VLEN_PARENT_DEPT_ID_MAX.getLength());
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.NAME, this.name, LengthEnum.VLEN_NAME_MAX.getLength());
		TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.ORDER, this.order);
	}

	@Override
	public void deserializeBody(InputStream messageBody) throws Exception {
		// The loop ends when the stream has nothing left or the decoder yields null. A repeated
		// tag keeps its last value, and an unknown tag is ignored.
		while (messageBody.available() > 0) {
			TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(messageBody);
			if (tlvField == null) {
				break;
			}

			if (TagEnum.DEPT_ID.equals(tlvField.getTag())) {
				deptId = TlvFieldSerializationUtils.deserializeString(tlvField);
			}
			else if (TagEnum.PARENT_DEPT_ID.equals(tlvField.getTag())) {
				parentDeptId = TlvFieldSerializationUtils.deserializeString(tlvField);
			}
			else if (TagEnum.NAME.equals(tlvField.getTag())) {
				name = TlvFieldSerializationUtils.deserializeString(tlvField);
			}
			else if (TagEnum.ORDER.equals(tlvField.getTag())) {
				// Order arrives as an integer TLV, unlike the three string fields before it.
				order = TlvFieldSerializationUtils.deserializeInteger(tlvField);
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

	/**
	 * A null department leaves all four fields untouched. Otherwise every field, order included,
	 * is replaced, even by null values.
	 */
	public void setByDepartment(Department department) {
		if (department != null) {
			this.deptId = department.getDeptId();
			this.parentDeptId = department.getParentDeptId();
			this.name = department.getName();
			this.order = department.getOrder();
		}
	}
	
	/**
	 * Builds a fresh entity from all four fields, mirroring setByDepartment so that values survive
	 * a round trip.
	 */
	public Department toDepartment() {
		Department dept = new Department();
		dept.setDeptId(this.deptId);
		dept.setParentDeptId(this.parentDeptId);
		dept.setName(this.name);
		dept.setOrder(this.order);
		return dept;
	}
}
