/*
 * Empty request body with service ID 0x10000061. It packs and parses no bytes, reports a body
 * length of zero and always validates, so only what MessageBody frames around the body is sent.
 */
package com.e9.doors.bean.android;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取所有用户信息请求
 * 无字段，直接继承头
 */
public class GetAllUserInfoReq extends MessageBody {
	
	public GetAllUserInfoReq() {
	}

	@Override
	public int getServiceID() {
		return 0x10000061;
	}

	@Override
	public int getTotalLength() {
		// No body bytes are packed or parsed.
		return 0;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
	}

	@Override
	public boolean validate() {
		return true;
	}
}
