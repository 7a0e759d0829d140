/*
 * Carries a single optional string id as one tag-length-value field; an empty or null id gives a
 * zero-length body. Packing and length both rest on the same emptiness test. Parsing loops over
 * tags and keeps only tag 51.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OtherUserLoginResp extends MessageBody {
	private String cpID;

	@Override
	public int getServiceID() {
		return 536870913;
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public int getTotalLength() {
		int len = 0;
		if (!StringUtils.isEmpty(cpID)) {
			len = len + StringUtils.getTLVStringLength(cpID);
		}
		return len;
	}

	@Override
	protected void packBody(DataOutputStream dos) throws IOException {
		if (!StringUtils.isEmpty(cpID)) {
			PackUtil.packTLV(51, dos, cpID);
		}
	}

	@Override
	protected void parseBody(DataInputStream dis) throws IOException {

		// Loops while bytes remain. Fields are matched by tag, so extra tags in the body are
		// consumed and ignored.
		while (dis.available() > 0) {
			int tag = dis.readShort();
			Object obj = ParseUtil.parseTLV(tag, dis);
			if (obj == null) {
				continue;
			}
			switch (tag) {
			case 51:
				cpID = (String) obj;
				break;
			}
		}

	}

	public String getCpID() {
		return cpID;
	}

	public void setCpID(String cpID) {
		this.cpID = cpID;
	}
}
