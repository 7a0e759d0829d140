/*
 * Response body with a 2-byte return code followed by TLV records: tag 4097 for one detail, 4098
 * for each phone, 4099 for each email and 4100 for each IM entry. getTotalLength and packBody
 * visit the same objects, and each object's getTotalLength is taken to include its 6-byte TLV
 * header. parseBody gathers records into fresh lists and installs them only after the stream is
 * drained, replacing any lists set earlier.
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

public class GetUserInfoResp extends MessageBody{

	private Detail detail;
	private List<Phone> phones;
	private List<Email> emails;
	private List<IM> ims;
	/**
	 * Held as a short to match the 2 bytes written and read for it.
	 */
	private short retCode;
	
	@Override
	public int getServiceID() {
		return -2147483629;
	}

	@Override
	public boolean validate() {
		return retCode >= 0;
	}

	@Override
	public int getTotalLength() {
		// Starts at 2 for retCode, e.g. a detail of 40 bytes and two phones of 20 bytes each give
		// 2 + 40 + 20 + 20 = 82.
		int len = 2;

		if (detail != null) {
			len += detail.getTotalLength();
		}

		if (phones != null) {
			for (Phone p : phones) {
				len += p.getTotalLength();
			}
		}

		if (emails != null) {
			for (Email e : emails) {
				len += e.getTotalLength();
			}
		}

		if (ims != null) {
			for (IM im : ims) {
				len += im.getTotalLength();
			}
		}

		return len;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		if (retCode < 0) {
			throw new IOException("retCode < 0 !");
		}
		dataOut.writeShort(retCode);	
		
		// Records are written in the order detail, phones, emails, IMs; parseBody accepts them in
		// any order.
		if (detail != null) {
			dataOut.writeShort(4097);
			// The length field excludes the 2-byte tag and 4-byte length themselves.
			dataOut.writeInt(detail.getTotalLength() - 6);
			detail.packBody(dataOut);
		}
		
		if ((phones != null) && (phones.size()>0))
		{
			for(Phone phone : phones){
				dataOut.writeShort(4098);
				dataOut.writeInt(phone.getTotalLength()-6);
				phone.packBody(dataOut);
			}
		}
		
		if ((emails != null) && (emails.size()>0))
		{
			for(Email email : emails){
				dataOut.writeShort(4099);
				dataOut.writeInt(email.getTotalLength()-6);
				email.packBody(dataOut);
			}
		}
		
		if ((ims != null) && (ims.size()>0))
		{
			for(IM im : ims){
				dataOut.writeShort(4100);
				dataOut.writeInt(im.getTotalLength()-6);
				im.packBody(dataOut);
			}
		}

	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if(dataIn==null)
			return;
 
		int dataLength = dataIn.available();
		// A body shorter than 2 bytes throws before any field is changed.
		if(dataLength >=0 && dataLength>=2){
			retCode = dataIn.readShort();
		}else{
			throw new IOException("GetUserInfoResp has wrong length");
		}	
		
		int tag = 0;
		Object o = null;
		
		// Local lists shadow the fields, so if a read throws partway through, the fields keep
		// their previous lists while retCode and detail may already be updated.
		List <Phone> phones = new ArrayList<Phone>();
		List <IM> ims = new ArrayList<IM>();
		List <Email> emails = new ArrayList<Email>();
		
		while (dataIn.available() > 0) {
			o = null;
			tag = dataIn.readShort();
			o = ParseUtil.parseTLV(tag, dataIn);
			if (o == null) {
				continue;
			}

			switch (tag) {
			case 4097:
				// A repeated 4097 record overwrites the earlier detail, so only the last is kept;
				// without any 4097 record the previous detail stays in place.
				detail = (Detail) o;
				break;
			case 4098:
				// Phones and emails are passed through fit() before being stored; IM entries are
				// stored as parsed.
				phones.add(((Phone) o).fit());
				break;
			case 4100:
				ims.add((IM) o);
				break;
			case 4099:
				emails.add(((Email) o).fit());
				break;
			}
		}
		// After a completed parse all three lists are non-null, possibly empty.
		this.phones = phones;
		this.emails = emails;
		this.ims = ims;
		

	}

	public Detail getDetail() {
		return detail;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

	public List<Phone> getPhones() {
		return phones;
	}

	public void setPhones(List<Phone> phones) {
		this.phones = phones;
	}

	public List<Email> getEmails() {
		return emails;
	}

	public void setEmails(List<Email> emails) {
		this.emails = emails;
	}

	public List<IM> getIms() {
		return ims;
	}

	public void setIms(List<IM> ims) {
		this.ims = ims;
	}
	public short getRetCode() {
		return retCode;
	}

	public void setRetCode(short retCode) {
		this.retCode = retCode;
	}
}
