/*
 * Encodes and decodes a record whose fixed 34-byte part holds msgId, a 2-byte type, userId, orgId
 * and userDetailId. Optional string TLVs follow: 32 areaCode, 25 countryType, 88 msgTitle, 89
 * instantMsgContent and 113 shortName. getTotalLength and packBody include a string under the same
 * non-empty test, so the counted length matches the bytes written. parseBody reads until the
 * stream is empty; parseBody(int, DataInputStream) also stops once the TLV bytes implied by the
 * given length are consumed. The BeanConvert annotations map the fields to InstantCommonMessage.
 */
package com.e9.common.bean;

import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;
import com.e9.ibatis.vo.InstantCommonMessage;
import com.e9.util.beanconvert.annotation.BeanConvertClazz;
import com.e9.util.beanconvert.annotation.BeanConvertField;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@BeanConvertClazz(InstantCommonMessage.class)
public class InstantMessagePhoneEntry extends MessageBody {
	private static final Logger log = LoggerFactory.getLogger(InstantMessagePhoneEntry.class);
	@Override
	public int getServiceID() {
		// No service id of its own.
		return -1;
	}


	@Override
	public int getTotalLength() {
		// 34 is the fixed part: four 8-byte longs plus the 2-byte type. Each non-empty string adds
		// its StringUtils.getTLVStringLength; with none set the result is 34+6=40.
		int totalLength = 34;
		//tlv的
		if(!StringUtils.isEmpty(areaCode)){
			totalLength += StringUtils.getTLVStringLength(areaCode);
		}
		
		if(!StringUtils.isEmpty(countryType)){
			totalLength += StringUtils.getTLVStringLength(countryType);
		}
		
		if(!StringUtils.isEmpty(msgTitle)){
			totalLength += StringUtils.getTLVStringLength(msgTitle);
		}
		
		if(!StringUtils.isEmpty(instantMsgContent)){
			totalLength += StringUtils.getTLVStringLength(instantMsgContent);
		}
		
		if(!StringUtils.isEmpty(shortName)){
			totalLength += StringUtils.getTLVStringLength(shortName);
		}
		
		

		return totalLength + 6;
	}

	@Override
	public void packBody(DataOutputStream dataOut) throws IOException {
		// msgId is written before type is checked, so a rejected type leaves bytes in dataOut;
		// packAsBytes then throws and returns no partial array.
		dataOut.writeLong(msgId);
		// type is mandatory on the wire and must fit 2 UTF-8 bytes; a longer value throws rather
		// than being cut.
		if (StringUtils.isEmpty(type)) {
			throw new IOException("type can not null");
		}
		// 检测类型的长度
		else if (StringUtils.getUTF8StringLength(type) > 2) {
			throw new IOException("status length is too long! length is 2");
		}
		// Overwrites the field with the fitted 2-byte form, so type changes as a side effect of
		// packing.
		type = StringUtils.fit2LengthByRightSpace(type, 2);
		dataOut.write(StringUtils.getUTF8Bytes(type));

		// userId and userDetailId are written unchecked; of the longs only orgId is rejected, and
		// only when negative.
		dataOut.writeLong(userId);

		// validate does not look at orgId, so a negative value is first caught here.
		if(orgId<0){
			throw new IOException("orgId< 0 !");
		}
		dataOut.writeLong(orgId);
		
		
		dataOut.writeLong(userDetailId);
		
		//tlv

		if(!StringUtils.isEmpty(areaCode)){
			// Tags go out in the order 32, 25, 88, 89, 113; the readers accept them in any order.
			PackUtil.packTLV(32, dataOut, areaCode);
		}

		if(!StringUtils.isEmpty(countryType)){
			PackUtil.packTLV(25, dataOut, countryType);
		}

		if(!StringUtils.isEmpty(msgTitle)){
			PackUtil.packTLV(88, dataOut, msgTitle);
		}

		if(!StringUtils.isEmpty(instantMsgContent)){
			PackUtil.packTLV(89, dataOut, instantMsgContent);
		}

		
		if(!StringUtils.isEmpty(shortName)){
			PackUtil.packTLV(113, dataOut, shortName);
		}

	}

	@Override
	public void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int available = dataIn.available();

