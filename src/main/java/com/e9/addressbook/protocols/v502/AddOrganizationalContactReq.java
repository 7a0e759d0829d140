/*
 * Carries a request to create a contact placed under a department. It holds a parent department
 * id, account, description, order and a status byte on top of the personal fields handled by
 * PersonTlvFieldsSupport. setByContact fills the request from a Contact entity, and
 * toOrganizationalContact builds a new Contact back from it. serializeBody writes the inherited
 * personal fields first and then this class's tagged fields; deserializeBody reads tagged fields
 * in any order and hands tags it does not know to the superclass. The status is a byte here but a
 * decimal string on Contact.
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

/**
 * 
 * Add a organizational contact
 * 
 */
public class AddOrganizationalContactReq extends PersonTlvFieldsSupport {

    private static final long serialVersionUID = 1529300741926052318L;
    
    private String parentDeptId;
    
    private String account;
    
    private Integer order;
    
    private String description;
    
    /**
     * Defaults to CONFIRMED (1), so a request built without setContactStatus, without a
     * status-bearing Contact and without a received CONTACT_STATUS field sends the confirmed
     * value. The static constant is initialised before any instance, so this default is not null.
     */
    private Byte contactStatus = CONFIRMED;
    
    /**
     * These are the two status values; setByContact and toOrganizationalContact convert them to
     * and from the strings "0" and "1".
     */
    public static final Byte TO_CONFIRM = 0;

    public static final Byte CONFIRMED  = 1;

    /**
     * default constructor
     */
    public AddOrganizationalContactReq() {
        super(285212947);
    }

    /**
     * constructor overload
     * @param header header
     */
    public AddOrganizationalContactReq(MessageHeader header) {
        super(header);
    }

    /**
     * @return the parentDeptId
     */
    public String getParentDeptId() {
        return parentDeptId;
    }

    /**
     * @param parentDeptId the parentDeptId to set
     */
    public void setParentDeptId(String parentDeptId) {
        this.parentDeptId = parentDeptId;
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
     * @return the contactStatus
     */
    public Byte getContactStatus() {
        return contactStatus;
    }

    /**
     * @param contactStatus the contactStatus to set
     */
    public void setContactStatus(Byte contactStatus) {
        this.contactStatus = contactStatus;
    }

    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        if (out != null) {
            // Inherited personal fields go out before this class's fields, but deserializeBody
            // dispatches on each tag, so the receiver does not depend on this order.
            super.serializeBody(out);
            // Each string is written with its own maximum length taken from LengthEnum; what
            // happens to a null or over-long value is decided inside TlvFieldSerializationUtils.
            TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.PARENT_DEPT_ID, parentDeptId, 
                    LengthEnum.VLEN_PARENT_DEPT_ID_MAX.getLength());
            TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.ACCOUNT, account, 
                            LengthEnum.VLEN_ACCOUNT_MAX.getLength());
            TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.DESCRIPTION, description, 
                    LengthEnum.VLEN_DESCRIPTION_MAX.getLength());
            TlvFieldSerializationUtils.serializeInteger(out, TagEnum.ORDER, order);
            TlvFieldSerializationUtils.serializeByte(out, TagEnum.CONTACT_STATUS, contactStatus);
        }
    }

    @Override
    public void deserializeBody(InputStream in) throws Exception {
        if (in != null) {
            // Reads fields until the stream reports nothing available or the deserializer returns
            // null. A field missing from the input keeps its current value, so contactStatus stays
            // CONFIRMED when its tag is absent.
            while(in.available() > 0) {
                TlvField<byte[]> field = TlvFieldSerializationUtils.deserialize(in);
                if (field == null) {
                    return;
                }
                if (TagEnum.PARENT_DEPT_ID.equals(field.getTag())) {
                    this.parentDeptId = TlvFieldSerializationUtils.deserializeString(field);
                } else if (TagEnum.ACCOUNT.equals(field.getTag())) {
                    this.account = TlvFieldSerializationUtils.deserializeString(field);
                } else if (TagEnum.DESCRIPTION.equals(field.getTag())) {
                    this.description = TlvFieldSerializationUtils.deserializeString(field);
                } else if (TagEnum.ORDER.equals(field.getTag())) {
                    this.order = TlvFieldSerializationUtils.deserializeInteger(field);
                } else if (TagEnum.CONTACT_STATUS.equals(field.getTag())) {
                    this.contactStatus = TlvFieldSerializationUtils.deserializeByte(field);
                } else {
                    // Any tag not matched above is passed to the superclass, which owns the
                    // personal fields.
                    super.deserializePersonalField(field);
                }
            }
        }
    }
    
    /**
     * A null contact leaves the request unchanged. A non-null Contact status is parsed with
     * Byte.valueOf, so "0" becomes TO_CONFIRM and a non-numeric string throws
     * NumberFormatException; a null status keeps the current contactStatus.
     */
    public void setByContact(Contact contact) {
        if (contact != null) {
            super.setByPerson(contact);
            this.parentDeptId = contact.getParentDeptId();
            this.account = contact.getUserAccount();
            this.description = contact.getDescription();
            this.order = contact.getOrder();
            if (contact.getStatus() != null) {
                this.contactStatus = Byte.valueOf(contact.getStatus());
            }
        }
    }
    
    public Contact toOrganizationalContact() {
        Contact contact = new Contact();
        contact.setParentDeptId(this.parentDeptId);
        contact.setUserAccount(this.account);
        contact.setDescription(this.description);
        contact.setOrder(this.order);
        if (this.contactStatus != null) {
            // Byte.toString gives the decimal text, so CONFIRMED becomes "1", the same form that
            // setByContact parses.
            contact.setStatus(this.contactStatus.toString());
        }
        super.setToPerson(contact);
        return contact;
    }
    
}
