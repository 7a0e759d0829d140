/*
 * Callback for passing a search-result message flag to an adapter.
 */
package com.huaban.ui.view.dail.adapter;

/**
 *
 * 搜索结果handler向adapter传递值
 * 
 *
 */
public interface DialSearchHandler{
	
	public void postHandler(int msgflag);
	
}
