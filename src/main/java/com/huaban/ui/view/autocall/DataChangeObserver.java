/*
 * Declares one callback, onAllDataChange, for listeners notified that all data changed.
 */
package com.huaban.ui.view.autocall;

public interface DataChangeObserver {
	public void onAllDataChange();
}
