/*
 * Holds one phone contact (id, name, mobile, type) and gives it the display text, search matching
 * and sort order used by contact lists. Matching and sorting share the matchers1 and matchers2
 * lists. getMatcher builds them from the name on the first call to match or getSortKey, and later
 * setName calls do not rebuild them. Equality and hashing depend on the mobile number alone.
 * getIcon starts a background lookup on SmsThreadPooler and returns null until that lookup has set
 * bitmapLoaded.
 */
package com.huaban.ui.view.message.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.message.threadpool.SmsThreadPooler;
import com.huaban.ui.view.message.utils.PinyinUtil;
import com.huaban.ui.view.message.widght.Indexable;

import java.util.ArrayList;

public class NativeContact implements Comparable<NativeContact>, Indexable {
	/**
	 * An id of -1 marks a contact with no stored id, and getIcon returns null for any id of zero
	 * or below.
	 */
	private long id = -1;
	private long raw_id = -1;
	private String name;
	private String mobile;
	private String lmserverId = "-1";

	private int type;
	private int phonetype = -1;
	/**
	 * The three flags form the icon state: hasBitmap turns false once a lookup finds nothing,
	 * isLoading stops a second lookup from being queued, and bitmapLoaded lets later calls read
	 * the bitmap directly.
	 */
	private boolean hasBitmap = true;
	private boolean isLoading = false;
	private boolean bitmapLoaded = false;
	/**
	 * Stays null until getMatcher runs; it then holds the upper-cased suffixes of the pinyin token
	 * list, longest last.
	 */
	private ArrayList<String> matchers1;
	/**
	 * Once built, it holds the upper-cased token initials first and then the whole upper-cased
	 * name, or nothing when the name is empty.
	 */
	private ArrayList<String> matchers2;

	public NativeContact() {
	}

