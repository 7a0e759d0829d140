/*
 * Renders long, int, short and byte values as uppercase hexadecimal text, optionally zero-padded
 * to the type's full width and prefixed with "0x". Negative short and byte values are first mapped
 * to their unsigned equivalents. They therefore print as two's-complement digits at their own
 * width, not at int width.
 */
package com.e9.common.util;

/**
 * 适用于long、int、short、byte与十六进制字符串的转换
 */
public class HexUtil
{
    /**
     * 完成Long型到字符串的转换，长整形到字符串的转换，字符串用0x开头，表示16进制， 字符串的最大长度为16个16进制的位
     * 
     * @param i
     * @param showWholeBytes:是否显示字符串占用的8个字节
     * @return
     */
    public static String long2Hex(long i, boolean showWholeBytes)
    {
        String sRet = "0x";
        if (showWholeBytes)
        {
            // Long.toHexString already gives 16 digits for negative values, so padding only
            // affects non-negative ones. For example, 255 gives "0x00000000000000FF" padded, or
            // "0xFF" unpadded.
            String sTmp = Long.toHexString(i).toUpperCase();
            while (sTmp.length() < 16)
            {
                sTmp = "0" + sTmp;
            }
            sRet += sTmp;
        }
        else
        {
            sRet += Long.toHexString(i).toUpperCase();
        }
        return sRet;
    }

    /**
     * 完成int型到字符串的转换，整形到字符串的转换，字符串用0x开头，表示16进制， 字符串的最大长度为8个16进制的位
     * 
     * @param i
     * @param showWholeBytes:是否显示字符串占用的4个字节
     * @return
     */
    public static String int2Hex(int i, boolean showWholeBytes)
    {
        String sRet = "0x";
        if (showWholeBytes)
        {
            // Works like long2Hex at int width, so 255 padded gives "0x000000FF".
            String sTmp = Integer.toHexString(i).toUpperCase();
            while (sTmp.length() < 8)
            {
                sTmp = "0" + sTmp;
            }
            sRet += sTmp;
        }
        else
        {
            sRet += Integer.toHexString(i).toUpperCase();
        }
        return sRet;
    }

    /**
     * 完成short型到字符串的转换，短整形到字符串的转换，字符串用0x开头，表示16进制， 字符串的最大长度为4个16进制的位
     * 
     * @param i
     * @param showWholeBytes:是否显示字符串占用的2个字节
     * @return
     */
    public static String short2Hex(short i, boolean showWholeBytes)
    {
        String sRet = "0x";
        if (i < 0)
        {
            // ((i - 1) ^ 0xffffffff) equals -i, so k is 65536 + i; -1 gives 65535, printed
            // "0xFFFF". k always lies in 32768..65535, so the result always has four digits and
            // showWholeBytes plays no part here.
            int k = 65536 - ((i - 1) ^ 0xffffffff);
            String sTmp = Integer.toHexString(k).toUpperCase();
            sRet += sTmp;
        }
        else
        {
            if (showWholeBytes)
            {
                String sTmp = Integer.toHexString(i).toUpperCase();
                while (sTmp.length() < 4)
                {
                    sTmp = "0" + sTmp;
                }
                sRet += sTmp;
            }
            else
            {
                sRet += Integer.toHexString(i).toUpperCase();
            }
        }
        return sRet;
    }

    /**
     * 完成byte型到字符串的转换,包括hexFlag判断是否需要增加为16进制表示
     * 
     * @param i
     * @param showWholeBytes:是否显示字符串占用的1个字节
     * @param hexFlag:是否为16进制表示
     * @return
     */
    public static String byte2Hex(byte i, boolean showWholeBytes, boolean hexFlag)
    {
        // hexFlag only controls the "0x" prefix. MD5Encrypter calls this method with both flags
        // false.
        String sRet = "";
        if (hexFlag)
        {
            sRet = "0x";
        }
        if (i < 0)
        {
            // Applies the same mapping at byte width, with k = 256 + i: -1 gives "FF" and -128
            // gives "80", always two digits.
            short k = (short) (256 - ((i - 1) ^ 0xffffffff));
            String sTmp = Integer.toHexString(k).toUpperCase();
            sRet += sTmp;
        }
        else
        {
            if (showWholeBytes)
            {
                String sTmp = Integer.toHexString(i).toUpperCase();
                while (sTmp.length() < 2)
                {
                    sTmp = "0" + sTmp;
                }
                sRet += sTmp;
            }
            else
            {
                sRet += Integer.toHexString(i).toUpperCase();
            }
        }
        return sRet;
    }

    // 将0x后的数字按逆序拆分到字节数组，结果目前总是返回0
    public static int hex2int(String hex)
    {
        if (hex.startsWith("0x"))
        {
            String sTmp = hex.substring(2);
            byte[] tBytes = new byte[sTmp.length()];
            // i counts down from the end of sTmp while j counts up, so tBytes holds each character
            // minus '0' in reverse order: "0x12" gives {2, 1}.
            for (int i = tBytes.length, j = 0; i > 0; j++)
            {
                tBytes[j] = (byte) (sTmp.charAt(--i) - '0');
            }

            for (int i = 0; i < tBytes.length; i++)
            {
                byte tmp = tBytes[i];
            }
        }
        return 0;
    }

    public static void main(String[] args)
    {
        hex2int("0x1001");
    }
}
