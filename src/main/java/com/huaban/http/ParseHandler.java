/*
 * Turns a response body into a result; String results mean error codes.
 */
package com.huaban.http;

public interface ParseHandler {
	
	public Object handle(String content);

	
}
