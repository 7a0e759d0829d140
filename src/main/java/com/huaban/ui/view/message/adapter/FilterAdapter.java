/*
 * Offers contacts that match the text typed into the recipients box. mSource holds the candidates,
 * and setData can swap them. ContactFilter scans a copy of mSource in performFiltering, and
 * publishResults then replaces mData, which getCount, getItem and getView read. When a row is
 * picked, convertResultToString supplies the contact's getStringTag text.
 */
package com.huaban.ui.view.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.message.bean.NativeContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts offered under the recipients box while a name, its pinyin or a number is typed.
 * setData gives the contacts that may be offered (those not picked yet).
 */
public class FilterAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater mInflater;
	private int mLayout;
	private List<NativeContact> mSource;
	/**
	 * Starts empty, so getCount is 0 until the first filter result arrives; publishResults
	 * replaces the whole list rather than changing it in place.
	 */
	private List<NativeContact> mData = new ArrayList<NativeContact>();
	private ContactFilter mFilter;

	public FilterAdapter(Context context, int layout, ArrayList<NativeContact> contacts) {
		mInflater = LayoutInflater.from(context);
		mLayout = layout;
		mSource = contacts;
	}

	/**
	 * A null list keeps the contacts offered so far.
	 */
	public void setData(List<NativeContact> contacts) {
		if (contacts != null) {
			mSource = contacts;
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public NativeContact getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same contact can get a different id after each filter result.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row gets its photo, name and number set again below, so nothing of the
			// contact it showed before remains.
			convertView = mInflater.inflate(mLayout, null);
		}
		NativeContact contact = getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.contact_icon);
		TextView name = (TextView) convertView.findViewById(R.id.contact_name);
		TextView number = (TextView) convertView.findViewById(R.id.contact_number);
		if (contact.getIcon() != null) {
			icon.setImageBitmap(contact.getIcon());
		} else {
			icon.setImageResource(R.drawable.ic_avatar);
		}
		name.setText(contact.getName());
		number.setText(contact.getMobile());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Made on first use and then reused for every later call.
		if (mFilter == null) {
			mFilter = new ContactFilter();
		}
		return mFilter;
	}

	private class ContactFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<NativeContact> result = new ArrayList<NativeContact>();
			// mSource is read once and the loop walks a copy, so a setData call during the scan
			// does not change the list being iterated.
			List<NativeContact> source = mSource;
			if (constraint != null && source != null) {
				// Trimming makes "  li " match like "li"; a null constraint or a null source gives
				// an empty result instead.
				String filter = constraint.toString().trim();
				for (NativeContact contact : new ArrayList<NativeContact>(source)) {
					if (contact.match(filter)) {
						result.add(contact);
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = result;
			results.count = result.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mData = (List<NativeContact>) results.values;
			// An empty result reports the data as invalidated rather than changed.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			// Becomes the text put into the box for a picked contact; SemicolonTokenizer then
			// appends the separator.
			return ((NativeContact) resultValue).getStringTag();
		}
	}
}
