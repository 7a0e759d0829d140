/*
 * Builds and reads a push request body: a nested InstantMessagePhoneEntry block plus optional
 * string and long tag-length-value fields. The nested entry is written by hand, with tag 4104 and
 * its own length, while the other fields go through PackUtil. parseBody gets the entry back from
 * ParseUtil.parseTLV under the same tag. validate checks only that the entry is present and
 * reports itself valid.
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

public class PushInstantMessageOrgUserReq extends MessageBody {

	private InstantMessagePhoneEntry instantPhone;
	private String seatPhone;
	private String newDeptName;
	private long newDeptId;
	private String instantPosition;
	private String userName;
	
	@Override
	public int getServiceID() {
		return 268435505;
	}

	@Override
	public int getTotalLength() {
		// The entry's getTotalLength already counts its 6-byte tag and length header; packBody
		// subtracts those 6 bytes only when it writes the length field.
		int len = instantPhone.getTotalLength();
		if(!StringUtils.isEmpty(seatPhone)){
			len += StringUtils.getTLVStringLength(seatPhone);
		}
		if(!StringUtils.isEmpty(newDeptName)){
			len += StringUtils.getTLVStringLength(newDeptName);
		}
		if (newDeptId > 0) {
			// A positive department id adds 14 bytes: a 2-byte tag, a 4-byte length and the 8-byte
			// value.
			len += 2 + 4 + 8;
		}
		if(!StringUtils.isEmpty(instantPosition)){
			len += StringUtils.getTLVStringLength(instantPosition);
		}
		if(!StringUtils.isEmpty(userName)){
			len += StringUtils.getTLVStringLength(userName);
		}
		return len;
	}

	@Override
	protected void packBody(DataOutputStream dos) throws IOException {
		if(instantPhone != null){
			// The length field is the entry's total minus 6, the size of the 2-byte tag and the
			// 4-byte length written here. For example, an entry that reports 40 bytes gets a
			// length field of 34.
			dos.writeShort(4104);
			dos.writeInt(instantPhone.getTotalLength() - 6);
			instantPhone.packBody(dos);
		}

		if(!StringUtils.isEmpty(seatPhone)){
			PackUtil.packTLV(100, dos, seatPhone);
		}
		if(!StringUtils.isEmpty(newDeptName)){
			PackUtil.packTLV(101, dos, newDeptName);
		}
		if(newDeptId > 0){
			PackUtil.packTLV(102, dos, newDeptId);
		}
		if(!StringUtils.isEmpty(instantPosition)){
			PackUtil.packTLV(103, dos, instantPosition);
		}
		if(!StringUtils.isEmpty(userName)){
			PackUtil.packTLV(104, dos, userName);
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
			throw new IOException("PushInstantMessageOrgUser has wrong length");
		}
		
		while (dis.available() > 0) {
			int tag = dis.readShort();
			Object obj = ParseUtil.parseTLV(tag, dis);
			if (obj == null) {
				continue;
			}
			switch (tag) {
			case 4104:
				// The cast expects parseTLV to return an InstantMessagePhoneEntry for tag 4104;
				// any other type throws ClassCastException.
				instantPhone = (InstantMessagePhoneEntry)obj;
				break;
			case 100:
				seatPhone = (String)obj;
				break;
			case 101:
				newDeptName = (String)obj;
				break;
			case 102:
				newDeptId = (Long)obj;
				break;
			case 103:
				instantPosition = (String)obj;
				break;
			case 104:
				userName = (String)obj;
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

	public String getSeatPhone() {
		return seatPhone;
	}

	public void setSeatPhone(String seatPhone) {
		this.seatPhone = seatPhone;
	}

	public String getNewDeptName() {
		return newDeptName;
	}

	public void setNewDeptName(String newDeptName) {
		this.newDeptName = newDeptName;
	}

	public long getNewDeptId() {
		return newDeptId;
	}

	public void setNewDeptId(long newDeptId) {
		this.newDeptId = newDeptId;
	}

	/**
	 * These accessors are named for "position" but read and write instantPosition, which is sent
	 * under tag 103.
	 */
	public String getPosition() {
		return instantPosition;
	}

	public void setPosition(String position) {
		this.instantPosition = position;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
