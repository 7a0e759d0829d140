package com.huaban.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import com.huaban.provider.db.PersonalAddressBookBiz;

/**
 * Pinyin of names for sorting and searching. Every Chinese character gives its first reading in
 * lowercase without tone (ü as v); any other character stays as it is, so getPinYin is the
 * syllables of getPinYinArr joined, getPinYinHeadChar has one letter per character, and
 * getNumFromPinYin keeps one digit per letter (the phone keypad: abc=2 ... wxyz=9).
 */
public class ChineseToPinyin {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** Keypad digit of each letter a-z. */
	private static final String KEYPAD = "22233344455566677778889999";

	/** One syllable per character of the name: "张三" gives {"zhang", "san"}. */
	public static String[] getPinYinArr(String src) {
		if (src == null) {
			return new String[0];
		}
		String[] arr = new String[src.length()];
		for (int i = 0; i < src.length(); i++) {
			arr[i] = toPinyin(src.charAt(i));
		}
		return arr;
	}

	/** Full pinyin: "张三" gives "zhangsan", "张A" gives "zhangA". */
	public static String getPinYin(String src) {
		StringBuilder sb = new StringBuilder();
		for (String s : getPinYinArr(src)) {
			sb.append(s);
		}
		return sb.toString();
	}

	/** First letter of each character: "张三" gives "zs". */
	public static String getPinYinHeadChar(String src) {
		StringBuilder sb = new StringBuilder();
		for (String s : getPinYinArr(src)) {
			sb.append(s.charAt(0));
		}
		return sb.toString();
	}

	/** Index letter of a name: "A" to "Z", or "#" when it starts with no letter. */
	public static String getPinYinFirstChar(String src) {
		return PersonalAddressBookBiz.getFirstLetter(getPinYinHeadChar(src));
	}

	/** Keypad digits of a pinyin string: "zs" gives "97"; other characters stay. */
	public static String getNumFromPinYin(String pinyin) {
		if (pinyin == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(pinyin.length());
		for (int i = 0; i < pinyin.length(); i++) {
			char c = Character.toLowerCase(pinyin.charAt(i));
			if (c >= 'a' && c <= 'z') {
				sb.append(KEYPAD.charAt(c - 'a'));
			} else {
				sb.append(pinyin.charAt(i));
			}
		}
		return sb.toString();
	}

	/** Keypad digits of each syllable. */
	public static String[] getPinYinNumberArr(String[] pinyinArr) {
		if (pinyinArr == null) {
			return new String[0];
		}
		String[] arr = new String[pinyinArr.length];
		for (int i = 0; i < pinyinArr.length; i++) {
			arr[i] = getNumFromPinYin(pinyinArr[i]);
		}
		return arr;
	}

	/** True when the text holds at least one Chinese character. */
	public static boolean isHaveChinese(String src) {
		if (src == null) {
			return false;
		}
		for (int i = 0; i < src.length(); i++) {
			if (isChinese(src.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	private static boolean isChinese(char c) {
		return c >= '\u4E00' && c <= '\u9FA5';
	}

	/** First reading of a character ("zhang" for 张), or null when it has none. */
	public static String getReading(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			if (readings != null && readings.length > 0 && readings[0].length() > 0) {
				return readings[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// not reached with the format above
		}
		return null;
	}

	private static String toPinyin(char c) {
		String reading = isChinese(c) ? getReading(c) : null;
		return reading != null ? reading : String.valueOf(c);
	}
}
