/*
 * Shows a fixed three-row SMS filter list and reports the chosen row to the message screen's
 * handler. getView reuses each row's holder through the view tag and hides the divider on the
 * first row. The holder draws the row idle and attaches a touch listener. The listener swaps
 * between a pressed look (selector background, black text) and an idle look (transparent
 * background, white text), and on release posts a message with what 22 and the row's filter type
 * in arg1 to the handler.
 */
package com.huaban.ui.view.message.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.message.MessageMainActivity;

public class SmsTypeFilterOperetaAdapter extends BaseAdapter {
	/**
	 * Used only to read colors and strings from resources while drawing rows.
	 */
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Receives the filter-selection message posted when a row is released.
	 */
	private MessageMainActivity.MainHandler mainHandler;

	public SmsTypeFilterOperetaAdapter(Context context, MessageMainActivity.MainHandler mainHandler) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mainHandler = mainHandler;
	}

	@Override
	public int getCount() {
		// The list always has exactly three rows, positions 0 to 2, matching the three cases in
		// getStr, getImageResource and getType.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {

		MessageRecordAdapterViewHolder viewHolder;
        if (convertView == null) {
            // The holder constructor stores itself as the view's tag, which is what lets the else
            // branch recover it from a recycled view.
            convertView = mInflater.inflate(R.layout.call_typefilter_item, null); 
            viewHolder = new MessageRecordAdapterViewHolder(convertView);
        } else {
            viewHolder = (MessageRecordAdapterViewHolder) convertView.getTag();
        }
        // The divider is set on every call, shown or hidden, so a recycled view that was row 0
        // does not keep its hidden divider at another position.
        ImageView line = (ImageView) convertView.findViewById(R.id.line);
        if(position == 0) {
        	line.setVisibility(View.INVISIBLE);
        } else {
        	line.setVisibility(View.VISIBLE);
        }
        viewHolder.setData(position);
        return viewHolder.getView();
    }
	
	private class MessageRecordAdapterViewHolder {
        View parent;
        ImageView iconView; 
        TextView opertaText; 

        public MessageRecordAdapterViewHolder(View convertView) {
            convertView.setTag(this);
            parent = convertView;
            iconView = (ImageView) convertView.findViewById(R.id.item_icon);
            opertaText = (TextView) convertView.findViewById(R.id.item_text);
        }

        public View getView() {
            return parent;
        }

        /**
         * Rebinding draws the row in idle state 1 and replaces any touch listener left from the
         * row's previous position, so the posted type always matches the current position.
         */
        public void setData(final int position) {
        	proCallTypeIconText(parent, iconView, opertaText, position, 1);
        	parent.setOnTouchListener(new View.OnTouchListener() {

    			@Override
    			public boolean onTouch(View view, MotionEvent event) {
    				switch (event.getAction()) {

    				case MotionEvent.ACTION_DOWN:
    					proCallTypeIconText(parent, iconView, opertaText, position, 0);
    					break;
    				// Every release restores the idle look and posts the selection, even if the
    				// finger has moved off the row.
    				case MotionEvent.ACTION_UP:
    					proCallTypeIconText(parent, iconView, opertaText, position, 1);
    					Message msg = new Message();
    					msg.what = 22;
    					msg.arg1 = getType(position);
    					mainHandler.sendMessage(msg);
    					break;
    				case MotionEvent.ACTION_CANCEL:
    					proCallTypeIconText(parent, iconView, opertaText, position, 3);
    					break;
    				case MotionEvent.ACTION_OUTSIDE:
    					proCallTypeIconText(parent, iconView, opertaText, position, 4);
    					break;
    				}
    				// Returning true consumes every event, including moves and unhandled actions,
    				// so the view's own touch handling and click callbacks never receive them.
    				return true;
    			}
    		});
        }
        
        /**
         * pType is the row position and pState the touch state; states 1, 3 and 4 produce the same
         * idle look, state 0 the pressed look, and any other value changes nothing.
         */
        private void proCallTypeIconText(View parent, ImageView pImageView, 
        		TextView pTxtView, int pType, int pState) {
        	switch(pState) {
        	case 0:
        		parent.setBackgroundResource(R.drawable.selector);
        		pTxtView.setTextColor(context.getResources().getColor(R.color.black));
        		pTxtView.setText(getStr(pType));
        		pImageView.setImageResource(getImageResource(pType, pState));
        		break;
        	case 1:
        		parent.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        		pTxtView.setTextColor(context.getResources().getColor(R.color.white));
        		pTxtView.setText(getStr(pType));
        		pImageView.setImageResource(getImageResource(pType, pState));
        		break;
        	case 3:
        		parent.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        		pTxtView.setTextColor(context.getResources().getColor(R.color.white));
        		pTxtView.setText(getStr(pType));
        		pImageView.setImageResource(getImageResource(pType, pState));
        		break;
        	case 4:
        		parent.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        		pTxtView.setTextColor(context.getResources().getColor(R.color.white));
        		pTxtView.setText(getStr(pType));
        		pImageView.setImageResource(getImageResource(pType, pState));
        		break;
        	}
        }
        
        /**
         * Positions 1 and 2 get their own labels; 0 and any out-of-range value get the sms_all
         * label.
         */
        private String getStr(int type) {
        	String str;
			switch (type) {
			case 0:
				str = context.getResources().getString(R.string.sms_all);
				break;
			case 1:
				str = context.getResources().getString(R.string.sms_not);
				break;
			case 2:
				str = context.getResources().getString(R.string.sms_has);
				break;
			default:
				str = context.getResources().getString(R.string.sms_all);
				break;
			}
			return str;
        }
        
        /**
         * The drawable is chosen from type alone; an out-of-range type falls back to the
         * position-0 drawable.
         */
        private int getImageResource(int type, int state) {
        	int res;
            switch (type) {
            case 0:
				res = R.drawable.all_sms_record_flter;
				break;
			case 1:
				res = R.drawable.not_sms_record_flter;
				break;
			case 2:
				res = R.drawable.has_sms_record_flter;
				break;
			default:
				res = R.drawable.all_sms_record_flter;
				break;
			}
            return res;
		}
        
        /**
         * Maps positions 0, 1 and 2 to themselves and any other value to 0, so the handler only
         * ever receives 0, 1 or 2 in arg1.
         */
        private int getType(int type) {
        	int result;
			switch (type) {
            case 0:
				result = 0;
				break;
			case 1:
				result = 1;
				break;
			case 2:
				result = 2;
				break;
			default:
				result = 0;
				break;
			}
            return result;
		}
	}

}
