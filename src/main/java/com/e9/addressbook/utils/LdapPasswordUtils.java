/*
 * Creates and checks password values in the LDAP "{scheme}base64" form for salted SHA-1, SHA-1,
 * MD5 and plain text. Generation hashes the password's default-charset bytes, Base64-encodes the
 * result through Base64Utils and prefixes the scheme tag. Checking reads the tag from the stored
 * value and recomputes the value from the candidate password with that scheme. It then compares
 * the whole strings. For SSHA the salt is first taken back out of the stored value, so the
 * recomputation reuses it.
 */
package com.e9.addressbook.utils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class LdapPasswordUtils {
	
	public static final String SSHA = "SSHA"; // Salted_Secure_Hash_Algorithm
	public static final String SHA = "SHA"; // Secure_Hash_Algorithm
	public static final String MD5 = "MD5"; // Message-Digest Algorithm 5
	public static final String PLAINTEXT = "PLAINTEXT"; // PlainText

	
	/**
	 * Unknown schemes get an empty prefix, which is how plain text is stored.
	 */
	private static String prefix(final String hashSchema) {
		String result = "";
		if (SSHA.equals(hashSchema)) {
			result = "{SSHA}";
		} else if (SHA.equals(hashSchema)) {
			result = "{SHA}";
		} else if (MD5.equals(hashSchema)) {
			result = "{MD5}";
		}
		return result;
	}
	
	private static String tidy(final String hashSchema) {
		// Any name other than the three hash schemes falls back to PLAINTEXT.
		return (SSHA.equals(hashSchema) || SHA.equals(hashSchema) || MD5.equals(hashSchema))? hashSchema : PLAINTEXT;
	}
	
	
	private static String generatePlaintextPassword(String plaintext) {
		if(plaintext == null)
			throw new IllegalArgumentException("Illegal password:" + plaintext);
		return plaintext;
	}
	
	public static boolean authenticatePlaintextPassword(String plaintext, String authentication) {
		return generatePlaintextPassword(plaintext).equals(authentication);
	}
	
	public static String generateMd5Password(String plaintext) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			// The null check sits inside the try, but only NoSuchAlgorithmException is caught, so
			// the IllegalArgumentException reaches the caller.
			if(plaintext == null)
				throw new IllegalArgumentException("Illegal password:" + plaintext);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Cannot initialze MesssageDigest that implements the MD5 algorithm");
		}
		md.update(plaintext.getBytes());
		byte[] hashed = md.digest();
		// The 16-byte MD5 digest encodes to 24 characters, two of them padding.
		String b64text = Base64Utils.encode(hashed);
		return prefix(MD5) + b64text;
	}
	
	public static boolean authenticateMd5Password(String plaintext, String md5Password) {
		return generateMd5Password(plaintext).equals(md5Password);
	}
	
	public static String generateSha1Password(String plaintext) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-1");
			if(plaintext == null)
				throw new IllegalArgumentException("Illegal password:" + plaintext);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Cannot initialze MesssageDigest that implements the SHA-1 algorithm");
		}
		md.update(plaintext.getBytes());
		byte[] hashed = md.digest();
		// The 20-byte SHA-1 digest encodes to 28 characters.
		String b64text = Base64Utils.encode(hashed);
		return prefix(SHA) + b64text;	
	}
	
	public static boolean authenticateSha1Password(String plaintext, String sha1Password) {
		return generateSha1Password(plaintext).equals(sha1Password);
	}
	
	public static String generateSshaPassword(String plaintext) {
		return generateSshaPassword(plaintext, null);
	}
	
	public static String generateSshaPassword(String plaintext, byte[] salt) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-1");
			if(plaintext == null)
				throw new IllegalArgumentException("Illegal password:" + plaintext);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Cannot initialze MesssageDigest that implements the SHA-1 algorithm");
		}
		// Without a caller salt a random 32-byte one is drawn, so two calls with the same password
		// give different values; passing the stored salt makes the result repeatable for checking.
		if(salt == null) {
			Random random = new SecureRandom();
			int saltLen = 32;
			salt = new byte[saltLen];
			random.nextBytes(salt);
		}
		byte[] src = plaintext.getBytes();
		// The digest covers the password bytes followed by the salt.
		ByteBuffer buffer = ByteBuffer.allocate(src.length + salt.length);
		buffer.put(src);
		buffer.put(salt);
		buffer.flip();
		md.update(buffer);
		byte[] hashed = md.digest();
		// The salt is appended after the digest so it can be recovered later; with a 32-byte salt
		// the 52 bytes encode to 72 characters.
		buffer = ByteBuffer.allocate(hashed.length + salt.length);
		buffer.put(hashed);
		buffer.put(salt);
		buffer.flip();
		String b64text = Base64Utils.encode(buffer.array());
		return prefix(SSHA) + b64text;	
	}
	
	public static boolean authenticateSshaPassword(String plaintext, String sshaPassword) {
		// The message replaces a non-null plaintext with asterisks so the candidate password is
		// not printed.
		if(plaintext == null || sshaPassword == null || !sshaPassword.startsWith(prefix(SSHA)))
			throw new IllegalArgumentException("Illegal arguments:" + "plaintext:" + (plaintext == null ? null : "******") + "," + "ldapPassword:" + sshaPassword);
		// the first 20 bytes are the SHA-1 digest, the rest is the salt
		byte[] decoded = Base64Utils.decode(sshaPassword.substring(prefix(SSHA).length()));
		// Everything after the 20-byte SHA-1 digest is salt, whatever its length.
		byte[] salt = new byte[decoded.length - 20];
		ByteBuffer buffer = ByteBuffer.wrap(decoded);
		buffer.position(20);
		buffer.get(salt);
		return generateSshaPassword(plaintext, salt).equals(sshaPassword);		
	}
	
	public static String generateLdapPassword(final String hashSchema, String plaintext) {
		// Plain text or an unrecognised scheme falls through all branches and returns plaintext
		// unchanged and unprefixed.
		String schema = tidy(hashSchema);
		if (SSHA.equals(schema)) {
			plaintext = generateSshaPassword(plaintext);
		} else if (SHA.equals(schema)) {
			plaintext = generateSha1Password(plaintext);
		} else if (MD5.equals(schema)) {
			plaintext = generateMd5Password(plaintext);
		}
		return plaintext;
		
	}
	
	public static boolean authenticateLdapPassword(String plaintext, String ldapPassword) {
		if(ldapPassword == null)
			throw new IllegalArgumentException("Invalid LDAP password:" + ldapPassword);
		// The tags do not overlap, so the test order does not change the outcome; a value with
		// none of them is compared as plain text, where a null plaintext yields false instead of
		// an exception.
		return ldapPassword.startsWith(prefix(SSHA))? 
				authenticateSshaPassword(plaintext, ldapPassword) :
			ldapPassword.startsWith(prefix(SHA))?
				authenticateSha1Password(plaintext, ldapPassword) :
			ldapPassword.startsWith(prefix(MD5))?
				authenticateMd5Password(plaintext, ldapPassword) :
				ldapPassword.equals(plaintext);
	}
}
