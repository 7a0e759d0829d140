/*
 * Holds the integer tag codes for TLV (type-length-value) fields, most of them paired with a
 * *_MAX_LENGTH constant that gives the largest length allowed for that field's value. The class
 * has only static final int fields and no methods, so other code reads these numbers to tag, check
 * or parse fields. The tags are written in hex and are not declared in numeric order. The codes
 * from 0x1001 to 0x1011, named *_ENTRY, are collection entries; they are larger than one byte can
 * hold, so any tag field carrying them needs at least two bytes.
 */
package com.e9.common.constant;

/**
 * @desc TLV类型编码
 */
public class TlvTypeCode {

	// cp编号
	public static final int ID = 0x01;
	/**
	 * These are compile-time constants built from literals, so Java copies their values into each
	 * class that uses them. If you change a number here, recompile every user, or the old value
	 * stays in those classes.
	 */
	public static final int ID_MAX_LENGTH = 8;
	// cp账号id
	public static final int USERID = 0x02;
	public static final int USERID_MAX_LENGTH = 8;
	// 名称
	public static final int NAME = 0x03;
	public static final int NAME_MAX_LENGTH = 90;
	// 性别
	public static final int SEX = 0x04;
	public static final int SEX_MAX_LENGTH = 2;
	// 生日类型
	public static final int BIRTHDAY_TYPE = 0x05;
	public static final int BIRTHDAY_TYPE_MAX_LENGTH = 1;
	// 职业
	public static final int PROFESSION = 0x06;
	public static final int PROFESSION_MAX_LENGTH = 60;
	// 公司
	public static final int COMPANY = 0x07;
	public static final int COMPANY_MAX_LENGTH = 90;
	// 简称
	public static final int ABBREVIATION = 0x08;
	public static final int ABBREVIATION_MAX_LENGTH = 60;
	// 公司地址
	public static final int COMPANY_ADDRESS = 0x09;
	public static final int COMPANY_ADDRESS_MAX_LENGTH = 300;
	// 邮编
	public static final int COMPANY_POSTCODE = 0x10;
	/**
	 * Tags are hex, so 0x10 is decimal 16, not 10. The codes go from 0x09 straight to 0x10, so
	 * decimal 10 to 15 (0x0A to 0x0F) are never assigned.
	 */
	public static final int COMPANY_POSTCODE_MAX_LENGTH = 30;
	// 所属部门
	public static final int DEPARTMENT_NAME = 0x11;
	public static final int DEPARTMENT_NAME_MAX_LENGTH = 60;
	// 所属行业
	public static final int TRADE = 0x12;
	public static final int TRADE_MAX_LENGTH = 5;

	/**
	 * This field's own comment names the birthday type at 0x05, which is a different tag. Its
	 * limit of 19 matches INSTANT_MESSAGE_CREATE_TIME_MAX_LENGTH below.
	 */
	public static final int BIRTHDAY = 0x13;
	public static final int BIRTHDAY_MAX_LENGTH = 19;

	public static final int AGE = 0x14;
	public static final int AGE_MAX_LENGTH = 4;

	public static final int HOUSE_ADDRESS = 0x15;
	public static final int HOUSE_ADDRESS_MAX_LENGTH = 300;

	public static final int HOUSE_POSTCODE = 0x16;
	public static final int HOUSE_POSTCODE_MAX_LENGTH = 30;

	public static final int ORG_STATUS = 0x17;
	public static final int ORG_STATUS_MAX_LENGTH = 2;

	public static final int POSITION = 0x18;
	public static final int POSITION_MAX_LENGTH = 60;

	public static final int COUNTRY_TYPE = 0x19;
	public static final int COUNTRY_TYPE_MAX_LENGTH = 3;

	// 区号
	public static final int AREA_CODE = 0x20;
	/**
	 * 0x20 is decimal 32. Treat every tag in this class as hex when you compare it with a decoded
	 * number.
	 */
	public static final int AREA_CODE_MAX_LENGTH = 10;

	// 分机号
	public static final int PHONE_EXT = 0x21;
	public static final int PHONE_EXT_MAX_LENGTH = 300;

	// 号码类型
	public static final int PHONE_TYPE = 0x22;
	public static final int PHONE_TYPE_MAX_LENGTH = 2;
	// 显示号码
	public static final int SHOW_NO = 0x23;
	public static final int SHOW_NO_MAX_LENGTH = 18;
	// ACall路由
	public static final int ACALL_ROUTING = 0x24;
	public static final int ACALL_ROUTING_MAX_LENGTH = 4;

