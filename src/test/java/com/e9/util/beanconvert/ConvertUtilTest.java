/*
 * Converts annotated entry beans into their VO types through both the static ConvertUtil and a
 * ConvertImpl instance. The tests check that values land on the properties the annotations name,
 * that a nested annotated bean is converted before it is set, that asking for a target type the
 * source does not name throws ConvertBeanNoSameException, and that a source without the class
 * annotation gives null. Contact and Card are test-only types for the nested case.
 */
package com.e9.util.beanconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.e9.common.bean.Email;
import com.e9.common.bean.IM;
import com.e9.common.bean.InstantMessagePhoneEntry;
import com.e9.common.bean.Phone;
import com.e9.common.util.InstantMessageCreate;
import com.e9.ibatis.vo.InstantCommonMessage;
import com.e9.ibatis.vo.UserEmail;
import com.e9.ibatis.vo.UserIM;
import com.e9.ibatis.vo.UserPhone;
import com.e9.util.beanconvert.annotation.BeanConvertClazz;
import com.e9.util.beanconvert.annotation.BeanConvertField;
import com.e9.util.beanconvert.impl.ConvertImpl;
import com.e9.util.beanconvert.util.ConvertUtil;

import org.junit.Test;

/** Bean conversion from @BeanConvertClazz/@BeanConvertField entries to their VOs. */
public class ConvertUtilTest {

	/** A phone entry becomes its UserPhone, each value landing on the property its attr names. */
	@Test
	public void phoneEntryToVo() {
		Phone phone = new Phone();
		phone.setOrgID(7);
		phone.setId(3);
		phone.setPhoneNo("13900000000");
		phone.setPhoneExt("8001");
		phone.setAcallRouting(2);
		UserPhone vo = (UserPhone) ConvertUtil.convert(phone);
		assertEquals(7, vo.getOrgID());
		assertEquals(3, vo.getId());
		assertEquals("13900000000", vo.getPhoneNo());
		// phoneExt lands on phoneExtension, so the mapping follows the annotation, not the field's
		// own name.
		assertEquals("8001", vo.getPhoneExtension());
		assertEquals(2, vo.getAcallRouting());
	}

	/** Every annotated field reaches its VO, through ConvertUtil and ConvertImpl alike. */
	@Test
	public void everyAnnotatedFieldIsCopied() {
		Email email = new Email();
		email.setId(5);
		email.setUserID(6);
		email.setEmail("a@example.com");
		email.setValidation("1");
		IM im = new IM();
		im.setId(8);
		im.setImType("0");
		im.setImNo("12345");
		InstantMessagePhoneEntry entry = new InstantMessagePhoneEntry();
		entry.setMsgId(9);
		entry.setMsgTitle("标题");
		entry.setMsgContent("内容");
		entry.setUserDetailId(10);
		// null selects the static ConvertUtil path, so one loop body runs the same checks on both
		// converters with the same inputs.
		for (IConvert convert : new IConvert[] { null, new ConvertImpl() }) {
			UserEmail userEmail = (UserEmail) (convert == null ? ConvertUtil.convert(email) : convert.convert(email));
			assertEquals(5, userEmail.getId());
			assertEquals(6, userEmail.getUserID());
			assertEquals("a@example.com", userEmail.getEmail());
			assertEquals("1", userEmail.getValidation());
			UserIM userIm = (UserIM) (convert == null ? ConvertUtil.convert(im) : convert.convert(im));
			assertEquals(8, userIm.getId());
			assertEquals("12345", userIm.getImNo());
			InstantCommonMessage message = (InstantCommonMessage) (convert == null ? ConvertUtil.convert(entry)
					: convert.convert(entry));
			assertEquals("内容", message.getMsgContent());
			assertEquals(10, message.getDetailId());
			// The converted VO is passed to createCommonMessage, and the content must survive that
			// step too.
			assertEquals("内容", InstantMessageCreate.createCommonMessage(message).getMsgContent());
			// a single annotated bean is converted too, then set
			Contact contact = new Contact();
			contact.setEmail(email);
			Card card = (Card) (convert == null ? ConvertUtil.convert(contact) : convert.convert(contact));
			assertEquals("a@example.com", card.getMail().getEmail());
		}
	}

	/** A source that holds one annotated bean. */
	@BeanConvertClazz(Card.class)
	public static class Contact {
		/**
		 * attr names the target property, so the Email ends up on Card's mail as a UserEmail.
		 */
		@BeanConvertField(attr = "mail")
		private Email email;

		public Email getEmail() {
			return email;
		}

		public void setEmail(Email email) {
			this.email = email;
		}
	}

	/**
	 * The target type for Contact; it needs only the mail getter and setter, with no annotations.
	 */
	public static class Card {
		private UserEmail mail;

		public UserEmail getMail() {
			return mail;
		}

		public void setMail(UserEmail mail) {
			this.mail = mail;
		}
	}

	/** Asking for another target type is refused; an unannotated source gives null. */
	@Test
	public void mismatchedTargetAndUnannotatedSource() {
		try {
			// Email names a different target class, so asking for UserIM throws.
			ConvertUtil.convert(new Email(), UserIM.class);
			fail("converted to a type the source does not name");
		} catch (ConvertBeanNoSameException expected) {
		}
		try {
			new ConvertImpl().convert(new IM(), UserEmail.class);
			fail("converted to a type the source does not name");
		} catch (ConvertBeanNoSameException expected) {
		}
		// A String has no class annotation, so the result is null even when a target type is
		// given.
		assertNull(ConvertUtil.convert("plain", UserIM.class));
		// The same holds for a bare Object passed to ConvertImpl without a target type.
		assertNull(new ConvertImpl().convert(new Object()));
	}
}
