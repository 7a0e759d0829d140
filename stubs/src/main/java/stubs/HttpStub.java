package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's HTTP servers on 127.0.0.1 (the JDK's HTTP server), working on the store:
 * <ul>
 * <li>the account calls of HttpUrlConnection and HttpBusiness (/cp-website/client/…: verification
 * codes, register, password reset, feedback, phone-number check, call-back numbers), plain-text
 * replies. SMS and voice calls cannot be made: the codes and texts "sent" are kept per number and
 * can be read with StubServers.lastCode / lastSms;</li>
 * <li>the calling-task API of URL_kb (getTaskList, countTaskExecution, countDialedInfoRank,
 * getPhoneList, phoneCollection, setDialedInfo, getDialedInfoList, countPhoneStatus,
 * countPhoneDialedInfo), JSON {"result","errorcode","data"} with every value a string;</li>
 * <li>the update check (/update/version.xml, a ProductInfo document) and the package it offers
 * (/update/huaban.apk, with Range support).</li>
 * </ul>
 */
class HttpStub {

	private static final String CLIENT = "/cp-website/client/";
	private static final long CODE_LIFE = 5 * 60 * 1000L;
	private static final int CODES_PER_NUMBER = 5;

	/** A code sent to a number: what it is for, when it was sent, whether it was confirmed. */
	private static class Code {
		String code;
		String kind;
		long sent;
		boolean confirmed;
	}

	private final StubServers stubs;
	private HttpServer server;
	private final Random random = new Random();
	private final Map<String, Code> codes = new ConcurrentHashMap<String, Code>();
	private final Map<String, Integer> codeCounts = new ConcurrentHashMap<String, Integer>();
	private final Map<String, String> texts = new ConcurrentHashMap<String, String>();

	HttpStub(StubServers stubs) {
		this.stubs = stubs;
	}

