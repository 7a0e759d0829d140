/*
 * Calls MessageFunctions' receive methods directly, as the current user 5 of org 12. A TLM row
 * maps lmserverid 56 to mapuserid 34, and that directory entry has a landline and a +86 mobile.
 * receiveIMMessage from sender 34 stores one inbox row under the mobile without the +86 prefix;
 * sender 99 matches no row and stores nothing. receiveKbTaskMessage raises notification 1003 only
 * for user 5 and broadcasts ContactMenuMainActivity.newTaskAction.
 */
package com.huaban.ui.view.message;

import static com.huaban.ui.view.message.SmsTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;

import com.huaban.entity.User_Info;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.kb.KbTaskMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the server pushes, as MessageService hands it on: an in-app message from a
 * directory colleague lands in the inbox under the colleague's number, a task notice for the
 * current user raises the task notification (id 1003).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFunctionsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = SmsTestSupport.setUp();
		// Static user and org ids decide who counts as the current user for the task notice.
		User_Info.userId = 5L;
		User_Info.orgId = 12L;
		ContentValues tlm = new ContentValues();
		tlm.put("oainternalid", 5L);
		tlm.put("orgserverid", "12");
		tlm.put("lmserverid", 56);
		tlm.put("mapuserid", "34");
		tlm.put("name", "王经理");
		// The insert goes through DatabaseManager's shared database, and closeDatabase right after
		// balances the open.
		DatabaseManager.getInstance().openDatabase().insert("TLM", null, tlm);
		DatabaseManager.getInstance().closeDatabase();
		SmsTestSupport.addDirectoryPhone("12", 56, "王经理", "020-88886666");
		// Of the two phones, the stored address is 13700000003: the +86 mobile without its prefix,
		// not the landline.
		SmsTestSupport.addDirectoryPhone("12", 56, "王经理", "+8613700000003");
	}

	@Test
	public void pushedMessageLandsInTheInboxUnderTheSendersMobile() {
		// 13800000009 is passed as well, but the stored address comes from the directory.
		MessageFunctions.receiveIMMessage(app, 12, 12, 34, "13800000009", "请回电");
		assertEquals("13700000003|请回电|1|0|huaban-王经理-13700000003-12-34", rows("address,body,type,read,subject", null));
		// The inbox row sits in the thread that queryThreadId returns for the mobile.
		assertEquals("the sender's thread", rows("thread_id", null), String.valueOf(
				com.huaban.ui.view.message.dbhelper.SmsHelper.queryThreadId(app, "13700000003")));

		// from someone not in the directory: nothing is stored
		MessageFunctions.receiveIMMessage(app, 12, 12, 99, "13800000009", "垃圾");
		// Still one row: sender 99 matches no TLM mapuserid.
		assertEquals(1, rows("_id", null).split(";").length);
	}

	@Test
	public void taskNoticeForTheCurrentUserIsNotified() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		MessageFunctions.receiveKbTaskMessage(app, 12, 6);
		// Notice for user 6 while the current user is 5: no notification 1003.
		assertNull("another user's task", shadowOf(nm).getNotification(1003));

		MessageFunctions.receiveKbTaskMessage(app, 12, 5);
		// For user 5 the notification's content intent opens KbTaskMainActivity.
		assertEquals(KbTaskMainActivity.class.getName(),
				shadowOf(shadowOf(nm).getNotification(1003).contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(ContactMenuMainActivity.newTaskAction, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}
}
