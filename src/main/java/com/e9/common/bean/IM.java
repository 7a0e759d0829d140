/*
 * Encodes and decodes a fixed 60-byte record (8-byte orgID, 2-byte imType, 50-byte imNo) followed
 * by optional TLV entries: tag 1 carries id and tag 2 carries userID. The BeanConvert annotations
 * map its fields to UserIM. packBody writes exactly what getTotalLength counts. Both parseBody
 * variants read that layout back; the length-taking one also stops once the given length is used
 * up.
 */
package com.e9.common.bean;

import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;
import com.e9.ibatis.vo.UserIM;
import com.e9.util.beanconvert.annotation.BeanConvertClazz;
import com.e9.util.beanconvert.annotation.BeanConvertField;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@BeanConvertClazz(UserIM.class)
public class IM extends MessageBody {
	private static final Logger log = LoggerFactory.getLogger(IM.class);
	
	@Override
	public boolean validate() {
		// Only the fixed fields are checked; id and userID are optional and may stay 0.
		return orgID >= 0 && !StringUtils.isEmpty(imType)&& !StringUtils.isEmpty(imNo);
	}

	@Override
	public int getServiceID() {
		// No service id of its own; MessageBody.toString shows this -1 as 0xffffffff.
		return -1;
	}

	@Override
	public int getTotalLength() {

		// 60 is the fixed part written by packBody: 8 for orgID, 2 for imType and 50 for imNo.
		// Each positive optional long adds 14, so id=5 with userID=0 gives 60+14+6=80.
		int totalLength = 60;
		if(id>0){
			totalLength+=14;
		}
		if(userID>0){
			totalLength+=14;
		}

		return totalLength + 6;
	}

	@Override
	public void packBody(DataOutputStream dataOut) throws IOException {
		
		// packBody rewrites the fields it sends: a negative orgID becomes 0 and a null imType or
		// imNo becomes "", so the object differs after packing.
		if(orgID<0){
			orgID = 0;
		}
		dataOut.writeLong(orgID);
		if(imType == null){
			imType = "";
		}
		// Width is measured in UTF-8 bytes, not chars, so one three-byte character already exceeds
		// the 2-byte slot and throws.
		if(StringUtils.getUTF8StringLength(imType)>2){
			throw new IOException("imType length is wrong! length is 2");
		}
		
		// After fitting, imType holds exactly the 2-byte value written, which keeps imNo at its
		// fixed offset for the reader.
		imType = StringUtils.fit2LengthByRightSpace(imType, 2);
		dataOut.write(StringUtils.getUTF8Bytes(imType));
		if(imNo == null){
			imNo = "";
		}
		if(StringUtils.getUTF8StringLength(imNo)>50){
			throw new IOException("imNo length is wrong! length is 50");
		}
		
		imNo = StringUtils.fit2LengthByRightSpace(imNo, 50);
		dataOut.write(StringUtils.getUTF8Bytes(imNo));
		
		//tlv
		if(id>0){
			// Zero or negative ids are left out, matching the conditions in getTotalLength.
			PackUtil.packTLV(1, dataOut, id);
		}
		
		if(userID>0){
			PackUtil.packTLV(2, dataOut, userID);
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int available = dataIn.available();

			// A stream shorter than the 60 fixed bytes fails before any field is set.
			if (available < 0|| available < 60) {
				log.error("IM has wrong length");
				throw new IOException("IM has wrong length");
			}
			orgID = dataIn.readLong();
			byte[] brImType = new byte[2];
			dataIn.readFully(brImType);
			// imType keeps the two decoded bytes as they are, while imNo below is trimmed.
			imType = new String(brImType, "utf-8");
			
			byte[] brTmNo = new byte[50];
			dataIn.readFully(brTmNo);
			imNo = new String(brTmNo, "utf-8");
			imNo = imNo.trim();
			// Reads TLVs until the stream is empty; other tags, or a null from ParseUtil.parseTLV,
			// are skipped without ending the loop.
			while (dataIn.available() > 0) {
				int tag = dataIn.readShort();
				Object field = ParseUtil.parseTLV(tag, dataIn);

				if (field != null) {
					switch (tag) {
					case 1:
						id =(Long) field;
						break;
					case 2:
						userID = (Long)field;
						break;
					default:
						break;
					}
				}
			}
		}
	}
	//根据长度解
	@Override
	public void parseBody(int length,DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int available = dataIn.available();

			if (available < 0|| available < 60) {
				log.error("IM has wrong length");
				throw new IOException("IM has wrong length");
			}
			orgID = dataIn.readLong();
			byte[] brImType = new byte[2];
			dataIn.readFully(brImType);
			imType = new String(brImType, "utf-8");
			
			byte[] brTmNo = new byte[50];
			dataIn.readFully(brTmNo);
			imNo = new String(brTmNo, "utf-8");	
			imNo = imNo.trim();
			log.debug("length ->"+length);
			// The TLV budget is length minus the 60 fixed bytes, and each recognised tag takes 14:
			// length 88 leaves 28, enough for id and userID.
			int restlength = length-8 -2- 50;
			
			// Once the budget reaches 0, any further bytes stay in the stream for the caller.
			while (dataIn.available() > 0 && restlength>0) {
				int tag = dataIn.readShort();
				Object field = ParseUtil.parseTLV(tag, dataIn);

				if (field != null) {
					switch (tag) {
					case 1:
						id = (Long) field;
						restlength-=14;
						break;
					case 2:
						userID = (Long) field;
						restlength-=14;
						break;
					default:
						break;
					}
				}
			}
		}
		
	}

	// 机构的id
	@BeanConvertField(attr = "orgID")
	private long orgID;

	// IM类型
	@BeanConvertField(attr = "imType")
	private String imType;

	// IM号码
	@BeanConvertField(attr = "imNo")
	private String imNo;

	/**
	 * Sent as TLV tag 1 only when positive; 0 means absent.
	 */
	@BeanConvertField(attr = "id")
	private long id;

	//user id exten信息
	@BeanConvertField(attr = "userID")
	private long userID;

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public String getImType() {
		return imType;
	}

	public void setImType(String imType) {
		this.imType = imType;
	}

	public String getImNo() {
		return imNo;
	}

	public void setImNo(String imNo) {
		this.imNo = imNo;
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
