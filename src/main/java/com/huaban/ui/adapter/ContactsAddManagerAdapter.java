/*
 * Lists existing contacts by display name so a number can be added to one of them. When a contact
 * has no name, its first phone stands in for the name.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.ContactInfo;

import java.util.ArrayList;

/**
 * 号码添加到已有联系人时的联系人列表。
 */
public class ContactsAddManagerAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ContactInfo> contactInfos;

	public ContactsAddManagerAdapter(Context context, ArrayList<ContactInfo> contactInfos) {
		this.context = context;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contacts_add_manager_listview_item, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.person_name);
		// Fallback order: the name, else element 0 of the first phone entry, else empty text; for
		// example, a nameless contact with one phone shows that entry's first element.
		if (contactInfo.getName() == null || contactInfo.getName().equals("")) {
			if (contactInfo.getPhones() != null && contactInfo.getPhones().size() > 0) {
				nameView.setText(contactInfo.getPhones().get(0)[0]);
			} else {
				// Setting the empty text explicitly clears a name that a recycled row still shows.
				nameView.setText("");
			}
		} else {
			nameView.setText(contactInfo.getName());
		}
		return convertView;
	}

}
