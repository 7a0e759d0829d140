package com.huaban.ui.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.ui.view.kb.KbTaskMainActivity;
import com.huaban.util.Ip_Port;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;

/** The more tab shows the profile, opens its entries and marks a new task and a new version. */
@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {

	private static String text(SettingMainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String next(SettingMainActivity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void profileEntriesAndTheMarksOfATaskPushAndAnUpdate() throws Exception {
		StubServers stubs = SettingsTestSupport.login("13800000001", "123456");
		// the user's name comes from the organisation's contacts, downloaded after login
		SettingsTestSupport.waitForSelfName();
		final SettingMainActivity a = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
		assertEquals("更多", text(a, R.id.showHead));
		assertEquals("张明", text(a, R.id.self_name));
		assertEquals("北京示例科技有限公司", text(a, R.id.org_name));
		assertEquals("账户余额：256.78元", text(a, R.id.account_balance));
		final View newTask = a.findViewById(R.id.image_new_task_flag);
		final View newVersion = a.findViewById(R.id.iv_new_version_flag);
		assertEquals(View.GONE, newTask.getVisibility());
		assertEquals(View.GONE, newVersion.getVisibility());

		// the server tells the members of task 301 about it: the mark shows
		assertEquals(1, stubs.pushTask(301));
		SettingsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return newTask.getVisibility() == View.VISIBLE;
			}
		});
		// the version check finds version 999 on the server: the about entry is marked
		Ip_Port.version_no = 1;
		User_Info.version_check();
		SettingsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return newVersion.getVisibility() == View.VISIBLE;
			}
		});

		// the task entry opens the calling tasks and clears the mark
		a.findViewById(R.id.ly_kb).performClick();
		assertEquals(View.GONE, newTask.getVisibility());
		Intent tasks = shadowOf(a).getNextStartedActivity();
		assertEquals(KbTaskMainActivity.class.getName(), tasks.getComponent().getClassName());
		assertFalse(tasks.getBooleanExtra("isNewTask", true));
		a.findViewById(R.id.ly_account).performClick();
		assertEquals(AccountManageActivity.class.getName(), next(a));
		a.findViewById(R.id.ly_phonemanager).performClick();
		assertEquals(PhoneManageActivity.class.getName(), next(a));
		a.findViewById(R.id.ly_about).performClick();
		assertEquals(AboutActivity.class.getName(), next(a));
	}
}
