/*
 * Static helpers that open the messaging screens and write incoming in-app messages into the SMS
 * store. The number-based helpers first normalize each phone number by stripping dashes and spaces
 * and keeping the last 11 characters of a 13- or 14-character result. They then ask
 * MessageDBMemoryHelper for an existing thread and SmsHelper for its message count, and use the
 * count to choose between the conversation list and the new-message screen. Every launch sends
 * extras under fixed string keys, so those keys must match what the target activities read.
 * receiveIMMessage looks up the sender through TlmDao and TlmPhoneDao before it inserts an inbox
 * row.
 */
package com.huaban.ui.view.message;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huaban.R;
import com.huaban.entity.TlmInfo;
import com.huaban.entity.TlmPhoneInfo;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.TlmDao;
import com.huaban.provider.dao.TlmPhoneDao;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.memory.MessageDBMemoryHelper;
import com.huaban.ui.view.message.dbhelper.SmsHelper;
import com.huaban.ui.view.message.utils.Logger;
import com.huaban.ui.view.message.utils.SmsUtil;

import java.util.ArrayList;

public class MessageFunctions {
	/**
	 * 通过通信簿群组发送
	 * 
	 * @param mContext
	 * @param groupid
	 */
	public static void groupSendMessage(Context mContext, Long groupid,
			ArrayList<Long> persons) {
		// The null check comes first because the ternary's type is long, so a null Long would
		// otherwise be unboxed and throw NullPointerException. No enter_type is set for this
		// screen.
		Intent intent = new Intent();
		intent.setClass(mContext, MessageRecipentsListActivity.class);
		intent.putExtra("groupId", groupid == null ? 0 : groupid);
		intent.putExtra("persons", persons);
		mContext.startActivity(intent);
	}
	
	/**
	 * 通过通信簿群组发送
	 * 
	 * @param mContext
	 * @param groupid
	 */
	public static void groupSendMessage(Context mContext, Long groupid,
			ArrayList<Long> persons,String msg) {
		// Same launch as the overload above, with the text added under the msg key.
		Intent intent = new Intent();
		intent.setClass(mContext, MessageRecipentsListActivity.class);
		intent.putExtra("groupId", groupid == null ? 0 : groupid);
		intent.putExtra("persons", persons);
		intent.putExtra("msg", msg);
		mContext.startActivity(intent);
	}

	/**
	 * 通过联系人的电话号码发送（跳转到短信列表或新建短信）
	 * 
	 * @param mContext
	 * @param pMobile
	 */
	public static void sendMobileMessageByMobile(Context mContext,
			String pMobile) {
		// A null or empty number does nothing, and no screen is opened.
		if (!TextUtils.isEmpty(pMobile)) {
			pMobile = pMobile.replace("-", "").replace(" ", "");
			int length = pMobile.length();
			// Example: "+86 138-0000-0000" becomes "+8613800000000" (14 characters) and is trimmed
			// to its last 11, "13800000000". Numbers of any other length are kept as they are.
			if (length == 13 || length == 14) {
				pMobile = pMobile.substring(length - 11, length);
			}
			// existThread gives -1 when no thread matches. The count then stays 0 and the
			// new-message branch is taken.
			long tId = MessageDBMemoryHelper
					.existThread(HuabanApplication.getAppContext(), pMobile);
			int smsCount = 0;
			if (tId != -1) {
				smsCount = SmsHelper.getSmsCountByThreadID(
						HuabanApplication.getAppContext(), tId);
			}
			// 存在短信，跳转到短信列表
			if (smsCount > 0) {
				// A thread with at least one message opens the conversation list, with the
				// normalized number under sms_address.
				Intent intent = new Intent(mContext, MessagListActivity.class);
				intent.putExtra(ConstantValue.ENTER_TYPE_KEY,
						ConstantValue.ENTER_TYPE_MOBILENUMBER);
				intent.putExtra("sms_address", pMobile);
				mContext.startActivity(intent);
			}
			// 不存在短信，跳转到新建
			else {
				// Also reached when a thread exists but holds no messages.
				Intent intent = new Intent(mContext, NewMessageActivity.class);
				intent.putExtra(ConstantValue.ENTER_TYPE_KEY,
						ConstantValue.NewMessage_ENTER_TYPE_MOBILENUMBER);
				intent.putExtra("sms_address", pMobile);
				mContext.startActivity(intent);
			}
		}
	}
	
