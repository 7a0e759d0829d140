/*
 * Response body with a 2-byte return code followed by optional string TLVs: tag 51 for the
 * merchant id and tag 32 for the area code. packBody writes a string only when StringUtils.isEmpty
 * reports it non-empty, and getTotalLength counts a string only when it is non-null with length
 * above zero. parseBody accepts the TLVs in any order and ignores other tags.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetUserInfoAreaCodeResp extends MessageBody{
	
	private int retCode;
	private String cpId;//商户ID
	private String areaCode;//区号
	
	
	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	
	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public int getTotalLength() {
		// 2 bytes for retCode; each present string adds the TLV size that
		// StringUtils.getTLVStringLength reports for it.
		int len = 2;

		if ((this.cpId != null) && (this.cpId.length() > 0)) {
			len += StringUtils.getTLVStringLength(this.cpId);
		}
		
		if ((this.areaCode != null) && (this.areaCode.length() > 0)) {
			len += StringUtils.getTLVStringLength(this.areaCode);
		}

		return len;
	}

	public int getServiceID() {
		return -2147483581;
	}

	public boolean validate() {
		return this.retCode >= 0;
	}

	protected void parseBody(DataInputStream dataIn) throws IOException {

		if (dataIn == null) {
			return;
		}

		int dataLength = dataIn.available();

		// The body must be between 2 and 34 bytes inclusive; a longer body is rejected before any
		// field is read.
		if ((dataLength >= 0) && (dataLength >= 2) && dataLength <= 34) {
			this.retCode = dataIn.readShort();

			int tag = 0;
			while (dataIn.available() > 0) {
				Object o = null;
				// Each record starts with a 2-byte tag; parseTLV reads the rest and returns the
				// value, or null to have the record skipped.
				tag = dataIn.readShort();
				o = ParseUtil.parseTLV(tag, dataIn);
				if (o == null) {
					continue;
				}

				switch (tag) {
				case 32:
					this.areaCode = ((String) o);
					break;
				case 51:
					this.cpId = ((String) o);
					break;
				}
			}
		} else {
			throw new IOException("GetUserInfoAreaCodeResp has wrong length");
		}
	}

	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (this.retCode < 0) {
			throw new IOException("retCode < 0 !");
		}

		dataOut.writeShort(this.retCode);

		// cpId is written before areaCode, but parseBody does not rely on that order.
		if (!StringUtils.isEmpty(this.cpId)) {
			PackUtil.packTLV(51, dataOut, this.cpId);
		}
		
		if (!StringUtils.isEmpty(this.areaCode)) {
			PackUtil.packTLV(32, dataOut, this.areaCode);
		}
	}
}
