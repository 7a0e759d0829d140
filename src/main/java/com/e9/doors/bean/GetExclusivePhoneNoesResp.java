/*
 * Carries the list of an organization's exclusive phone numbers: a 16-bit return code, then zero
 * or more ExclusivePhoneNoEntry values, each framed as a TLV with tag 4102. packBody frames each
 * entry and lets it write its own body, and parseBody relies on ParseUtil.parseTLV to build
 * entries. getTotalLength adds each entry's reported length to the 2-byte code.
 */
package com.e9.doors.bean;

import com.e9.common.bean.ExclusivePhoneNoEntry;
import com.e9.common.bean.MessageBody;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetExclusivePhoneNoesResp extends MessageBody{
	private short retCode;
	private List<ExclusivePhoneNoEntry> exclusivePhoneNoes;
	
	@Override
	public int getServiceID() {
		return -2147483642;
	}

	@Override
	public boolean validate() {
		return (this.retCode >= 0) ? true : false;
	}

	@Override
	public int getTotalLength() {
		int length = 2;
		if(this.exclusivePhoneNoes != null) {
			for(ExclusivePhoneNoEntry e : this.exclusivePhoneNoes) {
				length += e.getTotalLength();
			}
		}
		return length;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// Codes of 0x8000 and above on the wire are negative here and cannot be sent; the
		// IOException comes before anything is written.
		if(this.retCode < 0) {
			throw new IOException("retCode < 0 !");
		}
		dataOut.writeShort(this.retCode);
		
		if(this.exclusivePhoneNoes != null && this.exclusivePhoneNoes.size() > 0) {
			for(ExclusivePhoneNoEntry e : this.exclusivePhoneNoes) {
				//exclusive phone number entry TLV tag
				dataOut.writeShort(4102);
				// The length field leaves out the 2-byte tag and 4-byte length, so an entry
				// reporting 30 bytes is framed with length 24.
				dataOut.writeInt(e.getTotalLength() - 6);
				e.packBody(dataOut);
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
			throw new IOException("GetExclusivePhoneNoesResp has wrong length");
		}
		
		this.retCode = dataIn.readShort();
		
		List<ExclusivePhoneNoEntry> tempExclusivePhoneNoes = new ArrayList<ExclusivePhoneNoEntry>();
		
		// Loops until the body is consumed, dropping other tags and null results. The field is
		// replaced only after the loop, with an empty list when no entries arrive.
		while(dataIn.available() > 0) {
			int tag = dataIn.readShort();
			Object result = ParseUtil.parseTLV(tag, dataIn);
			if(result != null) {
				switch(tag) {
					case 4102:
						tempExclusivePhoneNoes.add((ExclusivePhoneNoEntry)result);
						break;
						
					default:
						break;
				}
			}
		}
		
		this.exclusivePhoneNoes = tempExclusivePhoneNoes;
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	public List<ExclusivePhoneNoEntry> getExclusivePhoneNoes() {
		return exclusivePhoneNoes;
	}

	public void setExclusivePhoneNoes(List<ExclusivePhoneNoEntry> exclusivePhoneNoes) {
		this.exclusivePhoneNoes = exclusivePhoneNoes;
	}
	
	
}
