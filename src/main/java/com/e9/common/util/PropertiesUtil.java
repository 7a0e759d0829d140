/*
 * Loads groups of properties files from the classpath and copies every entry into the JVM's system
 * properties, so the rest of the program reads its configuration through System.getProperty. init
 * first loads the shared common file and fills the IP whitelist from allow.ips. It then picks
 * further server files and test files by PropConstant.COMMON_BELONG and COMMON_ISTEST. Files are
 * applied in call order, and a key set by a later file replaces the earlier value. The typed
 * getters read those system properties back, falling back to a default when the property is absent
 * or empty.
 */
package com.e9.common.util;

import com.e9.protocol.utils.StringUtils;
import com.e9.common.constant.PropConstant;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Propertie文件读取工具
 */
public class PropertiesUtil {

    public void init() {
        // This load must come before initIPs, because initIPs reads allow.ips from the system
        // properties that this file may set.
        readProperties("properties/common.properties");
        initIPs();

        // Each COMMON_BELONG value from "0" to "4" selects its own file set. Any other value loads
        // nothing beyond the common file and the whitelist.
        if ("0".equals(PropConstant.COMMON_BELONG)) {
            readProperties("properties/billServer.properties");
            readProperties("properties/callcenterclient.properties");
            readProperties("properties/contactServer.properties");
            readProperties("properties/ivrwebsitehttp.properties");
            readProperties("properties/threadpool.properties");
            // Test files are read after the server files, so a test key with the same name
            // overrides the server setting.
            if (PropConstant.COMMON_ISTEST.equals("1")) { // 测试函数
                initDoorsTest();
            }
        } else if (PropConstant.COMMON_BELONG.equals("1")) {
            readProperties("properties/goldwaysBillServer.properties");
            // Unlike the "0" and "4" branches, the goldways and voice test data load whenever
            // their branch is taken, with no COMMON_ISTEST check.
            initGoldwaysTest();
        } else if (PropConstant.COMMON_BELONG.equals("2")) {
            readProperties("properties/voiceServer.properties");
            initVoiceTest();
        } else if (PropConstant.COMMON_BELONG.equals("3")) {
            // Branches "3" and "4" share billServer.properties. Only "4" can add the doors test
            // data.
            readProperties("properties/billServer.properties");
        } else if (PropConstant.COMMON_BELONG.equals("4")) {
            readProperties("properties/billServer.properties");
            if (PropConstant.COMMON_ISTEST.equals("1")) { // 测试函数
                initDoorsTest();
            }
        }
    }

    public void loadTcpMessage() {
        // The leading slash makes this path absolute on the classpath. The paths without one
        // are also resolved from the classpath root by readProperties.
        readProperties("/properties/tcp_message.properties");
    }

    public static void initGoldwaysTest() {
        String path = "test/properties/goldways/";
        readProperties(path + "test_account.properties");
        readProperties(path + "test_call_list.properties");
        readProperties(path + "test_record_list.properties");
    }

    public static void initDoorsTest() {
        String path = "test/properties/doors/";
        // Files are read in this sequence, so a key repeated in a later file wins. For example, a
        // key present in both 00_common and 01_login ends up with the 01_login value.
        readProperties(path + "00_billserver.properties");
        readProperties(path + "00_common.properties");
        readProperties(path + "01_login.properties");
        readProperties(path + "01_1_login.properties");
        readProperties(path + "03_logout.properties");
        readProperties(path + "05_getOrgStatus.properties");
        readProperties(path + "06_getExclusivePhoneNo.properties");
        readProperties(path + "07_getAccountBalance.properties");
        readProperties(path + "08_sendSms.properties");
        readProperties(path + "11_getAllUserPhones.properties");
        readProperties(path + "12_changeBindingUserPhone.properties");
        readProperties(path + "13_getUserInfo.properties");
        readProperties(path + "14_updateUserInfo.properties");
        readProperties(path + "15_addBindingUserPhone.properties");
        readProperties(path + "17_getGoldwaysAccountInfo.properties");
        readProperties(path + "18_changeExclusivePhoneNo.properties");
        readProperties(path + "19_changePassword.properties");
        readProperties(path + "20_updateBindingUserPhone.properties");
        readProperties(path + "21_cancelBindingExclusivePhoneNo.properties");
        readProperties(path + "23_getMobileInfo.properties");
        readProperties(path + "24_getConsumeLimit.properties");
        readProperties(path + "25_completeIVRInfo.properties");
        readProperties(path + "26_getBalanceEtc.properties");

        readProperties(path + "27_getMaxDurReq.properties");
        readProperties(path + "28_deleteAnswerPhoneReq.properties");

        readProperties(path + "33_GetMaxCallDurTimeReq.properties");
        readProperties(path + "34_IVRRegisterReq.properties");
        readProperties(path + "35_IVRGetRegisterMsgReq.properties");
        readProperties(path + "36_IVRUpdateCallPhoneReq.properties");
        readProperties(path + "39_IVRGetUserPasswordReq.properties");
        readProperties(path + "40_IVRSmsUnreceiveCallAlertReq.properties");
        readProperties(path + "41_IVRSmsCheckAlertReq.properties");
        readProperties(path + "42_IVROralReportReq.properties");
        readProperties(path + "44_UpdateUserInfoAreaCodeReq.properties");
        readProperties(path + "46_UpdateUserCurrentPositionReq.properties");
        readProperties(path + "47_GetUserCurrentEccIpReq.properties");
        readProperties(path + "48_GetUserEccAccountReq.properties");
        readProperties(path + "49_IVRLoginReq.properties");

    }

