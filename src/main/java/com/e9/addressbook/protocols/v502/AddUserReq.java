/*
 * Carries a request to create a user account. It holds the account's login fields and status, plus
 * a flag and the department, order and status used to build a department contact. setByUser fills
 * the login and personal fields from a User, toUser rebuilds a User, and toOrganizationalContact
 * builds a Contact from the same account, so one request can feed both entities. serializeBody
 * writes the inherited personal fields first and then this class's tagged fields; deserializeBody
 * reads them by tag in any order and passes unknown tags to PersonTlvFieldsSupport.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.CalendarType;
import com.e9.addressbook.constants.E9ABUserStatus;
import com.e9.addressbook.constants.Gender;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.entities.User;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.PersonTlvFieldsSupport;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

/**
 * 
 * Add a user
 * 
 */
public class AddUserReq extends PersonTlvFieldsSupport {

    private static final long serialVersionUID = 2710509454895627849L;

    private String account;

    private String password;
    
    /**
     * Defaults to MD5_PASSWORD (1), so the password is sent as MD5 type unless setPasswordType,
     * setByUser with a non-null type, or a received PASSWORD_TYPE field changes it.
     */
    private Byte passwordType = MD5_PASSWORD;
    
    /**
     * Defaults to NORMAL; setByUser replaces it only with a non-null User status.
     */
    private E9ABUserStatus status = E9ABUserStatus.NORMAL;

    /**
     * Sent as a single byte through getBooleanByte and read back with getBoolean.
     * toOrganizationalContact does not check it, so the caller decides whether to build the
     * contact.
     */
    private Boolean createOrganizationalContact = false;

    private String parentDeptId;

    private Integer order;

    private Byte contactStatus = CONFIRMED;
    
    /**
     * Values of passwordType: 0 for a plaintext password, 1 for MD5.
     */
    public static final Byte PLAINTEXT_PASSWORD = 0;
    
    public static final Byte MD5_PASSWORD = 1;
    
    /**
     * Values of contactStatus, which toOrganizationalContact turns into the Contact status strings
     * "0" and "1".
     */
    public static final Byte TO_CONFIRM = 0;
    
    public static final Byte CONFIRMED  = 1;

    /**
     * default constructor
     */
    public AddUserReq() {
        super(285212931);
        // Both constructors apply the same gender and calendar defaults to the inherited fields,
        // so requests made by either constructor start with the same values.
        gender = Gender.SECRET;
        birthdayType = CalendarType.GREGORIAN_CALENDAR;
    }
    
