/*
 * Carries a server cache file's path and size as a fixed-size message body. parseBody reads the
 * body back from a stream, and packBody writes it with the path padded to 256 characters first.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 缓存文件准备好的通知：服务器缓存文件的路径和大小。
 * Body: path (256 bytes, padded) then size as a 4-byte int, 260 bytes in all.
 */
public class CacheNotice extends McuMessageBody {

	private String path;
	private int size;

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		byte[] pathBytes = new byte[256];
		dataIn.readFully(pathBytes);
		// trim() drops the padding and any zero bytes around the path, so the caller gets the bare
		// path.
		path = new String(pathBytes, "utf-8").trim();
		size = dataIn.readInt();
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// The padded value replaces the field itself, so getPath() after packing returns the
		// padded string rather than the value that was set.
		path = StringUtils.fit2LengthByRightSpace(path, 256);
		dataOut.write(StringUtils.getUTF8Bytes(path));
		dataOut.writeInt(size);
	}

	@Override
	public boolean validate() {
		return false;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
