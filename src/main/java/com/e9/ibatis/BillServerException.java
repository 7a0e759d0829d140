/*
 * Checked exception that carries an int result code next to the usual message and cause; each
 * constructor sets the code, and the setter can change it after construction.
 */
package com.e9.ibatis;

public class BillServerException extends Exception {

	private static final long serialVersionUID = -8316880212948716800L;

	private int resultCode;

	public BillServerException(int resultCode) {
		super();
		this.resultCode = resultCode;
	}
	
	public BillServerException(int resultCode, String message, Throwable cause) {
		super(message, cause);
		this.resultCode = resultCode;
	}

	public BillServerException(int resultCode, String message) {
		super(message);
		this.resultCode = resultCode;
	}

	public BillServerException(int resultCode, Throwable cause) {
		super(cause);
		this.resultCode = resultCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Static accessor for the serialization id; it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
