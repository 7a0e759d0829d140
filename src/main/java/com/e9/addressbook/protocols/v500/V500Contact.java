package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.E9ABException;
import com.e9.addressbook.constants.E9ABEntityType;
import com.e9.addressbook.constants.E9ABHuabanOpPerm;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.PersonTlvFieldsSupport;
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
public class V500Contact extends PersonTlvFieldsSupport {

	private static final long serialVersionUID = -1660660234337132241L;
	
	// private fields
	private Integer id;
	private E9ABEntityType parentType;
	private Integer parentId;
	private String name;
	private String description;
	private Boolean mapped;
	private Integer userId;
	private Byte contactStatus;
	private Integer order;
	private Byte permission;
	private Date modifyTimestamp;
	
	/**
	* Constructor.
	*/
	public V500Contact() {
		super(null);
		
		super.name = null;
	}
	
	/**
	* Gets contact's name.
	*/
	@Override
	public String getName() {
		return name;
	}
	
	/**
	* Sets contact's name.
	*/
	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	* Gets contact's id.
	*/
	public Integer getId() {
		return id;
	}

	/**
	* Sets contact's id.
	*/
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	* Gets contact's parent type.
	*/
	public E9ABEntityType getParentType() {
		return parentType;
	}

	/**
	* Sets contact's parent type.
	*/
	public void setParentType(E9ABEntityType parentType) {
		this.parentType = parentType;
	}

	/**
	* Gets contact's parent id.
	*/
	public Integer getParentId() {
		return parentId;
	}

	/**
	* Sets contact's parent id.
	*/
	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	/**
	* Gets contact's description.
	*/
	public String getDescription() {
		return description;
	}

	/**
	* Sets contact's description.
	*/
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	* Gets contact's mapped.
	*/
	public Boolean getMapped() {
		return mapped;
	}

	/**
	* Sets contact's mapped.
	*/
	public void setMapped(Boolean mapped) {
		this.mapped = mapped;
	}

	/**
	* Gets contact's user id.
	*/
	public Integer getUserId() {
		return userId;
	}

	/**
	* Sets contact's user id.
	*/
	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	* Gets contact's status.
	*/
	public Byte getContactStatus() {
		return contactStatus;
	}

	/**
	* Sets contact's status.
	*/
	public void setContactStatus(Byte contactStatus) {
		this.contactStatus = contactStatus;
	}
	
	/**
	* Gets contact's order.
	*/
	public Integer getOrder() {
		return order;
	}

	/**
	* Sets contact's order.
	*/
	public void setOrder(Integer order) {
		this.order = order;
	}

	/**
	* Gets contact's permission.
	*/
	public Byte getPermission() {
		return permission;
	}

	/**
	* Sets contact's permission.
	*/
	public void setPermission(Byte permission) {
		this.permission = permission;
	}

	/**
	* Gets contact's modify timestamp.
	*/
	public Date getModifyTimestamp() {
		return modifyTimestamp;
	}

	/**
	* Sets contact's modify timestamp.
	*/
	public void setModifyTimestamp(Date modifyTimestamp) {
		this.modifyTimestamp = modifyTimestamp;
	}
	
	/**
	* Converts contact message to contact entity.
	*/
	public com.e9.addressbook.entities.Contact toContact() {
		Contact ret = new Contact();
		
		// Set e9-ab message.
		super.setToPerson(ret);
		
		ret.setId(id);
		ret.setName(name);
		ret.setParentType(parentType);
		ret.setParentId(parentId);
		ret.setDescription(description);
		ret.setMappingUserId(userId);
		ret.setStatus(contactStatus == null ? null : contactStatus.toString());
		ret.setOrder(order);
		
		if (permission != null) {
			// Set read op.
			if ((permission & 1) == 1) {
				ret.getHuabanOpPerm().add(E9ABHuabanOpPerm.READ);
			}
			
			// Set write op.
			if ((permission & 2) == 2) {
				ret.getHuabanOpPerm().add(E9ABHuabanOpPerm.WRITE);
			}
			
			// Set delete op.
			if ((permission & 4) == 4) {
				ret.getHuabanOpPerm().add(E9ABHuabanOpPerm.DELETE);
			}
		}
		
		ret.setModifyTimestamp(modifyTimestamp);
		
		if (E9ABEntityType.CONTACT_GROUP.equals(ret.getParentType())) {
			ret.setPersonalPage(site);
			ret.setOrganizationalPage(null);
		} else {
			ret.setPersonalPage(null);
			ret.setOrganizationalPage(site);
		}
		
		return ret;
	}
	
