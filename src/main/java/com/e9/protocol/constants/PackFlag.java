/*
 * Names the compression flags PLAIN (0) and GZIP (1) and reads them out of a 32-bit flag value.
 * ByteArrayUtils.int2byteArray splits the value into four bytes. getSelfPackFlag decodes the first
 * two bytes as a short and getAnswerPackFlag the last two. Each then looks the short up in the
 * same map that valueOf uses.
 */
package com.e9.protocol.constants;

import com.e9.protocol.utils.ByteArrayUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public enum PackFlag
{
    /** 不压缩 */
    PLAIN((short) 0x00),
    /** GZIP压缩 */
    GZIP((short) 0x01);

    private PackFlag(Short value)
    {
        this.value = value;
        addToMap(this);
    }

    private Short value;

    public Short getValue()
    {
        return value;
    }

    private static Map<Short, PackFlag> enumMap;

    private synchronized static void addToMap(PackFlag e)
    {
        if (null == enumMap)
        {
            enumMap = new HashMap<Short, PackFlag>();
        }
        enumMap.put(e.getValue(), e);
    }

    public static PackFlag valueOf(Short value)
    {
        return enumMap.get(value);
    }
    
    /**
     * 从收到数据包中获取自己包压缩标记
     * 16位,表示自己包压缩标记
     */
    public static PackFlag getSelfPackFlag(Serializable value)
    {
        // Null, a value that is not an Integer, a 16-bit code with no constant (such as 2), or any
        // exception while splitting all end in PLAIN, so the result is never null.
        PackFlag flag = null;
        try
        {
            if (null != value)
            {
                if (value instanceof Integer)
                {
                    byte [] flagBytes = ByteArrayUtils.int2byteArray((Integer)value);
                    byte [] selfFlagBytes = new byte[2];
                    System.arraycopy(flagBytes, 0, selfFlagBytes, 0, 2);
                    flag = valueOf(ByteArrayUtils.byteArray2short(selfFlagBytes));
                }
            }
        }
        catch (Exception e)
        {
        }
        if (null == flag)
        {
            flag = PackFlag.PLAIN;
        }
        return flag;
    }
    
    /**
     * 获取要返回的压缩标记
     * 16位,表示应答包压缩标记
     */
   public static PackFlag getAnswerPackFlag(Serializable value)
    {
        PackFlag flag = null;
        try
        {
            if (null != value)
            {
                if (value instanceof Integer)
                {
                    byte [] flagBytes = ByteArrayUtils.int2byteArray((Integer)value);
                    byte [] answerFlagBytes = new byte[2];
                    // Copies from offset 2, the two bytes getSelfPackFlag leaves out, so the two
                    // methods read separate halves of the same int; the same PLAIN fallback
                    // applies.
                    System.arraycopy(flagBytes, 2, answerFlagBytes, 0, 2);
                    flag = valueOf(ByteArrayUtils.byteArray2short(answerFlagBytes));
                }
            }
        }
        catch (Exception e)
        {
        }
        if (null == flag)
        {
            flag = PackFlag.PLAIN;
        }
        return flag;
    }
}
