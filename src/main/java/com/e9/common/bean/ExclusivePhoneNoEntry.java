/*
 * Carries one exclusive phone number record. The body holds four 8-byte ids (id, userID, orgID,
 * eccServerId), then fixed-width UTF-8 strings of 30, 1, 1 and 2 bytes for number, type, binding
 * and status. Optional string TLVs follow for countryType (tag 25) and areaCode (tag 32), each
 * sent only when non-empty. packBody and both parseBody variants walk the fields in this same
 * order, and getTotalLength must count the same optional TLVs that packBody writes. Both parse
 * variants read TLVs until the stream has no bytes available.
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

public class ExclusivePhoneNoEntry extends MessageBody {
	
	private static final Logger log = LoggerFactory.getLogger(ExclusivePhoneNoEntry.class);

	/** 主键id */
	private long id;

	/** 用戶ID */
	private long userID;

	/** 组织ID */
	private long orgID;
	
	/**
	 * Must be non-negative: packBody throws otherwise and validate returns false.
	 */
	private long eccServerId; 

	/** 电话号码 */
	private String exclusivePhoneNo;

	/** 电话号码类别 */
	private String exclusivePhoneType;

	/** OTA绑定类型 */
	private String binding;

	/** 状态 */
	private String exclusivePhoneStatus = "2";
	
	/**
	 * Optional; packed as TLV tag 25 only when non-empty, and left null by parseBody when that tag
	 * is absent.
	 */
	private String countryType;
	
	/**
	 * Optional; packed as TLV tag 32 only when non-empty, and left null by parseBody when that tag
	 * is absent.
	 */
	private String areaCode;
	
	public ExclusivePhoneNoEntry() {

	}

	@Override
	public int getServiceID() {
		return -1;
	}

	@Override
	public boolean validate() {

		// Ids of zero pass; countryType and areaCode are optional and not checked. Because status
		// starts as "2", an entry never given a status still passes.
		return (id >= 0 && userID >= 0 && orgID >= 0 && eccServerId >= 0) 
				&& !StringUtils.isEmpty(exclusivePhoneNo)
				&& !StringUtils.isEmpty(exclusivePhoneType)
				&& !StringUtils.isEmpty(binding)
				&& !StringUtils.isEmpty(exclusivePhoneStatus);
	}

	@Override
	public int getTotalLength() {
		// Four longs make 32 bytes and the strings 30 + 1 + 1 + 2 make 34, for a fixed part of 66
		// bytes.
		int totalLength = 8+8+8+8+ 30+1+1+2 ;
		
		// getTLVStringLength gives each TLV's size, which depends on the string. packBody gates
		// its TLV writes on the same isEmpty tests, which keeps the count and the output in step.
		if(!StringUtils.isEmpty(countryType)) {
			totalLength += StringUtils.getTLVStringLength(countryType);
		}
		if(!StringUtils.isEmpty(areaCode)) {
			totalLength += StringUtils.getTLVStringLength(areaCode);
		}
		
		// With neither TLV present the result is 66 + 6 = 72.
		return totalLength + 6;
	}

	@Override
	public void packBody(DataOutputStream dataOut) throws IOException {

		// Each id is checked just before it is written, so a negative later id throws after the
		// earlier ones are already in dataOut.
		if (id < 0) {
			throw new IOException("id < 0 !");
		}
		dataOut.writeLong(id);

		if (userID < 0) {
			throw new IOException("userID < 0 !");
		}
		dataOut.writeLong(userID);
		
		if (orgID < 0) {
			throw new IOException("orgID < 0 !");
		}
		dataOut.writeLong(orgID);
		
		if (eccServerId < 0) {
			throw new IOException("eccServerId < 0 !");
		}
		dataOut.writeLong(eccServerId);
		
		// A null number is packed as a field of padding only, so it fails validate but not
		// packBody.
		if (null == exclusivePhoneNo) {
			exclusivePhoneNo = "";
		}
		// The limit counts UTF-8 bytes; a 13-digit number is 13 bytes and is padded to 30.
		if (StringUtils.getUTF8StringLength(exclusivePhoneNo) > 30) {
			throw new IOException(
					"exclusivePhoneNo length is wrong! length is 30");
		}
		// The padded string replaces the field, and parseBody trims it back.
		exclusivePhoneNo = StringUtils.fit2LengthByRightSpace(exclusivePhoneNo, 30);
		dataOut.write(StringUtils.getUTF8Bytes(exclusivePhoneNo));
		if (null == exclusivePhoneType) {
			exclusivePhoneType = "";
		}
		// Type and binding each fit in one UTF-8 byte, so a single ASCII character passes and any
		// multi-byte character throws.
		if (StringUtils.getUTF8StringLength(exclusivePhoneType) > 1) {
			throw new IOException(
					"exclusivePhoneType length is wrong! length is 1");
		}
		exclusivePhoneType = StringUtils.fit2LengthByRightSpace(exclusivePhoneType, 1);
		dataOut.write(StringUtils.getUTF8Bytes(exclusivePhoneType));
		if (null == binding) {
			binding = "";
		}
		if (StringUtils.getUTF8StringLength(binding) > 1) {
			throw new IOException("binding length is wrong! length is 1");
		}
		binding = StringUtils.fit2LengthByRightSpace(binding, 1);
		dataOut.write(StringUtils.getUTF8Bytes(binding));
		// Status starts as "2", so an entry never given a status still packs that value; it
		// becomes empty only after an explicit null or empty set.
		if (null == exclusivePhoneStatus) {
			exclusivePhoneStatus = "";
		}
		if (StringUtils.getUTF8StringLength(exclusivePhoneStatus) > 2) {
			throw new IOException(
					"exclusivePhoneStatus length is wrong! length is 2");
		}
		exclusivePhoneStatus = StringUtils.fit2LengthByRightSpace(exclusivePhoneStatus, 2);
		dataOut.write(StringUtils
				.getUTF8Bytes(exclusivePhoneStatus));
		// Tags 25 and 32 are the values that the parseBody switch maps back to countryType and
		// areaCode.
		if(!StringUtils.isEmpty(countryType)) {
			PackUtil.packTLV(25, dataOut, countryType);
		}
		if(!StringUtils.isEmpty(areaCode)) {
			PackUtil.packTLV(32, dataOut, areaCode);
		}

	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (null == dataIn) {
			return;
		}

		// 66 is the fixed part counted in getTotalLength; any TLVs come after it.
		int available = dataIn.available();
		if (available < 0 || available < 66) {
			log.error("ExclusivePhoneNoEntry has wrong length");
			throw new IOException("ExclusivePhoneNoEntry has wrong length");
		}

		id = dataIn.readLong();
		userID = dataIn.readLong();
		orgID = dataIn.readLong();
		eccServerId = dataIn.readLong();
		
		byte[] brPhoneNo = new byte[30];
		dataIn.readFully(brPhoneNo);
		// Every fixed-width string is trimmed here, which undoes the padding packBody adds.
		exclusivePhoneNo = (new String(brPhoneNo, "utf-8")).trim();

		byte[] brPhoneType = new byte[1];
		dataIn.readFully(brPhoneType);
		exclusivePhoneType = (new String(brPhoneType, "utf-8")).trim();

		byte[] brBinding = new byte[1];
		dataIn.readFully(brBinding);
		binding = (new String(brBinding, "utf-8")).trim();

		byte[] brStatus = new byte[2];
		dataIn.readFully(brStatus);
		exclusivePhoneStatus = (new String(brStatus, "utf-8")).trim();
		
		// Reads until the stream reports nothing available, so the stream has to end at this body;
		// tags other than 25 and 32, and a null field, are ignored.
		while (dataIn.available() > 0) {

			// readShort sign-extends the tag, so it is compared as a signed 16-bit value.
			int tag = dataIn.readShort();

			Object field = ParseUtil.parseTLV(tag, dataIn);

			if (null != field) {
				switch (tag) {	
			    case 25:
					countryType = (String) field;
					break;
				case 32:
					areaCode = (String) field;
					break;
				}
			}
		}
	}
	
	
	/**
	 * This works like parseBody(DataInputStream): length is not consulted, so TLVs are read until
	 * the stream reports no bytes available, not until length bytes are used.
	 */
	@Override
	public void parseBody(int length , DataInputStream dataIn) throws IOException {
		if (null == dataIn) {
			return;
		}

		int available = dataIn.available();
		if (available < 0 || available < 66) {
			log.error("ExclusivePhoneNoEntry has wrong length");
			throw new IOException("ExclusivePhoneNoEntry has wrong length");
		}

		id = dataIn.readLong();
		userID = dataIn.readLong();
		orgID = dataIn.readLong();
		eccServerId = dataIn.readLong();
		
		byte[] brPhoneNo = new byte[30];
		dataIn.readFully(brPhoneNo);
		exclusivePhoneNo = (new String(brPhoneNo, "utf-8")).trim();

		byte[] brPhoneType = new byte[1];
		dataIn.readFully(brPhoneType);
		exclusivePhoneType = (new String(brPhoneType, "utf-8")).trim();

		byte[] brBinding = new byte[1];
		dataIn.readFully(brBinding);
		binding = (new String(brBinding, "utf-8")).trim();

		byte[] brStatus = new byte[2];
		dataIn.readFully(brStatus);
		exclusivePhoneStatus = (new String(brStatus, "utf-8")).trim();
		
		while (dataIn.available() > 0) {

			int tag = dataIn.readShort();

			Object field = ParseUtil.parseTLV(tag, dataIn);

			if (null != field) {
				switch (tag) {	
			    case 25:
					countryType = (String) field;
					break;
				case 32:
					areaCode = (String) field;
					break;
				}
			}
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getExclusivePhoneNo() {
		return exclusivePhoneNo;
	}

	public void setExclusivePhoneNo(String exclusivePhoneNo) {
		this.exclusivePhoneNo = exclusivePhoneNo;
	}

	public long getUserID() {
		return userID;
	}
	
	public long getEccServerId() {
		return eccServerId;
	}

	public void setEccServerId(long eccServerId) {
		this.eccServerId = eccServerId;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public String getExclusivePhoneType() {
		return exclusivePhoneType;
	}

	public void setExclusivePhoneType(String exclusivePhoneType) {
		this.exclusivePhoneType = exclusivePhoneType;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public String getExclusivePhoneStatus() {
		return exclusivePhoneStatus;
	}

	public void setExclusivePhoneStatus(String exclusivePhoneStatus) {
		this.exclusivePhoneStatus = exclusivePhoneStatus;
	}

	public String getCountryType() {
		return countryType;
	}

	public void setCountryType(String countryType) {
		this.countryType = countryType;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

}
