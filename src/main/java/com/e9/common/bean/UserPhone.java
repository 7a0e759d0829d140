/*
 * Carries an orgID with an optional phone number and extension in a binary message body. The
 * layout is an 8-byte orgID followed by TLVs: tag 153 for the number and tag 33 for the extension.
 * getTotalLength mirrors the conditions in packBody, and both parseBody overloads read the same
 * layout and skip unknown tags.
 */
package com.e9.common.bean;

import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class UserPhone extends MessageBody{
	private long orgID;
	private String phoneNo;
	private String phoneExt;
	
	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getPhoneExt() {
		return phoneExt;
	}

	public void setPhoneExt(String phoneExt) {
		this.phoneExt = phoneExt;
	}
	
	@Override
	public int getTotalLength() {
		// Example: orgID alone gives 8 + 6 = 14. Each non-empty string adds its TLV size from
		// getTLVStringLength.
		int totalLength = 8;
		if(!StringUtils.isEmpty(phoneNo)){
			totalLength += StringUtils.getTLVStringLength(phoneNo);
		}
		if(!StringUtils.isEmpty(phoneExt)){
			totalLength += StringUtils.getTLVStringLength(phoneExt);
		}
		return totalLength+6;
	}

	@Override
	public int getServiceID() {
		return -1;
	}

	@Override
	public boolean validate() {
		// Only orgID is checked. Both strings may be empty, in which case packBody writes just the
		// orgID.
		return (orgID>=0);
	}

	@Override
	public void parseBody(int length, DataInputStream dataIn)
			throws IOException {
		if(dataIn==null) return;
		int available = dataIn.available();
		// Only the 8-byte orgID is required here; the phone number is an optional TLV, unlike
		// Phone's fixed 20-byte field.
		if (available < 0 || available < 8) {
			throw new IOException("Phone has wrong length");
		}
		this.orgID = dataIn.readLong();
		// Example: length 8 leaves restlength 0, so no TLV is read even when bytes remain. Unknown
		// tags and null fields subtract nothing.
		int restlength = length -8;//减去orgID长度
		while (dataIn.available() > 0 && restlength>0) {
			int tag = dataIn.readShort();
			Object field = ParseUtil.parseTLV(tag, dataIn);
			if (null != field) {
				switch (tag) {
				case 153:
					this.phoneNo = (String) field;
					restlength -= StringUtils.getTLVStringLength(phoneNo);
					break;
				case 33:
					this.phoneExt = (String) field;
					restlength -= StringUtils.getTLVStringLength(phoneExt);
					break;	
				default:
						break;
				}
			}
		}
	}

	@Override
	public void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn==null) return;
		  int available =  dataIn.available();
		   if(available<0||available<8) {
			   throw new IOException("Phone has wrong length");
		   }
			this.orgID = dataIn.readLong();	
			 // No defaults follow this loop, so absent fields stay null.
			 while(dataIn.available()>0) {
				int tag = dataIn.readShort();
				Object field = ParseUtil.parseTLV(tag, dataIn);
				if(null != field) {
						switch (tag) {						
						case 153:
							this.phoneNo = (String)field;
							break;
						case 33:
							this.phoneExt = (String)field;
							break;	
						default:
							break;
						}
					}			
			}
	}

	@Override
	public void packBody(DataOutputStream dataOut) throws IOException {
		// A negative orgID is replaced by 0 in the field itself before writing.
		if (orgID < 0) {
			orgID = 0;
		}
		dataOut.writeLong(orgID);
		if (!StringUtils.isEmpty(phoneNo)) {
			PackUtil.packTLV(153, dataOut, phoneNo);
		}
		if (!StringUtils.isEmpty(phoneExt)) {
			PackUtil.packTLV(33, dataOut, phoneExt);
		}
	}

}
