/*
 * Encodes strings into fixed-length, zero-padded UTF-8 fields and decodes them back from a stream.
 * It also formats service IDs and checks email addresses, mobile numbers, telephone numbers and
 * cpID values. The three regex checks match the whole string against patterns from PropConstant.
 */
package com.e9.common.util;

import com.e9.protocol.utils.StringUtils;
import com.e9.common.constant.PropConstant;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class MessageUtil
{
    public static byte[] string2bytes(int length, String octStr) throws IOException
    {
        String str;
        if (StringUtils.isEmpty(octStr))
        {
            str = "";
        }
        else
        {
            str = octStr;
        }
        
        // 按UTF-8字节长度截断到不超过length
        while (str.getBytes("utf-8").length > length)
        {
            // Trimming whole characters keeps multibyte UTF-8 sequences intact. With length 5,
            // "ab" followed by two 3-byte characters (8 bytes) loses its last character, leaving
            // exactly 5 bytes and no padding.
            str = str.substring(0, str.length() - 1);
        }
        
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        byte[] strBytes = str.getBytes("utf-8");
        int curLen = strBytes.length;
        bytesOut.write(strBytes);
        // Pads with zero bytes to exactly length, so "hi" with length 4 gives 'h', 'i', 0, 0. A
        // null or empty string gives length zeros.
        while (curLen < length)
        {
            ++curLen;
            bytesOut.write(0);
        }
        return bytesOut.toByteArray();
    }
    
    public static String bytes2string(int length, DataInputStream dataIn) throws IOException
    {
        byte[] data = new byte[length];
        // readFully blocks until all length bytes arrive, and throws EOFException if the stream
        // ends first.
        dataIn.readFully(data);
        String str = new String(data, "utf-8");
        // Cuts the string at the first NUL character, undoing the zero padding added by
        // string2bytes.
        if (str.indexOf((byte) 0) != -1)
        {
            str = str.substring(0, str.indexOf((byte) 0));
        }
        return str;
    }
    
    public static String getServiceIDString(int serviceID)
    {
        // The result is lowercase and unpadded, so 4097 gives "0x1001".
        String strServiceID = Integer.toHexString(serviceID);
        return "0x" + strServiceID;
    }
    
    /**
     * 验证邮件地址是否合法
     * @param email 邮件地址
     * @return true - 地址合法 false - 地址不合法
     */
    public static boolean isEmailValid(String email)
    {
        if(email == null || email.equals(""))
        {
            return false;
        }
        String pattern = PropConstant.REGULAR_EMAIL;
        
        // Pattern.matches compiles the pattern on every call and requires the whole string to
        // match.
        return Pattern.matches(pattern, email);
    }
    
    /**
     * 验证手机号码格式是否合法
     * @param mobile 手机号
     * @return true - 地址合法 false - 地址不合法
     */
    public static boolean isMobileValid(String mobile)
    {
        if(mobile == null || mobile.equals(""))
        {
            return false;
        }
        String pattern = PropConstant.REGULAR_MOBILE;
        
        return Pattern.matches(pattern, mobile);
    }
    
    /**
     * 验证电话号码是否合法
     * @param telephone 联系电话
     * @return true - 电话合法 false - 电话不合法
     */
    public static boolean isTelephoneValid(String telephone)
    {
        if(telephone == null || telephone.equals(""))
        {
            return false;
        }
        String pattern = PropConstant.REGULAR_PHONE;
        
        return Pattern.matches(pattern, telephone);
    }
    
    /**
     * 验证调度组ID是否合法
     * @param cpID 调度组ID
     * @return true - 合法  false - 不合法
     */
    public static boolean isCPIDValid(String cpID)
    {
        boolean isValid = true;
        // A valid value is non-empty, does not start with '0', has at least 6 characters and is
        // accepted by Integer.parseInt. So "123456" passes, while "012345", "12345", "12345a" and
        // anything above 2147483647 fail.
        if(cpID == null || cpID.equals("") || cpID.startsWith("0"))
        {
            return false;
        }
        if(cpID.length() < 6)
        {
            isValid = false;
        }
        try
        {
            Integer.parseInt(cpID);
        }
        catch(NumberFormatException e)
        {
            isValid = false;
        }
        
        return isValid;
    }
    
    
}
