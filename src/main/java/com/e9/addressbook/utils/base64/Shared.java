package com.e9.addressbook.utils.base64;

/**
 * Holds the Base64 alphabet and padding character for this package.
 */
class Shared
{
	/** The Base64 alphabet. */
	static String chars = 
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	/** The character used for padding. */
	static char pad = '=';

}
