/*
 * Response body with a fixed 18-byte layout: a 2-byte return code, then four 4-byte ints for the
 * single, English, mixed and long message maximum lengths, in that order. packBody and parseBody
 * must keep that order identical, and parseBody rejects any body that is not exactly 18 bytes.
 * validate fails if any of the five values is negative.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 查询短信最大长度应答
 */
public class GetSingleSmsMaxLengthResp extends MessageBody {

	private short retCode;

	/**
	 * 单条短信最大长度
	 */
	private int singleSmsMaxLength;
	
	/**
	 * 单条英文短信最大长度
	 */
	private int englishSmsMaxLength;
	
	/**
	 * 单条中英文混合短信最大长度
	 */
	private int enAndChSmsMaxLength;
	
	/**
	 * 长短信最大长度
	 */
	private int longSmsMaxLength;

	
	@Override
	public int getServiceID() {
		return -2147483614;
	}

	@Override
	public boolean validate() {
		if (retCode < 0 || singleSmsMaxLength < 0 || englishSmsMaxLength < 0 || enAndChSmsMaxLength < 0 || longSmsMaxLength < 0)
			return false;
		return true;
	}

	@Override
	public int getTotalLength() {
		int len = 2;
		// Four ints of 4 bytes each: 2 + 16 = 18.
		len += 4 * 4;
		return len;
	}

	@Override
	protected void packBody(DataOutputStream brOut) throws IOException {
		if (retCode < 0)
			throw new IOException("retCode < 0 !");
		brOut.writeShort(retCode);
		// This throw comes after the return code is already on the stream. Only retCode and
		// singleSmsMaxLength are checked here; a negative value in the other three lengths is
		// written without error and is caught only by validate.
		if (singleSmsMaxLength < 0)
			throw new IOException("singleSmsMaxLength < 0 !");
		brOut.writeInt(singleSmsMaxLength);
		brOut.writeInt(englishSmsMaxLength);
		brOut.writeInt(enAndChSmsMaxLength);
		brOut.writeInt(longSmsMaxLength);
	}

	@Override
	protected void parseBody(DataInputStream brIn) throws IOException {
		if (brIn != null) {
			int iAvailable = brIn.available();
			// The body must be exactly 18 bytes, and all five fields are assigned only in that
			// case, so a wrong length leaves the previous values intact.
			if (iAvailable >= 0 && iAvailable == getTotalLength()) {
				this.retCode = brIn.readShort();
				this.singleSmsMaxLength = brIn.readInt();
				this.englishSmsMaxLength = brIn.readInt();
				this.enAndChSmsMaxLength = brIn.readInt();
				this.longSmsMaxLength = brIn.readInt();
				
			} else {
				throw new IOException("GetSingleSmsMaxLengthResp has wrong length");
			}

		}
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	public int getSingleSmsMaxLength() {
		return singleSmsMaxLength;
	}

	public void setSingleSmsMaxLength(int singleSmsMaxLength) {
		this.singleSmsMaxLength = singleSmsMaxLength;
	}

	public int getEnglishSmsMaxLength() {
		return englishSmsMaxLength;
	}

	public void setEnglishSmsMaxLength(int englishSmsMaxLength) {
		this.englishSmsMaxLength = englishSmsMaxLength;
	}

	public int getEnAndChSmsMaxLength() {
		return enAndChSmsMaxLength;
	}

	public void setEnAndChSmsMaxLength(int enAndChSmsMaxLength) {
		this.enAndChSmsMaxLength = enAndChSmsMaxLength;
	}

	public int getLongSmsMaxLength() {
		return longSmsMaxLength;
	}

	public void setLongSmsMaxLength(int longSmsMaxLength) {
		this.longSmsMaxLength = longSmsMaxLength;
	}
}
