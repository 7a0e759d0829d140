/*
 * Checks the pinyin helpers: syllables, initials, keypad digits, index letters, contact order and
 * the address-book pinyin. Characters that are not Chinese pass through one for one, so pinyin,
 * initials and digit strings stay aligned with the name.
 */
package com.huaban.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huaban.entity.ContactInfo;
import com.huaban.provider.db.PersonalAddressBookBiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChineseToPinyinTest {

	@Test
	public void pinyinInitialsAndKeypadDigitsLineUp() {
		// The array form gives one syllable per character; getPinYin joins the syllables and
		// getPinYinHeadChar keeps their first letters.
		assertArrayEquals(new String[] { "zhang", "san" }, ChineseToPinyin.getPinYinArr("张三"));
		assertEquals("zhangsan", ChineseToPinyin.getPinYin("张三"));
		assertEquals("zs", ChineseToPinyin.getPinYinHeadChar("张三"));
		// The syllable with ü is written with v.
		assertEquals("lv", ChineseToPinyin.getPinYin("吕"));

		// other characters stay, one syllable each, so the strings stay aligned
		assertArrayEquals(new String[] { "wang", "A", "1" }, ChineseToPinyin.getPinYinArr("王A1"));
		assertEquals("wangA1", ChineseToPinyin.getPinYin("王A1"));
		assertEquals("wA1", ChineseToPinyin.getPinYinHeadChar("王A1"));

		// Each letter maps to its phone keypad key: z 9, h 4, a 2, n 6, g 4, s 7, a 2, n 6 gives
		// 94264726, and case is ignored, so ZS gives 97.
		assertEquals("94264726", ChineseToPinyin.getNumFromPinYin("zhangsan"));
		assertEquals("97", ChineseToPinyin.getNumFromPinYin("ZS"));
		// Digits and symbols keep their place: a gives 2 and B gives 2, while 1 and # stay as they
		// are.
		assertEquals("221#", ChineseToPinyin.getNumFromPinYin("aB1#"));
		assertArrayEquals(new String[] { "94264", "726" },
				ChineseToPinyin.getPinYinNumberArr(new String[] { "zhang", "san" }));
		String name = "李小A";
		// Each character maps to one digit or to itself, so the digit string is as long as the
		// pinyin.
		assertEquals(ChineseToPinyin.getPinYin(name).length(),
				ChineseToPinyin.getNumFromPinYin(ChineseToPinyin.getPinYin(name)).length());
	}

	@Test
	public void indexLettersAndOrder() {
		assertEquals("Z", ChineseToPinyin.getPinYinFirstChar("张三"));
		assertEquals("T", ChineseToPinyin.getPinYinFirstChar("tom"));
		// Names that start with neither a letter nor a Chinese character, and empty or null names,
		// all fall under #.
		assertEquals("#", ChineseToPinyin.getPinYinFirstChar("110报警"));
		assertEquals("#", ChineseToPinyin.getPinYinFirstChar(""));
		assertEquals("#", ChineseToPinyin.getPinYinFirstChar(null));
		assertTrue(ChineseToPinyin.isHaveChinese("Tom张"));
		assertFalse(ChineseToPinyin.isHaveChinese("Tom 123"));

		List<ContactInfo> list = new ArrayList<ContactInfo>();
		for (String n : new String[] { "张三", "bob", "110", "李四", "Alice", "赵六" }) {
			ContactInfo c = new ContactInfo();
			c.setName(n);
			list.add(c);
		}
		// Expected order: the # group comes first, then the rest by index letter ignoring case,
		// with Chinese names by their pinyin, so li comes before zhang, which comes before zhao.
		Collections.sort(list, new ContactComparator());
		StringBuilder order = new StringBuilder();
		for (ContactInfo c : list) {
			order.append(c.getName()).append(' ');
		}
		assertEquals("110 Alice bob 李四 张三 赵六 ", order.toString());
	}

	@Test
	public void addressBookPinyinOfChineseNames() {
		// Chinese characters become their pinyin; other characters stay
		assertEquals("zhangsan", PersonalAddressBookBiz.getPinYin("张三"));
		assertEquals("zhangA1", PersonalAddressBookBiz.getPinYin("张A1"));
	}
}
