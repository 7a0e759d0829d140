package com.e9.doors.bean.android;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取用户所在企业的私号
 */
public class GetUserOrganPhoneReq extends MessageBody {

	/**
	 * 获取总长度 字段总长度
	 * @see com.e9.common.bean.MessageBody#getTotalLength()
	 */
	@Override
	public int getTotalLength() {
		// Empty body: packBody writes nothing and parseBody reads nothing.
		return 0;
	}

	/**
	 * 获取message类型
	 * @see com.e9.common.bean.MessageBody#getServiceID()
	 */
	@Override
	public int getServiceID() {
		
		// The matching answer is GetUserOrganPhoneResp with 0x80000062.
		return 0x10000062;
	}

	/**
	 * 校验
	 * @see com.e9.common.bean.MessageBody#validate()
	 */
	@Override
	public boolean validate() {
		
		return true;
	}

	/**
	 * 解析的函数
	 * @see com.e9.common.bean.MessageBody#parseBody(java.io.DataInputStream)
	 */
	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
	}

	/**
	 * 打包的函数 
	 * @see com.e9.common.bean.MessageBody#packBody(java.io.DataOutputStream)
	 */
	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		
		// 空包 不需要打包
		
	}
}
