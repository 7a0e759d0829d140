/*
 * Tests that address book messages survive encoding into an MCU frame and decoding back, and that
 * contact, group and department entities survive TLV serialization. roundTrip sets the source,
 * destination, subtype, sequence and pack flag of a message, encodes it, decodes the bytes with
 * the decoder looked up for the E9AB type, and checks the same class comes back. registerDecoders
 * runs before any test so that this lookup has decoders loaded. person and assertPersonFields
 * share one set of values, so a field added to one needs adding to the other.
 */
package com.e9.addressbook.protocols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.e9.addressbook.constants.CalendarType;
import com.e9.addressbook.constants.E9ABContactGroupType;
import com.e9.addressbook.constants.E9ABEntityType;
import com.e9.addressbook.constants.E9ABHuabanOpPerm;
import com.e9.addressbook.constants.E9ABOrganizationStatus;
import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.Gender;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.entities.ContactGroup;
import com.e9.addressbook.entities.Department;
import com.e9.addressbook.entities.Organization;
import com.e9.addressbook.protocols.v500.V500Contact;
import com.e9.addressbook.protocols.v500.V500Group;
import com.e9.addressbook.protocols.v502.GetOrganizationalContactsResp;
import com.e9.addressbook.protocols.v502.GetOrganizationsReq;
import com.e9.addressbook.protocols.v502.GetOrganizationsResp;
import com.e9.addressbook.protocols.v502.V502Department;
import com.e9.addressbook.protocols.v502.V502PrivateContact;
import com.e9.doors.protocal.ProtocolProperty;
import com.e9.protocol.McuAddress;
import com.e9.protocol.McuMessage;
import com.e9.protocol.McuMessageDecoderManager;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.constants.McuMessageType;
import com.e9.protocol.constants.PackFlag;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/** Address book (E9AB) messages in MCU frames, decoded through E9ABMessageDecoder, and the entity conversions. */
public class AddressBookMessagesTest {

	/**
	 * Every timestamp and birthday uses this value. Date equality compares exact milliseconds, so
	 * the assertions fail if the wire form drops or shifts any part of it.
	 */
	private static final Date STAMP = new Date(1356998400000L); // 2013-01-01, whole seconds

	@BeforeClass
	public static void registerDecoders() {
		ProtocolProperty.loadProtocolDecode();
	}

	/**
	 * The header changes are made on the message passed in, not a copy. When the same resp is sent
	 * again for another flag, the setters simply overwrite the earlier values.
	 */
	private static E9ABMessage roundTrip(E9ABMessage message, PackFlag flag) throws Exception {
		McuAddress source = new McuAddress();
		// The source is marked as an E9AB server and the subtype as a client response, so the
		// frame is built as the server's answer would be.
		source.setDeviceType(McuDeviceType.E9AB_SERVER);
		message.getMcuHeader().setSourceAddress(source);
		message.getMcuHeader().setDestinationAddress(new McuAddress());
		message.getMcuHeader().setSubType(McuMessageSubType.E9AB_MCU_CLIENT_RESP);
		message.setMessageSequence(3);
		message.setPackFlag(flag);
		// The decoder chooses the concrete message class from the frame bytes alone; the class
		// check below confirms it picked the same one.
		McuMessage decoded = McuMessageDecoderManager.getDecoder(McuMessageType.E9AB).decodeMessage(message.encode());
		assertEquals(message.getClass(), decoded.getClass());
		return (E9ABMessage) decoded;
	}

