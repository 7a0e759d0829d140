/*
 * Renders a flattened tree of directory elements held in a LinkedList, one row per element in list
 * order. Rows with gender -1 show a bracketed level and an icon chosen by grade and expanded
 * state. Other rows show a person icon by gender. Rows reuse convertView, so each branch sets
 * every field it displays.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.TreeElement;

import java.util.LinkedList;

/**
 * Description : 企业通讯录的适配器
 */
public class GroupContactsAdapter extends BaseAdapter {
	private LinkedList<TreeElement> elements ;
	private Context contactContext;
	
	public GroupContactsAdapter(Context context,LinkedList<TreeElement> elements) {
		this.contactContext = context ;
		this.elements = elements ;
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeElement element = elements.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(this.contactContext).inflate(R.layout.contacts_group_contacts_item, null);
		}
		TextView tvPersonName = (TextView) convertView.findViewById(R.id.person_name);
		ImageView personpx = (ImageView) convertView.findViewById(R.id.person_pix);
		TextView tvcount = (TextView) convertView.findViewById(R.id.person_count);
		LinearLayout personRl = (LinearLayout) convertView.findViewById(R.id.contact_layout);

		// Names longer than nine characters are cut to the first eight plus "...", so a
		// ten-character name shows eight characters and the dots; nine or fewer stay whole.
		String name = element.getOutlineName().trim();
		if (name.length() > 9) {
			name = name.substring(0, 8) + "...";
		}
		if (element.getGender() == -1) {
			tvPersonName.setText(name);
			tvcount.setText("[" + element.getLevel() + "]");
		} else {
			// Clearing the count matters because a reused convertView may still hold a bracketed
			// level from a node row.
			tvcount.setText("");
			tvPersonName.setText(name);
		}
		switch (element.getGender()) {
		case -1:
			// Grades 1 and 2 have their own icons, while grade 3 and any other grade share the
			// third-level icon; each uses its selected variant when the element is expanded.
			switch (element.getGrade()) {
			case 1:
				personpx.setImageResource(R.drawable.element_first);
				if (element.isExpanded())
					personpx.setImageResource(R.drawable.element_first_selected);
				break;
			case 2:
				personpx.setImageResource(R.drawable.element_two);
				if (element.isExpanded())
					personpx.setImageResource(R.drawable.element_two_selected);
				break;
			case 3:
				personpx.setImageResource(R.drawable.element_three);
				if (element.isExpanded())
					personpx.setImageResource(R.drawable.element_three_selected);
				break;
			default:
				personpx.setImageResource(R.drawable.element_three);
				if (element.isExpanded())
					personpx.setImageResource(R.drawable.element_three_selected);
				break;
			}
			break;
		case 0:
			personpx.setImageResource(R.drawable.pix_male);
			break;
		case 1:
			personpx.setImageResource(R.drawable.pix_famale);
			break;
		// Any gender code other than -1, 0 or 1 falls back to the male icon.
		default:
			personpx.setImageResource(R.drawable.pix_male);
			break;
		}
		return convertView;
	}

}
