/*
 * Checks the intention-customer list of one task: listing, search by pinyin, and opening a
 * customer for a call. setUp marks three phones of task 301 as status 5 and assigned to the
 * signed-in user on the server, and stores the task locally the way the dashboard would. The test
 * then waits for the list, filters it by full pinyin and by initials, and checks the extras that
 * the call screen receives.
 */
package com.huaban.ui.view.kb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.huaban.R;
import com.huaban.entity.KbPhoneInfo;
import com.huaban.entity.KbTaskInfo;
import com.huaban.provider.dao.KbTaskDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;
import stubs.Store;

/** The intention customers of a task, searched by pinyin, one opened to call. */
@RunWith(RobolectricTestRunner.class)
public class IntentionCustomersActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServers stubs = KbTestSupport.signedIn();
		synchronized (stubs.store()) {
			// Phone 30103 is left out, so the list should hold exactly three customers.
			for (long id : new long[] { 30101, 30102, 30104 }) {
				Store.TaskPhone p = KbTestSupport.phone(stubs, id);
				p.assignedTo = 1001L;
				// Status 5 is the intention status, the same value the call screen later receives
				// as "status".
				p.status = 5;
			}
		}
		// the task as the dashboard stored it
		KbTaskInfo task = new KbTaskInfo();
		task.taskid = 301;
		task.taskname = "春季老客户回访";
		task.createtime = "2024-03-01 09:00:00";
		List<KbTaskInfo> tasks = new ArrayList<KbTaskInfo>();
		tasks.add(task);
		// The task name passed to the call screen comes from this local row, not from the server.
		KbTaskDao.getInstance(RuntimeEnvironment.getApplication()).addTaskList(tasks);
	}

	private static void waitForCount(final ListView list, final int count) throws Exception {
		KbTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the first load finishes, so it is checked first to
				// avoid a NullPointerException while waiting.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	@Test
	public void customersAreListedSearchedByPinyinAndOpenedToCall() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntentionCustomersActivity.class).putExtra("taskId", 301L);
		IntentionCustomersActivity screen = Robolectric.buildActivity(IntentionCustomersActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.intent_cust_listview);
		waitForCount(list, 3);
		assertEquals("陈先生", ((KbPhoneInfo) list.getAdapter().getItem(0)).name);

		// full pinyin, then initials
		EditText search = (EditText) screen.findViewById(R.id.search_input_text);
		search.performClick();
		// Full pinyin "chen" keeps only the one customer whose name starts with that syllable.
		search.setText("chen");
		waitForCount(list, 1);
		assertEquals("陈先生", ((KbPhoneInfo) list.getAdapter().getItem(0)).name);
		// "ln" is matched against the initials of the names, and it leaves a different single
		// customer.
		search.setText("ln");
		waitForCount(list, 1);
		assertEquals("刘女士", ((KbPhoneInfo) list.getAdapter().getItem(0)).name);

		// the customer found opens on the call screen as an intention customer of the task
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(KbCallActivity.class.getName(), call.getComponent().getClassName());
		// The row left after the "ln" search is passed as a parcelable, along with its number.
		assertEquals("13900000002", ((KbPhoneInfo) call.getParcelableExtra("phoneinfo")).phoneno);
		assertEquals(5, call.getIntExtra("status", 0));
		assertEquals(301L, call.getLongExtra("taskid", 0));
		assertEquals("春季老客户回访", call.getStringExtra("taskname"));

		// cancel goes back to the whole list
		screen.findViewById(R.id.search_cancle).performClick();
		// Cancel restores the full list at once, with no reload to wait for.
		assertEquals(3, list.getAdapter().getCount());
	}
}
