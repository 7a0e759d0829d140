/*
 * Listener interface whose single method is passed an integer status on a change.
 */
package com.huaban.ui.view.memory.search;

public interface SearchChangedObserver {

	public void onChange(int status);
}
