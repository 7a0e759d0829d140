/*
 * Gives each header tag number a data type and a byte length, and finds a tag by its number. The
 * constructors register every constant in a static map keyed by tag number, which tagOf reads. An
 * unknown number gives null.
 */
package com.e9.protocol.constants;

import java.util.HashMap;
import java.util.Map;

public enum McuTag
{
    USER_ID(0x01, McuDataType.LONG, McuMessageLength.LONG),
    OID(0x02, McuDataType.VAR_LENGTH_STRING, McuMessageLength.MCU_HEADER_TLV_OID_MAX_LENGTH),
    UNKNOW_VAR_STRING(0x03, McuDataType.VAR_LENGTH_STRING, (int) Short.MAX_VALUE),
    PACK_FLAG(0x04, McuDataType.INTEGER, McuMessageLength.INTEGER), //压缩标记
    ;

    private McuTag(Integer tag, McuDataType dataType, Integer length)
    {
        this.tag = tag;
        this.dataType = dataType;
        this.length = length;
        addToMap(this);
    }

    /**
     * Reads the length from McuMessageLength at construction, so USER_ID stores 8, OID 128 and
     * PACK_FLAG 4. UNKNOW_VAR_STRING uses the int constructor and stores 32767.
     */
    private McuTag(Integer tag, McuDataType dataType, McuMessageLength length)
    {
        this.tag = tag;
        this.dataType = dataType;
        this.length = length.getLength();
        addToMap(this);
    }

    private Integer tag;
    private McuDataType dataType;
    private Integer length;

    public Integer getTag()
    {
        return tag;
    }
    
    public McuDataType getDataType()
    {
        return dataType;
    }

    public Integer getLength()
    {
        return length;
    }

    private static Map<Integer, McuTag> enumMap;

    private synchronized static void addToMap(McuTag e)
    {
        if (null == enumMap)
        {
            enumMap = new HashMap<Integer, McuTag>();
        }
        enumMap.put(e.getTag(), e);
    }

    public static McuTag tagOf(Integer tag)
    {
        return enumMap.get(tag);
    }
}
