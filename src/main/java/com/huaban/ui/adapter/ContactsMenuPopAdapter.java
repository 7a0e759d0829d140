/*
 * Draws a fixed menu of icon and label rows. The row count is the size passed in, so size decides
 * how many entries appear, counting from position 0.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;

public class ContactsMenuPopAdapter extends BaseAdapter{

    private Context context;
    /**
     * Row count. The value 2 also switches the second entry to the share item.
     */
    private int size = 0;
    
    public ContactsMenuPopAdapter(Context context,int size) {
	this.context = context;
	this.size = size;
    }
    
    @Override
    public int getCount() {
	return size;
    }

    @Override
    public Object getItem(int position) {
	// Rows have no model objects, so the position doubles as the item.
	return position;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	if(convertView == null){
	    convertView = LayoutInflater.from(context).inflate(R.layout.contact_pop_operta_item, null);
	}
	ImageView image = (ImageView) convertView.findViewById(R.id.huaban_operta_ico);
	TextView text = (TextView) convertView.findViewById(R.id.huaban_operta_text);
	switch (position) {
	case 0:
	    image.setImageResource(R.drawable.btn_sendsmss);
	    text.setText("群发信息");
	    break;
	    
	case 1:
	    // group or recommend
	    if(size == 2){
		// With size 2 the menu holds only two rows, so the share entry that otherwise sits at
		// position 4 is shown at position 1.
		image.setImageResource(R.drawable.share);
		text.setText("推荐分享");
	    }else {
		image.setImageResource(R.drawable.btn_grouper);
		text.setText("成员管理");
	    }
	    break;
	    
	case 2:
	    image.setImageResource(R.drawable.btn_retryname);
	    text.setText("重新命名");
	    break;
	    
	case 3:
	    image.setImageResource(R.drawable.btn_disband_group);
	    text.setText("解散分组");
	    break;
	    
	case 4:
	    image.setImageResource(R.drawable.share);
	    text.setText("推荐分享 ");
	    break;
	    
	// Positions past 4 keep whatever icon and label the inflated or recycled view already had.
	default:
	    break;
	}
	return convertView;
    }

}
