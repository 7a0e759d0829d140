/*
 * Tests the update check and the ranged apk download against a local HTTP server. The server
 * answers paths ending in .xml with a version XML and any other path with the 10000-byte apk
 * array, honouring a "bytes=start-end" Range header with status 206. Progress messages reach a
 * main-looper handler and are copied into a list. waitFor pumps the looper until a 0x10 message
 * reports the expected byte count or arg1 -1, and rowsFor sums the persisted completed sizes.
 * setUp resets the database and rebinds base to the new port, so the resume test calls it again
 * after stopping the server.
 */
package com.huaban.services.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huaban.entity.ApkVersionBean;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.DbTestSupport;
import com.huaban.util.Ip_Port;
import com.huaban.util.ToolUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update check reads the version XML, and Downloader fetches the apk in ranges. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

	private HttpServer server;
	/**
	 * Assigned only after server.start(), because the port is picked by the system; the XML
	 * handler reads it at request time, so the DownloadUrl it serves points back at this server.
	 */
	private String base;
	/**
	 * Filled with (byte)(i * 7), e.g. index 37 gives (byte)259 = 3, so a range written at the
	 * wrong offset breaks assertArrayEquals.
	 */
	private final byte[] apk = new byte[10000];
	/**
	 * Holds copies made with Message.obtain(msg), because the looper recycles the dispatched
	 * message after handleMessage returns.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private Handler handler;

	@Before
	public void setUp() throws Exception {
		// Clears download_info so rows from an earlier test do not change the sums rowsFor checks.
		DbTestSupport.reset(RuntimeEnvironment.getApplication());
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 7);
		}
		// Port 0 lets the system choose a free port; a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body;
				int status = 200;
				if (exchange.getRequestURI().getPath().endsWith(".xml")) {
					body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ProductInfo><VersionCode>99</VersionCode>"
							+ "<Version>9.9</Version><DownloadUrl>" + base + "/hb.apk</DownloadUrl>"
							+ "<Descrition></Descrition><Size>" + apk.length + "</Size></ProductInfo>")
							.getBytes("UTF-8");
				} else {
					// Without a Range header the whole array is sent with status 200.
					int start = 0;
					int end = apk.length - 1;
					String range = exchange.getRequestHeaders().getFirst("Range");
					if (range != null) {
						// "bytes=5000-9999" gives start 5000 and end 9999, an inclusive end, so
						// the body is 9999 - 5000 + 1 = 5000 bytes; both ends must be present.
						String[] se = range.substring("bytes=".length()).split("-");
						start = Integer.parseInt(se[0]);
						end = Integer.parseInt(se[1]);
						status = 206;
					}
					body = new byte[end - start + 1];
					System.arraycopy(apk, start, body, 0, body.length);
				}
				// The body length is known in advance, so it is sent as a fixed Content-Length.
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Messages posted by download threads run only when the test idles the main looper.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		};
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Runs the main looper until a 0x10 message with arg2 (bytes done) or arg1 -1 arrives. */
	private Message waitFor(int arg2) throws InterruptedException {
		// 500 rounds of idle plus a 10 ms sleep give the download threads roughly 5 s.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Message m : messages) {
				// A message with arg1 -1 also ends the wait, so a failed download does not hang;
				// the caller checks arg1.
				if (m.what == 0x10 && (m.arg2 == arg2 || m.arg1 == -1)) {
					return m;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no progress message " + arg2 + " in " + messages.size());
	}

	private int rowsFor(String url) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = db.rawQuery("select sum(compelete_size) from download_info where url=?",
				new String[] { url });
		try {
			// sum() without GROUP BY always yields one row, so -1 is not expected here.
			return c.moveToNext() ? c.getInt(0) : -1;
		} finally {
			c.close();
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	@Test
	public void updateCheckThenDownloadInTwoRanges() throws Exception {
		Ip_Port.updateURL = base + "/update/version.xml";
		ApkVersionBean bean = ToolUtils.getUpdateXML();
		assertEquals(99, bean.getVersionCode());
		assertEquals(apk.length, bean.getFileSize());

		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hb.apk");
		// The 2 requests two ranges, which the server answers with 206; the expected size comes
		// from the parsed XML.
		Downloader downloader = new Downloader(bean.getDownloadURL(), file.getPath(), 2,
				RuntimeEnvironment.getApplication(), handler, bean.getFileSize());
		downloader.getDownloaderInfors();
		downloader.download();
		// Returns once a progress message reports all 10000 bytes; its obj carries the download
		// URL.
		Message done = waitFor(apk.length);
		assertEquals(bean.getDownloadURL(), done.obj);

		byte[] got = new byte[apk.length];
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		raf.readFully(got);
		raf.close();
		assertArrayEquals(apk, got);
		// The per-thread completed sizes stored in the database must add up to the full length.
		assertEquals(apk.length, rowsFor(bean.getDownloadURL()));

		downloader.delete(bean.getDownloadURL());
		downloader.reset();
		// After delete and reset, no completed size remains for the URL and the state is back to
		// INIT.
		assertEquals(0, rowsFor(bean.getDownloadURL()));
		assertEquals(Downloader.INIT, downloader.state);
	}

	@Test
	public void pausedDownloadResumesFromTheStoredOffsets() throws Exception {
		String url = base + "/hb.apk";
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "resume.apk");
		// An unreachable server: the file information cannot be fetched, the screen pauses.
		server.stop(0);
		Downloader downloader = new Downloader(url, file.getPath(), 1,
				RuntimeEnvironment.getApplication(), handler, apk.length);
		downloader.getDownloaderInfors();
		downloader.download();
		// No progress message reports -2 bytes, so this returns only on the arg1 -1 failure
		// message.
		assertEquals(-1, waitFor(-2).arg1);

		// Half of the file is already on disk from an earlier run.
		setUp();
		messages.clear();
		url = base + "/hb.apk";
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		// The file is given its full length, the first 5000 bytes are written and the rest stays
		// zero, as a half-finished run would leave it.
		raf.setLength(apk.length);
		raf.write(apk, 0, 5000);
		raf.close();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// One thread row covers 0..9999 with 5000 bytes done, which is the offset the downloader
		// must resume from.
		db.execSQL("insert into download_info(thread_id,start_pos,end_pos,compelete_size,url) values (0,0,9999,5000,?)",
				new Object[] { url });
		DatabaseManager.getInstance().closeDatabase();

		downloader = new Downloader(url, file.getPath(), 1, RuntimeEnvironment.getApplication(),
				handler, apk.length);
		downloader.state = Downloader.DOWNLOADING;
		downloader.getDownloaderInfors();
		downloader.download();
		waitFor(apk.length);
		// The first report is 5000 + 4096 = 9096, so counting continued from the stored 5000
		// rather than from zero.
		assertEquals(5000 + 4096, messages.get(0).arg2);
		byte[] got = new byte[apk.length];
		raf = new RandomAccessFile(file, "r");
		raf.readFully(got);
		raf.close();
		assertArrayEquals(apk, got);
	}
}
