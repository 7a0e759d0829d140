/*
 * Wraps one Detail in a TLV with tag 4097. packBody writes the tag, the detail's total length
 * minus 6, and then the detail's own body. parseBody scans every TLV and keeps the one tagged
 * 4097. getTotalLength is 0 without a detail, and validate returns false whatever the contents
 * are.
 */
package com.e9.doors.bean;

import com.e9.common.bean.Detail;
import com.e9.common.bean.MessageBody;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** <p>Title: 详单测试请求</p>. */
public class DetailTestReq extends MessageBody {
	/** 详单参数. */
	private Detail detail;
	
	public DetailTestReq() {
		super();
	}

	@Override
	public int getServiceID() {
		return 268439554;
	}

	@Override
	public int getTotalLength() {
		// This is the same figure that packBody reduces by 6 for the length field, so it includes
		// the header.
		return detail == null ? 0 : detail.getTotalLength();
	}

	@Override
	public boolean validate() {
		return false;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if(detail!=null){
			// detail TLV: tag, length without the 6-byte header, value
			dataOut.writeShort(4097);
			dataOut.writeInt(detail.getTotalLength()-6);
			detail.packBody(dataOut);
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		while (dataIn.available() > 0) {
			int tag = dataIn.readShort();
			// Each entry's tag is read here and the stream is handed to ParseUtil.parseTLV; a null
			// result is skipped.
			Object field = ParseUtil.parseTLV(tag, dataIn);
			if (field == null) {
				continue;
			}
			switch (tag) {
				case 4097:
					detail = (Detail)field;
					break;
				default:
					break;
			}
		}
	}

	public Detail getDetail() {
		return detail;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}
	
}
