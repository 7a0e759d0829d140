package com.huaban.ui.view.message.utils;

import com.huaban.ui.HuabanApplication;
import com.huaban.util.ChineseToPinyin;

import java.util.HashMap;
import java.util.Map;

/**
 * Pinyin of single Chinese characters for the contact search and the A-Z index. A name's first
 * character is read as a family name, which some characters read differently (单 shan, 曾 zeng).
 */
public class PinyinUtil {
	private static final Map<Character, String> FAMILY_NAMES = new HashMap<Character, String>();
	static {
		FAMILY_NAMES.put('单', "shan");
		FAMILY_NAMES.put('曾', "zeng");
		FAMILY_NAMES.put('解', "xie");
		FAMILY_NAMES.put('仇', "qiu");
		FAMILY_NAMES.put('朴', "piao");
		FAMILY_NAMES.put('查', "zha");
		FAMILY_NAMES.put('区', "ou");
		FAMILY_NAMES.put('乐', "yue");
		FAMILY_NAMES.put('盖', "ge");
		FAMILY_NAMES.put('尉', "yu");
		FAMILY_NAMES.put('缪', "miao");
		FAMILY_NAMES.put('覃', "qin");
		FAMILY_NAMES.put('翟', "zhai");
		FAMILY_NAMES.put('长', "chang");
		FAMILY_NAMES.put('沈', "shen");
		FAMILY_NAMES.put('秘', "bi");
		FAMILY_NAMES.put('种', "chong");
		FAMILY_NAMES.put('重', "chong");
		FAMILY_NAMES.put('贾', "jia");
		FAMILY_NAMES.put('任', "ren");
	}

	/**
	 * Pinyin of a family name's character, e.g. "zeng" for 曾. Letters and digits give themselves;
	 * other characters without a reading give null.
	 */
	public static String toPinyinFirstName(HuabanApplication context, char c) {
		String pinyin = FAMILY_NAMES.get(c);
		return pinyin != null ? pinyin : toPinyinSecondName(context, c);
	}

	/**
	 * Common pinyin of a character, e.g. "ceng" for 曾. Letters and digits give themselves; other
	 * characters without a reading give null.
	 */
	public static String toPinyinSecondName(HuabanApplication context, char c) {
		if (c < 128) {
			return Character.isLetterOrDigit(c) ? String.valueOf(c) : null;
		}
		return ChineseToPinyin.getReading(c);
	}
}
