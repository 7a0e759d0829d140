package stubs;

import android.app.Application;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.e9.doors.protocal.ProtocolProperty;
import com.huaban.util.Ip_Port;
import com.huaban.util.URL_kb;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Random;
import java.util.concurrent.ThreadFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Starts the stand-ins for the servers the app talks to, all on 127.0.0.1, with one store loaded
 * from the seed file (stubs/seed.json, or -Dstubs.seed=path):
 * <ul>
 * <li>{@link DmuServer}: the DMU, which names the access server;</li>
 * <li>{@link AccessServer}: the access and business servers (login, session requests, pushes),
 * with {@link AddressBook} (the organisation directory) and {@link EccProxy} (the call centre)
 * on the same connection;</li>
 * <li>{@link HttpStub}: the HTTP servers (account calls, calling-task API, update check).</li>
 * </ul>
 * For the application that is running it registers the stand-ins of the phone's own parts:
 * {@link ContactsProvider}, {@link SmsProvider}, {@link CallLogProvider} and {@link SmsService}.
 * The ports come from the app's settings when they are set (huaban.dmu.port, huaban.http.port),
 * else free ones are chosen and set; huaban.server.host is set to 127.0.0.1. The app reads those
 * properties once, when Ip_Port loads; its fields are also assigned here in case it has loaded
 * already. start() returns the running instance of this class loader.
 */
public final class StubServers {

	public static final String HOST = "127.0.0.1";

	private static StubServers running;
	/** The application the phone's stand-ins were last registered for. */
	private static Application phone;

	private final File seed;
	private volatile Store store;
	private final AccessServer access;
	private final DmuServer dmu;
	private final HttpStub http;
	private int dmuPort;
	private int accessPort;
	private int httpPort;
	private boolean warned;

	private StubServers(File seed) throws Exception {
		this.seed = seed;
		this.store = Store.load(seed);
		access = new AccessServer(this);
		dmu = new DmuServer(access);
		http = new HttpStub(this);
	}

	/**
	 * Starts the stand-ins (once per class loader), points the app's settings at them and registers
	 * the phone's stand-ins for the running application.
	 */
	public static synchronized StubServers start() {
		registerPhone();
		if (running != null) {
			running.pointApp();
			return running;
		}
		try {
			ProtocolProperty.loadProtocolDecode();
			StubServers s = new StubServers(Store.seedFile());
			System.setProperty("huaban.server.host", HOST);
			s.dmuPort = s.dmu.listener.bind(port("huaban.dmu.port"));
			s.accessPort = s.access.listener.bind(0);
			s.dmu.setAccessPort(s.accessPort);
			s.httpPort = s.http.bind(port("huaban.http.port"));
			setPort("huaban.dmu.port", s.dmuPort);
			setPort("huaban.http.port", s.httpPort);
			s.pointApp();
			running = s;
			System.out.println("[stubs] DMU " + HOST + ":" + s.dmuPort + ", access " + HOST + ":" + s.accessPort
					+ ", HTTP " + s.httpBase() + " (seed " + s.seed + ")");
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in servers did not start: " + e, e);
		}
	}

	/**
	 * Registers empty contacts, SMS and call log providers and the SMS service for the running
	 * application, once per application (each test has a new one); none outside Robolectric.
	 */
	private static void registerPhone() {
		Application app = RuntimeEnvironment.getApplication();
		if (app == null || app == phone) {
			return;
		}
		try {
			SmsService.register(app);
		} catch (Exception e) {
			throw new IllegalStateException("SMS service stand-in not registered: " + e, e);
		}
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ShadowContentResolver.registerProviderInternal("mms-sms", Robolectric.setupContentProvider(SmsProvider.class, "sms"));
		Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
		phone = app;
	}

	/**
	 * The port set for the app (unless a stand-in of another class loader chose it), or a free one
	 * at most 32767 (the app passes the DMU port through a short).
	 */
	private static int port(String property) throws Exception {
		Integer set = Integer.getInteger(property);
		if (set != null && !Boolean.getBoolean("stubs.chose." + property)) {
			return set;
		}
		Random random = new Random();
		for (int i = 0; i < 200; i++) {
			int candidate = 20000 + random.nextInt(12000);
			try {
				new ServerSocket(candidate, 1, InetAddress.getByName(HOST)).close();
				return candidate;
			} catch (Exception taken) {
			}
		}
		throw new IllegalStateException("no free port");
	}

	private static void setPort(String property, int port) {
		if (!String.valueOf(port).equals(System.getProperty(property))) {
			System.setProperty(property, String.valueOf(port));
			System.setProperty("stubs.chose." + property, "true");
		}
	}

	/** Assigns the app's server settings (for an Ip_Port that loaded before the properties were set). */
	private void pointApp() {
		Ip_Port.url0 = HOST;
		Ip_Port.url1 = HOST;
		Ip_Port.url2 = HOST;
		Ip_Port.dmu_port = dmuPort;
		Ip_Port.httpBase = httpBase();
		Ip_Port.updateURL = Ip_Port.httpBase + "/update/version.xml";
		if (!URL_kb.getTaskInfoURL().startsWith(httpBase() + "/") && !warned) {
			warned = true;
			System.err.println("[stubs] URL_kb loaded before the stand-ins started and keeps "
					+ URL_kb.getTaskInfoURL() + "; set huaban.server.host and huaban.http.port before the app loads");
		}
	}

	public synchronized void stop() {
		dmu.listener.close();
		access.listener.close();
		http.stop();
		synchronized (StubServers.class) {
			if (running == this) {
				running = null;
			}
		}
	}

	/** Loads the seed again: every change made by requests so far (and the codes sent) is dropped. */
	public void reset() {
		try {
			http.reset();
			store = Store.load(seed);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The data the stand-ins work on now; lock it (synchronized) to read or change it. */
	public Store store() {
		return store;
	}

	public int dmuPort() {
		return dmuPort;
	}

	public int accessPort() {
		return accessPort;
	}

	public int httpPort() {
		return httpPort;
	}

	public String httpBase() {
		return "http://" + HOST + ":" + httpPort;
	}

	/** The last verification code the HTTP stand-in "sent" (by SMS or voice) to the number, or null. */
	public String lastCode(String phone) {
		return http.lastCode(phone);
	}

	/** The last text the HTTP stand-in "sent" to the number (a code, or a new account's password), or null. */
	public String lastSms(String phone) {
		return http.lastSms(phone);
	}

	/** Pushes an internet SMS from one account to another that is logged in; false if not online. */
	public boolean pushSms(String toAccount, String fromAccount, String text) {
		return access.pushSms(toAccount, fromAccount, text);
	}

	/** Tells the logged-in members of the task about it; returns how many were told. */
	public int pushTask(long taskId) {
		return access.pushTask(taskId);
	}

	/**
	 * Pushes the current state of one of the account's settings (messageType: ordinal of
	 * OperateSynchronousMessagePushReq.messageTypeEnum).
	 */
	public boolean pushOperateSync(String account, int messageType) {
		return access.pushOperateSync(account, messageType);
	}

	/** Forces the account's client offline (as when the account logs in elsewhere). */
	public boolean kickOut(String account) {
		return access.kickOut(account);
	}

	/** Runs the stand-ins alone until the process is stopped. */
	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	static ThreadFactory daemon(final String name) {
		return new ThreadFactory() {
			private int count;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, name + "-" + (++count));
				t.setDaemon(true);
				return t;
			}
		};
	}
}
