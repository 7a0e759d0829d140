/*
 * Drives KbTemplateActivity through adding, editing and deleting SMS templates and adding a
 * description template, with one shared ListView whose adapter changes with the tab. Each editor
 * screen goes through KbTestSupport.finishChild, which builds the child from the intent the parent
 * started for a result, runs the fill callback, and hands the child's result code and intent back
 * to the parent. Every change is checked twice: once in the adapter and once through the matching
 * DAO. Loads and deletes finish off the main thread, so the counts are polled with waitFor.
 */
package com.huaban.ui.view.kb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.huaban.R;
import com.huaban.provider.dao.KbDescDao;
import com.huaban.provider.dao.KbSmsDao;
import com.huaban.ui.view.kb.adapter.KbCallDescItem;
import com.huaban.ui.view.kb.adapter.KbSmsItem;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SMS and description templates are added, edited and deleted from the template screen. */
@RunWith(RobolectricTestRunner.class)
public class KbTemplateActivityTest {

	@Before
	public void setUp() throws Exception {
		// Resets the five KB DAO tables and the user-info preferences, so earlier tests cannot
		// shift the list positions 0 to 2 that the assertions index into.
		KbTestSupport.cleanDatabase();
	}

	@Test
	public void templatesAreAddedEditedAndDeleted() throws Exception {
		// setup() takes the activity through create, start and resume, so the list view exists and
		// its first load has begun.
		final KbTemplateActivity screen = Robolectric.buildActivity(KbTemplateActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.record_listview);
		// the two seeded SMS templates load on a worker thread
		KbTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Checked after each main-looper idle until both templates are listed; the adapter
				// is expected to be set by then.
				return list.getAdapter().getCount() == 2;
			}
		});

		// add an SMS template with the name placeholder
		screen.findViewById(R.id.right_icon).performClick();
		// The click on right_icon must have started NewSmsTempActivity for a result, or
		// finishChild fails its class-name check.
		Activity add = KbTestSupport.finishChild(screen, NewSmsTempActivity.class, new KbTestSupport.Child() {
			public void fill(Activity a) {
				MaxByteLengthEditText input = (MaxByteLengthEditText) a.findViewById(R.id.sms_input);
				input.setText("您好，");
				// With the cursor at 0, the insert button puts the {name} placeholder before the
				// typed text, which gives the "{name}您好，" content asserted below.
				input.setSelection(0);
				a.findViewById(R.id.sms_insert_btn).performClick();
				a.findViewById(R.id.right_icon).performClick();
			}
		});
		// The OK result handed back to the parent refreshes the list: 2 rows plus the new one at
		// index 2.
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("{name}您好，", ((KbSmsItem) list.getAdapter().getItem(2)).content);

		// a tap on the text of the new row opens its edit screen
		KbTestSupport.touch(list.getAdapter().getView(2, null, list).findViewById(R.id.record_content));
		// The row view at position 2 is built straight from the adapter, and touch sends a down
		// and an up to its content view; finishChild then expects EditSmsTempActivity as the next
		// start.
		KbTestSupport.finishChild(screen, EditSmsTempActivity.class, new KbTestSupport.Child() {
			public void fill(Activity a) {
				((MaxByteLengthEditText) a.findViewById(R.id.sms_input)).setText("{name}，明天见");
				a.findViewById(R.id.right_icon).performClick();
			}
		});
		// querySms returns the rows in the adapter's order here, so index 2 is the edited template
		// in both the DAO and the list.
		List<KbSmsItem> stored = KbSmsDao.getInstance(screen).querySms();
		assertEquals("{name}，明天见", stored.get(2).content);
		assertEquals("{name}，明天见", ((KbSmsItem) list.getAdapter().getItem(2)).content);

		// the delete icon of the first row shown removes that template
		final int firstId = stored.get(0).id;
		// getChildAt(0) is the first row laid out, which is adapter position 0, and that row's id
		// was saved just above.
		KbTestSupport.touch(list.getChildAt(0).findViewById(R.id.operator_iv));
		KbTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// A different id at position 0 shows that the first row was removed, not some other row.
		assertTrue(((KbSmsItem) list.getAdapter().getItem(0)).id != firstId);
		assertEquals(2, KbSmsDao.getInstance(screen).querySms().size());

		// the description tab adds to the description templates
		screen.findViewById(R.id.forget_btn).performClick();
		// After forget_btn switches tabs, the same ListView shows description items, and there are
		// two to start with.
		assertEquals(2, list.getAdapter().getCount());
		screen.findViewById(R.id.right_icon).performClick();
		// The input is padded with spaces, and the stored content at index 2 is the trimmed text.
		KbTestSupport.finishChild(screen, NewDescTempActivity.class, new KbTestSupport.Child() {
			public void fill(Activity a) {
				((MaxByteLengthEditText) a.findViewById(R.id.desc_input)).setText("  已约下周面谈  ");
				a.findViewById(R.id.right_icon).performClick();
			}
		});
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("已约下周面谈", ((KbCallDescItem) list.getAdapter().getItem(2)).content);
		// Three description rows in the DAO show that the add was stored, not only listed.
		assertEquals(3, KbDescDao.getInstance(screen).queryDesc().size());
	}
}
