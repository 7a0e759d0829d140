/*
 * Request to modify a contact inside an organization, built on PersonTlvFieldsSupport.
 * serializeBody first lets the superclass write the person TLVs, then appends the TLVs for contact
 * id, oid, accounts, ignoreNull, description, order and status. deserializeBody handles its own
 * tags and passes every other tag to deserializePersonalField, so person fields decode wherever
 * they appear. setByContact and toOrganizationContactModification copy data between the request
 * and a Contact entity, and both use the superclass for the person part.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.PersonTlvFieldsSupport;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

public class ModifyOrganizationalContactReq extends PersonTlvFieldsSupport {

	/**
	 * Byte constants 0 and 1, the same type as contactStatus.
	 */
	public static final Byte TO_CONFIRM = (byte)0;
	public static final Byte CONFIRMED = (byte)1;
	
	private static final long serialVersionUID = -3074819587868631040L;
	
	/** 普通联系人id */
	private Integer contactId;
	/** 组织id */
	private String oid;
	/** 分享联系人方用户账号 */
	private String userAccount;
	/** 是否忽略NULL */
	private Boolean ignoreNull = true;
	
	/** 分享联系人方账号*/
	private String account;
	/** 描述 */
	private String description;
	/** 顺序 */
	private Integer order;
	/** 确认状态 */
	private Byte contactStatus;

	/**
	 * Passes this request's fixed message code to the superclass. ignoreNull starts as true here,
	 * unlike in ModifyOrganizationReq.
	 */
	public ModifyOrganizationalContactReq() {
		super(285212949);
	}
	
	public ModifyOrganizationalContactReq(MessageHeader header) {
		super(header);
	}

	public Integer getContactId() {
		return contactId;
	}

	public void setContactId(Integer contactId) {
		this.contactId = contactId;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public Boolean getIgnoreNull() {
		return ignoreNull;
	}

	public void setIgnoreNull(Boolean ignoreNull) {
		this.ignoreNull = ignoreNull;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public Byte getContactStatus() {
		return contactStatus;
	}

	public void setContactStatus(Byte contactStatus) {
		this.contactStatus = contactStatus;
	}

	@Override
	public void serializeBody(ByteArrayOutputStreamEx os) throws Exception {
		if(os != null){
			// The superclass writes the person TLVs first, and this method's TLVs are appended
			// after them in the same stream.
			super.serializeBody(os);
			//普通联系人id
			TlvFieldSerializationUtils.serializeInteger(os, TagEnum.CONTACT_ID, contactId);
			//组织id
			TlvFieldSerializationUtils.serializeVariableLengthString(os, TagEnum.OID, oid, LengthEnum.VLEN_OID_MAX.getLength());
			//分享联系人方用户账号
			TlvFieldSerializationUtils.serializeVariableLengthString(os, TagEnum.USER_ACCOUNT, userAccount, LengthEnum.VLEN_USER_ACCOUNT_MAX.getLength());
			//是否忽略NULL
			TlvFieldSerializationUtils.serializeByte(os, TagEnum.IGNORE_NULL, getBooleanByte(ignoreNull));
			//分享联系人方账号
			TlvFieldSerializationUtils.serializeVariableLengthString(os, TagEnum.ACCOUNT, account, LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			//描述
			TlvFieldSerializationUtils.serializeVariableLengthString(os, TagEnum.DESCRIPTION, description, LengthEnum.VLEN_DESCRIPTION_MAX.getLength());
			//顺序
			TlvFieldSerializationUtils.serializeInteger(os, TagEnum.ORDER, order);
			//确认状态
			TlvFieldSerializationUtils.serializeByte(os, TagEnum.CONTACT_STATUS, contactStatus);
		}
	}
	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if(in != null){
			// Loops while bytes remain and returns as soon as deserialize yields null. A repeated
			// tag overwrites the earlier value.
			while(in.available() > 0){
				TlvField<byte[]> tlvField = TlvFieldSerializationUtils.deserialize(in);
				if(tlvField == null){
					return;
				}
				if(TagEnum.CONTACT_ID.equals(tlvField.getTag())){
					//普通联系人id
					contactId = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				} else if(TagEnum.OID.equals(tlvField.getTag())){
					//组织id
					oid = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if(TagEnum.USER_ACCOUNT.equals(tlvField.getTag())){
					//分享联系人方用户账号
					userAccount = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if(TagEnum.IGNORE_NULL.equals(tlvField.getTag())){
					//是否忽略NULL
					ignoreNull = this.getBoolean(TlvFieldSerializationUtils.deserializeByte(tlvField));
				} else if(TagEnum.ACCOUNT.equals(tlvField.getTag())){
					//分享联系人方账号
					account = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if(TagEnum.DESCRIPTION.equals(tlvField.getTag())){
					//描述
					description = TlvFieldSerializationUtils.deserializeString(tlvField);
				} else if(TagEnum.ORDER.equals(tlvField.getTag())){
					//顺序
					order = TlvFieldSerializationUtils.deserializeInteger(tlvField);
				} else if(TagEnum.CONTACT_STATUS.equals(tlvField.getTag())){
					//确认状态
					contactStatus = TlvFieldSerializationUtils.deserializeByte(tlvField);
				} else {
					// Any tag not matched above is offered to the superclass, which fills the
					// person fields.
					super.deserializePersonalField(tlvField);
				}
			}
		}
	}
	/**
	 * 通过联系人实体修改设置该联系人需要修改的属性
	 * @param contact
	 */
	public void setByContact(Contact contact){
		// The person part is copied by the superclass first. The contact's userAccount goes into
		// account, not into the userAccount field. oid, userAccount and ignoreNull are left as
		// they are. contactStatus changes only when the contact has a status. A null contact
		// leaves the request unchanged.
		if(contact != null){
			super.setByPerson(contact);
			
			this.contactId = contact.getId();
			this.account = contact.getUserAccount();
			this.description = contact.getDescription();
			this.order = contact.getOrder();
			if(contact.getStatus() != null){
				this.contactStatus = Byte.valueOf(contact.getStatus());
			}
		}
	}
	/**
	 * 获取更新联系人信息
	 * @return
	 */
	public Contact toOrganizationContactModification(){
		//修改联系人
		Contact contact = new Contact();
		// oid, userAccount and ignoreNull have no place on the returned Contact. Status is written
		// back as decimal text, so CONFIRMED (1) becomes "1".
		contact.setId(contactId);
		contact.setUserAccount(account);
		contact.setDescription(description);
		contact.setOrder(order);
		if(contactStatus != null){
			contact.setStatus(contactStatus.toString());
		}
		// The person fields are copied last, after the contact-specific setters.
		super.setToPerson(contact);
		return contact;
	}

}
