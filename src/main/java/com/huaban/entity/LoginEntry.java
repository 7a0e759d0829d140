/*
 * Five string fields, IMEI, IP, phone type, system and version, each with a plain getter and
 * setter. Renaming a field itself, and not just its accessors, changes the key the login sends.
 */
package com.huaban.entity;

/**
 * Device facts sent with the login; Gson writes the field names as the JSON keys.
 */
public class LoginEntry {
	private String imei;
	private String ip;
	private String phonetype;
	private String system;
	private String version;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPhonetype() {
		return phonetype;
	}

	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
