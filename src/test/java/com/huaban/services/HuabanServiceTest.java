/*
 * Checks, under Robolectric, that creating HuabanService registers a ListenNetStateReceiver for
 * connectivity changes and a PhoneStartReceiver for phone-state changes, and asks for
 * SmsReceiverService to be started. Destroying the service then removes the network receiver. The
 * helper receives asks the shadow application for the receivers of an intent with the given action
 * and matches them by class.
 */
package com.huaban.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.huaban.broadcast.ListenNetStateReceiver;
import com.huaban.broadcast.PhoneStartReceiver;
import com.huaban.ui.view.message.services.SmsReceiverService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The background service registers the run-time receivers and starts the SMS observer. */
@RunWith(RobolectricTestRunner.class)
public class HuabanServiceTest {

	/**
	 * Matches with isInstance, so a subclass of the given receiver type also counts; an action
	 * with no receivers gives an empty list and so false.
	 */
	private static boolean receives(Application app, Class<? extends BroadcastReceiver> type, String action) {
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(action));
		for (BroadcastReceiver r : receivers) {
			if (type.isInstance(r)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startRegistersReceiversAndStartsTheSmsObserver() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<HuabanService> controller = Robolectric.buildService(HuabanService.class).create();
		assertTrue(receives(app, ListenNetStateReceiver.class, ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(receives(app, PhoneStartReceiver.class, TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		// getNextStartedService takes the oldest recorded service start, so this expects
		// SmsReceiverService to be the first service started during create.
		assertEquals(SmsReceiverService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// After destroy only the connectivity receiver is checked; the phone-state receiver is not
		// asserted either way.
		controller.destroy();
		assertTrue(!receives(app, ListenNetStateReceiver.class, ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
