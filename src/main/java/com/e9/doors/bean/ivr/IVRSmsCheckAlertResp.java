/*
 * Reuses IVROralReportResp's 21-byte status-plus-accountId layout unchanged and overrides only the
 * service id; the other overrides simply delegate to the parent.
 */
package com.e9.doors.bean.ivr;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IVRSmsCheckAlertResp extends IVROralReportResp {

	@Override
	public int getServiceID() {
		// -2147483583 is 0x80000000 + 0x41, matching IVRSmsCheckAlertReq's 0x10000000 + 0x41.
		return -2147483583;
	}

	@Override
	public int getTotalLength() {
		return super.getTotalLength();
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {

		super.packBody(dataOut);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		super.parseBody(dataIn);
	}

	@Override
	public boolean validate() {
		return super.validate();
	}
	

}
