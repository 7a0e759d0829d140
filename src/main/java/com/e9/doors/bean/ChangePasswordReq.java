/*
 * Encodes a password change as two fixed 32-byte UTF-8 fields, old then new, for a 64-byte body.
 * packBody pads each value to 32 bytes and refuses longer ones; parseBody needs exactly 64 bytes
 * and trims each field. validate needs both strings non-empty, but packBody still writes a null
 * value as an empty padded field.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 修改密码请求. */
public class ChangePasswordReq extends MessageBody {
	/** 原密码(Char[32]). */
	private String oldPassword;

	/** 新密码(Char[32]). */
	private String newPassword;

	@Override
	public int getServiceID() {
		return 268435481;
	}

	@Override
	public boolean validate() {
		return !StringUtils.isEmpty(oldPassword)
				&& !StringUtils.isEmpty(newPassword);
	}

	@Override
	public int getTotalLength() {
		return 64;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// Char[32] 原密码
		if (oldPassword == null) {
			oldPassword = "";
		}
		// The limit counts UTF-8 bytes, not characters: 32 ASCII letters fit, but 11 three-byte
		// characters (33 bytes) throw.
		if (StringUtils.getUTF8StringLength(oldPassword) > 32) {
			throw new IOException("oldPassword length is wrong! length is 32");
		}
		// The field is reassigned, so after packing the getter returns the fitted form rather than
		// the value that was set.
		oldPassword = StringUtils.fit2LengthByRightSpace(oldPassword, 32);
		dataOut.write(StringUtils.getUTF8Bytes(oldPassword));

		// Char[32] 新密码
		if (newPassword == null) {
			newPassword = "";
		}
		if (StringUtils.getUTF8StringLength(newPassword) > 32) {
			throw new IOException("newPassword length is wrong! length is 32");
		}
		newPassword = StringUtils.fit2LengthByRightSpace(newPassword, 32);
		dataOut.write(StringUtils.getUTF8Bytes(newPassword));
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			int available = dataIn.available();
			// Any length but 64 is refused, so extra trailing bytes also fail.
			if (available < 0 || (available != 64)) {
				throw new IOException("ChangePasswordReq has wrong length");
			}

			// Char[32] 原密码
			byte[] brOldPassword = new byte[32];
			dataIn.readFully(brOldPassword);
			// trim() drops the padding, and it also drops any spaces at either end of the password
			// itself.
			oldPassword = new String(brOldPassword, "utf-8").trim();

			// Char[32] 新密码
			byte[] brNewPassword = new byte[32];
			dataIn.readFully(brNewPassword);
			newPassword = new String(brNewPassword, "utf-8").trim();
		}
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

}
