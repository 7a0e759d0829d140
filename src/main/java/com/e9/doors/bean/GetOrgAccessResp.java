/*
 * Response body with a fixed 25-byte layout: a 2-byte return code, an 8-byte organisation id and a
 * short phone string fitted to 15 bytes of UTF-8. packBody fits the string to that width and
 * parseBody trims what it reads. parseBody accepts only a body of exactly this length.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetOrgAccessResp extends MessageBody {

	/**
	 * short 文本长度
	 */
	private static final int SHORT_PHONE_LENGTH = 15;
	
	private short retCode;
	
	private long orgId;

	private String shortPhone;

	@Override
	public int getServiceID() {
		return -2147483564;
	}
	
	@Override
	public int getTotalLength() {
		// 2 + 8 + 15 = 25 bytes whatever the field values, because the phone occupies a
		// fixed-width slot.
		int len = 2 + 8 + SHORT_PHONE_LENGTH;
		return len;
	}

	@Override
	protected void packBody(DataOutputStream brOut) throws IOException {
		brOut.writeShort(retCode);
		brOut.writeLong(orgId);

		// A null phone is packed as an empty string, and the field itself keeps that empty string
		// afterwards.
		if (shortPhone == null)
			shortPhone = "";
		// The limit counts UTF-8 bytes, not characters: five three-byte characters make exactly 15
		// and pass, while six make 18 and throw.
		if (StringUtils.getUTF8StringLength(shortPhone) > SHORT_PHONE_LENGTH)
			throw new IOException("shortPhone length is wrong! length is "
					+ SHORT_PHONE_LENGTH);
		// The fitted string is stored back into the field, so after packing getShortPhone returns
		// the fitted form.
		shortPhone = StringUtils.fit2LengthByRightSpace(shortPhone,
				SHORT_PHONE_LENGTH);
		brOut.write(StringUtils.getUTF8Bytes(shortPhone));
	}

	@Override
	protected void parseBody(DataInputStream brIn) throws IOException {
		int iAvailable = brIn.available();
		if (iAvailable < 0 || iAvailable != getTotalLength()) {
			throw new IOException("GetOrgAccessResp has wrong length");
		}
		this.retCode = brIn.readShort();
		this.orgId = brIn.readLong();
		
		byte[] brShortPhone = new byte[SHORT_PHONE_LENGTH];
		brIn.readFully(brShortPhone);
		// trim strips the padding and also any leading or trailing whitespace the sender put in
		// the phone.
		shortPhone = new String(brShortPhone, "utf-8").trim();
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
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
}
