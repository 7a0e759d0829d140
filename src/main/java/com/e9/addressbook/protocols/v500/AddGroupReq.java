/*
 * Carries an add-group request whose body is only the group name. The name is written in UTF-8
 * into a fixed area of VLEN_NAME_MAX bytes and read back from that same area, with no TLV fields.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.StringUtilsEx;

import java.io.InputStream;

/**
 * 添加组。
 */
@Deprecated
public class AddGroupReq extends E9ABMessage {
	
	private static final long serialVersionUID = -564352037937424828L;
	
	// DO NOT Change this!
	private static final int LEN_LIMIT = MessageHeader.LENGTH + LengthEnum.VLEN_NAME_MAX.getLength() + LengthEnum.TLV_PREFIX.getLength() + 4;

	/**
	 * 组名称。
	 */
	private String name;

	public AddGroupReq() {
		super(285212688);
	}

	public AddGroupReq(MessageHeader header) {
		super(header);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// Name
		byte[] buffer = StringUtilsEx.string2FixedLengthBytes(name, "UTF-8", LengthEnum.VLEN_NAME_MAX.getLength());
		bytesOut.write(buffer);
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		// Name
		byte[] buffer = new byte[LengthEnum.VLEN_NAME_MAX.getLength()];
		in.read(buffer);
		// All NULs are stripped, so a short name padded with zero bytes reads back as its original
		// text.
		name = new String(buffer, "UTF-8").replace("\0", "");
	}

	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}
}
