package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-ins' own data: accounts with their answer and display phones, organisations with
 * departments and contacts, calling tasks with their numbers and dialled results, the update on
 * offer. Loaded from the seed file (stubs/seed.json, or the path in the system property
 * stubs.seed) and changed by the requests the servers receive. Callers lock the store
 * (synchronized on it) around a read-modify-write.
 */
public class Store {

	public static class User {
		public long userId;
		public String account;
		/** Plain in the seed; kept as its lower-case MD5 (what the client sends) once loaded. */
		public String password;
		public String name;
		public String cpId;
		/** Current organisation, 0 = personal account. */
		public long orgId;
		public String areaCode;
		/** Personal account balance in thousandths. */
		public long balance;
		public List<AnswerPhone> phones = new ArrayList<AnswerPhone>();
		public List<ExclusivePhone> exclusivePhones = new ArrayList<ExclusivePhone>();
		/** Client description (JSON) sent with the last login. */
		public String lastClient;
	}

	/** A phone calls are put through to (answer phone); binding "1" = the one in use for its org. */
	public static class AnswerPhone {
		public long id;
		public long orgId;
		public String phoneNo;
		public String areaCode = "";
		public String countryType = "86";
		public String phoneType = "0";
		public String binding = "0";
	}

	/** A number shown to the called party; binding "1" = shown (none bound = hidden). */
	public static class ExclusivePhone {
		public long id;
		public long orgId;
		public String phoneNo;
		public String areaCode = "";
		public String type = "1";
		public String binding = "0";
	}

	public static class Org {
		public long orgId;
		public String name;
		public String shortName;
		/** "0"/"1" in use, other values expired. */
		public String status = "1";
		/** Access (short) number of the organisation. */
		public String shortNumber;
		public long balance;
		public String website;
		public String address;
		public List<Long> members = new ArrayList<Long>();
		public List<Dept> departments = new ArrayList<Dept>();
		public List<Person> contacts = new ArrayList<Person>();
		public List<Integer> deletedContactIds = new ArrayList<Integer>();
		public List<Extension> extensions = new ArrayList<Extension>();
	}

	public static class Dept {
		public String deptId;
		public String parentDeptId;
		public String name;
		public int order;
	}

	public static class Person {
		public int id;
		public String deptId;
		public String name;
		/** The user this contact is, if any. */
		public Long userId;
		public String jobTitle;
		public String description;
		public List<String> mobiles = new ArrayList<String>();
		public List<String> officePhones = new ArrayList<String>();
	}

	public static class Extension {
		public String phoneNo;
		public String phoneExt;
	}

	public static class Task {
		public long taskId;
		public long orgId;
		public String name;
		public long creatorId;
		public String createTime;
		public List<Long> members = new ArrayList<Long>();
		public List<TaskPhone> phones = new ArrayList<TaskPhone>();
	}

	public static class TaskPhone {
		public long phoneId;
		public long batchId;
		public String name;
		public String phoneNo;
		public String desc = "";
		public String province = "";
		public String city = "";
		public String channel = "";
		public String phoneType = "2";
		public String isPublic = "1";
		/** The member following this number, null = not handed out yet. */
		public Long assignedTo;
		/** Last dialled status (1..7 as the app posts them), 0 = not dialled. */
		public int status;
		public List<Dialed> dialed = new ArrayList<Dialed>();
	}

	public static class Dialed {
		public long userId;
		public String userName;
		public long duration;
		public int connectStatus;
		public int dialedStatus;
		public String dialedTime;
		public String desc;
	}

	public static class Update {
		public int versionCode;
		public String version;
		public String description;
		public int size;
	}

	public static class Ecc {
		public int ringMillis = 200;
		public int answerMillis = 400;
		public int maxCalls = 3;
		public List<String> busyNumbers = new ArrayList<String>();
	}

	public static class Feedback {
		public String account;
		public String content;
		public String time;
	}

