/*
 * Single-method callback that hands an arbitrary object to its implementer.
 */
package com.huaban.observer;

public interface CommonCallback {

	public void excute(Object bean);
	
}
