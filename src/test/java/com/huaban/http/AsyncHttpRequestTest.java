/*
 * Runs AsyncHttpGet and AsyncHttpPost against a JDK HttpServer on a free loopback port. It checks
 * how parameters are encoded, how replies are parsed and how failures reach the
 * RequestResultCallback. The handler records each request's method, raw query and body, then
 * replies with whatever status and answer the test set beforehand. Most tests call run() on the
 * test thread, so the callback has fired by the time it returns. Only the first test goes through
 * DefaultThreadPool and waits on the latch.
 */
package com.huaban.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huaban.exception.KbRequestException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** AsyncHttpGet / AsyncHttpPost against a small HTTP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpRequestTest {

	private HttpServer server;
	private String base;
	/** What the server answers next, and what it received last. */
	private volatile int status = 200;
	/**
	 * These fields are volatile because the server thread writes them and the test thread reads
	 * them.
	 */
	private volatile String answer = "";
	private volatile String lastQuery;
	private volatile String lastMethod;
	private volatile String lastBody;

	/** Records what the callback got. */
	private static class Result implements RequestResultCallback {
		Object success;
		KbRequestException failure;
		boolean failed;
		/**
		 * Either callback counts the latch down once. Awaiting it also makes the plain fields
		 * above visible to the waiting thread.
		 */
		final CountDownLatch done = new CountDownLatch(1);

		@Override
		public void onSuccess(Object content) {
			success = content;
			done.countDown();
		}

		@Override
		public void onFail(KbRequestException exception) {
			failed = true;
			failure = exception;
			done.countDown();
		}
	}

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				lastMethod = ex.getRequestMethod();
				lastQuery = ex.getRequestURI().getRawQuery();
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				// The body is read to its end before the response is sent.
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
				lastBody = body.toString("UTF-8");
				byte[] out = answer.getBytes("UTF-8");
				ex.sendResponseHeaders(status, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/cp-website/client";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Names and values alternate, so an odd count of arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static List<RequestParameter> params(String... nv) {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		for (int i = 0; i < nv.length; i += 2) {
			list.add(new RequestParameter(nv[i], nv[i + 1]));
		}
		return list;
	}

	@Test
	public void getOnThePoolParsesTheListAndEncodesTheParameters() throws Exception {
		answer = "{\"result\":\"1\",\"data\":[{\"taskId\":\"7\",\"taskName\":\"回访\"}]}";
		Result result = new Result();
		DefaultThreadPool.getInstance().execute(new AsyncHttpGet(new DefaultParseHandler(),
				base + "/getTaskList.do", params("orgId", "12", "name", "张 三&"), result));
		// A timeout makes await return false, which fails the test instead of hanging it.
		assertTrue(result.done.await(10, TimeUnit.SECONDS));

		assertEquals("GET", lastMethod);
		// UTF-8 percent-encoding is expected here, with the space as '+' and the '&' inside the
		// value escaped so that it does not split the parameters.
		assertEquals("orgId=12&name=%E5%BC%A0+%E4%B8%89%26", lastQuery);
		List<?> list = (List<?>) result.success;
		assertEquals(1, list.size());
		assertEquals("回访", ((Map<?, ?>) list.get(0)).get("taskName"));
	}

	@Test
	public void serverErrorsAndStatusesBecomeErrorCodes() {
		// a known server error code
		answer = "{\"result\":\"0\",\"errorcode\":\"00004\"}";
		Result known = new Result();
		new AsyncHttpGet(new DefaultParseHandler(), base + "/x.do", null, known).run();
		assertEquals(12, known.failure.getErrorCode());

		// an unknown one still gives the callback an exception
		answer = "{\"result\":\"0\",\"errorcode\":\"00099\"}";
		Result unknown = new Result();
		new AsyncHttpPost(new DefaultParseHandler(), base + "/x.do", null, unknown).run();
		assertEquals(8, unknown.failure.getErrorCode());

		// any status but 200
		status = 500;
		answer = "oops";
		Result http500 = new Result();
		// A null parse handler together with status 500 must still end in onFail, with success
		// left null.
		new AsyncHttpPost(null, base + "/x.do", null, http500).run();
		assertEquals(8, http500.failure.getErrorCode());
		assertNull(http500.success);
	}

	@Test
	public void postSendsAFormAndANullHandlerGivesTheRawBody() {
		answer = "  {\"result\":\"1\"}\n";
		Result result = new Result();
		new AsyncHttpPost(null, base + "/uploadCallDetails.do",
				params("phoneId", "5", "desc", "意向客户"), result).run();

		assertEquals("POST", lastMethod);
		// A POST carries its parameters in the form body, so the URI has no query.
		assertNull(lastQuery);
		assertEquals("phoneId=5&desc=%E6%84%8F%E5%90%91%E5%AE%A2%E6%88%B7", lastBody);
		// With no parse handler, the raw body comes back with its leading spaces and trailing
		// newline trimmed.
		assertEquals("{\"result\":\"1\"}", result.success);
	}

	/**
	 * Android's HTTP client reports a refused connection as HttpHostConnectException (code 2),
	 * httpclient 4.5 as a plain IOException (code 8): either way the callback hears of it.
	 */
	@Test
	public void anUnreachableServerIsReportedToTheCallback() throws IOException {
		// A port is bound and then released, so nothing should be listening on it and the connect
		// is refused.
		ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = s.getLocalPort();
		s.close();
		for (BaseRequest req : Arrays.<BaseRequest> asList(
				new AsyncHttpGet(null, "http://127.0.0.1:" + port + "/a.do", null, new Result()),
				new AsyncHttpPost(null, "http://127.0.0.1:" + port + "/a.do", null, new Result()))) {
			req.run();
			// The callback is read back through the request's requestCallback field.
			Result r = (Result) req.requestCallback;
			assertTrue(r.failed);
			int code = r.failure.getErrorCode();
			assertTrue("code " + code, code == 2 || code == 8);
		}
	}
}
