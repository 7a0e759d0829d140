/*
 * Checks the follow-up history screen for one task phone. setUp signs in and adds two dial records
 * to phone 30101 while holding the store lock, the older record first. The test opens the screen
 * with that phone and task and waits for both rows. It then checks that the rows come newest
 * first, shows only the date part of each time and label each status, and that a row opens its
 * description.
 */
package com.huaban.ui.view.kb;

import static com.huaban.ui.view.kb.KbTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.huaban.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;
import stubs.Store;

/** The follow-up history of a number, newest first, and one description in full. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpRecordActivityTest {

	private StubServers stubs;

	@Before
	public void setUp() throws Exception {
		stubs = KbTestSupport.signedIn();
		synchronized (stubs.store()) {
			// The records are added while holding the store's lock, as the other test classes do,
			// because the server threads read the store at the same time.
			Store.TaskPhone p = KbTestSupport.phone(stubs, 30101);
			p.dialed.add(dialed(1003, "陈先生", 2, "2024-03-02 09:00:00", ""));
			// The newer record is added last, so seeing it in row 0 shows the screen sorts by time
			// and not by the order the records were added.
			p.dialed.add(dialed(1001, "陈先生", 5, "2024-03-05 15:20:00", "想了解套餐价格，周五再联系"));
		}
	}

	private static Store.Dialed dialed(long userId, String userName, int status, String time, String desc) {
		Store.Dialed d = new Store.Dialed();
		d.userId = userId;
		d.userName = userName;
		d.dialedStatus = status;
		// A status of 5 or more counts as connected: status 5 gives 1 and status 2 gives 0.
		d.connectStatus = status >= 5 ? 1 : 0;
		d.dialedTime = time;
		d.desc = desc;
		return d;
	}

	@Test
	public void historyIsListedNewestFirstAndADescriptionOpens() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowUpRecordActivity.class)
				.putExtra("phoneId", 30101L).putExtra("taskid", 301L);
		FollowUpRecordActivity screen = Robolectric.buildActivity(FollowUpRecordActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.follow_record_listview);
		// The history loads on another thread, so the test waits until the adapter has both
		// records.
		KbTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		View newest = list.getAdapter().getView(0, null, list);
		// Only the date part of the stored time is shown.
		assertEquals("2024-03-05", text(newest, R.id.follow_time_tv));
		assertEquals("陈先生", text(newest, R.id.cust_name_tv));
		// Status 5 and status 2 each show their own label.
		assertEquals("意向客户", text(newest, R.id.follow_type_tv));
		View older = list.getAdapter().getView(1, null, list);
		assertEquals("2024-03-02", text(older, R.id.follow_time_tv));
		assertEquals("占线", text(older, R.id.follow_type_tv));

		list.performItemClick(newest, 0, 0);
		// The click starts KbDescActivity, which is built from the intent the screen started.
		KbDescActivity desc = Robolectric.buildActivity(KbDescActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("想了解套餐价格，周五再联系", text(desc, R.id.tv_content_desc));
		desc.findViewById(R.id.left_icon).performClick();
		// The left icon closes the description screen.
		assertEquals(true, desc.isFinishing());

		// an empty description keeps the placeholder
		list.performItemClick(older, 1, 1);
		desc = Robolectric.buildActivity(KbDescActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		// The older record's description is empty, so a placeholder text is shown instead.
		assertEquals("未描述", text(desc, R.id.tv_content_desc));
	}
}