	/**
	* Initializes contact message by contact entity.
	*/
	public void setByContact(com.e9.addressbook.entities.Contact contact) {
		if (contact != null) {
			// Set e9-ab message.
			super.setByPerson(contact);
			
			super.name = null;
			
			name = contact.getName();
			id = contact.getId();
			parentType = contact.getParentType();
			if (E9ABEntityType.CONTACT_GROUP.equals(parentType)) {
				parentId = contact.getParentId();
			} else if (E9ABEntityType.ORGANIZATION.equals(parentType)) { // The oid of contact may be null.
				parentId = contact.getOid() == null ? null : Integer.valueOf(contact.getOid());
			} else if (E9ABEntityType.DEPARTMENT.equals(parentType)) { // The parent department id of contact may be null.
				parentId = contact.getParentDeptId() == null ? null : Integer.valueOf(contact.getParentDeptId());
			}
			description = contact.getDescription();
			mapped = contact.getUserAccount() != null;
			userId = contact.getUserAccount() == null ? null : Integer.valueOf(contact.getUserAccount());
			contactStatus = contact.getStatus() != null ? Byte.valueOf(contact.getStatus()) : null;
			order = contact.getOrder();
			
			permission = 0x00;
			// Set read op.
			if (contact.getHuabanOpPerm().contains(E9ABHuabanOpPerm.READ)) {
				permission = (byte) (permission | 1);
			}
			
			// Set write op.
			if (contact.getHuabanOpPerm().contains(E9ABHuabanOpPerm.WRITE)) {
				permission = (byte) (permission | 2);
			}
			
			// Set delete op.
			if (contact.getHuabanOpPerm().contains(E9ABHuabanOpPerm.DELETE)) {
				permission = (byte) (permission | 4);
			}
			
			modifyTimestamp = contact.getModifyTimestamp();
			
			site = E9ABEntityType.CONTACT_GROUP.equals(contact.getParentType()) ? contact.getPersonalPage() : contact.getOrganizationalPage();
		}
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
		// Set fixed fields: name.
		bytesOut.write(StringUtilsEx.string2FixedLengthBytes(name, "UTF-8", LengthEnum.VLEN_NAME_MAX.getLength()));
		
		// Set id.
		TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.ID, id);
		
