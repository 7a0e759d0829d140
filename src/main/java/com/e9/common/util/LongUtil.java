package com.e9.common.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LongUtil {
	private final static Logger log = LoggerFactory
			.getLogger(LongUtil.class);

	/**
	 * Long转换为string
	 * 
	 * @param i
	 * @param def
	 * @return
	 */
	public static String longToString(Long i, String def) {
		String result = def;
		try {
			// String.valueOf(Object) turns a null Long into "null", so def is returned for a null
			// Long or if valueOf throws.
			result = i == null ? def : String.valueOf(i);
		} catch (Exception e) {
			log.error("int转换为string类型出错.",e);
		}
		return result;
	}
	
}
