package com.huaban.ui.view.message;

import com.huaban.ui.view.message.bean.NativeContactHolder;

import java.util.List;

/**
 * Sections of the recipient list's A-Z bar: "↑" (back to the search box), A to Z, and "#" for
 * names that do not start with a letter.
 */
public class Config {
	public static final String[] SECTION_CONTACTS = { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/**
	 * Counts the contacts of each section by the first letter of their sort key. The list must be
	 * sorted, so that each section's contacts follow one another in section order.
	 */
	public static void getIndex(List<NativeContactHolder> contacts, int[] counts) {
		for (int i = 0; i < counts.length; i++) {
			counts[i] = 0;
		}
		if (contacts == null) {
			return;
		}
		for (NativeContactHolder holder : contacts) {
			counts[getSection(holder.getSortKey())]++;
		}
	}

	private static int getSection(String sortKey) {
		if (sortKey != null && sortKey.length() > 0) {
			char first = Character.toUpperCase(sortKey.charAt(0));
			if (first >= 'A' && first <= 'Z') {
				return first - 'A' + 1;
			}
		}
		return SECTION_CONTACTS.length - 1;
	}
}
