/*
 * Response body with a return code and a list of ECC address entries, each framed as a TLV element
 * under tag 0x1010. The return code is held as an int but is packed and parsed as a 2-byte short,
 * so only values within the short range survive a round trip. getTotalLength counts 2 bytes for
 * the code plus each entry's own length, and packBody derives each 6-byte tag-and-length header
 * from that same length.
 */
package com.e9.doors.bean;

import com.e9.common.bean.EccIpEntry;
import com.e9.common.bean.MessageBody;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetUserCurrentEccIpResp extends MessageBody {
	/**
	 * 错误码
	 */
	private int retCode;

	/**
	 * GET请求成功时返回的ECC与 APP等客户端的链接信息
	 */
	private List<EccIpEntry> eccServerIpList;

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public List<EccIpEntry> getEccServerIpList() {
		return eccServerIpList;
	}

	public void setEccServerIpList(List<EccIpEntry> eccServerIpList) {
		this.eccServerIpList = eccServerIpList;
	}

	@Override
	public int getTotalLength() {
		int len = 2;
		if (eccServerIpList != null) {
			for (EccIpEntry eccIpEntry : eccServerIpList) {
				len += eccIpEntry.getTotalLength();
			}
		}
		return len;
	}

	@Override
	public int getServiceID() {
		return -2147483577;
	}

	@Override
	public boolean validate() {
		return this.retCode >= 0;
	}

	@Override
	protected void parseBody(DataInputStream brIn) throws IOException {
		if (brIn != null) {
			int iAvailable = brIn.available();
			if (iAvailable >= 0 && iAvailable >= 2) {
				// readShort sign-extends into the int field, so a received 0xFFFF becomes -1 and
				// then fails validate.
				this.retCode = brIn.readShort();
			} else {
				throw new IOException("GetUserCurrentEccIpResp has wrong length");
			}
			// The existing list object is cleared and refilled instead of replaced, so a list
			// given through setEccServerIpList is emptied and gets the parsed entries, and any
			// caller holding it sees the change.
			if (eccServerIpList == null)
				eccServerIpList = new ArrayList<EccIpEntry>();
			eccServerIpList.clear();
			while (brIn.available() > 0) {
				int iType = brIn.readShort();
				Object obj = ParseUtil.parseTLV(iType, brIn);
				// Unknown tags and null results are dropped; each 0x1010 element appends one entry
				// in arrival order.
				if (obj != null) {
					switch (iType) {
					case 0x1010:
						 eccServerIpList.add((EccIpEntry)obj);
						break;
					default:
						break;
					}
				}

			}
		}
		
	}

	@Override
	protected void packBody(DataOutputStream brOut) throws IOException {
		if (retCode < 0)
			throw new IOException("retCode < 0 !");
		brOut.writeShort(retCode);

		if (eccServerIpList != null && !eccServerIpList.isEmpty()) {
			for (EccIpEntry eccIpEntry : eccServerIpList) {
				brOut.writeShort(0x1010);
				// The length field is the entry's total length minus the 6 bytes of this tag and
				// length.
				brOut.writeInt(eccIpEntry.getTotalLength() - 6);
				eccIpEntry.packBody(brOut);
			}
		}
	}
	
	
}
