package com.e9.addressbook.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes SHA-1 digests through one shared MessageDigest, and encode is synchronized so
 * concurrent callers never use that stateful object at the same time.
 */
public class SHA1 {
	private static MessageDigest messageDigest;
	static {
		try {
			messageDigest = MessageDigest.getInstance("sha-1");
		} catch (NoSuchAlgorithmException e) {
			
		}
	}
	
	public static synchronized byte[] encode(byte[] source) {
		return messageDigest.digest(source);
	}
}
