package com.huaban.ui.view.dail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;

import com.huaban.R;
import com.huaban.ui.view.ContactMenuMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialMainActivityTest {

	@Test
	public void smoke() throws Exception {
		CallLogTestProvider.install();
		long now = System.currentTimeMillis();
		CallLogTestProvider.addCall(org.robolectric.RuntimeEnvironment.getApplication(), "13800138000", CallLog.Calls.INCOMING_TYPE, now - 60000, 30);
		org.robolectric.shadows.ShadowLog.stream = System.out;
		DialMainActivity dial = DialTabs.open().get();
		for (int i = 0; i < 10; i++) DialTabs.settle();
		ListView list = (ListView) dial.findViewById(R.id.calllist_listview);
		System.out.println("count=" + list.getAdapter().getCount());
	}
}
