/*
 * Response body with a 2-byte return code and an optional status string sent as a TLV element
 * under tag 0x30. The string is included only when StringUtils.isEmpty reports it non-empty.
 * getTotalLength applies the same test, so the computed size matches the packed bytes. A negative
 * return code fails validate and makes packBody throw.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetOrgStatusResp extends MessageBody {

	private String orgSelfStatus;

	private short retCode;

	@Override
	public int getServiceID() {
		return -2147483643;
	}

	@Override
	public boolean validate() {
		if (retCode >= 0)
			return true;
		return false;
	}

	@Override
	public int getTotalLength() {
		int len = 2;
		if (!StringUtils.isEmpty(orgSelfStatus))
			len += StringUtils.getTLVStringLength(orgSelfStatus);
		return len;
	}

	@Override
	protected void packBody(DataOutputStream brOut) throws IOException {
		if (retCode < 0)
			throw new IOException("retCode < 0 !");
		brOut.writeShort(retCode);
		if (!StringUtils.isEmpty(orgSelfStatus)) {
			PackUtil.packTLV(0x30, brOut, orgSelfStatus);
		}
	}

	@Override
	protected void parseBody(DataInputStream brIn) throws IOException {
		if (brIn != null) {
			int iAvailable = brIn.available();
			if (iAvailable >= 0 && iAvailable >= 2) {
				retCode = brIn.readShort();
			} else {
				throw new IOException("GetOrgStatusResp has wrong length");
			}
			// Remaining bytes are read as TLV elements and only tag 0x30 is kept, with a later
			// element overwriting an earlier one. If no such element arrives, orgSelfStatus keeps
			// the value it had before parsing.
			while (brIn.available() > 0) {
				int iType = brIn.readShort();
				Object obj = ParseUtil.parseTLV(iType, brIn);
				if (obj != null) {
					switch (iType) {
					case 0x30:
						orgSelfStatus = (String) obj;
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

	public String getOrgSelfStatus() {
		return orgSelfStatus;
	}

	public void setOrgSelfStatus(String orgSelfStatus) {
		this.orgSelfStatus = orgSelfStatus;
	}
	
}