	public List<User> users = new ArrayList<User>();
	public List<Org> orgs = new ArrayList<Org>();
	public List<Task> tasks = new ArrayList<Task>();
	public List<String> callbackNumbers = new ArrayList<String>();
	public Update update = new Update();
	public Ecc ecc = new Ecc();
	public List<Feedback> feedback = new ArrayList<Feedback>();

	/** Reads a seed file; passwords are turned into the MD5 the client sends. */
	public static Store load(File seed) throws Exception {
		Reader in = new InputStreamReader(new FileInputStream(seed), "UTF-8");
		try {
			Store store = new GsonBuilder().create().fromJson(in, Store.class);
			for (User user : store.users) {
				user.password = md5(user.password);
			}
			return store;
		} finally {
			in.close();
		}
	}

	/** The seed file: the stubs.seed property, else stubs/seed.json in the working directory or above it. */
	public static File seedFile() {
		String path = System.getProperty("stubs.seed");
		if (path != null && path.length() > 0) {
			return new File(path);
		}
		File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
		for (int i = 0; dir != null && i < 4; i++, dir = dir.getParentFile()) {
			File f = new File(dir, "stubs/seed.json");
			if (f.isFile()) {
				return f;
			}
		}
		throw new IllegalStateException("stubs/seed.json not found from " + System.getProperty("user.dir")
				+ " (set -Dstubs.seed=path)");
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String toJson() {
		return new Gson().toJson(this);
	}

	// ---- look-ups ----

	public User user(long userId) {
		for (User u : users) {
			if (u.userId == userId) {
				return u;
			}
		}
		return null;
	}

	public User userByAccount(String account) {
		for (User u : users) {
			if (u.account.equals(account)) {
				return u;
			}
		}
		return null;
	}

	public Org org(long orgId) {
		for (Org o : orgs) {
			if (o.orgId == orgId) {
				return o;
			}
		}
		return null;
	}

	/** The organisations the user belongs to. */
	public List<Org> orgsOf(long userId) {
		List<Org> list = new ArrayList<Org>();
		for (Org o : orgs) {
			if (o.members.contains(userId)) {
				list.add(o);
			}
		}
		return list;
	}

	public Task task(long taskId) {
		for (Task t : tasks) {
			if (t.taskId == taskId) {
				return t;
			}
		}
		return null;
	}

	public TaskPhone taskPhone(long phoneId) {
		for (Task t : tasks) {
			for (TaskPhone p : t.phones) {
				if (p.phoneId == phoneId) {
					return p;
				}
			}
		}
		return null;
	}

	/** Balance of the account the user calls on in the given org (0 = personal). */
	public long balance(User u, long orgId) {
		Org org = org(orgId);
		return orgId == 0 || org == null ? u.balance : org.balance;
	}

	public AnswerPhone boundPhone(User u, long orgId) {
		for (AnswerPhone p : u.phones) {
			if (p.orgId == orgId && "1".equals(p.binding)) {
				return p;
			}
		}
		return null;
	}

	public ExclusivePhone boundExclusive(User u, long orgId) {
		for (ExclusivePhone p : u.exclusivePhones) {
			if (p.orgId == orgId && "1".equals(p.binding)) {
				return p;
			}
		}
		return null;
	}

	/** Area code + number, or the number alone for a mobile / no area code. */
	public static String dialString(String areaCode, String phoneNo) {
		if (areaCode == null || areaCode.length() == 0 || phoneNo.startsWith("1")) {
			return phoneNo;
		}
		return areaCode + phoneNo;
	}

	/** A number without separators and without the country code 86 (as dialled: 86139…, +86139…). */
	public static String national(String number) {
		String n = number == null ? "" : number.replaceAll("[^0-9]", "");
		if (n.startsWith("0086")) {
			n = n.substring(4);
		} else if (n.startsWith("86") && n.length() > 11) {
			n = n.substring(2);
		}
		return n;
	}

	public long nextUserId() {
		long max = 0;
		for (User u : users) {
			max = Math.max(max, u.userId);
		}
		return max + 1;
	}
}
