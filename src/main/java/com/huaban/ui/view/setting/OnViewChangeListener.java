/*
 * Callback interface that reports a view change as a single int value.
 */
package com.huaban.ui.view.setting;

public interface OnViewChangeListener {
	void OnViewChange(int view);
}
