package com.huaban.exception;

/**
 * A failed KB HTTP request: the code tells the kind of failure (2 connect, 6 timeout, 7 protocol,
 * 8 read, 9-14 server error codes).
 */
public class KbRequestException extends KbBaseException {

	private static final long serialVersionUID = 1L;

	public KbRequestException(int code, String msg) {
		super(code, msg);
	}
}
