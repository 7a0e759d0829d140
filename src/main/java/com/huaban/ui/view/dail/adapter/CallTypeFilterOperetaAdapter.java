/*
 * Builds five call-type filter rows that change their look while touched and report the chosen
 * filter to the dial screen's handler. getView reuses a row's holder through the view tag. Each
 * row's touch listener redraws the row through proCallTypeIconText and, when the finger lifts,
 * sends a message with what 22 and a filter code mapped from the position by getType.
 */
package com.huaban.ui.view.dail.adapter;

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
import com.huaban.ui.view.dail.DialMainActivity;

public class CallTypeFilterOperetaAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private DialMainActivity.MainHandler mainHandler;

	public CallTypeFilterOperetaAdapter(Context context,
			DialMainActivity.MainHandler mainHandler) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mainHandler = mainHandler;
	}

	@Override
	public int getCount() {
		return 5;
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
		// The holder is created with a new row and attached as its tag, so a reused row gets its
		// existing holder back.
		MessageRecordAdapterViewHolder messageRecordAdapterViewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.call_typefilter_item, null);
			messageRecordAdapterViewHolder = this.new MessageRecordAdapterViewHolder(convertView);
		} else{
			messageRecordAdapterViewHolder = (MessageRecordAdapterViewHolder) convertView.getTag();
		}
		ImageView line = (ImageView)convertView.findViewById(R.id.line);
		// The divider above the first row is hidden while its space is kept; every other row shows
		// it.
		if(position == 0){
			line.setVisibility(View.INVISIBLE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		messageRecordAdapterViewHolder.setData(position);
		return messageRecordAdapterViewHolder.getView();
	}
	
	/**
	 * Caches a row's icon and text views and binds the touch handling for one position.
	 */
	private class MessageRecordAdapterViewHolder{
		View parent;
		TextView opertaText;
		ImageView iconView;
		public MessageRecordAdapterViewHolder(View convertView) {
			convertView.setTag(this);
			this.parent = convertView;
			iconView = (ImageView) convertView.findViewById(R.id.item_icon);
			opertaText = (TextView) convertView.findViewById(R.id.item_text);
		}

		public View getView() {
			return parent;
		}
		
		/**
		 * Passing 1, the value of MotionEvent.ACTION_UP, draws the row in its idle look:
		 * transparent background and white text. A new touch listener replaces the old one, so a
		 * reused row reports its current position.
		 */
		public void setData(final int position) {
			proCallTypeIconText(parent, iconView, opertaText, position, 1);
			parent.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view,
						MotionEvent event) {
							switch (event.getAction()) {
							// On lift the row is restored and the mapped filter code goes to the
							// handler. Example: position 1 sends arg1 = 3.
							case MotionEvent.ACTION_UP:
									proCallTypeIconText(parent, iconView, opertaText, position, 1);
                      	             Message msg = new Message();
                      	             msg.what = 22;
                      	             msg.arg1 = getType(position);
                      	             mainHandler.sendMessage(msg);
                      	             break;
							case MotionEvent.ACTION_DOWN:
									proCallTypeIconText(parent, iconView, opertaText, position, MotionEvent.ACTION_DOWN);
                      	             break;
							case MotionEvent.ACTION_OUTSIDE:
									proCallTypeIconText(parent, iconView, opertaText, position, MotionEvent.ACTION_OUTSIDE);
                      	             break;
							case MotionEvent.ACTION_CANCEL:
									proCallTypeIconText(parent, iconView, opertaText, position, MotionEvent.ACTION_CANCEL);
                      	             break;
                             default:
                                 break;
							}
							// Consuming every event keeps the row receiving the rest of the
							// gesture, including the up event.
							return true;
						}
			});
           
		}
		
		/**
		 * Only the background and text colour depend on the state. Down gives the selector
		 * background and black text; up, cancel and outside give a transparent background and
		 * white text. Other states change nothing.
		 */
		private void proCallTypeIconText(View parent, ImageView pImageView, TextView pTxtView, int pType, int pState){
			switch (pState) {
			case MotionEvent.ACTION_DOWN:
				parent.setBackgroundResource(R.drawable.selector);
				pTxtView.setTextColor(context.getResources().getColor(R.color.black));
				pTxtView.setText(getStr(pType));
				pImageView.setImageResource(getImageResource(pType, pState));
				break;
				
			case MotionEvent.ACTION_UP:
				parent.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				pTxtView.setTextColor(context.getResources().getColor(R.color.white));
				pTxtView.setText(getStr(pType));
				pImageView.setImageResource(getImageResource(pType, pState));
				
				break;

			case MotionEvent.ACTION_CANCEL:
				parent.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				pTxtView.setTextColor(context.getResources().getColor(R.color.white));
				pTxtView.setText(getStr(pType));
				pImageView.setImageResource(getImageResource(pType, pState));
				break;
				
			case MotionEvent.ACTION_OUTSIDE:
				parent.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				pTxtView.setTextColor(context.getResources().getColor(R.color.white));
				pTxtView.setText(getStr(pType));
				pImageView.setImageResource(getImageResource(pType, pState));
				break;	
				
			default:
				break;
			}
		}
		
		/**
		 * Label for each row position; positions outside 0 to 4 get the same label as row 0.
		 */
		private String getStr(int type) {
			String str = "";
			switch (type) {
			case 0:
				str = context.getResources().getString(R.string.phone_all_call);
				break;
			case 1:
				str = context.getResources().getString(R.string.call_not);
				break;
			case 2:
				str = context.getResources().getString(R.string.call_out);
				break;
			case 3:
				str = context.getResources().getString(R.string.phone_call);
				break;
			case 4:
				str = context.getResources().getString(R.string.huaban_call);
				break;

			default:
				str = context.getResources().getString(R.string.phone_all_call);
				break;
			}
			return str;
		}

		/**
		 * The image depends only on the row position; the state argument is not read.
		 */
		private int getImageResource(int type, int state) {
			int id = R.drawable.all_call_record_flter_on;
			switch (type) {
			case 0:
				id = R.drawable.all_call_record_flter_on;
				break;
			case 1:
				id = R.drawable.callnot_off;
				break;
			case 2:
				id = R.drawable.callin_off;
				break;
			case 3:
				id = R.drawable.callout_off;
				break;
			case 4:
				id = R.drawable.huaban_call_icon_off;
				break;

			default:
				id = R.drawable.all_call_record_flter_on;
				break;
			}
			return id;
		}

		/**
		 * Maps a row position to the arg1 value sent to the handler: 0 to 0, 1 to 3, 2 to 1, 3 to
		 * 2, 4 to 4, and anything else to 0.
		 */
		private int getType(int type) {
			int result = 0;
			switch (type) {
			case 0:
				result = 0;
				break;
			case 1:
				result = 3;
				break;
			case 2:
				result = 1;
				break;
			case 3:
				result = 2;
				break;
			case 4:
				result = 4;
				break;
			default:
				result = 0;
				break;
			}
			return result;
		}
	}
}
