package com.huaban.ui.view.contacts;

import static com.huaban.ui.view.contacts.ContactsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.TreeElement;
import com.huaban.provider.dao.TlmDao;
import com.huaban.services.ServicesTestSupport;
import com.huaban.services.connection.TcpConnection;
import com.huaban.ui.view.Screens;
import com.huaban.ui.view.message.MessagListActivity;
import com.huaban.ui.view.message.NewMessageActivity;
import com.huaban.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

/** The organisation directory, downloaded from the stand-in server into the local tables. */
@RunWith(RobolectricTestRunner.class)
public class OrgDirectoryTest {

	@Before
	public void setUp() throws Exception {
		freshWorld();
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
		StubServers.start().reset();
	}

	private static String nameAt(ListView tree, int row) {
		return ((TreeElement) tree.getAdapter().getItem(row)).getOutlineName();
	}

	private static void touch(View v) {
		Screens.touch(v);
		idle();
	}

	@Test
	public void downloadsBrowsesAndCallsFromTheDirectory() throws Exception {
		// an organisation account (张明 of 北京示例科技); the login itself lists the organisations
		assertEquals(0, new TcpConnection().loginConnection("13800000001", MD5Util.md5Hex("123456")));
		// the login's own download of the directory runs on; it is done when its people are stored
		for (int i = 0; i < 200 && TlmDao.getInstance(RuntimeEnvironment.getApplication()).findAllGroup("501").isEmpty(); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(500);

		ContactMainActivity tab = Robolectric.buildActivity(ContactMainActivity.class).setup().get();
		idle();
		ListView tree = (ListView) tab.findViewById(R.id.personContactListView);

		// pull to refresh: the directory is downloaded again into the local tables
		tab.OnRefresh();
		for (int i = 0; i < 300 && (!tab.isDownloadComplete || tree.getVisibility() != View.VISIBLE
				|| tree.getAdapter().getCount() < 3); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(tab.isDownloadComplete);
		assertEquals(View.VISIBLE, tree.getVisibility());
		// header row, then the top departments
		assertEquals(3, tree.getAdapter().getCount());
		assertEquals("销售部", nameAt(tree, 1));
		assertEquals("客服部", nameAt(tree, 2));

		// a department opens in place: its people, then its sub-departments
		clickRow(tree, 1);
		assertEquals(5, tree.getAdapter().getCount());
		assertEquals("张明", nameAt(tree, 2));
		assertEquals("电话销售组", nameAt(tree, 3));
		clickRow(tree, 1);
		assertEquals(3, tree.getAdapter().getCount());

		// long press on a person: app call, app message, details
		clickRow(tree, 2); // 客服部
		assertEquals("王强", nameAt(tree, 3));
		longClickRow(tree, 3);
		ListView actions = Screens.firstList(latestDialog().getWindow().getDecorView());
		assertEquals(3, actions.getAdapter().getCount());
		assertEquals("查看详情", ((TextView) actions.getAdapter().getView(2, null, actions)
				.findViewById(R.id.huaban_operta_text)).getText().toString());
		clickRow(actions, 2);
		Intent details = shadowOf(tab).getNextStartedActivity();
		assertEquals(GroupContactDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("客服部", details.getStringExtra("departName"));

		// the person's page, with mobile and office numbers
		clickRow(tree, 1); // 销售部
		clickRow(tree, 2); // 张明
		details = shadowOf(tab).getNextStartedActivity();
		assertEquals(GroupContactDetailsActivity.class.getName(), details.getComponent().getClassName());
		GroupContactDetailsActivity page = Robolectric.buildActivity(GroupContactDetailsActivity.class, details).setup().get();
		idle();
		assertEquals("张明", ((TextView) page.findViewById(R.id.contact_name)).getText().toString());
		assertEquals("销售部", ((TextView) page.findViewById(R.id.departmen_value)).getText().toString());
		assertEquals("销售经理", ((TextView) page.findViewById(R.id.hasship_value)).getText().toString());
		ListView mobiles = (ListView) page.findViewById(R.id.mobile_phoneListView);
		ListView others = (ListView) page.findViewById(R.id.phoneListView);
		assertEquals(1, mobiles.getAdapter().getCount());
		assertEquals(1, others.getAdapter().getCount());

		// tapping the mobile opens its call bar; "手机呼叫" dials it
		clickRow(mobiles, 0);
		View row = mobiles.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.huaban_call_details_layout).getVisibility());
		touch(row.findViewById(R.id.phone_call_layout));
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		// the mobile's message button writes to it
		touch(mobiles.getChildAt(0).findViewById(R.id.sms_layout));
		Intent sms = shadowOf(page).getNextStartedActivity();
		assertTrue(sms.getComponent().getClassName().equals(NewMessageActivity.class.getName())
				|| sms.getComponent().getClassName().equals(MessagListActivity.class.getName()));
	}
}
