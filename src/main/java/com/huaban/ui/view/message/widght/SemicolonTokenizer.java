/*
 * Tells MultiAutoCompleteTextView which text around the cursor to complete: the span between
 * separator strings. After a completion, the separator is appended.
 */
package com.huaban.ui.view.message.widght;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import com.huaban.ui.view.message.ConstantValue;

/**
 * Splits the recipients box at the " :: " around every recipient chip, so the text typed after
 * the last chip is what the contact list completes.
 */
public class SemicolonTokenizer implements MultiAutoCompleteTextView.Tokenizer {
	private static final String SPLITER = ConstantValue.SPLITER_STR;

	@Override
	public int findTokenStart(CharSequence text, int cursor) {
		// The token starts after the last separator before the cursor, or at 0 if there is none.
		// Spaces after that point are skipped, but never past the cursor.
		String before = text.subSequence(0, cursor).toString();
		int index = before.lastIndexOf(SPLITER);
		int start = index == -1 ? 0 : index + SPLITER.length();
		while (start < cursor && text.charAt(start) == ' ') {
			start++;
		}
		return start;
	}

	@Override
	public int findTokenEnd(CharSequence text, int cursor) {
		// The token ends at the next separator at or after the cursor, or at the end of the text.
		int index = text.toString().indexOf(SPLITER, cursor);
		return index == -1 ? text.length() : index;
	}

	@Override
	public CharSequence terminateToken(CharSequence text) {
		// Text that already ends with the separator is returned as it is, so the separator is not
		// doubled.
		if (text.toString().endsWith(SPLITER)) {
			return text;
		}
		if (text instanceof Spanned) {
			SpannableString sp = new SpannableString(text + SPLITER);
			// Spans of the completed text are copied onto the new string, so they survive the
			// appended separator.
			TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
			return sp;
		}
		return text + SPLITER;
	}
}