	int bind(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(StubServers.HOST), port), 0);
		server.setExecutor(Executors.newCachedThreadPool(StubServers.daemon("stub-http")));
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					reply(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	void reset() {
		codes.clear();
		codeCounts.clear();
		texts.clear();
	}

	String lastCode(String phone) {
		Code code = codes.get(phone);
		return code == null ? null : code.code;
	}

	String lastSms(String phone) {
		return texts.get(phone);
	}

	private void serve(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> p = params(exchange);
		if (path.equals("/update/version.xml")) {
			reply(exchange, 200, "text/xml; charset=UTF-8", versionXml().getBytes("UTF-8"));
		} else if (path.equals("/update/huaban.apk")) {
			apk(exchange);
		} else if (path.startsWith(CLIENT) && path.endsWith(".do")) {
			String action = path.substring(CLIENT.length(), path.length() - 3);
			Object result;
			Store store = stubs.store();
			synchronized (store) {
				result = account(store, action, p);
				if (result == null) {
					result = task(store, action, p);
				}
			}
			if (result == null) {
				reply(exchange, 404, "text/plain", ("no " + path).getBytes("UTF-8"));
			} else {
				boolean json = !(result instanceof String);
				String body = json ? new Gson().toJson(result) : (String) result;
				reply(exchange, 200, (json ? "application/json" : "text/plain") + "; charset=UTF-8", body.getBytes("UTF-8"));
			}
		} else {
			reply(exchange, 404, "text/plain", ("no " + path).getBytes("UTF-8"));
		}
	}

	// ---- account calls (plain text) ----

	private String account(Store store, String action, Map<String, String> p) {
		if (action.equals("checkPhoneNum")) {
			return store.userByAccount(p.get("phone")) == null ? "1" : "2";
		} else if (action.equals("sendCode")) {
			return send(p.get("phone"), "register");
		} else if (action.equals("validateCode")) {
			return confirm(p.get("phone"), p.get("code"), "register");
		} else if (action.equals("register")) {
			return register(store, p);
		} else if (action.equals("addFeedback")) {
			if (blank(p.get("content"))) {
				return "000001";
			}
			Store.Feedback f = new Store.Feedback();
			f.account = p.get("account");
			f.content = p.get("content");
			f.time = now();
			store.feedback.add(f);
			return "000000";
		} else if (action.equals("pwdCode") || action.equals("pwdVoiceCode")) {
			if (store.userByAccount(p.get("mobile")) == null) {
				return "000207";
			}
			return send(p.get("mobile"), action.equals("pwdCode") ? "6" : "2");
		} else if (action.equals("pwdValidateCode")) {
			return confirm(p.get("mobile"), p.get("code"), p.get("type"));
		} else if (action.equals("pwdModify") || action.equals("pwdVoiceModify")) {
			Code code = codes.get(String.valueOf(p.get("mobile")));
			Store.User user = store.userByAccount(p.get("mobile"));
			String kind = action.equals("pwdModify") ? "6" : "2";
			if (user == null || code == null || !code.confirmed || !kind.equals(code.kind) || blank(p.get("password"))) {
				return "000206";
			}
			codes.remove(p.get("mobile"));
			user.password = Store.md5(p.get("password"));
			return "000000";
		} else if (action.equals("getCallbackNo")) {
			StringBuilder sb = new StringBuilder();
			for (String no : store.callbackNumbers) {
				sb.append(sb.length() == 0 ? "" : ",").append(no);
			}
			return sb.toString();
		}
		return null;
	}

	/** "Sends" a 6-digit code: 000000, or 000204 after too many codes for the number. */
	private String send(String phone, String kind) {
		if (blank(phone)) {
			return "000001";
		}
		Integer count = codeCounts.get(phone);
		if (count != null && count >= CODES_PER_NUMBER) {
			return "000204";
		}
		codeCounts.put(phone, count == null ? 1 : count + 1);
		Code code = new Code();
		code.code = String.format("%06d", random.nextInt(1000000));
		code.kind = kind;
		code.sent = System.currentTimeMillis();
		codes.put(phone, code);
		texts.put(phone, "验证码 " + code.code);
		return "000000";
	}

	/** 000000 confirmed, 000205 no code (any more), 000206 wrong code. */
	private String confirm(String phone, String given, String kind) {
		Code code = phone == null ? null : codes.get(phone);
		if (code == null || !code.kind.equals(kind) || System.currentTimeMillis() - code.sent > CODE_LIFE) {
			return "000205";
		}
		if (!code.code.equals(given)) {
			return "000206";
		}
		code.confirmed = true;
		return "000000";
	}

	/** A new personal account for a confirmed number: "1,<password MD5>"; the password is texted. */
	private String register(Store store, Map<String, String> p) {
		String phone = p.get("phone");
		Code code = phone == null ? null : codes.get(phone);
		if (code == null || !code.confirmed || !"register".equals(code.kind) || store.userByAccount(phone) != null) {
			return "0";
		}
		codes.remove(phone);
		String password = String.format("%06d", random.nextInt(1000000));
		Store.User user = new Store.User();
		user.userId = store.nextUserId();
		user.account = phone;
		user.name = phone;
		user.password = Store.md5(password);
		user.cpId = "cp" + user.userId;
		user.areaCode = "";
		user.lastClient = "{\"imei\":\"" + p.get("imei") + "\",\"imsi\":\"" + p.get("imsi") + "\",\"email\":\""
				+ p.get("email") + "\"}";
		Store.AnswerPhone answer = new Store.AnswerPhone();
		answer.id = user.userId * 100 + 1;
		answer.phoneNo = phone;
		answer.binding = "1";
		user.phones.add(answer);
		store.users.add(user);
		texts.put(phone, "密码 " + password);
		return "1," + user.password;
	}

	// ---- calling-task API (JSON) ----

	private Object task(Store store, String action, Map<String, String> p) {
		if (!action.matches("getTaskList|countTaskExecution|countDialedInfoRank|getPhoneList|phoneCollection"
				+ "|setDialedInfo|getDialedInfoList|countPhoneStatus|countPhoneDialedInfo")) {
			return null;
		}
		Long orgId = number(p.get("orgId"));
		if (orgId == null) {
			return error("00001");
		}
		if (store.org(orgId) == null) {
			return error("00004");
		}
		Long userId = number(p.get("userId"));
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		if (action.equals("getTaskList")) {
			if (userId == null) {
				return error("00001");
			}
			for (Store.Task t : store.tasks) {
				if (t.orgId == orgId && t.members.contains(userId)) {
					data.add(row("taskId", t.taskId, "taskName", t.name, "createUserName", name(store, t.creatorId),
							"totalPhoneNum", t.phones.size(), "createTime", t.createTime));
				}
			}
			return ok(data);
		}
		if (action.equals("countPhoneDialedInfo") || action.equals("getDialedInfoList")) {
			Long phoneId = number(p.get("phoneId"));
			Store.TaskPhone phone = phoneId == null ? null : store.taskPhone(phoneId);
			if (phone == null || store.task(taskOf(store, phone)).orgId != orgId) {
				return error("00001");
			}
			Long taskId = number(p.get("taskId"));
			if (taskId != null && taskId != taskOf(store, phone)) {
				return error("00001");
			}
			Long status = number(p.get("dialedStatus"));
			List<Store.Dialed> records = new ArrayList<Store.Dialed>();
			for (Store.Dialed d : phone.dialed) {
				if ((userId == null || d.userId == userId) && (status == null || d.dialedStatus == status)) {
					records.add(d);
				}
			}
			if (action.equals("countPhoneDialedInfo")) {
				int connected = 0;
				String last = "";
				for (Store.Dialed d : records) {
					connected += d.connectStatus == 1 ? 1 : 0;
					last = d.dialedTime.compareTo(last) > 0 ? d.dialedTime : last;
				}
				data.add(row("connectTimes", connected, "dialedTimes", records.size(), "lastDialedTime", last));
			} else {
				for (int i = records.size() - 1; i >= 0; i--) {
					Store.Dialed d = records.get(i);
					data.add(row("duration", d.duration, "connectStatus", d.connectStatus, "dialedStatus", d.dialedStatus,
							"dialedTime", d.dialedTime, "desc", d.desc, "userName", d.userName));
				}
			}
			return ok(data);
		}
		// the rest concern one task of the org
		Long taskId = number(p.get("taskId"));
		Store.Task task = taskId == null ? null : store.task(taskId);
		if (task == null || task.orgId != orgId) {
			return error("00001");
		}
		if (action.equals("countDialedInfoRank")) {
			boolean today = "1".equals(p.get("rankTag"));
			final Map<Long, Integer> counts = new HashMap<Long, Integer>();
			for (Long member : task.members) {
				counts.put(member, 0);
			}
			for (Store.TaskPhone phone : task.phones) {
				for (Store.Dialed d : phone.dialed) {
					if ((!today || d.dialedTime.startsWith(now().substring(0, 10))) && counts.containsKey(d.userId)) {
						counts.put(d.userId, counts.get(d.userId) + 1);
					}
				}
			}
			List<Long> ranked = new ArrayList<Long>(task.members);
			Collections.sort(ranked, new Comparator<Long>() {
				@Override
				public int compare(Long a, Long b) {
					return counts.get(b) - counts.get(a);
				}
			});
			for (int i = 0; i < ranked.size(); i++) {
				data.add(row("rank", i + 1, "userId", ranked.get(i), "userName", name(store, ranked.get(i)),
						"totalDialedNum", counts.get(ranked.get(i))));
			}
			return ok(data);
		}
		if (userId == null) {
			return error("00001");
		}
		if (!task.members.contains(userId)) {
			return error("00006");
		}
		if (action.equals("countTaskExecution")) {
			int finished = 0;
			int self = 0;
			for (Store.TaskPhone phone : task.phones) {
				finished += phone.status > 0 ? 1 : 0;
				boolean mine = false;
				for (Store.Dialed d : phone.dialed) {
					mine |= d.userId == userId;
				}
				self += mine ? 1 : 0;
			}
			data.add(row("totalNum", task.phones.size(), "totalFinishedNum", finished, "selfFinishedNum", self));
		} else if (action.equals("countPhoneStatus")) {
			Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
			for (Store.TaskPhone phone : task.phones) {
				if (userId.equals(phone.assignedTo) && phone.status > 0) {
					counts.put(phone.status, counts.containsKey(phone.status) ? counts.get(phone.status) + 1 : 1);
				}
			}
			for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
				data.add(row("phoneStatus", e.getKey(), "num", e.getValue()));
			}
		} else if (action.equals("getPhoneList")) {
			Long size = number(p.get("getSize"));
			Long status = number(p.get("phoneStatus"));
			int want = size == null || size < 0 ? Integer.MAX_VALUE : size.intValue();
			List<Store.TaskPhone> list = new ArrayList<Store.TaskPhone>();
			if (status == null || status < 0) {
				// numbers handed to the user and not dialled yet, then new ones from the pool
				for (Store.TaskPhone phone : task.phones) {
					if (list.size() < want && userId.equals(phone.assignedTo) && phone.status == 0) {
						list.add(phone);
					}
				}
				for (Store.TaskPhone phone : task.phones) {
					if (list.size() < want && phone.assignedTo == null) {
						phone.assignedTo = userId;
						list.add(phone);
					}
				}
			} else {
				for (Store.TaskPhone phone : task.phones) {
					if (list.size() < want && userId.equals(phone.assignedTo) && phone.status == status) {
						list.add(phone);
					}
				}
			}
			for (Store.TaskPhone phone : list) {
				data.add(row("phoneId", phone.phoneId, "batchId", phone.batchId, "userName", phone.name,
						"phoneNo", phone.phoneNo, "desc", phone.desc, "province", phone.province, "city", phone.city,
						"channel", phone.channel, "phoneType", phone.phoneType, "isPublic", phone.isPublic));
			}
		} else {
			// phoneCollection, setDialedInfo: a number the user follows
			Long phoneId = number(p.get("phoneId"));
			Store.TaskPhone phone = phoneId == null ? null : store.taskPhone(phoneId);
			if (phone == null || !task.phones.contains(phone)) {
				return error("00001");
			}
			if (!userId.equals(phone.assignedTo)) {
				return error("00005");
			}
			if (action.equals("phoneCollection")) {
				phone.assignedTo = null;
			} else {
				Long dialedStatus = number(p.get("dialedStatus"));
				Long connect = number(p.get("connectStatus"));
				Long duration = number(p.get("duration"));
				if (dialedStatus == null || connect == null || duration == null || blank(p.get("dialedTime"))) {
					return error("00001");
				}
				Store.Dialed d = new Store.Dialed();
				d.userId = userId;
				d.userName = p.get("userName");
				d.duration = duration;
				d.connectStatus = connect.intValue();
				d.dialedStatus = dialedStatus.intValue();
				d.dialedTime = p.get("dialedTime");
				d.desc = p.get("desc");
				phone.dialed.add(d);
				if (d.dialedStatus > 0) {
					phone.status = d.dialedStatus;
				}
				if (!blank(d.desc)) {
					phone.desc = d.desc;
				}
			}
		}
		return ok(data);
	}

	private static long taskOf(Store store, Store.TaskPhone phone) {
		for (Store.Task t : store.tasks) {
			if (t.phones.contains(phone)) {
				return t.taskId;
			}
		}
		return -1;
	}

	private static String name(Store store, long userId) {
		Store.User u = store.user(userId);
		return u == null ? "" : (u.name == null ? u.account : u.name);
	}

	private static Map<String, Object> ok(List<Map<String, String>> data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", "1");
		m.put("errorcode", "");
		m.put("data", data);
		return m;
	}

	private static Map<String, Object> error(String code) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", "0");
		m.put("errorcode", code);
		m.put("data", new ArrayList<Object>());
		return m;
	}

	/** A data row: every value as a string, as the app reads them. */
	private static Map<String, String> row(Object... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
		}
		return m;
	}

	// ---- update ----

	private String versionXml() {
		Store.Update u = stubs.store().update;
		String url = stubs.httpBase() + "/update/huaban.apk";
		String desc = Base64.getEncoder().encodeToString(u.description == null ? new byte[0] : bytes(u.description));
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ProductInfo>\n<VersionCode>" + u.versionCode
				+ "</VersionCode>\n<Version>" + u.version + "</Version>\n<DownloadUrl>" + url
				+ "</DownloadUrl>\n<DownloadUrl21>" + url + "</DownloadUrl21>\n<Descrition>" + desc
				+ "</Descrition>\n<Size>" + u.size + "</Size>\n</ProductInfo>\n";
	}

	/** The package on offer: size bytes made from the version, served whole or by Range. */
	private void apk(HttpExchange exchange) throws IOException {
		Store.Update u = stubs.store().update;
		byte[] seed = bytes("stand-in package " + u.version + "\n");
		byte[] file = new byte[u.size];
		for (int i = 0; i < file.length; i++) {
			file[i] = seed[i % seed.length];
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] ends = range.substring(6).split("-", 2);
			int from = Integer.parseInt(ends[0].trim());
			int to = ends.length > 1 && ends[1].trim().length() > 0 ? Integer.parseInt(ends[1].trim()) : file.length - 1;
			to = Math.min(to, file.length - 1);
			if (from > to) {
				reply(exchange, 416, "text/plain", new byte[0]);
				return;
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
			byte[] part = new byte[to - from + 1];
			System.arraycopy(file, from, part, 0, part.length);
			reply(exchange, 206, "application/vnd.android.package-archive", part);
		} else {
			reply(exchange, 200, "application/vnd.android.package-archive", file);
		}
	}

	// ---- plumbing ----

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), p);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			body.write(buf, 0, n);
		}
		parse(new String(body.toByteArray(), "UTF-8"), p);
		return p;
	}

	private static void parse(String form, Map<String, String> p) throws IOException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static Long number(String s) {
		try {
			return s == null || s.trim().length() == 0 ? null : Long.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static byte[] bytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
