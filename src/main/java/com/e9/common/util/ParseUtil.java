/*
 * Decodes one TLV (tag, length, value) field from a DataInputStream into a Java object, with the
 * caller supplying the tag it has already read. parseTLV reads a 4-byte length, rejects impossible
 * lengths, and hands off to doCreateTLV, which switches on the tag, applies a per-tag size limit
 * and picks a reader. Scalar tags become a Long, Integer, Byte or String read from the shared
 * stream. Most compound tags from 0x1001 up first copy exactly length bytes into a private
 * in-memory stream and let the bean's parseBody read from that copy. Unknown tags return null and
 * read no value bytes.
 */
package com.e9.common.util;

import com.e9.common.bean.Detail;
import com.e9.common.bean.EccIpEntry;
import com.e9.common.bean.Email;
import com.e9.common.bean.ExclusivePhoneNoEntry;
import com.e9.common.bean.GoldwaysAccountEntry;
import com.e9.common.bean.IM;
import com.e9.common.bean.InstantMessagePhoneEntry;
import com.e9.common.bean.MobileSegmentEntry;
import com.e9.common.bean.OrgEntry;
import com.e9.common.bean.Phone;
import com.e9.common.bean.UserPhone;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Holds no state; every method is static and works only on the stream passed in, so the stream's
 * position is the only thing that carries over between calls.
 */
public class ParseUtil {
	
