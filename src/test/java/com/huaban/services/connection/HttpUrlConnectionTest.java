package com.huaban.services.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huaban.services.LoginService;
import com.huaban.services.ServicesTestSupport;
import com.huaban.util.Ip_Port;
import com.huaban.util.ToolUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account HTTP calls against a tiny server on 127.0.0.1 standing in for the web interface. */
@RunWith(RobolectricTestRunner.class)
public class HttpUrlConnectionTest {

	private HttpServer server;
	private String oldBase;
	/** path -> reply body; a missing path answers 500 */
	private final Map<String, String> replies = new HashMap<String, String>();
	/**
	 * This map is cleared on every request, so it only ever holds the form of the latest call.
	 */
	private final Map<String, String> lastForm = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
		// Port 0 lets the system choose a free port, which is read back below through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				int b;
				while ((b = in.read()) != -1) {
					body.write(b);
				}
				lastForm.clear();
				// Pairs without '=' are skipped. Each field is split at its first '=', so a value
				// may contain further '=' signs, and only values are URL-decoded.
				for (String pair : body.toString("UTF-8").split("&")) {
					if (pair.contains("=")) {
						lastForm.put(pair.substring(0, pair.indexOf('=')),
								URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
					}
				}
				String reply = replies.get(exchange.getRequestURI().getPath());
				byte[] out = (reply == null ? "error" : reply).getBytes("UTF-8");
				exchange.sendResponseHeaders(reply == null ? 500 : 200, out.length);
				exchange.getResponseBody().write(out);
				exchange.close();
			}
		});
		server.start();
		// httpBase is static, so the previous value is kept and restored; otherwise later tests
		// would be sent to a stopped server.
		oldBase = Ip_Port.httpBase;
		Ip_Port.httpBase = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		Ip_Port.httpBase = oldBase;
		server.stop(0);
	}

	@Test
	public void registerResetPasswordFeedbackAndPhoneCheck() throws Exception {
		replies.put(HttpBusiness.CHECK_PHONE_NUM, "1");
		assertEquals(1, new HttpBusiness().checkPhoneNum("13800138000"));
		assertEquals("13800138000", lastForm.get("phone"));

		replies.put(HttpUrlConnection.REGISTER, "1,654321\n");
		// The reply carries a trailing newline that the expected value lacks, so
		// registerUrlConnection must return the body without it.
		assertEquals("1,654321", HttpUrlConnection.registerUrlConnection("13800138000",
				"860000000000001", "460001234567890", "a@b.cn"));
		assertEquals("860000000000001", lastForm.get("imei"));
		assertEquals("a@b.cn", lastForm.get("email"));

		replies.put(HttpUrlConnection.PWD_VALIDATE_CODE, "000205");
		assertEquals("000205", HttpUrlConnection.pwdValidateCodeMessage("01088886666", "1234", "2"));
		assertEquals("2", lastForm.get("type"));

		replies.put(HttpUrlConnection.ADD_FEEDBACK, "000000");
		assertEquals("000000", HttpUrlConnection.addFeedbackConnection("13800138000", "正文：好用"));
		assertEquals("正文：好用", lastForm.get("content"));

		// A server error reaches the caller as an exception, which the screens show as a failure.
		try {
			// No reply is set for pwdModify's path, so the handler answers 500.
			HttpUrlConnection.pwdModify("13800138000", "abc");
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void callbackNumbersFromTheServerMarkIncomingCallsAsCallbacks() {
		replies.put(HttpUrlConnection.CALLBACK_NO, "010-88886666,02155557777");
		new LoginService().getCallbackNo();
		// The server lists 010-88886666 with a hyphen, yet the plain 01088886666 is expected to
		// match.
		assertTrue(ToolUtils.ifHuabanBackCall("01088886666"));
		assertTrue(ToolUtils.ifHuabanBackCall("02155557777"));
		assertFalse(ToolUtils.ifHuabanBackCall("13900000000"));

		// An unreachable server leaves the stored numbers as they were.
		replies.remove(HttpUrlConnection.CALLBACK_NO);
		new LoginService().getCallbackNo();
		assertTrue(ToolUtils.ifHuabanBackCall("01088886666"));
	}
}
