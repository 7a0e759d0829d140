/*
 * Drives the four-tab main screen: clicks on the foot bar layouts change the TabHost's current tab
 * and the label colours. Robolectric starts no tab content, so hostCurrentTab builds the activity
 * named by the current tab spec's intent. It makes the menu that activity's parent and sets it as
 * the group's current activity. The static currentPage is reset to 0 before each build so the dial
 * tab starts selected, and the user preferences are reset so the badge flags start unset.
 */
package com.huaban.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.ui.view.contacts.ContactMainActivity;
import com.huaban.ui.view.dail.DialMainActivity;
import com.huaban.ui.view.message.MessageMainActivity;
import com.huaban.ui.view.setting.SettingMainActivity;
import com.huaban.services.ServicesTestSupport;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The main tab screen: four tabs in the order of the foot bar, the more-tab badge. Robolectric's
 * TabActivity starts no tab content, so the test hosts the tab's screen as the TabHost would.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactMenuMainActivityTest {

	@Before
	public void userInfoReadsThisTestsPreferences() throws Exception {
		// Gives User_Info fresh preferences, so flags such as the more-tab badge start unset.
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
	}

	/** Starts the screen of the current tab inside the tab screen and returns it. */
	private static Activity hostCurrentTab(ContactMenuMainActivity menu) {
		ShadowTabHost tabs = shadowOf(menu.getTabHost());
		Intent intent = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
		ActivityController<? extends Activity> tab;
		try {
			// The class is loaded by the name in the tab's intent, so whatever screen the tab spec
			// names is the one built.
			tab = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// The parent is set before setup so the tab screen already sees the menu during its
		// creation.
		shadowOf(tab.get()).setParent(menu);
		tab.setup();
		((ShadowActivityGroup) shadowOf(menu)).setCurrentActivity(tab.get());
		shadowOf(Looper.getMainLooper()).idle();
		return tab.get();
	}

	private static int textColor(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void switchingTabsShowsEachTabsScreen() {
		// currentPage is static and survives between tests, so it is reset before the screen is
		// built.
		ContactMenuMainActivity.currentPage = 0;
		ContactMenuMainActivity menu = Robolectric.buildActivity(ContactMenuMainActivity.class).setup().get();
		assertEquals(BaseSimpleActivity.PAGE_OTHER, BaseSimpleActivity.CURRENT_PAGE);
		// The footselect colour marks the selected tab's label; the others must differ from it.
		int selected = menu.getResources().getColor(R.color.footselect);
		assertEquals("拨号", ((TextView) menu.findViewById(R.id.dialtxt)).getText().toString());
		assertEquals(selected, textColor(menu, R.id.dialtxt));
		assertTrue(hostCurrentTab(menu) instanceof DialMainActivity);

		menu.findViewById(R.id.contactsLayout).performClick();
		assertEquals(selected, textColor(menu, R.id.contactstxt));
		assertTrue(selected != textColor(menu, R.id.dialtxt));
		assertTrue(hostCurrentTab(menu) instanceof ContactMainActivity);

		menu.findViewById(R.id.smsLayout).performClick();
		assertTrue(hostCurrentTab(menu) instanceof MessageMainActivity);

		menu.findViewById(R.id.moreLayout).performClick();
		Activity more = hostCurrentTab(menu);
		assertTrue(more instanceof SettingMainActivity);
		// The more tab is index 3, after dial, contacts and SMS.
		assertEquals(3, ContactMenuMainActivity.currentPage);
		assertNotNull(more.findViewById(R.id.ly_about));
	}

	@Test
	public void dialTabTogglesTheKeypadAndItsIcon() {
		ContactMenuMainActivity.currentPage = 0;
		ContactMenuMainActivity menu = Robolectric.buildActivity(ContactMenuMainActivity.class).setup().get();
		DialMainActivity dial = (DialMainActivity) hostCurrentTab(menu);
		View keypad = dial.findViewById(R.id.input_linearlayout);
		// The starting visibility is recorded instead of assumed, so the check holds whichever way
		// the keypad starts.
		int shown = keypad.getVisibility();

		// Clicking the dial tab while it is already shown toggles the keypad instead of switching
		// tabs.
		menu.findViewById(R.id.dialLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(keypad.getVisibility() != shown);
		// While the keypad is hidden, the tab icon shows the up variant.
		assertEquals(R.drawable.btn_dial_select_up, shadowOf(((android.widget.ImageView) menu.findViewById(R.id.dial_log)).getDrawable()).getCreatedFromResId());

		menu.findViewById(R.id.dialLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A second click shows the keypad again and restores the normal icon.
		assertEquals(View.VISIBLE, keypad.getVisibility());
		assertEquals(R.drawable.btn_dial_select, shadowOf(((android.widget.ImageView) menu.findViewById(R.id.dial_log)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void moreTabBadgeShowsForUnseenFeaturesAndNewTasks() {
		ContactMenuMainActivity.currentPage = 0;
		ContactMenuMainActivity menu = Robolectric.buildActivity(ContactMenuMainActivity.class).setup().get();
		View tip = menu.findViewById(R.id.more_tip);
		assertEquals("features not seen yet", View.VISIBLE, tip.getVisibility());

		User_Info.setValue("function_flag_for_more_show", true);
		// Message 11 makes the screen re-read the flag, which now marks the features as seen.
		menu.getmHandler().sendEmptyMessage(11);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, tip.getVisibility());

		// A new-task broadcast brings the badge back even after the features were seen.
		menu.sendBroadcast(new Intent(ContactMenuMainActivity.newTaskAction));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, tip.getVisibility());
	}
}