	// BCall路由
	public static final int BCALL_ROUTING = 0x25;
	public static final int BCALL_ROUTING_MAX_LENGTH = 4;
	// 二次签权绑定
	public static final int BINDING = 0x26;
	public static final int BINDING_MAX_LENGTH = 1;
	// 签权验证
	public static final int VALIDATION = 0x27;
	public static final int VALIDATION_MAX_LENGTH = 2;
	// 定时呼叫时间
	public static final int FIXED_TIME = 0x28;
	public static final int FIXED_TIME_MAX_LENGTH = 20;
	// 举报
	public static final int REPORT = 0x29;
	public static final int REPORT_MAX_LENGTH = 100;
	// 组织自身状态
	public static final int ORG_SELF_STATUS = 0x30;
	public static final int ORG_SELF_STATUS_MAX_LENGTH = 2;
	// 管理员（企业+部门）登录账号
	public static final int GOLDWAYS_LOGINACCOUNT = 0x31;
	public static final int GOLDWAYS_LOGINACCOUNT_MAX_LENGTH = 50;
	// 管理员（企业+部门）登录密码
	public static final int GOLDWAYS_LOGINPASSWORD = 0x32;
	public static final int GOLDWAYS_LOGINPASSWORD_MAX_LENGTH = 30;
	// cp ID
	public static final int CPID = 0x33;
	public static final int CPID_MAX_LENGTH = 10;
	// 短信内容
	public static final int MSG_CONTENT = 0x35;
	/**
	 * MSG_CONTENT (0x35) is declared before SEND_TIME (0x34). When you look for a free code, check
	 * the values, not the position in the file.
	 */
	public static final int MSG_CONTENT_MAX_LENGTH = 1809;

	// 群发时间
	public static final int SEND_TIME = 0x34;
	/**
	 * Send time and FIXED_TIME share the limit of 20, while the 19 used for BIRTHDAY and create
	 * time is one shorter.
	 */
	public static final int SEND_TIME_MAX_LENGTH = 20;

	// 上行短信内容
	public static final int MOMSG_CONTENT = 0x36;
	public static final int MOMSG_CONTENT_MAX_LENGTH = 1800;

	// 省名称
	public static final int PROVINCE_NAME = 0x37;
	public static final int PROVINCE_NAME_MAX_LENGTH = 30;

	// 城市名称
	public static final int CITY_NAME = 0x38;
	public static final int CITY_NAME_MAX_LENGTH = 30;

	// BOSS质检分文件状态
	public static final int BOSS_TYPE = 0x39;
	public static final int BOSS_TYPE_MAX_LENGTH = 1;
	
	//注册号码
	public static final int REG_PHONENO = 0x48;
	/**
	 * The codes 0x48 down to 0x41 are declared in falling order, and 0x43 (PASSWORD) and 0x42
	 * (ACCOUNT) sit further down. Together they fill 0x41 to 0x48 with no gaps.
	 */
	public static final int REG_PHONENO_MAX_LENGTH = 64;
	
	//显示号码信息
	public static final int SHOW_PHONENO = 0x47;
	public static final int SHOW_PHONENO_MAX_LENGTH = 64;
	
	//被叫号码
	public static final int CALLED_PHONENO = 0x46;
	public static final int CALLED_PHONENO_MAX_LENGTH = 64;
	
	//客户端类型
	public static final int CLIENTTYPE = 0x44;
	public static final int CLIENTTYPE_MAX_LENGTH = 1;
	
	//主叫号码
	public static final int CALL_PHONENO = 0x45;
	public static final int CALL_PHONENO_MAX_LENGTH = 64;
	
	// 密码
	public static final int PASSWORD = 0x43;
	public static final int PASSWORD_MAX_LENGTH = 32;
	//账号
	public static final int ACCOUNT = 0x42;
	public static final int ACCOUNT_MAX_LENGTH = 50;
	
	//敏感词
	public static final int ILLEGALSTR = 0x41;
	/**
	 * The limit of 1500 is one of the largest for a single-value tag. Only the message and content
	 * limits go higher.
	 */
	public static final int ILLEGALSTR_MAX_LENGTH = 1500;

	// 是否有角色
	public static final int HAS_ROLE = 0x49;
	public static final int HAS_ROLE_MAX_LENGTH = 1;
	
	// 是否硬席号码
	public static final int IS_HARD_SEAT_PHONE = 0x50;
	public static final int IS_HARD_SEAT_PHONE_MAX_LENGTH = 1;

	// 是否接听号码
	public static final int IS_ANSWER_PHONE = 0x51;
	public static final int IS_ANSWER_PHONE_MAX_LENGTH = 1;

