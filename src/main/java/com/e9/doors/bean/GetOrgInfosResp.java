/*
 * Response body listing organisation entries: a 2-byte return code followed by zero or more
 * OrgEntry elements, each framed with tag 4101 and a 4-byte length. getTotalLength sums the
 * entries' own lengths, so those lengths must include the 6-byte framing for the total to match
 * what packBody writes. A successful parse always installs a new list, which is non-null even when
 * no entries arrived.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.bean.OrgEntry;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询节点信息应答
 */
public class GetOrgInfosResp extends MessageBody {

	private short retCode;

	private List<OrgEntry> orgEntrys;

	@Override
	public int getServiceID() {
		return -2147483644;
	}

	@Override
	public boolean validate() {
		if (retCode < 0)
			return false;
		return true;
	}

	@Override
	public int getTotalLength() {
		int len = 2;
		if (orgEntrys != null) {
			for (OrgEntry orgEntry : orgEntrys) {
				len += orgEntry.getTotalLength();
			}
		}

		return len;
	}

	@Override
	protected void packBody(DataOutputStream brOut) throws IOException {
		if (retCode < 0)
			throw new IOException("retCode < 0 !");
		brOut.writeShort(retCode);
		// A null or empty list writes only the return code, matching the 2 bytes getTotalLength
		// counts.
		if (orgEntrys != null && orgEntrys.size() > 0) {
			for (OrgEntry orgEntry : orgEntrys) {
				brOut.writeShort(4101);
				// The written length leaves out the 6 bytes of tag and length; for example, an
				// entry reporting 30 bytes is written with length 24.
				brOut.writeInt(orgEntry.getTotalLength() - 6);
				orgEntry.packBody(brOut);
			}
		}
	}

	@Override
	protected void parseBody(DataInputStream brIn) throws IOException {
		if (brIn != null) {
			int iAvailable = brIn.available();
			if (iAvailable >= 0 && iAvailable >= 2) {
				this.retCode = brIn.readShort();
			} else {
				throw new IOException("GetUserInfoResp has wrong length");
			}

			// Entries collect in a fresh list that is assigned only after the loop, so an
			// IOException midway leaves the previous list in place.
			List<OrgEntry> orgList = new ArrayList<OrgEntry>();
			while (brIn.available() > 0) {
				int iType = brIn.readShort();
				Object obj = ParseUtil.parseTLV(iType, brIn);
				if (obj != null) {
					// Unknown tags and null results are skipped; the loop depends on parseTLV
					// consuming each element so that available() keeps falling.
					switch (iType) {
					case 4101:
						orgList.add((OrgEntry) obj);
						break;

					default:
						break;
					}
				}

			}
			this.orgEntrys = orgList;
		}
	}

	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}

	public List<OrgEntry> getOrgEntrys() {
		return orgEntrys;
	}

	public void setOrgEntrys(List<OrgEntry> orgEntrys) {
		this.orgEntrys = orgEntrys;
	}
}
