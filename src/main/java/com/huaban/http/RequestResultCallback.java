package com.huaban.http;

import com.huaban.exception.KbRequestException;

/**
 * onFail always receives a KbRequestException; an unrecognized server error code arrives as code 8.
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
