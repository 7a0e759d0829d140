/*
 * Drives the autodial screen through one whole run against StubServers. A four-number text file is
 * imported through the file picker's result, the run is started with the first call type, and the
 * test steps through next, pause and resume. After each step it checks the result type stored for
 * each row through AutocallHelper and the start/pause button's label. setUp wipes the autocall
 * database and user prefs, starts StubServers and signs in over TcpConnection; that login must
 * return 0 before any dialling. The helpers result and text wrap a database check and a label
 * check as Callables for Screens.waitFor, so each step waits on the state it expects.
 */
package com.huaban.ui.view.autocall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huaban.R;
import com.huaban.provider.db.AutocallHelper;
import com.huaban.provider.db.DbTestSupport;
import com.huaban.services.ServicesTestSupport;
import com.huaban.services.connection.TcpConnection;
import com.huaban.ui.view.Screens;
import com.huaban.ui.view.autocall.data.bean.RecordItem;
import com.huaban.util.MD5Util;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

/** The run dials one number after another as the call centre's events arrive; pause, resume, next. */
@RunWith(RobolectricTestRunner.class)
public class AutocallRunTest {

	/**
	 * Read by result to see what the run stored for each row.
	 */
	private AutocallHelper helper;

	@Before
	public void setUp() throws Exception {
		// The database and prefs are wiped before getInstance and the login, so the run starts
		// from an empty record table and no saved user.
		DbTestSupport.reset(RuntimeEnvironment.getApplication(), AutocallHelper.class);
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
		helper = AutocallHelper.getInstance(RuntimeEnvironment.getApplication());
		// StubServers are started and then reset, so their state is cleared before the login
		// below.
		StubServers stubs = StubServers.start();
		stubs.reset();
		// user 13800000001 of the stand-ins' seed, signed in
		assertEquals(0, new TcpConnection().loginConnection("13800000001", MD5Util.md5Hex("123456")));
	}

	@Test
	public void dialsTheListPausesResumesAndSkips() throws Exception {
		AutocallActivity screen = Robolectric.buildActivity(AutocallActivity.class).setup().get();
		AutocallActivityTest.settle();
		// four numbers; the call centre reports 13900000009 busy
		screen.findViewById(R.id.import_btn).performClick();
		// The import click starts the picker for a result; once that start is recorded, the test
		// answers it with a file Uri, as a user's choice would.
		AutocallActivityTest.settle(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "run.txt");
		// One name, a tab and one number per line; the second line holds the number reported busy.
		AutocallActivityTest.write(file, "甲\t13800000011\n乙\t13900000009\n丙\t13800000012\n丁\t13800000013\n");
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		AutocallActivityTest.settle();

		// start with all numbers: the first is dialled and answered
		screen.findViewById(R.id.start_pause_btn).performClick();
		// Start opens a popup list of call types, and clicking item 0 starts the run with all
		// numbers.
		AutocallActivityTest.settle(() -> shadowOf(screen.getApplication()).getLatestPopupWindow() != null);
		PopupWindow types = shadowOf(screen.getApplication()).getLatestPopupWindow();
		ListView typeList = (ListView) types.getContentView();
		shadowOf(typeList).performItemClick(0);
		// Row 0 is stored as connected, and the button then reads 暂停 (pause).
		Screens.waitFor(result(0, RecordItem.RESULTTYPE_CONNECT));
		Screens.waitFor(text(screen, "暂停"));
		assertEquals("暂停", AutocallActivityTest.text(screen, R.id.start_pause_btn));
		// a call counts as connected when it lasted (whole seconds)
		Thread.sleep(1100);

		// next: hang up, the busy number is not connected, the run goes on by itself to the third
		screen.findViewById(R.id.next_btn).performClick();
		// Next hangs up row 0 and row 1 is stored as not connected; row 2 then connects without
		// another click, so the run advanced by itself.
		Screens.waitFor(result(1, RecordItem.RESULTTYPE_DISCONNECT));
		Screens.waitFor(result(2, RecordItem.RESULTTYPE_CONNECT));
		// Same wait as before, so row 2 also counts as connected.
		Thread.sleep(1100);

		// pause and resume
		screen.findViewById(R.id.start_pause_btn).performClick();
		// The first click pauses and the label turns to 继续 (resume); the second click resumes and
		// dials row 3.
		Screens.waitFor(text(screen, "继续"));
		screen.findViewById(R.id.start_pause_btn).performClick();
		Screens.waitFor(result(3, RecordItem.RESULTTYPE_CONNECT));
		Screens.waitFor(text(screen, "暂停"));
		assertEquals("暂停", AutocallActivityTest.text(screen, R.id.start_pause_btn));
		Thread.sleep(1100);

		// the last number: next ends the run
		screen.findViewById(R.id.next_btn).performClick();
		// Next on the last row ends the run, and the button returns to 开始 (start).
		Screens.waitFor(text(screen, "开始"));
		AutocallActivityTest.settle();
		// Totals for the run: rows 0, 2 and 3 connected gives 3, and row 1 not connected gives 1.
		// Clicking the not-connected tab then filters the record list down to that one row.
		assertEquals("接通(3)", AutocallActivityTest.text(screen, R.id.connect_btn));
		assertEquals("未接通(1)", AutocallActivityTest.text(screen, R.id.disconnect_btn));
		screen.findViewById(R.id.disconnect_btn).performClick();
		AutocallActivityTest.settle(() -> ((ListView) screen.findViewById(R.id.record_listview)).getAdapter().getCount() == 1);
		assertEquals(1, ((ListView) screen.findViewById(R.id.record_listview)).getAdapter().getCount());
	}

	/**
	 * The condition is true once the stored record at position row, in queryRecord order, has the
	 * given result type; get(row) needs at least row+1 records to exist.
	 */
	private Callable<Boolean> result(final int row, final int resultType) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return helper.queryRecord().get(row).getRecordItem().getResultType() == resultType;
			}
		};
	}

	private static Callable<Boolean> text(final Activity screen, final String label) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Reads only the start/pause button's text of the passed activity.
				return label.equals(AutocallActivityTest.text(screen, R.id.start_pause_btn));
			}
		};
	}
}
