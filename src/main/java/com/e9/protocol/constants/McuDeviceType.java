/*
 * Maps one-byte device codes to device-type constants. Each constant's constructor registers it in
 * a static map keyed by its code, and valueOf(Byte) reads that map back. A code no constant holds
 * gives null, not UNKNOW.
 */
package com.e9.protocol.constants;

import java.util.HashMap;
import java.util.Map;

public enum McuDeviceType
{
    MCU_SERVER((byte)0x01),
    HAS_SERVER((byte)0x02),
    E9AB_SERVER((byte)0x03),
    HBS_SERVER((byte)0x04),
    PMU_SERVER((byte)0x05),
    WEB_SRVER((byte)0x06),
    DMU_SERVER((byte)0x07),
    ECC_Proxy((byte)0x08),
    PC_WINDOWS((byte)0x11),
    PC_LINUX((byte)0x12),
    PC_OTHER((byte)0x13),
    ANDRIOD((byte)0x21),
    IPHONE((byte)0x22),
    SYMBIAN((byte)0x23),
    PHONE_WINDOWS((byte)0x24),
    PHONE_OTHER((byte)0x25),
    WEB_CLIENT((byte)0x31),
    WAP_CLIENT((byte)0x32),
    ECC_SERVER((byte)0x41),
    UNKNOW((byte)0xFF);
    
    private McuDeviceType(Byte value)
    {
        this.value = value;
        addToMap(this);
    }
    
    private Byte value;

    public Byte getValue()
    {
        return value;
    }
    
    /**
     * Has no initializer because enum constants are built before static initializers run, so an
     * initializer would replace the filled map with an empty one. addToMap's null check creates
     * the map when the first constant registers.
     */
    private static Map<Byte, McuDeviceType> enumMap;
    
    private synchronized static void addToMap(McuDeviceType e)
    {
        if (null == enumMap)
        {
            enumMap = new HashMap<Byte, McuDeviceType>();
        }
        enumMap.put(e.getValue(), e);
    }

    public static McuDeviceType valueOf(Byte value)
    {
        return enumMap.get(value);
    }
}
