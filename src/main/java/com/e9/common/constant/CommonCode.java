/*
 * Gathers the constants the program's messaging code shares: the one-byte protocol version, byte
 * widths of primitive values, fixed body lengths and field widths of request and response
 * messages, mina session attribute names, status and flag strings, and property key names. A
 * second group is not fixed at compile time: service and business ids, batch sizes, server
 * addresses and client settings are read through PropertiesUtil while the class initializes, so
 * they take their values once, the first time CommonCode is used. Those reads run in textual
 * order, but every key passed is a string literal constant, so keys declared further down are
 * already set when read.
 */
package com.e9.common.constant;

import com.e9.common.util.PropertiesUtil;

/**
 * 一些常见常量的定义，包括常用端口号，消息头，消息尾统一定义
 */
public class CommonCode {
	/********************* 公共 ********************/
	// ECC SMS电话号码区号
	public static final String AREACODE_CHINA = "86";
	/**
	 * The area codes are strings so their leading zeros survive; written as int literals, 0755
	 * would be read by Java as octal and 00 would collapse to 0.
	 */
	public static final String AREACODE_SHENZEN = "0755";
	public static final String PRI_AREACODE_FOREIGN = "00";
	// MCU返回的协议版本
	public final static String MCU_RESP_VERSION = "1.0";

	/*********************** ECC通讯常用数字 ******************/
	// 协议版本 1.0的高四位表示1部分,低四位表示0部分,
	public final static byte VERSION = 0x10;

	/**
	 * With eight bits per byte, VERSION splits into two four-bit halves: VERSION >> 4 gives 1 and
	 * VERSION & 0x0F gives 0, which together spell the same 1.0 that MCU_RESP_VERSION holds as
	 * text.
	 */
	public final static int BITS_PER_BYTE = 8;

	// 客户端类型
	public final static byte CLIENT_TYPE_HUABAN = 0;
	/**
	 * Client type codes are bytes so each fits the one-byte width given by BYTE_LENGTH; the four
	 * values 0 to 3 are distinct compile-time constants, so they can serve together as switch case
	 * labels.
	 */
	public final static byte CLIENT_TYPE_WEB = 1;
	public final static byte CLIENT_TYPE_WAP = 2;
	public final static byte CLIENT_TYPE_ANDROID = 3;

	// BOOLEAN
	public final static String TRUE = "true";
	/**
	 * TRUE and FALSE are the lower-case spellings Boolean.toString produces, so
	 * Boolean.parseBoolean reads them back correctly; as strings they must be compared with
	 * equals, not ==.
	 */
	public final static String FALSE = "false";

	/********************** ecc服务器配置信息。包括IP，端口 ******************/
	public final static String ECC_SERVER_IP = PropertiesUtil.getStringValue(
			CommonCode.PROPERTIES_KEY_ECC_SERVER_IP, "203.0.113.10");
	/**
	 * Unlike the literal constants above, this value and ECC_SERVER_IP come from PropertiesUtil
	 * during class initialization, so they stay the same for the life of the JVM and a changed
	 * properties file takes effect only after a restart. The key constants are declared further
	 * down; the qualified CommonCode. prefix lets that forward reference compile, and because the
	 * keys are compile-time constants their text is already present here. If PropertiesUtil throws
	 * at this point, class initialization fails and every later use of CommonCode fails too.
	 */
	public final static int ECC_SERVER_PORT = PropertiesUtil.getIntValue(
			CommonCode.PROPERTIES_KEY_ECC_SERVER_PORT, 9999);

	/**
	 * The fallback path literal doubles each backslash only because of Java escaping; at runtime
	 * the string holds single backslashes, a Windows-style drive path.
	 */
	public final static String VOICE_LOG_DIR = PropertiesUtil.getStringValue(
			CommonCode.PROPERTIES_KEY_VOICE_LOG_DIR, "D:\\opt\\log\\gwc_ecc");

	/********************** mina Session属性名称 ******************/
	public final static String SESSION_LOGINUSER = "session.login.user";
	/**
	 * Each SESSION_* string is the name of an attribute on a mina session; all eleven are
	 * distinct, and giving new data a name already in this list would overwrite what another
	 * handler stored under it.
	 */
	public final static String SESSION_LOGINUSER_DETAIL = "session.login.user.detail";
	public final static String SESSION_SERVICEID = "session.serviceid";
	public final static String SESSION_SEQUNCE = "session.sequnce";
	public final static String SESSION_MESSAGEBODY = "session.messagebody";
	public final static String SESSION_CLIENT_TYPE = "session.clientType";
	public final static String SESSION_CLIENT_READY = "session.client.ready";
	public final static String SESSION_USER_KEY = "session.user.key";
	public final static String SESSION_WEB_LOGINUSER = "session.web.login.user";
	public final static String SESSION_WAP_LOGINUSER = "session.wap.login.user";
	public final static String SESSION_VOICE_CLIENT_ISLOGIN = "session.voice.client.islogin";

	/** *******WEB WAP ********** */
	public final static String WEB = "web";
	/**
	 * WEB and WAP are lower-case text tags, separate from the byte codes CLIENT_TYPE_WEB (1) and
	 * CLIENT_TYPE_WAP (2) above; a value of one kind never equals the other.
	 */
	public final static String WAP = "wap";
	/** *******序列化码 Java 字符集 ********** */
	public final static String GBK = "gbk";
	/**
	 * GBK and UTF8 are charset names of the form String.getBytes and new String accept; Java looks
	 * charsets up without regard to case, so the lower-case spelling resolves.
	 */
	public final static String UTF8 = "utf-8";
	/**
	 * CODE simply aliases UTF8. Like every literal-initialized static final here, it is a
	 * compile-time constant whose value is copied into the class files of code that uses it, so
	 * after changing it the callers must be recompiled as well.
	 */
	public final static String CODE = UTF8;

	/** *******用户状态可用||false:不可用********** */
	public final static String USER_STATUS_AVAILABLE = "1";
	/**
	 * User status has three distinct values, "1" available, "-1" unavailable and "0" stopped
	 * (USER_STATUS_STOP below), so a test against USER_STATUS_AVAILABLE alone treats unavailable
	 * and stopped alike.
	 */
	public final static String USER_STATUS_UNAVAILABLE = "-1";

	/** *******用户状态是否停机||false:不可用********** */
	public final static String USER_STATUS_STOP = "0";
	/**
	 * Ready has two spellings: CLIENT_READY is "1" and CLIENT_READY_TRUE is "true", and an equals
	 * check against one does not match the other; CLIENT_NO_READY is "0".
	 */
	public final static String CLIENT_READY = "1";
	public final static String CLIENT_READY_TRUE = "true";
	public final static String CLIENT_NO_READY = "0";

	public final static int DATE_LENGTH = 19;
	/** *******基本类型长度********** */
	// 字节长度
	public final static int BYTE_LENGTH = 1;
	// 整形数长度
	public final static int INT_LENGTH = 4;
	// 长整形数长度
	public final static int LONG_LENGTH = 8;
	// 短整形数长度
	public final static int SHORT_LENGTH = 2;
	/** *************定长信息-开始****************** */
	// 请求消息头固定长度
	public final static int MESSAGE_HEADSIZE = 12;
	// 请求消息头中TAGINFO固定长度
	public final static int TAG_HEADSIZE = 6;
	/**
	 * 客户端登录请求消息体定长信息的长度
	 */
	public final static int CLIENT_LOGIN_REQ_FIX_LENGTH = 38;

	/**
	 * CLIENT_LOGIN_REQ_FIX_LENGTH above, 38, equals FIX_OCTSTR_CLIENT_ACCOUNT (6) plus
	 * FIX_OCTSTR_CLIENT_PASSWORD (32) declared below; it is a bare literal, so if either width
	 * changes the sum has to be updated by hand.
	 */
	public final static int CLIENT_LOGIN_RESP_FIX_LENGTH = 2;
	/**
	 * A zero length here means the logout request has no fixed-size body bytes at all.
	 */
	public final static int CLIENT_LOGOUT_REQ_FIX_LENGTH = 0;
	public final static int CLIENT_LOGOUT_RESP_FIX_LENGTH = 2;

	/**
	 * Mobile and email validation, binding and has-dealt flags all use the same "1" and "0"
	 * strings, so the constants match each other by value though each pair has its own meaning.
	 */
	public final static String MOBILENO_VALIDATION = "1";
	public final static String MOBILENO_UNVALIDATION = "0";

