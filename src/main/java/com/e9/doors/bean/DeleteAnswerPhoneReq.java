/*
 * Wraps one Phone in a TLV with tag 4098. getTotalLength returns the phone's own total length, and
 * packBody treats that figure as including the 6-byte header. parseBody walks every TLV in the
 * body, keeps the one tagged 4098 and ignores the others.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.bean.Phone;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 删除应答电话请求
 */
public class DeleteAnswerPhoneReq extends MessageBody {
	
	private Phone phone;
	
	public DeleteAnswerPhoneReq() {
		super();
	}

	@Override
	public int getServiceID() {
		return 268435496;
	}
	
	public Phone getPhone() {
		return phone;
	}

	public void setPhone(Phone phone) {
		this.phone = phone;
	}

	@Override
	public boolean validate() {
		return phone == null ? false: true;
	}

	@Override
	public int getTotalLength() {
		// With no phone the length is 0, which matches packBody writing nothing in that case.
		if (!validate()) {
			return 0;
		}
		int total = phone.getTotalLength();
		return total;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if(phone!=null){
			// phone TLV: tag, length without the 6-byte header, value
			dataOut.writeShort(4098);
			// For example, a phone whose getTotalLength is 30 gets 24 in this length field.
			dataOut.writeInt(phone.getTotalLength()-6);
			phone.packBody(dataOut);
		}
		
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		
		while (dataIn.available() > 0) {
			int tag = dataIn.readShort();
			Object field = ParseUtil.parseTLV(tag, dataIn);
			if (field == null) {
				continue;
			}
			switch (tag) {
				case 4098:
					phone = (Phone)field;
					break;
				default:
					break;
			}
		}
	}
}
