/*
 * Checks the new-message notification path. With the user_msgState setting on, SmsReceiverService
 * is created, and an unread received SMS inserted through the provider should post notification
 * 1002. That notification is titled with the sender's contact name and shows the body, and its
 * content intent opens MessagListActivity for the sender's address. Marking the thread read
 * through SmsHelper should then remove the notification. Only the provider is written, so the
 * service must notice the insert on its own.
 */
package com.huaban.ui.view.message;

import static com.huaban.ui.view.message.SmsTestSupport.putSms;
import static com.huaban.ui.view.message.SmsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.huaban.entity.User_Info;
import com.huaban.ui.view.message.dbhelper.SmsHelper;
import com.huaban.ui.view.message.services.SmsReceiverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * An SMS arriving in the provider raises the new-message notification (id 1002), which
 * opens the sender's conversation and goes once the message is read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmsReceiverServiceTest {

	@Test
	public void incomingSmsIsNotifiedUntilRead() throws Exception {
		Application app = SmsTestSupport.setUp();
		SmsTestSupport.addContact("张三", "13800000001");
		User_Info.setValue("user_msgState", true); // 设置: 新信息提醒
		// Created before the insert so that whatever it watches is already registered when the row
		// arrives.
		Robolectric.buildService(SmsReceiverService.class).create();
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// putSms returns the new row's _id, used below to find the thread the provider assigned.
		long id = putSms("13800000001", "今晚开会", System.currentTimeMillis() + 1000, 1, 0);
		waitFor("notification", () -> shadowOf(nm).getNotification(1002) != null);
		Notification notification = shadowOf(nm).getNotification(1002);
		assertEquals("张三", shadowOf(notification).getContentTitle().toString());
		assertEquals("今晚开会", shadowOf(notification).getContentText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MessagListActivity.class.getName(), open.getComponent().getClassName());
		// The -1 default makes a missing enter_type fail rather than match by accident.
		assertEquals(ConstantValue.ENTER_TYPE_NOTIFICATION, open.getIntExtra("enter_type", -1));
		assertEquals("13800000001", open.getStringExtra("sms_address"));

		// read elsewhere: the notification goes
		SmsHelper.updateSmsUnreadToRead(app, Long.parseLong(SmsTestSupport.rows("thread_id", "_id = " + id)));
		// Cancellation follows the read update asynchronously, so waitFor polls until no
		// notification 1002 is left.
		waitFor("notification cancelled", () -> shadowOf(nm).getNotification(1002) == null);
	}
}