	public final static int FIX_OCTSTR_CLIENT_ACCOUNT = 6;
	public final static int FIX_OCTSTR_CLIENT_PASSWORD = 32;

	// 客户端版本更新请求
	public final static int FIX_CLIENT_UPDATE_REQ_LENGTH = 21;
	/**
	 * The three update-request widths, 10 + 10 + 1, add up to FIX_CLIENT_UPDATE_REQ_LENGTH, 21.
	 */
	public final static int FIX_CLIENT_UPDATE_REQ_VERSION = 10;
	public final static int FIX_CLIENT_UPDATE_REQ_UPDATETIME = 10;
	public final static int FIX_CLIENT_UPDATE_REQ_UPDATE_MODE = 1;

	public final static int CHANGEPASSWORDREQ_FIX_LENGTH = 64;
	public final static int CHANGEPASSWORDRESP_FIX_LENGTH = 2;

	/**
	 * Written as 8 + 8, this is 16; the compiler folds such sums into a single constant, so the
	 * split form here and elsewhere only shows the parts to a reader.
	 */
	public final static int USER_LOGOUT_REQ_FIX_LENGTH = 8 + 8;
	public final static int USER_LOGOUT_RESP_FIX_LENGTH = 68;

	/**
	 * 62 = FIX_OCTSTR_EMAIL (50) + FIX_OCTSTR_EMAIL_VALIDATION (2) + 10; the sum uses literals
	 * rather than those names, so changing a named width leaves this total unchanged.
	 */
	public final static int EMAIL_FIX_LENGTH = 50 + 2 + 10;
	/**
	 * Both pairs use "1" and "0", but "0" means unvalidated in EMAIL_VALIDATION/EMAIL_UNVALIDATION
	 * and the common type in EMAIL_TYPE_COMMON/EMAIL_TYPE_BACK.
	 */
	public final static String EMAIL_VALIDATION = "1";
	public final static String EMAIL_UNVALIDATION = "0";
	public final static String EMAIL_TYPE_COMMON = "0";
	public final static String EMAIL_TYPE_BACK = "1";
	public final static int FIX_OCTSTR_EMAIL = 50;
	public final static int FIX_OCTSTR_EMAIL_VALIDATION = 2;
	public final static int FIX_OCTSTR_EMAILTYPE = 2;

	public final static String USER_PHONE_BINDING = "1";
	public final static String USER_PHONE_NO_BINDING = "0";
	/**
	 * 28 = FIX_OCTSTR_AREACODE (10) + FIX_OCTSTR_BINDING (1) + FIX_OCTSTR_MOBILENO (11) + 1 + 5;
	 * the last two terms have no named constant here, and FIX_OCTSTR_INSTANT_TYPE is 2, matching
	 * neither.
	 */
	public final static int PHONE_FIX_LENGTH = 10 + 1 + 11 + 1 + 5;
	public final static int FIX_OCTSTR_AREACODE = 10;
	public final static int FIX_OCTSTR_BINDING = 1;
	public final static int FIX_OCTSTR_MOBILENO = 11;
	public final static int FIX_OCTSTR_INSTANT_TYPE = 2;

	// IVR设置主叫号码的操作类型长度
	public final static int FIX_OCTSTR_IVR_SET_USER_CALL_PHONE_OPERATOR = 1;

	public final static int FIX_OCTSTR_ECC_IP = 32;
	/**
	 * Five characters suffice for any TCP port written in decimal, since the largest, 65535, has
	 * five digits.
	 */
	public final static int FIX_OCTSTR_ECC_PORT = 5;
	public final static int FIX_OCTSTR_ECC_DEFAULT_SERVER = 1;
	public final static int GET_USER_ECC_ACCOUNT_REQ_FIX_LENGTH = 8;
	public final static int FIX_OCTSTR_ECC_ACCOUNT = 50;
	public final static int FIX_OCTSTR_ECC_PASSWORD = 30;
	/**
	 * This response length is given as a minimum rather than a fixed size, so a response body can
	 * run past 2 bytes; GET_USER_CURRENT_ECC_IP_RESP_MIN_LENGTH below works the same way.
	 */
	public final static int GET_USER_ECC_ACCOUNT_RESP_MIN_LENGTH = 2;

	public final static int ECC_IP_FIX_LENGTH = 53;
	/**
	 * 89 exceeds FIX_OCTSTR_ECC_ACCOUNT plus FIX_OCTSTR_ECC_PASSWORD, 50 + 30 = 80, by 9.
	 */
	public final static int ECC_ACCOUNT_FIX_LENGTH = 89;

	/**
	 * 60 = FIX_OCTSTR_IMNO (50) + FIX_OCTSTR_IMTYPE (2) + 8.
	 */
	public final static int IM_FIX_LENGTH = 50 + 2 + 8;
	public final static int FIX_OCTSTR_IMNO = 50;
	public final static int FIX_OCTSTR_IMTYPE = 2;

	public final static int COMPLETEIVRINFO_REQ_FIX_LENGTH = 140;
	public final static int COMPLETEIVRINFO_RESP_FIX_LENGTH = 2;

	/**
	 * Each of these 2-valued response lengths is its own constant, so one can be changed without
	 * touching the others that also equal 2.
	 */
	public final static int ADDBINDINGUSERPHONE_RESP_FIX_LENGTH = 2;
	public final static int CHANGEBINDINGUSERPHONE_RESP_FIX_LENGTH = 2;
	public final static int DELETEANSWERPHONE_RESP_FIX_LENGTH = 2;

	public final static int EXCLUSIVEPHONENO_FIX_LENGTH = 66;

	public final static int FIX_OCTSTR_EXCLUSIVEPHONETYPE = 1;
	public final static int FIX_OCTSTR_EXCLUSIVEPHONENO = 30;
	public final static int FIX_OCTSTR_EXCLUSIVEPHONESTATUS = 2;

	// 是否已处理
	public final static String HASDEAL_NO = "0";
	/**
	 * HASDEAL_NO and HASDEAL_YES have the same text as CALLLIST_HASDEAL_UNDEAL and
	 * CALLLIST_HASDEAL_SUCCESS further down.
	 */
	public final static String HASDEAL_YES = "1";

	public final static int CLIENTREADIED_RESP_FIX_LENGTH = 2;

	/**
	 * 4 + 4 = 8, the same sum as CANCELBINDINGEXCLUSIVEPHONENO_REQ_FIX_LENGTH below; each 4 is
	 * also INT_LENGTH.
	 */
	public final static int CHANGEEXCLUSIVEPHONENO_REQ_FIX_LENGTH = 4 + 4;
	public final static int CHANGEEXCLUSIVEPHONENO_RESP_FIX_LENGTH = 2;

	/**
	 * This 8 roots a chain: GETEXCLUSIVEPHONENOES_REQ_FIX_LENGTH copies it, GETALLUSERPHONES,
	 * GETACCOUNTBALANCE and GETUSERINFO copy that, and GETACCOUNTINFO copies GETACCOUNTBALANCE, so
	 * editing this sum changes all six request lengths.
	 */
	public final static int CANCELBINDINGEXCLUSIVEPHONENO_REQ_FIX_LENGTH = 4
			+ 4;
	public final static int CANCELBINDINGEXCLUSIVEPHONENO_RESP_FIX_LENGTH = 2;

	/**
	 * 18 + 26 = 44; the 18 equals GETACCOUNTBALANCE_RESP_FIX_LENGTH (8 + 10) below.
	 */
	public final static int GETBALANCEETC_RESP_FIX_LENGTH = 18 + 26;
	/**
	 * 1 + 8 = 9, the same value as GETCONSUMELIMIT_REQ_FIX_LENGTH.
	 */
	public final static int GETBALANCEETC_REQ_FIX_LENGTH = 1 + 8;

	public final static int GETPHONEOPERATEPERMISSION_RESP_FIX_LENGTH = 2;
	/**
	 * 2 + 6 = 8; 6 is also the width of FIX_OCTSTR_CLIENT_ACCOUNT.
	 */
	public final static int GETPHONEOPERATEPERMISSION_REQ_FIX_LENGTH = 2 + 6;

	public final static String EXCLUSIVEPHONENO_BINDING = "1";
	public final static String EXCLUSIVEPHONENO_UNBINDING = "0";

	public final static int GETEXCLUSIVEPHONENOES_REQ_FIX_LENGTH = CANCELBINDINGEXCLUSIVEPHONENO_REQ_FIX_LENGTH;
	public final static int GETEXCLUSIVEPHONENOES_RESP_FIX_LENGTH = 2;

