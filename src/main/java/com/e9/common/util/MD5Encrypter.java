/*
 * Produces two text forms of an MD5 digest of a UTF-8 string. One is the standard 32-character
 * uppercase hex string; the other is a custom 32-character code that mixes raw characters with
 * hex. Both return "" if the MD5 algorithm is unavailable.
 */
package com.e9.common.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 工具类，主要用于实现MD5加密算法
 */
public class MD5Encrypter
{
    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
            'E', 'F' };

    private final static Logger log = LoggerFactory
            .getLogger(MD5Encrypter.class);

    /**
     * 对msg做MD5摘要，绝对值落在数字或A-P字符范围内的字节直接作为字符，其余字节转为十六进制，
     * 结果不足32位时用固定字符补齐.
     * 
     * @param msg 要加密的串
     * @return 加密结果
     */
    public static String getEncryptCodes(String msg)
    {
        StringBuilder stringBuilder = new StringBuilder();
        MessageDigest messageDigest = null;
        try
        {
            messageDigest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            log.error("字符串进行加密发生错误." + e.getMessage());
            return "";
        }
        messageDigest.reset();
        try
        {
            messageDigest.update(msg.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            log.error("程序对指定的字符编码不支持." + e.getMessage());
            return "";
        }
        byte[] tHashCodeFilling = messageDigest.digest();
        for (int i = 0; i < tHashCodeFilling.length; i++)
        {
            // Math.abs works on the byte widened to int, so -128 becomes 128. Values 48–57 and
            // 65–80 are the ASCII codes of '0'–'9' and 'A'–'P', and go in as a single character;
            // for example, -65 gives 'A'. Other values go through byte2Hex unpadded, so 31 gives
            // "1F" and 5 gives "5".
            int iTmp = Math.abs(tHashCodeFilling[i]);
            if (48 <= iTmp && iTmp <= 57 || 65 <= iTmp && iTmp <= 80)
            {
                char chr = (char) iTmp;
                stringBuilder.append(chr);
            }
            else
            {
                String sTmp = HexUtil.byte2Hex(tHashCodeFilling[i], false, false);
                stringBuilder.append(sTmp);
            }
        }
        String sRet = stringBuilder.toString();
        // Each of the 16 digest bytes adds one or two characters, so the text is at most 32 long.
        // This loop pads it to exactly 32, each time appending the digit for its current length
        // mod 10: at length 27 it appends '7', then '8'.
        while (sRet.length() < 32)
        {
            int i = sRet.length() % 10;
            sRet += hexDigits[i];
        }
        return sRet;
    }

    /**
     * 计算出字符串的MD5值
     * 
     * @param msg 要加密的串
     * @return MD5值
     */
    public static String MD5Encrypt(String msg)
    {
        MessageDigest digest;
        try
        {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            log.error("字符串进行加密发生错误." + e.getMessage());
            return "";
        }
        char chrRet[];
        digest.reset();
        // Uses UTF-8, like getEncryptCodes, so the same input hashes the same on every platform.
        byte[] tMsg = msg.getBytes(Charset.forName("UTF-8"));
        digest.update(tMsg);
        byte[] tBytes16 = digest.digest();
        chrRet = new char[tBytes16.length * 2];
        int index = 0;
        for (int i = 0; i < tBytes16.length; i++)
        {
            byte tmp = tBytes16[i];
            // The byte is sign-extended when shifted, but masking with 0xf keeps only its high
            // nibble, so the byte 0xAB gives 'A' and then 'B'.
            chrRet[index++] = hexDigits[tmp >>> 4 & 0xf];
            chrRet[index++] = hexDigits[tmp & 0xf];
        }
        return new String(chrRet);
    }

}
