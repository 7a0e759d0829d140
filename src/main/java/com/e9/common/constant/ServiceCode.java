/*
 * Defines the numeric codes that label request and response messages, plus a few single-byte
 * values, all as compile-time constants with no logic. Request codes are written in decimal and
 * responses in hex, but they pair by their low hex digits: LOGIN_REQ 268435457 is 0x10000001, and
 * LOGIN_RESP is 0x80000001. Requests in 0x1000xxxx answer with 0x8000xxxx, and those in 0x3000xxxx
 * answer with 0x6000xxxx. The 0x2000000x codes have no request partner here.
 */
package com.e9.common.constant;

/**
 * Every field is static final and set from a literal, so javac copies each value into the classes
 * that use it; changing a number means recompiling those classes too, or they keep the old value.
 */
public class ServiceCode {	
	/**
	 * -1 is 0xFFFFFFFF as an int, which matches no other code in this class.
	 */
	public final static int UNUSED = -1;
	// 设备
	public final static int CLIENT_LOGIN_REQ = 805306369;
	public final static int CLIENT_LOGOUT_REQ = 805306371;
	/**
	 * Unlike its neighbours, 268435478 is 0x10000016 and pairs with CLIENT_READIED_RESP
	 * 0x80000016, even though it sits in the device group.
	 */
	public final static int CLIENT_READIED_REQ = 268435478;
	public final static int CLIENT_UPDATE_REQ = 268435537;
	// 用户
	public final static int LOGIN_REQ = 268435457;
	public final static int KEEP_ALIVE_REQ = 268435458;
	public final static int LOGOUT_REQ = 268435459;
	public final static int GET_ORG_INFOS_REQ = 268435460;
	public final static int GET_ORG_STATUS_REQ = 268435461;
	public final static int GET_EXCLUSIVE_PHONENOES_REQ = 268435462;
	public final static int GET_ACCOUNT_BALANCE_REQ = 268435463;
	public final static int SEND_SMS_REQ = 268435464;
	public final static int PUSH_SMSSTATUS_REQ = 268435465;
	public final static int PUSH_UPSMS_REQ = 268435472;
	public final static int GET_USER_INFO_REQ = 268435475;
	public final static int UPDATE_USER_INFO_REQ = 268435476;
	public final static int GET_ALL_USERPHONES_REQ = 268435473;
	public final static int CHANGE_BINDING_USERPHONE_REQ = 268435474;
	public final static int ADD_BINDING_USERPHONE_REQ = 268435477;
	public final static int CHANGE_EXCLUSIVE_PHONENO_REQ = 268435480;
	public final static int CANCEL_EXCLUSIVE_PHONENO_REQ = 268435489;
	public final static int UPDATE_BINDING_USERPHONE_REQ = 268435488;
	public final static int CHANGE_PASSWORD_REQ = 268435481;
	public final static int SEND_TEMP_STATUS_REQ = 268435544;

	// 群发短信
	public final static int MOBILE_SEND_GROUP_SMS_REQ = 268435555;
	// 内部联系人获取
	public final static int GET_USER_ORGN_PHONE_REQ = 268435554;

	// 联合登陆
	public final static int LOGIN_UNION_REQ = 268435557;

	// 修改用户所在机构
	public final static int UPDATE_ORG_CURRENT_POSITION_REQ = 268435558;

	// 修改绑定手机号
	public final static int CHANGE_PHONENO_REQ = 268435559;

	/**
	 * 268435561 is 0x10000069, matching KB_TASK_PUSH_RESP 0x80000069.
	 */
	public final static int KB_TASK_PUSH_REQ = 268435561;

	// 互联网短信推送
	public final static int INTERNET_SMS_PUSH_REQ = 268435545;
	public final static int ECC_SHORT_NUMBER_REQ = 268435541;
	public final static int ECC_ORGAN_PHONE_REQ = 268435542;
	// 获取机构座席接入方式
	public final static int GET_ORG_ACCESS_REQ = 268435540;
	// 群发短信(调用号码)
	public final static int SEND_GROUP_SMS_REQ = 268435543;

