/*
 * Binds a list of ThreadInfo conversation summaries to list rows. setData swaps in a new list and
 * notifies the list view to redraw. getView reuses a holder stored in the row's tag. The holder
 * fills each view from one ThreadInfo: unread badge, participants, message count, draft or snippet
 * text, avatar, date and error marker.
 */
package com.huaban.ui.view.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.message.bean.ThreadInfo;

import java.util.List;

/**
 * 会话列表显示
 */
public class ThreadAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * May be null when the single-argument constructor is used; getCount then reports zero rows.
	 */
	private List<ThreadInfo> mData;
	
	public ThreadAdapter(Context mContext ){
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	public ThreadAdapter(Context mContext, List<ThreadInfo> threadInfo){
		this.mInflater = LayoutInflater.from(mContext);
		this.mData = threadInfo;
	}
	
	/**
	 * Replaces the reference rather than copying, and notifyDataSetChanged makes the list re-query
	 * getCount and getView.
	 */
	public void setData(List<ThreadInfo> threadInfo){
		this.mData = threadInfo;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public ThreadInfo getItem(int position) {
		// Only called with positions below getCount, so a null list is never dereferenced through
		// getView.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageRecordAdapterViewHolder viewHolder;
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.thread_listview_item, null);
            viewHolder = new MessageRecordAdapterViewHolder(view);
        } else {
            viewHolder = (MessageRecordAdapterViewHolder) convertView.getTag();
        }
        viewHolder.setData(getItem(position));
        return viewHolder.getView();
	}
	
	private class MessageRecordAdapterViewHolder {
        View parent;
        private ImageView msg_type_icon;
        private TextView msg_num_tip;		
        private TextView msg_peoples;       
        private TextView msg_count;         
        private TextView msg_content;   
        private TextView msg_date;
        private ImageView msg_warn;

        public MessageRecordAdapterViewHolder(View convertView) {
            convertView.setTag(this);
            parent = convertView;
            msg_type_icon = (ImageView) parent.findViewById(R.id.msg_type_icon);
            msg_num_tip = (TextView) parent.findViewById(R.id.msg_num_tip);
            msg_peoples = (TextView) parent.findViewById(R.id.msg_peoples);
            msg_count = (TextView) parent.findViewById(R.id.msg_count);
            msg_content = (TextView) parent.findViewById(R.id.msg_content);
            msg_date = (TextView) parent.findViewById(R.id.msg_date);
            msg_warn = (ImageView) parent.findViewById(R.id.msg_warn);
        }

        public View getView() {
            return parent;
        }

        
        /**
         * Every view is set in both branches of each check, so a recycled row never shows the
         * previous thread's badge, count, text, icon or warning.
         */
        public void setData(final ThreadInfo pData) {
        	// INVISIBLE rather than GONE keeps the badge's space, so row layout does not shift
        	// between read and unread threads.
        	if(pData.getUn_read_num() > 0) {
        		msg_num_tip.setVisibility(View.VISIBLE);
        		msg_num_tip.setText(pData.getUn_read_num()+"");
        	} else {
        		msg_num_tip.setVisibility(View.INVISIBLE);
        	}
        	
        	msg_peoples.setText(pData.getPeoples());
        	// The count appears only for threads with more than one message, for example 3 becomes
        	// "  [3]", and a single message shows nothing.
        	if(pData.getMessage_count() > 1) {
        		msg_count.setText("  ["+pData.getMessage_count()+"]");
        	} else {
        		msg_count.setText("");
        	}

        	// A pending draft takes precedence over the last-message snippet and is shown with a
        	// draft prefix; a null snippet becomes an empty string.
        	if(pData.getDraft() != null){
        		msg_content.setText("(草稿)" + pData.getDraft().getBody() );
        	}else {
        		msg_content.setText(pData.getSnippet() != null ? pData.getSnippet() : "");
        	}
        	// type 0: single-contact thread, otherwise a group thread
        	if(pData.getType() == 0) {
        		// A contact photo is used when present, otherwise the default avatar drawable.
        		if(pData.getIcon() != null) {
        			msg_type_icon.setImageBitmap(pData.getIcon());
        		} else {
        			msg_type_icon.setImageResource(R.drawable.ic_avatar);
        		}
        	} else {
        		msg_type_icon.setImageResource(R.drawable.sms_multi_contact_icon);
        	}
        	msg_date.setText(pData.getDateStr());
        	// Any positive error value shows the warning icon.
        	if(pData.getError() > 0) {
        		msg_warn.setVisibility(View.VISIBLE);
        	} else{
        		msg_warn.setVisibility(View.INVISIBLE);
        	}
        }
	}
	

}
