/*
 * Converts between Java integer values and big-endian byte arrays, most significant byte first.
 * The encoders keep the low 2, 4 or 8 bytes of the value. The decoders require an array of exactly
 * that length and throw IllegalArgumentException for null or any other length.
 */
package com.e9.protocol.utils;

/**
 * 字节数组处理工具
 * 
 */
public final class ByteArrayUtils {

    private final static int SHORT_LENGTH = 2;

    private final static int INTEGER_LENGTH = 4;

    private final static int LONG_LENGTH = 8;

    public static byte[] short2byteArray(int value) {

        // Only the low 16 bits of the int survive; e.g. 0x12345 gives {0x23, 0x45}.
        return new byte[] { (byte) ((value >>> 8) & 0xFF), (byte) ((value >>> 0) & 0xFF), };
    }

    public static byte[] int2byteArray(int value) {

        return new byte[] { (byte) ((value >>> 24) & 0xFF), (byte) ((value >>> 16) & 0xFF),
                (byte) ((value >>> 8) & 0xFF), (byte) ((value >>> 0) & 0xFF), };
    }

    public static byte[] long2byteArray(long value) {

        return new byte[] { (byte) ((value >>> 56) & 0xFF), (byte) ((value >>> 48) & 0xFF),
                (byte) ((value >>> 40) & 0xFF), (byte) ((value >>> 32) & 0xFF), (byte) ((value >>> 24) & 0xFF),
                (byte) ((value >>> 16) & 0xFF), (byte) ((value >>> 8) & 0xFF), (byte) ((value >>> 0) & 0xFF) };
    }

    public static short byteArray2short(byte[] b) {
        if (b == null || b.length != SHORT_LENGTH) {
            throw new IllegalArgumentException("Length of the array must be " + SHORT_LENGTH);
        }
        // Masking with 0xFF stops negative bytes from sign-extending into the higher bits.
        int ch1 = b[0] & 0xFF;
        int ch2 = b[1] & 0xFF;
        // The cast restores the sign, e.g. {0xFF, 0xFE} sums to 0xFFFE and returns -2.
        return (short) ((ch1 << 8) + (ch2 << 0));
    }

    public static int byteArray2int(byte[] b) {
        if (b == null || b.length != INTEGER_LENGTH) {
            throw new IllegalArgumentException("Length of the array must be " + INTEGER_LENGTH);
        }
        int ch1 = b[0] & 0xFF;
        int ch2 = b[1] & 0xFF;
        int ch3 = b[2] & 0xFF;
        int ch4 = b[3] & 0xFF;
        // E.g. {0x00, 0x00, 0x01, 0x00} gives 256; a top byte of 0x80 or more yields a negative
        // int.
        return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
    }

    public static long byteArray2long(byte[] b) {

        if (b == null || b.length != LONG_LENGTH) {
            throw new IllegalArgumentException("Length of the array must be " + LONG_LENGTH);
        }
        // b[0] needs no mask because its sign bits shift out past bit 63; bytes 5 to 7 are shifted
        // as ints, but each stays non-negative, so adding them to the long is exact.
        return (((long) b[0] << 56) + ((long) (b[1] & 0xFF) << 48) + ((long) (b[2] & 0xFF) << 40)
                + ((long) (b[3] & 0xFF) << 32) + ((long) (b[4] & 0xFF) << 24) + ((b[5] & 0xFF) << 16)
                + ((b[6] & 0xFF) << 8) + ((b[7] & 0xFF) << 0));
    }

}
