/*
 * Holds a standalone main that prints markers for multiples of 3 and 5 from 0 to 100. It also
 * holds private helpers that build and check a 20-byte big-endian packet. getSendPacket assembles
 * header fields with short2byte and int2byte, and validRecvPacket checks the first byte and the
 * 16-bit value at offset 2.
 */
package com.huaban.util;

import java.io.ByteArrayOutputStream;

public class Test {

	public static void main(String[] args) {
		for(int i=0;i<=100;i++){
			boolean flag = false;
			if(i%3 == 0){
				System.out.println(i+"*");
				flag = true;
			}
			if(i%5==0){
				// A multiple of both 3 and 5 prints "#" with no newline, so it leads the next
				// printed line: 15 prints "15*", and 18 then appears as "#18*".
				if(flag){
					System.out.print("#");
				}else{
					System.out.println(i+"#");
				}
			}
		}
	}
	
	private static boolean validRecvPacket(byte[] pData)
	{
		boolean isValied = false;
		// Only a 20-byte array whose byte 0 is 0xE8 and whose bytes 2 and 3 are 0x80 and 0x05
		// passes; null or any other length fails.
		if(pData != null && pData.length == 0x14)
		{	
			int cmdType = (pData[0] & 0x000000FF);
			int subType = byte2short(pData, 2);

			if(cmdType == 0x000000E8 && subType == 0x00008005)
			{
				isValied = true;
			}	
		}
		return isValied;
	}
	
	private static byte[] getSendPacket()
	{
		// Writes 1+1+2+4+4+4+2+2 bytes, exactly the 0x14 the buffer is sized for.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(0x14);
		
		baos.write(0x000000E8); // Top
		baos.write(0x00000010); // Sub
		writeByteArray(baos,short2byte(0x00000005)); // Header
		writeByteArray(baos,int2byte(0x00000014)); // Body Length
		writeByteArray(baos,int2byte(0x21ffffff)); // Imei 
		writeByteArray(baos,int2byte(0x02ffffff));	// Imsi
		writeByteArray(baos,short2byte(getSequenceId()));
		writeByteArray(baos,short2byte(0x00000014)); // body		
		
		byte[] retValue = baos.toByteArray();
		
		return retValue;
	}
	
	private static void writeByteArray(ByteArrayOutputStream pBaos, byte[] pData)
	{
		if(pBaos != null && pData != null)
		{
			for(int i = 0; i < pData.length; i++)
			{
				pBaos.write(pData[i]);
			}
		}
	}
	
	private static byte[] short2byte(int n) 
	{
		byte[] b = new byte[2];
        // High byte first: 0x8005 becomes {0x80, 0x05}.
        b[0] = (byte) (n >> 8 & 0xff);
		b[1] = (byte) (n & 0xff);
		return b;
	}
	
	private static int byte2short(byte[] b, int offset)
	{
		int s = 0;
		// Masking each byte keeps the result unsigned: {0x80, 0x05} gives 0x8005 (32773), not a
		// negative number.
		s|=((b[offset+0]&0xFF)<<8)|(b[offset+1]&0xFF);
		return s;
	}

	private static byte[] int2byte(int n) 
	{
		byte[] b = new byte[4];
		 b[3] = (byte) (n & 0xff);
         b[2] = (byte) (n >> 8 & 0xff);
         b[1] = (byte) (n >> 16 & 0xff);
         b[0] = (byte) (n >> 24 & 0xff);
		return b;
	}

	private static long byte2int(byte[] b, int offset)
	{
		// Uses long so values at or above 0x80000000 stay positive.
		long lg = 0l;
		lg = (((long)b[offset+3] &0x000000FF)<<0
				|((long)b[offset+2] &0x000000FF)<<8
				|((long)b[offset+1] &0x000000FF)<<16
				|((long)b[offset+0] &0x000000FF)<<24);
		return lg;
	}
	
	private static short getSequenceId()
	{
		short value = 1;
		return  value;
	}
}
