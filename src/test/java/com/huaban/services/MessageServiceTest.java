/*
 * Feeds server push bodies through TcpMessageReceive.received, each wrapped in a Message by push,
 * and checks what MessageService makes of them. An internet SMS is written into the system SMS
 * provider, a KB task sets a flag and sends a broadcast, and account changes land in the static
 * User_Info fields. setUp clears the TLM and TLMPHONE tables and points User_Info at this
 * application's preferences. It then fixes the current user as 34 in org 12, which the push
 * handlers compare against.
 */
package com.huaban.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.e9.common.bean.Message;
import com.e9.common.bean.MessageBody;
import com.e9.doors.bean.kb.PushTaskReq;
import com.e9.doors.bean.sms.InternetSmsPushReq;
import com.e9.doors.bean.synchronous.OperateSynchronousMessagePushReq;
import com.huaban.entity.User_Info;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.DbTestSupport;
import com.huaban.services.connection.TcpMessageReceive;
import com.huaban.ui.view.ContactMenuMainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Server pushes (internet SMS, new KB task, account changes) as TcpMessageReceive hands them to MessageService. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	/**
	 * Both fields are rebuilt for each test because JUnit makes a new instance per test method.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final TcpMessageReceive receive = new TcpMessageReceive();

	@Before
	public void setUp() throws Exception {
		DbTestSupport.reset(app, com.huaban.provider.dao.TlmDao.class,
				com.huaban.provider.dao.TlmPhoneDao.class);
		ServicesTestSupport.resetUserInfoPrefs(app);
		// The User_Info fields are static and outlive a test, so they are set here each time
		// rather than assumed.
		User_Info.userId = 34L;
		User_Info.orgId = 12L;
	}

	private void push(MessageBody body) {
		Message message = new Message();
		message.setMessageBody(body);
		receive.received(message);
	}

	@Test
	public void internetSmsFromAColleagueLandsInTheInbox() {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// These rows tie mapuserid 77 to 王五 in org 12 under oainternalid 34, the current user; the
		// push below names sender 77 in org 12, so it can be found.
		db.execSQL("insert into TLM(oainternalid,orgserverid,lmserverid,mapuserid,name) values (34,'12',501,'77','王五')");
		db.execSQL("insert into TLMPHONE(oainternalid,orgserverid,lmserverid,type,phonenumber) values (34,'12',501,0,'+8613800138000')");
		DatabaseManager.getInstance().closeDatabase();

		InternetSmsPushReq sms = new InternetSmsPushReq();
		sms.setOrgID(12);
		sms.setFromUserId(77);
		sms.setReceiveMoblieNo("13900000000");
		sms.setMsgContent("明天开会");
		push(sms);
		// A sender not in the organisation directory is dropped.
		sms.setFromUserId(78);
		// The same request object is reused with only the sender changed, so the single insert
		// asserted below must come from the first push.
		push(sms);

		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver())
				.getInsertStatements();
		// ShadowContentResolver records every insert, so exactly one means the unknown sender 78
		// wrote nothing.
		assertEquals(1, inserts.size());
		ContentValues values = inserts.get(0).getContentValues();
		assertEquals("content://sms", inserts.get(0).getUri().toString());
		// The stored +8613800138000 is expected back without its +86 prefix. The subject joins the
		// name, that number, org 12 and sender 77 with hyphens.
		assertEquals("13800138000", values.getAsString("address"));
		assertEquals("明天开会", values.getAsString("body"));
		// Type 1 is the inbox row kind, as for a received message.
		assertEquals(1, (int) values.getAsInteger("type"));
		assertEquals("huaban-王五-13800138000-12-77", values.getAsString("subject"));
	}

	@Test
	public void newTaskPushSetsTheTaskFlagOnlyForTheCurrentUser() {
		PushTaskReq task = new PushTaskReq();
		task.setOrgID(99);
		task.setFromUserId(34);
		push(task);
		// Org 99 is not the current user's org 12, so this push leaves the flag unset even though
		// the sender id matches user 34.
		assertFalse(User_Info.isKbNewTask());

		task.setOrgID(12);
		push(task);
		assertTrue(User_Info.isKbNewTask());
		// (an earlier test's background update check may broadcast here too)
		int newTask = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Broadcasts are counted rather than taking the last one, because other intents may be
			// in the list; exactly one new-task broadcast also shows that the org-99 push sent
			// none.
			newTask += ContactMenuMainActivity.newTaskAction.equals(sent.getAction()) ? 1 : 0;
		}
		assertEquals(1, newTask);
	}

	@Test
	public void accountChangePushesUpdateTheUser() throws Exception {
		OperateSynchronousMessagePushReq sync = new OperateSynchronousMessagePushReq();
		sync.setMessageType(OperateSynchronousMessagePushReq.messageTypeEnum.CHANGE_EXCLUSIVEPHONE.ordinal());
		// A shown number of "-1" is expected to become the hidden-number label.
		sync.setShowNo("-1");
		new MessageService().getOperateSynMessage(sync);
		assertEquals("隐藏号码", User_Info.exclusivePhone);

		sync.setMessageType(OperateSynchronousMessagePushReq.messageTypeEnum.CHANGE_ANSWERPHONE.ordinal());
		sync.setPhoneNo("13700000000");
		new MessageService().getOperateSynMessage(sync);
		assertEquals("13700000000", User_Info.answerPhone);
		// The answer phone is also persisted under user_answerPhone in the huaban preferences, the
		// ones setUp pointed User_Info at.
		assertEquals("13700000000", app.getSharedPreferences("huaban", 0).getString("user_answerPhone", ""));

		// Moving to the personal account (org 0) with a new balance in thousandths.
		sync.setMessageType(OperateSynchronousMessagePushReq.messageTypeEnum.CHANGE_POSITION.ordinal());
		sync.setOrgId(0);
		// 12340 thousandths gives 12340 / 1000 = 12.34, the balance string asserted below.
		sync.setBalance(12340);
		new MessageService().getOperateSynMessage(sync);
		assertEquals(0L, (long) User_Info.orgId);
		assertEquals("个人账户", User_Info.identity);
		assertEquals("12.34", User_Info.balance);
	}
}