	/**
	 * 读取TLV的长度并解析其值
	 * @param parseType TLV的标志
	 * @param calleeData 输入流
	 */
	public static Object parseTLV(int parseType,DataInputStream calleeData) throws IOException{
		// DataInputStream.readInt reads 4 bytes big-endian as a signed int, so a length prefix of
		// FF FF FF FF comes back as -1 and is caught by the next check.
		int tempLength = calleeData.readInt();
		if(tempLength<0) throw new IOException("Invalid TLV Length");//不合理长度
		// available() is the byte count the stream reports it can give without blocking; a
		// declared length of 20 with only 12 reported fails here before any value byte is
		// consumed, so a truncated packet is rejected up front.
		if((tempLength>calleeData.available())) throw new IOException("Invalid TLV Length");//长度大于实际包中数据

		// The int is boxed to a non-null Integer here, so every call that arrives from parseTLV
		// takes the length-checked path in doCreateTLV.
		return doCreateTLV(parseType, tempLength, calleeData);
	}
	/**
	 * 根据TLV(Tag Length Value)实例化相应的Class及参数
	 * @param parseType	TLV的标志
	 * @param length	TLV的值得长度
	 * @param calleeData	输入流
	 * @return 相应标志的对象，若标志没有则返回null
	 * @throws IOException
	 */
	private static Object doCreateTLV(int parseType,Integer length,DataInputStream calleeData)throws IOException{
		Object object;
		// Size checks run only when a length is given; a null length would skip every per-tag
		// limit below, but the only caller in this class always passes one.
		boolean needCheckLength = false;
		int len = 0;
		if(length!=null){needCheckLength = true; len = length;}
		// Tags are hex literals, so after 0x09 the next case is 0x10, and values such as 0x0A to
		// 0x0F or 0x1A to 0x1F have no case and fall to default.
		switch(parseType){
			case 0x01:
				// Ids must be exactly 8 bytes because createLong always reads a full 8-byte long;
				// a declared length of 4 is rejected here rather than reading 4 bytes past the
				// field.
				if(needCheckLength && len!=8)throw new IOException("Invalid TLV[Id] Length");
				object = createLong(length,calleeData);
				break;
			case 0x02:
				if(needCheckLength && len!=8)throw new IOException("Invalid TLV[UserId] Length");
				object = createLong(length,calleeData);
				break;
			case 0x03:
				// String limits are byte counts on the declared length, not character counts: 90
				// passes and 91 throws, and a length of 0 passes every string limit.
				if(needCheckLength && len>90)throw new IOException("Invalid TLV[Name] Length");
				object = createString(length,calleeData);
				break;
			case 0x04:
				if(needCheckLength && len>2)throw new IOException("Invalid TLV[Sex] Length");
				object = createString(length,calleeData);
				break;
			case 0x05:
				if(needCheckLength && len>1)throw new IOException("Invalid TLV[BirthdayType] Length");
				object = createString(length,calleeData);
				break;
			case 0x06:
				if(needCheckLength && len>60)throw new IOException("Invalid TLV[Profession] Length");//长度大于60
				object = createString(length,calleeData);
				break;
			case 0x07:
				if(needCheckLength && len>90)throw new IOException("Invalid TLV[Company] Length");
				object = createString(length,calleeData);
				break;
			case 0x08:
				if(needCheckLength && len>60)throw new IOException("Invalid TLV[Abbreviation] Length");
				object = createString(length,calleeData);
				break;
			case 0x09:
				if(needCheckLength && len>300)throw new IOException("Invalid TLV[CompanyAddress] Length");
				object = createString(length,calleeData);
				break;
			case 0x10:
				if(needCheckLength && len>30)throw new IOException("Invalid TLV[CompanyPostcode] Length");
				object = createString(length,calleeData);
				break;
			case 0x11:
				if(needCheckLength && len>60)throw new IOException("Invalid TLV[DepartmentName] Length");
				object = createString(length,calleeData);
				break;
			case 0x12:
				if(needCheckLength && len>5)throw new IOException("Invalid TLV[Trade] Length");
				object = createString(length,calleeData);
				break;
			case 0x13://出生日期
				if(needCheckLength && len>19)throw new IOException("Invalid TLV[Birthday] Length");
				object = createString(length,calleeData);
				break;
			case 0x14://年龄
				if(needCheckLength && len>4)throw new IOException("Invalid TLV[Age] Length");//长度大于4
				// The limit only rejects lengths over 4, yet createInt always reads 4 bytes, so
				// the check bounds the field without forcing it to be exactly 4.
				object = createInt(length,calleeData);
				break;
			case 0x15://居住地址
				if(needCheckLength && len>300)throw new IOException("Invalid TLV[HouseAddress] Length");
				object = createString(length,calleeData);
				break;
			case 0x16:
				if(needCheckLength && len>30)throw new IOException("Invalid TLV[HousePostcode] Length");
				object = createString(length,calleeData);
				break;
			case 0x17:
				if(needCheckLength && len>2)throw new IOException("Invalid TLV[OrgStatus] Length");
				object = createString(length,calleeData);
				break;
			case 0x18:
				if(needCheckLength && len>60)throw new IOException("Invalid TLV[Position] Length");//长度大于60
				object = createString(length,calleeData);
				break;
			case 0x19:
				if(needCheckLength && len>3)throw new IOException("Invalid TLV[CountryType] Length");
				object = createString(length,calleeData);
				break;
			case 0x20:
				if(needCheckLength && len>10)throw new IOException("Invalid TLV[AreaCode] Length");
				object = createString(length,calleeData);
				break;
			case 0x21:
				if(needCheckLength && len>300)throw new IOException("Invalid TLV[PhoneExt] Length");
				object = createString(length,calleeData);
				break;
			case 0x22:
				if(needCheckLength && len>2)throw new IOException("Invalid TLV[PhoneType] Length");
				object = createString(length,calleeData);
				break;
			case 0x23:
				if(needCheckLength && len>18)throw new IOException("Invalid TLV[ShowNo] Length");
				object = createString(length,calleeData);
				break;
			case 0x24:
				if(needCheckLength && len>4)throw new IOException("Invalid TLV[AcallRouting] Length");
				object = createInt(length,calleeData);
				break;
			case 0x25:
				if(needCheckLength && len>4)throw new IOException("Invalid TLV[BcallRouting] Length");
				object = createInt(length,calleeData);
				break;
			case 0x26:
				if(needCheckLength && len>1)throw new IOException("Invalid TLV[Binding] Length");
				object = createString(length,calleeData);
				break;
			case 0x27:
				if(needCheckLength && len>2)throw new IOException("Invalid TLV[Validation] Length");
				object = createString(length,calleeData);
				break;
			case 0x28:
				if(needCheckLength && len>20)throw new IOException("Invalid TLV[FixedTime] Length");
				object = createString(length,calleeData);
				break;
			case 0x29:
				if(needCheckLength && len>100)throw new IOException("Invalid TLV[Report] Length");
				object = createString(length,calleeData);
				break;
			case 0X30://机构状态
				if(needCheckLength && len>2)throw new IOException("Invalid TLV[OrgSelfStatus] Length");
				object = createString(length,calleeData);
				break;
			case 0X31://金道号码帐号
				if(needCheckLength && len>50)throw new IOException("Invalid TLV[GoldwaysLoginAccount] Length");
				object = createString(length,calleeData);
				break;
			case 0X32://金道号码密码
				if(needCheckLength && len>30)throw new IOException("Invalid TLV[GoldwaysLoginPassword] Length");
				object = createString(length,calleeData);
				break;
			case 0X33:
				if(needCheckLength && len>10)
					throw new IOException("Invalid TLV[CpID] Length");
				object = createString(length,calleeData);
				break;
			case 0X34:
				if(needCheckLength && len>20)
					throw new IOException("Invalid TLV[SendTime] Length");
				object = createString(length,calleeData);
				break;
			case 0X35:
				if(needCheckLength && len>1809)
					throw new IOException("Invalid TLV[MsgContent] Length");
				object = createString(length,calleeData);
				break;
			case 0X36:
				if(needCheckLength && len>1800)
					throw new IOException("Invalid TLV[MoMsgContent] Length");
				object = createString(length,calleeData);
				break;
			case 0X37:
				if(needCheckLength && len>30)
					throw new IOException("Invalid TLV[ProvinceName] Length");
				object = createString(length,calleeData);
				break;
			case 0X38:
				if(needCheckLength && len>30)
					throw new IOException("Invalid TLV[CityName] Length");
				object = createString(length,calleeData);
				break;
			case 0X39:
				if(needCheckLength && len>1)
					throw new IOException("Invalid TLV[BossType] Length");
				object = createString(length,calleeData);
				break;
			case 0X40:
				if(needCheckLength && len>30)
					throw new IOException("Invalid TLV[MobileType] Length");
				object = createString(length,calleeData);
				break;
			case 0X41:
				if(needCheckLength && len>1500)
					throw new IOException("Invalid TLV[IllegalStr] Length");
				object = createString(length,calleeData);
				break;
			case 0X42:
				if(needCheckLength && len>50)
					throw new IOException("Invalid TLV[Account] Length");
				object = createString(length,calleeData);
				break;
			case 0X43:
				if(needCheckLength && len>32)
					throw new IOException("Invalid TLV[Password] Length");
				object = createString(length,calleeData);
				break;
			case 0X44:
				if(needCheckLength && len>1)
					throw new IOException("Invalid TLV[ClientType] Length");
				// ClientType is read as a single signed byte, so a wire value of 0xFF comes back
				// as -1.
				object = createByte(length,calleeData);
				break;
			case 0X45:
				if(needCheckLength && len>64)
					throw new IOException("Invalid TLV[CallPhoneNo] Length");
				object = createString(length,calleeData);
				break;
			case 0X46:
				if(needCheckLength && len>64)
					throw new IOException("Invalid TLV[CalledPhoneNo] Length");
				object = createString(length,calleeData);
				break;
			case 0X47:
				if(needCheckLength && len>64)
					throw new IOException("Invalid TLV[ShowPhoneNo] Length");
				object = createString(length,calleeData);
				break;
			case 0X48:
				if(needCheckLength && len>64)
					throw new IOException("Invalid TLV[RegPhoneNo] Length");
				object = createString(length,calleeData);
				break;
			case 0X49:
				if(needCheckLength && len>1)
					throw new IOException("Invalid TLV[HasRole] Length");
				object = createByte(length,calleeData);
				break;
			case 0X50:
				if(needCheckLength && len>1)
					throw new IOException("Invalid TLV[IsHardSeatPhone] Length");
				object = createString(length,calleeData);
				break;
			case 0X51:
				if(needCheckLength && len>1)
					throw new IOException("Invalid TLV[IsAnswerPhone] Length");
				object = createString(length,calleeData);
				break;
			case 0X52:
				if(needCheckLength && len>1)
					throw new IOException("Invalid TLV[AnswerPhoneFlag] Length");
				object = createString(length,calleeData);
				break;
			case 0X53:
				if(needCheckLength && len>1)
					throw new IOException("Invalid TLV[ExclusivePhoneFlag] Length");
				object = createString(length,calleeData);
				break;
			case 0X54:
				if(needCheckLength && len>8)
					throw new IOException("Invalid TLV[Location] Length");
				// Location and the other long-valued tags below check len>8 rather than len!=8,
				// while createLong still reads exactly 8 bytes.
				object = createLong(length,calleeData);
				break;
			case 0X55:
				if(needCheckLength && len>8)
					throw new IOException("Invalid TLV[Hometown] Length");
				object = createLong(length,calleeData);
				break;
			case 0X56:
				if(needCheckLength && len>100)
					throw new IOException("Invalid TLV[Website] Length");
				object = createString(length,calleeData);
				break;
			case 0X57:
				if(needCheckLength && len>400)
					throw new IOException("Invalid Invalid TLV[ViewUrl] Length");
				object = createString(length,calleeData);
				break;
			case 0X58:
				if(needCheckLength && len>300)
					throw new IOException("Invalid Invalid TLV[msgTitle] Length");
				object = createString(length,calleeData);
				break;
			case 0X59:
				if(needCheckLength && len>4000)
					throw new IOException("Invalid Invalid TLV[msgContent] Length");
				object = createString(length,calleeData);
				break;
			case 0X60:
				if(needCheckLength && len>19)
					throw new IOException("Invalid TLV[CreateTime] Length");
				object = createString(length,calleeData);
				break;
			case 0X61:
				if(needCheckLength && len>1)
					throw new IOException("Invalid TLV[listenPhoneFlag] Length");
				object = createString(length,calleeData);
				break;
			case 0X62:
				if(needCheckLength && len>1)
					throw new IOException("Invalid TLV[displayPhoneFlag] Length");
				object = createString(length,calleeData);
				break;
			case 0X63:
				if(needCheckLength && len>30)
					throw new IOException("Invalid TLV[instantMessagePhoneNO] Length");
				object = createString(length,calleeData);
				break;
			case 0X64:
				if(needCheckLength && len>60)
					throw new IOException("Invalid TLV(InstantSeatPhone) Length");
				object = createString(length,calleeData);
				break;
			case 0X65:
				if(needCheckLength && len>200)
					throw new IOException("Invalid TLV(newDeptName) Length");
				object = createString(length,calleeData);
				break;
			case 0X66:
				if(needCheckLength && len>8)
					throw new IOException("Invalid TLV(newDeptId) Length");
				object = createLong(length,calleeData);
				break;
			case 0X67:
				if(needCheckLength && len>200)
					throw new IOException("Invalid TLV(position) Length");
				object = createString(length,calleeData);
				break;
			case 0X68:
				if(needCheckLength && len>100)
					throw new IOException("Invalid TLV(InstantUserName) Length");
				object = createString(length,calleeData);
				break;
			case 0x69://用户电话ID
				if(needCheckLength && len>8)throw new IOException("Invalid TLV[UserPhoneID] Length");
				object = createLong(length,calleeData);
				break;
			case 0X70:
				if(needCheckLength && len>900)
					throw new IOException("Invalid TLV[OrgAddress] Length");
				object = createString(length,calleeData);
				break;
			case 0X71:
				if(needCheckLength && len>96)
					throw new IOException("Invalid TLV[instant_message_short_name] Length");
				object = createString(length,calleeData);
				break;
			case 0X72:
				if(needCheckLength && len > 1) {
					throw new IOException("Invalid TLV[transferType] length");
				}
				object = createString(length, calleeData);
				break;
			case 0X73:
				if(needCheckLength && len > 1) {
					throw new IOException("Invalid TLV[isReceiveSms] length");
				}
				object = createString(length, calleeData);
				break;
			case 0X74:
				if(needCheckLength && len > 2000) {
					throw new IOException("Invalid TLV[groupReceiveMobileMaxLength] length");
				}
				object = createString(length, calleeData);
				break;
			case 0X75:
				// Tags 0x75 to 0x85 have no per-tag limit; their only bound is the non-negative
				// and available() check in parseTLV.
				object = createString(length, calleeData);
				break;
			case 0X76:
				object = createLong(length, calleeData);
				break;
			case 0X77:
				object = createLong(length, calleeData);
				break;
			case 0X78:
				object = createLong(length, calleeData);
				break;
			case 0X79:
				object = createLong(length, calleeData);
				break;
			case 0X80:
				object = createLong(length, calleeData);
				break;
			case 0X81:
				object = createString(length, calleeData);
				break;
			case 0X82:
				object = createString(length, calleeData);
				break;
			case 0X83:
				object = createString(length, calleeData);
				break;
			case 0X84:
				object = createString(length, calleeData);
				break;
			case 0X85:
				object = createString(length, calleeData);
				break;
			case 0X99://电话号码
				if(needCheckLength && len>300)throw new IOException("Invalid TLV[PhoneNo] Length");
				object = createString(length,calleeData);
				break;
			
			// Compound entries from here on, except 0x1009 and 0x1010, are parsed from a bounded
			// copy of length bytes, so the limit also caps the buffer allocated in
			// getFixLengthDataInputStream.
			case 0x1001://清单列表
				if(needCheckLength && len>1287)throw new IOException("Invalid TLV[DetailEntry] Length");
				object = createDetailEntry(length,calleeData);
				break;
			case 0x1002://联系人电话列表
				if(needCheckLength && len>468)throw new IOException("Invalid TLV[PhoneEntry] Length");
				object = createPhoneEntry(length,calleeData);
				break;
			case 0x1003://联系人邮箱列表
				if(needCheckLength && len>90)throw new IOException("Invalid TLV[EmailEntry] Length");
				object = createEmailEntry(length,calleeData);
				break;
			case 0x1004://联系人IM列表
				if(needCheckLength && len>88)throw new IOException("Invalid TLV[ImEntry] Length");
				object = createImEntry(length,calleeData);
				break;
			case 0x1005://组织机构列表
				if(needCheckLength && len>1395)throw new IOException("Invalid TLV[OrgEntry] Length");
				object = createOrgEntry(length,calleeData);
				break;
			case 0x1006://专属固定号码列表
				if(needCheckLength && len>91)throw new IOException("Invalid TLV[ExclusivePhoneNoEntry] Length");
				object = createExclusivePhoneNoEntry(length,calleeData);
				break;
			case 0x1007://移动号码段
				if(needCheckLength && len>123)throw new IOException("Invalid TLV[MobileSegmentEntry] Length");
				object = createMobileSegmentEntry(length,calleeData);
				break;
			case 0x1008://即时通讯电话列表
				if(needCheckLength && len>4371)throw new IOException("Invalid TLV[InstantMessagePhoneEntry] Length");
				object = createInstantPhoneEntry(length,calleeData);
				break;
			case 0x1009://金道号码帐号
				// This entry and 0x1010 demand an exact length because their beans read straight
				// from the shared stream; the length is not passed on, so how far the stream moves
				// is decided by parseBody alone.
				if(needCheckLength && len != 89)throw new IOException("Invalid TLV[GOLDWAYS_ACCOUNT_ENTRY] Length");
				object = createGoldwaysAccountEntry(length,calleeData);
				break;
			case 0x1010://ECC IP段信息
				if(needCheckLength && len != 53)throw new IOException("Invalid TLV[ECC_IP_ENTRY] Length");
				object = createEccIpEntry(length,calleeData);
				break;
			case 0x1011://用户电话列表
				if(needCheckLength && len > 4113)throw new IOException("Invalid TLV[UserPhoneEntry] Length");
				object = createUserOrganPhoneEntry(length,calleeData);
				break;
			default:
				// Returns without touching the value bytes, so the stream is left at the start of
				// the unknown value; a caller that goes on parsing must skip those bytes itself.
				return null;
		}
		// Reached only through a case that set object; a reader that throws propagates its
		// IOException instead.
		return object;
	}
	
