/*
 * Builds the request that pushes an instant message to an agent device as a series of optional TLV
 * items: an InstantMessagePhoneEntry under tag 4104, a view URL under tag 87 and a creation time
 * under tag 96. getTotalLength adds only the items that packBody will write, using the same
 * presence tests, so the two must change together. parseBody loops over tags until the stream is
 * empty and keeps the ones it knows.
 */
package com.e9.doors.bean;

import com.e9.common.bean.InstantMessagePhoneEntry;
import com.e9.common.bean.MessageBody;
import com.e9.common.util.DateUtil;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

//推送即时消息给坐席设备

public class PushInstantMessageReq extends MessageBody
{
	private InstantMessagePhoneEntry instantPhone;
	private String  viewUrl;
	private Date createTime;
	

	public int getServiceID()
	{
		return 268435497;
	}

	public int getTotalLength()
	{
		int len = 0;
		if (this.instantPhone != null)//即时短信
		{
			len += this.instantPhone.getTotalLength();
		}
		if (!StringUtils.isEmpty(this.viewUrl))
		{
			len += StringUtils.getTLVStringLength(this.viewUrl);
		}
		if(this.createTime != null)
		{
			// The time is measured as the string it is packed as, so its size follows the DateUtil
			// format rather than a fixed width.
			len += StringUtils.getTLVStringLength(DateUtil.date2FullSecondString(this.createTime));
		}
		return len;
	}

	protected void packBody(DataOutputStream dataOut) throws IOException
	{
		if (this.instantPhone != null) 
		{
			dataOut.writeShort(4104);
			// The length written here is the entry's total minus 6, the 2-byte tag and 4-byte
			// length written just before it. This takes the entry's getTotalLength to include that
			// 6-byte header.
			dataOut.writeInt(this.instantPhone.getTotalLength() - 6);
			this.instantPhone.packBody(dataOut);
		}
		if (!StringUtils.isEmpty(this.viewUrl))
		{
			PackUtil.packTLV(87, dataOut, this.viewUrl);
		}
		if(this.createTime != null)
		{
			PackUtil.packTLV(96, dataOut, this.createTime);
		}
	}

	protected void parseBody(DataInputStream dataIn) throws IOException
	{
		if (dataIn == null)
		{
			return;
		}
		int available = dataIn.available();
		// At least 34 bytes must be present before any tag is read.
		if (available < 0 || available < 34)
		{
			throw new IOException("pushInstantMessage has wrong length");
		}
		while (dataIn.available() > 0)
		{
			int tag = dataIn.readShort();
			Object field = ParseUtil.parseTLV(tag, dataIn);
			// Items that the TLV parser returns as null are skipped, and tags with no case below
			// are read and dropped.
			if (field == null)
				continue;
			switch (tag)
			{
			case 4104://短信
				this.instantPhone = ((InstantMessagePhoneEntry) field);
				break;
			case 87:
				this.viewUrl = ((String) field);
				break;
			case 96://创建时间
				String tempDate = (String) field;
				// A bad date string is printed and skipped, so createTime keeps its earlier value
				// and parsing continues with the next tag.
				try {
					this.createTime = DateUtil.string2FullSecondDate(tempDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	public boolean validate()
	{
		// Only the phone entry is required; the URL and time may be absent.
		return (this.instantPhone != null) && (this.instantPhone.validate());
	}

	/**
	 * @return the createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the viewUrl
	 */
	public String getViewUrl() {
		return viewUrl;
	}

	/**
	 * @param viewUrl the viewUrl to set
	 */
	public void setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
	}

	/**
	 * @return the instantPhone
	 */
	public InstantMessagePhoneEntry getInstantPhone() {
		return instantPhone;
	}

	/**
	 * @param instantPhone the instantPhone to set
	 */
	public void setInstantPhone(InstantMessagePhoneEntry instantPhone) {
		this.instantPhone = instantPhone;
	}
}