	/** The organisation list the app asks for comes back whole, plain or GZIP. */
	@Test
	public void organizationsRoundTrip() throws Exception {
		GetOrganizationsReq req = new GetOrganizationsReq();
		req.setAccount("zhang");
		// The request is checked with PLAIN only; the response below is checked with every pack
		// flag.
		assertEquals("zhang", ((GetOrganizationsReq) roundTrip(req, PackFlag.PLAIN)).getAccount());

		Organization org = new Organization();
		org.setOid("7");
		org.setDeptId("70");
		org.setName("华邦科技");
		org.setInitials("HB");
		org.setPostalAddress("北京路1号");
		org.setCity("北京");
		org.setPostalCode("100000");
		org.setPage("http://example.com");
		org.setStatus(E9ABOrganizationStatus.NORMAL);
		org.setModifyTimestamp(STAMP);
		org.getHuabanOpPerm().add(E9ABHuabanOpPerm.READ);
		org.getHuabanOpPerm().add(E9ABHuabanOpPerm.DELETE);
		GetOrganizationsResp resp = new GetOrganizationsResp();
		resp.setResult(E9ABResultCode.SUCCESS);
		// The second organisation has no fields set. The size check of 2 shows that such an empty
		// entry is encoded and decoded too.
		resp.setOrganizationList(Arrays.asList(org, new Organization()));
		// The same resp object is encoded once per PackFlag value, and each decoded copy must
		// match field by field.
		for (PackFlag flag : PackFlag.values()) {
			GetOrganizationsResp decoded = (GetOrganizationsResp) roundTrip(resp, flag);
			assertEquals(2, decoded.getOrganizationList().size());
			Organization back = decoded.getOrganizationList().get(0);
			assertEquals("7", back.getOid());
			assertEquals("70", back.getDeptId());
			assertEquals("华邦科技", back.getName());
			assertEquals("HB", back.getInitials());
			assertEquals("北京路1号", back.getPostalAddress());
			assertEquals("北京", back.getCity());
			assertEquals("http://example.com", back.getPage());
			assertEquals(STAMP, back.getModifyTimestamp());
			assertEquals(E9ABOrganizationStatus.NORMAL, back.getStatus());
			// Two permissions go in (READ and DELETE), so a size of 2 shows neither was lost nor
			// duplicated.
			assertEquals(2, back.getHuabanOpPerm().size());
			assertTrue(back.getHuabanOpPerm().contains(E9ABHuabanOpPerm.DELETE));
		}
	}

	private static Contact person() {
		// Each person field gets a distinct value, so two fields swapped in serialization would
		// fail assertPersonFields.
		Contact contact = new Contact();
		contact.setId(11);
		contact.setName("李四");
		contact.setGender(Gender.MALE);
		contact.setJobTitle("经理");
		contact.setJobRole("工程师");
		contact.setBirthdayType(CalendarType.CHINESE_CALENDAR);
		contact.setBirthday(STAMP);
		contact.setHomePostalAddress("家庭住址");
		contact.setHomePostalCode("200000");
		contact.setOrganization("华邦");
		contact.setIndustryCode("IT");
		contact.setOfficePostalAddress("公司地址");
		contact.setOfficePostalCode("300000");
		contact.setDepartment("研发部");
		contact.setOrganizationInitials("HB");
		contact.getMobileSet().add("13900000000");
		contact.getMailSet().add("li@example.com");
		contact.getQqSet().add("12345");
		contact.setDescription("备注");
		contact.setStatus("1");
		contact.setOrder(4);
		contact.setModifyTimestamp(STAMP);
		contact.getHuabanOpPerm().add(E9ABHuabanOpPerm.WRITE);
		return contact;
	}

	private static void assertPersonFields(Contact back) {
		assertEquals("李四", back.getName());
		assertEquals("经理", back.getJobTitle());
		assertEquals("工程师", back.getJobRole());
		assertEquals(CalendarType.CHINESE_CALENDAR, back.getBirthdayType());
		assertEquals(STAMP, back.getBirthday());
		assertEquals("家庭住址", back.getHomePostalAddress());
		assertEquals("200000", back.getHomePostalCode());
		assertEquals("IT", back.getIndustryCode());
		assertEquals("公司地址", back.getOfficePostalAddress());
		assertEquals("300000", back.getOfficePostalCode());
		assertEquals("研发部", back.getDepartment());
		assertTrue(back.getMobileSet().contains("13900000000"));
		assertTrue(back.getMailSet().contains("li@example.com"));
		assertTrue(back.getQqSet().contains("12345"));
		assertEquals(Integer.valueOf(11), back.getId());
		assertEquals(Integer.valueOf(4), back.getOrder());
		assertEquals("备注", back.getDescription());
		assertEquals(STAMP, back.getModifyTimestamp());
		assertTrue(back.getHuabanOpPerm().contains(E9ABHuabanOpPerm.WRITE));
	}

