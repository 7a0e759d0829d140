/*
 * Request for one chunk of a cached file. The file is named by address and id, and size bytes are
 * asked for starting at offset. packBody and parseBody follow the same fixed layout.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 缓存文件分块下载请求。
 * Body: address (256 bytes), id (32 bytes), offset and size as 4-byte ints, 296 bytes in all.
 */
public class CacheLoadReq extends McuMessageBody {

	private String address;
	private String id;
	private int offset;
	private int size;

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		byte[] addressBytes = new byte[256];
		dataIn.readFully(addressBytes);
		// trim strips the padding spaces and any control bytes at either end of the fixed field.
		address = new String(addressBytes, "utf-8").trim();
		byte[] idBytes = new byte[32];
		dataIn.readFully(idBytes);
		id = new String(idBytes, "utf-8").trim();
		offset = dataIn.readInt();
		size = dataIn.readInt();
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// Replaces address and id with their padded forms, so the getters return the padding after
		// packing.
		address = StringUtils.fit2LengthByRightSpace(address, 256);
		dataOut.write(StringUtils.getUTF8Bytes(address));
		id = StringUtils.fit2LengthByRightSpace(id, 32);
		dataOut.write(StringUtils.getUTF8Bytes(id));
		// DataOutputStream writes both ints big-endian, four bytes each.
		dataOut.writeInt(offset);
		dataOut.writeInt(size);
	}

	@Override
	public boolean validate() {
		return false;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