	/**
	 * Passes the declared length to MessageUtil.bytes2string, which does the decoding; this method
	 * adds no checks of its own.
	 */
	private static String createString(Integer length, DataInputStream calleeData) throws IOException {
		String temp = MessageUtil.bytes2string(length,calleeData);
		return temp;
	}
	
	/**
	 * The length argument is not used: readInt always consumes 4 big-endian bytes and throws
	 * EOFException if fewer remain.
	 */
	private static Integer createInt(Integer length, DataInputStream calleeData) throws IOException {
		Integer iValue = calleeData.readInt();

		return iValue;
	}
	
	/**
	 * Reads exactly one byte whatever the declared length, so a zero-length field would still
	 * consume the next byte of the stream.
	 */
	private static Byte createByte(Integer length, DataInputStream calleeData) throws IOException {
		Byte bValue = calleeData.readByte();

		return bValue;
	}
	
	/**
	 * Always consumes 8 bytes big-endian regardless of length; with fewer than 8 left readLong
	 * throws EOFException.
	 */
	private static Long createLong(Integer length, DataInputStream calleeData) throws IOException {
		Long lValue = calleeData.readLong();

		return lValue;
	}
	/**
	 * 创建记录对象
	 * @param length TLV的长度
	 * @param calleeData 输入流
	 * @throws IOException
	 */
	private static Detail createDetailEntry(Integer length, DataInputStream calleeData) throws IOException {
		// Copying exactly length bytes first means the outer stream always advances by length,
		// however much or little Detail.parseBody reads, so the next TLV starts at the right
		// offset.
		Detail detail = new Detail();
		detail.parseBody(length, getFixLengthDataInputStream(length, calleeData));
		return detail;
	}
	
