package com.huaban.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huaban.exception.KbRequestException;
import com.huaban.util.URL_kb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;

/** The calling-task API of URL_kb against the HTTP stand-in of stubs/, read as the kb screens read it. */
@RunWith(RobolectricTestRunner.class)
public class CallingTaskApiTest {

	/** What a request's callback got. */
	private static class Result implements RequestResultCallback {
		Object success;
		KbRequestException failure;

		@Override
		public void onSuccess(Object content) {
			success = content;
		}

		@Override
		public void onFail(KbRequestException exception) {
			failure = exception;
		}
	}

	@Before
	public void setUp() {
		StubServers.start().reset();
	}

	private static List<RequestParameter> params(String... kv) {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		for (int i = 0; i < kv.length; i += 2) {
			list.add(new RequestParameter(kv[i], kv[i + 1]));
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> get(String url, String... kv) {
		Result result = new Result();
		new AsyncHttpGet(new DefaultParseHandler(), url, params(kv), result).run();
		assertNull(result.failure);
		return (List<Map<String, Object>>) result.success;
	}

	/**
	 * The user's task list, a number handed out, its dialled result posted (as
	 * KbCallActivity posts it) and read back in the follow-up record and the counts.
	 */
	@Test
	public void taskListAndPostedResultReadBack() {
		List<Map<String, Object>> tasks = get(URL_kb.getTaskInfoURL(), "orgId", "501", "userId", "1001");
		assertEquals(2, tasks.size());
		assertEquals("301", tasks.get(0).get("taskId"));
		assertEquals("4", tasks.get(0).get("totalPhoneNum"));
		assertEquals("王强", tasks.get(0).get("createUserName"));

		List<Map<String, Object>> phones = get(URL_kb.getPhoneInfoURL(), "taskId", "301", "userId", "1001",
				"orgId", "501", "getSize", "1", "phoneStatus", "-1");
		assertEquals(1, phones.size());
		assertEquals("30101", phones.get(0).get("phoneId"));
		assertEquals("13900000001", phones.get(0).get("phoneNo"));

		Result posted = new Result();
		new AsyncHttpPost(null, URL_kb.getUploadCallDetailsURL(), params("phoneId", "30101", "taskId", "301",
				"userId", "1001", "orgId", "501", "duration", "35", "connectStatus", "1", "dialedStatus", "5",
				"dialedTime", "2024-05-01 10:00:00", "userName", "陈先生", "desc", "有意向，下周回电"), posted).run();
		assertEquals("1", com.alibaba.fastjson.JSON.parseObject((String) posted.success).getString("result"));

		List<Map<String, Object>> record = get(URL_kb.getCallDetailsInfoURL(), "phoneId", "30101", "userId", "",
				"orgId", "501", "taskId", "", "dialedStatus", "");
		assertEquals(1, record.size());
		assertEquals("35", record.get(0).get("duration"));
		assertEquals("5", record.get(0).get("dialedStatus"));
		assertEquals("有意向，下周回电", record.get(0).get("desc"));

		List<Map<String, Object>> counts = get(URL_kb.getCountOfStatusURL(), "taskId", "301", "userId", "1001",
				"orgId", "501");
		assertEquals(1, counts.size());
		assertEquals("5", counts.get(0).get("phoneStatus"));
		assertEquals("1", counts.get(0).get("num"));
		Map<String, Object> done = get(URL_kb.getCompletedInfoURL(), "taskId", "301", "userId", "1001",
				"orgId", "501").get(0);
		assertEquals("4", done.get("totalNum"));
		assertEquals("1", done.get("totalFinishedNum"));
		assertEquals("1", done.get("selfFinishedNum"));
		Map<String, Object> dialled = get(URL_kb.getCountPhoneDialedInfoURL(), "phoneId", "30101", "orgId", "501",
				"taskId", "", "userId", "").get(0);
		assertEquals("1", dialled.get("connectTimes"));
		assertEquals("2024-05-01 10:00:00", dialled.get("lastDialedTime"));
		// the intention customers of the user are the numbers posted with status 5
		assertEquals("30101", get(URL_kb.getPhoneInfoURL(), "taskId", "301", "userId", "1001", "orgId", "501",
				"getSize", "-1", "phoneStatus", "5").get(0).get("phoneId"));
	}

	/** The server's error codes reach the screens as the KbRequestException codes they test. */
	@Test
	public void refusalsArriveAsErrorCodes() {
		// a member who does not follow the number may not post on it (00005 -> 13)
		Result posted = new Result();
		new AsyncHttpPost(new DefaultParseHandler(), URL_kb.getUploadCallDetailsURL(), params("phoneId", "30102",
				"taskId", "301", "userId", "1003", "orgId", "501", "duration", "0", "connectStatus", "0",
				"dialedStatus", "2", "dialedTime", "2024-05-01 10:00:00", "userName", "刘女士", "desc", ""), posted).run();
		assertEquals(13, posted.failure.getErrorCode());
		// numbers of a task the user is not in (00006 -> 14, which KbCallActivity tells apart)
		Result phones = new Result();
		new AsyncHttpGet(new DefaultParseHandler(), URL_kb.getPhoneInfoURL(), params("taskId", "302", "userId",
				"1003", "orgId", "501", "getSize", "1", "phoneStatus", "-1"), phones).run();
		assertEquals(14, phones.failure.getErrorCode());
		// an unknown organisation (00004 -> 12)
		Result tasks = new Result();
		new AsyncHttpGet(new DefaultParseHandler(), URL_kb.getTaskInfoURL(), params("orgId", "999", "userId",
				"1001"), tasks).run();
		assertEquals(12, tasks.failure.getErrorCode());
	}
}