	public final static int GETALLUSERPHONES_REQ_FIX_LENGTH = GETEXCLUSIVEPHONENOES_REQ_FIX_LENGTH;
	public final static int GETALLUSERPHONES_RESP_FIX_LENGTH = 2;

	public final static int GETACCOUNTBALANCE_REQ_FIX_LENGTH = GETEXCLUSIVEPHONENOES_REQ_FIX_LENGTH;
	public final static int GETACCOUNTBALANCE_RESP_FIX_LENGTH = 8 + 10;

	/**
	 * Two links from the root: GETACCOUNTBALANCE_REQ_FIX_LENGTH takes
	 * GETEXCLUSIVEPHONENOES_REQ_FIX_LENGTH, which takes
	 * CANCELBINDINGEXCLUSIVEPHONENO_REQ_FIX_LENGTH, 4 + 4 = 8. Each link refers to a constant
	 * declared earlier, so all stay compile-time constants.
	 */
	public final static int GETACCOUNTINFO_REQ_FIX_LENGTH = GETACCOUNTBALANCE_REQ_FIX_LENGTH;

	public final static int UPDATEUSERINFO_RESP_FIX_LENGTH = 2;
	public final static int UPDATE_USER_INFO_AREACODE_REQ_FIX_LENGTH = 10;

	public final static int GETCONSUMELIMIT_RESP_FIX_LENGTH = 19;
	public final static int GETCONSUMELIMIT_REQ_FIX_LENGTH = 9;

	/**
	 * The consume-limit flags (0, 1) and consume types (1, 2) are bytes whose values overlap, so 1
	 * alone does not say which of the two it is.
	 */
	public final static byte CONSUMELIMIT_ISLIMIT_NO = 0;
	public final static byte CONSUMELIMIT_ISLIMIT_YES = 1;
	public final static byte CONSUMELIMIT_CONSUME_TYPE_NATIVE_CALL = 1;// 国内电话
	public final static byte CONSUMELIMIT_CONSUME_TYPE_INTERNATIONAL_CALL = 2;// 国际电话

	/**
	 * GETMOBILEINFO_REQ_FIX_LENGTH, 11, equals FIX_OCTSTR_MOBILENO.
	 */
	public final static int GETMOBILEINFO_REQ_FIX_LENGTH = 11;
	public final static int GETMOBILEINFO_RESP_FIX_LENGTH = 2;
	public final static int MOBILE_SEGMENT_FIX_LENGTH = 8;

	public final static int GET_LOGIN_REQ_FIX_LENGTH = 50;

	public final static int GETUSERINFO_RESP_FIX_LENGTH = 2;
	public final static int GETUSERINFO_REQ_FIX_LENGTH = GETEXCLUSIVEPHONENOES_REQ_FIX_LENGTH;

	// 获取网赚坐席默认域名地址长度
	public final static int GET_USER_CURRENT_ECC_IP_REQ_FIX_LENGTH = 8;
	public final static int GET_USER_CURRENT_ECC_IP_RESP_MIN_LENGTH = 2;

	// 座席的最近的定位地址
	public final static int GET_USER_CURRENT_POSITION_RESP_FIX_LENGTH = 10;

	public final static int UPDATE_USER_CURRENT_POSITION_REQ_FIX_LENGTH = 8;

	// 坐席上报自己的定位地址
	public final static int UPDATE_USER_CURRENT_POSITION_RESP_FIX_LENGTH = 10;

	// 组织机构名称长度
	public final static int FIX_OCTSTR_ORGNAME = 270;
	// 组织机构简称长度
	public final static int FIX_OCTSTR_ORGSHORTNAME = 32 + 32 + 32;
	// cpid长度
	public final static int FIX_OCTSTR_CPID = 10;

	// 客户呼叫记录查询
	public static final int FIX_OCTSTR_GOLDWAYS_CALL_ID = 23;
	public static final int FIX_OCTSTR_GOLDWAYS_SHOWPHONE = 30;
	public static final int FIX_OCTSTR_GOLDWAYS_ANSWERTIME = 20;
	public static final int FIX_OCTSTR_GOLDWAYS_ENDTIME = 20;
	public static final int FIX_OCTSTR_GOLDWAYS_USER_TYPE = 15;
	public static final int FIX_OCTSTR_GOLDWAYS_USERPHONE = 30;
	public static final int FIX_OCTSTR_GOLDWAYS_SEATPHONE = 30;
	public static final int FIX_OCTSTR_GOLDWAYS_ASER_TYPE = 15;
	public static final int FIX_OCTSTR_GOLDWAYS_FIRST_HANGUP = 1;
	public static final int FIX_OCTSTR_GOLDWAYS_ISRECORD = 1;
	public static final int FIX_OCTSTR_GOLDWAYS_RECORD_FILENAME = 50;
	public static final int FIX_OCTSTR_GOLDWAYS_CALLSEAT_ISHIDDEN = 1;
	public static final int FIX_OCTSTR_GOLDWAYS_CALLUSER_ISHIDDEN = 1;
	public static final int FIX_OCTSTR_GOLDWAYS_CALLRESULT = 30;
	/**
	 * FIX_OCTSTR_GOLDWAYS_CONFID (32) and FIX_OCTSTR_GOLDWAYS_CALL_CONFID (30) are different
	 * widths, so they cannot be swapped.
	 */
	public static final int FIX_OCTSTR_GOLDWAYS_CONFID = 32;
	public static final int FIX_OCTSTR_GOLDWAYS_CALL_CONFID = 30;
	public static final int FIX_OCTSTR_GOLDWAYS_ID = 32;
	public static final int FIX_OCTSTR_GOLDWAYS_PASSWORD = 32;
	public static final int FIX_OCTSTR_GOLDWAYS_ACCOUNT = 32;

	public static final int FIX_OCTSTR_GOLDWAYS_PRODUCT_TYPE = 2;
	public static final int FIX_OCTSTR_GOLDWAYS_DIRECTION = 1;
	public static final int FIX_OCTSTR_GOLDWAYS_RECORD_TYPE = 2;
	public static final int FIX_OCTSTR_GOLDWAYS_STARTTIME = 20;

	public static final int GOLDWAYS_CALL_LIST_REQ_FIX_LENGTH = 331;
	/**
	 * 6 + 1 + 2 = 9, the same total as GOLDWAYS_RECORD_LIST_RESP_FIX_LENGTH below.
	 */
	public static final int GOLDWAYS_CALL_LIST_RESP_FIX_LENGTH = 6 + 1 + 2;

	public static final int GOLDWAYS_RECORD_LIST_REQ_FIX_LENGTH = 178;
	public static final int GOLDWAYS_RECORD_LIST_RESP_FIX_LENGTH = 9;

	/**
	 * 64 = FIX_OCTSTR_GOLDWAYS_ID (32) + FIX_OCTSTR_GOLDWAYS_PASSWORD (32);
	 * FIX_OCTSTR_GOLDWAYS_ACCOUNT is 32 as well.
	 */
	public static final int GOLDWAYS_LOGIN_REQ_FIX_LENGTH = 64;
	public static final int GOLDWAYS_LOGIN_RESP_FIX_LENGTH = 1;

	public static final int GETGOLDWAYSACCOUNTINFO_REQ_FIX_LENGTH = 8;
	public static final int GETGOLDWAYSACCOUNTINFO_RESP_FIX_LENGTH = 2;

	/**
	 * 64 = FIX_OCTSTR_IVR_LOGIN_REQ_ACCESSID_LENGTH (32) +
	 * FIX_OCTSTR_IVR_LOGIN_REQ_ACCESSPWD_LENGTH (32), the two constants right below.
	 */
	public static final int FIX_OCTSTR_IVR_LOGIN_REQ_LENGTH = 64;
	public static final int FIX_OCTSTR_IVR_LOGIN_REQ_ACCESSID_LENGTH = 32;
	public static final int FIX_OCTSTR_IVR_LOGIN_REQ_ACCESSPWD_LENGTH = 32;

	public static final int FIX_OCTSTR_IVR_LOGIN_RESP_LENGTH = 1;

	public static final int FIX_SETSMS_TRANSFER_STRATEGY_REQ_LEGNTH = 9;
	public static final int FIX_SETSMS_TRANSFER_REQ_LENGTH = 16;

