package com.huaban.util;

import com.e9.protocol.utils.ByteArrayUtils;

public class TypeConvert {

	/** Four bytes, high byte first, to an int. */
	public int byte2int(byte[] b) {
		return ByteArrayUtils.byteArray2int(b);
	}
}
