/*
 * Reply body for service ID 0x80000062. It holds a 2-byte return code followed by zero or more
 * UserPhone entries, each framed with tag 4113. A negative return code fails validate and makes
 * packBody throw. The two-argument parseBody copies a given number of bytes into a buffer and
 * passes it to parse, wrapping any failure in an IOException.
 */
package com.e9.doors.bean.android;

import com.e9.common.bean.MessageBody;
import com.e9.common.bean.UserPhone;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetUserOrganPhoneResp extends MessageBody {

private short retCode;
/**
 * 私号信息列表
 */
private List<UserPhone> phone; 

	/**
	 * @return the retCode
	 */
	public short getRetCode() {
		return retCode;
	}
	/**
	 * @param retCode the retCode to set
	 */
	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}
	/**
	 * @return the phone
	 */
	public List<UserPhone> getPhone() {
		return phone;
	}
	/**
	 * @param phone the phone to set
	 */
	public void setPhone(List<UserPhone> phone) {
		this.phone = phone;
	}

	/** 
	 * 获取总长度
	 * */
	@Override
	public int getTotalLength() {

		int totalLength = 0;
		// The 2 bytes hold retCode. Each UserPhone's getTotalLength already counts the 6-byte tag
		// and length header that packBody writes before it.
		totalLength += 2;
		if (phone != null) {
			for (UserPhone p : phone) {
				totalLength += p.getTotalLength();
			}
			return totalLength;
		}
		
		return totalLength;
	}

	/** 
	 * 获取消息id
	 * */
	@Override
	public int getServiceID() {
		return 0x80000062;
	}

	/**
	 * 在此执行校验
	 * */
	@Override
	public boolean validate() {

		if (retCode < 0) {
			return false;
		}
		
		return true;
	}
	/**
	 * 解析body业务数据
	 * @param dataIn  业务数据实体包
	 * @throws IOException
	 */
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		
		if (dataIn == null) {
			return;
		}
		
		//初始化可用大小！
		int availableTmp = dataIn.available(); 
		// Fewer than 2 bytes cannot hold retCode.
		if (availableTmp < 0 || availableTmp < 2)
			throw new IOException("GetUserOrganPhoneResp has wrong length");
		
		retCode = dataIn.readShort();
		List<UserPhone> p = new ArrayList<UserPhone>();
		Object obj = null;
		while(dataIn.available()>0){
			// availableTmp is reused here to hold the tag of the next entry.
			availableTmp = dataIn.readShort();
			obj = ParseUtil.parseTLV(availableTmp, dataIn);
			if(obj==null)
				continue;
			// Only tag 4113 is kept. Any other tag is parsed and then discarded.
			switch(availableTmp){
				case 4113:
					p.add((UserPhone) obj);
					break;
			}
		}
		// phone is always replaced with a new list, which is empty when no entries follow, so
		// after parsing it is never null.
		phone =p;
	
	}
	
	/**
	 * 解析body业务数据
	 * @param dataIn 需要解析的内容,自定义每条信息的长度
	 * @throws IOException
	 */
	@Override
	public void parseBody(int length, DataInputStream dataIn) throws IOException {
		// length must be positive and no larger than the bytes available, otherwise an IOException
		// is thrown.
		if (dataIn.available() >= length && length > 0) {
			byte[] b = new byte[length];
			dataIn.read(b);
			try {
				parse(b);
			} catch (Exception e) {
				throw new IOException("when parse the getAllUserPhonesResp,it throw error");
			}
		} else {
			throw new IOException("when parse the getAlluserPhonesResp,it's  length is not enough");
		}
	}

	/**
	 * 对messageBody对象进行组包
	 * @param dataOut 业务数据实体
	 * @throws IOException 
	 */
	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		
		if (this.retCode < 0)
			throw new IOException("retCode < 0 !");
		
		dataOut.writeShort(this.retCode);
		
		// A null or empty list writes only the 2-byte retCode.
		if (phone != null && phone.size() > 0) {
			for (UserPhone e : phone) {
				dataOut.writeShort(4113);
				dataOut.writeInt(e.getTotalLength() - 6);
				e.packBody(dataOut);
			}
			return;
		}
	}
}
