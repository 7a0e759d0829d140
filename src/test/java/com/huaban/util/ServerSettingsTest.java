/*
 * Verifies that three system properties redirect Ip_Port's server addresses, DMU port and HTTP
 * base, and URL_kb's task URL along with them, and that the defaults hold when the properties are
 * unset.
 */
package com.huaban.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * The settings huaban.server.host / huaban.dmu.port / huaban.http.port are read when Ip_Port
 * loads, so each case loads Ip_Port and URL_kb afresh.
 */
public class ServerSettingsTest {

	/**
	 * The properties are global to the JVM, so clearing them keeps one case's values out of the
	 * next load of Ip_Port.
	 */
	@After
	public void clearSettings() {
		System.clearProperty("huaban.server.host");
		System.clearProperty("huaban.dmu.port");
		System.clearProperty("huaban.http.port");
	}

	private static Class<?> load(String name) throws Exception {
		URL classes = Ip_Port.class.getProtectionDomain().getCodeSource().getLocation();
		// The parent is the system loader's parent, so the application classpath is skipped and
		// the classes are defined anew from the compiled-classes location, running their static
		// initialisers again on each call.
		ClassLoader loader = new URLClassLoader(new URL[] { classes },
				ClassLoader.getSystemClassLoader().getParent());
		return Class.forName(name, true, loader);
	}

	private static Object get(Class<?> c, String field) throws Exception {
		return c.getField(field).get(null);
	}

	private static String taskUrl(Class<?> urlKb) throws Exception {
		return (String) urlKb.getMethod("getTaskInfoURL").invoke(null);
	}

	@Test
	public void oneSettingPointsEveryServerAtThisMachine() throws Exception {
		Class<?> names = load("com.huaban.util.Ip_Port");
		assertEquals("s0.dmu.example", get(names, "url0"));
		assertEquals("http://my.example", get(names, "httpBase"));
		assertEquals("http://my.example/cp-website/client/getTaskList.do",
				taskUrl(load("com.huaban.util.URL_kb")));

		System.setProperty("huaban.server.host", "127.0.0.1");
		System.setProperty("huaban.dmu.port", "19000");
		System.setProperty("huaban.http.port", "18080");
		Class<?> local = load("com.huaban.util.Ip_Port");
		assertEquals("127.0.0.1", get(local, "url0"));
		assertEquals("127.0.0.1", get(local, "url1"));
		assertEquals("127.0.0.1", get(local, "url2"));
		// The int literal boxes to Integer, so this passes only if the field reads back as an
		// Integer equal to the parsed property.
		assertEquals(19000, get(local, "dmu_port"));
		assertEquals("http://127.0.0.1:18080", get(local, "httpBase"));
		assertEquals("http://127.0.0.1:18080/update/version.xml", get(local, "updateURL"));
		// URL_kb gets a new loader after the properties are set, so the URL it builds starts with
		// the overridden host and port.
		assertEquals("http://127.0.0.1:18080/cp-website/client/getTaskList.do",
				taskUrl(load("com.huaban.util.URL_kb")));
	}
}