	/**
	 * Same bounded-copy pattern as createDetailEntry: parseBody sees both the length and a stream
	 * that ends after length bytes.
	 */
	private static Phone createPhoneEntry(Integer length, DataInputStream calleeData) throws IOException {
		Phone phone = new Phone();
		phone.parseBody(length,getFixLengthDataInputStream(length,calleeData));
		return phone;
	}
	
	/**
	 * Reached by tag 0x1011; the bean gets a bounded stream of length bytes, so an over-read
	 * inside it fails on the copy, not on the following field.
	 */
	private static UserPhone createUserOrganPhoneEntry(Integer length, DataInputStream calleeData) throws IOException {
		UserPhone userPhone = new UserPhone();
		userPhone.parseBody(length,getFixLengthDataInputStream(length,calleeData));
		return userPhone;
	}

	/**
	 * Reached by tag 0x1008, whose limit of 4371 bytes is the size of the copy made for this bean.
	 */
	private static InstantMessagePhoneEntry createInstantPhoneEntry(Integer length, DataInputStream calleeData) throws IOException {
		InstantMessagePhoneEntry phone = new InstantMessagePhoneEntry();
		phone.parseBody(length,getFixLengthDataInputStream(length,calleeData));
		return phone;
	}
	
	/**
	 * Bounded-copy pattern for tag 0x1003; the 90-byte limit on the tag is the most this bean can
	 * be given.
	 */
	private static Email createEmailEntry(Integer length, DataInputStream calleeData) throws IOException {
		Email eamil = new Email();
		eamil.parseBody(length,getFixLengthDataInputStream(length,calleeData));
		return eamil;
	}
	
