/*
 * Fixed name/value pair: both are set once in the constructor with no setters, and null is stored
 * as given.
 */
package com.huaban.http;

import java.io.Serializable;

/**
 * One name/value pair of a request.
 */
public class RequestParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public RequestParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