	/**
	 * 通过联系人的电话号码发送（跳转到短信列表或新建短信）
	 * 
	 * @param mContext
	 * @param pMobile
	 */
	public static void sendMobileMessageByMobile(Context mContext,
			String pMobile,String message) {
		// Same normalization and routing as the single-number overload. Only the entry codes and
		// the extra msg text differ.
		if (!TextUtils.isEmpty(pMobile)) {
			pMobile = pMobile.replace("-", "").replace(" ", "");
			int length = pMobile.length();
			if (length == 13 || length == 14) {
				pMobile = pMobile.substring(length - 11, length);
			}
			long tId = MessageDBMemoryHelper
					.existThread(HuabanApplication.getAppContext(), pMobile);
			int smsCount = 0;
			if (tId != -1) {
				smsCount = SmsHelper.getSmsCountByThreadID(
						HuabanApplication.getAppContext(), tId);
			}
			// 存在短信，跳转到短信列表
			if (smsCount > 0) {
				Intent intent = new Intent(mContext, MessagListActivity.class);
				// The list branch uses code 6, while the new-message branch below uses
				// NewMessage_ENTER_TYPE_MOBILENUMBER_MSG, which is 5.
				intent.putExtra(ConstantValue.ENTER_TYPE_KEY,
						ConstantValue.ENTER_TYPE_MOBILENUMBER_MSG);
				intent.putExtra("sms_address", pMobile);
				intent.putExtra("msg", message);
				mContext.startActivity(intent);
			}
			// 不存在短信，跳转到新建
			else {
				Intent intent = new Intent(mContext, NewMessageActivity.class);
				intent.putExtra(ConstantValue.ENTER_TYPE_KEY,
						ConstantValue.NewMessage_ENTER_TYPE_MOBILENUMBER_MSG);
				intent.putExtra("sms_address", pMobile);
				intent.putExtra("msg", message);
				mContext.startActivity(intent);
			}
		}
	}
	
