/*
 * Carries one user email record: a fixed 62-byte part (an 8-byte orgID, then 2-, 50- and 2-byte
 * UTF-8 strings), followed by optional TLV fields for id (tag 1) and userID (tag 2), each present
 * only when positive. getTotalLength, packBody and both parseBody variants share this layout, so a
 * change to a field must be made in all four. packBody pads and overwrites the string fields, and
 * fit trims them back. parseBody(int, DataInputStream) stops after the declared length, whereas
 * parseBody(DataInputStream) reads until the stream reports no bytes available.
 */
package com.e9.common.bean;

import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;
import com.e9.ibatis.vo.UserEmail;
import com.e9.util.beanconvert.annotation.BeanConvertClazz;
import com.e9.util.beanconvert.annotation.BeanConvertField;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EMAIL消息体
 * 
 * 消息体结构
 * <pre>
 * |-------------------------------------------|
 * | 名称             | 类型   | 字节| 说明       |
 * |------------------|-------|-----|-----------|
 * | orgID            | Long  | 8   | 组织ID     |
 * |------------------|-------|-----|-----------|
 * | emailType        | String| 2   | 邮箱类型    |
 * |------------------|-------|-----|-----------|
 * | email            | String| 50  | 邮箱       |
 * |------------------|-------|-----|-----------|
 * | validation       | String| 2   | 验证       |
 * |------------------|-------|-----|-----------|
 * | id               | TLV(Long)|14| 主键      |
 * |------------------------------------------|
 * | userID           | TLV(Long)|14| 用戶ID     |
 * |------------------------------------------|
 * </pre>
 *
 */
@BeanConvertClazz(UserEmail.class)
public class Email extends MessageBody {
	private static final Logger log = LoggerFactory.getLogger(Email.class);
	//orgID
	@BeanConvertField(attr = "orgID")
	private long orgID;
	//邮箱类型
	@BeanConvertField(attr = "emailType")
	private String emailType;
	//邮箱
	@BeanConvertField(attr = "email")
	private String email;
	/**
	 * Like emailType, this keeps its padding after parseBody; only email is trimmed there.
	 */
	@BeanConvertField(attr = "validation")
	private String validation;
	/**
	 * Sent only as TLV tag 1 and only when positive, so 0 means absent; getTotalLength and
	 * packBody apply the same test.
	 */
	@BeanConvertField(attr = "id")
	private long id;
	/**
	 * Handled the same way as id, but with TLV tag 2.
	 */
	@BeanConvertField(attr = "userID")
	private long userID;
	
	@Override
	public int getServiceID() {
		return -1;
	}

	@Override
	public boolean validate() {

		// id and userID are not checked, and an orgID of 0 passes; packBody turns a negative orgID
		// into 0 in any case.
		return (orgID >= 0 && !StringUtils.isEmpty(emailType)
				&& !StringUtils.isEmpty(email) && !StringUtils
				.isEmpty(validation));
	}

	/**
	 * Trims the three strings in place and returns this for chaining; a null in any of them throws
	 * NullPointerException.
	 */
	public Email fit() {
		setEmailType(getEmailType().trim());
		setEmail(getEmail().trim());
		setValidation(getValidation().trim());
		return this;
	}
	
	@Override
	public int getTotalLength() {
		
		// The fixed part is 8 + 2 + 50 + 2 = 62 bytes.
		int totalLength = 8 + 2 + 50 + 2;
		
		// Each TLV that is present adds 14 bytes; with id 5 and userID 7 the result is 62 + 14 +
		// 14 + 6 = 96, and with neither it is 68.
		if(id > 0){
			 totalLength += 14;
		}
		
		if(userID >0){
			 totalLength += 14;
		}
		
		return totalLength + 6;
	}
	