			// Fewer than 34 bytes cannot hold the fixed part, so nothing is read.
			if (available < 0 || available < 34) {
				log.error("InstantMessagePhone has wrong length");
				throw new IOException("InstantMessagePhone has wrong length");
			}
			msgId = dataIn.readLong();
			byte[] typeId = new byte[2];
			dataIn.readFully(typeId);
			// type is trimmed of surrounding whitespace here, unlike imType in IM.
			type = new String(typeId, "utf-8").trim();
			userId = dataIn.readLong();
			orgId = dataIn.readLong();
			userDetailId = dataIn.readLong();
			//tlv
			while (dataIn.available() > 0) {
				// The tag is read as a signed short and ParseUtil.parseTLV reads the rest of the
				// entry; unknown tags and null results are ignored.
				int tag = dataIn.readShort();
				Object field = ParseUtil.parseTLV(tag, dataIn);

				if (field != null) {
					switch (tag) {
					case 32:
						areaCode = (String) field;
						break;
					case 25:
						countryType = (String) field;
						break;
					case 88:
						msgTitle = (String) field;
						break;
					case 89:
						instantMsgContent = (String) field;
						break;
					case 113:
						shortName = (String) field;
						break;
					default:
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

			if (available < 0 || available < 34) {
				log.error("InstantMessagePhone has wrong length");
				throw new IOException("InstantMessagePhone has wrong length");
			}
			msgId = dataIn.readLong();
			byte[] typeId = new byte[2];
			dataIn.readFully(typeId);
			type = new String(typeId, "utf-8").trim();
			userId = dataIn.readLong();
			orgId = dataIn.readLong();
			userDetailId = dataIn.readLong();
			
			log.debug("length ->"+length);
			// The TLV budget is length minus the 34 fixed bytes (32 for the longs plus 2 for
			// type). For length 60 and an areaCode whose getTLVStringLength is 10, the budget goes
			// from 26 to 16 and reading continues.
			int restlength = length - 32-2;
			
			while (dataIn.available() > 0 && restlength>0) {
				int tag = dataIn.readShort();
				Object field = ParseUtil.parseTLV(tag, dataIn);

				if (field != null) {
					switch (tag) {
					case 32:
						areaCode = (String) field;
						// The budget shrinks by a length recomputed from the decoded string, so it
						// relies on that string's getTLVStringLength equalling the bytes the entry
						// took.
						restlength-=StringUtils.getTLVStringLength(areaCode);
						break;
					case 25:
						countryType = (String) field;
						restlength-=StringUtils.getTLVStringLength(countryType);
						break;
					case 88:
						msgTitle = (String) field;
						restlength-=StringUtils.getTLVStringLength(msgTitle);
						break;
					case 89:
						instantMsgContent = (String) field;
						restlength-=StringUtils.getTLVStringLength(instantMsgContent);
						break;
					case 113:
						shortName = (String) field;
						restlength-=StringUtils.getTLVStringLength(shortName);
						break;
					default:
						// Unknown tags leave the budget unchanged.
						break;
					}
				}
			}

		}
	
		
	}

	/**
	 * Each optional string below is sent only when non-empty; null and "" both mean absent.
	 */
	@BeanConvertField(attr = "areaCode")
	private String areaCode;
	@BeanConvertField(attr = "countryType")
	private String countryType;
	@BeanConvertField(attr = "msgTitle")
	private String msgTitle;
	/**
	 * Stored under attr "msgContent" and exposed as getMsgContent/setMsgContent. Bean conversion
	 * reads it through getInstantMsgContent, named after the field.
	 */
	@BeanConvertField(attr = "msgContent")
	private String instantMsgContent;
	/**
	 * Must be positive for validate to pass.
	 */
	@BeanConvertField(attr = "msgId")
	private long msgId;
	@BeanConvertField(attr = "shortName")
	private String shortName;
	
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	// 用户的坐席id
	@BeanConvertField(attr = "userId")
	private long userId;
	
	@BeanConvertField(attr = "orgId")
	private long orgId;
	
	/**
	 * Maps to attr "detailId", not to the field name.
	 */
	@BeanConvertField(attr = "detailId")
	private long userDetailId;
	
	@BeanConvertField(attr = "type")
	private String type;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public long getUserDetailId() {
		return userDetailId;
	}

	public void setUserDetailId(long userDetailId) {
		this.userDetailId = userDetailId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	
	@Override
	public boolean validate() {
		// Only userId, msgId and type are required; orgId and the optional strings are not checked
		// here.
		return userId > 0 && msgId > 0 &&!StringUtils.isEmpty(type);
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getCountryType() {
		return countryType;
	}

	public void setCountryType(String countryType) {
		this.countryType = countryType;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	/**
	 * getInstantMsgContent and getMsgContent return the same field, so MessageBody.toString lists
	 * it twice.
	 */
	public String getInstantMsgContent() {
		return instantMsgContent;
	}

	public String getMsgContent() {
		return instantMsgContent;
	}

	public void setMsgContent(String msgContent) {
		this.instantMsgContent = msgContent;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

}
