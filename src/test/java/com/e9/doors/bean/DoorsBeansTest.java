/*
 * Packs business bodies into a full HBS message, encodes it to bytes and decodes it again, then
 * checks that field values survive and that each body's declared length equals the bytes it packs.
 * Decoders are registered once before any test, because decoding looks up body classes through
 * them. roundTrip is the shared path for every parse check: it fills the header fields before
 * encoding and asserts that the decoded body has the sent body's class.
 */
package com.e9.doors.bean;

import static org.junit.Assert.assertEquals;

import com.e9.common.bean.Detail;
import com.e9.common.bean.Message;
import com.e9.common.bean.MessageBody;
import com.e9.common.bean.Phone;
import com.e9.common.util.McuMessageUtils;
import com.e9.doors.bean.android.GetAllUserInfoReq;
import com.e9.doors.bean.android.GetAllUserInfoResp;
import com.e9.doors.bean.android.GetUserOrganPhoneReq;
import com.e9.doors.bean.sms.SmsTempStatusReq;
import com.e9.doors.call.bean.ReleaseReq;
import com.e9.doors.protocal.ProtocolProperty;
import com.e9.protocol.McuAddress;
import com.e9.protocol.McuMessageDecoderManager;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.constants.McuMessageType;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Business beans packed into a Message and decoded back through HuaBanMessageDecode, which finds
 * the body class by service id (properties/tcp_message.properties).
 */
public class DoorsBeansTest {

	@BeforeClass
	public static void registerDecoders() {
		ProtocolProperty.loadProtocolDecode();
	}

	private static MessageBody roundTrip(MessageBody body) throws Exception {
		Message message = McuMessageUtils.getMessage(body);
		// The sub type, empty addresses and sequence 1 are set before encoding; empty addresses
		// are enough here, since only the body is checked afterwards.
		message.getMcuHeader().setSubType(McuMessageSubType.HUABAN_SESSION_REQ);
		message.getMcuHeader().setSourceAddress(new McuAddress());
		message.getMcuHeader().setDestinationAddress(new McuAddress());
		message.setMessageSequence(1);
		byte[] data = message.encode();
		// The result is cast to Message, so the HBS decoder is expected to rebuild the business
		// wrapper and not a plain MCU message.
		Message decoded = (Message) McuMessageDecoderManager.getDecoder(McuMessageType.HBS).decodeMessage(data);
		assertEquals(body.getClass(), decoded.getMessageBody().getClass());
		return decoded.getMessageBody();
	}

	/** Fields the bodies pack come back when parsed. */
	@Test
	public void packedFieldsParseBack() throws Exception {
		PushSmsStatusReq status = new PushSmsStatusReq();
		status.setSmsId("sms-1");
		status.setStatus("2");
		status.setSmsServerId(99L);
		status.setToMobile("13800000000");
		status.setReport("DELIVRD");
		PushSmsStatusReq parsedStatus = (PushSmsStatusReq) roundTrip(status);
		assertEquals("sms-1", parsedStatus.getSmsId());
		// The long id is checked next to the strings around it, so both numeric and text fields
		// are covered by one round trip.
		assertEquals(99L, parsedStatus.getSmsServerId());
		assertEquals("13800000000", parsedStatus.getToMobile());
		assertEquals("DELIVRD", parsedStatus.getReport());

		ReleaseReq release = new ReleaseReq();
		release.setOrgId(12345L);
		assertEquals(12345L, ((ReleaseReq) roundTrip(release)).getOrgId());

		// user info with its detail (TLV 0x1001) and a phone (0x1002)
		Detail detail = new Detail();
		detail.setUserID(5);
		detail.setName("张三");
		detail.setCompany("华邦");
		detail.setAge(30);
		Phone phone = new Phone();
		phone.setOrgID(7);
		phone.setPhoneType("1");
		phone.setPhoneNo("13900000000");
		GetUserInfoResp info = new GetUserInfoResp();
		info.setDetail(detail);
		info.setPhones(Arrays.asList(phone));
		// The user info carries a nested detail and a one-element phone list; both must come back
		// from the one decode.
		GetUserInfoResp parsedInfo = (GetUserInfoResp) roundTrip(info);
		assertEquals("张三", parsedInfo.getDetail().getName());
		assertEquals("华邦", parsedInfo.getDetail().getCompany());
		assertEquals(30, parsedInfo.getDetail().getAge());
		// Trimmed so that padding around the parsed number does not fail the comparison.
		assertEquals("13900000000", parsedInfo.getPhones().get(0).getPhoneNo().trim());
	}

	/** The length a body declares (and the head's total length) is the number of bytes it packs. */
	@Test
	public void declaredLengthsMatchPackedBytes() throws Exception {
		SmsTempStatusReq temp = new SmsTempStatusReq();
		temp.setSmsId("x");
		temp.setStatus("1");
		temp.setToMobile("139");
		GetAllUserInfoResp all = new GetAllUserInfoResp();
		all.setShortPhone("8001");
		all.setAreaCode("010");
		GetAllUserInfoResp noAreaCode = new GetAllUserInfoResp();
		noAreaCode.setShortPhone("8001");
		// An empty area code here, and empty message content below, check that the declared length
		// still matches the packed bytes when a string is empty.
		noAreaCode.setAreaCode("");
		PushUpSmsReq noText = new PushUpSmsReq();
		noText.setMoMsgid(1);
		noText.setMsgContent("");
		// The two requests have no field set, so their lengths are checked with default values
		// only.
		MessageBody[] bodies = { temp, all, noAreaCode, noText, new GetAllUserInfoReq(), new GetUserOrganPhoneReq() };
		for (MessageBody body : bodies) {
			int declared = body.getTotalLength();
			// The simple class name labels a failure; the packed byte count is the expected value
			// and the declared length is the actual one.
			assertEquals(body.getClass().getSimpleName(), body.packAsBytes().length, declared);
		}
	}
}