	/**
	 * Bounded-copy pattern for tag 0x1004, limited to 88 bytes.
	 */
	private static IM createImEntry(Integer length, DataInputStream calleeData) throws IOException {
		IM im = new IM();
		im.parseBody(length,getFixLengthDataInputStream(length,calleeData));
		return im;
	}
	
	/**
	 * Bounded-copy pattern for tag 0x1005, limited to 1395 bytes.
	 */
	private static OrgEntry createOrgEntry(Integer length, DataInputStream calleeData) throws IOException {
		OrgEntry orgEntry = new OrgEntry();
		orgEntry.parseBody(length,getFixLengthDataInputStream(length,calleeData));
		return orgEntry;
	}
	
	/**
	 * Bounded-copy pattern for tag 0x1006, limited to 91 bytes.
	 */
	private static ExclusivePhoneNoEntry createExclusivePhoneNoEntry(Integer length, DataInputStream calleeData) throws IOException {
		ExclusivePhoneNoEntry exclusivePhoneNo = new ExclusivePhoneNoEntry();
		exclusivePhoneNo.parseBody(length,getFixLengthDataInputStream(length,calleeData));
		return exclusivePhoneNo;
	}
	
	/**
	 * Bounded-copy pattern for tag 0x1007, limited to 123 bytes.
	 */
	private static MobileSegmentEntry createMobileSegmentEntry(Integer length, DataInputStream calleeData) throws IOException {
		MobileSegmentEntry mobileSegmentEntry = new MobileSegmentEntry();
		mobileSegmentEntry.parseBody(length,getFixLengthDataInputStream(length,calleeData));
		return mobileSegmentEntry;
	}
	
