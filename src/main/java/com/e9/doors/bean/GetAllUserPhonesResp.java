/*
 * Carries the reply listing user phones: a 16-bit return code followed by zero or more Phone
 * entries, each framed as a TLV with tag 4098. packBody frames each phone and lets it write its
 * own body, parseBody rebuilds the list through ParseUtil.parseTLV, and getTotalLength adds each
 * phone's reported length to the 2-byte code.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.bean.Phone;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetAllUserPhonesResp extends MessageBody{
	private short retCode;
	private List<Phone> phones;

	@Override
	public int getServiceID() {
		return -2147483631;
	}

	@Override
	public boolean validate() {
		return (this.retCode >= 0) ? true : false;
	}

	@Override
	public int getTotalLength() {
		int length = 2;
		if(this.phones != null) {
			for(Phone p : this.phones) {
				length += p.getTotalLength();
			}
		}
		return length;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if(this.retCode < 0) {
			throw new IOException("retCode < 0 !");
		}
		dataOut.writeShort(this.retCode);
		
		if(this.phones != null && this.phones.size() > 0) {
			for(Phone p : this.phones) {
				//phone TLV tag
				dataOut.writeShort(4098);
				// The length field is the phone's reported size minus the 2-byte tag and 4-byte
				// length, so a phone reporting 20 bytes is framed with length 14.
				dataOut.writeInt(p.getTotalLength() - 2 - 4);
				p.packBody(dataOut);
			}
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn == null) {
			return;
		}
		
		int available = dataIn.available();
		if(available < 0 || available < 2) {
			throw new IOException("GetAllUserPhonesResp has wrong length");
		}
		
		this.retCode = dataIn.readShort();
		
		List<Phone> tempList = new ArrayList<Phone>();
		// Reads tag-prefixed entries until the body is used up, dropping null results and other
		// tags. The list is assigned only after the loop, empty if no phones arrived.
		while(dataIn.available() > 0) {
			int tag = dataIn.readShort();
			Object result = ParseUtil.parseTLV(tag, dataIn);
			if(result != null) {
				switch(tag) {
					case 4098:
						tempList.add((Phone)result);
						break;
						
					default:
						break;
				}
			}
		}
		
		this.phones = tempList;
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	public List<Phone> getPhones() {
		return phones;
	}

	public void setPhones(List<Phone> phones) {
		this.phones = phones;
	}

	
}
