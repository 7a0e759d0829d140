package com.huaban.util;

import com.huaban.entity.ContactInfo;
import com.huaban.provider.db.PersonalAddressBookBiz;

import java.util.Comparator;

/**
 * Orders contacts by index letter ("#" first, then A-Z, as the letter bar) and then by pinyin.
 */
public class ContactComparator implements Comparator<ContactInfo> {

	@Override
	public int compare(ContactInfo c1, ContactInfo c2) {
		String p1 = pinyin(c1);
		String p2 = pinyin(c2);
		int c = PersonalAddressBookBiz.getFirstLetter(p1).compareTo(
				PersonalAddressBookBiz.getFirstLetter(p2));
		if (c != 0) {
			return c;
		}
		return p1.compareToIgnoreCase(p2);
	}

	private static String pinyin(ContactInfo info) {
		if (info.chinesePinYin != null && info.chinesePinYin.length() > 0) {
			return info.chinesePinYin;
		}
		return ChineseToPinyin.getPinYin(info.getName());
	}
}
