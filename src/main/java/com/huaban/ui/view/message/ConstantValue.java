/*
 * Shared constants for the messaging screens. The MESSAGE_TYPE values 1 to 6 match the numeric
 * type column of the Android SMS provider, with 0 meaning all boxes. The ENTER_TYPE and
 * NewMessage_ENTER_TYPE codes are sent under the enter_type intent key. The class also holds
 * notification ids, send-status values and broadcast action names.
 */
package com.huaban.ui.view.message;

public class ConstantValue {
	/**
	 * These three codes are 100 to 102, outside the 0 to 6 range used by the mailbox type values
	 * below.
	 */
	public static final int TYPE_SEND = 100;

	public static final int TYPE_PEND = 101;

	public static final int TYPE_REIC = 102;

	/**
	 * 分割字符串
	 */
	public static final String SPLITER_STR = " :: ";

	/**
	 * 收件箱
	 */
	public final static int MESSAGE_TYPE_INBOX = 1;
	/**
	 * 已发送
	 */
	public final static int MESSAGE_TYPE_SENT = 2;
	/**
	 * 草稿箱
	 */
	public final static int MESSAGE_TYPE_DRAFT = 3;
	/**
	 * 发件箱
	 */
	public final static int MESSAGE_TYPE_OUTBOX = 4;
	/**
	 * 发送失败
	 */
	public final static int MESSAGE_TYPE_FAILED = 5;
	/**
	 * 待发送
	 */
	public final static int MESSAGE_TYPE_QUEUED = 6;
	/**
	 * 全部
	 */
	public final static int MESSAGE_TYPE_ALL = 0;

	/**
	 * 从短信列表中进入
	 */
	public final static int ENTER_TYPE_THREADLIST = 0;

	/**
	 * 从短信通知进入
	 */
	public final static int ENTER_TYPE_NOTIFICATION = 1;
	
	/**
	 * 通过手机号进入
	 */
	public final static int ENTER_TYPE_MOBILENUMBER = 2;
	
	/**
	 * 通过手机号及短信内容进入
	 */
	public final static int ENTER_TYPE_MOBILENUMBER_MSG = 6;
	
	/**
	 * 通过contactid进入
	 */
	public final static int ENTER_TYPE_CONTACTID = 3;
	
	/**
	 * 通过kb消息进入
	 */
	public final static int ENTER_TYPE_IMMESSAGE = 4;
	
	/**
	 * 通过多个手机号进入
	 */
	public final static int ENTER_TYPE_MOBILENUMBERES = 5;
	
	/**
	 * 从列表进入新建短信界面
	 */
	public final static int NewMessage_ENTER_TYPE_THREADLIST = 0;
	
	/**
	 * Entry codes for the new-message screen form their own 0 to 6 sequence and reuse numbers of
	 * the ENTER_TYPE codes, so a code only has meaning together with the activity it is sent to.
	 * For example, MessageFunctions sends 2 to the list screen but 3 to the new-message screen for
	 * the same single-number case.
	 */
	public final static int NewMessage_ENTER_TYPE_RECIPENTS = 1;
	
	public final static int NewMessage_ENTER_TYPE_MESSAGE = 2;
	
	public final static int NewMessage_ENTER_TYPE_MOBILENUMBER = 3;
	
	public final static int NewMessage_ENTER_TYPE_MOBILENUMBERES = 4;
	
	public final static int NewMessage_ENTER_TYPE_MOBILENUMBER_MSG = 5;
	
	public final static int NewMessage_ENTER_TYPE_RECIPENTS_MSG = 6;
	
	
	

	/**
	 * 进入短信列表的Type
	 */
	public final static String ENTER_TYPE_KEY = "enter_type";
	/**
	 * 短信通知id
	 */
	public final static int MESSAGE_NOTIFICATION_ID = 1002;
	/**
	 * 新待办或者新通知
	 */
	public final static int NEW_TASK_NOTIFICATION_ID = 1003;
	/**
	 * 短信未发送状态
	 */
	public final static int SMS_STATUS_NONE = -1;
	/**
	 * 短信已发送离线状态
	 */
	public final static int SMS_STATUS_PENDING = 32;
	/**
	 * 短信发送失败状态
	 */
	public final static int SMS_STATUS_FAILED = 64;

	/**
	 * 短信发送结果回调广播
	 */
	public final static String SENT = "COM_HUABAN_SMS_SENT";
	/**
	 * 短信送达结果回调广播
	 */
	public final static String DELIVERED = "COM_HUABAN_SMS_DELIVERED";

	/**
	 * 挑选联系人的返回码
	 */
	public final static int PICK_RECIPENT = 1;
	/**
	 * 创建联系人的返回码
	 */
	public final static int ADD_CONTACT = 1;

	public final static String NULL_CONTACT_NUM = "00000100000";

}
