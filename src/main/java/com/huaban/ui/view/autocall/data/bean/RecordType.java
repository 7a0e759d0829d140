/*
 * Pairs an int type code, such as the RECORD_TYPE constants 0 to 3, with display text. Both fields
 * are public and fixed once built.
 */
package com.huaban.ui.view.autocall.data.bean;

public class RecordType {
	public static final int RECORD_TYPE_ALL = 0;
	public static final int RECORD_TYPE_CONNECT = 1;
	public static final int RECORD_TYPE_DISCONNECT = 2;
	public static final int RECORD_TYPE_NULL = 3;
	public final int type;
	public final String text;

	public RecordType(int type, String text) {
		super();
		this.type = type;
		this.text = text;
	}

}
