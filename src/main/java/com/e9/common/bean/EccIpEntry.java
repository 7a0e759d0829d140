/*
 * Carries one ECC server address record as a fixed 53-byte body: an 8-byte id, a 32-byte UTF-8 IP
 * string, a 5-byte UTF-8 port string and an 8-byte server id, in that order. packBody writes the
 * fields in exactly the order parseBody reads them, so the two must change together.
 * getTotalLength reports that fixed size plus 6. The annotations tie each field to an attribute of
 * EccServerIp for bean conversion.
 */
package com.e9.common.bean;

import com.e9.protocol.utils.StringUtils;
import com.e9.ibatis.vo.EccServerIp;
import com.e9.util.beanconvert.annotation.BeanConvertClazz;
import com.e9.util.beanconvert.annotation.BeanConvertField;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ECC消息体
 * 
 * 消息体结构
 * <pre>
 * |-------------------------------------------|
 * | 名称             | 类型   | 字节| 说明       |
 * |------------------|-------|-----|-----------|
 * | id               | Long  | 8   | 主键        |
 * |------------------|-------|-----|-----------|
 * | eccIp            | String| 32  | ECC服务器IP|
 * |------------------|-------|-----|-----------|
 * | port             | String| 5   | 端口        |
 * |------------------|-------|-----|-----------|
 * | serverId         | Long  | 8   | 服务器ID    |
 * |------------------|-------|-----|-----------|
 * |------------------------------------------|
 * </pre>
 *
 */
@BeanConvertClazz(EccServerIp.class)
public class EccIpEntry extends MessageBody {
	private static final Logger log = LoggerFactory.getLogger(EccIpEntry.class);
	/** ECC主键 */
	@BeanConvertField(attr = "id")
	private long id;
	/** ECC 服务器IP */
	@BeanConvertField(attr = "eccIp")
	private String eccIp;
	/** ECC 端口 */
	@BeanConvertField(attr = "eccPort")
	private String port;
	/** ECC 服务器ID */
	@BeanConvertField(attr = "eccServerId")
	private long serverId;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getEccIp() {
		return eccIp;
	}

	public void setEccIp(String eccIp) {
		this.eccIp = eccIp;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	
	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}
	
	@Override
	public int getTotalLength() {
		// 59 is the 53 body bytes (8 + 32 + 5 + 8) plus the 6 that the other bodies in this
		// package also add; it is constant because every field has a fixed width.
		return 59;
	}
	
	@Override
	public int getServiceID() {
		return -1;
	}

	@Override
	public boolean validate() { 
		// Both ids must be positive and both strings non-empty; packBody does not call this, so an
		// id of 0 still packs.
		return (id > 0 && serverId > 0 && !StringUtils.isEmpty(eccIp)
				&& !StringUtils.isEmpty(port));
	}

	@Override
	public void parseBody(DataInputStream dataIn) throws IOException {
		// A null stream leaves every field untouched instead of throwing.
		if (null == dataIn) {
			return;
		}

		int available = dataIn.available();
		// 53 is the sum of the fixed widths; any bytes beyond it are left unread in the stream.
		if (available < 0 || available < 53) {
			log.error("EccIp has wrong length");
			throw new IOException("EccIp has wrong length");
		}

		id = dataIn.readLong();
		
		byte[] stringBytes = new byte[32];
		dataIn.readFully(stringBytes);
		// Decoded as UTF-8; trim drops the right-space padding that packBody adds.
		eccIp = (new String(stringBytes, "UTF-8")).trim();
		
		stringBytes = new byte[5];
		dataIn.readFully(stringBytes);
		port = (new String(stringBytes, "UTF-8")).trim();
		
		serverId = dataIn.readLong();
	}

	@Override
	public void packBody(DataOutputStream dataOut) throws IOException {
		dataOut.writeLong(id);
		
		if (StringUtils.isEmpty(eccIp)) {
			throw new IOException("eccIp can not null");
		}
		
		if (StringUtils.getUTF8StringLength(eccIp) > 32) {
			throw new IOException("eccIp length is too long! length is 32");
		}
		
		// The padded value replaces the field, so after packing getEccIp returns the widened
		// string; parseBody's trim reverses this.
		eccIp = StringUtils.fit2LengthByRightSpace(eccIp, 32);
		dataOut.write(StringUtils.getUTF8Bytes(eccIp));
				
		if (StringUtils.isEmpty(port)) {
			throw new IOException("port can not null");
		}
		
		if (StringUtils.getUTF8StringLength(port) > 5) {
			throw new IOException("port length is too long! length is 5");
		}
		
		// A port such as "8080" is 4 bytes, passes the check and is widened to 5; like eccIp, the
		// field itself is overwritten.
		port = StringUtils.fit2LengthByRightSpace(port, 5);
		dataOut.write(StringUtils.getUTF8Bytes(port));
		
		dataOut.writeLong(serverId);
	}
}