    public static void initVoiceTest() {
        String path = "test/properties/voice/";
        readProperties(path + "00_voiceServer.properties");
        readProperties(path + "00_common.properties");
        readProperties(path + "01_login.properties");
        readProperties(path + "04_calling.properties");
        readProperties(path + "05_userLogout.properties");
    }

    /**
     * Resolves the name from the classpath root, adding a leading slash when it is missing. It
     * loads the whole file first, then copies each key into System properties, overwriting any
     * existing value. Because a read or parse failure is printed and swallowed before any copying,
     * a broken file leaves the system properties unchanged.
     */
    public static void readProperties(String classPathFileName) {
        Properties props = new Properties();
        InputStream in = null;
        try {
            InputStream stream = PropertiesUtil.class.getResourceAsStream(
                    classPathFileName.startsWith("/") ? classPathFileName : "/" + classPathFileName);
            // A missing resource is not reported to the caller. Keys it would have supplied stay
            // unset, and the getters return their defaults.
            if (null == stream)
                return;
            in = new BufferedInputStream(stream);
            props.load(in);
            Enumeration<?> en = props.propertyNames();
            String key = null;
            String value = null;

            while (en.hasMoreElements()) {
                key = (String) en.nextElement();
                value = props.getProperty(key);
                System.setProperty(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered wrapper also closes the resource stream beneath it.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void initIPs() {
        String[] strArray = getStringValue("allow.ips", "").split(",");
        String ip;
        for (int i = 0, len = strArray.length; i < len; i++) {
            ip = strArray[i];
            WhiteListUtil.putIp(ip, ip);
        }
    }

    /**
     * Returns defValue when the property is absent or StringUtils.isEmpty reports it empty.
     */
    public static String getStringValue(String key, String defValue) {
        String value = System.getProperty(key);
        String retValue = defValue;
        if (!StringUtils.isEmpty(value))
            retValue = value;
        return retValue;
    }

    /**
     * 对于没有默认值的 调用此方法。
     */
    public static String getStringValue(String key) {
        // Returns null when the key is absent, unlike the two-argument form.
        String value = System.getProperty(key);
        return value;
    }

    /**
     * Parses with Integer.valueOf, so a non-numeric value throws NumberFormatException instead of
     * returning the default. For example, "30" gives 30, and an unset key gives defValue.
     */
    public static int getIntValue(String key, int defValue) {
        String value = System.getProperty(key);
        int retValue = defValue;
        if (!StringUtils.isEmpty(value))
            retValue = Integer.valueOf(value);
        return retValue;
    }

    /**
     * Same rule as getIntValue, parsed as a long. A value outside the long range throws
     * NumberFormatException.
     */
    public static long getLongValue(String key, long defValue) {
        String value = System.getProperty(key);
        long retValue = defValue;
        if (!StringUtils.isEmpty(value))
            retValue = Long.valueOf(value);
        return retValue;
    }



    /**
     * Accepts only -128 to 127. A value such as "200" throws NumberFormatException rather than
     * wrapping around.
     */
    public static byte getByteValue(String key, byte defValue) {
        String value = System.getProperty(key);
        byte retValue = defValue;
        if (!StringUtils.isEmpty(value))
            retValue = Byte.valueOf(value);
        return retValue;
    }

}
