/*
 * Carries the department reply: a result code, a timestamp and any number of departments. The
 * result code comes first as a bare integer outside the TLV scheme. It is followed by a TIMESTAMP
 * TLV and then one DEPARTMENT_TLV per department, whose inner layout V502Department handles. The
 * decoder reads the fixed-width code before looping over TLVs, so moving the code elsewhere in the
 * body would break the reader.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Department;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.ResultMessage;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetDepartmentsResp extends E9ABMessage implements ResultMessage {
	private static final long serialVersionUID = -3079932841588295241L;
	private E9ABResultCode result;
	private Date timestamp;
	/**
	 * Null until it is set, or until the first department field is decoded.
	 */
	private List<Department> departmentList;

	public GetDepartmentsResp() {
		super(-2130705900);
	}

	/**
	 * 反序列化网络包使用
	 * 
	 * @param header
	 */
	public GetDepartmentsResp(MessageHeader header) {
		super(header);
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

	public List<Department> getDepartmentList() {
		return departmentList;
	}

	public void setDepartmentList(List<Department> departmentList) {
		this.departmentList = departmentList;
	}

	@Override
	public String toString() {
		// Includes result and timestamp only when they are non-null; departments are not printed.
		StringBuilder builder = new StringBuilder();
		builder.append("GetDepartmentsResp [");
		if (result != null) {
			builder.append("result=").append(result).append(", ");
		}
		if (timestamp != null) {
			builder.append("timestamp=").append(timestamp);
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
		if (out != null) {
			// Written without a null check, so result must be set before serialization.
			out.write(ByteArrayUtils.int2byteArray(result.getCode()));
			TlvFieldSerializationUtils.serializeFixedLengthString(out,
					TagEnum.TIMESTAMP, this.getDateString(this.timestamp),
					LengthEnum.VLEN_TIMESTAMP.getLength());

			// A null list writes only the result and timestamp, and an empty list produces the
			// same bytes.
			if (this.departmentList != null) {
				for (Department department : this.departmentList) {
					V502Department.serializeDepartment(out, department);
				}
			}
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if (in != null) {
			byte[] data = new byte[LengthEnum.INTEGER.getLength()];
			in.read(data);
			this.result = E9ABResultCode.get(ByteArrayUtils.byteArray2int(data));
			while (in.available() > 0) {
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils
						.deserialize(in);

				if (null == tlvField) {
					break;
				}

				// After the result code, TIMESTAMP and department fields may come in any order,
				// and unknown tags are skipped.
				if (TagEnum.TIMESTAMP.equals(tlvField.getTag())) {
					this.timestamp = this.getDate(TlvFieldSerializationUtils
							.deserializeString(tlvField));
				} else if (TagEnum.DEPARTMENT_TLV.equals(tlvField.getTag())) {
					// Created on the first department, so a reply without departments leaves the
					// list null instead of empty.
					if (this.departmentList == null) {
						this.departmentList = new ArrayList<Department>();
					}
					this.departmentList.add(V502Department
							.deserializeDepartment(tlvField));
				}
			}
		}
	}
}
