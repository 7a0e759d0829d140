package com.huaban.util;

import android.content.Context;

public class PxSpDpUtils {

	/** dp to px, rounded (see ToolUtils.dip2px). */
	public static int dip2px(Context context, float dpValue) {
		return ToolUtils.dip2px(context, dpValue);
	}
}
