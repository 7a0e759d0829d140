/*
 * Listener interface whose single method is passed an integer status on a change.
 */
package com.huaban.ui.view.memory.dial;

public interface CallChangedObserver {

	public void onChange(int status);

}
