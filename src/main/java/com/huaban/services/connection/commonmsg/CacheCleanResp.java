/*
 * Message body that only writes: packing emits the path, fitted to 256 by StringUtils, as UTF-8
 * bytes, and parsing reads nothing.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CacheCleanResp extends McuMessageBody{

	private String path;
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		
	}
	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
 		// Overwrites the field, so getPath returns the fitted form after packing.
 		path = StringUtils.fit2LengthByRightSpace(path, 256);
		dataOut.write(StringUtils.getUTF8Bytes(path));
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
	
}
