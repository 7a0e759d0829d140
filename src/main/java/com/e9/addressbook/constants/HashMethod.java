/*
 * Associates each hash method with a fixed LDAP password prefix string, read through
 * getLdapPasswordPrefix.
 */
package com.e9.addressbook.constants;

public enum HashMethod {
	MD5("{MD5}"), 
	PLAIN_TEXT(""),
	;

	private final String ldapPasswordPrefix;

	HashMethod(String ldapPasswordPrefix) {
		this.ldapPasswordPrefix = ldapPasswordPrefix;
	}

	public String getLdapPasswordPrefix() {
		return ldapPasswordPrefix;
	}
}
