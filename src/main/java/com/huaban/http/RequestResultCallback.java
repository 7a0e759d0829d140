package com.huaban.http;

import com.huaban.exception.KbRequestException;

/**
 * onFail may receive null when the server error code is unrecognized.
 */
public interface RequestResultCallback {

	/**
	 * @param content
	 */
	public void onSuccess(Object content);
	
	/**
	 * @param exception
	 */
	public void onFail(KbRequestException exception);
	
}
