/*
 * Holds property key names, the settings read under those keys, and fixed string codes for server
 * role and test flag. Each derived field is a static final set once, in declaration order, when
 * the class is first initialised, so it keeps that value for the life of the loaded class. Each
 * read pairs a key declared above with a literal second argument: a string for text settings,
 * 120000L for the three timing settings. Reads go through PropertiesUtil's getStringValue or
 * getLongValue, chosen by the field's type.
 */
package com.e9.common.constant;

import com.e9.common.util.PropertiesUtil;

/** 属性文件相关key值 */
public class PropConstant {

    /**
     * Server-role codes 0 to 4 are strings, so comparisons against them need equals rather than
     * ==.
     */
    public final static String COMMON_BELONG_HUABAN_SERVER = "0";
    public final static String COMMON_BELONG_GOLDWAYS_BILLSERVER = "1";// 语音通信计费服务器
    public final static String COMMON_BELONG_VOICE_SERVER = "2";// 语音通信服务器
    public final static String COMMON_BELONG_BILL_DEAL_SERVER ="3";
    public final static String COMMON_BELONG_ECC_CALLTIME_SERVER="4";//eccCalltime
    /**
     * Test-flag codes: 1 marks a test setup and 0 a non-test one, again as strings.
     */
    public final static String COMMON_ISTEST_YES = "1";
    public final static String COMMON_ISTEST_NO = "0";

    // 属性文件中的KEY
    public final static String PROPERTIES_KEY_COMMON_BELONG = "common.belong";// 所属者
    public final static String PROPERTIES_KEY_COMMON_ISTEST = "common.isTest";// 是否测试
    public final static String PROPERTIES_KEY_ALERT_MOBILE_LIST = "alert.mobile.list";// 警报联系人
    public final static String PROPERTIES_KEY_REGULAR_MOBILE = "regular.mobile";// 手机号码的正则规则
    public final static String PROPERTIES_KEY_REGULAR_EMAIL = "regular.email";// 电子邮箱的正则规则
    public final static String PROPERTIES_KEY_REGULAR_PHONE = "regular.phone";// 座机号码的正则规则
    public final static String PROPERTIES_KEY_STAND_SMS = "stand.sms";// 发短信的时间间隔标准
    public final static String PROPERTIES_KEY_STAND_CALL_NATIVE = "stand.call.native";// 本地呼叫时间的标准
    public final static String PROPERTIES_KEY_STAND_CALL_INTERNATIONAL = "stand.call.international";// 国际呼叫时间的标准
    /**
     * Unlike the other keys, spring.xml and allow.ips get no matching value field in this class.
     */
    public final static String PROPERTIES_KEY_SPRING_XML = "spring.xml";// spring配置文件的路径
    public final static String PROPERTIES_KEY_ALLOW_IPS = "allow.ips"; //允许登录的IP集合

    // 根据不同服务器环境设置不同的信息
    public final static String COMMON_BELONG = PropertiesUtil.getStringValue(PROPERTIES_KEY_COMMON_BELONG, "");// 所属者
    public final static String COMMON_ISTEST = PropertiesUtil.getStringValue(PROPERTIES_KEY_COMMON_ISTEST, "");// 是否测试标记
    public final static String ALERT_MOBILE_LIST = PropertiesUtil.getStringValue(PROPERTIES_KEY_ALERT_MOBILE_LIST, "");// 警报联系人
    /**
     * The three timing standards are read as longs, each with the same 120000L literal as its
     * second argument.
     */
    public final static long STAND_SMS = PropertiesUtil.getLongValue(PROPERTIES_KEY_STAND_SMS, 120000L); // 发短信的时间间隔标准
    public final static long STAND_CALL_NATIVE = PropertiesUtil.getLongValue(PROPERTIES_KEY_STAND_CALL_NATIVE, 120000L);// 本地呼叫时间的标准
    public final static long STAND_CALL_INTERNATIONAL = PropertiesUtil.getLongValue(PROPERTIES_KEY_STAND_CALL_INTERNATIONAL, 120000L); // 国际呼叫时间的标准
    /**
     * Patterns are kept as plain strings, not compiled, so an invalid expression in the properties
     * file goes unnoticed while this class loads.
     */
    public final static String REGULAR_MOBILE = PropertiesUtil.getStringValue(PROPERTIES_KEY_REGULAR_MOBILE, "^(13[0-9]|15[0-9]|18[0|2|5|6|7|8|9])\\d{8}$");// 手机号码的正则规则
    public final static String REGULAR_EMAIL = PropertiesUtil.getStringValue(PROPERTIES_KEY_REGULAR_EMAIL, "\\w+([-+.]\\w+)*@([a-z0-9A-Z]+)([-.]\\w+)*\\.\\w+([-.]\\w+)*");// 电子邮箱正则规则
    public final static String REGULAR_PHONE = PropertiesUtil.getStringValue(PROPERTIES_KEY_REGULAR_PHONE, "^(0[3-9][0-9][0-9]|0[1|2][0|1|2|3|5|7|8|9]|[3-9][0-9][0-9])\\d{7,8}$");// 座机号码的正则规则

}
