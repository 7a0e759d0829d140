/*
 * Covers two settings screens. Each tap on the message screen's row flips the reminder, writes
 * User_Info's message state and swaps the detail text and icon. The back key on that screen opens
 * the main menu without finishing it. The version history screen fills a custom list from string
 * resources, newest release first, and the test checks that every row is laid out at once.
 */
package com.huaban.ui.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.services.ServicesTestSupport;
import com.huaban.ui.view.ContactMenuMainActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new-message reminder switch and the version history. */
@RunWith(RobolectricTestRunner.class)
public class MessageSetAndOldListTest {

	@Before
	public void setUp() throws Exception {
		// Clears the stored user settings before each test so the reminder starts off.
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
	}

	@Test
	public void tappingTheRowTurnsTheReminderOnAndOff() {
		MessageSetActivity a = Robolectric.buildActivity(MessageSetActivity.class).setup().get();
		TextView detail = (TextView) a.findViewById(R.id.msm_text_newmsg_detail);
		assertEquals("消息设置", ((TextView) a.findViewById(R.id.showHead)).getText().toString());
		assertEquals(a.getString(R.string.newmsg_off), detail.getText().toString());
		// Opening the screen records the first visit in the huaban preferences under
		// fristToMessage.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("huaban", 0)
				.getBoolean("fristToMessage", false));

		a.findViewById(R.id.msm_ly_a1).performClick();
		assertTrue(User_Info.getMsgState());
		assertEquals(a.getString(R.string.newmsg_on), detail.getText().toString());
		// getCreatedFromResId tells which drawable resource the icon was set from, so the icon is
		// checked as well as the text.
		assertEquals(R.drawable.mm_newmsg_on, shadowOf(((android.widget.ImageView) a.findViewById(
				R.id.msm_image_espend_a1)).getDrawable()).getCreatedFromResId());

		a.findViewById(R.id.msm_ly_a1).performClick();
		assertFalse(User_Info.getMsgState());
		assertEquals(a.getString(R.string.newmsg_off), detail.getText().toString());

		// back goes to the main menu and leaves this screen open
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ContactMenuMainActivity.class.getName(), next.getComponent().getClassName());
		// The screen handles the back key itself: it starts the main menu and does not call
		// finish.
		assertFalse(a.isFinishing());
	}

	@Test
	public void versionHistoryListsEveryReleaseNewestFirstAtFullHeight() {
		OldListActivity a = Robolectric.buildActivity(OldListActivity.class).setup().get();
		OldListView list = (OldListView) a.findViewById(R.id.lv_bbjs);
		ListAdapter adapter = list.getAdapter();
		assertEquals("历史版本", ((TextView) a.findViewById(R.id.showHead)).getText().toString());
		// There are fourteen releases; item 0 is the newest, its head written as a literal here,
		// while the last head comes from a string resource.
		assertEquals(14, adapter.getCount());
		assertEquals("V2.3.0.12", ((Map<?, ?>) adapter.getItem(0)).get("ItemHead"));
		assertEquals(a.getString(R.string.oldlist_text_list_12), ((Map<?, ?>) adapter.getItem(0)).get("ItemMain"));
		assertEquals(a.getString(R.string.oldlist_text_head_8), ((Map<?, ?>) adapter.getItem(13)).get("ItemHead"));
		// every row is laid out: the list is as tall as its rows, not a scrolling window
		assertEquals(14, list.getChildCount());
		// Child 0 is the first row of the data, so layout starts at the top of the list.
		assertEquals("V2.3.0.12", ((TextView) list.getChildAt(0).findViewById(R.id.tv_head)).getText().toString());
		// A positive height in the layout params means the list was sized from its rows;
		// wrap_content and match_parent are both negative constants.
		assertTrue(list.getLayoutParams().height > 0);
	}
}
