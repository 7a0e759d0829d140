/*
 * Filter codes 10001 to 10009 that route CommonEvent instances to listeners returning the same
 * code from getFilter().
 */
package com.huaban.observer;

public class FilterConst {
	/**
	 * Values must stay distinct, since CommonObserver compares filters with ==, and two events
	 * sharing a code would reach each other's listeners.
	 */
	public static final int READ_CONTACTS_OR_CALLLOG_EVENT = 10001;// 读取联系人或日志消息
	public static final int READ_CONTACTS_FINISHED_EVENT = 10002;// 读取联系人完毕消息
	public static final int READ_CALLLOG_FINISHED_EVENT = 10003;// 读取日志完毕消息
	public static final int READ_LASTEST_SMS_FINISHED_EVENT=10004;//读取最新的所有短信
	public static final int REMOVE_ADD_READ_LASTEST_SMS_EVENT=10005;//读取新增的最新短信
	public static final int RECEIVE_SEND_RESULT_SMS_EVENT=10006;//某个短信发送后的结果
	public static final int ADD_OR_EDIT_CONTACTS_FINISHED_EVENT = 10007;// 新建联系人消息/编辑联系人消息
	public static final int REMOVE_READ_NEXTPAGE_SMS_EVENT=10008;//读取，下一页短信
	public static final int PHONE_STATE_CHANGE_EVENT = 10009;// 电话状态改变
}
