/*
 * Carries a request to change a department's name and sort order, with the department identified
 * by its ID string. setByDepartment and toDepartmentModification move the three fields between
 * this message and a Department entity. serializeBody and deserializeBody move them between the
 * message and the wire: they write department ID, name and order TLVs and read them back by tag in
 * any order. totalLengthLimit gives the largest size the encoded message can reach.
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
 * 修改部门请求消息。
 * 
 * <pre>
 * <p>协议结构：</p>
 * 
 *   +-----------------------------------------------------------------------------------+
 *   | 消息头 | 部门ID：TLV字节数组 | ... 具体数据 | 部门名称：TLV字节数组 | 排序号：TLV整型 |
 *   +-----------------------------------------------------------------------------------+
 * </pre>
 * 
 */
public class ModifyDepartmentReq extends E9ABMessage {
	
	private static final long serialVersionUID = 203959434841970705L;
	
	/**
	 * 部门ID。
	 * @see com.e9.addressbook.constants.LengthEnum#VLEN_DEPT_ID_MAX
	 * @see com.e9.addressbook.constants.TagEnum#DEPT_ID
	 */
	private String deptId;

	/**
	 * 名称。
	 * @see com.e9.addressbook.constants.LengthEnum#VLEN_NAME_MAX
	 * @see com.e9.addressbook.constants.TagEnum#NAME
	 */
	private String name;
	
	/**
	 * 排序号。
	 * @see com.e9.addressbook.constants.TagEnum#ORDER
	 */
	private Integer order;
	
	/**
	 * C'tor.
	 */
	public ModifyDepartmentReq() {
		// Supplies this request's command identifier to the base class.
		super(285212945);
	}

	/**
	 * C'tor.
	 */
	public ModifyDepartmentReq(MessageHeader header) {
		super(header);
	}

	/**
	 * 获取部门ID。
	 * 
	 * @return 部门ID。
	 * @see #deptId
	 */
	public String getDeptId() {
		return deptId;
	}

	/**
	 * 设置部门ID。
	 * 
	 * @param deptId 要设置的部门ID。
	 */
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	/**
	 * 获取名称。
	 * 
	 * @return 名称。
	 * @see #name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置名称。
	 * 
	 * @param name 要设置的名称。
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取排序号。
	 * 
	 * @return 排序号。
	 * @see #order
	 */
	public Integer getOrder() {
		return order;
	}

	/**
	 * 设置排序号。
	 * 
	 * @param order 要设置的排序号。
	 */
	public void setOrder(Integer order) {
		this.order = order;
	}
	
	// ------------------------------------------------------------------------
	// serialize & deserialize
	// ------------------------------------------------------------------------

	/**
	 * 串行化消息体。
	 */
	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// Writes the department ID, the name, then the order. The ID and name are bounded by
		// VLEN_DEPT_ID_MAX and VLEN_NAME_MAX, the same maxima that LEN_LIMIT adds up.
		if(bytesOut != null) {
			// 部门ID
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.DEPT_ID, this.deptId, LengthEnum.VLEN_DEPT_ID_MAX.getLength());
			// 名称
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.NAME, this.name, LengthEnum.VLEN_NAME_MAX.getLength());
			// 排序号
			TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.ORDER, this.order);
		}
	}

	/**
	 * 反串行化消息体。
	 */
	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if(in != null) {
			TlvField<byte[]> tlv = null;
			// The end of the body is detected through available(), and the loop stops early on a
			// null field. Tags other than the three handled here are ignored, and a repeated tag
			// keeps its last value.
			while(in.available() > 0) {
				tlv = TlvFieldSerializationUtils.deserialize(in);
				if(tlv == null) {
					break;
				} else if(TagEnum.DEPT_ID.equals(tlv.getTag())) {
					this.deptId = TlvFieldSerializationUtils.deserializeString(tlv);
				} else if(TagEnum.NAME.equals(tlv.getTag())) {
					this.name = TlvFieldSerializationUtils.deserializeString(tlv);
				} else if(TagEnum.ORDER.equals(tlv.getTag())) {
					this.order = TlvFieldSerializationUtils.deserializeInteger(tlv);
				}
			}
		}
	}
	
	// ------------------------------------------------------------------------
	// verify
	// ------------------------------------------------------------------------
	
	/**
	 * 消息长度的最大限制：
	 * <pre>
	 * 		消息头长度<br />
	 * 	+ 	TLV预留字节长度<br />
	 * 	+ 	DEPT_ID最大字节长度<br />
	 * 	+	TLV预留字节长度<br />
	 * 	+	NAME最大字节长度<br />
	 * 	+	INT_TLV最大字节长度<br />
	 * </pre>
	 */
	private static final int LEN_LIMIT = 
			MessageHeader.LENGTH
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_DEPT_ID_MAX.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_NAME_MAX.getLength()
			+ LengthEnum.INTEGER_TLV.getLength()
			;
	
	/**
	 * 消息长度的最大限制。
	 * @see #LEN_LIMIT
	 */
	@Override
	public int totalLengthLimit() {
		// Adds up the header, a TLV prefix plus maximum for the department ID, a prefix plus
		// maximum for the name, and one integer TLV for the order. The result is the same for
		// every instance.
		return LEN_LIMIT;
	}
	
	// ------------------------------------------------------------------------
	// convert
	// ------------------------------------------------------------------------
	
	/**
	 * 根据部门实体对象设置部门ID、部门名称和部门排序号。
	 * 
	 * @param department 部门实体对象。
	 */
	public void setByDepartment(Department department) {
		// A null department leaves all three fields as they were. Otherwise each field is
		// replaced, with nulls copied over from the entity as well.
		if(department != null) {
			this.deptId = department.getDeptId();
			this.name = department.getName();
			this.order = department.getOrder();
		}
	}
	
	/**
	 * 将部门信息修改转换为对象。
	 * 
	 * @return 部门实体对象。
	 */
	public Department toDepartmentModification() {
		// Builds a new Department holding only the ID, name and order, the reverse of
		// setByDepartment. The entity's other fields keep whatever values a new Department starts
		// with.
		Department modification = new Department();
		modification.setDeptId(this.deptId);
		modification.setName(this.name);
		modification.setOrder(this.order);
		return modification;
	}
}
