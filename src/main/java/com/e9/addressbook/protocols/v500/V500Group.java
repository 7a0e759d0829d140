package com.e9.addressbook.protocols.v500;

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
import com.e9.addressbook.utils.StringUtilsEx;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

@Deprecated
public class V500Group extends E9ABMessage {

	private static final long serialVersionUID = -7045857806057991732L;
	
	// private fields
	private Integer groupId;
	
	private String name;
	
	private Byte permission;
	
	private Date modifyTimestamp;
	
	private E9ABContactGroupType groupType;
	
	private Integer order;
	
	private Date deleteContactTimestamp;
	
	/**
	* Constructor.
	*/
	public V500Group() {
		super(null);
	}
	
	/**
	* Gets group's id.
	*/
	public Integer getGroupId() {
		return groupId;
	}
	
	/**
	* Sets group's id.
	*/
	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	/**
	* Gets group's name.
	*/
	public String getName() {
		return name;
	}
	
	/**
	* Sets group's name.
	*/
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	* Gets group's permission.
	*/
	public Byte getPermission() {
		return permission;
	}
	
	/**
	* Sets group's permission.
	*/
	public void setPermission(Byte permission) {
		this.permission = permission;
	}
	
	/**
	* Gets group's modify timestamp.
	*/
	public Date getModifyTimestamp() {
		return modifyTimestamp;
	}
	
	/**
	* Sets group's modify timestamp.
	*/
	public void setModifyTimestamp(Date modifyTimestamp) {
		this.modifyTimestamp = modifyTimestamp;
	}

	/**
	* Gets group's group type.
	*/
	public E9ABContactGroupType getGroupType() {
		return groupType;
	}
	
	/**
	* Sets group's group type.
	*/
	public void setGroupType(E9ABContactGroupType groupType) {
		this.groupType = groupType;
	}
	
	/**
	* Gets group's order.
	*/
	public Integer getOrder() {
		return order;
	}
	
	/**
	* Sets group's order.
	*/
	public void setOrder(Integer order) {
		this.order = order;
	}
	
	/**
	* Gets group's delete contact timestamp.
	*/
	public Date getDeleteContactTimestamp() {
		return deleteContactTimestamp;
	}
	
	/**
	* Sets group's delete contact timestamp.
	*/
	public void setDeleteContactTimestamp(Date deleteContactTimestamp) {
		this.deleteContactTimestamp = deleteContactTimestamp;
	}

	/**
	* Initializes group message by contact group entity.
	*/
	public void setByContactGroup(com.e9.addressbook.entities.ContactGroup group) {
		if (group != null) {
			this.groupId = group.getId();
			this.name = group.getName();
			this.permission = 0x00;
			// Set read op.
			if (group.getHuabanOpPerm().contains(E9ABHuabanOpPerm.READ)) {
				this.permission = (byte) (this.permission | 1);
			}
			
			// Set write op.
			if (group.getHuabanOpPerm().contains(E9ABHuabanOpPerm.WRITE)) {
				this.permission = (byte) (this.permission | 2);
			}
			
			// Set delete op.
			if (group.getHuabanOpPerm().contains(E9ABHuabanOpPerm.DELETE)) {
				this.permission = (byte) (this.permission | 4);
			}
			
			this.modifyTimestamp = group.getModifyTimestamp();
			this.groupType = group.getType();
			this.order = group.getOrder();
			this.deleteContactTimestamp = group.getDeleteContactTimestamp();
		}
	}
	
	/**
	* Converts group message to contact group entity.
	*/
	public com.e9.addressbook.entities.ContactGroup toContactGroup() {
		com.e9.addressbook.entities.ContactGroup ret = new com.e9.addressbook.entities.ContactGroup();
		
		ret.setId(this.groupId);
		ret.setName(this.name);
		
		if (this.permission != null) {
			// Set read op.
			if ((this.permission & 1) == 1) {
				ret.getHuabanOpPerm().add(E9ABHuabanOpPerm.READ);
			}
			
			// Set write op.
			if ((this.permission & 2) == 2) {
				ret.getHuabanOpPerm().add(E9ABHuabanOpPerm.WRITE);
			}
			
			// Set delete op.
			if ((this.permission & 4) == 4) {
				ret.getHuabanOpPerm().add(E9ABHuabanOpPerm.DELETE);
			}
		}
		
		ret.setModifyTimestamp(this.modifyTimestamp);
		ret.setType(this.groupType);
		ret.setOrder(this.order);
		ret.setDeleteContactTimestamp(this.deleteContactTimestamp);
		
		return ret;
	}
	
	/**
	* Serializes message.
	* Note: this method is not supported.
	*/
	@Override
	@Deprecated
	public byte[] serialize() throws E9ABException {
		// Not supported.
		return null;
	}
	
	/**
	* Deserializes message.
	* Note: this method is not supported.
	*/
	@Override
	@Deprecated
	public void deserialize(byte[] data) throws E9ABException {
		// Not supported.
	}
	
	// Set message body.
	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// Add group id.
		bytesOut.write(ByteArrayUtils.int2byteArray(this.groupId));
		// Add name.
		bytesOut.write(StringUtilsEx.string2FixedLengthBytes(this.name, "UTF-8", LengthEnum.VLEN_NAME_MAX.getLength()));
		
