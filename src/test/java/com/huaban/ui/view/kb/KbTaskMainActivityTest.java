/*
 * Checks the task dashboard: downloading tasks, switching tasks, and each tab's figures for the
 * picked task. dialledToday() records follow-ups dated now on the server, so they count as today's
 * dialling. The test waits for the newest task, picks task 301 from the title's list, and then
 * reads the ranking, the bars, the status counts and the screens that the status groups open. The
 * last test shows that an empty task list and a server error both lead to the no-task screen.
 */
package com.huaban.ui.view.kb;

import static com.huaban.ui.view.kb.KbTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huaban.R;
import com.huaban.entity.KbRankInfo;
import com.huaban.entity.User_Info;
import com.huaban.ui.view.contacts.RefreshListView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;
import stubs.Store;

/** The task dashboard downloads the tasks; the one picked shows its figures. */
@RunWith(RobolectricTestRunner.class)
public class KbTaskMainActivityTest {

	private StubServers stubs;

	@Before
	public void setUp() throws Exception {
		stubs = KbTestSupport.signedIn();
	}

	/** Numbers of task 301 followed and dialled today: 张明 (1001) two, 王强 (1003) one. */
	private void dialledToday() {
		// The time is formatted from the current clock, so the records fall on today whatever day
		// the test runs.
		String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		synchronized (stubs.store()) {
			follow(30101, 1001, 5, today);
			follow(30102, 1001, 2, today);
			// User 1003 has one number with status 6, and it counts only toward the ranking, not
			// toward the signed-in user's figures.
			follow(30103, 1003, 6, today);
		}
	}

	/**
	 * Each record both assigns the phone and sets its status, and it adds one dial record carrying
	 * the same status and time.
	 */
	private void follow(long phoneId, long userId, int status, String time) {
		Store.TaskPhone p = KbTestSupport.phone(stubs, phoneId);
		p.assignedTo = userId;
		p.status = status;
		Store.Dialed d = new Store.Dialed();
		d.userId = userId;
		d.dialedStatus = status;
		d.dialedTime = time;
		p.dialed.add(d);
	}

	@Test
	public void aPickedTaskShowsItsCreatorRankingBarsAndStatusCounts() throws Exception {
		dialledToday();
		final KbTaskMainActivity screen = Robolectric.buildActivity(KbTaskMainActivity.class).setup().get();
		// the newest task is chosen first
		KbTestSupport.waitForText(screen, R.id.tv_task_name, "新品推广");
		assertEquals("创建人：张明", text(screen, R.id.tv_creator_name));
		// The chosen task's id is saved as the last task, here 302 for the newest task.
		assertEquals("302", User_Info.getLastTaskId());

		// pick the other task from the title's list (its first row is the pull-to-refresh head)
		screen.findViewById(R.id.titleSns).performClick();
		// taskListView is private, so it is read by reflection to click a task in the list.
		Field f = KbTaskMainActivity.class.getDeclaredField("taskListView");
		f.setAccessible(true);
		RefreshListView tasks = (RefreshListView) f.get(screen);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_kb_main_black_bg).getVisibility());
		// Position 0 is the refresh header and position 1 is task 302, so position 2 is task 301.
		tasks.performItemClick(null, 2, 2);
		KbTestSupport.waitForText(screen, R.id.tv_task_name, "春季老客户回访");
		assertEquals("创建人：王强", text(screen, R.id.tv_creator_name));
		assertEquals("创建时间：2024-03-01", text(screen, R.id.tv_create_date));
		assertEquals("301", User_Info.getLastTaskId());

		final ListView ranking = (ListView) screen.findViewById(R.id.ranking_listview);
		KbTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both ranking rows and for the second row's count, so the figures come
				// from the finished load.
				return ranking.getAdapter() != null && ranking.getAdapter().getCount() == 2
						&& ((KbRankInfo) ranking.getAdapter().getItem(1)).totalDialedNum == 1;
			}
		});
		assertEquals("张明", ((KbRankInfo) ranking.getAdapter().getItem(0)).userName);
		// User 1001 dialled two numbers today and is ranked first; user 1003 dialled one and is
		// second.
		assertEquals(2, ((KbRankInfo) ranking.getAdapter().getItem(0)).totalDialedNum);
		KbTestSupport.waitForText(screen, R.id.tv_ranking_me, "我的排名：1");
		// the bars: the user's own and everyone's completed numbers (an answer of their own)
		final LinearLayout bars = (LinearLayout) screen.findViewById(R.id.ll_histogram);
		KbTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bars.getChildCount() > 0;
			}
		});
		// One bar is the user's own count and the other is the count for everyone.
		assertEquals(2, bars.getChildCount());

		// tab two: the user's numbers by status
		screen.findViewById(R.id.tab_center).performClick();
		// The user's two numbers split into status 5 (1) and status 2 (engaged, 1), and no number
		// is turned off.
		KbTestSupport.waitForText(screen, R.id.yxkh_title, "意向客户（1）");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tab_2_follow_up).getVisibility());
		assertEquals("占线（1）", text(screen, R.id.engaged_title));
		assertEquals("关机（0）", text(screen, R.id.turned_off_title));
		// tab three: connected and not connected
		screen.findViewById(R.id.tab_right).performClick();
		// Of the user's two numbers, one is connected and one is not, so each total is 1.
		KbTestSupport.waitForText(screen, R.id.connected_totals, "合计：1");
		assertEquals("1", text(screen, R.id.yes_intent_count));
		assertEquals("合计：1", text(screen, R.id.unconnected_totals));

		// a status group with numbers opens the call screen for that group; an empty one does not
		screen.findViewById(R.id.ly_engaged).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(KbCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(KbTaskMainActivity.STATUS_ENGAGED, call.getIntExtra("status", 0));
		assertEquals(301L, call.getLongExtra("taskid", 0));
		screen.findViewById(R.id.ly_turned_off).performClick();
		// The turned-off group has no numbers, so clicking it starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
		screen.findViewById(R.id.ly_yxkh).performClick();
		assertEquals(IntentionCustomersActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.btn_start_calling).performClick();
		// Start calling opens the call screen with status -1, which asks for the next new number.
		assertEquals(-1, shadowOf(screen).getNextStartedActivity().getIntExtra("status", 0));
	}

	@Test
	public void noTaskOrAnErrorAnswerShowsTheNoTaskScreen() throws Exception {
		synchronized (stubs.store()) {
			// Clearing the tasks under the store's lock makes the download return an empty list.
			stubs.store().tasks.clear();
		}
		KbTaskMainActivity screen = Robolectric.buildActivity(KbTaskMainActivity.class).setup().get();
		waitForNoTask(screen);

		// an organisation the server does not know (error 00004)
		User_Info.orgId = 999L;
		waitForNoTask(Robolectric.buildActivity(KbTaskMainActivity.class).setup().get());
	}

	private static void waitForNoTask(final KbTaskMainActivity screen) throws Exception {
		KbTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The no-task layout has no ranking list, so findViewById returning null shows
				// that it has replaced the dashboard.
				return screen.findViewById(R.id.ranking_listview) == null;
			}
		});
		screen.findViewById(R.id.left_icon).performClick();
		assertEquals(true, screen.isFinishing());
		// With no task, the saved last task id is set to an empty string.
		assertEquals("", User_Info.getLastTaskId());
	}
}
