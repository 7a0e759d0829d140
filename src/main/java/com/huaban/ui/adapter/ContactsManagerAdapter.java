/*
 * Lists contacts by name, each with a checkbox whose state mirrors that ContactInfo's checked
 * flag. Rows are reused through convertView.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.ContactInfo;

import java.util.List;

public class ContactsManagerAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied, so changes the caller makes show after
     * notifyDataSetChanged.
     */
    private List<ContactInfo> contactInfos;
    private Context contactContext;
    public ContactsManagerAdapter(Context context, List<ContactInfo> contactInfos){
	this.contactContext = context;
	this.contactInfos = contactInfos;
    }
    
    @Override
    public int getCount() {
	return contactInfos.size();
    }

    @Override
    public Object getItem(int position) {
	return contactInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ContactInfo contactInfo = contactInfos.get(position);
	// Only a missing convertView is inflated. Reused rows are fully rebound below, because the
	// checkbox and the name are set on every call.
	if(convertView == null){
	    convertView = LayoutInflater.from(contactContext).inflate(R.layout.contacts_manager_listview_item, null);
	}
	TextView groupTextView = (TextView) convertView.findViewById(R.id.person_name);
	ImageView personPixView = (ImageView) convertView.findViewById(R.id.person_pix);
	CheckBox contactCheckBox = (CheckBox) convertView.findViewById(R.id.contact_checkbox);
	// The checkbox only displays the flag; nothing here writes a tap back into ContactInfo.
	contactCheckBox.setChecked(contactInfo.isChecked());
	groupTextView.setText(contactInfo.getName());
	return convertView;
    }

}
