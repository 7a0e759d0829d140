/*
 * Carries a request to create a contact inside a contact group, adding account, group id,
 * description and order to the personal fields of PersonTlvFieldsSupport. setByContact copies a
 * Contact's parent id into groupId. toPrivateContact goes the other way and marks the new
 * Contact's parent as a CONTACT_GROUP. serializeBody writes the inherited fields and then this
 * class's tagged fields, and deserializeBody matches tags in any order, passing unknown ones to
 * the superclass.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.E9ABEntityType;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.PersonTlvFieldsSupport;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

/**
 * 
 * Add a private contact
 *
 */
public class AddPrivateContactReq extends PersonTlvFieldsSupport {

    private static final long serialVersionUID = 4756410845723149859L;

    private String account;
    
    private Integer groupId;
    
    private String description;
    
    private Integer order;
    
    /**
     * default constructor
     */
    public AddPrivateContactReq() {
        super(285213190);
    }

    /**
     * constructor overload
     * @param header header
     */
    public AddPrivateContactReq(MessageHeader header) {
        super(header);
    }

    /**
     * @return the account
     */
    public String getAccount() {
        return account;
    }

    /**
     * @param account the account to set
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * @return the groupId
     */
    public Integer getGroupId() {
        return groupId;
    }

    /**
     * @param groupId the groupId to set
     */
    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the order
     */
    public Integer getOrder() {
        return order;
    }

    /**
     * @param order the order to set
     */
    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * A null contact is ignored. The contact's parent id is taken as the group id without looking
     * at its parent type, and account is not read from the Contact, so it keeps its current value.
     */
    public void setByContact(Contact contact) {
        if (contact != null) {
            super.setByPerson(contact);
            this.groupId = contact.getParentId();
            this.order = contact.getOrder();
            this.description = contact.getDescription();
        }
    }
    
    public Contact toPrivateContact() {
        Contact contact = new Contact();
        super.setToPerson(contact);
        // The parent type is always CONTACT_GROUP here, so groupId supplies the parent id. This
        // class's private account field is not placed on the Contact.
        contact.setParentType(E9ABEntityType.CONTACT_GROUP);
        contact.setParentId(this.groupId);
        contact.setOrder(this.order);
        contact.setDescription(this.description);
        return contact;
    }
    
    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        if (out != null) {
            // Personal fields are written first; the order within the body does not matter to
            // deserializeBody, which dispatches by tag.
            super.serializeBody(out);
            TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.ACCOUNT, account, 
                    LengthEnum.VLEN_ACCOUNT_MAX.getLength());
            TlvFieldSerializationUtils.serializeInteger(out, TagEnum.GROUP_ID, this.groupId);
            TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.DESCRIPTION, description, 
                    LengthEnum.VLEN_DESCRIPTION_MAX.getLength());
            TlvFieldSerializationUtils.serializeInteger(out, TagEnum.ORDER, order);
        }
    }

    @Override
    public void deserializeBody(InputStream in) throws Exception {
        // Loops until no bytes are available or the deserializer returns null. Unlike the other
        // readers here, in must not be null, since available() is called on it directly.
        while(in.available() > 0) {
            TlvField<byte[]> field = TlvFieldSerializationUtils.deserialize(in);
            if (field == null) {
                return;
            }
            if (TagEnum.ACCOUNT.equals(field.getTag())) {
                this.account = TlvFieldSerializationUtils.deserializeString(field);
            } else if (TagEnum.GROUP_ID.equals(field.getTag())) {
                this.groupId = TlvFieldSerializationUtils.deserializeInteger(field);
            } else if (TagEnum.DESCRIPTION.equals(field.getTag())) {
                this.description = TlvFieldSerializationUtils.deserializeString(field);
            } else if (TagEnum.ORDER.equals(field.getTag())) {
                this.order = TlvFieldSerializationUtils.deserializeInteger(field);
            } else {
                // Tags not owned by this class go to the superclass, which handles the personal
                // fields.
                super.deserializePersonalField(field);
            }
        }
    }
    
}
