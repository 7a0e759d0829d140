/*
 * Response body made of a 2-byte return code followed by zero or more TLV records, each holding
 * one account entry under tag 4105. getTotalLength and packBody walk the same list, and each
 * entry's getTotalLength is taken to include its 6-byte tag-and-length header. parseBody rebuilds
 * the list from the stream and keeps only records under tag 4105.
 */
package com.e9.doors.bean;

import com.e9.common.bean.GoldwaysAccountEntry;
import com.e9.common.bean.MessageBody;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Ecc账号
 */
public class GetUserEccAccountResp extends MessageBody {

	private int retCode;
	/**
	 * Null means no entries; after a successful parse it is non-null, possibly empty.
	 */
	private List<GoldwaysAccountEntry> goldwaysAccountList;

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public List<GoldwaysAccountEntry> getGoldwaysAccountList() {
		return goldwaysAccountList;
	}

	public void setGoldwaysAccountList(List<GoldwaysAccountEntry> goldwaysAccountList) {
		this.goldwaysAccountList = goldwaysAccountList;
	}

	@Override
	public int getTotalLength() {
		// Starts at 2 for retCode, and each entry adds its full size including its TLV header,
		// e.g. two entries of 30 bytes give 2 + 30 + 30 = 62.
		int len = 2;
		if (goldwaysAccountList != null) {
			for (GoldwaysAccountEntry gwAccountEntry : goldwaysAccountList) {
				len += gwAccountEntry.getTotalLength();
			}
		}
		return len;
	}

	@Override
	public int getServiceID() {
		return -2147483576;
	}

	@Override
	public boolean validate() {
		return (retCode >= 0);
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn == null) {
			return;
		}

		int dataLength = dataIn.available();

		if ((dataLength >= 0) && (dataLength >= 2)) {
			retCode = dataIn.readShort();

			int tag = 0;
			// An existing list is reused and cleared, so a list handed in through
			// setGoldwaysAccountList is emptied and refilled in place rather than appended to.
			if (goldwaysAccountList == null) {
				goldwaysAccountList = new ArrayList<GoldwaysAccountEntry>();
			}
			goldwaysAccountList.clear();
			
			// Reads tag and value records until the stream is drained; parseTLV is given the
			// 2-byte tag and returns the value object, and records it returns null for are
			// skipped.
			while (dataIn.available() > 0) {
				Object o = null;
				tag = dataIn.readShort();
				o = ParseUtil.parseTLV(tag, dataIn);
				if (o == null) {
					continue;
				}
				switch (tag) {
				case 4105:
					goldwaysAccountList.add((GoldwaysAccountEntry) o);
					break;
				// Objects under any other tag are discarded.
				default:
					break;
				}
			}

		} else {
			throw new IOException("GetUserEccAccountResp has wrong length");
		}
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (retCode < 0) {
			throw new IOException("retCode < 0 !");
		}
		dataOut.writeShort(retCode);
		if ((goldwaysAccountList != null) && (!goldwaysAccountList.isEmpty())) {
			for (GoldwaysAccountEntry gwAccountEntry : goldwaysAccountList) {
				dataOut.writeShort(4105);
				// The length field excludes the 2-byte tag and 4-byte length, so an entry whose
				// getTotalLength is 30 is written with a length of 24.
				dataOut.writeInt(gwAccountEntry.getTotalLength() - 6);
				gwAccountEntry.packBody(dataOut);
			}
		}
	}
}
