/*
 * Response body holding a 2-byte return code followed by up to two optional string flags sent as
 * TLV elements: tag 0x52 for the answer-phone flag and 0x53 for the exclusive-phone flag.
 * getTotalLength and packBody apply the same isEmpty test to each flag, so a null or empty flag is
 * neither counted nor written. parseBody accepts the elements in any order and keeps the last
 * value seen for each tag.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取指定节点上的分机操作权限应答
 */

public class GetPhoneOperatePermissionResp extends MessageBody{

	private String answerPhoneFlag;

	private String exclusivePhoneFlag; 
	
	private short retCode;
	
	@Override
	public int getServiceID() {
		return -2147483598;
	}

	@Override
	public boolean validate() {
		if(retCode>=0)
			return true;
		return false;
	}

	@Override
	public int getTotalLength() {
		// Starts at 2 for the return code; each flag that is present adds its TLV size as computed
		// by getTLVStringLength.
		int iLen = 2;

		if (!StringUtils.isEmpty(answerPhoneFlag)){
			iLen += StringUtils.getTLVStringLength(answerPhoneFlag);
		}
		if (!StringUtils.isEmpty(exclusivePhoneFlag)){
			iLen += StringUtils.getTLVStringLength(exclusivePhoneFlag);
		}
		return iLen;
	}

	@Override
	protected void packBody(DataOutputStream brOut) throws IOException {
		if (retCode < 0)
			throw new IOException("retCode < 0 !");
		brOut.writeShort(retCode);
		// The answer flag is written before the exclusive flag; parsing does not depend on this
		// order because it dispatches on the tag.
		if (!StringUtils.isEmpty(answerPhoneFlag)) {
			PackUtil.packTLV(0x52, brOut, answerPhoneFlag);
		}
		if(!StringUtils.isEmpty(exclusivePhoneFlag)){
			PackUtil.packTLV(0x53, brOut, exclusivePhoneFlag);
		}
		
		
	}

	@Override
	protected void parseBody(DataInputStream brIn) throws IOException {
		if (brIn != null) {
			int iAvailable = brIn.available();
			// At least 2 bytes are needed for the return code; a shorter body throws before any
			// flag is read.
			if (iAvailable >= 0 && iAvailable >= 2) {
				retCode = brIn.readShort();
			} else {
				throw new IOException(
						"GetPhoneOperatePermission has wrong length");
			}
			while (brIn.available() > 0) {
				int iType = brIn.readShort();
				Object obj = ParseUtil.parseTLV(iType, brIn);
				// A flag missing from the body keeps whatever value its field held before parsing.
				if (obj != null) {
					switch (iType) {
					case 0x52:
						answerPhoneFlag = (String) obj;
						break;
					case 0x53:
						exclusivePhoneFlag = (String) obj;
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

	public String getAnswerPhoneFlag() {
		return answerPhoneFlag;
	}

	public void setAnswerPhoneFlag(String answerPhoneFlag) {
		this.answerPhoneFlag = answerPhoneFlag;
	}

	public String getExclusivePhoneFlag() {
		return exclusivePhoneFlag;
	}

	public void setExclusivePhoneFlag(String exclusivePhoneFlag) {
		this.exclusivePhoneFlag = exclusivePhoneFlag;
	}
	
	
}
