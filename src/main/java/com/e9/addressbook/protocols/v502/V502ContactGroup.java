/*
 * Converts between the ContactGroup entity and its TLV encoding. The fields mirror the entity but
 * hold permissions as a bitmask byte; setByContactGroup and toContactGroup translate in each
 * direction. serializeBody and deserializeBody encode each field as a TLV, with timestamps as
 * fixed-length strings and group type as a byte. The static serializeContactGroup wraps a group in
 * a CONTACT_GROUP TLV by writing the tag, a placeholder length, the body and then patching the
 * length in place. deserializeContactGroup decodes that TLV's value back into a ContactGroup, and
 * the instance serialize method returns null.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.E9ABException;
import com.e9.addressbook.constants.E9ABContactGroupType;
import com.e9.addressbook.constants.E9ABHuabanOpPerm;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.ContactGroup;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * @see ContactGroup
 */
public class V502ContactGroup extends E9ABMessage {

	private static final long serialVersionUID = 8156010876492076667L;

	private Integer groupId;

	private String name;

	private Byte permission;

	private Date modifyTimestamp;

	private E9ABContactGroupType groupType;

	private Integer order;

	private Date deleteContactTimestamp;

	/**
	 * Passes null as the message type; the static helpers below create instances only to encode or
	 * decode a body.
	 */
	public V502ContactGroup() {
		super(null);
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Byte getPermission() {
		return permission;
	}

	public void setPermission(Byte permission) {
		this.permission = permission;
	}

	public Date getModifyTimestamp() {
		return modifyTimestamp;
	}

	public void setModifyTimestamp(Date modifyTimestamp) {
		this.modifyTimestamp = modifyTimestamp;
	}

	public E9ABContactGroupType getGroupType() {
		return groupType;
	}

	public void setGroupType(E9ABContactGroupType groupType) {
		this.groupType = groupType;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public Date getDeleteContactTimestamp() {
		return deleteContactTimestamp;
	}

	public void setDeleteContactTimestamp(Date deleteContactTimestamp) {
		this.deleteContactTimestamp = deleteContactTimestamp;
	}

	/**
	 * Maps the low three permission bits to operation permissions: for example 0x05 adds READ and
	 * DELETE but not WRITE. Higher bits are ignored, and a null permission adds nothing.
	 */
	public ContactGroup toContactGroup() {
		ContactGroup contactGroup = new ContactGroup();
		contactGroup.setId(groupId);
		contactGroup.setName(name);
		// permission bits: 0x01 read, 0x02 write, 0x04 delete
		if (permission != null) {
			if ((permission & 0x01) == 0x01) {
				contactGroup.getHuabanOpPerm().add(E9ABHuabanOpPerm.READ);
			}
			if ((permission & 0x02) == 0x02) {
				contactGroup.getHuabanOpPerm().add(E9ABHuabanOpPerm.WRITE);
			}
			if ((permission & 0x04) == 0x04) {
				contactGroup.getHuabanOpPerm().add(E9ABHuabanOpPerm.DELETE);
			}
		}
		contactGroup.setModifyTimestamp(modifyTimestamp);
		contactGroup.setType(groupType);
		contactGroup.setOrder(order);
		contactGroup.setDeleteContactTimestamp(deleteContactTimestamp);
		return contactGroup;
	}

	/**
	 * Rebuilds the bitmask from zero, so permission is never null afterwards; READ plus WRITE
	 * gives 0x03, and no permissions give 0x00. A null group leaves every field unchanged.
	 */
	public void setByContactGroup(ContactGroup contactGroup) {
		if (contactGroup != null) {
			this.groupId = contactGroup.getId();
			this.name = contactGroup.getName();
			this.permission = 0x00;
			if (contactGroup.getHuabanOpPerm()
					.contains(E9ABHuabanOpPerm.READ)) {
				this.permission = (byte) (this.permission | 0x01);
			}
			if (contactGroup.getHuabanOpPerm()
					.contains(E9ABHuabanOpPerm.WRITE)) {
				this.permission = (byte) (this.permission | 0x02);
			}
			if (contactGroup.getHuabanOpPerm()
					.contains(E9ABHuabanOpPerm.DELETE)) {
				this.permission = (byte) (this.permission | 0x04);
			}
			this.modifyTimestamp = contactGroup.getModifyTimestamp();
			this.groupType = contactGroup.getType();
			this.order = contactGroup.getOrder();
			this.deleteContactTimestamp = contactGroup
					.getDeleteContactTimestamp();
		}
	}

	/**
	 * Returns null rather than a full message; groups are encoded through serializeBody, as
	 * serializeContactGroup does.
	 */
	@Deprecated
	@Override
	public byte[] serialize() throws E9ABException {
		return null;
	}
	
	@Deprecated
	@Override
	public void deserialize(byte[] bytes) throws E9ABException {
		super.deserialize(bytes);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.e9.addressbook.protocols.E9ABMessage#serializeBody(com.e9.addressbook
	 * .utils.ByteArrayOutputStreamEx)
	 */
	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut)
			throws Exception {
		if (bytesOut != null) {
			TlvFieldSerializationUtils.serializeInteger(bytesOut,
					TagEnum.GROUP_ID, groupId);
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut,
					TagEnum.NAME, name, LengthEnum.VLEN_NAME_MAX.getLength());
			TlvFieldSerializationUtils.serializeByte(bytesOut,
					TagEnum.PERMISSION, permission);
			// Dates go through the base class's getDateString and are written at a fixed length;
			// deserializeBody reverses this with getDate.
			TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut,
					TagEnum.MODIFY_TIMESTAMP, getDateString(modifyTimestamp),
					LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
			// CUSTOM, STRANGER and BLOCK_LIST are written as 0, 1 and 2; a null or any other type
			// writes no GROUP_TYPE TLV at all.
			if (groupType != null) {
				if (E9ABContactGroupType.CUSTOM.equals(groupType)) {
					TlvFieldSerializationUtils.serializeByte(bytesOut,
							TagEnum.GROUP_TYPE, (byte) 0);
				} else if (E9ABContactGroupType.STRANGER.equals(groupType)) {
					TlvFieldSerializationUtils.serializeByte(bytesOut,
							TagEnum.GROUP_TYPE, (byte) 1);
				} else if (E9ABContactGroupType.BLOCK_LIST.equals(groupType)) {
					TlvFieldSerializationUtils.serializeByte(bytesOut,
							TagEnum.GROUP_TYPE, (byte) 2);
				}
			}
			TlvFieldSerializationUtils.serializeInteger(bytesOut,
					TagEnum.ORDER, order);
			TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut,
					TagEnum.DELETE_CONTACT_TIMESTAMP,
					getDateString(deleteContactTimestamp),
					LengthEnum.VLEN_DELETE_CONTACT_TIMESTAMP.getLength());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.e9.addressbook.protocols.E9ABMessage#deserializeBody(java.io.InputStream
	 * )
	 */
	@Override
	public void deserializeBody(InputStream bytesIn) throws Exception {
		if (bytesIn != null) {
			// Fields can arrive in any order; unknown tags are skipped and a repeated tag
			// overwrites the earlier value.
			while (bytesIn.available() > 0) {
				TlvField<byte[]> tlv = TlvFieldSerializationUtils
						.deserialize(bytesIn);
				if (tlv == null) {
					return;
				}
				if (TagEnum.GROUP_ID.equals(tlv.getTag())) {
					groupId = TlvFieldSerializationUtils.deserializeInteger(tlv);
				} else if (TagEnum.NAME.equals(tlv.getTag())) {
					name = TlvFieldSerializationUtils.deserializeString(tlv);
				} else if (TagEnum.PERMISSION.equals(tlv.getTag())) {
					permission = TlvFieldSerializationUtils.deserializeByte(tlv);
				} else if (TagEnum.MODIFY_TIMESTAMP.equals(tlv.getTag())) {
					modifyTimestamp = getDate(
							TlvFieldSerializationUtils.deserializeString(tlv));
				} else if (TagEnum.GROUP_TYPE.equals(tlv.getTag())) {
					byte groupTypeByte = TlvFieldSerializationUtils
							.deserializeByte(tlv);
					// A byte other than 0, 1 or 2 leaves groupType unchanged, which is null on a
					// fresh instance.
					if (groupTypeByte == 0) {
						groupType = E9ABContactGroupType.CUSTOM;
					} else if (groupTypeByte == 1) {
						groupType = E9ABContactGroupType.STRANGER;
					} else if (groupTypeByte == 2) {
						groupType = E9ABContactGroupType.BLOCK_LIST;
					}
				} else if (TagEnum.ORDER.equals(tlv.getTag())) {
					order = TlvFieldSerializationUtils.deserializeInteger(tlv);
				} else if (TagEnum.DELETE_CONTACT_TIMESTAMP.equals(tlv.getTag())) {
					deleteContactTimestamp = getDate(
							TlvFieldSerializationUtils.deserializeString(tlv));
				}
			}
		}
	}

