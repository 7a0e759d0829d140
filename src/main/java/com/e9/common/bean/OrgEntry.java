/*
 * Holds one organisation record and converts it to and from a binary body made of a fixed 376-byte
 * head followed by optional tag-length-value extras. The head is an 8-byte id followed by the
 * name, short name and status, stored as UTF-8 in fixed widths of 270, 96 and 2 bytes. hasRole,
 * website and address follow as tagged fields only when set. packBody, getTotalLength and both
 * parseBody methods must agree on these widths and on tags 73, 86 and 112. The checked flag lives
 * only in memory and is never packed or parsed.
 */
package com.e9.common.bean;

import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 企业条目
 * 
 * 
 */
public class OrgEntry extends MessageBody {

	private static final Logger log = LoggerFactory.getLogger(OrgEntry.class);
	
	// 索引-企业ID
	private long orgID;

	// 企业名称
	private String orgName;

	// 企业简称
	private String shortName;

	// 企业状态
	private String status;

	// 是否有角色
	private byte hasRole;

	// 官网
	private String website;

	// 地址
	private String orgAddress;
	
	private boolean checked;

	@Override
	public int getServiceID() {
		return -1;
	}

	@Override
	public boolean validate() {
		// Requires a non-negative id and a non-empty name, short name and status. packBody writes
		// a record that fails this anyway, filling empty strings to their widths.
		return (this.orgID >= 0 && !StringUtils.isEmpty(this.orgName) && !StringUtils.isEmpty(this.shortName) && !StringUtils.isEmpty(this.status)) ? true
				: false;
	}

	@Override
	public int getTotalLength() {
		// 376 is 8 for the id plus 270 + 96 + 2 for the fixed-width strings. The 7 for hasRole and
		// the website and address sizes are added under the same conditions packBody uses, so a
		// record with only the head yields 382.
		int totalLength = 376;
		
		if(this.hasRole > 0){
			totalLength += 7;
		}
		if(!StringUtils.isEmpty(this.website)){
			totalLength += StringUtils.getTLVStringLength(this.website);
		}
		if(!StringUtils.isEmpty(this.orgAddress)){
			totalLength += StringUtils.getTLVStringLength(this.orgAddress);
		}
		
		return totalLength + 6;
	}

	@Override
	public void packBody(DataOutputStream dataOut) throws IOException {
		// This method overwrites the object's own fields. A negative id becomes 0, null strings
		// become empty, and each fixed-width string is replaced by its fitted form, so the getters
		// return the fitted values after packing.
		if (orgID < 0) {
			orgID = 0;
		}
		dataOut.writeLong(orgID);

		if (orgName == null) {
			orgName = "";
		}
		// The limit is measured in UTF-8 bytes, not characters: 100 three-byte characters make 300
		// bytes and are rejected. The message reports the limit rather than the actual length.
		if (StringUtils.getUTF8StringLength(orgName) > 270) {
			throw new IOException("orgName length is wrong! length is " + 270);
		}
		// The written bytes must come to exactly 270 so that parseBody's fixed 270-byte read stays
		// aligned with the fields after it.
		orgName = StringUtils.fit2LengthByRightSpace(orgName, 270);
		dataOut.write(StringUtils.getUTF8Bytes(orgName));

		if (shortName == null) {
			shortName = "";
		}
		if (StringUtils.getUTF8StringLength(shortName) > 96) {
			throw new IOException("shortName length is wrong! length is " + 96);
		}
		shortName = StringUtils.fit2LengthByRightSpace(shortName, 96);
		dataOut.write(StringUtils.getUTF8Bytes(shortName));

		if (status == null) {
			status = "";
		}
		if (StringUtils.getUTF8StringLength(status) > 2) {
			throw new IOException("status length is wrong! length is " + 2);
		}
		status = StringUtils.fit2LengthByRightSpace(status, 2);
		dataOut.write(StringUtils.getUTF8Bytes(status));
		
		// Only a positive hasRole is written. Zero or a negative byte is left out of the body, and
		// on parsing the field keeps its prior value.
		if(this.hasRole > 0){
			PackUtil.packTLV(73, dataOut, this.hasRole);
		}
		
		if(!StringUtils.isEmpty(this.website)){
			PackUtil.packTLV(86, dataOut, this.website);
		}
		
		if(!StringUtils.isEmpty(this.orgAddress)){
			PackUtil.packTLV(112, dataOut, this.orgAddress);
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {

			int available = dataIn.available();

			// The whole fixed head must be available up front, because the readFully calls below
			// need every byte of it; otherwise they would throw EOFException partway through the
			// record.
			if (available < 0 || available < 376) {
				log.error("OrgEntry has wrong length");
				throw new IOException("OrgEntry has wrong length");
			}

			this.orgID = dataIn.readLong();

			byte[] brOrgName = new byte[270];
			dataIn.readFully(brOrgName);
			// trim() strips the fill from the fixed-width field, so any leading or trailing spaces
			// the caller put in the name are also lost on a round trip.
			this.orgName = new String(brOrgName, "utf-8").trim();

			byte[] brOrgShortName = new byte[96];
			dataIn.readFully(brOrgShortName);
			this.shortName = new String(brOrgShortName, "utf-8").trim();

			byte[] brOrgStatus = new byte[2];
			dataIn.readFully(brOrgStatus);
			this.status = new String(brOrgStatus, "utf-8").trim();

			// Extras are read until the stream is drained, so the stream must end with this
			// record.
			while (dataIn.available() > 0) {
				int tag = dataIn.readShort();
				Object field = ParseUtil.parseTLV(tag, dataIn);
				if (field != null) {
					switch (tag) {
					case 73:
						// The cast expects ParseUtil to return a Byte for tag 73; the value is
						// then unboxed into the primitive field.
						this.hasRole = (Byte) field;
						break;
					case 86:
						this.website = (String) field;
						break;
					case 112:
						this.orgAddress = (String) field;
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void parseBody(int length,DataInputStream dataIn) throws IOException {
		if (dataIn != null) {

			int available = dataIn.available();

			if (available < 0 || available < 376) {
				log.error("OrgEntry has wrong length");
				throw new IOException("OrgEntry has wrong length");
			}

			this.orgID = dataIn.readLong();

			byte[] brOrgName = new byte[270];
			dataIn.readFully(brOrgName);
			this.orgName = new String(brOrgName, "utf-8").trim();

			byte[] brOrgShortName = new byte[96];
			dataIn.readFully(brOrgShortName);
			this.shortName = new String(brOrgShortName, "utf-8").trim();

			byte[] brOrgStatus = new byte[2];
			dataIn.readFully(brOrgStatus);
			this.status = new String(brOrgStatus, "utf-8").trim();

			// The length argument is not consulted here. This form reads exactly like the
			// one-argument form and drains the stream for tagged extras.
			while (dataIn.available() > 0) {
				int tag = dataIn.readShort();
				Object field = ParseUtil.parseTLV(tag, dataIn);
				if (field != null) {
					switch (tag) {
					case 73:
						this.hasRole = (Byte) field;
						break;
					case 86:
						this.website = (String) field;
						break;
					case 112:
						this.orgAddress = (String) field;
						break;
					}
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

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public byte getHasRole() {
		return hasRole;
	}

	public void setHasRole(byte hasRole) {
		this.hasRole = hasRole;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getOrgAddress() {
		return orgAddress;
	}

	public void setOrgAddress(String orgAddress) {
		this.orgAddress = orgAddress;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
