/*
 * Carries a request to change a contact group's name: the account, the group's ID and the new
 * name. serializeBody writes them as account, group ID and name TLVs. deserializeBody accepts them
 * in any order by matching tags and ignores any other tag. toContactGroupModification copies only
 * the ID and name into a ContactGroup entity. totalLengthLimit gives the largest size those three
 * fields can reach.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.ContactGroup;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

/**
 * 修改群组请求消息。
 * 
 * <pre>
 * <p>协议结构：</p>
 * 
 * 	 +------------------------------------------------------------+
 *   | 消息头 | 用户帐号：TLV字节数组 | ... 具体数据 | 群组名称：TLV字节数组 |
 *   +------------------------------------------------------------+
 * </pre>
 * 
 */
public class ModifyContactGroupReq extends E9ABMessage {
	
	private static final long serialVersionUID = -8884391799105885678L;

	/**
	 * 群组名称。
	 * 
	 * @see #getName()
	 * @see #setName(String)
	 */
	private String name;
	
	/**
	 * 账号。
	 * @see com.e9.addressbook.constants.LengthEnum#VLEN_ACCOUNT_MAX
	 * @see com.e9.addressbook.constants.TagEnum#ACCOUNT
	 * @see #getAccount()
	 * @see #setAccount(String)
	 */
	private String account;
	
	/**
	 * 群组ID。
	 * 
	 * @see com.e9.addressbook.constants.TagEnum#GROUP_ID
	 * @see #getGroupId()
	 * @see #setGroupId(Integer)
	 */
	private Integer groupId;
	
	/**
	 * C'tor.
	 */
	public ModifyContactGroupReq() {
		// Supplies this request's command identifier to the base class.
		super(285213188);
	}

	/**
	 * C'tor.
	 */
	public ModifyContactGroupReq(MessageHeader header) {
		super(header);
	}

	/**
	 * 获取账号。
	 * 
	 * @return 账号。
	 * @see #account
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * 设置账号。
	 * 
	 * @param account 要设置的账号。
	 */
	public void setAccount(String account) {
		this.account = account;
	}
	
	/**
	 * 获取群组ID。
	 * 
	 * @return 群组ID。
	 * @see #groupId
	 */
	public Integer getGroupId() {
		return groupId;
	}

	/**
	 * 设置群组ID。
	 * 
	 * @param contactGroupId 要设置的群组ID。
	 */
	public void setGroupId(Integer contactGroupId) {
		this.groupId = contactGroupId;
	}
	
	/**
	 * 获取群组名称。
	 * 
	 * @return 群组名称。
	 * @see #name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置群组名称。
	 * 
	 * @param name 要设置的群组名称。
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 将群组名称修改转换为对象。
	 * 
	 * @return 群组名称修改对象。
	 */
	public ContactGroup toContactGroupModification() {
		// Only the ID and name go into the entity, and null values pass through as they are. The
		// account stays on the message.
		ContactGroup group = new ContactGroup();
		group.setId(this.groupId);
		group.setName(this.name);
		return group;
	}

	// ------------------------------------------------------------------------
	// serialize & deserialize
	// ------------------------------------------------------------------------
	
	private static final int LEN_LIMIT = 
			// 消息头
			MessageHeader.LENGTH
			// 账号
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_ACCOUNT_MAX.getLength()
			// 群组ID
			+ LengthEnum.INTEGER_TLV.getLength()
			// 群组名称
			+ LengthEnum.TLV_PREFIX.getLength() + LengthEnum.VLEN_NAME_MAX.getLength()
			;
	
	/**
	 * 消息长度的最大限制。
	 * @see #LEN_LIMIT
	 */
	@Override
	public int totalLengthLimit() {
		return LEN_LIMIT;
	}

	/**
	 * Writes the account, the group ID, then the name. Each string is bounded by the same
	 * LengthEnum maximum that LEN_LIMIT counts, and a null stream writes nothing.
	 */
	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		if(bytesOut != null) {
			// 账号
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.ACCOUNT, this.account, LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			// 群组ID
			TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.GROUP_ID, this.groupId);
			// 群组名称
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.NAME, this.name, LengthEnum.VLEN_NAME_MAX.getLength());
		}
	}

	/**
	 * Parses TLV fields until available() reports zero or the utility returns null. Each known tag
	 * overwrites its field, so a repeated tag keeps the last value, and unknown tags are skipped.
	 */
	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if(in != null) {
			TlvField<byte[]> tlv = null;
			while(in.available() > 0) {
				tlv = TlvFieldSerializationUtils.deserialize(in);
				if(tlv == null) {
					break;
				} else if(TagEnum.ACCOUNT.equals(tlv.getTag())) {
					this.account = TlvFieldSerializationUtils.deserializeString(tlv);
				} else if(TagEnum.GROUP_ID.equals(tlv.getTag())) {
					this.groupId = TlvFieldSerializationUtils.deserializeInteger(tlv);
				} else if(TagEnum.NAME.equals(tlv.getTag())) {
					this.name = TlvFieldSerializationUtils.deserializeString(tlv);
				}
			}
		}
	}
	
}
