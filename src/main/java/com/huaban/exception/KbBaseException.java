/*
 * Checked exception that carries an integer error code set by every constructor, beside the
 * optional message and cause passed to Exception; getErrorCode returns that code.
 */
package com.huaban.exception;

public class KbBaseException extends Exception {

	private int code = 0;

	public KbBaseException(int code) {
		super();

		this.code = code;
	}

	public KbBaseException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public KbBaseException(int code, String msg, Throwable throwable) {
		super(msg, throwable);
		this.code = code;
	}

	public KbBaseException(int code, Throwable throwable) {
		super(throwable);
		this.code = code;
	}

	/**
	 * 获取消息返回码
	 * @return 消息返回码
	 */
	public int getErrorCode() {
		return code;
	}
}
