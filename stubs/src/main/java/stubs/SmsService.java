package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.Proxy;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stands in for the phone's SMS service ("isms"), which Robolectric does not have and which
 * SmsManager asks before it sends (the subscription, the message's parts): every call succeeds with
 * the first subscription. Robolectric's SmsManager keeps what is sent. StubServers registers it,
 * with the phone's ability to send SMS, for the running application.
 */
final class SmsService {

	private SmsService() {
	}

	static void register(Application app) throws Exception {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		Class<? extends IInterface> iSms = Class.forName("com.android.internal.telephony.ISms").asSubclass(IInterface.class);
		ShadowServiceManager.addBinderService("isms", iSms, (IInterface) Proxy.newProxyInstance(iSms.getClassLoader(),
				new Class<?>[] { iSms }, (proxy, method, args) -> {
					Class<?> type = method.getReturnType();
					return type == IBinder.class ? new Binder() : type == int.class ? 1 : type == boolean.class ? Boolean.TRUE : null;
				}));
	}
}