	/**
	 * 268435536 is 0x10000050 and the next step below is 0x10000052; the 0x51 slot between them is
	 * CLIENT_UPDATE_REQ.
	 */
	public final static int SET_SMS_TRANSFER_PHONE_REQ = 268435536;
	public final static int SET_SMS_TRANSFER_STRATEGY_REQ = 268435538;

	// ivr获取用户信息
	public final static int GET_USER_INFO_AREA_CODE_REQ = 268435523;
	public final static int UPDATE_USER_INFO_AREA_CODE_REQ = 268435524;
	// ivr获取用户当前位置
	public final static int GET_USER_CURRENT_POSITION_REQ = 268435525;
	// ivr更改用户当前位置
	public final static int UPDATE_USER_CURRENT_POSITION_REQ = 268435526;
	// 获取ECC中转IP
	public final static int GET_USER_CURRENT_ECC_IP_REQ = 268435527;
	// 获取IVR登录的密码
	public final static int GET_USER_ECC_ACCOUNT_REQ = 268435528;
	//IVR验证帐号密码是否正确
	public final static int IVR_LOGIN_REQ = 268435529;
	// 客户口头上报
	public final static int IVR_ORAL_REPORT_REQ = 268435522;
	// 客户咨询提醒
	public final static int IVR_SMS_CHECK_ALERT_REQ = 268435521;
	// 未接来电短信提醒
	public final static int IVR_SMS_UNRECEIVE_CALL_ALERT_REQ = 268435520;
	// 注册公共消息
	public final static int IVR_GET_REGISTER_MSG_REQ = 268435509;
	// 公共消息注册
	public final static int IVR_REGISTER_REQ = 268435508;
	// 获取呼叫时长及最大邮件数量
	public final static int IVR_GET_CALL_TIME_REQ = 268435507;
	// 公共消息-呼叫用户（行外行内）主动呼叫用户
	public final static int IVR_CHANGE_CALL_PHONE_REQ = 268435510;
	// IVR呼叫转移-客户端	
	public final static int IVR_CHANGE_CALL_PHONE_CLIENT_REQ = 268435511;
	//webIVR公共消息
	public final static int PUSH_UPSMS_WEB_REQ = 268435512;
	//获取IVR密码
	public final static int IVR_GET_USER_PASSWORD_REQ = 268435513;
	//获取指定用户信息-内部联系人
	public final static int GET_ALL_USER_INFO_REQ = 268435553;
	
	//访问ES测试-IMId
	public final static int IM_TEST_REQ = 268439552;
	//访问ES测试-邮箱账号
	public final static int EMAIL_TEST_REQ = 268439553;	
	//详细信息测试
	public final static int DETAIL_TEST_REQ = 268439554;	
	
	//Go-login
	public final static int GET_LOGIN_REQ_TEST = 28673;
	//广东ECC
	// 登录
	public final static int GOLDWAYS_LOGIN_REQ = 268435713;
	// 通话记录
	public final static int GOLDWAYS_CALL_LIST_REQ = 268435714;
	// 信息记录
	public final static int GOLDWAYS_RECORD_LIST_REQ = 268435715;
	
	/**
	 * 268435479 is 0x10000017, in the low range, not the 0x101 to 0x103 slots used by the other
	 * GOLDWAYS codes.
	 */
	public final static int GET_GOLDWAYS_ACCOUNT_INFO_REQ = 268435479;
	// 完善ivr信息
	public final static int COMPLETE_IVR_INFO_REQ = 268435493;
	/**
	 * 268435494 is 0x10000026, answered by GET_BALANCE_ETC_RESP 0x80000026.
	 */
	public final static int GET_BALANCE_ETC_REQ = 268435494;
	// 呼叫登陆
	public final static int CALLING_REQ = 805306372;
	 //获取呼叫时间
    public final static int QUERY_CALLTIME_REQ = 268435495;
    // 获取消费限额
    public final static int GET_CONSUME_LIMIT_REQ = 268435492;
    /**
     * 268435491 is 0x10000023, answered by GET_MOBILE_INFO_RESP 0x80000023.
     */
    public final static int GET_MOBILE_INFO_REQ = 268435491;
    // 删除载入的测试应答号码的信息
    public final static int DELETE_ANSWER_PHONE_REQ = 268435496;
    // 注册呼叫
	public final static int PUSH_INSTANT_MESSAGE_REQ = 268435497;
	