	/**
	 * 45 = FIX_OCTSTR_IVR_REGISTER_PASSWORD_LENGTH (32) + FIX_OCTSTR_IVR_REGISTER_MOBILENO (11) +
	 * the two 1-wide constants below them; FIX_OCTSTR_IVR_GET_PASSWORD (6) is not part of that
	 * sum.
	 */
	public static final int FIX_OCTSTR_IVR_GET_PASSWORD_TOTAL_LENGTH = 45;
	public static final int FIX_OCTSTR_IVR_GET_PASSWORD = 6;
	public static final int FIX_OCTSTR_IVR_REGISTER_PASSWORD_LENGTH = 32;
	public static final int FIX_OCTSTR_IVR_REGISTER_MOBILENO = 11;
	public static final int FIX_OCTSTR_IVR_REGISTER_FIXLENGTH = 1;
	public static final int FIX_OCTSTR_IVR_GET_REGISTER_MSG_FIXLENGTH = 1;

	// 用户类型标识
	public static final String USER_IVR_REG = "4";

	public static final int FIX_OCTSTR_IVR_UPDATE_CALL_PHONE_FIXLENGTH = 84;
	/**
	 * The change and add operation codes are one-character strings, "0" and "1", so they fit both
	 * the 1-byte FIX_OCTSTR_IVR_SET_USER_CALL_PHONE_OPERATOR width and the 2-byte
	 * FIX_OCTSTR_GET_IVR_CHANGE_PHONE_TYPE width.
	 */
	public static final String IVR_SET_USER_CALL_PHONE_CHANGE = "0";
	public static final String IVR_SET_USER_CALL_PHONE_ADD = "1";
	/**
	 * Aliases the operator width, so the two stay 1 together.
	 */
	public static final int FIX_OCTSTR_IVR_REGISTER_TYPE_LENGTH = FIX_OCTSTR_IVR_SET_USER_CALL_PHONE_OPERATOR;
	public static final int FIX_OCTSTR_GET_IVR_CHANGE_PHONE_TYPE = 2; // 是否变更主叫 0
																	// :变更；1:增加

	public static final int FIX_OCTSTR_IVR_UNRECEIV_CALL_ALERT_CALLINTIME_LENGTH = 16; // 来电时间
	public static final int FIX_OCTSTR_IVR_UNRECEIV_CALL_ALERT_LENGTH = 77;

	/**
	 * 12 + 64 + 64 = 140, four short of FIX_OCTSTR_QUERY_CALLTIME_FIXLENGTH (144);
	 * FIX_OCTSTR_IVR_QUERY_CALLTIME_FIXLENGTH (148) is four more again.
	 */
	public static final int FIX_OCTSTR_QUEYR_CALLTIME_CPID = 12;
	public static final int FIX_OCTSTR_QUERY_CALLTIME_CALLED_PHONENO = 64;
	public static final int FIX_OCTSTR_QUERY_CALLTIME_PHONENO = 64;
	public static final int FIX_OCTSTR_QUERY_CALLTIME_FIXLENGTH = 144;

	public static final int FIX_OCTSTR_IVR_QUERY_CALLTIME_FIXLENGTH = 148;

	public static final int FIX_OCTSTR_IVR_ORALREPORT_REQ_LENGTH = 69;
	public static final int FIX_OCTSTR_IVR_ORALREPORT_RESP_LENGTH = 21;

	/**
	 * 组织机构信息 组织机构名称，组织机构简称，cpid
	 */
	public final static int ORG_FIX_LENGTH = FIX_OCTSTR_ORGNAME
			+ FIX_OCTSTR_ORGSHORTNAME + FIX_OCTSTR_CPID;

	/**
	 * ORG_FIX_LENGTH above works out to 270 + 96 + 10 = 376, where 96 is FIX_OCTSTR_ORGSHORTNAME's
	 * 32 + 32 + 32; it names the widths instead of repeating literals, so it follows them when
	 * they change, and since every term is declared earlier it remains a compile-time constant.
	 */
	public final static int GETORGSTATUS_REQ_FIX_LENGTH = 8;
	public final static int GETORGSTATUS_RESP_FIX_LENGTH = 2;
	/**
	 * FIX_OCTSTR_ORGSTATUS (2) equals GETORGSTATUS_RESP_FIX_LENGTH.
	 */
	public final static int FIX_OCTSTR_ORGSTATUS = 2;
	public final static int GETORGINFOS_REQ_FIX_LENGTH = 8;

	/**
	 * 短信常量
	 * */
	public final static int FIX_OCTSTR_PHONENO = 20;

	public final static int FIX_OCTSTR_SMSID = 32;
	public final static int FIX_OCTSTR_SENDUSER = 20;
	public final static int FIX_OCTSTR_RECEIVEMOBILENO = 20;

	public final static int FIX_OCTSTR_SENDTIME = 20;
	public final static int FIX_OCTSTR_MSGCONTENT = 160;

	public final static int SENDSMS_REQ_FIX_LENGTH = 76;
	public final static int SENDSMS_RESP_FIX_LENGTH = 2;
	public final static int PUSHUPSMS_RESP_FIX_LENGTH = 10;
	/**
	 * 20 + 20 + 8 = 48.
	 */
	public final static int PUSHUPSMS_REQ_FIX_LENGTH = 20 + 20 + 8;

	public final static int FIX_OCTSTR_SMSSTATUS = 1;

	/**
	 * 33 = FIX_OCTSTR_SMSSTATUS (1) + FIX_OCTSTR_SMSID (32); the response length, 1 + 32 + 1 = 34,
	 * adds one more byte.
	 */
	public final static int PUSHSMSSTATUS_REQ_FIX_LENGTH = 1 + 32;
	public final static int PUSHSMSSTATUS_RESP_FIX_LENGTH = 1 + 32 + 1;
	/**
	 * 9 + 9 = 18.
	 */
	public final static int GETSINGLESMSMAXLENGTH_RESP_FIX_LENGTH = 9 + 9;

	// 短信长度配置项
	public static final String CONFIG_SIGNING_MESSAGES_LENGTH = "signing_messages_length";
	/**
	 * These are configuration key names, not lengths; nothing in this class reads them through
	 * PropertiesUtil.
	 */
	public static final String CONFIG_SMSNOTIFICATION_LENGTH = "smsnotification_length";
	public static final String CONFIG_SMS_ENANDCH_LENGTH = "sms_enandch_length";
	public static final String CONFIG_SMS_ENGLISH_LENGTH = "sms_english_length";
	public static final String CONFIG_SMS_LONG_LENGTH = "sms_long_length";

	public static final String SYNC_CONTACT_TYPE_UPDATE_PASSWORD = "2";
	public static final String SYNC_CONTACT_TYPE_UPDATE_USERINFO = "3";

	/**
	 * The four instant-message codes "0" to "3" are distinct; OFFLINE_STATUS and ONLINE_STATUS
	 * reuse "0" and "1" with a different meaning.
	 */
	public static final String INSTANT_MESSAGE_UNLOGIN = "2";
	public static final String INSTANT_MESSAGE_DEAL = "1";
	public static final String INSTANT_MESSAGE_UNDEAL = "0";
	public static final String INSTANT_MESSAGE_NOALERT = "3";
	public static final String OFFLINE_STATUS = "0";
	public static final String ONLINE_STATUS = "1";

	public static final int INSTANT_MESSAGE_PHONE_FIX_LENGTH = 26;
	/**
	 * PUSHINSTANT_MESSAGE_REQ_FIX_LENGTH and PUSHINSTATN_MESSAGE_PHONE_REQ_FIX_LENGTH are both 34
	 * but separate constants.
	 */
	public static final int PUSHINSTANT_MESSAGE_REQ_FIX_LENGTH = 34;
	public static final int PUSHINSTANT_MESSAGE_RESP_FIX_LENGTH = 12;
	public static final int PUSHINSTATN_MESSAGE_PHONE_REQ_FIX_LENGTH = 34;

	/**
	 * 登录信息常量
	 * */
	// 默认座席登录信息
	public static final int LOGIN_TYPE_DEFAULT = 1;
	/**
	 * LOGIN_TYPE_DEFAULT and LOGIN_TYPE_CPID are both 1, so a switch using both as case labels
	 * does not compile, and a login type of 1 matches either.
	 */
	public static final int LOGIN_TYPE_CPID = 1;
	public static final int LOGIN_TYPE_MOBILENO = 2;
	public static final int LOGIN_TYPE_EMAIL = 3;
	/**
	 * 82 equals FIX_OCTSTR_ACCOUNT (50) plus FIX_OCTSTR_PASSWORD (32) declared near the end;
	 * FIX_OCTSTR_LOGIN_ACCOUNT plus FIX_OCTSTR_LOGIN_PASSWORD gives 80 instead.
	 */
	public static final int LOGIN_REQ_FIX_LENGTH = 82;
	public static final int LOGIN_RESP_FIX_LENGTH = 2;
	public static final int LOGOUT_RESP_FIX_LENGTH = 2;

