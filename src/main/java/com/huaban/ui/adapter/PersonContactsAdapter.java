/*
 * Shows a plain list of contacts, one name per contacts_person_contacts_item row, and falls back
 * to the first phone entry when a contact has no name. refreshData swaps in a new list and
 * redraws, and rows are recycled through convertView.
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

import java.util.List;

/**
 * 联系人列表
 *
 */
public class PersonContactsAdapter extends BaseAdapter {

    private Context contactContext;
    private List<ContactInfo> contactInfos;

    public PersonContactsAdapter(Context context, List<ContactInfo> contactInfos) {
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

    public void refreshData(List<ContactInfo> contactInfos) {

        // A null list is ignored and the current one kept, but notifyDataSetChanged still runs, so
        // the list redraws from the existing data.
        if (contactInfos != null) {
            this.contactInfos = contactInfos;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactInfo contactInfo = contactInfos.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(contactContext).inflate(R.layout.contacts_person_contacts_item, null);
        }

        TextView groupTextView = (TextView) convertView.findViewById(R.id.person_name);

        // Every branch sets the text, so a recycled row never keeps a previous contact's name. A
        // nameless contact shows element 0 of its first phone array, and one with neither name nor
        // phones gets an empty row.
        if (contactInfo.getName() == null || contactInfo.getName().equals("")) {
            if (contactInfo.getPhones() != null && contactInfo.getPhones().size() > 0) {
                groupTextView.setText(contactInfo.getPhones().get(0)[0]);
            } else {
                groupTextView.setText("");
            }
        } else {
            groupTextView.setText(contactInfo.getName());
        }


        return convertView;
    }
}
