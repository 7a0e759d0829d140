/*
 * Maps the one-byte business or common message-type code to a constant. valueOf resolves the code
 * through an explicit switch and returns null for a byte that matches no case. The constructors
 * also register each constant in enumMap.
 */
package com.e9.protocol.constants;

import java.util.HashMap;
import java.util.Map;

public enum McuMessageType
{
    HAS((byte)0x01),
    E9AB((byte)0x02),
    HBS((byte)0x03),
    DMU((byte)0x04),
    ECC((byte)0x05),
    //特指MCU SERVER和ACCESS SERVER直接的交互命令
    COMMON((byte)0xE8);
    
    private McuMessageType(Byte value)
    {
        this.value = value;
        addToMap(this);
    }
    
    private Byte value;//指定业务类型或者通用消息类型

    public Byte getValue()
    {
        return value;
    }
    
    private static Map<Byte, McuMessageType> enumMap;
    
    private synchronized static void addToMap(McuMessageType e)
    {
        if (null == enumMap)
        {
            enumMap = new HashMap<Byte, McuMessageType>();
        }
        enumMap.put(e.getValue(), e);
    }

    public static McuMessageType valueOf(Byte value)
    {
        McuMessageType type = null;
        // Switching on the Byte unboxes it, so a null argument throws NullPointerException. The
        // 0xE8 case needs the (byte) cast because 232 does not fit a signed byte; the input that
        // matches it is -24.
        switch(value)
        {
            case 0x01:
                type = HAS;
                break;
            case 0x02:
                type = E9AB;
                break;
            case 0x03:
                type = HBS;
                break;
            case 0x04:
                type = DMU;
                break;
            case 0x05:
                type = ECC;
                break;
            case (byte)0xE8:
                type = COMMON;
                break;
        }
        return type;
    }
    
}
