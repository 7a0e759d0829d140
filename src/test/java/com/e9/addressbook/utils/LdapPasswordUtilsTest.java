package com.e9.addressbook.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.MessageDigest;

import org.junit.Test;

/** LDAP password hashing and the encoders and digests under it. */
public class LdapPasswordUtilsTest {

	/** A password stored under each schema authenticates with the right text only. */
	@Test
	public void storedPasswordsAuthenticate() {
		for (String schema : new String[] { LdapPasswordUtils.SSHA, LdapPasswordUtils.SHA,
				LdapPasswordUtils.MD5, LdapPasswordUtils.PLAINTEXT }) {
			String stored = LdapPasswordUtils.generateLdapPassword(schema, "密码pass");
			assertTrue(schema, LdapPasswordUtils.authenticateLdapPassword("密码pass", stored));
			assertFalse(schema, LdapPasswordUtils.authenticateLdapPassword("other", stored));
		}
		assertTrue(LdapPasswordUtils.generateLdapPassword(LdapPasswordUtils.SHA, "x").startsWith("{SHA}"));
		// two SSHA hashes of one password differ by their salt, both verify
		String first = LdapPasswordUtils.generateSshaPassword("abc");
		String second = LdapPasswordUtils.generateSshaPassword("abc", new byte[] { 1, 2, 3, 4 });
		assertTrue(LdapPasswordUtils.authenticateSshaPassword("abc", first));
		assertTrue(LdapPasswordUtils.authenticateSshaPassword("abc", second));
		try {
			LdapPasswordUtils.authenticateSshaPassword("abc", "{SHA}xyz");
			fail("non-SSHA value accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	/** Base64 agrees with the standard encoding at every padding length; MD5/SHA1 are the digests. */
	@Test
	public void encodersAndDigests() throws Exception {
		byte[] data = { (byte) 0xff, 0x00, 0x7f, (byte) 0x80, 0x41, 0x10 };
		for (int len = 0; len <= data.length; len++) {
			byte[] part = java.util.Arrays.copyOf(data, len);
			String expected = java.util.Base64.getEncoder().encodeToString(part);
			assertEquals(expected, Base64Utils.encode(part));
			assertArrayEquals(part, Base64Utils.decode(expected));
		}
		try {
			Base64Utils.decode("abc");
			fail("length not a multiple of 4 accepted");
		} catch (IllegalArgumentException expected) {
		}
		byte[] text = "华邦".getBytes("UTF-8");
		assertArrayEquals(MessageDigest.getInstance("MD5").digest(text), MD5.encode(text));
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(text), SHA1.encode(text));
	}
}
