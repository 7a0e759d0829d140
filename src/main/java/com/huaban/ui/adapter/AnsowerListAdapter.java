/*
 * Shows a list of OrgInfoItem names as swipeable rows, each wrapped in a SlideView whose slide
 * events go to the listener passed in. A check icon is visible only for items whose flag is set.
 * Every row's delete area shares one click listener and carries the bound item in its tag, so that
 * listener can tell which item was tapped. setData swaps in a new list and redraws.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.OrgInfoItem;
import com.huaban.ui.customview.SlideView;

import java.util.ArrayList;
import java.util.List;

public class AnsowerListAdapter extends BaseAdapter{
    private Handler mHandler;
    private Context context;
    /**
     * Replaced wholesale by the constructor and by setData. It may be null, which getCount treats
     * as an empty list.
     */
    List<OrgInfoItem> orglist = new ArrayList<OrgInfoItem>();
    private LayoutInflater inflater;
    private SlideView.OnSlideListener onSlideListener;
    private View.OnClickListener onClickListener;
    public AnsowerListAdapter( List<OrgInfoItem> orglist,Context cxt,Handler mHandler,SlideView.OnSlideListener onslide, View.OnClickListener onClickListener) {
        super();
        this.context = cxt;
        this.mHandler =mHandler;
        this.orglist = orglist;
        this.onSlideListener = onslide;
        inflater = LayoutInflater.from(context);
        this.onClickListener =onClickListener;
    }
    
   
    public void setData(List<OrgInfoItem> org){
        this.orglist =org;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orglist == null ? 0 : orglist.size();
    }

    @Override
    public Object getItem(int position) {
        return orglist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    class ViewHolder {
	TextView itemText;
	ImageView checkBtn;
	RelativeLayout deleteBtn;
	RelativeLayout ll_check;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	final OrgInfoItem orgInfo = orglist.get(position);
	ViewHolder holder;
	// Every view this method returns is a SlideView, so a recycled convertView casts back to one.
	// A null convertView means a new row must be built.
	SlideView slideView = (SlideView)convertView;
	if (slideView == null) {
	    slideView = new SlideView(context);
	    View itemView = inflater.inflate(R.layout.mm_answerphone_dialog_item, null);
	    slideView.setContentView(itemView);
	    slideView.setOnSlideListener(onSlideListener);
	    holder = new ViewHolder();
	    holder.itemText = (TextView) slideView.findViewById(R.id.huaban_orgitem_text);
	    holder.checkBtn = (ImageView) slideView.findViewById(R.id.activity_mm_answerphone_check);
	    holder.ll_check=(RelativeLayout) slideView.findViewById(R.id.ll_check);
	    holder.deleteBtn =(RelativeLayout) slideView.findViewById(R.id.holder);
	    // The click listener is set only when the row is first created; the tag is set for every row.
	    holder.deleteBtn.setOnClickListener(onClickListener);
	    holder.deleteBtn.setTag(orgInfo);
	    slideView.setTag(holder);
	} else {
	    holder = (ViewHolder) slideView.getTag();
	    // Rebinding the tag keeps a recycled row's delete action pointing at its new item.
	    holder.deleteBtn.setTag(orgInfo);
	}

	holder.itemText.setText(orgInfo.getName());
	if (orgInfo.isFlag()) {
	    holder.checkBtn.setVisibility(View.VISIBLE);
	}else {
            holder.checkBtn.setVisibility(View.GONE);
        }
	 // Collapsing each bound row stops a recycled view from appearing still slid open on a
	 // different item.
	 slideView.shrink();
	return slideView;
    }
    

}