	/**
	 * 通过联系人的电话号码发送（跳转到短信列表或新建短信）
	 * 
	 * @param mContext
	 * @param mobiles
	 */
	public static void sendMobileMessageByMobile(Context mContext,
			ArrayList<String> mobiles) {
		// A null or empty list returns without opening a screen. Each entry must be non-null,
		// because replace is called on it directly.
		if (mobiles == null || mobiles.size() ==0) {
			return;
		}
		ArrayList<String> tMobiles = new ArrayList<String>();
		for (String pMobile : mobiles) {
			pMobile = pMobile.replace("-", "").replace(" ", "");
			int length = pMobile.length();
			if (length == 13 || length == 14) {
				pMobile = pMobile.substring(length - 11, length);
			}
			tMobiles.add(pMobile);
		}
		// The whole normalized list goes into one lookup, and -1 again means no thread was found.
		long tId = MessageDBMemoryHelper
				.existThread(HuabanApplication.getAppContext(), tMobiles);
		int smsCount = 0;
		if (tId != -1) {
			smsCount = SmsHelper.getSmsCountByThreadID(
					HuabanApplication.getAppContext(), tId);
		}
		// 存在短信，跳转到短信列表
		if (smsCount > 0) {
			Intent intent = new Intent(mContext, MessagListActivity.class);
			intent.putExtra(ConstantValue.ENTER_TYPE_KEY,
					ConstantValue.ENTER_TYPE_MOBILENUMBERES);
			// The numbers go under sms_addresses, a different key from the single-number
			// sms_address.
			intent.putExtra("sms_addresses", tMobiles);
			mContext.startActivity(intent);
		}
		// 不存在短信，跳转到新建
		else {
			Intent intent = new Intent(mContext, NewMessageActivity.class);
			intent.putExtra(ConstantValue.ENTER_TYPE_KEY,
					ConstantValue.NewMessage_ENTER_TYPE_MOBILENUMBERES);
			intent.putExtra("sms_addresses", tMobiles);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 通过联系人的contactid发送
	 * 
	 * @param mContext
	 * @param contactId
	 */
	public static void sendMobileMessageByContactId(Context mContext,
			long contactId) {
		// Always opens the conversation list, with no thread lookup or count check.
		Intent intent = new Intent(mContext, MessagListActivity.class);
		intent.putExtra(ConstantValue.ENTER_TYPE_KEY,
				ConstantValue.ENTER_TYPE_CONTACTID);
		intent.putExtra("contact_id", contactId);
		mContext.startActivity(intent);
	}

	/**
	 * 通过kb发送消息(跳转到短信列表)
	 * 
	 * @param context
	 * @param receivePhone
	 * @param msg
	 */
	public static void sendIMMessage(Context context, String userName,
			String receivePhone, String msg, long orgid, long toUserId) {
		Intent intent = new Intent(context, MessagListActivity.class);
		intent.putExtra(ConstantValue.ENTER_TYPE_KEY,
				ConstantValue.ENTER_TYPE_IMMESSAGE);
		// receivePhone must be non-null. It is normalized for sms_address, but the raw string is
		// still sent as fromMobile below.
		String pMobile = receivePhone.replace("-", "").replace(" ", "");
		int length = pMobile.length();
		if (length == 13 || length == 14) {
			pMobile = pMobile.substring(length - 11, length);
		}
		intent.putExtra("sms_address", pMobile);
		intent.putExtra("msg", msg);
		intent.putExtra("orgid", orgid);
		intent.putExtra("toUserId", toUserId);
		intent.putExtra("fromName", userName);
		intent.putExtra("fromMobile", receivePhone);
		context.startActivity(intent);
	}

	/**
	 * 通过短信内容发送
	 * 
	 * @param mContext
	 * @param forwardContent
	 */
	public static void sendMobileByMessage(Context mContext, String forwardContent) {
		// Always opens the new-message screen with the text to forward, and supplies no
		// recipients.
		Intent intent = new Intent();
		intent.setClass(mContext, NewMessageActivity.class);
		intent.putExtra(ConstantValue.ENTER_TYPE_KEY,
				ConstantValue.NewMessage_ENTER_TYPE_MESSAGE);
		intent.putExtra("forwardContent", forwardContent);
		mContext.startActivity(intent);
	}

	/**
	 * 接收发送人的kb消息
	 * 
	 * @param fromUserId 发送人id
	 * @param receiveMoblieNo 接收人的手机号码
	 * @param msgContent
	 */
	public static void receiveIMMessage(Context context, long orgID,
			long billOrgID, long fromUserId, String receiveMoblieNo,
			String msgContent) {

		HuabanLog.e(MessageFunctions.class.getSimpleName(),
				"receiveIMMessage--orgID:" + orgID + ",billOrgID:" + billOrgID
						+ ",fromUserId:" + fromUserId + ",receiveMoblieNo:"
						+ receiveMoblieNo);
		Logger.e(MessageFunctions.class.getSimpleName(),
				"receiveIMMessage--orgID:" + orgID + ",billOrgID:" + billOrgID
						+ ",fromUserId:" + fromUserId + ",receiveMoblieNo:"
						+ receiveMoblieNo);
		// The sender is looked up by user id and org id. When no record is found, nothing is
		// inserted.
		TlmInfo info = TlmDao.getInstance(HuabanApplication.getInstance())
				.findTlmByAccount(String.valueOf(fromUserId),
						String.valueOf(orgID));
		if (info != null) {
			// Stays empty if no phone qualifies, and the row is then stored with an empty address.
			String fromMobile = "";
			ArrayList<TlmPhoneInfo> fromMoblieTemp = TlmPhoneDao.getInstance(
					HuabanApplication.getAppContext()).findTlmPhones(
					info.getOrgserverid(), String.valueOf(info.getLmserverid()));
			String fromUserName = info.getName();
			if (fromMoblieTemp != null && fromMoblieTemp.size() > 0) {
				// 取第一个11位且类型为0的号码作为发送人号码
				for (TlmPhoneInfo tpInfo : fromMoblieTemp) {
					// Only the length trim is applied here; dashes and spaces are not removed
					// first. getPhonenumber must not return null.
					String tel = tpInfo.getPhonenumber();
					int length = tel.length();
					if (length == 13 || length == 14) {
						tel = tel.substring(length - 11, length);
					}
					// The first entry that is exactly 11 characters long with type 0 is used, and
					// the loop stops there.
					if (tel.length() == 11 && tpInfo.getType() == 0) {
						fromMobile = tel;
						break;
					}
				}
			}
			// With no stored name, the chosen number (possibly empty) is used as the name in the
			// subject.
			if (TextUtils.isEmpty(fromUserName)) {
				fromUserName = fromMobile;
			}
			// The thread id is resolved from the sender number before the insert and is stored in
			// thread_id.
			long thread_id = SmsHelper.queryThreadId(HuabanApplication
					.getInstance(), fromMobile);
			// read 0 marks the row unread, and type 1 is the inbox value, matching
			// ConstantValue.MESSAGE_TYPE_INBOX.
			ContentValues values = new ContentValues();
			values.put("date", System.currentTimeMillis());
			values.put("address", fromMobile);
			values.put("read", 0);
			values.put("type", 1);
			values.put("body", msgContent);
			// Joins huaban, name, number, org id and user id with hyphens, giving for example
			// huaban-Name-13800000000-5-42.
			values.put("subject", "huaban" + "-" + fromUserName + "-"
					+ fromMobile + "-" + orgID + "-" + fromUserId);
			values.put("thread_id", thread_id);
			SmsHelper.insertSms(values);
		}
	}

	/**
	 * 收到快拨新任务通知
	 */
	public static void receiveKbTaskMessage(Context context, long orgID,
			long fromUserId) {
		HuabanLog.e(MessageFunctions.class.getSimpleName(),
				"receiveIMMessage--orgID:" + orgID + ",fromUserId:"
						+ fromUserId);
		Logger.e(MessageFunctions.class.getSimpleName(),
				"receiveIMMessage--orgID:" + orgID + ",fromUserId:"
						+ fromUserId);
		// Acts only when both the org id and the user id equal the values held in User_Info.
		// Otherwise the call only logs.
		if (orgID == User_Info.orgId && fromUserId == User_Info.userId) {
			// The flag is set before the notification and the broadcast, so anything that reads it
			// in response already sees true.
			User_Info.setValue("is_new_task", true);
			SmsUtil.sendKbTaskTip(context, R.drawable.hb_in_sms, "快拨任务",
					"快拨任务通知", "您有新的快拨任务");
			// 发送新的快拨任务提示
			Intent newTaskIntent = new Intent(ContactMenuMainActivity.newTaskAction);
			// The broadcast action is ContactMenuMainActivity.newTaskAction, sent through the
			// application context rather than the passed context.
			HuabanApplication.getAppContext().sendBroadcast(newTaskIntent);
		}
	}
}
