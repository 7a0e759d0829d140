/*
 * Filterable for the contacts sub-list search whose getFilter returns null.
 */
package com.huaban.services;

import android.widget.Filter;
import android.widget.Filterable;

/**
 * 通讯录子列表搜索条件
 */
public class ContactsSearchFilterable implements Filterable {


	/**
	 * 过滤搜索条件
	 */
	@Override
	public Filter getFilter() {
		 return null;
	}

}
