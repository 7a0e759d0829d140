/*
 * Builds and reads a phone push request: an optional nested InstantMessagePhoneEntry block under
 * tag 4104 plus three optional string fields under tags 97 to 99. The entry is written by hand as
 * tag, length and body, while the strings go through PackUtil. On the way back, ParseUtil.parseTLV
 * rebuilds each field by tag. validate accepts the body only when the entry is present and reports
 * itself valid.
 */
package com.e9.doors.bean;

import com.e9.common.bean.InstantMessagePhoneEntry;
import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PushInstantMessagePhoneReq extends MessageBody{
	
	private InstantMessagePhoneEntry instantPhone;

	private String listenPhoneFlag;      //监听标志 
	private String displayPhoneFlag;
	private String phoneNO;
	
	@Override
	public int getServiceID() {
		return 268435504;
	}

	@Override
	public int getTotalLength() {
		int len = 0;
		// A null entry adds nothing here and is also skipped by packBody, which keeps the
		// predicted length equal to the bytes written.
		if(instantPhone != null){
			len += instantPhone.getTotalLength();
		}
		if(!StringUtils.isEmpty(listenPhoneFlag)){
			len += StringUtils.getTLVStringLength(listenPhoneFlag);
		}
		if(!StringUtils.isEmpty(displayPhoneFlag)){
			len += StringUtils.getTLVStringLength(displayPhoneFlag);
		}
		if(!StringUtils.isEmpty(phoneNO)){
			len += StringUtils.getTLVStringLength(phoneNO);
		}
		return len;
	}

	@Override
	protected void packBody(DataOutputStream dos) throws IOException {
		if(instantPhone != null){
			dos.writeShort(4104);
			// The length field is the entry's total minus the 6 bytes of the 2-byte tag and 4-byte
			// length written just before it.
			dos.writeInt(instantPhone.getTotalLength() - 6);
			instantPhone.packBody(dos);
		}

		if(!StringUtils.isEmpty(listenPhoneFlag)){
			PackUtil.packTLV(97, dos, listenPhoneFlag);
		}
		
		if(!StringUtils.isEmpty(displayPhoneFlag)){
			PackUtil.packTLV(98, dos, displayPhoneFlag);
		}
		
		if(!StringUtils.isEmpty(phoneNO)){
			PackUtil.packTLV(99, dos, phoneNO);
		}
	}

	@Override
	protected void parseBody(DataInputStream dis) throws IOException {
		if(dis == null){
			return;
		}
		int rem = dis.available();
		// Bodies shorter than 34 bytes are rejected before any tag is read.
		if (rem < 0 || rem < 34) {
			throw new IOException("PushInstantMessagePhoneResp has wrong length");
		}
		
		// Each pass reads a 2-byte tag and lets parseTLV consume the field. Unknown tags are
		// dropped, and a null result skips the assignment.
		while (dis.available() > 0) {
			int tag = dis.readShort();
			Object obj = ParseUtil.parseTLV(tag, dis);
			if (obj == null) {
				continue;
			}
			switch (tag) {
			case 4104:
				instantPhone = (InstantMessagePhoneEntry)obj;
				break;
			case 97:
				listenPhoneFlag = (String)obj;
				break;
			case 98:
				displayPhoneFlag = (String)obj;
				break;
			case 99:
				phoneNO = (String)obj;
				break;
			}
		}
	}

	@Override
	public boolean validate() {
		return (instantPhone != null) && instantPhone.validate(); 
	}

	public InstantMessagePhoneEntry getInstantPhone() {
		return instantPhone;
	}

	public void setInstantPhone(InstantMessagePhoneEntry instantPhone) {
		this.instantPhone = instantPhone;
	}

	public String getListenPhoneFlag() {
		return listenPhoneFlag;
	}

	public void setListenPhoneFlag(String listenPhoneFlag) {
		this.listenPhoneFlag = listenPhoneFlag;
	}

	public String getDisplayPhoneFlag() {
		return displayPhoneFlag;
	}

	public void setDisplayPhoneFlag(String displayPhoneFlag) {
		this.displayPhoneFlag = displayPhoneFlag;
	}

	public String getPhoneNO() {
		return phoneNO;
	}

	public void setPhoneNO(String phoneNO) {
		this.phoneNO = phoneNO;
	}

}
