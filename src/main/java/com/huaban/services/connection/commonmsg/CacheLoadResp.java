/*
 * Reply carrying one chunk of a cached file. Its 4-byte length prefix lets parseBody allocate
 * exactly the chunk size, and packBody writes the prefix from content.length, so the two stay
 * consistent.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 缓存文件分块下载应答。
 * Body: id (32 bytes), state (4-byte int, 0 = OK), offset (4-byte int), then the chunk: its
 * length as a 4-byte int followed by that many bytes.
 */
public class CacheLoadResp extends McuMessageBody {

	private String id;
	private int state;
	private int offset;
	/**
	 * Starts empty, so packing without setContent writes a length of 0 and no chunk bytes.
	 */
	private byte[] content = new byte[0];

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		byte[] idBytes = new byte[32];
		dataIn.readFully(idBytes);
		id = new String(idBytes, "utf-8").trim();
		state = dataIn.readInt();
		offset = dataIn.readInt();
		// A length of 0 gives an empty chunk; readFully then waits for exactly that many bytes.
		content = new byte[dataIn.readInt()];
		dataIn.readFully(content);
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// Pads id in place, so getId after packing includes the padding.
		id = StringUtils.fit2LengthByRightSpace(id, 32);
		dataOut.write(StringUtils.getUTF8Bytes(id));
		dataOut.writeInt(state);
		dataOut.writeInt(offset);
		dataOut.writeInt(content.length);
		dataOut.write(content);
	}

	@Override
	public boolean validate() {
		return false;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public byte[] getContent() {
		return content;
	}

	/**
	 * Keeps the caller's array itself, not a copy.
	 */
	public void setContent(byte[] content) {
		this.content = content;
	}

}
