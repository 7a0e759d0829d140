/*
 * Wraps one Phone record in a request that updates a user's bound phone. The phone travels as a
 * TLV under tag 4098. packBody writes the tag and length header itself and lets the Phone pack its
 * own body, while parseBody scans TLVs and keeps the value for tag 4098.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.bean.Phone;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 更新用户绑定的手机信息请求
 * 
 * 
 */
public class UpdateBindingUserPhoneReq extends MessageBody {

	private Phone phone;

	@Override
	public int getServiceID() {
		return 268435488;
	}

	@Override
	public boolean validate() {
		if(this.phone == null)
			return false;
		return true;
	}

	@Override
	public int getTotalLength() {
		// Without a phone the body length is 0, matching packBody, which then writes nothing.
		if(!this.validate()){
			return 0;
		}
		return this.phone.getTotalLength();
	}
	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {

		if(this.phone != null){
			dataOut.writeShort(4098);  
			// The int length excludes the 6 header bytes (a 2-byte tag and a 4-byte int): a phone
			// total of 50 writes 44.
			dataOut.writeInt(this.phone.getTotalLength() - 6);
			this.phone.packBody(dataOut);
		}
	}
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		// An empty body leaves phone null, so validate then returns false; a repeated tag 4098
		// keeps the last value.
		while(dataIn.available() > 0) {
			int tag = dataIn.readShort();
			Object field = ParseUtil.parseTLV(tag, dataIn);
			if (field == null){
				continue;
			}
			switch (tag) {
			case 4098:
				this.phone = (Phone) field;
				break;
			}
		}
	}
	
	public Phone getPhone() {
		return phone;
	}

	public void setPhone(Phone phone) {
		this.phone = phone;
	}

}