	public NativeContact(long id, String name, String mobile, int type) {
		this.id = id;
		this.name = name;
		this.mobile = mobile;
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public long getRaw_id() {
		return raw_id;
	}

	public void setRaw_id(long raw_id) {
		this.raw_id = raw_id;
	}

	public Bitmap getIcon() {
		if (!hasBitmap || id <= 0)
			return null;
		if (bitmapLoaded)
			return DataMemory.getInstance().getBitmap(
					HuabanApplication.getInstance(), id);
		// Load the bitmap in the background once; until then no icon is returned
		if (!isLoading) {
			isLoading = true;
			SmsThreadPooler.execute(new Runnable() {

				@Override
				public void run() {
					if (id != -1) {
						Bitmap m = DataMemory.getInstance().getBitmap(
								HuabanApplication.getInstance(), id);
						if (m == null)
							hasBitmap = false;
					} else
						hasBitmap = false;
					bitmapLoaded = true;
				}
			});
		}
		return null;
	}

	public void setIcon(Bitmap icon) {

	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		// An empty name, or the literal text "null", is shown as the placeholder instead.
		return TextUtils.isEmpty(name) || "null".equals(name) ? "(未知)" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLmserverId() {
		return lmserverId;
	}

	public void setLmserverId(String lmserverId) {
		this.lmserverId = lmserverId;
	}

	public int getPhonetype() {
		return phonetype;
	}

	public void setPhonetype(int phonetype) {
		this.phonetype = phonetype;
	}

	@Override
	public NativeContact clone() {
		// Only id, name, mobile and type are copied; raw_id, lmserverId and phonetype go back to
		// their defaults, and the copy builds its own matchers when first needed.
		return new NativeContact(id, name, mobile, type);
	}

	@Override
	public String toString() {
		return (TextUtils.isEmpty(name) || "null".equals(name) ? "(未知)" : name)
				+ (mobile == null ? "" : ":" + mobile);
	}

	/**
	 * Unlike match, this is a plain case-sensitive substring test on the raw name and mobile, with
	 * no pinyin.
	 */
	public boolean filter(String filter) {
		return name != null && name.contains(filter) || mobile != null
				&& mobile.contains(filter);

	}

	public String getStringTag() {
		String name = "";
		if (TextUtils.isEmpty(this.name) || "null".equals(this.name)) {
			if (mobile == null) {
				name = "(未知)";
			} else {
				name = mobile;
			}
		} else {
			name = this.name;
		}
		// Falls back to the mobile and then to the placeholder, and keeps at most 11 characters,
		// so a 14-character name yields its first 11.
		return name.length() > 11 ? name.substring(0, 11) : name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only mobile is hashed, which keeps hashCode consistent with equals.
		result = prime * result + ((mobile == null) ? 0 : mobile.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NativeContact other = (NativeContact) obj;
		if (mobile == null) {
			if (other.mobile != null)
				return false;
		} else if (other.mobile == null)
			return false;
		else if (!mobile.equals(other.mobile))
			return false;
		return true;
	}

	// Empty sort keys go last; keys starting with a letter come before other characters
	@Override
	public int compareTo(NativeContact another) {
		String shortKey1 = getSortKey();
		String another2 = another.getSortKey();
		if (TextUtils.isEmpty(shortKey1))
			return TextUtils.isEmpty(another2) ? 0 : 1;
		else if (TextUtils.isEmpty(another2))
			return -1;
		// Trace: key "ZS" against "1A" gives 'Z' >= 'A' and '1' < 'A', so the result is -1; "1A"
		// against "3B" gives '1' - '3' = -2.
		int first1 = shortKey1.charAt(0), first2 = another2.charAt(0);
		if (first1 < 'A' && first2 < 'A')
			return first1 - first2;
		else if (first1 >= 'A')
			return first2 < 'A' ? -1 : first1 - first2;
		return 1;
	}

	/**
	 * Trace for the name "Li Ming": matchers1 is ["MING", "LIMING"] and matchers2 is ["LM", "LI
	 * MING"], so "lim" matches by prefix and "lm" matches the initials.
	 */
	public boolean match(String filter) {
		if (!TextUtils.isEmpty(filter)) {
			if (matchers2 == null || matchers1 == null)
				getMatcher(name);
			// Spaces are removed and the text upper-cased so that it lines up with the upper-cased
			// matchers; the mobile test below uses the same normalised filter.
			filter = filter.replace(" ", "").toUpperCase();
			for (String str : matchers1)
				if (str.startsWith(filter))
					return true;

			for (String str : matchers2)
				if (str.contains(filter))
					return true;

			// With an empty name both matcher lists are empty, and only this mobile test can
			// succeed.
			return !TextUtils.isEmpty(mobile)
					&& mobile.contains(filter);
		}
		return false;
	}

	// Splits the name into pinyin tokens; matchers1 holds the token suffixes,
	// matchers2 the initials followed by the full upper-cased name
	private void getMatcher(String input) {
		matchers1 = new ArrayList<String>();
		matchers2 = new ArrayList<String>();
		ArrayList<String> pinyinTokens = new ArrayList<String>();
		if (!TextUtils.isEmpty(input)) {
			int inputLength = input.length();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < inputLength; i++) {
				char character = input.charAt(i);
				if (character == ' ') {
					if (sb.length() > 0) {
						pinyinTokens.add(sb.toString());
						sb.setLength(0);
					}
				} else if ((int) character < 256) {
					sb.append(character);
				} else {
					if (sb.length() > 0) {
						pinyinTokens.add(sb.toString());
						sb.setLength(0);
					}
					String output;
					// A character at index 0 goes through toPinyinFirstName and any later one
					// through toPinyinSecondName.
					if (i == 0) {
						output = PinyinUtil.toPinyinFirstName(
								HuabanApplication.getInstance(), character);
					} else {
						output = PinyinUtil.toPinyinSecondName(
								HuabanApplication.getInstance(), character);
					}

					// An unconverted character joins the pending buffer, so it merges with any
					// following characters below 256 into one token.
					if (null == output) {
						sb.append(character);
					} else {
						pinyinTokens.add(output);
					}
				}
			}
			if (sb.length() > 0) {
				pinyinTokens.add(sb.toString());
				sb.setLength(0);
			}

			sb = new StringBuilder();
			StringBuilder temp = new StringBuilder();
			// Walking backwards makes temp grow into each suffix of the joined tokens, and sb
			// collects the first letters in their original order.
			for (int i = pinyinTokens.size() - 1; i >= 0; i--) {
				String pinyin = pinyinTokens.get(i);
				if (pinyin == null || pinyin.length() == 0) {
					continue;
				}
				sb.insert(0, pinyin.charAt(0));

				temp.insert(0, pinyin);
				matchers1.add(temp.toString().toUpperCase());
			}
			matchers2.add(sb.toString().toUpperCase());
			matchers2.add(input.toUpperCase());
		}
	}

	@Override
	public String getSortKey() {
		// Returns the initials string, or null when the name is empty, which compareTo sorts last.
		if (matchers2 == null)
			getMatcher(name);
		return matchers2 == null || matchers2.size() == 0 ? null : matchers2
				.get(0);
	}

}