    /**
     * constructor overload
     * @param header header
     */
    public AddUserReq(MessageHeader header) {
        super(header);
        gender = Gender.SECRET;
        birthdayType = CalendarType.GREGORIAN_CALENDAR;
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
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the passwordType
     */
    public Byte getPasswordType() {
        return passwordType;
    }

    /**
     * @param passwordType the passwordType to set
     */
    public void setPasswordType(Byte passwordType) {
        this.passwordType = passwordType;
    }

    /**
     * @return the status
     */
    public E9ABUserStatus getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(E9ABUserStatus status) {
        this.status = status;
    }

    /**
     * @return the createOrganizationalContact
     */
    public Boolean getCreateOrganizationalContact() {
        return createOrganizationalContact;
    }

    /**
     * @param createOrganizationalContact the createOrganizationalContact to set
     */
    public void setCreateOrganizationalContact(Boolean createOrganizationalContact) {
        this.createOrganizationalContact = createOrganizationalContact;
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
            super.serializeBody(out);
            TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.ACCOUNT, account, 
                    LengthEnum.VLEN_ACCOUNT_MAX.getLength());
            TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.PASSWORD, password, 
                    LengthEnum.VLEN_PASSWORD_MAX.getLength());
            TlvFieldSerializationUtils.serializeByte(out, TagEnum.PASSWORD_TYPE, this.passwordType);
            // The status enum is sent as its text and mapped back with E9ABUserStatus.getStatus
            // when received; a null status passes null to the serializer.
            TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.STATUS, 
                    status != null ? status.getText() : null, LengthEnum.VLEN_STATUS_MAX.getLength());
            TlvFieldSerializationUtils.serializeByte(out, TagEnum.CREATE_ORGANIZATIONAL_CONTACT, 
                    getBooleanByte(createOrganizationalContact));
            TlvFieldSerializationUtils.serializeVariableLengthString(out, TagEnum.PARENT_DEPT_ID, parentDeptId, 
                    LengthEnum.VLEN_PARENT_DEPT_ID_MAX.getLength());
            TlvFieldSerializationUtils.serializeInteger(out, TagEnum.ORDER, order);
            TlvFieldSerializationUtils.serializeByte(out, TagEnum.CONTACT_STATUS, contactStatus);
        }
    }

    @Override
    public void deserializeBody(InputStream in) throws Exception {
        if (in != null) {
            // Reads until the stream has no bytes available or the deserializer returns null.
            // Fields absent from the input keep their defaults, so passwordType stays MD5_PASSWORD
            // and status stays NORMAL.
            while(in.available() > 0) {
                TlvField<byte[]> field = TlvFieldSerializationUtils.deserialize(in);
                if (field == null) {
                    return;
                }
                if (TagEnum.ACCOUNT.equals(field.getTag())) {
                    this.account = TlvFieldSerializationUtils.deserializeString(field);
                } else if (TagEnum.PASSWORD.equals(field.getTag())) {
                    this.password = TlvFieldSerializationUtils.deserializeString(field);
                } else if (TagEnum.PASSWORD_TYPE.equals(field.getTag())) {
                    this.passwordType = TlvFieldSerializationUtils.deserializeByte(field);
                } else if (TagEnum.STATUS.equals(field.getTag())) {
                    this.status = E9ABUserStatus.getStatus(TlvFieldSerializationUtils.deserializeString(field));
                } else if (TagEnum.CREATE_ORGANIZATIONAL_CONTACT.equals(field.getTag())) {
                    this.createOrganizationalContact = super.getBoolean(TlvFieldSerializationUtils.deserializeByte(field));
                } else if (TagEnum.PARENT_DEPT_ID.equals(field.getTag())) {
                    this.parentDeptId = TlvFieldSerializationUtils.deserializeString(field);
                } else if (TagEnum.ORDER.equals(field.getTag())) {
                    this.order = TlvFieldSerializationUtils.deserializeInteger(field);
                } else if (TagEnum.CONTACT_STATUS.equals(field.getTag())) {
                    this.contactStatus = TlvFieldSerializationUtils.deserializeByte(field);
                } else {
                    // Unmatched tags are handed to the superclass for the personal fields.
                    super.deserializePersonalField(field);
                }
            }
        }
    }

    /**
     * A null user changes nothing. A null passwordType argument or a null user status keeps the
     * current value, so a fresh request given both nulls keeps MD5_PASSWORD and NORMAL.
     * parentDeptId, order and contactStatus are not touched.
     */
    public void setByUser(User user, Byte passwordType) {
        if (user != null) {
            this.account = user.getAccount();
            this.password = user.getPassword();
            if (passwordType != null) {
                this.passwordType = passwordType;
            }
            if (user.getStatus() != null) {
                this.status = user.getStatus();
            }
            super.setByPerson(user);
        }
    }
    
    /**
     * passwordType is not carried onto the User; only account, password, status and the personal
     * fields are copied.
     */
    public User toUser() {
        User user = new User();
        user.setAccount(this.account);
        user.setPassword(this.password);
        user.setStatus(this.status);
        super.setToPerson(user);
        return user;
    }
    
    /**
     * Builds a department contact from this request's account, order, parentDeptId and
     * contactStatus; for example, CONFIRMED becomes status "1". It does not read
     * createOrganizationalContact, so the caller chooses whether to use the result.
     */
    public Contact toOrganizationalContact() {
        Contact contact = new Contact();
        contact.setUserAccount(this.account);
        contact.setOrder(this.order);
        if (this.contactStatus != null) {
            contact.setStatus(this.contactStatus.toString());
        }
        contact.setParentDeptId(this.parentDeptId);
        super.setToPerson(contact);
        return contact;
    }

}
