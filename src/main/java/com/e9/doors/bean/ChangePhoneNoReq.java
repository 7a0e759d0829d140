/*
 * Encodes a phone change as two big-endian longs, orgID then phoneId, followed by an optional
 * string TLV with tag 133. getTotalLength counts the fixed 16 bytes and adds the TLV size only
 * when the type is non-empty, which is the same test packBody uses before it writes that TLV.
 * parseBody reads both longs, then loops over the remaining TLVs, keeping tag 133 and ignoring the
 * others.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 改变电话 . */
public class ChangePhoneNoReq extends MessageBody {
	/** 座席所属组织ID. */
	private long orgID;
	
	/** 座席 phone Id. */
	private long phoneId;
	
	/** 专属电话类型(可选TLV). */
	private String exclusivePhoneType;
	
	public ChangePhoneNoReq() {
		super();
	}
	
	public String getExclusivePhoneType() {
		return exclusivePhoneType;
	}

	public void setExclusivePhoneType(String exclusivePhoneType) {
		this.exclusivePhoneType = exclusivePhoneType;
	}

	@Override
	public int getServiceID() {
		return 268435559;
	}

	@Override
	public boolean validate() {
		return orgID < 0 ? false : true;
	}

	@Override
	public int getTotalLength() {
		int totalLength = 16;//orgID + phoneId
		if(!StringUtils.isEmpty(exclusivePhoneType)) totalLength += StringUtils.getTLVStringLength(exclusivePhoneType);
		return totalLength;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		
		// 组织ID long
		if (orgID < 0) {
			// A negative orgID is set to 0 in the field before it is written, so packing goes
			// ahead even when validate would report the value as invalid.
			orgID = 0;
		}
		dataOut.writeLong(orgID);

		// phoneId long
		dataOut.writeLong(phoneId);

		// exclusivePhoneType TLV
		if(!StringUtils.isEmpty(exclusivePhoneType)) {
			PackUtil.packTLV(133, dataOut, exclusivePhoneType);
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int available = dataIn.available();
			// The 16 bytes cover the two longs; the TLV is optional, so this is a minimum and not
			// an exact length.
			if (available < 0 || (available < 16)) {
				throw new IOException("ChangePhoneNoReq has wrong length");
			}

			// 组织ID long
			orgID = dataIn.readLong();
			
			phoneId = dataIn.readLong();

			// 解析TLV结构
			while (dataIn.available() > 0) {
				// Each TLV begins with a two-byte tag, read here as a signed short. The stream is
				// then passed to ParseUtil.parseTLV for that entry, and a null result is skipped.
				int tag = dataIn.readShort();
				Object field = ParseUtil.parseTLV(tag, dataIn);
				if (field == null) {
					continue;
				}
				switch (tag) {
				case 133:
					exclusivePhoneType = (String) field;
					break;
				default:
					break;
				}
			}
		}
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public long getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(long phoneId) {
		this.phoneId = phoneId;
	}

}