		// Serialize permission.
		TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.PERMISSION, this.permission);
		
		// Serialize modify timestamp.
		TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.MODIFY_TIMESTAMP, this.getDateString(this.modifyTimestamp), LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
		
		// Set group type.
		if (this.groupType != null) {
			if (E9ABContactGroupType.CUSTOM.equals(this.groupType)) {
				TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.GROUP_TYPE, Byte.valueOf((byte)0x00));
			} else if (E9ABContactGroupType.STRANGER.equals(this.groupType)) {
				TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.GROUP_TYPE, Byte.valueOf((byte)0x01));
			} else if (E9ABContactGroupType.BLOCK_LIST.equals(this.groupType)) {
				TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.GROUP_TYPE, Byte.valueOf((byte)0x02));
			}
		}
		
		// Set order.
		TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.ORDER, this.order);
		
		// Serialize delete contact timestamp.
		TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.DELETE_CONTACT_TIMESTAMP, this.getDateString(this.deleteContactTimestamp), LengthEnum.VLEN_DELETE_CONTACT_TIMESTAMP.getLength());
	}
	
	// Get message body.
	@Override
	public void deserializeBody(InputStream in) throws Exception {
		// Deserialize group id.
		byte[] bGroupId = new byte[LengthEnum.INTEGER.getLength()];
		in.read(bGroupId);
		this.groupId = ByteArrayUtils.byteArray2int(bGroupId);
		
		// Deserialize name.
		byte[] nameBytes = new byte[LengthEnum.VLEN_NAME_MAX.getLength()];
		in.read(nameBytes);
		this.name = new String(nameBytes, "UTF-8").replace("\u0000", "");
		
		while (in.available() > 0) {
			TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
			if (tlvField == null) {
				break;
			}
			
			// Get permission.
			if (TagEnum.PERMISSION.equals(tlvField.getTag())) {
				this.permission = TlvFieldSerializationUtils.deserializeByte(tlvField);
			// Get modify timestamp.
			} else if (TagEnum.MODIFY_TIMESTAMP.equals(tlvField.getTag())) {
				this.modifyTimestamp = this.getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
			
			// Get group type.
			} else if (TagEnum.GROUP_TYPE.equals(tlvField.getTag())) {
				byte groupTypeTemp = TlvFieldSerializationUtils.deserializeByte(tlvField);
				if (groupTypeTemp == 0x00) {
					this.groupType = E9ABContactGroupType.CUSTOM;
				} else if (groupTypeTemp == 0x01) {
					this.groupType = E9ABContactGroupType.STRANGER;
				} else if (groupTypeTemp == 0x02) {
					this.groupType = E9ABContactGroupType.BLOCK_LIST;
				}
			// Get order.
			} else if (TagEnum.ORDER.equals(tlvField.getTag())) {
				this.order = TlvFieldSerializationUtils.deserializeInteger(tlvField);
			
			// Get delete contact timestamp.
			} else if (TagEnum.DELETE_CONTACT_TIMESTAMP.equals(tlvField.getTag())) {
				this.deleteContactTimestamp = this.getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
			}
		}
	}
	
	/**
	* Serializes contact group entity to message.
	*/
	public static int serializeContactGroup(ByteArrayOutputStreamEx bytesOut, ContactGroup group) throws IOException {
		int length = 0;
		
		if (bytesOut != null && group != null) {
			try {
				DataOutputStream dataOut = new DataOutputStream(bytesOut);
				int lengthStart = bytesOut.size();
				
				// Write tag.
				dataOut.writeShort(TagEnum.GROUP.getTag());
				
				int lengthPosition = bytesOut.size();
				
				// Write placeholder for length.
				dataOut.writeInt(-1);   
	
				int valueStart = bytesOut.size();
				
				V500Group tlvField = new V500Group();
				// Set group.
				tlvField.setByContactGroup(group);
				
				// Serialize value.
				tlvField.serializeBody(bytesOut);
				
				int valueEnd = bytesOut.size();
				// Calculate the written length.
				int lengthValue = valueEnd - valueStart;
				byte[] b = ByteArrayUtils.int2byteArray(lengthValue);
				// Write length
				bytesOut.write(b, lengthPosition);   
				length = valueEnd - lengthStart;
			} catch (Exception ex) {
				throw new IOException(ex.getMessage());
			}
		}
		
		return length;
	}
	
	/**
	* Deserializes message to contact group entity.
	*/
	public static com.e9.addressbook.entities.ContactGroup deserializeContactGroup(TlvField<byte[]> tlvField) throws IOException {
		try {
			ContactGroup ret = null;
			if (tlvField != null && tlvField.getLength() != null && tlvField.getLength() >= 0 && tlvField.getValue() != null && tlvField.getValue().length == tlvField.getLength()) {
				InputStream in = new ByteArrayInputStream(tlvField.getValue());
				
				V500Group tlvGroup = new V500Group();
				// Deserialize from stream.
				tlvGroup.deserializeBody(in);
				
				ret = tlvGroup.toContactGroup();
			}
			return ret;
		} catch(Exception ex) {
			throw new IOException(ex.getMessage());
		}
	}
}
