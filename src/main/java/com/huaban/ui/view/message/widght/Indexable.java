/*
 * Declares one method that supplies the string an implementing object is sorted or indexed by.
 */
package com.huaban.ui.view.message.widght;

public interface Indexable {
	String getSortKey();
}
