/*
 * Callback that is handed a list of ContactBean results when loading completes.
 */
package com.huaban.ui.view.memory.search;

import com.huaban.entity.ContactBean;

import java.util.List;

public interface SearchLoadCallBack {

	public void onComplete (List<ContactBean> list);
}
