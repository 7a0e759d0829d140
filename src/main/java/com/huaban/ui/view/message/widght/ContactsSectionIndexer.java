package com.huaban.ui.view.message.widght;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Section index over a list whose sections follow one another: counts[i] items of sections[i].
 */
public class ContactsSectionIndexer implements SectionIndexer {
	private final String[] mSections;
	private final int[] mPositions;
	private final int mCount;

	public ContactsSectionIndexer(String[] sections, int[] counts) {
		mSections = sections;
		mPositions = new int[counts.length];
		int position = 0;
		for (int i = 0; i < counts.length; i++) {
			mPositions[i] = position;
			position += counts[i];
		}
		mCount = position;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}

	/**
	 * The first position of the section; an empty section gives the position of the next one.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mSections.length) {
			return -1;
		}
		return mPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}
		int index = Arrays.binarySearch(mPositions, position);
		if (index < 0) {
			// between two section starts: the section that started before
			return -index - 2;
		}
		// several empty sections start at the same position: the last of them holds the item
		while (index < mPositions.length - 1 && mPositions[index + 1] == position) {
			index++;
		}
		return index;
	}
}
