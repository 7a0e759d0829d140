/*
 * An empty message body: getTotalLength is 0, packBody and parseBody neither write nor read
 * anything, and validate always returns true.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 数据校验失败响应，空消息体. */
public class DataInvalidResp extends MessageBody {

	public DataInvalidResp() {
		super();
	}

	@Override
	public int getServiceID() {
		return 536870915;
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public int getTotalLength() {
		// 空消息体
		return 0;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// 空消息体
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
	}

}