	// 呼叫请求与应答定长
	public static final int CALLING_REQ_FIX_LENGTH = 86;
	public static final int CALLING_RESP_FIX_LENGTH = 82;

	/**
	 * 服务类型
	 */
	// 短信业务类serviceId
	public static final long SERVICEID_SMS = PropertiesUtil.getLongValue(
			CommonCode.PROPERTIES_KEY_SERVICEID_SMS, 13);
	/**
	 * Service and business ids are longs read once from properties, each call passing a key and a
	 * literal second argument. Some calls pass the key as a literal string, such as
	 * "serviceid.sms.internet", instead of a PROPERTIES_KEY_ constant, so a key rename has to
	 * cover both forms.
	 */
	public static final long SERVICEID_SMS_MO = PropertiesUtil.getLongValue(
			CommonCode.PROPERTIES_KEY_SERVICEID_SMS_MO, 12);
	public static final long SERVICEID_SMS_INTERNET = PropertiesUtil.getLongValue(
			"serviceid.sms.internet", 82);
	public static final long SERVICEID_SMS_TRANSFER = PropertiesUtil.getLongValue(
			CommonCode.PROPERTIES_KEY_SERVICEID_SMS_TRANSFER, 81);
	public static final long SERVICEID_SMS_UNRECEIVE = PropertiesUtil.getLongValue(
			CommonCode.PROPERTIES_KEY_SERVICEID_SMS_UNRECEIVE, 71);
	public static final long SERVICEID_SMS_ORAL_REPORT = PropertiesUtil.getLongValue(
			"serviceid.sms.oral.report", 91);
	public static final long BUSINESSID_SMS = PropertiesUtil.getLongValue(
			CommonCode.PROPERTIES_KEY_BUSINESSID_SMS, 3);

