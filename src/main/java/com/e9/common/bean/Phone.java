/*
 * Converts a phone record to and from a binary message body. The layout is an 8-byte orgID, a
 * 20-byte space-padded phone number, then optional tag-length-value entries for the other fields.
 * getTotalLength predicts the size that packBody writes, so both must test the same fields under
 * the same conditions: strings non-empty, ids and weights above zero. The two parseBody overloads
 * read that layout, accept the TLVs in any order and skip unknown tags, then fill defaults for
 * fields that were absent. The annotations pair each field with an attribute of a database entity
 * for bean conversion.
 */
package com.e9.common.bean;

import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;
import com.e9.util.beanconvert.annotation.BeanConvertClazz;
import com.e9.util.beanconvert.annotation.BeanConvertField;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**Phone 电话基本信息
 *
 */
@BeanConvertClazz(value=com.e9.ibatis.vo.UserPhone.class)//指定该类和数据库实体类相互转换
public class Phone extends MessageBody{
/**
 * Used only to report a body shorter than its fixed 28-byte head and to trace the declared length
 * in the length-bounded parse.
 */
private static final Logger log = LoggerFactory.getLogger(Phone.class);
//私有实体变量
@BeanConvertField(attr="orgID")//系统编号
	private long orgID;

/**
 * Carried in the fixed 20-byte slot, not as a TLV, and limited to 20 bytes once encoded as UTF-8.
 */
@BeanConvertField(attr="phoneNo")//电话号码
	private String phoneNo;

@BeanConvertField(attr="countryType")//国别
	private String countryType;

@BeanConvertField(attr="areaCode")//区号
	private String areaCode;

@BeanConvertField(attr="phoneExtension")//带分机的电话号码
	private String phoneExt;

/**
 * Packed under tag 1 only when above zero, so 0 and negative ids are never sent; userID follows
 * the same rule under tag 2.
 */
@BeanConvertField(attr="id")//坐席id
	private long id;

@BeanConvertField(attr="userID")//工号id
	private long userID;

@BeanConvertField(attr="phoneType")//电话类型
	private String phoneType;

@BeanConvertField(attr="showNo")//线路显示号码
	private String showNo;

/**
 * Read from tag 36 and packed only when above zero; both parseBody overloads set it to 65535 when
 * it is absent or not positive.
 */
@BeanConvertField(attr="acallRouting")//呼入A权重
	private int acallRouting;

/**
 * Same rules as acallRouting, under tag 37.
 */
@BeanConvertField(attr="bcallRouting")//呼入B权重
	private int bcallRouting;

/**
 * After parsing, this defaults to "1" when empty, as validation does. phoneType, isHardSeatPhone
 * and isAnswerPhone default to "0".
 */
@BeanConvertField(attr="binding")//是否进行坐席电话绑定
	private String binding;

@BeanConvertField(attr="validation")//是否验证
	private String validation;

@BeanConvertField(attr="isHardSeatPhone")//是否固定坐席座机
	private String isHardSeatPhone;

@BeanConvertField(attr="isAnswerPhone")//是否呼叫接听电话
	private String isAnswerPhone;

/**
 * The only optional string with no default after parsing, so it stays null when tag 115 is
 * missing.
 */
@BeanConvertField(attr="isReceiveSms")//是否接受短信
	private String isReceiveSms;

