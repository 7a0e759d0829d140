/*
 * Checks the call screen of task 301, from dialling a number through hang-up and recording the
 * result to the next number. open() starts the screen the way the dashboard does with status -1.
 * The screen fetches a number and dials it through the server, whose replies update the status
 * text. hangUp() waits for the hung-up text and then moves the clock past the countdown, because
 * Next and Recall stay disabled until it ends. The second test shows that a call which fails gives
 * the phone back when the screen is left.
 */
package com.huaban.ui.view.kb;

import static com.huaban.ui.view.kb.KbTestSupport.text;
import static com.huaban.ui.view.kb.KbTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.provider.dao.KbDetailsDao;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;
import stubs.Store;

/** Call the next number of a task through the call centre, record the result and move on. */
@RunWith(RobolectricTestRunner.class)
public class KbCallActivityTest {

	private StubServers stubs;

	@Before
	public void setUp() throws Exception {
		stubs = KbTestSupport.signedIn();
	}

	/** The call screen as the dashboard opens it for task 301: -1 = the next new number. */
	private static KbCallActivity open() {
		// Status -1 asks for the next number that has not been called yet.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KbCallActivity.class)
				.putExtra("status", -1).putExtra("taskid", 301L).putExtra("taskname", "春季老客户回访");
		return Robolectric.buildActivity(KbCallActivity.class, intent).setup().get();
	}

	private static void hangUp(KbCallActivity screen) throws Exception {
		screen.findViewById(R.id.btn_hangup).performClick();
		waitForText(screen, R.id.tv_callStatus, "被叫已挂断,请编辑");
		// Recall and Next count down before they can be used again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(screen.findViewById(R.id.btn_next_call).isEnabled());
	}

	@Test
	public void theCallIsAnsweredHungUpRecordedAndTheNextNumberFollows() throws Exception {
		final KbCallActivity screen = open();
		// the number is fetched and dialled; the call centre reports the answer
		waitForText(screen, R.id.tv_callStatus, "通话中");
		assertEquals("春季老客户回访", text(screen, R.id.tv_task_title));
		assertEquals("陈先生", text(screen, R.id.tv_name));
		assertEquals("13900000001", text(screen, R.id.tv_phone_content));
		// The location line is shown for the first number, taken from the phone data.
		assertEquals("北京 北京 移动", text(screen, R.id.tv_zone));
		assertEquals("去年签约", text(screen, R.id.tv_cus_desc));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_hangup).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.kb_clock).getVisibility());
		hangUp(screen);

		// Next needs a result first
		screen.findViewById(R.id.btn_next_call).performClick();
		// Without a call result, Next uploads nothing, so phone 30101 still has no dial record.
		assertEquals(0, KbTestSupport.phone(stubs, 30101).dialed.size());

		screen.findViewById(R.id.ly_call_result).performClick();
		// finishChild builds the started result screen, lets fill() set it, and hands its result
		// back to this screen.
		KbTestSupport.finishChild(screen, CallResultActivity.class, new KbTestSupport.Child() {
			public void fill(Activity a) {
				((RadioButton) a.findViewById(R.id.button1)).setChecked(true);
			}
		});
		assertEquals("意向客户", text(screen, R.id.text_followup_status_summary));

		screen.findViewById(R.id.ly_followup_desc).performClick();
		KbTestSupport.finishChild(screen, FollowUpDescActivity.class, new KbTestSupport.Child() {
			public void fill(Activity a) {
				// a template from the list, then typed to the end of it
				ListView list = (ListView) a.findViewById(R.id.contact_operta_listview);
				// Row 1 is a template, and the typed text is added to its end, so the summary is
				// the template followed by the typed words.
				list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
				((MaxByteLengthEditText) a.findViewById(R.id.et_desc_new)).append("周五回电");
				a.findViewById(R.id.left_icon).performClick();
			}
		});
		assertEquals("客户购买意向较强，但需要进一步跟进。周五回电", text(screen, R.id.text_followup_desc_summary));

		// Next uploads the call and dials the next number, whose digits are hidden
		screen.findViewById(R.id.btn_next_call).performClick();
		waitForText(screen, R.id.tv_name, "刘女士");
		// The second number is shown masked, with its middle four digits replaced by asterisks.
		assertEquals("139****0002", text(screen, R.id.tv_phone_content));
		KbTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The upload happens on another thread, so the test waits for the one dial record.
				return KbTestSupport.phone(stubs, 30101).dialed.size() == 1;
			}
		});
		Store.Dialed d = KbTestSupport.phone(stubs, 30101).dialed.get(0);
		// The chosen result is uploaded as status 5 and connect status 1, under user 1001, and the
		// phone's own status becomes 5.
		assertEquals(5, d.dialedStatus);
		assertEquals(1, d.connectStatus);
		assertEquals("客户购买意向较强，但需要进一步跟进。周五回电", d.desc);
		assertEquals(1001L, d.userId);
		assertEquals(5, KbTestSupport.phone(stubs, 30101).status);

		// The next number is dialled by itself, and it is hung up so no call is left open.
		waitForText(screen, R.id.tv_callStatus, "通话中");
		hangUp(screen);
	}

	@Test
	public void aNumberThatCannotBeDialledIsHandedBack() throws Exception {
		// without an answer phone the call centre refuses the call (code 3)
		User_Info.answerPhone = "";
		final KbCallActivity screen = open();
		waitForText(screen, R.id.tv_callStatus, "呼叫失败");
		assertEquals("陈先生", text(screen, R.id.tv_name));
		// While the screen is open, the failed number stays assigned to the user.
		assertEquals(Long.valueOf(1001), KbTestSupport.phone(stubs, 30101).assignedTo);

		screen.findViewById(R.id.left_icon).performClick();
		KbTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		// Leaving the screen gives the number back, which clears its assignment, and no upload
		// record is kept for task 301.
		assertNull(KbTestSupport.phone(stubs, 30101).assignedTo);
		assertNull(KbDetailsDao.getInstance(screen).findUpLoadedById(301));
	}
}
