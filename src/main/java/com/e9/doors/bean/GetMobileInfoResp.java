/*
 * Response body carrying a short return code and, optionally, one mobile segment entry sent as a
 * TLV element under tag 4103. getTotalLength, packBody and parseBody must agree on this layout: 2
 * bytes of return code, then the entry's bytes behind a 6-byte tag-and-length header. A negative
 * return code fails validate and makes packBody throw.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.bean.MobileSegmentEntry;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetMobileInfoResp extends MessageBody {
	
	
	private short retCode;
	
	private MobileSegmentEntry mobileSegmentEntry;

	@Override
	public int getServiceID() {
		return -2147483613;
	}

	@Override
	public boolean validate() {
		if(retCode<0)
			return false;
		return true;
	}

	@Override
	public int getTotalLength() {
		// Start with the 2-byte return code; the entry's own length is added without extra header
		// bytes, so it must already cover the tag and length that packBody writes before it.
		int len = 2;
		if(mobileSegmentEntry!=null)
			len+=mobileSegmentEntry.getTotalLength();
		return len;
	}

	@Override
	protected void packBody(DataOutputStream brOut) throws IOException {
		if (retCode < 0)
			throw new IOException("retCode < 0 !");
		brOut.writeShort(retCode);
		if(mobileSegmentEntry!=null)
		{
			brOut.writeShort(4103);
			// The length field leaves out the 2-byte tag and this 4-byte field itself, hence the
			// subtraction of 6.
			brOut.writeInt(mobileSegmentEntry.getTotalLength()-6);
			mobileSegmentEntry.packBody(brOut);
		}
	}

	@Override
	protected void parseBody(DataInputStream brIn) throws IOException {
		if (brIn != null) {
			int iAvailable = brIn.available();
			if (iAvailable >= 0 && iAvailable >= 2) {
				retCode = brIn.readShort();
			} else {
				throw new IOException("GetMobileInfoResp has wrong length");
			}
			// Elements after the return code are read until available() reports no bytes left;
			// other tags and null results are dropped, and a second 4103 element replaces the
			// first.
			while (brIn.available() > 0) {
				int iType = brIn.readShort();
				Object obj = ParseUtil.parseTLV(iType, brIn);
				if (obj != null) {
					switch (iType) {
					case 4103:
						mobileSegmentEntry = (MobileSegmentEntry) obj;
						break;

					default:
						break;
					}
				}
				
			}
		}
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	public MobileSegmentEntry getMobileSegmentEntry() {
		return mobileSegmentEntry;
	}

	public void setMobileSegmentEntry(MobileSegmentEntry mobileSegmentEntry) {
		this.mobileSegmentEntry = mobileSegmentEntry;
	}

	
}