	// 获取用户单条短信最大字数
    public final static int GET_SINGLESMS_MAXLENGTH_REQ = 268435490;
	//获取手机信息 来电弹屏相关
	public final static int PUSH_INSTANT_MESSAGE_PHONE_REQ = 268435504;
	/**
	 * 268435505 is 0x10000031; the same low digits appear in
	 * PUSH_INSTANT_MESSAGE_ORG_USER_REQ_TEST 0x00007031 at the end.
	 */
	public final static int PUSH_INSTANT_MESSAGE_ORG_USER_REQ = 268435505;
	//获取呼叫权限
	public final static int GET_PHONE_OPERATE_PERMISSION_REQ = 268435506;

	//用户登出
    public final static int USER_LOGOUT_REQ = 805306373;
    //释放 连接
    public final static int RELEASE_REQ = 805306376;
	
    /**
     * These single-byte values from 0x01 to 0x05 fit a Java byte without a cast; they are separate
     * from the int message codes.
     */
    public static final byte HAS = 0x01;// 发现
    public static final byte DMU = 0x04;// 应用管理服务器
    public static final byte ECC = 0x05;// 电子呼叫中心
    public static final byte E9AB = 0x02;// 点聚服务管理平台
    public static final byte HBS = 0x03;// 心跳监测服务器
    /**
     * The cast is needed because 0xe8 is 232, above the byte maximum of 127, so the stored value
     * is -24. An unsigned byte read as an int, such as 232, only equals this after masking with &
     * 0xFF.
     */
    public static final byte COMMON = (byte) 0xe8;
    
    /**
     * response flag
     */
    public static final int DATA_INVALID_RESP = 0x20000003;
    /**
     * Other logined
     */
    public static final int OTHER_USER_LOGIN_RESP = 0x20000001;
    /**
     * The three 0x2000000x replies (1, 2 and 3) have no matching request code in this class.
     */
    public static final int USER_UN_LOGIN_RESP = 0x20000002;
    
    
	/**
	 * 用户登录 回复-KB	设备
	 */
	public static final int CLIENT_LOGIN_RESP = 0x60000001;
	/**
	 * 0x60000003 answers CLIENT_LOGOUT_REQ 805306371, which is 0x30000003.
	 */
	public static final int CLIENT_LOGOUT_RESP = 0x60000003;
	/**
	 * With the top bit set, 0x80000016 is the negative int -2147483626, as is every 0x8000xxxx
	 * reply. Compare these with == or a switch; less-than or greater-than checks need
	 * Integer.compareUnsigned.
	 */
	public final static int CLIENT_READIED_RESP = 0x80000016;
	public final static int CLIENT_UPDATE_RESP = 0x80000051;
	
	/**
	 * 用户登录 回复-KB
	 */
	public final static int LOGIN_RESP = 0x80000001;
	/**
	 * 0x80000002 answers KEEP_ALIVE_REQ 268435458, which is 0x10000002.
	 */
	public final static int KEEP_ALIVE_RESP = 0x80000002;
	public final static int LOGOUT_RESP = 0x80000003;
	public final static int GET_ORG_INFOS_RESP = 0x80000004;
	public final static int GET_ORG_STATUS_RESP = 0x80000005;
	public final static int GET_EXCLUSIVE_PHONENOES_RESP = 0x80000006;
	public final static int GET_ACCOUNT_BALANCE_RESP = 0x80000007;
	public final static int SEND_SMS_RESP = 0x80000008;
	public final static int PUSH_SMSSTATUS_RESP = 0x80000009;
	/**
	 * The suffix is hex, so 0x80000010 is the step after 0x80000009, not the tenth code. It pairs
	 * with 268435472, which is 0x10000010.
	 */
	public final static int PUSH_UPSMS_RESP = 0x80000010;
	public final static int GET_USER_INFO_RESP = 0x80000013;
	public final static int UPDATE_USER_INFO_RESP = 0x80000014;
	/**
	 * Values are not listed in numeric order: 0x11 comes after 0x14 here, so look up codes by
	 * value, not by position.
	 */
	public final static int GET_ALL_USERPHONES_RESP = 0x80000011;
	public final static int CHANGE_BINDING_USERPHONE_RESP = 0x80000012;
	public final static int ADD_BINDING_USERPHONE_RESP = 0x80000015;
	public final static int CHANGE_EXCLUSIVE_PHONENO_RESP = 0x80000018;
	public final static int UPDATE_BINDING_USERPHONE_RESP = 0x80000020;
	/**
	 * 0x80000021 answers CANCEL_EXCLUSIVE_PHONENO_REQ 268435489, which is 0x10000021.
	 */
	public final static int CANCEL_EXCLUSIVE_PHONENO_RESP = 0x80000021;
	public final static int CHANGE_PASSWORD_RESP = 0x80000019;
	/**
	 * 0x80000058 answers SEND_TEMP_STATUS_REQ 268435544, which is 0x10000058.
	 */
	public final static int SEND_TEMP_STATUS_RESP = 0x80000058;

