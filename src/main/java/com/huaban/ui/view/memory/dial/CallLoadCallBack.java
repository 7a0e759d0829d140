/*
 * Callback that is handed a string-keyed map of DialBean values when loading completes.
 */
package com.huaban.ui.view.memory.dial;

import com.huaban.ui.view.dail.bean.DialBean;

import java.util.Map;

public interface CallLoadCallBack {

	public void onComplete(Map<String, DialBean> diallist);
}