	/*
	 * **********************************************************************
	 * Static Methods
	 * **********************************************************************
	 */

	public static int serializeContactGroup(ByteArrayOutputStreamEx bytesOut,
			ContactGroup group) throws IOException {
		// If either argument is null, nothing is written and 0 is returned.
		if (bytesOut != null && group != null) {
			try {
				DataOutputStream dos = new DataOutputStream(bytesOut);
				// DataOutputStream writes straight through to bytesOut, so size() gives exact
				// offsets. Example: starting from an empty stream, the tag takes bytes 0–1, the
				// length 2–5, and the value starts at 6; a 40-byte body ends at 46.
				int tagPos = bytesOut.size();
				dos.writeShort(TagEnum.CONTACT_GROUP.getTag());
				int lengthPos = bytesOut.size();
				// placeholder length, overwritten once the body is written
				dos.writeInt(-1);
				int valuePos = bytesOut.size();

				V502ContactGroup v502ContactGroup = new V502ContactGroup();
				v502ContactGroup.setByContactGroup(group);
				v502ContactGroup.serializeBody(bytesOut);

				int pos = bytesOut.size();
				int length = pos - valuePos;
				byte[] lengthBytes = ByteArrayUtils.int2byteArray(length);
				// Patches the placeholder at lengthPos with the value length only, excluding tag
				// and length bytes; in the example, 40 is written at offset 2.
				bytesOut.write(lengthBytes, lengthPos);

				// Returns the size of the whole TLV (46 in the example), so callers can add up
				// what they wrote.
				return pos - tagPos;
			} catch (Exception e) {
				// Any failure, including one from serializeBody, is rethrown as an IOException
				// carrying only the message text; the original exception is not attached.
				throw new IOException(e.getMessage());
			}
		}
		return 0;
	}

	public static ContactGroup deserializeContactGroup(TlvField<byte[]> tlv)
			throws IOException {
		try {
			// Returns null when the TLV, its length or its value is missing, the length is
			// negative, or the value's size differs from the declared length.
			if (tlv != null && tlv.getLength() != null
					&& tlv.getLength() >= 0) {
				if (tlv.getValue() != null
						&& tlv.getValue().length == tlv.getLength()) {
					InputStream bytesIn = new ByteArrayInputStream(
							tlv.getValue());

					V502ContactGroup v502ContactGroup = new V502ContactGroup();
					// ByteArrayInputStream reports the exact remaining byte count from
					// available(), so deserializeBody's loop reads the whole value.
					v502ContactGroup.deserializeBody(bytesIn);
					return v502ContactGroup.toContactGroup();
				}
			}
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}

		return null;
	}

}