	private static GoldwaysAccountEntry createGoldwaysAccountEntry(Integer length, DataInputStream calleeData) throws IOException {
		GoldwaysAccountEntry goldwaysAccountEntry = new GoldwaysAccountEntry();
		// Unlike the other entry readers this hands parseBody the shared stream and not the
		// length, so the 89-byte check in doCreateTLV is the only link between declared and
		// consumed size.
		goldwaysAccountEntry.parseBody(calleeData);
		return goldwaysAccountEntry;
	}
	
	private static EccIpEntry createEccIpEntry(Integer length, DataInputStream calleeData) throws IOException {
		EccIpEntry eccIpEntry = new EccIpEntry();
		// Reads from the shared stream like createGoldwaysAccountEntry; the exact 53-byte check
		// guards the declared length only.
		eccIpEntry.parseBody(calleeData);
		return eccIpEntry;
	}
	
	/**
	 * 根据原来的输入流，获取指定长度的流，适用于某个数据结构下的元素
	 * @param dataIn 原来的流
	 * @param length 需截取byte的长度
	 * @return 新的DataInputStream
	 */
	private static DataInputStream getFixLengthDataInputStream(Integer length,DataInputStream dataIn) throws IOException {
		// The Integer unboxes here; parseTLV has already rejected negatives, so the array size is
		// between 0 and the available count, and the per-tag limits keep it small.
		byte[] buf = new byte[length];
		try {
			// readFully blocks until the whole buffer is filled and throws EOFException if the
			// stream ends first, so a short value never yields a partly filled buffer.
			dataIn.readFully(buf);
		} catch (IOException e) {
			// The trace is printed and the same exception rethrown, so callers still see the
			// failure and the caught type is preserved.
			e.printStackTrace();
			throw e;
		}
		// The copy is wrapped in its own stream so the bean can read at most length bytes; reading
		// past them hits end of stream inside the copy rather than eating into the next TLV.
		ByteArrayInputStream bytesIn = new ByteArrayInputStream(buf);
		DataInputStream retDataIn = new DataInputStream(bytesIn);
		return retDataIn;
	}
	
}