	// 群发短信
	public final static int MOBILE_SEND_GROUP_SMS_RESP = 0x80000063;
	// 内部联系人获取
	public final static int GET_USER_ORGN_PHONE_RESP = 0x80000062;

	// 联合登陆
	public final static int LOGIN_UNION_RESP = 0x80000065;
	// 更改用户所在机构
	public final static int UPDATE_ORG_CURRENT_POSITION_RESP = 0x80000066;
	// 修改用户绑定号码
	public final static int CHANGE_PHONENO_RESP = 0x80000067;
	// KB任务推送预留
	public final static int KB_TASK_PUSH_RESP = 0x80000069;

	// 互联网短信推送
	public final static int INTERNET_SMS_PUSH_RESP = 0x80000059;

	// 获取机构座席接入方式
	public final static int GET_ORG_ACCESS_RESP = 0x80000054;
	// 获取电子呼叫中心短号码
	public final static int ECC_SHORT_NUMBER_RESP = 0x80000055;

	// 获取电子呼叫中心机构可以拨打的电话号码
	public final static int ECC_ORGAN_PHONE_RESP = 0x80000056;
	// 自己拨打 短信批量发送
	public final static int SEND_GROUP_SMS_RESP = 0x80000057;

	// 短信转发手机设置相关流程
	// 添加设置短信转移手机号第一步
	public final static int SET_SMS_TRANSFER_PHONE_RESP = 0x80000050;
	// 添加设置短信转移手机号第二步
	public final static int SET_SMS_TRANSFER_STRATEGY_RESP = 0x80000052;

	// ---IVR电话密码相关
	// 获取ivr最后登陆城市编码
	public final static int GET_USER_INFO_AREA_CODE_RESP = 0x80000043;
	// 赋值ivr最后登陆城市编码
	public final static int UPDATE_USER_INFO_AREA_CODE_RESP = 0x80000044;
	// 获取用户当前位置
	public final static int GET_USER_CURRENT_POSITION_RESP = 0x80000045;
	// 更改用户当前位置
	public final static int UPDATE_USER_CURRENT_POSITION_RESP = 0x80000046;
	// 获取ECC中转IP
	public final static int GET_USER_CURRENT_ECC_IP_RESP = 0x80000047;
	// 获取IVR登录的密码
	public final static int GET_USER_ECC_ACCOUNT_RESP = 0x80000048;
	//IVR验证帐号密码是否正确
	public final static int IVR_LOGIN_RESP = 0x80000049;
	//客户口头上报
	public final static int IVR_ORAL_REport_RESP = 0x80000042;
	// 客户咨询提醒
	public final static int IVR_SMS_CHECK_ALERT_RESP = 0x80000041;
	// 未接来电短信提醒
	public final static int IVR_SMS_UNRECEIVE_CALL_ALERT_RESP = 0x80000040;
	//公共消息注册回复
	public final static int IVR_REGISTER_RESP = 0x80000034;
	// 注册公共消息
	public final static int IVR_GET_REGISTER_MSG_RESP = 0x80000035;
	// IVR呼叫转移-客户端
	public final static int IVR_CHANGE_CALL_PHONE_CLIENT_RESP = 0x80000037;
	//公共消息-呼叫用户（行外行内）
	public final static int IVR_CHANGE_CALL_PHONE_RESP = 0x80000036;
	//获取呼叫时长及最大邮件数量
	public final static int IVR_GET_CALL_TIME_RESP = 0x80000033;
	//webIVR公共消息
	public final static int PUSH_UPSMS_WEB_RESP = 0x80000038;
	//IVR获取密码
	public final static int IVR_GET_USER_PASSWORD_RESP = 0x80000039;
	//获取指定用户信息-内部联系人
	public final static int GET_ALL_USER_INFO_RESP = 0x80000061;

