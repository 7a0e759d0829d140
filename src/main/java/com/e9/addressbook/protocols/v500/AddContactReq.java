/*
 * Encodes and decodes an add-contact request. The body starts with a fixed layout: a parent type
 * byte, a parent ID integer and a NUL-padded UTF-8 name. TLV fields for description and order
 * follow, then the personal TLV fields handled by PersonTlvFieldsSupport. serializeBody and
 * deserializeBody read and write the fixed part in the same order, while TLVs are matched by tag
 * in whatever order they arrive. toContact turns a filled request into a Contact entity.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.constants.CalendarType;
import com.e9.addressbook.constants.Gender;
import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.PersonTlvFieldsSupport;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.ByteArrayUtils;
import com.e9.addressbook.utils.StringUtilsEx;

import java.io.IOException;
import java.io.InputStream;

/**
 * 添加联系人。
 */
@Deprecated
public class AddContactReq extends PersonTlvFieldsSupport {
	
	private static final long serialVersionUID = -8923617395628129643L;
	
	/**
	 * 父联系人组ID或组织ID
	 */
	private Integer parentId;
	
	/**
	 * 父联系人组或组织的类型
	 */
	private Byte parentType;
	
	/**
	 * 联系人姓名。
	 */
	private String name;
	
	/**
	 * 描述信息。
	 */
	private String description;
	
	/**
	 * 顺序<br>
	 * 值越小，顺序越靠前。<br>
	 */
	private Integer order;

	/**
	 * Sets the inherited gender and birthday type and this class's order to defaults, so a request
	 * that never sets them still carries values.
	 */
	public AddContactReq() {
		super(285212694);
		// Following are the default values.
		gender = Gender.SECRET;
		birthdayType = CalendarType.GREGORIAN_CALENDAR;
		order = 0;
	}

	/**
	 * Applies the same defaults as the no-argument constructor; deserializeBody only overwrites
	 * fields whose TLVs appear, so order stays 0 when a decoded stream has no ORDER field.
	 */
	public AddContactReq(MessageHeader header) {
		super(header);
		// Following are the default values.
		gender = Gender.SECRET;
		birthdayType = CalendarType.GREGORIAN_CALENDAR;
		order = 0;
	}

	public Byte getParentType() {
		return parentType;
	}

	public void setParentType(Byte parentType) {
		this.parentType = parentType;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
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
	
	/**
	 * parentType and parentId are unboxed unconditionally, so both must be set before serializing;
	 * the name always takes a fixed area of VLEN_NAME_MAX bytes, ahead of all TLVs.
	 */
	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// Parent type
		bytesOut.write(parentType.byteValue());

		// Parent ID
		bytesOut.write(ByteArrayUtils.int2byteArray(parentId.intValue()));

		// Name
		bytesOut.write(StringUtilsEx.string2FixedLengthBytes(name, "UTF-8", LengthEnum.VLEN_NAME_MAX.getLength()));

		// Description
		TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.DESCRIPTION, description, LengthEnum.VLEN_DESCRIPTION_MAX.getLength());
		
		// Order
		TlvFieldSerializationUtils.serializeInteger(bytesOut, TagEnum.ORDER, order);

		// Personal informaiton; the name is already written above, so the inherited one is cleared.
		super.name = null;
		// super.name is cleared before the inherited serializer runs and is not restored, so it
		// stays null afterwards; this class's own name field, which getName returns, is not
		// touched.
		super.serializeBody(bytesOut);
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		// Parent type
		int parentType = in.read();
		// in.read returns -1 only at end of stream, so an empty body fails here before any field
		// is assigned.
		if (parentType == -1) {
			throw new IOException();
		}
		this.parentType = Integer.valueOf(parentType).byteValue();
		
		// Parent ID
		byte[] parentIdBytes = new byte[LengthEnum.INTEGER.getLength()];
		in.read(parentIdBytes);
		this.parentId = ByteArrayUtils.byteArray2int(parentIdBytes);
		
		// Name
		byte[] nameBytes = new byte[LengthEnum.VLEN_NAME_MAX.getLength()];
		in.read(nameBytes);
		// Every NUL is removed, padding and embedded ones alike; for example "Bob" followed by
		// zero padding reads back as "Bob".
		this.name = new String(nameBytes, "UTF-8").replace("\0", "");
		
		// TLV filed
		while(in.available() > 0) {
			TlvField<byte[]> oneField = TlvFieldSerializationUtils.deserialize(in);
			if (oneField == null) {
				break;
			}
			// Any tag other than description and order is passed to the inherited personal-field
			// handler.
			if (TagEnum.DESCRIPTION.equals(oneField.getTag())) {
				this.description = TlvFieldSerializationUtils.deserializeString(oneField);
			} else if (TagEnum.ORDER.equals(oneField.getTag())) {
				this.order = TlvFieldSerializationUtils.deserializeInteger(oneField);
			} else {
				// Personal informaiton.
				super.deserializePersonalField(oneField);
			}
		}
	}

	/**
	 * 将本请求内容转换为联系人对象。
	 * 
	 * @return 联系人对象
	 */
	public Contact toContact() {
		Contact ret = new Contact();
		// setToPerson copies the inherited personal fields first; name, description and order are
		// set after it, so these request values are what the Contact ends up with.
		super.setToPerson(ret);
		
		ret.setName(name);
		ret.setDescription(description);
		ret.setOrder(order);
		
		return ret;
	}
}
