/*
 * Scales widths laid out for a 480 px screen to this one: 120 becomes 180 at 720 px.
 */
package com.huaban.ui.view.message.utils;

import com.huaban.util.ToolUtils;

/**
 * 按屏幕宽度换算界面尺寸
 */
public class ScrrenUtil {

	/** 界面尺寸所依据的屏幕宽度(px) */
	private static final int BASE_WIDTH = 480;

	/** 把基准屏宽下的横向尺寸 x 换算成当前屏幕的像素 */
	public static int getX(int x) {
		return x * ToolUtils.getWidth() / BASE_WIDTH;
	}
}