	// 接听标志
	public static final int ANSWER_PHONE_FLAG = 0x52;
	public static final int ANSWER_PHONE_FLAG_MAX_LENGTH = 1;

	// 独占标志
	public static final int EXCLUSIVE_PHONE_FLAG = 0x53;
	public static final int EXCLUSIVE_PHONE_FLAG_MAX_LENGTH = 1;

	// 家乡
	public static final int HOMETOWN = 0x55;
	/**
	 * HOMETOWN (0x55) comes before LOCATION (0x54). Both have the same limit of 8.
	 */
	public static final int HOMETOWN_MAX_LENGTH = 8;

	// 所在地
	public static final int LOCATION = 0x54;
	public static final int LOCATION_MAX_LENGTH = 8;

	// 网址
	public static final int WEBSITE = 0x56;
	public static final int WEBSITE_MAX_LENGTH = 100;

	// 融联号地址集合
	public static final int GOLDWAYS_ACCOUNT_ENTRY = 0x1009;

	//账户余额
	public static final int BALANCE = 0x79; 
	//短信正文	
	public static final int CONTENT = 0x75; 
		
	// 是否推送短信
	public static final int IS_RECEIVE_SMS = 0x73;
	/**
	 * IS_RECEIVE_SMS (0x73) and ISRECEIVESMS (0x84) are separate codes with similar names. Pick
	 * the constant by its value, not its spelling.
	 */
	public static final int IS_RECEIVE_SMS_MAX_LENGTH = 1;
	
	//群发接收手机号
	public static final int GROUP_RECEIVE_MOBILE = 0x74;
	public static final int GROUP_RECEIVE_MOBILE_MAX_LENGTH = 2000;
	
	// 组织机构
	public static final int ORG_ID = 0x76;
	// 手机号码ID
	public static final int PHONEID = 0x77;
	// 显示工号ID
	public static final int SHOWID = 0x78;
	// 附加信息
	public static final int ADDITIONAL = 0x80;
	// 详细信息集合
	public static final int DETAIL_ENTRY = 0x1001;
	/**
	 * 0x1001 is decimal 4097. Codes from 0x1001 up are the *_ENTRY collections, and their limits
	 * (1287 here) are larger than those of the single fields.
	 */
	public static final int DETAIL_ENTRY_MAX_LENGTH = 1287;
	// 电话集合
	public static final int PHONE_ENTRY = 0x1002;
	public static final int PHONE_ENTRY_MAX_LENGTH = 468;
	// 邮箱地址集合
	public static final int EMAIL_ENTRY = 0x1003;
	/**
	 * This limit belongs to EMAIL_ENTRY above. Use the name exactly as spelled here.
	 */
	public static final int EAMIL_ENTRY_MAX_LENGTH = 90;
	// 即时通地址集合
	public static final int IM_ENTRY = 0x1004;
	public static final int IM_ENTRY_MAX_LENGTH = 88;
	// 独占号码
	public static final int EXCLUSIVE_PHONENO_ENTRY = 0x1006;
	public static final int EXCLUSIVE_PHONENO_ENTRY_MAX_LENGTH = 91;
	// 组织机构集合
	public static final int ORG_ENTRY = 0x1005;
	// ECC IP集合
	public static final int ECC_IP_ENTRY = 0x1010;
	/**
	 * By its name this limit goes with ORG_ENTRY (0x1005), two lines up. ECC_IP_ENTRY, declared
	 * between them, has no limit constant in this class.
	 */
	public static final int ORG_ENTRY_MAX_LENGTH = 1395;
	// 归属地
	public static final int MOBILE_SEGMENT_ENTRY = 0x1007;
	public static final int MOBILE_SEGMENT_ENTRY_MAX_LENGTH = 123;
	// 手机类型
	public static final int MOBILE_TYPE = 0x40;
	public static final int MOBILE_TYPE_MAX_LENGTH = 30;

