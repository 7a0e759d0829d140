/*
 * Drives the account screen end to end after a login through the app's connection code. It reads
 * the summaries, then opens the organisation picker for a result and picks the second
 * organisation. It feeds the picker's result back to the account screen, then feeds a failing
 * result, and finally confirms logout. Each step relies on the static User_Info state left by the
 * one before, so the steps must run in this order.
 */
package com.huaban.ui.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.e9.common.bean.OrgEntry;
import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.services.connection.ConData;
import com.huaban.ui.view.login.LoginMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screen, switching the pay account and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

	/**
	 * Reads a TextView's text by id; a missing view gives a NullPointerException at getText, and a
	 * view of another kind gives a ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void switchThePayAccountThenLogOut() throws Exception {
		SettingsTestSupport.login("13800000001", "123456");
		// the user's name comes from the organisation's contacts, downloaded after login
		SettingsTestSupport.waitForSelfName();
		// setup() runs create, start and resume, so the summaries read below are the ones filled
		// in on the way to resume.
		AccountManageActivity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
		assertEquals("账户管理", text(account, R.id.showHead));
		assertEquals("北京示例科技有限公司", text(account, R.id.tv_id_type_summary));
		assertEquals("张明", text(account, R.id.tv_self_name_summary));
		assertEquals("256.78元", text(account, R.id.tv_balanceofcust_summary));

		// the pay account row opens the list of the user's organisations, the current one checked
		account.findViewById(R.id.ly_id_type).performClick();
		// The row starts the picker for a result, so the request carries ACCOUT_ID; the same
		// request intent is handed back through receiveResult later.
		ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(AccountManageActivity.ACCOUT_ID, request.requestCode);
		IDtypeActivity ids = Robolectric.buildActivity(IDtypeActivity.class, request.intent).setup().get();
		assertEquals("缴费账户", text(ids, R.id.showHead));
		// The test reaches the picker's list as the first child of ly_body rather than by an id.
		ListView list = (ListView) ((android.view.ViewGroup) ids.findViewById(R.id.ly_body)).getChildAt(0);
		assertEquals(2, list.getCount());
		assertTrue(((OrgEntry) list.getItemAtPosition(0)).isChecked());
		assertEquals("个人账户", ((OrgEntry) list.getItemAtPosition(1)).getOrgName());

		// choosing the personal account switches on the server and reports back
		list.performItemClick(null, 1, 1);
		// performItemClick(null, 1, 1) passes position 1 and row id 1; the picker is expected to
		// finish at once with RESULT_OK and a true CHANGE_ORG_RESULT_KEY.
		assertTrue(ids.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ids).getResultCode());
		Intent result = shadowOf(ids).getResultIntent();
		assertTrue(result.getBooleanExtra(AccountManageActivity.CHANGE_ORG_RESULT_KEY, false));
		// The personal account carries organisation id 0, and the static User_Info fields are
		// already updated before the result reaches the account screen.
		assertEquals(0L, User_Info.orgId.longValue());
		assertEquals("个人账户", User_Info.identity);
		shadowOf(account).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertEquals("个人账户", text(account, R.id.tv_id_type_summary));
		// The balance is compared with whatever User_Info.balance holds after the switch, so the
		// test does not depend on the figure the switch leaves.
		assertEquals(User_Info.balance + "元", text(account, R.id.tv_balanceofcust_summary));

		// a failed switch keeps the summary and says so
		shadowOf(account).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManageActivity.CHANGE_ORG_RESULT_KEY, false));
		// Same request and RESULT_OK, but with the extra false: the summary keeps the last
		// successful value and a toast reports the failure.
		assertEquals("个人账户", text(account, R.id.tv_id_type_summary));
		assertEquals("扣费账户切换失败！", ShadowToast.getTextOfLatestToast());

		// log out: confirm, and the login screen comes back
		account.findViewById(R.id.btn_exit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您确定退出?", ((TextView) confirm.findViewById(R.id.mm_queryaccount_textview)).getText().toString());
		confirm.findViewById(R.id.contact_dialog_button_positive).performClick();
		assertEquals(LoginMainActivity.class.getName(),
				shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		assertTrue(account.isFinishing());
		// Logout must start the login screen and finish this one, clear ConData.hasLogin and leave
		// the stored account empty.
		assertFalse(ConData.hasLogin);
		assertEquals("", User_Info.getAccount());
	}
}