	@Override
	public void packBody(DataOutputStream dataOut) throws IOException {
		
		// A negative orgID is written as 0, and the field keeps that 0.
		if (orgID < 0) {
			orgID = 0;
		}
		dataOut.writeLong(orgID);

		// Null strings are packed as fields of padding only, so a null value fails validate but
		// not packBody.
		if (null == emailType) {
			emailType = "";
		}
		if (StringUtils.getUTF8StringLength(emailType) > 2) {
			throw new IOException("emailType length is too long! length is 2");
		}
		emailType = StringUtils.fit2LengthByRightSpace(emailType, 2);
		dataOut.write(StringUtils.getUTF8Bytes(emailType));
		
		if (null == email) {
			email = "";
		}
		
		// The limit counts UTF-8 bytes, so a multi-byte character uses more than one of the 50.
		if (StringUtils.getUTF8StringLength(email) > 50) {
			throw new IOException("email length is too long! length is 50");
		}
		
		email = StringUtils.fit2LengthByRightSpace(email, 50);
		dataOut.write(StringUtils.getUTF8Bytes(email));
		
		if (null == validation) {
			validation = "";
		}
		if (StringUtils.getUTF8StringLength(validation) > 2) {
			throw new IOException("validation length is too long! length is 2");
		}
		validation = StringUtils.fit2LengthByRightSpace(validation, 2);
		dataOut.write(StringUtils.getUTF8Bytes(validation));
		
		// The TLVs follow the fixed part, which lets parseBody read the 62 fixed bytes first and
		// then loop over tags.
		if (id > 0) {
			PackUtil.packTLV(1,  dataOut, id);
		}
		
		if (userID > 0) {
			PackUtil.packTLV(2,  dataOut, userID);
		}	
		
	}
	
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (null == dataIn) {
			return;
		}

		int available = dataIn.available();
		// The TLVs are optional, so a body of exactly 62 bytes passes and the tag loop never runs.
		if (available < 0 || available < 62) {
			log.error("Email has wrong length");
			throw new IOException("Email has wrong length");
		}

		orgID = dataIn.readLong();

		byte[] brEmailType = new byte[2];
		dataIn.readFully(brEmailType);
		// This value is not trimmed, so a one-character type comes back with its padding byte; fit
		// removes it.
		emailType = new String(brEmailType,"utf-8");

		byte[] brEmail = new byte[50];
		dataIn.readFully(brEmail);
		email = new String(brEmail,"utf-8");
		email = email.trim();

		byte[] brValidation = new byte[2];
		dataIn.readFully(brValidation);
		validation = new String(brValidation,"utf-8");
		
		// Reads TLVs until the stream reports no bytes left, so the stream has to end at this
		// body; tags other than 1 and 2, and a null result from parseTLV, are ignored.
		while (dataIn.available() > 0) {
			// readShort sign-extends the tag to an int, which is then compared directly with 1 and
			// 2.
			int tag = dataIn.readShort();

			Object field = ParseUtil.parseTLV(tag, dataIn);
			if(null != field){
				switch (tag) {
				case 1:
					id = (Long) field;
					break;
				case 2:
					userID = (Long) field;
					break;
				}
			}
		}
	}
	
	@Override
	public void parseBody(int length , DataInputStream dataIn) throws IOException {

		if (null == dataIn) {
			return;
		}

		int available = dataIn.available();
		if (available < 0 || available < 62) {
			log.error("Email has wrong length");
			throw new IOException("Email has wrong length");
		}

		orgID = dataIn.readLong();

		byte[] brEmailType = new byte[2];
		dataIn.readFully(brEmailType);
		emailType = new String(brEmailType,"utf-8");

		byte[] brEmail = new byte[50];
		dataIn.readFully(brEmail);
		email = new String(brEmail,"utf-8");
		email = email.trim();

		byte[] brValidation = new byte[2];
		dataIn.readFully(brValidation);
		validation = new String(brValidation,"utf-8");
		
		log.debug("length ->"+length);
		
		// This is the number of bytes left for TLVs after the 62 fixed ones. For example, a length
		// of 90 gives 28, which covers both 14-byte TLVs; restlength then reaches 0 and the loop
		// stops even if the stream holds more.
		int restlength = length  - 8 - 2 -50 -2 ;
		
		// Only recognized tags with a non-null value reduce restlength, so an unknown tag keeps
		// the loop running until the stream is empty.
		while (dataIn.available() > 0 && restlength > 0) {
			
			log.debug("restlength ->"+restlength);
			
			int tag = dataIn.readShort();

			Object field = ParseUtil.parseTLV(tag, dataIn);
			if(null != field){
				switch (tag) {
				case 1:
					id = (Long) field;
					restlength  = restlength - 14;
					break;
				case 2:
					userID = (Long) field;				
					restlength  = restlength - 14;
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

	public String getEmailType() {
		return emailType;
	}

	public void setEmailType(String emailType) {
		this.emailType = emailType;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getValidation() {
		return validation;
	}

	public void setValidation(String validation) {
		this.validation = validation;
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
}
