package com.huaban.http;

import java.io.Serializable;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * A request run on DefaultThreadPool; the page that made it can abort it through getRequest().
 */
public class BaseRequest implements Runnable, Serializable {

	private static final long serialVersionUID = 1L;

	protected String url;
	protected ParseHandler handler;
	protected RequestResultCallback requestCallback;
	protected transient HttpUriRequest request;

	public HttpUriRequest getRequest() {
		return request;
	}

	@Override
	public void run() {
	}
}
