/*
 * Carries one login account record as a fixed 89-byte body: a 50-byte UTF-8 account, a 30-byte
 * UTF-8 password, an 8-byte server id and a 1-byte default-server flag. packBody writes the fields
 * and parseBody reads them in this order, and getTotalLength reports the fixed size plus 6. The
 * annotations map loginPassword and serverId to GoldwaysAccount attributes whose names differ from
 * the field names; loginAccount carries no mapping annotation.
 */
package com.e9.common.bean;

import com.e9.protocol.utils.StringUtils;
import com.e9.ibatis.vo.GoldwaysAccount;
import com.e9.util.beanconvert.annotation.BeanConvertClazz;
import com.e9.util.beanconvert.annotation.BeanConvertField;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Goldways登录账号消息体
 * 
 * 消息体结构
 * <pre>
 * |-------------------------------------------|
 * | 名称             | 类型   | 字节| 说明       |
 * |------------------|-------|-----|-----------|
 * | loginAccount     | String| 50  | 登录账号    |
 * |------------------|-------|-----|-----------|
 * | loginPassword    | String| 30  | 登录密码    |
 * |------------------|-------|-----|-----------|
 * | serverId         | Long  | 8   | 服务器ID    |
 * |------------------|-------|-----|-----------|
 * | defaultServer    | String| 1   | 默认服务器  |
 * |------------------|-------|-----|-----------|
 * |------------------------------------------|
 * </pre>
 *
 */
@BeanConvertClazz(GoldwaysAccount.class)
public class GoldwaysAccountEntry extends MessageBody {
	private static final Logger log = LoggerFactory.getLogger(GoldwaysAccountEntry.class);
	/** 登录账号 */
	private String loginAccount;
	/** 登录密码 */
	@BeanConvertField(attr = "goldwaysPassword")
	private String loginPassword;	
	/** 服务器ID */
	@BeanConvertField(attr = "eccServerId")
	private long serverId;
	/** 是否默认服务器 */
	@BeanConvertField(attr = "defaultServer")
	private String defaultServer = "0";
	
	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getLoginPassword() {
		return loginPassword;
	}

	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	public String getDefaultServer() {
		return defaultServer;
	}

	public void setDefaultServer(String defaultServer) {
		this.defaultServer = defaultServer;
	}

	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	@Override
	public int getTotalLength() {
		// 95 is 50 + 30 + 8 + 1 = 89 body bytes plus the 6 that the other bodies also add.
		return 95;
	}

	@Override
	public int getServiceID() {
		return -1;
	}

	@Override
	public boolean validate() {
		// defaultServer is not checked, because packBody supplies "0" when it is empty.
		return (serverId > 0 && !StringUtils.isEmpty(loginAccount) &&
		        !StringUtils.isEmpty(loginPassword));
	}
	
	@Override
	public void parseBody(DataInputStream dataIn) throws IOException {
		if (null == dataIn) {
			return;
		}

		int available = dataIn.available();
		// 89 is exactly the fixed width, and any extra bytes remain in the stream.
		if (available < 0 || available < 89) {
			log.error("GoldwaysAccount has wrong length");
			throw new IOException("GoldwaysAccount has wrong length");
		}

		byte[] stringBytes = new byte[50];
		dataIn.readFully(stringBytes);
		// Decoded as UTF-8; trim removes the right-space padding.
		loginAccount = (new String(stringBytes, "UTF-8")).trim();
		
		stringBytes = new byte[30];
		dataIn.readFully(stringBytes);
		loginPassword = (new String(stringBytes, "UTF-8")).trim();
		
		serverId = dataIn.readLong();
		
		byte[] brDefaultServer = new byte[1];
		dataIn.readFully(brDefaultServer);
		// Trimming turns the padded flag back into its single character, or into an empty string
		// if the byte was a space.
		defaultServer = (new String(brDefaultServer, "UTF-8")).trim();
	}

	@Override
	public void packBody(DataOutputStream dataOut) throws IOException {
		// Account and password must be non-empty, so an empty password throws after the account
		// bytes are already in dataOut.
		if (StringUtils.isEmpty(loginAccount)) {
			throw new IOException("loginAccount can not null");
		}		
		if (StringUtils.getUTF8StringLength(loginAccount) > 50) {
			throw new IOException("loginAccount length is too long! length is 50");
		}
		
		// After packing, the field keeps the padded 50-byte value.
		loginAccount = StringUtils.fit2LengthByRightSpace(loginAccount, 50);
		dataOut.write(StringUtils.getUTF8Bytes(loginAccount));
		
		if (StringUtils.isEmpty(loginPassword)) {
			throw new IOException("loginPassword can not null");
		}		
		if (StringUtils.getUTF8StringLength(loginPassword) > 30) {
			throw new IOException("loginPassword length is too long! length is 30");
		}
		
		loginPassword = StringUtils.fit2LengthByRightSpace(loginPassword, 30);
		dataOut.write(StringUtils.getUTF8Bytes(loginPassword));
		
		// serverId is written as it is, with no sign check here, although validate requires it to
		// be positive.
		dataOut.writeLong(serverId);
		
		// A null or empty value becomes "0", and a value longer than one UTF-8 byte throws;
		// otherwise it is padded to one byte like the other strings.
		if (null == defaultServer || StringUtils.isEmpty(defaultServer)) {
			defaultServer = "0";
		} else if(StringUtils.getUTF8StringLength(defaultServer) > 1) {
			throw new IOException("defaultServer length is too long! length is 1");
		} else {
			defaultServer = StringUtils.fit2LengthByRightSpace(defaultServer,1);
		}
		
		dataOut.write(StringUtils.getUTF8Bytes(defaultServer));
	}


}
