/*
 * Listener that CommonObserver calls only for events whose filter equals getFilter().
 */
package com.huaban.observer;

public interface CommonListener {
	public void excute(CommonEvent event);

	public int getFilter();

}
