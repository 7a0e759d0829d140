/*
 * Limits input by encoded byte length rather than by character count. The limit is fixed once in
 * the constructor from the view id: 100 bytes for et_desc_new, 400 otherwise. setFilters replaces
 * any filters given in XML with this single filter. On each edit the filter keeps as much of the
 * inserted text as fits in the remaining bytes.
 */
package com.huaban.ui.view.kb;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.huaban.R;

/**
 * 按字节长度限制输入的EditText：跟进描述(et_desc_new)限100字节，短信和描述模板限400字节
 */
public class MaxByteLengthEditText extends EditText {

	/** 模板内容 content varchar(400) */
	private static final int MAX_BYTES_TEMPLATE = 400;

	/** 跟进描述 desc varchar(100) */
	private static final int MAX_BYTES_DESC = 100;

	private int maxByteLength;

	public MaxByteLengthEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The id from the XML attributes is already set by the super constructor, so it can be
		// read here.
		maxByteLength = getId() == R.id.et_desc_new ? MAX_BYTES_DESC : MAX_BYTES_TEMPLATE;
		setFilters(new InputFilter[] { new ByteLengthFilter() });
	}

	/**
	 * 超出字节上限时只保留放得下的前几个字符
	 */
	private class ByteLengthFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Bytes left for the insertion: the limit minus the text before and after the replaced
			// range. For example, a limit of 100 with 98 bytes of other text leaves 2.
			int keep = maxByteLength - byteLength(dest.subSequence(0, dstart)) - byteLength(dest.subSequence(dend, dest.length()));
			if (byteLength(source.subSequence(start, end)) <= keep) {
				// Returning null accepts the source unchanged.
				return null;
			}
			int i = start;
			while (i < end) {
				// A surrogate pair is measured and kept as one unit, so it is never split in half.
				int next = Character.isHighSurrogate(source.charAt(i)) && i + 1 < end ? i + 2 : i + 1;
				int len = byteLength(source.subSequence(i, next));
				// With 2 bytes left and source "ab中" in UTF-8, a and b take 1 byte each, 中 needs 3
				// and stops the loop, and "ab" is kept.
				if (len > keep) {
					break;
				}
				keep -= len;
				i = next;
			}
			// When nothing fits, the result is empty and the edit inserts nothing.
			return source.subSequence(start, i);
		}
	}

	private static int byteLength(CharSequence text) {
		// getBytes without an argument uses the platform default charset, which is UTF-8 on
		// Android.
		return text.toString().getBytes().length;
	}
}