	@Override
	public int getServiceID() {
		return -1;
	}
	@Override
	public boolean validate() {
		// Both conditions are required. A null or empty phoneNo fails here even though packBody
		// would pack it as 20 spaces.
		return (orgID>=0&&!StringUtils.isEmpty(phoneNo));
	}
	public Phone fit(){
		// Throws NullPointerException when phoneNo is null. It strips the padding that packBody
		// stores back into the field.
		this.setPhoneNo(this.getPhoneNo().trim());
		return this;
	}
	@Override
	public int getTotalLength() {
		// The fixed part is 8 bytes of orgID plus 20 of phone number. Each numeric TLV counts 6
		// bytes plus its value width: 8 for a long, 4 for an int. Example: with only id set the
		// sum is 28 + 14 = 42, and the closing 6 makes 48.
		int totalLength = 20+8;
		if (!StringUtils.isEmpty(countryType)) {
			totalLength +=StringUtils.getTLVStringLength(countryType);	
		}
		if (!StringUtils.isEmpty(areaCode)) {
			totalLength +=StringUtils.getTLVStringLength(areaCode);	
		}
		if (!StringUtils.isEmpty(phoneExt)) {
			totalLength +=StringUtils.getTLVStringLength(phoneExt);	
		}
		if (id>0) {
			totalLength +=8+6;	
		} 
		if (userID>0) {
			totalLength +=8+6;	
		}
		if (!StringUtils.isEmpty(phoneType)) {
			totalLength +=StringUtils.getTLVStringLength(phoneType);	
		}
		if (!StringUtils.isEmpty(showNo)) {
			totalLength +=StringUtils.getTLVStringLength(showNo);	
		} 
		if (acallRouting>0) {
			totalLength +=4+6;	
		} 
		if (bcallRouting>0) {
			totalLength +=4+6;	
		}
		if (!StringUtils.isEmpty(binding)) {
			totalLength +=StringUtils.getTLVStringLength(binding);	
		} 
		if (!StringUtils.isEmpty(validation)) {
			totalLength +=StringUtils.getTLVStringLength(validation);	
		}
		if (!StringUtils.isEmpty(isHardSeatPhone)) {
			totalLength +=StringUtils.getTLVStringLength(isHardSeatPhone);	
		}
		if (!StringUtils.isEmpty(isAnswerPhone)) {
			totalLength +=StringUtils.getTLVStringLength(isAnswerPhone);	
		} 
		if (!StringUtils.isEmpty(isReceiveSms)) {
			totalLength +=StringUtils.getTLVStringLength(isReceiveSms);	
		}
		// The extra 6 is added once, after all fields, so a body with no optional fields still
		// reports 34.
		return totalLength+6; 
	}
	@Override
	public void packBody(DataOutputStream dataOut) throws IOException {
		    // A negative orgID is written as 0, and the field itself is changed, so the object no
		    // longer holds the negative value.
		    if (orgID<0) {
				orgID = 0;
			}
		    dataOut.writeLong(orgID);
		    if (phoneNo==null) {
				phoneNo="";
			}
			// The limit is on UTF-8 byte length. A 20-character number that contains any multibyte
			// character fails here.
			if (StringUtils.getUTF8StringLength(phoneNo)>20) {
				throw new IOException("phoneNo length is wrong! length is 20");
			}
		    //电话号码固定20字节，右补空格
		    phoneNo = StringUtils.fit2LengthByRightSpace(phoneNo, 20);
		    // From here phoneNo holds the padded string; call fit() to trim it before reusing the
		    // object.
		    dataOut.write(StringUtils.getUTF8Bytes(phoneNo));
		    // Each condition below must match its counterpart in getTotalLength, or the declared
		    // length and the written bytes disagree.
		    if (!StringUtils.isEmpty(countryType)) {
				PackUtil.packTLV(25, dataOut, countryType);
			}
			if (!StringUtils.isEmpty(areaCode)) {
				PackUtil.packTLV(32, dataOut, areaCode);
			}
			if (!StringUtils.isEmpty(phoneExt)) {
				PackUtil.packTLV(33, dataOut, phoneExt);
			}
			if (id>0) {
				PackUtil.packTLV(1, dataOut, id);
			} 
			if (userID>0) {
				PackUtil.packTLV(2, dataOut, userID);
			}
			if (!StringUtils.isEmpty(phoneType)) {
				PackUtil.packTLV(34, dataOut, phoneType);
			}
			if (!StringUtils.isEmpty(showNo)) {
				PackUtil.packTLV(35, dataOut, showNo);
			} 
			if (acallRouting>0) {
				PackUtil.packTLV(36, dataOut, acallRouting);
			} 
			if (bcallRouting>0) {
				PackUtil.packTLV(37, dataOut, bcallRouting);
			}
			if (!StringUtils.isEmpty(binding)) {
				PackUtil.packTLV(38, dataOut, binding);
			} 
			if (!StringUtils.isEmpty(validation)) {
				PackUtil.packTLV(39, dataOut, validation);
			}
			if (!StringUtils.isEmpty(isHardSeatPhone)) {
				PackUtil.packTLV(80, dataOut, isHardSeatPhone);
			}
			if (!StringUtils.isEmpty(isAnswerPhone)) {
				PackUtil.packTLV(81, dataOut, isAnswerPhone);
			} 
			if (!StringUtils.isEmpty(isReceiveSms)) {
				PackUtil.packTLV(115, dataOut, isReceiveSms);
			}
	}
	@Override
	public void parseBody(DataInputStream dataIn) throws IOException {
		// A null stream returns silently and leaves every field unchanged.
		if(dataIn==null) return;
		  int available =  dataIn.available();
		   // 28 bytes is the fixed head, 8 of orgID and 20 of phone number; a shorter body throws
		   // before anything is read.
		   if(available<0||available<28) {
			   log.error("Phone has wrong length");
			   throw new IOException("Phone has wrong length");
		   }
			this.orgID = dataIn.readLong();
			byte[] brPhoneNo = new byte[20];
			dataIn.readFully(brPhoneNo);
			// trim removes the right-space padding that packBody added.
			phoneNo = new String(brPhoneNo, "utf-8").trim();
				
			 // Reads TLVs until the stream reports no bytes left. Order does not matter, and a
			 // repeated tag overwrites the earlier value.
			 while(dataIn.available()>0) {
				int tag = dataIn.readShort();
				// A null result skips the tag. The casts below require parseTLV to return a Long
				// for tags 1 and 2, an Integer for 36 and 37, and a String otherwise; any other
				// type throws ClassCastException.
				Object field = ParseUtil.parseTLV(tag, dataIn);
				if(null != field) {
						switch (tag) {						
						case 1:
							this.id = (long)field;
							break;
						case 2:
							this.userID = (long)field;
							break;				
						case 25:
							this.countryType = (String)field;
							break;
						case 32:
							this.areaCode = (String)field;
							break;
						case 33:
							this.phoneExt = (String)field;
							break;	
						case 34:
							this.phoneType = (String)field;
							break;		
						case 35:
							this.showNo = (String)field;
							break;
						case 36:
							this.acallRouting = (int)field;
							break;
						case 37:
							this.bcallRouting = (int)field;
							break;
						case 38:
							this.binding = (String)field;
							break;	
						case 39:
							this.validation = (String)field;
							break;	
						case 80:
							this.isHardSeatPhone = (String)field;
							break;
						case 81:
							this.isAnswerPhone = (String)field;
							break;
						case 115:
							this.isReceiveSms = (String)field;
							break;	
						default:
							break;
						}
					}			
			}
				// Defaults are applied after reading, so a value from the stream always wins.
				// showNo falls back to the parsed phoneNo.
				if(this.acallRouting<=0) this.acallRouting = 65535 ;
				if(this.bcallRouting<=0) this.bcallRouting = 65535 ;
				if(StringUtils.isEmpty(binding)) this.binding = "1";
				if(StringUtils.isEmpty(validation)) this.validation = "1";
				if(StringUtils.isEmpty(phoneType)) this.phoneType = "0";
				if(StringUtils.isEmpty(showNo)) this.showNo = this.phoneNo;
				if(StringUtils.isEmpty(isHardSeatPhone)) this.isHardSeatPhone="0";
				if(StringUtils.isEmpty(isAnswerPhone)) this.isAnswerPhone="0";
	
	}
	@Override
	public void parseBody(int length, DataInputStream dataIn) throws IOException {
		// Same layout and defaults as parseBody(DataInputStream), but the loop is also bounded by
		// the declared length.
		if(dataIn==null) return;
		int available = dataIn.available();
		if (available < 0 || available < 28) {
			log.error("Phone has wrong length");
			throw new IOException("Phone has wrong length");
		}
		this.orgID = dataIn.readLong();
		byte[] brPhoneNo = new byte[20];
		dataIn.readFully(brPhoneNo);
		phoneNo = new String(brPhoneNo, "utf-8").trim();
		log.debug("length ->"+length);
		// Example: length 42 with one id TLV gives 42 - 28 = 14. The id case subtracts 14, and the
		// loop stops even if more bytes remain in the stream.
		int restlength = length -8-20;//减去orgID和电话号码长度
		while (dataIn.available() > 0 && restlength>0) {
			int tag = dataIn.readShort();
			Object field = ParseUtil.parseTLV(tag, dataIn);
			// A null field or an unknown tag subtracts nothing from restlength, so the loop then
			// runs until the stream is empty.
			if (null != field) {
				switch (tag) {
				case 32:
					this.areaCode = (String) field;
					// Each case subtracts the size getTotalLength counts for that tag, recomputed
					// from the parsed value rather than from the bytes actually read.
					restlength -= StringUtils.getTLVStringLength(areaCode);
					break;

				case 25:
					this.countryType = (String) field;
					restlength -= StringUtils.getTLVStringLength(countryType);
					break;

				case 1:
					this.id = (long) field;
					restlength -= 6 + 8;
					break;

				case 2:
					this.userID = (long) field;
					restlength -= 6 + 8;
					break;

				case 33:
					this.phoneExt = (String) field;
					restlength -= StringUtils.getTLVStringLength(phoneExt);
					break;

				case 36:
					this.acallRouting = (int) field;
					restlength -= 6 + 4;
					break;

				case 37:
					this.bcallRouting = (int) field;
					restlength -= 6 + 4;
					break;

				case 38:
					this.binding = (String) field;
					restlength -= StringUtils.getTLVStringLength(binding);
					break;
					
				case 34:
					this.phoneType = (String)field;
					restlength -= StringUtils.getTLVStringLength(phoneType);
					break;	
					
				case 39:
					this.validation = (String)field;
					restlength -= StringUtils.getTLVStringLength(validation);
					break;
					
				case 35:
					this.showNo= (String)field;
					restlength -= StringUtils.getTLVStringLength(showNo);
					break;
					
				case 80:
					this.isHardSeatPhone = (String)field;
					restlength -= StringUtils.getTLVStringLength(isHardSeatPhone);
					break;
				case 81:
					this.isAnswerPhone = (String)field;
					restlength -= StringUtils.getTLVStringLength(isAnswerPhone);
					break;
				case 115:
					this.isReceiveSms = (String)field;
					restlength -= StringUtils.getTLVStringLength(isReceiveSms);
					break;
				default:
						break;
				}
			}
		}
		// These defaults match the other overload; change both together.
		if(this.acallRouting<=0) this.acallRouting = 65535 ;
		if(this.bcallRouting<=0) this.bcallRouting = 65535 ;
		if(StringUtils.isEmpty(binding)) this.binding = "1";
		if(StringUtils.isEmpty(validation)) this.validation = "1";
		if(StringUtils.isEmpty(phoneType)) this.phoneType = "0";
		if(StringUtils.isEmpty(showNo)) this.showNo = this.phoneNo;
		if(StringUtils.isEmpty(isHardSeatPhone)) this.isHardSeatPhone="0";
		if(StringUtils.isEmpty(isAnswerPhone)) this.isAnswerPhone="0";
	}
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
	public String getPhoneExt() {
		return phoneExt;
	}
	public void setPhoneExt(String phoneExt) {
		this.phoneExt = phoneExt;
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getUserID() {
		return userID;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}
	public String getPhoneType() {
		return phoneType;
	}
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	public String getShowNo() {
		return showNo;
	}
	public void setShowNo(String showNo) {
		this.showNo = showNo;
	}
	public int getAcallRouting() {
		return acallRouting;
	}
	public void setAcallRouting(int acallRouting) {
		this.acallRouting = acallRouting;
	}
	public int getBcallRouting() {
		return bcallRouting;
	}
	public void setBcallRouting(int bcallRouting) {
		this.bcallRouting = bcallRouting;
	}
	public String getBinding() {
		return binding;
	}
	public void setBinding(String binding) {
		this.binding = binding;
	}
	public String getValidation() {
		return validation;
	}
	public void setValidation(String validation) {
		this.validation = validation;
	}
	public String getIsHardSeatPhone() {
		return isHardSeatPhone;
	}
	public void setIsHardSeatPhone(String isHardSeatPhone) {
		this.isHardSeatPhone = isHardSeatPhone;
	}
	public String getIsAnswerPhone() {
		return isAnswerPhone;
	}
	public void setIsAnswerPhone(String isAnswerPhone) {
		this.isAnswerPhone = isAnswerPhone;
	}
	public String getIsReceiveSms() {
		return isReceiveSms;
	}
	public void setIsReceiveSms(String isReceiveSms) {
		this.isReceiveSms = isReceiveSms;
	}
	  
}
