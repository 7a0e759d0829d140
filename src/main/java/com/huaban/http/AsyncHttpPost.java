/*
 * Turns the request cycle of AsyncHttpGet into a POST by overriding only newRequest. The handler,
 * url, parameters and callback given to the constructor flow unchanged into the inherited
 * handling.
 */
package com.huaban.http;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/** 
 * 异步POST请求线程类：应答的处理与AsyncHttpGet相同
 */
public class AsyncHttpPost extends AsyncHttpGet {

	private static final long serialVersionUID = 3L;

	/**
	 * All four arguments go to AsyncHttpGet, and newRequest later reads them back as url and
	 * parameter.
	 */
	public AsyncHttpPost(ParseHandler handler, String url, List<RequestParameter> parameter, RequestResultCallback requestCallback) {
		super(handler, url, parameter, requestCallback);
	}

	@Override
	protected HttpUriRequest newRequest() throws UnsupportedEncodingException {
		// Parameters go in the body as a UTF-8 form, e.g. [(a,1),(b,2)] makes a=1&b=2.
		Log.d(AsyncHttpPost.class.getName(), "AsyncHttpPost  request to url :" + url);
		HttpPost post = new HttpPost(url);
		// A null or empty parameter list sends a POST with no entity at all rather than an empty
		// form.
		if (parameter != null && parameter.size() > 0) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (RequestParameter p : parameter) {
				pairs.add(new BasicNameValuePair(p.getName(), p.getValue()));
			}
			// UrlEncodedFormEntity can throw UnsupportedEncodingException, which newRequest passes
			// on to its caller.
			post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
		}
		return post;
	}
}
