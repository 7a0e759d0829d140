/*
 * Converts between Java integer types and big-endian byte arrays, with the most significant byte
 * first. It also reverses byte order and renders bytes as text. Each pair of conversion methods
 * are inverses of each other, so bytes written by one method read back unchanged through its
 * partner.
 */
package com.e9.common.util;

public class ByteUtil
{
    // 将单个字节按默认字符集转换为字符串
    public static String byte2String(byte value)
    {
        byte[] tBuf = { value };
        String sRet = new String(tBuf);
        return sRet;
    }

    /**
     * 将字节转换成ShortShort 为16位，byte 为8位
     * 
     * @param tBuf
     * @return
     */
    public static short bytes2Short(byte[] tBuf)
    {
        // Masking with 0xff stops sign extension; without it, a byte of -1 would set every upper
        // bit. For example, {0x12, 0x34} gives 0x1234. The array needs at least two bytes.
        return (short) (((tBuf[0] & 0xff) << 8) | (tBuf[1] & 0xff));
    }

    /**
     * 将Short转换成字节数组
     * 
     * @param value
     * @return
     */
    public static byte[] short2Bytes(short value)
    {
        byte[] tRet = { (byte) (value >> 8), (byte) (value & 0xff) };
        return tRet;
    }

    /**
     * 将字节数组转换成整数
     * 
     * @param tBuf
     * @return
     */
    public static int bytes2Int(byte[] tBuf)
    {
        // Reads the first four bytes, high byte first, so {0, 0, 1, 0} gives 256.
        return ((tBuf[0] & 0xff) << 24) | ((tBuf[1] & 0xff) << 16) | ((tBuf[2] & 0xff) << 8) | (tBuf[3] & 0xff);
    }

    /**
     * 将整数转换成字节数组
     * 
     * @param value
     * @return
     */
    public static byte[] int2Bytes(int value)
    {
        byte[] tBuf = { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) (value & 0xff) };
        return tBuf;
    }

    /**
     * 将字节数组转换成长整数
     * 
     * @param tBuf
     * @return
     */
    public static long bytes2Long(byte[] tBuf)
    {
        // The 0xffL mask makes each shift a long shift. An int shift by 56 would use only the low
        // five bits of the count, shifting by 24 instead.
        return ((tBuf[0] & 0xffL) << 56) | ((tBuf[1] & 0xffL) << 48) | ((tBuf[2] & 0xffL) << 40)
                | ((tBuf[3] & 0xffL) << 32) | ((tBuf[4] & 0xffL) << 24) | ((tBuf[5] & 0xffL) << 16)
                | ((tBuf[6] & 0xffL) << 8) | (tBuf[7] & 0xffL);
    }

    /**
     * 将长整数转换成字节数组
     * 
     * @param value
     * @return
     */
    public static byte[] long2Bytes(long value)
    {
        byte[] tBuf = { (byte) (value >> 56), (byte) (value >> 48), (byte) (value >> 40), (byte) (value >> 32),
                (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) (value & 0xff) };
        return tBuf;
    }

    /**
     * 按照低位在前，高位在后的字节序 将字节数组进行转换
     * 
     * @param tBuf 原始字节数组
     * @return
     */
    public static byte[] high2Low(byte[] tBuf)
    {
        // Returns a new array in reverse order, so {1, 2, 3} becomes {3, 2, 1}. The input array is
        // left as it is.
        int iLength = tBuf.length;
        byte[] tRet = new byte[iLength];

        int iTmp = iLength;
        for (int i = 0; i < iTmp; i++)
        {
            tRet[i] = tBuf[--iLength];
        }
        return tRet;
    }

    /**
     * Writes the same eight big-endian bytes as long2Bytes into data, starting at offset, and
     * returns 8, the number of bytes written. data must have room up to offset + 8.
     */
    public static int longToByteArray(long l, byte[] data, int offset)
    {
        data[offset++] = (byte) ((l >> 56) & 0xFF);
        data[offset++] = (byte) ((l >> 48) & 0xFF);
        data[offset++] = (byte) ((l >> 40) & 0xFF);
        data[offset++] = (byte) ((l >> 32) & 0xFF);
        data[offset++] = (byte) ((l >> 24) & 0xFF);
        data[offset++] = (byte) ((l >> 16) & 0xFF);
        data[offset++] = (byte) ((l >> 8) & 0xFF);
        data[offset] = (byte) (l & 0xFF);
        return 8;
    }

    /**
     * Inverse of longToByteArray: shifts in eight bytes starting at offset, high byte first.
     */
    public static long byteArrayToLong(byte[] data, int offset)
    {
        long l;
        l = data[offset++] & 0xFF;
        l = (l << 8) | (data[offset++] & 0xFF);
        l = (l << 8) | (data[offset++] & 0xFF);
        l = (l << 8) | (data[offset++] & 0xFF);
        l = (l << 8) | (data[offset++] & 0xFF);
        l = (l << 8) | (data[offset++] & 0xFF);
        l = (l << 8) | (data[offset++] & 0xFF);
        l = (l << 8) | (data[offset] & 0xFF);
        return l;
    }

    public static void main(String[] args)
    {
        long x = -80000000021369L;
        byte[] b = ByteUtil.long2Bytes(x);
        long y = ByteUtil.bytes2Long(b);
        System.out.println("y = " + y);
    }

    /**
     * 将字节数组转化成花括号格式的字符串
     * 
     * @param bytes
     * @return
     */
    public static String byte2String(byte[] bytes)
    {
        // Null and empty arrays both give "{}". Otherwise each value prints as a signed decimal,
        // so {1, -2} gives "{1,-2}".
        if (bytes == null || bytes.length == 0)
        {
            return "{}";
        }
        else
        {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append('{');
            for (int i = 0; i < bytes.length; i++)
            {
                strBuf.append(bytes[i]);
                if (i != bytes.length - 1)
                {
                    strBuf.append(',');
                }
            }
            strBuf.append("}");
            return strBuf.toString();
        }
    }
}
