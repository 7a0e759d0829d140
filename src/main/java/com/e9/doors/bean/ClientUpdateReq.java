/*
 * Encodes an update request as a 21-byte body: one update-mode byte, then a 10-byte UTF-8 version
 * and a 10-byte UTF-8 update time. packBody calls validate first, so both strings must be
 * non-empty before anything is written. A string longer than 10 UTF-8 bytes then throws, after the
 * mode byte has already been written. parseBody needs at least 21 bytes and trims both strings.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 软件版本更新请求. */
public class ClientUpdateReq extends MessageBody {
	/** 更新模式. */
	private byte updateMode;

	/** 客户端版本号(char[10]). */
	private String version;

	/** 更新时间(char[10]). */
	private String updateTime;

	public ClientUpdateReq() {
		super();
	}

	@Override
	public int getServiceID() {
		return 268435537;
	}

	@Override
	public int getTotalLength() {
		return 21;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {

		// This call is what stops a null version or update time from reaching the length checks
		// below.
		if (!validate()) {
			throw new IOException("数据验证失败,请确认格式是否正确.");
		}

		// byte 更新模式
		dataOut.writeByte(updateMode);
		
		// Char[10] 客户端版本号
		if (StringUtils.getUTF8StringLength(version) > 10) {
			throw new IOException("updateMode length is wrong! length is 10");
		}
		// The field is reassigned, so after packing it holds the fitted form instead of the
		// original value.
		version = StringUtils.fit2LengthByRightSpace(version, 10);
		dataOut.write(StringUtils.getUTF8Bytes(version));
		
		// Char[10] 更新时间
		if (StringUtils.getUTF8StringLength(updateTime) > 10) {
			throw new IOException("updateTime length is wrong! length is 10");
		}
		updateTime = StringUtils.fit2LengthByRightSpace(updateTime, 10);
		dataOut.write(StringUtils.getUTF8Bytes(updateTime));

	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int available = dataIn.available();
			// This is a minimum, not an exact match; any bytes after the 21st stay unread.
			if (available < 0 || (available < 21)) {
				throw new IOException("ClientUpdateReq has wrong length!");
			}

			// byte 更新模式
			updateMode = dataIn.readByte();
			
			// Char[10] 客户端版本号
			byte[] brVersion = new byte[10];
			dataIn.readFully(brVersion);
			version = new String(brVersion, "utf-8").trim();
			
			// Char[10] 更新时间
			byte[] brUpdateTime = new byte[10];
			dataIn.readFully(brUpdateTime);
			updateTime = new String(brUpdateTime, "utf-8").trim();
		}
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public byte getUpdateMode() {
		return updateMode;
	}

	public void setUpdateMode(byte updateMode) {
		this.updateMode = updateMode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public boolean validate() {
		return StringUtils.isEmpty(version) 
				|| StringUtils.isEmpty(updateTime) ? false:true;
	}

}
