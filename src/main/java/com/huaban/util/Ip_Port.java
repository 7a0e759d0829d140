package com.huaban.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.huaban.entity.IpPortEntity;

/**
 * Server addresses and the device facts the login request and the feedback carry.
 * <p>
 * Settings (Java system properties, read once when the class loads):
 * <ul>
 * <li>huaban.server.host: when set, every server host (url0, url1, url2, the HTTP base, URL_kb's
 * host) is this name, e.g. 127.0.0.1 for tests;</li>
 * <li>huaban.dmu.port: the DMU port (default 9000);</li>
 * <li>huaban.http.port: the port of the HTTP base (default 80).</li>
 * </ul>
 */
public class Ip_Port {

	/** The host every server name is replaced with, or null to keep the names below. */
	public static final String SERVER_HOST = System.getProperty("huaban.server.host");

	/** DMU servers, looked up by name (see PingTool). */
	public static String url0 = host("s0.dmu.example");
	public static String url1 = host("s1.dmu.example");
	public static String url2 = host("s2.dmu.example");
	public static int dmu_port = Integer.getInteger("huaban.dmu.port", 9000);

	/** Port of the HTTP servers (URL_kb, httpBase). */
	public static final int HTTP_PORT = Integer.getInteger("huaban.http.port", 80);

	/** Base of the HTTP interfaces (register, password, feedback): "http://host[:port]". */
	public static String httpBase = "http://" + httpHost("my.example");

	/** Where the ProductInfo XML of the newest version is fetched from. */
	public static String updateURL = httpBase + "/update/version.xml";

	/** The access server the DMU answered with, and the fastest one measured. */
	public static String ip = "";
	public static short tcpPort;
	public static List<IpPortEntity> ip_list = Collections
			.synchronizedList(new ArrayList<IpPortEntity>());
	public static String fast_ip = "";

	/** Filled by HuabanApplication from the device. */
	public static String version = "";
	public static int version_no = 0;
	public static String imei = "";
	public static String localIP = "";
	public static String model = "";
	public static String release = "";
	public static String sdk = "";

	/** Set while a KB call screen / the autodial screen is running. */
	public static boolean kuaiBoFlag = false;
	public static boolean zdxhFlag = false;

	/** Call id of the current call, -1 when none; ids of the calls by number. */
	public static Short phoneId = -1;
	public static Map<String, Short> phoneIdMap = new ConcurrentHashMap<String, Short>();

	/** The given name, or the huaban.server.host setting when it is set. */
	public static String host(String name) {
		return (SERVER_HOST == null || SERVER_HOST.length() == 0) ? name : SERVER_HOST;
	}

	/** "host[:port]" of an HTTP server: the name (or setting) and the huaban.http.port setting. */
	public static String httpHost(String name) {
		return host(name) + (HTTP_PORT == 80 ? "" : ":" + HTTP_PORT);
	}
}
