/*
 * Checks the autodial settings screen, where memo phrases and SMS templates are kept through
 * AutocallHelper, reached by the left icon of AutocallActivity. One test adds and deletes a
 * phrase, switches the shared list to templates, builds a template with a name placeholder and
 * deletes it, then tries Back with unsaved text. The other test shows that a listed number hides a
 * phrase's delete icon. setUp wipes the autocall database and clears
 * HuabanApplication.hasStartAutocall, a static flag the second test waits on.
 */
package com.huaban.ui.view.autocall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.provider.db.AutocallHelper;
import com.huaban.provider.db.DbTestSupport;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.Screens;
import com.huaban.ui.view.autocall.data.bean.RecordItem;
import com.huaban.ui.view.autocall.data.bean.RecordItemHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AutocallSettingActivityTest {

	/**
	 * Reads the phrase and template tables directly to check what the screen saved.
	 */
	private AutocallHelper helper;

	@Before
	public void setUp() throws Exception {
		DbTestSupport.reset(RuntimeEnvironment.getApplication(), AutocallHelper.class);
		helper = AutocallHelper.getInstance(RuntimeEnvironment.getApplication());
		// a new process: the flag outlives a Robolectric test
		HuabanApplication.hasStartAutocall = false;
	}

	/** Add and delete memo phrases and SMS templates, reached from the autodial screen. */
	@Test
	public void addsAndDeletesPhrasesAndTemplates() {
		AutocallActivity autocall = Robolectric.buildActivity(AutocallActivity.class).setup().get();
		AutocallActivityTest.settle();
		// The left icon starts the settings activity; Robolectric records the Intent, and the
		// activity is built from it so it gets the same extras.
		autocall.findViewById(R.id.left_icon).performClick();
		Intent next = shadowOf(autocall).getNextStartedActivity();
		assertEquals(AutocallSettingActivity.class.getName(), next.getComponent().getClassName());
		AutocallSettingActivity setting = Robolectric.buildActivity(AutocallSettingActivity.class, next).setup().get();
		AutocallActivityTest.settle();
		// One list serves both tabs: phrases at first, templates after sms_btn is clicked.
		ListView list = (ListView) setting.findViewById(R.id.record_listview);

		((EditText) setting.findViewById(R.id.forget_input)).setText("下周再联系");
		setting.findViewById(R.id.forget_add_icon).performClick();
		// settle is given the adapter count as its condition, so the assert below sees the added
		// row.
		AutocallActivityTest.settle(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("下周再联系", helper.queryForget().get(0).getContent());
		// no numbers to dial: the phrase can be deleted
		View del = list.getChildAt(0).findViewById(R.id.operator_iv);
		assertEquals(View.VISIBLE, del.getVisibility());
		Screens.touch(del);
		AutocallActivityTest.settle(() -> helper.queryForget().isEmpty());
		assertEquals(0, helper.queryForget().size());

		// The template tab starts with one built-in row labelled 例 (example), whose delete icon is
		// INVISIBLE, so it cannot be removed.
		setting.findViewById(R.id.sms_btn).performClick();
		AutocallActivityTest.settle(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("例", ((TextView) list.getChildAt(0).findViewById(R.id.record_num_tv)).getText().toString());
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.operator_iv).getVisibility());
		EditText sms = (EditText) setting.findViewById(R.id.sms_input);
		sms.setText("您好，");
		// The cursor is moved to the end so the insert button puts the (name) placeholder after
		// the typed greeting; the appended words then follow it.
		sms.setSelection(sms.length());
		setting.findViewById(R.id.sms_insert_btn).performClick();
		sms.append("，明天见");
		setting.findViewById(R.id.sms_add_icon).performClick();
		AutocallActivityTest.settle(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		// Index 1, because the built-in example stays at index 0.
		assertEquals("您好，(name)，明天见", helper.querySms().get(1).getContent());
		// Deleting the new template leaves only the example, so the size is back to 1.
		Screens.touch(list.getChildAt(1).findViewById(R.id.operator_iv));
		AutocallActivityTest.settle(() -> helper.querySms().size() == 1);
		assertEquals(1, helper.querySms().size());

		// Back with unsaved text asks first: Cancel keeps the text and the screen, OK saves and leaves
		sms.setText("改天再聊");
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The negative button: the activity is not finishing and the typed text is kept.
		ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_button_negetive).performClick();
		AutocallActivityTest.settle();
		assertFalse(setting.isFinishing());
		assertEquals("改天再聊", sms.getText().toString());
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// On the second Back the positive button saves the text as a new template at index 1, and
		// then the activity finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_button_positive).performClick();
		AutocallActivityTest.settle(() -> setting.isFinishing());
		assertEquals("改天再聊", helper.querySms().get(1).getContent());
	}

	/** While there are numbers to dial, memo phrases cannot be deleted. */
	@Test
	public void phrasesStayWhileNumbersAreListed() {
		// One phrase and one row to dial are stored before any screen exists.
		helper.insertForget("下周再联系");
		helper.insertData(new RecordItemHolder(new RecordItem(0, "张三", "13800000001", 1, 0, 1, 0, "", "", "", ""), true, false, false, false));
		Robolectric.buildActivity(AutocallActivity.class).setup();
		// The settings screen is built only after AutocallActivity has set
		// HuabanApplication.hasStartAutocall, the state in which the phrase's delete icon must be
		// hidden.
		AutocallActivityTest.settle(() -> HuabanApplication.hasStartAutocall);
		AutocallSettingActivity setting = Robolectric.buildActivity(AutocallSettingActivity.class).setup().get();
		ListView list = (ListView) setting.findViewById(R.id.record_listview);
		// getChildAt stays null until the list has laid out its first row, so the test waits for
		// it.
		AutocallActivityTest.settle(() -> list.getChildAt(0) != null);
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.operator_iv).getVisibility());
	}
}
