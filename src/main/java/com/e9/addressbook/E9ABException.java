package com.e9.addressbook;

import com.e9.addressbook.constants.E9ABResultCode;

/**
 * 通信录请求异常。
 */
public class E9ABException extends Exception {

	private static final long serialVersionUID = -493685710648165368L;
	
	/**
	 * Never null-checked here and not final, so it may be null and may be replaced after
	 * construction.
	 */
	private E9ABResultCode resultCode;

	/**
	 * 创建一个通信录异常实例。
	 * @param resultCode the result code
	 */
	public E9ABException(E9ABResultCode resultCode) {
		// Leaves the message and cause null; only the result code describes the failure.
		this.resultCode = resultCode;
	}

	/**
	 * 创建一个通信录异常实例。
	 * @param resultCode the result code
	 * @param message the detail message
	 * @param cause the cause
	 */
	public E9ABException (E9ABResultCode resultCode, String message, Throwable cause) {
		super(message, cause);
		this.resultCode = resultCode;
	}

	/**
	 * 创建一个通信录异常实例。
	 * @param resultCode the result code
	 * @param message the detail message
	 */
	public E9ABException (E9ABResultCode resultCode, String message) {
		super(message);
		this.resultCode = resultCode;
	}

	/**
	 * 创建一个通信录异常实例。
	 * @param resultCode the result code
	 * @param cause the cause
	 */
	public E9ABException (E9ABResultCode resultCode, Throwable cause) {
		super(cause);
		this.resultCode = resultCode;
	}
	
	/**
	 * 返回异常结果码。
	 * @return the result code
	 */
	public E9ABResultCode getResultCode() {
		return resultCode;
	}

	/**
	 * 设置异常结果码。
	 * @param resultCode the result code
	 */
	public void setResultCode(E9ABResultCode resultCode) {
		// Replaces the code only; the message and cause from construction are kept.
		this.resultCode = resultCode;
	}
}
