/*
 * Turns strings into UTF-8 bytes and byte counts, pads or cuts strings to a fixed byte width, and
 * formats numbers as hex text. Encoding errors are printed, not thrown, and come back as a length
 * of 0 or a null array. The pad and cut helpers measure some lengths with the platform default
 * charset and others with UTF-8.
 */
package com.e9.protocol.utils;

import java.io.UnsupportedEncodingException;

public class StringUtils {
    public static final String CHARSET = "UTF-8";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * TLV长度：2字节tag + 4字节length + UTF-8字节数，与PackUtil.packString写出的一致
     */
    public static int getTLVStringLength(String utf8String) {
        // E.g. "ab" gives 2 + 4 + 2 = 8.
        return 2 + 4 + getUTF8StringLength(utf8String);
    }

    public static int getUTF8StringLength(String utf8String) {
        int length = 0;
        // A null string throws NullPointerException, which the generic catch prints, so the method
        // returns 0.
        try {
            // 默认用UTF-8
            length = utf8String.getBytes(CHARSET).length;
        } catch (UnsupportedEncodingException printE) {
            printE.printStackTrace();
        } catch (Exception printE) {
            printE.printStackTrace();
        }
        return length;
    }

    public static byte[] getUTF8Bytes(String utf8String) {
        byte[] array = null;
        try {
            // Unlike getUTF8StringLength, a null string here throws NullPointerException out of
            // the method.
            array = utf8String.getBytes(CHARSET);
        } catch (UnsupportedEncodingException printE) {
            printE.printStackTrace();
            array = null;
        }
        return array;
    }

    /**
     * 通过右边填补0x00，将字符串填补到totalLength字节长度
     * 
     * @param oldStr 原字符串
     * @param totalLength 目标字节长度
     * @return 填补或截取后的字符串，参数无效时返回null
     */
    public static String fit2LengthByRightSpace(String oldStr, int totalLength) {
        String result = null;
        if (null != oldStr && totalLength > 0) {
            // Strings that fit are padded with NUL characters up to the UTF-8 byte count; e.g.
            // "ab" with 5 gives "ab" plus three 0x00.
            if (oldStr.getBytes().length <= totalLength) {
                // 填补
                StringBuffer buffer = new StringBuffer();
                buffer.append(oldStr);
                int restLength = 0;
                try {
                    restLength = (totalLength - oldStr.getBytes(CHARSET).length);
                } catch (UnsupportedEncodingException printE) {
                    printE.printStackTrace();
                }

                // If the UTF-8 lookup failed, restLength stays 0 and no padding is added.
                for (int index = 0; index < restLength; index++) {
                    buffer.append((char) 0x00);
                }
                result = buffer.toString();
            } else {
                // Truncation keeps whole chars within totalLength bytes: "abcdef" with 4 gives "abcd".
                result = cutToByteLength(oldStr, totalLength);
            }

        }

        return result;
    }

    /**
     * Encodes with the platform default charset, not CHARSET.
     */
    public static byte[] getBytes(String utf8String) {
        return utf8String.getBytes();
    }

    /**
     * 通过左边填补0，将字符串填补到totalLength字节长度
     * 
     * @param oldStr 原字符串
     * @param totalLength 目标字节长度
     * @return 填补或截取后的字符串，参数无效时返回null
     */
    public static String fit2LengthByLeftZero(String oldStr, int totalLength) {
        String result = null;
        if (null != oldStr && totalLength > 0) {
            // Pads only when strictly shorter; an exact fit goes to cutToByteLength, which returns
            // it whole. E.g. "42" with 5 gives "00042".
            if (oldStr.getBytes().length < totalLength) {
                // 填补
                StringBuffer buffer = new StringBuffer();
                int restLength = (totalLength - oldStr.getBytes().length);
                for (int index = 0; index < restLength; index++) {
                    buffer.append("0");
                }
                buffer.append(oldStr);

                result = buffer.toString();
            } else {
                result = cutToByteLength(oldStr, totalLength);
            }
        }

        return result;
    }

    private static String cutToByteLength(String str, int byteLength) {
        // Each char encodes to at least one byte, so no more than byteLength chars can fit; the
        // loop then drops chars until the default-charset encoding fits.
        int end = Math.min(str.length(), byteLength);
        while (end > 0 && str.substring(0, end).getBytes().length > byteLength) {
            end--;
        }
        // Stepping back past a high surrogate keeps a surrogate pair from being split in the
        // result.
        if (end > 0 && end < str.length() && Character.isHighSurrogate(str.charAt(end - 1))) {
            end--;
        }
        return str.substring(0, end);
    }

    public static String parse16(short num) {
        return parse16(num, 4);
    }

    /**
     * Writes "0x" and then the low index hex digits of num, most significant first; e.g.
     * parse16((short) 255) gives "0x00FF", and (short) -1 gives "0xFFFF".
     */
    public static String parse16(long num, final int index) {
        char[] chs = new char[index+2];
        chs[0] = '0';
        chs[1] = 'x';
        int ch = 0;

        for (int i = index - 1; i >= 0; i--) {
            ch = (int) ((num >>>(i * 4)) & 0x0F);
            // Nibble i goes to slot index - i + 1, so the top nibble (i = index - 1) lands in slot
            // 2, just after "0x".
            chs[index - i + 1] = numberToChar16(ch);
        }

        return new String(chs);
    }

    /**
     * Maps 0 to 9 to '0' to '9' and 10 to 15 to 'A' to 'F'.
     */
    private static char numberToChar16(int num) {
        if (num >= 0 && num <= 9) {
            return (char) (num + '0');
        } else if (10 <= num && num <= 15) {
            return (char) (num + 'A' - 10);
        } else {
            return 'x'; // 如果有错，则显示x
        }
    }
}