		// Set parent type.
		if (parentType != null) {
			if (E9ABEntityType.ORGANIZATION.equals(parentType) || E9ABEntityType.DEPARTMENT.equals(parentType)) {
				TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.PARENT_TYPE, Byte.valueOf((byte)0x01));
			} else if (E9ABEntityType.CONTACT_GROUP.equals(parentType)) {
				TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.PARENT_TYPE, Byte.valueOf((byte)0x00));
			}
		}
		
		// Set parent id.
		TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.PARENT_ID, parentId);
		
		// Set description.
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.DESCRIPTION, description, LengthEnum.VLEN_DESCRIPTION_MAX.getLength());
		
		// Set mapped.
		TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.MAPPED, this.getBooleanByte(mapped));
		
		// Set user id.
		TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.USER_ID, userId);
		
		// Set contact status.
		TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.CONTACT_STATUS, contactStatus);
		
		// Set order.
		TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.ORDER, order);
		
		// Serialize permission.
		TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.PERMISSION, permission);
		
		// Serialize modify timestamp.
		TlvFieldSerializationUtils.serializeFixedLengthString(bytesOut, TagEnum.MODIFY_TIMESTAMP, this.getDateString(modifyTimestamp), LengthEnum.VLEN_MODIFY_TIMESTAMP.getLength());
		
		super.name = null;
		
		// Serialize personal fields.
		super.serializeBody(bytesOut);
	}
	
	// Get message body.
	@Override
	public void deserializeBody(InputStream in) throws Exception {
		// Deserialize name.
		byte[] nameBytes = new byte[LengthEnum.VLEN_NAME_MAX.getLength()];
		in.read(nameBytes);
		name = new String(nameBytes, "UTF-8").replace("\u0000", "");
		
		while (in.available() > 0) {
			TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
			if (tlvField == null) {
				break;
			}
			
			// Get id.
			if (TagEnum.ID.equals(tlvField.getTag())) {
				id = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				
			// Get parent type.
			} else if (TagEnum.PARENT_TYPE.equals(tlvField.getTag())) {
				byte parentTypeTemp = TlvFieldSerializationUtils.deserializeByte(tlvField);
				if (parentTypeTemp == 0x01) {
					parentType = E9ABEntityType.ORGANIZATION;
				} else if (parentTypeTemp == 0x00) {
					parentType = E9ABEntityType.CONTACT_GROUP;
				}
				
			// Get parent id.
			} else if (TagEnum.PARENT_ID.equals(tlvField.getTag())) {
				parentId = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				
			// Get description.
			} else if (TagEnum.DESCRIPTION.equals(tlvField.getTag())) {
				description = TlvFieldSerializationUtils.deserializeString(tlvField);
				
			// Get mapped.
			} else if (TagEnum.MAPPED.equals(tlvField.getTag())) {
				mapped = this.getBoolean(TlvFieldSerializationUtils.deserializeByte(tlvField));
				
			// Get user id.
			} else if (TagEnum.USER_ID.equals(tlvField.getTag())) {
				userId = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				
			// Get contact status.
			} else if (TagEnum.CONTACT_STATUS.equals(tlvField.getTag())) {
				contactStatus = TlvFieldSerializationUtils.deserializeByte(tlvField);
				
			// Get order.
			} else if (TagEnum.ORDER.equals(tlvField.getTag())) {
				order = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				
			// Get permission.
			} else if (TagEnum.PERMISSION.equals(tlvField.getTag())) {
				permission = TlvFieldSerializationUtils.deserializeByte(tlvField);
			// Get modify timestamp.
			} else if (TagEnum.MODIFY_TIMESTAMP.equals(tlvField.getTag())) {
				modifyTimestamp = this.getDate(TlvFieldSerializationUtils.deserializeString(tlvField));
			
			// Deserialize tlv fields of PersonTlvFieldsSupport.
			} else {
				super.deserializePersonalField(tlvField);
			}
		}
	}
	
	/**
	* Serializes contact entity to message.
	*/
	public static int serializeContact(ByteArrayOutputStreamEx bytesOut, Contact contact) throws IOException {
		int length = 0;
		
		if (bytesOut != null && contact != null) {
			try {
				DataOutputStream dataOut = new DataOutputStream(bytesOut);
				int lengthStart = bytesOut.size();
				
				// Write tag.
				dataOut.writeShort(TagEnum.CONTACT.getTag());
				
				int lengthPosition = bytesOut.size();
				
				// Write placeholder for length.
				dataOut.writeInt(-1);   
	
				int valueStart = bytesOut.size();
				
				V500Contact tlvField = new V500Contact();
				// Set contact.
				tlvField.setByContact(contact);
				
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
	* Deserializes message to contact entity.
	*/
	public static com.e9.addressbook.entities.Contact deserializeContact(TlvField<byte[]> tlvField) throws IOException {
		try {
			Contact ret = null;
			if (tlvField != null && tlvField.getLength() != null && tlvField.getLength() >= 0 && tlvField.getValue() != null && tlvField.getValue().length == tlvField.getLength()) {
				InputStream in = new ByteArrayInputStream(tlvField.getValue());
				
				V500Contact tlvContact = new V500Contact();
				// Deserialize from stream.
				tlvContact.deserializeBody(in);
				
				ret = tlvContact.toContact();
			}
			return ret;
		} catch (Exception ex) {
			throw new IOException(ex.getMessage());
		}
	}
}
