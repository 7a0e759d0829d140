/*
 * Maps 16-bit message sub-type codes to constants, grouped by the service they belong to. Each
 * constructor narrows its int code to a short and registers the constant under that short in a
 * static map, which both valueOf overloads search; an unknown code gives null. Every request
 * constant here that has a paired response differs from it by 0x8000, the value DIFFERENCE holds;
 * for example, ECC_LOGIN_REQ is 0x6001 and ECC_LOGIN_RSP is 0xE001.
 */
package com.e9.protocol.constants;

import java.util.HashMap;
import java.util.Map;

public enum McuMessageSubType
{
    /** MCU 服务器与客户端通用请求/响应类型 */
    COMMON_KEEP_ALIVE_REQ(0x01),
    COMMON_KEEP_ALIVE_RESP(0x8001),
    COMMON_INITIALIZE_REQ(0x02),
    COMMON_INITIALIZE_RESP(0x8002),
    COMMON_REFERENCE_REQ(0x03),
    COMMON_REFERENCE_RESP(0x8003),
    COMMON_CHECK_STATUS_REQ(0x04),
    COMMON_CHECK_STATUS_RESP(0x8004),
    
    /** Access 服务器与MCU 服务器通信的请求/响应类型 */
    ACCESS_CLOSE_REQ(0x1001),
    ACCESS_CLOSE_RESP(0x9001),
    
    /** 华邦协议请求/响应类型 */
    HUABAN_LOGIN_REQ(0x5001),
    HUABAN_LOGIN_RESP(0xD001),
    HUABAN_MESSAGE_REQ(0x5002),
    HUABAN_MESSAGE_RESP(0xD002),
    HUABAN_SESSION_REQ(0x5003),
    HUABAN_SESSION_RESP(0xD003),
    HUABAN_USER_ERROR_REQ(0x5004),
    HUABAN_LOGOUT_REQ(0x5005),
    HUABAN_LOGOUT_RESP(0xD005),
    HUABAN_UPDATE_BEFORE_REQ(0x5006),
    HUABAN_UPDATE_BEFORE_RESP(0xD006),
    
    ECC_SESSION_RESP(0xE000),
    
    /** E9AB服务器请求/响应 */
    E9AB_MCU_CLIENT_REQ(0x4001),
    E9AB_MCU_CLIENT_RESP(0xC001),
    E9AB_INTERNAL_SERVER_REQ(0x4002),// 内部Mcu之间交换信息使用
    E9AB_INTERNAL_SERVER_RESP(0xC002),

    /** DMU请求/响应 */
    DMU_READ_INFO_REQ(0x2002),
    DMU_READ_INFO_RESQ(0xA002),

    DIFFERENCE(0x8000),
    
    Catch_Notify(0x8006),
    
    CATCH_LOAD_REQ(0x0007),
    
    CATCH_LOAD_RSP(0x8007),
    
    CATCH_FREE_REQ(0x0008),

    
//***************************************ECC*******************************************
    
    ECC_LOGIN_REQ(0x6001),
    ECC_LOGIN_RSP(0xE001),
    
    ECCSTATE_CALL_BACK(0xE101),
    
    ECCSTATE_CALL_ANSWER(0xE102),
    
    ECCSTATE_HUNG_UP(0xE103),
    
    ECCSTATE_CALL_IN(0xE104),
    
    ECCSTATE_CALL_CHANGE(0xE105),
    
    ECCSTATE_ZX_HANGUP(0xE10A),
    
    ECC_LOGINOUT_REQ(0x6002),
    ECC_LOGINOUT_RSP(0xE002),
    
    ECC_CALLIN_REQ(0x6005),
    ECC_CALLIN_RSP(0xE005),
    
    ECC_HUNGUP_REQ(0x6006),
    ECC_HUNGUP_RSP(0xE006),
    
    ECC_HUNGUPZX_REQ(0x6004),
    ECC_HUNGUPZX_RSP(0xE004),
    
    
    ECC_ADDJT_REQ(0x6018),
    ECC_ADDJT_RSP(0xE018)

    ;

    private McuMessageSubType(Integer value)
    {
        // shortValue keeps the low 16 bits, so codes of 0x8000 and above become negative: 0x8001
        // is stored as -32767 and 0xE000 as -8192.
        this.value = value.shortValue();
        addToMap(this);
    }
    
    private Short value;

    public Short getValue()
    {
        return value;
    }
    
    /**
     * Has no initializer for the same reason as in the other code enums: it would wipe the entries
     * the constants added. If two codes shared their low 16 bits, the map would keep only the
     * later constant.
     */
    private static Map<Short, McuMessageSubType> enumMap;
    
    private synchronized static void addToMap(McuMessageSubType e)
    {
        if (null == enumMap)
        {
            enumMap = new HashMap<Short, McuMessageSubType>();
        }
        enumMap.put(e.getValue(), e);
    }

    /**
     * Truncates the way the constructor does, so valueOf(0x8001) and valueOf(-32767) both find
     * COMMON_KEEP_ALIVE_RESP; a null argument throws NullPointerException.
     */
    public static McuMessageSubType valueOf(Integer value)
    {
        return enumMap.get(value.shortValue());
    }
    
    public static McuMessageSubType valueOf(Short value)
    {
        return enumMap.get(value);
    }
}