	//访问ES测试-IMId 回复
	public final static int IM_TEST_RESP = 0x80001000;
	//Go Login
	public final static int GET_LOGIN_RESP_TEST = 0x00008001;
	//访问ES测试-邮箱账号 回复
	public final static int EMAIL_TEST_RESP = 0x80001001;
	//详细信息测试
	public final static int DETAIL_TEST_RESP = 0x80001002;
	
	// 广东ECC
	// 登录
	public final static int GOLDWAYS_LOGIN_RESP = 0x80000101;
	// 通话记录
	public final static int GOLDWAYS_CALL_LIST_RESP = 0x80000102;
	// 信息记录
	public final static int GOLDWAYS_RECORD_LIST_RESP = 0x80000103;
	
	/**
	 * 0x80000017 answers GET_GOLDWAYS_ACCOUNT_INFO_REQ 268435479.
	 */
	public final static int GET_GOLDWAYS_ACCOUNT_INFO_RESP = 0x80000017;
	/**
	 * 0x80000026 answers GET_BALANCE_ETC_REQ 268435494.
	 */
	public final static int GET_BALANCE_ETC_RESP = 0x80000026;
	// 完善ivr信息
	public final static int COMPLETE_IVR_INFO_RESP = 0x80000025;
	// 呼叫登陆
	public final static int CALLING_RESP = 0x60000004;
	 //获取呼叫时间
    public final static int QUERY_CALLTIME_RESP = 0x80000027;
    // 删除载入的测试应答号码的信息
    public final static int DELETE_ANSWER_PHONE_RESP = 0x80000028;
    // 获取消费限额
	public final static int GET_CONSUME_LIMIT_RESP = 0x80000024;
	/**
	 * 0x80000023 answers GET_MOBILE_INFO_REQ 268435491.
	 */
	public final static int GET_MOBILE_INFO_RESP = 0x80000023;
	// 注册呼叫
	public static final int PUSH_INSTANT_MESSAGE_RESP = 0x80000029;

	// 获取用户单条短信最大字数
    public final static int GET_SINGLESMS_MAXLENGTH_RESP = 0x80000022;
	//获取手机信息 来电弹屏相关
	public final static int PUSH_INSTANT_MESSAGE_PHONE_RESP = 0x80000030;
	/**
	 * 0x80000031 answers PUSH_INSTANT_MESSAGE_ORG_USER_REQ 268435505.
	 */
	public final static int PUSH_INSTANT_MESSAGE_ORG_USER_RESP = 0x80000031;
    //获取呼叫权限
	public final static int GET_PHONE_OPERATE_PERMISSION_RESP = 0x80000032;

    //释放 连接 回复
    public final static int RELEASE_RESP = 0x60000008;
    //用户登出 回复
    public static final int USER_LOGOUT_RESP = 0x60000005;
    
    /**
     * This and the next two keep the low digits of their 0x1000xxxx counterparts (0x29, 0x30,
     * 0x31) under 0x00007000 instead, the same way GET_LOGIN_REQ_TEST 0x7001 pairs with 0x8001.
     * None of the three has a reply constant here.
     */
    public static final int PUSH_INSTANT_MESSAGE_REQ_TEST = 0x00007029;
    public static final int PUSH_INSTANT_MESSAGE_PHONE_REQ_TEST = 0x00007030;
    public static final int PUSH_INSTANT_MESSAGE_ORG_USER_REQ_TEST = 0x00007031;
}
