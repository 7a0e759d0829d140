/*
 * Models a request to move a department under a new parent at a given order. deptId,
 * newParentDeptId and order travel as TLV fields. serializeBody writes them in that order, and
 * deserializeBody assigns them by tag, dropping unknown tags. totalLengthLimit gives the
 * precomputed size bound.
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

/**
 * 移动部门请求
 * 
 *
 */
public class MoveDepartmentReq extends E9ABMessage {

	private static final long serialVersionUID = -1922505910431575632L;
	
	/**
	 * The header, plus two string TLVs at their maximum lengths, plus one integer TLV for order.
	 */
	private static final int LEN_LIMIT = MessageHeader.LENGTH + 
			LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_DEPT_ID_MAX.getLength() + 
			LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_NEW_PARENT_DEPT_ID_MAX.getLength() + 
			LengthEnum.INTEGER_TLV.getLength();
	
	private String deptId;
	
	private String newParentDeptId;
	
	/**
	 * Boxed so it can be absent, and passed as-is to serializeInteger.
	 */
	private Integer order;
	
	public MoveDepartmentReq() {
		super(285212946);
	}

	public MoveDepartmentReq(MessageHeader messageHeader) {
		super(messageHeader);
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getNewParentDeptId() {
		return newParentDeptId;
	}

	public void setNewParentDeptId(String newParentDeptId) {
		this.newParentDeptId = newParentDeptId;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if (bytesOut != null) {
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.DEPT_ID, deptId, 
					LengthEnum.VLEN_DEPT_ID_MAX.getLength());
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.NEW_PARENT_DEPT_ID, newParentDeptId, 
					LengthEnum.VLEN_NEW_PARENT_DEPT_ID_MAX.getLength());
			// order is handed over even when null; serializeInteger receives the Integer
			// unchanged.
			TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.ORDER, order);
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			TlvField<byte []> tlvField;
			// Stops when available() reaches zero or when deserialize returns null.
			while(in.available() > 0) {
				tlvField = TlvFieldSerializationUtils.deserialize(in);
				
				if (tlvField == null) {
					break;
				}
				if (TagEnum.DEPT_ID.equals(tlvField.getTag())) {
					this.deptId = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if (TagEnum.NEW_PARENT_DEPT_ID.equals(tlvField.getTag())) {
					this.newParentDeptId = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if (TagEnum.ORDER.equals(tlvField.getTag())) {
					// Tags other than the three above are read and ignored.
					this.order = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				}
			}
		}
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

}
