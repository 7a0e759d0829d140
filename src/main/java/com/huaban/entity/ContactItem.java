/*
 * Integer keys 0 to 26, each distinct, in groups: phone kinds, email kinds, instant-messaging
 * kinds, two icon states, four value-input modes, address kinds, other fields and group fields.
 */
package com.huaban.entity;

public class ContactItem {
	/********* 显示的值 的 Key */
	public static final int PHONE = 0;
	public static final int PHONE_OFFICE = 1;
	public static final int PHONE_HOME = 2;
	public static final int PHONE_OTHER = 3;

	public static final int EMAIL_OFFICE = 4;
	public static final int EMAIL = 5;
	public static final int EMAIL_OTHER = 6;

	public static final int IM_QQ = 7;
	public static final int IM_MSN = 8;
	public static final int IM_SKYPE = 9;
	public static final int IM_FETION = 10;

	public static final int ICO_DELETE = 11;
	public static final int ICO_ON = 12;

	public static final int VALUE_EDIT = 13; // ** 编辑状态输入框
	public static final int VALUE_DIALOG = 14; // ** 弹出窗口 选择
	public static final int VALUE_TIME = 15; // ** 时间
	public static final int VALUE_EDIT_GROUP = 16; // ** 编辑状态输入 灰色文字

	/**
	 * Numbering continues after the value modes, so no two groups share a number.
	 */
	public static final int ADDRESS_HOME = 17;
	public static final int ADDRESS_OFFICE = 18;
	public static final int ADDRESS_OTHER = 19;

	public static final int OTHER_TORG = 20;
	public static final int OTHER_TIME = 21; // 时间
	public static final int OTHER_REMARK = 22;
	public static final int OTHER_GROUP = 23;

	/**
	 * GROUP_OFFICE, 26, is the highest key.
	 */
	public static final int GROUP_NAME = 24;
	public static final int GROUP_DEPARTMENT = 25;
	public static final int GROUP_OFFICE = 26;
}
