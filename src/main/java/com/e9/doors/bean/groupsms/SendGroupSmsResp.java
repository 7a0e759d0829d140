/*
 * Group SMS reply: SendSmsResp with service ID 0x80000057.
 */
package com.e9.doors.bean.groupsms;

import com.e9.doors.bean.SendSmsResp;

/**
 * 群发短信应答
 */
public class SendGroupSmsResp extends SendSmsResp {
	@Override
	public int getServiceID() {
		return 0x80000057;
	}
}
