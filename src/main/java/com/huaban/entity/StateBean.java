/*
 * Pairs a checked flag with a boolean state, both starting false.
 */
package com.huaban.entity;

public class StateBean {

	public boolean checked = false;

	public boolean state = false;

	public StateBean() {

	}
}
