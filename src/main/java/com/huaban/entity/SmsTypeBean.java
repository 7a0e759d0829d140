/*
 * Pairs a checked flag with an int type, starting false and 0.
 */
package com.huaban.entity;

public class SmsTypeBean {

	public boolean checked = false;

	public int type = 0;

	public SmsTypeBean() {

	}
}