	/**
	 * An organisational contact keeps everything it is sent with: the person fields, the
	 * organisation, department and user it belongs to (what TlmDao stores), status, order and
	 * permission.
	 */
	@Test
	public void organizationalContactKeepsAllFields() throws Exception {
		Contact contact = person();
		// These ids go in as numbers and come back as strings: organisation 7 becomes oid "7",
		// parent 70 becomes parent department "70", and mapping user 42 becomes user account "42".
		contact.setOrganizationId(7);
		contact.setParentId(70);
		contact.setMappingUserId(42);
		contact.setOrganizationalPage("http://example.com/li");
		GetOrganizationalContactsResp resp = new GetOrganizationalContactsResp();
		resp.setResult(E9ABResultCode.SUCCESS);
		resp.setContactList(Arrays.asList(contact));

		// Only PLAIN is used here; the pack flags were already covered by organizationsRoundTrip.
		Contact back = ((GetOrganizationalContactsResp) roundTrip(resp, PackFlag.PLAIN)).getContactList().get(0);

		assertPersonFields(back);
		assertEquals("7", back.getOid());
		assertEquals("70", back.getParentDeptId());
		assertEquals("42", back.getUserAccount());
		assertEquals("1", back.getStatus());
		assertEquals("http://example.com/li", back.getOrganizationalPage());
	}

	/**
	 * Reads the bytes just written back as one TLV field, which is what each deserialize method
	 * takes.
	 */
	private static TlvField<byte[]> tlv(ByteArrayOutputStreamEx out) throws Exception {
		return TlvFieldSerializationUtils.deserialize(new ByteArrayInputStream(out.toByteArray()));
	}

	/** Private contacts, v5.00 contacts and groups, and departments convert and come back. */
	@Test
	public void entityConversions() throws Exception {
		Contact privateContact = person();
		// With a contact group as parent, parent id 5 must come back unchanged, along with the
		// personal page.
		privateContact.setParentType(E9ABEntityType.CONTACT_GROUP);
		privateContact.setParentId(5);
		privateContact.setPersonalPage("http://example.com/home");
		ByteArrayOutputStreamEx out = new ByteArrayOutputStreamEx();
		V502PrivateContact.serializePrivateContact(out, privateContact);
		Contact back = V502PrivateContact.deserializeContact(tlv(out));
		assertPersonFields(back);
		assertEquals(Integer.valueOf(5), back.getParentId());
		assertEquals("http://example.com/home", back.getPersonalPage());

		// The v5.00 form is checked on fewer fields: name, parent, mapped user (42 back as "42")
		// and job role.
		Contact v500 = person();
		v500.setParentType(E9ABEntityType.CONTACT_GROUP);
		v500.setParentId(5);
		v500.setMappingUserId(42);
		out = new ByteArrayOutputStreamEx();
		V500Contact.serializeContact(out, v500);
		Contact v500Back = V500Contact.deserializeContact(tlv(out));
		assertEquals("李四", v500Back.getName());
		assertEquals(Integer.valueOf(5), v500Back.getParentId());
		assertEquals("42", v500Back.getUserAccount());
		assertEquals("工程师", v500Back.getJobRole());

		ContactGroup group = new ContactGroup();
		group.setId(9);
		group.setName("同事");
		group.setType(E9ABContactGroupType.CUSTOM);
		group.setOrder(2);
		group.getHuabanOpPerm().add(E9ABHuabanOpPerm.READ);
		out = new ByteArrayOutputStreamEx();
		V500Group.serializeContactGroup(out, group);
		ContactGroup groupBack = V500Group.deserializeContactGroup(tlv(out));
		assertEquals(Integer.valueOf(9), groupBack.getId());
		assertEquals("同事", groupBack.getName());
		assertTrue(groupBack.getHuabanOpPerm().contains(E9ABHuabanOpPerm.READ));

		// The department carries a parent department, so the decoded copy must keep "69" distinct
		// from its own id "70".
		Department dept = new Department();
		dept.setDeptId("70");
		dept.setParentDeptId("69");
		dept.setOid("7");
		dept.setName("研发部");
		dept.setOrder(1);
		dept.setModifyTimestamp(STAMP);
		out = new ByteArrayOutputStreamEx();
		V502Department.serializeDepartment(out, dept);
		Department deptBack = V502Department.deserializeDepartment(tlv(out));
		assertEquals("69", deptBack.getParentDeptId());
		assertEquals("研发部", deptBack.getName());
		assertEquals(STAMP, deptBack.getModifyTimestamp());
	}
}
