/*
 * Encodes and decodes a user-info update as a series of tagged sections: a Detail, plus any number
 * of Phone, Email and IM entries. packBody writes each present item behind a 2-byte tag and a
 * 4-byte length. parseBody reads tags until the stream is drained and files each decoded object by
 * its tag. Checking, sizing and body encoding are each delegated to the items themselves.
 */
package com.e9.doors.bean;

import com.e9.common.bean.Detail;
import com.e9.common.bean.Email;
import com.e9.common.bean.IM;
import com.e9.common.bean.MessageBody;
import com.e9.common.bean.Phone;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 更新用户信息的请求
 */
public class UpdateUserInfoReq extends MessageBody {
	private Detail detail;

	private List<Phone> phones;

	private List<IM> ims;

	private List<Email> emails;

	@Override
	public int getServiceID() {

		return 268435476;
	}

	@Override
	public boolean validate() {
		// A null detail or null list is allowed and skipped. Only the items present are checked,
		// and the first failing item ends the check.
		if (detail != null && !detail.validate()) {
			return false;
		}

		if (phones != null) {
			for (Phone phone : phones) {
				if (!phone.validate()) {
					return false;
				}
			}
		}
		if (emails != null) {
			for (Email email : emails) {
				if (!email.validate()) {
					return false;
				}
			}
		}
		if (ims != null) {
			for (IM im : ims) {
				if (!im.validate()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int getTotalLength() {
		// No header bytes are added here. packBody writes getTotalLength() - 6 as each length, so
		// each item's own length is taken to include its 6-byte header. For example, a Detail of
		// 30 and two Phones of 20 give 70.
		int length = 0;
		if (detail != null) {
			length += detail.getTotalLength();
		}
		if (phones != null) {
			for (Phone phone : phones) {
				length += phone.getTotalLength();
			}
		}
		if (emails != null) {
			for (Email email : emails) {
				length += email.getTotalLength();
			}
		}
		if (ims != null) {
			for (IM im : ims) {
				length += im.getTotalLength();
			}
		}
		return length;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (detail != null) {
			dataOut.writeShort(4097);
			// length excludes the tag(2) and length(4) header
			dataOut.writeInt(detail.getTotalLength() - 6);
			detail.packBody(dataOut);
		}
		if ((phones != null) && (phones.size() > 0)) {
			for (Phone phone : phones) {
				dataOut.writeShort(4098);
				dataOut.writeInt(phone.getTotalLength() - 6);
				phone.packBody(dataOut);
			}
		}

		if ((emails != null) && (emails.size() > 0)) {
			for (Email email : emails) {
				dataOut.writeShort(4099);
				dataOut.writeInt(email.getTotalLength() - 6);
				email.packBody(dataOut);
			}
		}
		if ((ims != null) && (ims.size() > 0)) {
			for (IM im : ims) {
				dataOut.writeShort(4100);
				dataOut.writeInt(im.getTotalLength() - 6);
				im.packBody(dataOut);
			}
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		// The lists start empty, so after parsing they are empty rather than null when a tag never
		// appears. detail keeps its earlier value if no 4097 tag arrives, and a later 4097
		// replaces an earlier one.
		List<Phone> phoneList = new ArrayList<Phone>();
		List<IM> imList = new ArrayList<IM>();
		List<Email> emailList = new ArrayList<Email>();
		while (dataIn.available() > 0) {
			int tag = dataIn.readShort();
			Object obj = ParseUtil.parseTLV(tag, dataIn);
			if (obj != null) {
				switch (tag) {
				case 4097:
					this.detail = (Detail) obj;
					break;
				case 4098:
					phoneList.add((Phone) obj);
					break;
				case 4099:
					emailList.add((Email) obj);
					break;
				case 4100:
					imList.add((IM) obj);
					break;
				}
			}
		}
		this.phones = phoneList;
		this.emails = emailList;
		this.ims = imList;
	}

	public List<Phone> getPhones() {
		return phones;
	}

	public void setPhones(List<Phone> phones) {
		this.phones = phones;
	}

	public List<IM> getIms() {
		return ims;
	}

	public void setIms(List<IM> ims) {
		this.ims = ims;
	}

	public List<Email> getEmails() {
		return emails;
	}

	public void setEmails(List<Email> emails) {
		this.emails = emails;
	}

	public Detail getDetail() {
		return detail;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

}
