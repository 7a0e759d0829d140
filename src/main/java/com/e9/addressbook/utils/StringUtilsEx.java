/*
 * Adds number parsing and fixed-width string encoding to the inherited string helpers. The
 * primitive parsers throw on bad input, while the boxed variants wrap them and return null
 * instead. The fixed-width encoder turns a string into exactly maxLen bytes, padding short values.
 */
package com.e9.addressbook.utils;

import com.e9.thirdparty.apache.commons.lang3.ArrayUtils;
import com.e9.thirdparty.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.nio.charset.Charset;

public final class StringUtilsEx extends StringUtils {

    public static byte string2byte(String str) {
        // The cast keeps the low 8 bits, so "300" becomes 44 and "255" becomes -1.
        return (byte) string2int(str);
    }

    public static Byte string2Byte(String s) {
        Byte value = null;
        try {
            value = string2byte(s);
        } catch (Exception e) {

        }
        return value;
    }

    public static int string2int(String str) {
        return Integer.parseInt(str);
    }

    public static Integer string2Integer(String s) {
        Integer value = null;
        try {
            value = string2int(s);
        } catch (Exception e) {

        }
        return value;
    }


    public static byte[] string2FixedLengthBytes(String source, String charsetName, int maxLen) throws IOException {
        return string2FixedLengthBytes(source, charsetName, maxLen, (byte) 0);
    }

    // if fillByte == 0, the padding bytes stay zero
    public static byte[] string2FixedLengthBytes(String source, String charsetName, int maxLen, byte fillByte) throws IOException {
        String realString = "";
        // Null and empty sources both encode as zero bytes, which gives an all-padding result.
        if (!isEmpty(source)) {
            realString = source;
        }
        Charset encodeCharset = Charset.defaultCharset();
        // An empty or unsupported charset name falls back to the platform default.
        if (!isEmpty(charsetName) && Charset.isSupported(charsetName)) {
            encodeCharset = Charset.forName(charsetName);
        }
        byte[] stringBytes = realString.getBytes(encodeCharset.displayName());

        // Values longer than the field are rejected, and the message lists their bytes in hex,
        // separated by commas.
        if (stringBytes.length > maxLen) {
            throw new IOException("String Bytes[" + ByteArrayUtils.toHexString(stringBytes, ",") + "] too Big,Length Limit is [" + maxLen + "]");
        }

        byte[] bytes = new byte[]{};
        bytes = ArrayUtils.addAll(bytes, stringBytes);
        if (stringBytes.length < maxLen) {
            byte[] fillBytes = new byte[maxLen - stringBytes.length];
            // For example, "ab" in ASCII with maxLen 5 and fillByte 0x20 gives 61 62 20 20 20.
            for (int i = 0; fillByte != 0 && i < fillBytes.length; i++) {
                fillBytes[i] = fillByte;
            }
            bytes = ArrayUtils.addAll(bytes, fillBytes);
        }
        return bytes;
    }
}
