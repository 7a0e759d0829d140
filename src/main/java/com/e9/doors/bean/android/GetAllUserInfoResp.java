/*
 * Reply body for service ID 0x80000061. It holds a fixed 39-byte prefix (organisation id, balance,
 * additional amount and a 15-byte space-padded short phone), followed by optional TLV entries for
 * the area code (tag 32), the exclusive phone number (tag 4102) and the phone (tag 4098).
 * getTotalLength must count exactly what packBody writes, under the same presence checks.
 * parseBody reads the prefix, then reads tags until the stream is drained.
 */
package com.e9.doors.bean.android;

import com.e9.common.bean.ExclusivePhoneNoEntry;
import com.e9.common.bean.MessageBody;
import com.e9.common.bean.Phone;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *
 * 获取所有用户信息应答
 */
public class GetAllUserInfoResp extends MessageBody {
	private long orgId;
	private static final int SHORT_PHONE_LENGTH = 15;
	private String shortPhone;
	private long accountBalance;
	private long accountAdditional;
	private String areaCode;
	private ExclusivePhoneNoEntry exclusivePhoneNo;
	private Phone phone;
	
	@Override
	public int getServiceID() {
		return 0x80000061;
	}

	@Override
	public int getTotalLength() {
		// The fixed prefix is 8 + 8 + 8 + 15 = 39 bytes. Each optional entry adds its own length
		// only when packBody would write it.
		int len = 8 + 8 + 8 + SHORT_PHONE_LENGTH;
		
		if (!StringUtils.isEmpty(areaCode)) {
			len += StringUtils.getTLVStringLength(this.areaCode);
		}
		
		if (exclusivePhoneNo != null) {
			// The entry's getTotalLength is added whole because it already includes the 6-byte tag
			// and length header that packBody writes before it.
			len += exclusivePhoneNo.getTotalLength();
		}
		
		if (phone != null) {
			len += phone.getTotalLength();
		}
		
		return len;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		dataOut.writeLong(this.orgId);
		dataOut.writeLong(this.accountBalance);
		dataOut.writeLong(this.accountAdditional);
		// The limit is counted in UTF-8 bytes, not characters. Packing also replaces the
		// shortPhone field with its space-padded form, so getShortPhone afterwards returns the
		// trailing spaces.
		if (StringUtils.getUTF8StringLength(shortPhone) > SHORT_PHONE_LENGTH) {
			throw new IOException("shortPhone length is wrong! length is "+SHORT_PHONE_LENGTH) ;
		}
		// 右补空格
		shortPhone = StringUtils.fit2LengthByRightSpace(shortPhone, SHORT_PHONE_LENGTH);
		dataOut.write(StringUtils.getUTF8Bytes(shortPhone));
		if (!StringUtils.isEmpty(areaCode)) {
			PackUtil.packTLV(32, dataOut, areaCode);
		}
		
		if (exclusivePhoneNo != null) {
			dataOut.writeShort(4102);
			// The length header is the entry's total minus 6: 2 bytes for the short tag plus 4 for
			// this int.
			dataOut.writeInt(exclusivePhoneNo.getTotalLength() - 6);
			exclusivePhoneNo.packBody(dataOut);
		}
		
		
		if (phone != null) {
			dataOut.writeShort(4098);
			dataOut.writeInt(phone.getTotalLength() - 6);
			phone.packBody(dataOut);
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn == null) {
			return;
		}
		
		//初始化可用大小！
		int availableTmp = dataIn.available(); 
		// Only an empty stream is rejected here. A non-empty stream shorter than 39 bytes fails
		// later, in readLong or readFully, with an EOFException.
		if (availableTmp<= 0)
			throw new IOException("GetAlluserInfoResp has wrong length");

		orgId = dataIn.readLong();
		accountBalance = dataIn.readLong();
		accountAdditional = dataIn.readLong();
		
		byte[] brShortPhone = new byte[SHORT_PHONE_LENGTH];
		dataIn.readFully(brShortPhone);
		shortPhone = new String(brShortPhone, "utf-8");
		// trim removes the right padding that packBody adds, along with any leading whitespace.
		shortPhone = shortPhone.trim();
		
		Object obj;
		//遍历剩余内容
		while (dataIn.available() > 0) {
			int valTemp = dataIn.readShort();
			obj = ParseUtil.parseTLV(valTemp, dataIn);
			
			// Entries that parseTLV returns as null are skipped. Unknown tags are parsed and then
			// dropped by the default branch, and a repeated tag overwrites the earlier value.
			if (obj == null)
				continue;
			switch (valTemp) {
			case 32:
				areaCode = (String) obj;
				break;
			case 4102:
				exclusivePhoneNo = (ExclusivePhoneNoEntry) obj;
				break;
			case 4098:
				phone = (Phone) obj;
				break;

			default:
				break;
			}
		}

	}

	@Override
	public boolean validate() {
		return true;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public String getShortPhone() {
		return shortPhone;
	}

	public void setShortPhone(String shortPhone) {
		this.shortPhone = shortPhone;
	}

	public long getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(long accountBalance) {
		this.accountBalance = accountBalance;
	}

	public long getAccountAdditional() {
		return accountAdditional;
	}

	public void setAccountAdditional(long accountAdditional) {
		this.accountAdditional = accountAdditional;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public ExclusivePhoneNoEntry getExclusivePhoneNo() {
		return exclusivePhoneNo;
	}

	public void setExclusivePhoneNo(ExclusivePhoneNoEntry exclusivePhoneNo) {
		this.exclusivePhoneNo = exclusivePhoneNo;
	}

	public Phone getPhone() {
		return phone;
	}

	public void setPhone(Phone phone) {
		this.phone = phone;
	}
}
