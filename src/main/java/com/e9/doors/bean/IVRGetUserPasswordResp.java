/*
 * Packs and parses a fixed 45-byte response body: a status byte, an 8-byte userId, then cpId,
 * password and seatPhoneNO as UTF-8 text fields of 10, 6 and 20 bytes. packBody checks that each
 * text value fits its width and writes the fields in that order. parseBody reads them back in the
 * same order and trims the padding. getTotalLength reports the same 45 bytes, so the declared size
 * matches what packBody emits.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IVRGetUserPasswordResp extends MessageBody {
	/**
	 * The trailing number on each field is its width in bytes on the wire.
	 */
	private String cpId; // 10
	private String password; // 6
	private long userId; // 8
	private String seatPhoneNO; // 20
	private byte status; // 1

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getSeatPhoneNO() {
		return seatPhoneNO;
	}

	public void setSeatPhoneNO(String seatPhoneNO) {
		this.seatPhoneNO = seatPhoneNO;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getServiceID() {
		return -2147483591;
	}

	@Override
	public int getTotalLength() {
		int len = 0;
		// 1 status + 8 userId + 10 cpId + 6 password + 20 seatPhoneNO = 45, the same minimum that
		// parseBody demands.
		len = len + 1 + 8 + 10 + 6 + 20;
		return len;

	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// A negative status is refused here and by validate, so only values 0 to 127 go out.
		if (status < 0) {
			throw new IOException("status < 0 !");
		}
		dataOut.writeByte(status);
		dataOut.writeLong(userId);
		// Null or empty becomes "" so the length check and fitting below always get a string. The
		// fitted value is written back into the field, so the getters return it after packing.
		if (StringUtils.isEmpty(cpId)) {
			cpId = "";
		}
		if (StringUtils.getUTF8StringLength(cpId) > 10) {
			throw new IOException("cpId is wrong! length is 10");
		}
		cpId = StringUtils.fit2LengthByRightSpace(cpId, 10);
		dataOut.write(StringUtils.getUTF8Bytes(cpId));
		if (StringUtils.isEmpty(password)) {
			password = "";
		}
		if (StringUtils.getUTF8StringLength(password) > 6) {
			throw new IOException("password is wrong!length is 6");
		}
		password = StringUtils.fit2LengthByRightSpace(password, 6);
		dataOut.write(StringUtils.getUTF8Bytes(password));
		if (StringUtils.isEmpty(seatPhoneNO)) {
			seatPhoneNO = "";
		}
		if (StringUtils.getUTF8StringLength(seatPhoneNO) > 20) {
			throw new IOException("seatPhoneNO is wrong!length is 20");
		}
		seatPhoneNO = StringUtils.fit2LengthByRightSpace(seatPhoneNO, 20);
		dataOut.write(StringUtils.getUTF8Bytes(seatPhoneNO));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int l = dataIn.available();
			if (l < 0) {
				throw new IOException("IVRGetUserPasswordResp has wrong length");
			}
			// The whole fixed body must be available before reading, so the readFully calls below
			// cannot run out part way.
			if (l < 45) {
				throw new IOException("IVRGetUserPasswordResp has wrong length");
			}
			status = dataIn.readByte();
			userId=dataIn.readLong();
			byte[] brCpId = new byte[10];
			dataIn.readFully(brCpId);
			// trim strips the padding, so a field sent as all blanks comes back as an empty
			// string.
			cpId = new String(brCpId, "utf-8").trim();
			byte[] brPassword = new byte[6];
			dataIn.readFully(brPassword);
			password = new String(brPassword, "utf-8").trim();
			byte[] brSeatPhoneNO = new byte[20];
			dataIn.readFully(brSeatPhoneNO);
			seatPhoneNO = new String(brSeatPhoneNO, "utf-8").trim();
		}
	}

	@Override
	public boolean validate() {
		return status >= 0;
	}
}
