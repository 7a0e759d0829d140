package com.huaban.ui.view.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huaban.entity.ContactBean;
import com.huaban.provider.db.DbTestSupport;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.memory.search.SearchLoadCallBack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.StubServers;

/** Setting up the contacts tab's world for a test, and reaching into its dialogs. */
class ContactsTestSupport {

	/** Fresh databases and an empty contacts provider (the stand-ins register one for each application). */
	static Context freshWorld() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DbTestSupport.reset(context);
		StubServers.start();
		return context;
	}

	/** The app's own start-up load of the device contacts into DataMemory, waited for. */
	static void loadContacts() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		DataMemory.getInstance().appStartAsyncLoadData();
		DataMemory.getInstance().asyncRefreshSearchData(new SearchLoadCallBack() {
			public void onComplete(List<ContactBean> list) {
				done.countDown();
			}
		});
		if (!done.await(30, TimeUnit.SECONDS)) {
			throw new AssertionError("contacts not loaded");
		}
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps row {@code position} of a list, the way a finger on that row does. */
	static void clickRow(ListView list, int position) {
		ListAdapter a = list.getAdapter();
		View row = a.getView(position, null, list);
		list.performItemClick(row, position, a.getItemId(position));
		idle();
	}

	static void longClickRow(ListView list, int position) {
		ListAdapter a = list.getAdapter();
		View row = a.getView(position, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, a.getItemId(position));
		idle();
	}
}