	// 国内电话业务类serviceId
	public static final long SERVICEID_NATIVE_CALL_IN = PropertiesUtil.getLongValue(
			CommonCode.PROPERTIES_KEY_SERVICEID_NATIVE_CALL_IN, 14);
	public static final long SERVICEID_NATIVE_CALL_CITY_OUT = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_NATIVE_CALL_CITY_OUT, 15);
	/**
	 * CITY_OUT and CITY_TRANSFER both pass 15, and REMOTE_OUT and REMOTE_TRANSFER both pass 1;
	 * unless the properties give them different values, a service id equal to one of a pair also
	 * equals the other.
	 */
	public static final long SERVICEID_NATIVE_CALL_CITY_TRANSFER = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_NATIVE_CALL_CITY_TRANSFER, 15);
	public static final long SERVICEID_NATIVE_CALL_REMOTE_OUT = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_NATIVE_CALL_REMOTE_OUT, 1);
	public static final long SERVICEID_NATIVE_CALL_REMOTE_TRANSFER = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_NATIVE_CALL_REMOTE_TRANSFER, 1);
	public static final long SERVICEID_NATIVE_CALL_CITY_MANY = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_NATIVE_CALL_CITY_MANY, 17);
	public static final long SERVICEID_NATIVE_CALL_REMOTE_MANY = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_NATIVE_CALL_REMOTE_MANY, 62);
	public static final long SERVICEID_NATIVE_SEND_CITY_ORAL = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_NATIVE_SEND_CITY_ORAL, 18);
	/**
	 * These two read literal keys; the text in 423 is the same as
	 * PROPERTIES_KEY_SERVICEID_NATIVE_SEND_REMOTE_ORAL, which is declared but not passed here, so
	 * both name one property entry.
	 */
	public static final long SERVICEID_NATIVE_CALL_CITY_CALLINTRANSFER = PropertiesUtil
			.getLongValue("serviceid.native.call.city.callintransfer", 261);
	public static final long SERVICEID_NATIVE_SEND_REMOTE_ORAL = PropertiesUtil
			.getLongValue("serviceid.native.send.remote.oral", 181);
	/**
	 * The entry read here is whatever PROPERTIES_KEY_SERVICEID_NATIVE_RECEIVE_ORAL holds,
	 * "serviceid.native.send.oral", so that is the text the properties file needs.
	 */
	public static final long SERVICEID_NATIVE_RECEIVE_ORAL = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_NATIVE_RECEIVE_ORAL, 19);
	public static final long SERVICEID_NATIVE_CALL_OUT_EXTENSION = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_NATIVE_CALL_OUT_EXTENSION, 20);
	public static final long SERVICEID_NATIVE_CALL_IN_EXTENSION = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_NATIVE_CALL_IN_EXTENSION, 21);
	public static final long SERVICEID_NATIVE_CALL_TRANSFER_EXTENSION = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_NATIVE_CALL_TRANSFER_EXTENSION,
					22);
	/**
	 * BUSINESSID_NATIVE_CALL and BUSINESSID_INTERNATIONAL_CALL both pass 4.
	 */
	public static final long BUSINESSID_NATIVE_CALL = PropertiesUtil.getLongValue(
			CommonCode.PROPERTIES_KEY_BUSINESSID_NATIVE_CALL, 4);
	public static final long SERVICEID_NATIVE_CALL_TRANSFER_VPMN = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_NATIVE_CALL_TRANSFER_VPMN, 26);
	/**
	 * Two type ids passing 1 and 2, read separately from the service ids above.
	 */
	public static final long CALL_CHINA_CITY_TYPE_ID = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_NATIVE_CITY, 1);
	public static final long CALL_CHINA_REMOTE_TYPE_ID = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_NATIVE_REMOTE, 2);
	/**
	 * IVR_CALL_PRODUCT_TYPE and CONF_CALL_CONFID are strings read with getStringValue; their
	 * literal keys match PROPERTIES_KEY_IVR_CALL_PRODUCT_TYPE and PROPERTIES_KEY_CONF_CALL_CONFID
	 * declared later, which these reads do not use.
	 */
	public static final String IVR_CALL_PRODUCT_TYPE = PropertiesUtil
			.getStringValue("ivr.call.product.type", "I1");
	public static final String CONF_CALL_CONFID = PropertiesUtil
			.getStringValue("conf.call.confid", "0");

	// 网赚IVR呼叫业务类serviceId
	public static final long SERVICEID_NATIVE_CUSTOM_CALL_IN = PropertiesUtil
			.getLongValue("serviceid.native.custom.call.in", 362);
	public static final long SERVICEID_NATIVE_CUSTOM_TRANSFER = PropertiesUtil
			.getLongValue("serviceid.native.custom.call.transfer", 363);

	// 国际电话业务类serviceId
	public static final long SERVICEID_INTERNATIONAL_CALL_IN = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_INTERNATIONAL_CALL_IN, 14);
	/**
	 * Apart from transfer (16), each international id passes the same number as a native id (14,
	 * 15, 17, 18, 19), so with those values unchanged an id alone does not tell a native call from
	 * an international one.
	 */
	public static final long SERVICEID_INTERNATIONAL_CALL_OUT = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_INTERNATIONAL_CALL_OUT, 15);
	public static final long SERVICEID_INTERNATIONAL_CALL_TRANSFER = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_INTERNATIONAL_CALL_TRANSFER, 16);
	public static final long SERVICEID_INTERNATIONAL_CALL_MANY = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_INTERNATIONAL_CALL_MANY, 17);
	public static final long SERVICEID_INTERNATIONAL_SEND_ORAL = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_INTERNATIONAL_SEND_ORAL, 18);
	public static final long SERVICEID_INTERNATIONAL_RECEIVE_ORAL = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_SERVICEID_INTERNATIONAL_RECEIVE_ORAL, 19);
	public static final long BUSINESSID_INTERNATIONAL_CALL = PropertiesUtil
			.getLongValue(CommonCode.PROPERTIES_KEY_BUSINESSID_INTERNATIONAL_CALL, 4);

	/**
	 * 批量更新常量
	 */
	public static final int UPDATE_PER_BATCH = PropertiesUtil.getIntValue(
			CommonCode.PROPERTIES_KEY_UPDATE_PER_BATCH, 500);

	/**
	 * Batch sizes are ints read once at class initialization from separate keys, so each can be
	 * tuned alone; in this group UPDATE_PER_BATCH passes 500 and every other one 100. Nothing here
	 * rejects a zero or negative value coming from the properties.
	 */
	public static final int GOLDWAYS_CALLLIST_PER_BATCH = PropertiesUtil
			.getIntValue(CommonCode.PROPERTIES_KEY_GOLDWAYS_CALLLIST_PER_BATCH, 100);

	public static final int CALLLIST_PER_BATCH = PropertiesUtil.getIntValue(
			CommonCode.PROPERTIES_KEY_CALLLIST_PER_BATCH, 100);

	public static final int SMS_DEAL_PRICE_BATCH = PropertiesUtil.getIntValue(
			"sms.deal.price.per.batch", 100);

	public static final int SMS_DIFFERENT_BATCH = PropertiesUtil.getIntValue(
			"sms.different.internet", 100);

	public static final int SMS_INTERNET_PUSH_CLIENT_BATCH = PropertiesUtil
			.getIntValue("sms.internet.push.client.batch", 100);

	public static final int SMS_DEAL_SEND_BATCH = PropertiesUtil.getIntValue(
			"sms.deal.send.client.batch", 100);

	/**
	 * SMS_UPDATE_FEE_BATCH and CALLLIST_UPDATE_FEE_PER_BATCH near the end read different keys,
	 * "sms.update.fee.per.batch" and "calllist.update.fee.batch".
	 */
	public static final int SMS_UPDATE_FEE_BATCH = PropertiesUtil.getIntValue(
			"sms.update.fee.per.batch", 100);

	public static final int MESSAGE_PER_BATCH = PropertiesUtil.getIntValue(
			CommonCode.PROPERTIES_KEY_MESSAGE_PER_BATCH, 100);
	public static final int MESSAGE_MO_PER_BATCH = PropertiesUtil.getIntValue(
			CommonCode.PROPERTIES_KEY_MESSAGE_MO_PER_BATCH, 100);
	public static final int CALLLIST_PACK_PER_BATCH = PropertiesUtil
			.getIntValue(CommonCode.PROPERTIES_KEY_CALLLIST_PACK_PER_BATCH, 100);

	/**
	 * 话单表数据未处理
	 */
	public static final String CALLLIST_HASDEAL_UNDEAL = "0";
	/**
	 * 话单表数据更新为已处理成功
	 */
	public static final String CALLLIST_HASDEAL_SUCCESS = "1";
	/**
	 * 话单表数据更新为已处理失败
	 */
	public static final String CALLLIST_HASDEAL_FAIL = "2";
	/**
	 * 国内电话主叫类型无权限
	 */
	public static final String CALLLIST_HASDEAL_NO_NATIVE_CALLOUT_PAYMODE = "3";
	/**
	 * 国际电话主叫类型无权限
	 */
	public static final String CALLLIST_HASDEAL_NO_INTERNATIONAL_CALLOUT_MAIN_PAYMODE = "4";
	/**
	 * 国际电话被叫类型无权限
	 */
	public static final String CALLLIST_HASDEAL_NO_INTERNATIONAL_CALLOUT_SECOND_PAYMODE = "5";
	/**
	 * 呼入电话类型无权限
	 */
	public static final String CALLLIST_HASDEAL_NO_CALLIN_PAYMODE = "6";
	/**
	 * IVR呼叫的用户类型无权限
	 */
	public static final String CALLLIST_HASDEAL_NO_IVR_CALL_USER_TYPE = "7";
	/**
	 * 不需要计费
	 */
	public static final String CALLLIST_HASDEAL_NO_NEED_CALCULATE = "8";
	/**
	 * 话单表数据无通话时长，不需要计费
	 */
	public static final String CALLLIST_HASDEAL_NO_CALL_TIME = "9";
	/**
	 * 计算话费成功
	 */
	public static final String CALLLIST_HASDEAL_CAL_PRICE_SUCCESS = "10";
	/**
	 * 计算话费失败
	 */
	public static final String CALLLIST_HASDEAL_CAL_PRICE_FAIL = "11";
	/**
	 * 冻结消费处理
	 */
	public static final String CALLLIST_HASDEAL_FROZE_CONSUME = "12";

	/**
	 * 话单打包状态
	 */
	public static final String CALLLIST_HASPACK_UNPACK = "0";
	/**
	 * Pack state reuses "0" and "1". The hasdeal codes above run "0" to "12" as strings, so
	 * sorting them as text puts "10" to "12" before "2"; they are compared by equals, not order.
	 * The ORIGINAL_CALLLIST_HASDEAL codes below reuse "1" to "6" with their own meanings.
	 */
	public static final String CALLLIST_HASPACK_SUCCESS = "1";

	/**
	 * PACKAGE_ID_ZERO is an int 0, unlike the string-valued status codes around it.
	 */
	public static final int PACKAGE_ID_ZERO = 0;

	/**
	 * 源表union查询话单表对应的hasdeal是否处理过
	 */
	public static final String ORIGINAL_CALLLIST_HASDEAL_SUCCESS = "1";
	/**
	 * 原表CDR表数据过滤后不合法
	 */
	public static final String ORIGINAL_CALLLIST_HASDEAL_DATA_INVALID = "2";

	/**
	 * 原表报表数据
	 */
	public static final String ORIGINAL_CALLLIST_HASDEAL_NO_CALL_TIME = "3";
	/**
	 * 原表报表数据已经处理过不被处理
	 */
	public static final String ORIGINAL_CALLLIST_HASDEAL_ALREADY_DEAL = "4";
	/**
	 * 无该用户所属企业
	 */
	public static final String ORIGINAL_CALLLIST_HASDEAL_NO_USER_ORG = "5";
	/**
	 * 不需要计费的数据
	 */
	public static final String ORIGINAL_CALLLIST_HASDEAL_NO_NEED_CALCULATE = "6";

	/**
	 * 每次账户文件更新数据大小
	 */
	public static final int CHARGE_LOG_UPDATE_BATCH = PropertiesUtil.getIntValue(
			CommonCode.PROPERTIES_KEY_CHARGE_LOG_UPDATE, 5);
	/**
	 * 国际电话的主叫合法的归属地
	 */
	public static final int INTER_PHONE_MAIN_VALID = PropertiesUtil.getIntValue(
			CommonCode.PROPERTIES_KEY_INTER_PHONE_MAIN_VALID, 1);
	/**
	 * The three configurable validity settings around this (main, second, outgoing second) each
	 * pass 1, equal to INTER_PHONE_VALID_YES.
	 */
	public static final int INTER_PHONE_VALID_YES = 1;
	public static final int INTER_PHONE_VALID_NO = 0;

	/**
	 * 国际电话的被叫合法的归属地
	 */
	public static final int INTER_PHONE_SECOND_VALID = PropertiesUtil
			.getIntValue(CommonCode.PROPERTIES_KEY_INTER_PHONE_SECOND_VALID, 1);
	/**
	 * 国际电话出去的被叫合法的归属地
	 */
	public static final int OUT_INTER_PHONE_SECOND_VALID = PropertiesUtil
			.getIntValue(CommonCode.PROPERTIES_KEY_OUT_INTER_PHONE_SECOND_VALID, 1);
	/**
	 * 登录的时候推消息
	 */
	public static final int LOGIN_PUSH_INSTANT_MESSAGE = PropertiesUtil
			.getIntValue(CommonCode.PROPERTIES_KEY_LOGIN_PUSH_INSTANCE_MESSAGE, 0);

	/**
	 * 允许同时登录多个同一个账号
	 */
	public static final int LOGIN_SAME_TIME = PropertiesUtil.getIntValue(
			CommonCode.PROPERTIES_KEY_LOGIN_SAME_TIME, 0);

	/**
	 * IVR未接来电提醒是否直接发送短信
	 */
	public static final int IVR_UNRECEIVE_SEND_SMS = PropertiesUtil.getIntValue(
			CommonCode.PROPERTIES_KEY_IVR_UNRECEIVE_SEND_SMS, 1);
	/**
	 * IVR口呼报修是否发送短信
	 */
	public static final int IVR_ORAL_REPORT_SEND_SMS = PropertiesUtil
			.getIntValue(CommonCode.PROPERTIES_KEY_IVR_ORAL_REPORT_SEND_SMS, 1);

	/**
	 * 上行短信是否计费
	 */
	public static final int SMS_UP_ISCHARGE = PropertiesUtil
			.getIntValue(CommonCode.PROPERTIES_KEY_SMS_UP_ISCHARGE, 0);
	/**
	 * SMS_UP_ISCHARGE above passes 0, equal to SMS_UP_ISCHARGE_NO.
	 */
	public static final int SMS_UP_ISCHARGE_YES = 1;
	public static final int SMS_UP_ISCHARGE_NO = 0;

	/**
	 * 话单实时查询中接收头的长度
	 */
	public static final int GOLDWAYS_MAX_HEAD_LENGTH = PropertiesUtil
			.getIntValue(CommonCode.PROPERTIES_KEY_GOLDWAYS_MAX_HEAD_LENGTH, 258);

	/********************** GOLDWAYS话单实时查询服务器 ******************/
	public final static String PROPERTIES_KEY_GOLDWAYS_SERVER_HOST = "goldways.server.host";
	/**
	 * The goldways.server.* keys share their suffixes (host, port, isSetIdle, readBufferSize,
	 * idleTime) with the server.* keys below, so the two servers are configured side by side.
	 */
	public final static String PROPERTIES_KEY_GOLDWAYS_SERVER_PORT = "goldways.server.port";
	public final static String PROPERTIES_KEY_GOLDWAYS_SERVER_IS_SET_IDLE = "goldways.server.isSetIdle";
	public final static String PROPERTIES_KEY_GOLDWAYS_SERVER_READ_BUFFER_SIZE = "goldways.server.readBufferSize";
	public final static String PROPERTIES_KEY_GOLDWAYS_SERVER_IDLE_TIME = "goldways.server.idleTime";
	public final static String PROPERTIES_KEY_GOLDWAYS_ID = "goldways.server.id";
	public final static String PROPERTIES_KEY_GOLDWAYS_PASSWORD = "goldways.server.password";
	public final static String PROPERTIES_KEY_GOLDWAYS_IPS = "goldways.ips";
	public final static String PROPERTIES_KEY_PROXY = "goldwaysAgent.num";
	/**
	 * VOICE_CLIENT_ACCOUNT and VOICE_CLIENT_PASSWORD read keys declared further down; as with
	 * ECC_SERVER_IP, the qualified names make the forward reference compile.
	 */
	public static final String VOICE_CLIENT_ACCOUNT = PropertiesUtil
			.getStringValue(CommonCode.PROPERTIES_KEY_VOICE_CLIENT_ACCOUNT, "");
	public static final String VOICE_CLIENT_PASSWORD = PropertiesUtil
			.getStringValue(CommonCode.PROPERTIES_KEY_VOICE_CLIENT_PASSWORD, "");

	/************* 服务器配置信息。包括IP，端口,是否允许多个IP接入,缓冲区大小,连接空闲时间 *********************/
	public final static String PROPERTIES_KEY_SERVER_HOST = "server.host";
	public final static String PROPERTIES_KEY_SERVER_PORT = "server.port";
	public final static String PROPERTIES_KEY_SERVER_IS_SET_IDLE = "server.isSetIdle";
	public final static String PROPERTIES_KEY_SERVER_READ_BUFFER_SIZE = "server.readBufferSize";
	public final static String PROPERTIES_KEY_SERVER_IDLE_TIME = "server.idleTime";

	/** ************************************客户端连接server 信息设置 *************************************************** */

	/********************** ECC客户端连接服务端的信息。包括IP，端口，UUID，密码****************** */
	public final static String PROPERTIES_KEY_CONTACTSERVER_HOST_IP = "contactServer.host.ip";// 客户端连接ECC的IP
	/**
	 * These keys are read into the CONTACT_SERVER_* values near the end of the class: host IP,
	 * client id and password as strings, the port, client type, timeout and both keep-alive
	 * settings as ints.
	 */
	public final static String PROPERTIES_KEY_CONTACTSERVER_HOST_PORT = "contactServer.host.port";// 客户端连接ECC的端口
	public final static String PROPERTIES_KEY_CONTACTSERVER_CLIENT_TYPE = "contactServer.client.type";
	public final static String PROPERTIES_KEY_CONTACTSERVER_CLIENT_ID = "contactServer.client.id";
	public final static String PROPERTIES_KEY_CONTACTSERVER_CLIENT_PASSWORD = "contactServer.client.password";
	public final static String PROPERTIES_KEY_CONTACTSERVER_CLIENT_TIMEOUT = "contactServer.client.timeout";
	public final static String PROPERTIES_KEY_CONTACTSERVER_CLIENT_KEEPALIVEPERIOD = "contactServer.client.keepAlivePeriod";
	public final static String PROPERTIES_KEY_CONTACTSERVER_CLIENT_KEEPALIVERESENTTIME = "contactServer.client.keepAliveResentTime";

	public final static String PROPERTIES_KEY_SINGLE_SERVER_PORT = "single.server.prot";

	public final static String PROPERTIES_KEY_VOICE_SERVER_PORT = "voice.server.port";

	public final static String PROPERTIES_KEY_VOICE_CLIENT_ACCOUNT = "voice.client.account";
	// web400签入密码
	public final static String PROPERTIES_KEY_VOICE_CLIENT_PASSWORD = "voice.client.password";
	public final static String PROPERTIES_KEY_VOICE_LOG_DIR = "voice.log.dir";
	public final static String PROPERTIES_KEY_ECC_SERVER_IP = "ecc.server.ip";
	public final static String PROPERTIES_KEY_ECC_SERVER_PORT = "ecc.server.port";

	public static final String PROPERTIES_KEY_BUSINESSID_NATIVE_CALL = "businessid.native.call";

	public static final String PROPERTIES_KEY_BUSINESSID_INTERNATIONAL_CALL = "businessid.international.call";

	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_CALL_IN = "serviceid.native.call.in";
	/**
	 * 国内城市呼叫
	 */
	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_CALL_CITY_OUT = "serviceid.native.call.city.out";
	/**
	 * 国内城市转接
	 */
	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_CALL_CITY_TRANSFER = "serviceid.native.call.city.transfer";
	/**
	 * 国内长途呼叫
	 */
	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_CALL_REMOTE_OUT = "serviceid.native.call.remote.out";
	/**
	 * 国内长途转接
	 */
	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_CALL_REMOTE_TRANSFER = "serviceid.native.call.remote.transfer";
	/**
	 * 国内城市多方
	 */
	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_CALL_CITY_MANY = "serviceid.native.call.city.many";
	/**
	 * 国内长途多方
	 */
	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_CALL_REMOTE_MANY = "serviceid.native.call.remote.many";
	/**
	 * 国内城市发送口呼
	 */
	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_SEND_CITY_ORAL = "serviceid.native.send.city.oral";
	/**
	 * 国内长途发送口呼
	 */
	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_SEND_REMOTE_ORAL = "serviceid.native.send.remote.oral";
	/**
	 * 国内接收口呼
	 */
	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_RECEIVE_ORAL = "serviceid.native.send.oral";

	/**
	 * 外线呼出
	 */
	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_CALL_OUT_EXTENSION = "serviceid.native.call.out.extension";
	/**
	 * 外线呼入
	 */
	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_CALL_IN_EXTENSION = "serviceid.native.call.in.extension";
	/**
	 * 外线转接
	 */
	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_CALL_TRANSFER_EXTENSION = "serviceid.native.call.transfer.extension";
	/**
	 * vpmn转接
	 */
	public static final String PROPERTIES_KEY_SERVICEID_NATIVE_CALL_TRANSFER_VPMN = "serviceid.native.call.transfer.vpmn";

	public static final String PROPERTIES_KEY_NATIVE_CITY = "call.china.city.type.id";
	/**
	 * 国内城市到远程
	 */
	public static final String PROPERTIES_KEY_NATIVE_REMOTE = "call.china.remote.type.id";

	public static final String PROPERTIES_KEY_SERVICEID_INTERNATIONAL_CALL_IN = "serviceid.international.call.in";
	/**
	 * 国际呼叫
	 */
	public static final String PROPERTIES_KEY_SERVICEID_INTERNATIONAL_CALL_OUT = "serviceid.international.call.out";
	/**
	 * 国际转接
	 */
	public static final String PROPERTIES_KEY_SERVICEID_INTERNATIONAL_CALL_TRANSFER = "serviceid.international.call.transfer";
	/**
	 * 国际多方
	 */
	public static final String PROPERTIES_KEY_SERVICEID_INTERNATIONAL_CALL_MANY = "serviceid.international.call.many";
	/**
	 * 国际发送口呼
	 */
	public static final String PROPERTIES_KEY_SERVICEID_INTERNATIONAL_SEND_ORAL = "serviceid.international.send.oral";
	/**
	 * 国际接收口呼
	 */
	public static final String PROPERTIES_KEY_SERVICEID_INTERNATIONAL_RECEIVE_ORAL = "serviceid.international.receive.oral";

	public static final String PROPERTIES_KEY_BUSINESSID_SMS = "businessid.sms";

	public static final String PROPERTIES_KEY_SERVICEID_SMS = "serviceid.sms";

	public static final String PROPERTIES_KEY_SERVICEID_SMS_MO = "serviceid.sms.mo";

	public static final String PROPERTIES_KEY_SERVICEID_SMS_TRANSFER = "serviceid.sms.transfer";

	public static final String PROPERTIES_KEY_SERVICEID_SMS_UNRECEIVE = "serviceid.sms.unreceive";

	public static final String PROPERTIES_KEY_UPDATE_PER_BATCH = "update.per.batch";

	public static final String PROPERTIES_KEY_GOLDWAYS_CALLLIST_PER_BATCH = "goldways.calllist.per.batch";

	public static final String PROPERTIES_KEY_LOGIN_SAME_TIME = "login.same.time";

	public static final String PROPERTIES_KEY_IVR_UNRECEIVE_SEND_SMS = "ivr.unreceive.send.sms";

	public static final String PROPERTIES_KEY_IVR_ORAL_REPORT_SEND_SMS = "ivr.oral.report.send.sms";

	public static final String PROPERTIES_KEY_IVR_CALL_PRODUCT_TYPE = "ivr.call.product.type";

	public static final String PROPERTIES_KEY_LOGIN_PUSH_INSTANCE_MESSAGE = "login.push.instance_message";

	public static final String PROPERTIES_KEY_INTER_PHONE_SECOND_VALID = "inter.phone.second.valid";

	public static final String PROPERTIES_KEY_OUT_INTER_PHONE_SECOND_VALID = "out.inter.phone.second.valid";

	public static final String PROPERTIES_KEY_INTER_PHONE_MAIN_VALID = "inter.phone.main.valid";

	public static final String PROPERTIES_KEY_CONF_CALL_CONFID = "conf.call.confid";

	public static final String PROPERTIES_KEY_CALLLIST_PER_BATCH = "calllist.per.batch";

	public static final String PROPERTIES_KEY_MESSAGE_PER_BATCH = "message.per.batch";

	public static final String PROPERTIES_KEY_MESSAGE_MO_PER_BATCH = "message.mo.per.batch";

	public static final String PROPERTIES_KEY_CALLLIST_PACK_PER_BATCH = "calllist.pack.per.batch";

	public static final String PROPERTIES_KEY_CALLLIST_UPDATE_FEE_BATCH = "calllist.update.fee.batch";

	public static final String PROPERTIES_KEY_CHARGE_LOG_UPDATE = "charge.log.update.batch";

	public static final String PROPERTIES_KEY_SMS_UP_ISCHARGE = "sms.up.ischarge";

	public static final String PROPERTIES_KEY_GOLDWAYS_MAX_HEAD_LENGTH = "goldways.maxHeadLength";

	/**
	 * Its key is declared above it, so no CommonCode. prefix is needed; the read still runs in the
	 * same static initialization as all the others.
	 */
	public static final int CALLLIST_UPDATE_FEE_PER_BATCH = PropertiesUtil
			.getIntValue(PROPERTIES_KEY_CALLLIST_UPDATE_FEE_BATCH, 100);

	// 客户端连接ECC服务端的配置
	public static final String CONTACT_SERVER_HOST_IP = PropertiesUtil
			.getStringValue(PROPERTIES_KEY_CONTACTSERVER_HOST_IP, "");
	/**
	 * These reads follow every key they use in the text; each int setting passes 0 as its second
	 * argument.
	 */
	public static final int CONTACT_SERVER_HOST_PORT = PropertiesUtil
			.getIntValue(PROPERTIES_KEY_CONTACTSERVER_HOST_PORT, 0);
	public static final int CONTACT_SERVER_CLIENT_TYPE = PropertiesUtil
			.getIntValue(PROPERTIES_KEY_CONTACTSERVER_CLIENT_TYPE, 0);
	public static final String CONTACT_SERVER_CLIENT_ID = PropertiesUtil
			.getStringValue(PROPERTIES_KEY_CONTACTSERVER_CLIENT_ID, "");
	public static final String CONTACT_SERVER_CLIENT_PASSWORD = PropertiesUtil
			.getStringValue(PROPERTIES_KEY_CONTACTSERVER_CLIENT_PASSWORD, "");
	public static final int CONTACT_SERVER_CLIENT_TIMEOUT = PropertiesUtil
			.getIntValue(PROPERTIES_KEY_CONTACTSERVER_CLIENT_TIMEOUT, 0);
	public static final int CONTACT_SERVER_CLIENT_KEEPALIVEPERIOD = PropertiesUtil
			.getIntValue(PROPERTIES_KEY_CONTACTSERVER_CLIENT_KEEPALIVEPERIOD, 0);
	public static final int CONTACT_SERVER_CLIENT_KEEPALIVERESENTTIME = PropertiesUtil
			.getIntValue(PROPERTIES_KEY_CONTACTSERVER_CLIENT_KEEPALIVERESENTTIME, 0);

	// 通话方式．0:双方发起通话．1.被叫方发起通话　2.主叫方发起通话
	public static final int CALL_BOTH_SIDE = 0;
	/**
	 * Call_SECOND_SIDE keeps its mixed-case name; the three call modes 0, 1 and 2 are distinct int
	 * constants usable as switch labels.
	 */
	public static final int Call_SECOND_SIDE = 1;
	public static final int CALL_MAIN_SIDE = 2;

	/**
	 * SMS_PORT_TOTALLENGTH (11) = SMS_PORT_LENGTH (9) + SMS_PORT_ORG_SEQ_LENGTH (2);
	 * SMS_PORT_USER_DETAIL_LENGTH is also 9.
	 */
	public static final int SMS_PORT_TOTALLENGTH = 11;

	public static final int SMS_PORT_LENGTH = 9;

	public static final int DETAIL_FIX_LENGTH = 8;

	public static final int SMS_PORT_ORG_SEQ_LENGTH = 2;

	public static final int SMS_PORT_USER_DETAIL_LENGTH = 9;

	/**
	 * Several account/password width pairs exist: this one is 50/32, FIX_OCTSTR_LOGIN_* and
	 * FIX_OCTSTR_ECC_* are 50/30, FIX_OCTSTR_CLIENT_* is 6/32, so the pair has to match the
	 * message being coded.
	 */
	public static final int FIX_OCTSTR_ACCOUNT = 50;
	public static final int FIX_OCTSTR_PASSWORD = 32;
	public static final int FIX_OCTSTR_NAME = 90;

	public final static int FIX_OCTSTR_LOGIN_ACCOUNT = 50;
	public final static int FIX_OCTSTR_LOGIN_PASSWORD = 30;

	// 临时回复信息目的手机号
	public static final int FIX_SMS_TEMP_TOMOBILE_LENGTH = 11;

	// 用户信息注册
	public static final int DEFAULT_ACALLROUTING = 65535;
	/**
	 * 65535 is 0xFFFF, the largest unsigned 16-bit value with all sixteen bits set; it stays
	 * positive as an int, but cast to a Java short it reads back as -1.
	 */
	public static final int DEFAULT_BCALLROUTING = 65535;

	/*********************************************** IVR接口服务号码 ********************************************/
	// 用户登录验证码
	public static final int FIX_OCTSTR_IVR_SMS_CHECK_LENGTH = 51;
	public static final int FIX_OCTSTR_IVR_SMS_CHECK_VALIDATECODE_LENGTH = 10;

	// 呼叫记录查询cpid坐席号
	public static final int FIX_OCTSTR_GET_IVR_CALL_TIME_ACCOUNTID = 20;

	/**
	 * 20, the same width as FIX_OCTSTR_PHONENO and FIX_OCTSTR_GET_IVR_CALL_TIME_ACCOUNTID.
	 */
	public static final int FIX_OCTSTR_IVR_GET_SEAT_PHONENO = 20;

	/**
	 * Calling and called numbers get 32 each, wider than FIX_OCTSTR_PHONENO (20) and
	 * FIX_OCTSTR_MOBILENO (11).
	 */
	public static final int FIX_OCTSTR_CALL_PHONENO = 32;
	public static final int FIX_OCTSTR_CALLED_PHONENO = 32;
}