	// 即时消息集合
	public static final int INSTANT_MESSAGE_PHONE_ENTRY = 0x1008;
	/**
	 * This limit goes with INSTANT_MESSAGE_PHONE_ENTRY even though the prefix is spelled
	 * differently. At 4371 it is the largest limit in the class.
	 */
	public static final int INSTANT_MESSAG_PHONE_ENTRY_MAX_LENGTH = 4371;
	// 即时消息标题
	public static final int INSTANT_MESSAGE_MSG_TITLE = 0x58;
	public static final int INSTANT_MESSAGE_MSG_TITLE_MAX_LENGTH = 300;
	// 即时消息正文
	public static final int INSTANT_MESSAGE_MSG_CONTENT = 0x59;
	public static final int INSTANT_MESSAGE_MSG_CONTENT_MAX_LENGTH = 4000;
	// 即时消息URL
	public static final int INSTANT_MESSAGE_VIEW_URL = 0x57;
	public static final int INSTANT_MESSAGE_VIEW_URL_MAX_LENGTH = 400;
	// 即时消息创建时间
	public static final int INSTANT_MESSAGE_CREATE_TIME = 0x60;
	public static final int INSTANT_MESSAGE_CREATE_TIME_MAX_LENGTH = 19;
	// 即时消息发送人电话听取标记
	public static final int INSTANT_MESSAGE_PHONE_LISTEN_PHONE_FLAG = 0x61;
	public static final int INSTANT_MESSAGE_PHONE_LISTEN_PHONE_FLAG_MAX_LENGTH = 1;
	// 即时消息发送人电话显示标记
	public static final int INSTANT_MESSAGE_PHONE_DISPLAY_PHONE_FLAG = 0x62;
	/**
	 * This name ends in _MAX, not _MAX_LENGTH, so a search for the _MAX_LENGTH suffix will not
	 * find it. USER_ORGAN_PHONE_ENTRY_MAX is the same.
	 */
	public static final int INSTANT_MESSAGE_PHONE_DISPLAY_PHONE_FLAG_MAX = 1;
	// 即时消息电话号码
	public static final int INSTANT_MESSAGE_PHONE_NO = 0x63;
	public static final int INSTANT_MESSAGE_PHONE_NO_MAX_LENGTH = 30;
	// 即时消息坐席号码
	public static final int INSTANT_MESSAGE_SEAT_PHONE = 0x64;
	public static final int INSTANT_MESSAGE_SEAT_PHONE_MAX_LENGTH = 60;
	// 即时消息用户新部门名称
	public static final int INSTANT_MESSAGE_NEW_DEPT_NAME = 0x65;
	public static final int INSTANT_MESSAGE_NEW_DEPT_NAME_MAX_LENGTH = 200;
	// 即时消息用户新部门ID
	public static final int INSTANT_MESSAGE_NEW_DEPT_ID = 0x66;
	public static final int INSTANT_MESSAGE_NEW_DEPT_ID_MAX_LENGTH = 8;
	// 即时消息用户职位
	public static final int INSTANT_MESSAGE_POSITION = 0x67;
	public static final int INSTANT_MESSAGE_POSITION_MAX_LENGTH = 200;
	// 即时消息用户名称
	public static final int INSTANT_MESSAGE_USER_NAME = 0x68;
	public static final int INSTANT_MESSAGE_USER_NAME_MAX_LENGTH = 100;
	// 即时消息用户号码ID
	public static final int USERPHONE_ID = 0x69;
	public static final int USERPHONE_ID_MAX_LENGTH = 8;
	// 组织地址
	public static final int ORG_ADDRESS = 0x70;
	public static final int ORG_ADDRESS_MAX_LENGTH = 900;
	// 转移类型
	public static final int TRANSFER_TYPE = 0x72;
	public static final int TRANSFER_TYPE_MAX_LENGTH = 1;
	// cp用户组织结构名
	public static final int ORGNAME = 0x81;	
	// 短号
	public static final int SHORTNUMBER = 0x85;
	// 独占号码类型
	public static final int EXCLUSIVEPHONETYPE = 0x85;
	//已开通同步短信接收功能
	public static final int ISRECEIVESMS = 0x84;	
	// 号码
	public static final int PHONENO = 0x82;	
	// 是否显示号码给对方
	public static final int SHOWNO = 0x83;	
	// 电话号码
	public static final int PHONE_NO = 0x99;
	/**
	 * PHONE_NO (0x99) and PHONENO (0x82) are distinct codes. Only PHONE_NO has a length limit
	 * here.
	 */
	public static final int PHONE_NO_MAX_LENGTH = 300;
	// 即时消息裁剪名称
	public static final int INSTANT_MESSAGE_SHORT_NAME = 0x71;
	public static final int INSTANT_MESSAGE_SHORT_NAME_MAX_LENGTH = 96;
	// 用户组织号码集合
	public static final int USER_ORGAN_PHONE_ENTRY = 0x1011;
	/**
	 * 0x1011 is decimal 4113, the highest tag in the class. Its limit uses the short _MAX suffix.
	 */
	public static final int USER_ORGAN_PHONE_ENTRY_MAX = 620;

	// long 类型字节长度
	public static final int LONG_LENGTH = 8;
}
