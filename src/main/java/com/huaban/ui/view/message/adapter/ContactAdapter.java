/*
 * Backs a contact-picking list where each row is one entry of the filtered list, and the checked
 * state lives on the NativeContactHolder objects that the full list also holds. Call setmIndexBar
 * before setData. setData then installs both lists, gives the section names to the index bar,
 * builds a ContactsSectionIndexer from sections and counts, and stores the pinyin map.
 * selectedAll, deSelectedAll and changeChecked change checked flags and redraw the rows. They then
 * count the checked entries across the full list and report that number to the activity.
 */
package com.huaban.ui.view.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.message.MessageRecipentsListActivity;
import com.huaban.ui.view.message.bean.NativeContact;
import com.huaban.ui.view.message.bean.NativeContactHolder;
import com.huaban.ui.view.message.utils.BeanUtils;
import com.huaban.ui.view.message.widght.ContactsSectionIndexer;
import com.huaban.ui.view.message.widght.IndexBarContacts;

import java.util.List;
import java.util.Map;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * 联系人拼音索引
	 */
	public static Map<String, Integer> pinyinIndex;
	private LayoutInflater mInflater;

	private IndexBarContacts mIndexBar;
	public List<NativeContactHolder> mAllDatas;
	/**
	 * Checked counts are always taken over mAllDatas, so a holder checked here is counted only if
	 * mAllDatas holds it as well.
	 */
	public List<NativeContactHolder> mFilterDatas;

	public IndexBarContacts getmIndexBar() {
		return mIndexBar;
	}

	public void setmIndexBar(IndexBarContacts mIndexBar) {
		this.mIndexBar = mIndexBar;
	}

	private MessageRecipentsListActivity mActivity;

	public ContactAdapter(MessageRecipentsListActivity activity) {
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);

	}

	public int getSize() {
		return mFilterDatas == null ? 0 : mFilterDatas.size();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero, so getItem is not asked for a row while
		// mFilterDatas is null.
		return mFilterDatas != null && mFilterDatas.size() > 0 ? mFilterDatas
				.size() : 0;
	}

	@Override
	public NativeContactHolder getItem(int position) {
		return mFilterDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactAdapterViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.sms_recipents_listview_item, null);
			viewHolder = new ContactAdapterViewHolder(convertView);
		} else {
			// Reused rows carry their holder as the tag that the ContactAdapterViewHolder
			// constructor set.
			viewHolder = (ContactAdapterViewHolder) convertView.getTag();
		}
		viewHolder.setData(getItem(position));
		return viewHolder.getView();
	}

	/**
	 * Null until the first setData, so the three SectionIndexer methods return no sections and
	 * position 0 until then.
	 */
	private ContactsSectionIndexer mIndexer;

	@Override
	public Object[] getSections() {
		return mIndexer == null ? null : mIndexer.getSections();
	}

	@Override
	public int getPositionForSection(int section) {
		return mIndexer == null ? 0 : mIndexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return mIndexer == null ? 0 : mIndexer.getSectionForPosition(position);
	}

	/**
	 * sections and counts are passed together to ContactsSectionIndexer. mIndexBar must already be
	 * set, or this throws NullPointerException.
	 */
	public void setData(List<NativeContactHolder> allContacts,
			List<NativeContactHolder> filterContacts, int[] counts,
			String[] sections, Map<String, Integer> pPinyinIndex) {
		mAllDatas = allContacts;
		mFilterDatas = filterContacts;
		mIndexBar.setIndexes(sections);
		mIndexer = new ContactsSectionIndexer(sections, counts);
		pinyinIndex = pPinyinIndex;
		notifyDataSetChanged();
		mIndexBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 全选
	 */
	public void selectedAll() {
		if (mFilterDatas != null) {
			for (NativeContactHolder tempData : mFilterDatas) {
				tempData.setChecked(true);
			}
			notifyDataSetChanged();
		}
		if (mAllDatas != null) {
			// Counts over all contacts, not just the visible ones: with 10 contacts, 3 visible and
			// 2 hidden ones already checked, this reports 5.
			int count = 0;
			for (NativeContactHolder tempData : mAllDatas) {
				if (tempData.isChecked()) {
					count++;
				}
			}
			mActivity.selectedSizeChanged(count);
		}
	}

	/**
	 * 全不选
	 */
	public void deSelectedAll() {
		if (mFilterDatas != null) {
			for (NativeContactHolder tempData : mFilterDatas) {
				tempData.setChecked(false);
			}
			notifyDataSetChanged();
		}
		if (mAllDatas != null) {
			int count = 0;
			for (NativeContactHolder tempData : mAllDatas) {
				if (tempData.isChecked()) {
					count++;
				}
			}
			mActivity.selectedSizeChanged(count);
		}
	}

	public void changeChecked(NativeContactHolder pData) {
		if (!pData.isChecked()) {
			// pData is unchecked in this branch, so the scan below cannot match it against itself.
			boolean isDoubled = false;
			// mAllDatas must be non-null. Only contacts that are already checked are compared. The
			// first whose mobile BeanUtils.isCompact accepts against pData's mobile shows a toast
			// and leaves pData unchecked.
			for (NativeContactHolder tempData : mAllDatas) {
				if (tempData.isChecked()) {
					NativeContact contact = tempData.getContact();
					if (BeanUtils.isCompact(contact.getMobile(), pData
							.getContact().getMobile())) {
						Toast.makeText(HuabanApplication.getAppContext(),
								R.string.sms_recipent_double, Toast.LENGTH_LONG)
								.show();
						isDoubled = true;
						break;
					}
				}
			}
			if (!isDoubled)
				pData.setChecked(true);
		} else {
			// Unchecking needs no duplicate test.
			pData.setChecked(false);
		}
		// Runs even when a duplicate blocked the change; the count below is then reported
		// unchanged.
		notifyDataSetChanged();

		int selectedCount = 0;
		for (NativeContactHolder tempData : mAllDatas) {
			if (tempData.isChecked())
				selectedCount++;
		}
		mActivity.selectedSizeChanged(selectedCount);
	}

	private class ContactAdapterViewHolder {
		View parent;
		TextView recipent_name;
		TextView recipent_number;
		ImageView recipent_check;
		ImageView recipent_icon;

		public ContactAdapterViewHolder(View convertView) {
			convertView.setTag(this);
			parent = convertView;
			recipent_name = (TextView) parent.findViewById(R.id.recipent_name);
			recipent_number = (TextView) parent
					.findViewById(R.id.recipent_number);
			recipent_check = (ImageView) parent
					.findViewById(R.id.recipent_check);
			recipent_icon = (ImageView) parent.findViewById(R.id.recipent_icon);
		}

		public View getView() {
			return parent;
		}

		/**
		 * Every field is rewritten on each bind because the view may be a recycled row that showed
		 * another contact. A contact with no icon falls back to the default avatar.
		 */
		public void setData(NativeContactHolder pData) {
			recipent_name.setText(pData.getContact().getName());
			recipent_number.setText(pData.getContact().getMobile());

			if (pData.getContact().getIcon() != null) {
				recipent_icon.setImageBitmap(pData.getContact().getIcon());
			} else {
				recipent_icon.setImageResource(R.drawable.ic_avatar);
			}

			if (pData.isChecked())
				recipent_check.setImageResource(R.drawable.sms_recipent_checked);
			else
				recipent_check
						.setImageResource(R.drawable.sms_recipent_unchecked);
		}
	}

}
