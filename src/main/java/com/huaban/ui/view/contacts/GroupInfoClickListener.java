/*
 * Click listener base that stores the GroupInfo for its view and leaves onClick to subclasses.
 */
package com.huaban.ui.view.contacts;

import android.view.View;

import com.huaban.entity.GroupInfo;

public abstract class GroupInfoClickListener implements View.OnClickListener{
	public GroupInfo groupInfo;
	
	public GroupInfoClickListener(GroupInfo groupInfo) {
		this.groupInfo = groupInfo;
	}
	
	@Override
	public abstract void onClick(View v);
}
