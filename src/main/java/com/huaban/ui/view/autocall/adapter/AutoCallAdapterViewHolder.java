/*
 * Draws one row of the auto-call record list and wires its two buttons. initView finds the child
 * views under the base holder's parent view, and setData uses them to style the row. A record in
 * state 2 is drawn as the number now being dialed: highlight background, white text, pressed
 * icons, and a calling label in place of the date and type. Any other state gets the normal
 * colors. Releasing the operator button posts what 4, and releasing the message button posts what
 * 5, each with the row position in arg1.
 */
package com.huaban.ui.view.autocall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.autocall.data.bean.RecordItemHolder;

public class AutoCallAdapterViewHolder extends ListBaseAdapterViewHolder<RecordItemHolder> {
	
	private TextView recoed_num_tv,record_calling,record_people_name,record_people_number,record_type,
	record_date;
	private LinearLayout oper_msg_layout;
	private ImageView operator_iv,msg_iv;
	private Context mContext;
	/**
	 * obtainMessage is called on this on each ACTION_UP, so a null handler fails at the first
	 * button release.
	 */
	private Handler mHandler;
	
	public AutoCallAdapterViewHolder(Context mContext, View convertView, Handler handler) {
		super(convertView);
		this.mContext = mContext;
		this.mHandler = handler;
	}

	@Override
	public void initView() {
		recoed_num_tv = (TextView) parent.findViewById(R.id.record_num_tv);
		record_calling = (TextView) parent.findViewById(R.id.record_calling);
		record_people_name = (TextView) parent.findViewById(R.id.record_people_name);
		record_people_number = (TextView) parent.findViewById(R.id.record_people_number);
		record_type = (TextView) parent.findViewById(R.id.record_type);
		record_date = (TextView) parent.findViewById(R.id.record_date);
		oper_msg_layout = (LinearLayout) parent.findViewById(R.id.oper_msg_layout);
		operator_iv = (ImageView) parent.findViewById(R.id.operator_iv);
		msg_iv = (ImageView) parent.findViewById(R.id.msg_iv);
	}

	@Override
	public void setData(RecordItemHolder pData, int position) {
		// The button strip is hidden only for result type 1 outside state 2. For example, result
		// type 1 with state 0 hides it, and result type 1 with state 2 shows it. INVISIBLE rather
		// than GONE keeps the row layout the same width.
		if(pData.getRecordItem().getResultType() == 1 && pData.getRecordItem().getState() != 2){
			oper_msg_layout.setVisibility(View.INVISIBLE);
		}else{
			oper_msg_layout.setVisibility(View.VISIBLE);
		}
		
		//是否在拨打当前item
		if(pData.getRecordItem().getState() == 2){
			// Every color, icon, background and visibility is set in both branches, so a holder
			// bound earlier to a record in the other state carries none of its look over.
			parent.setBackgroundResource(R.drawable.autocall_listview_itembg_call);
			oper_msg_layout.setBackgroundResource(R.drawable.autocall_listview_itembg_call);
			record_date.setTextColor(Color.rgb(255, 255, 255));
			record_type.setTextColor(Color.rgb(255, 255, 255));
			
			recoed_num_tv.setTextColor(Color.rgb(255, 255, 255));
			record_people_name.setTextColor(Color.rgb(255, 255, 255));
			record_people_number.setTextColor(Color.rgb(255, 255, 255));
			operator_iv.setImageResource(R.drawable.autocall_oper_pressed);
			msg_iv.setImageResource(R.drawable.autocall_msg_pressed);
			
			// While dialing, the calling label takes the place of date and type, which become GONE
			// and free their space.
			record_calling.setVisibility(View.VISIBLE);
			record_calling.setTextColor(Color.rgb(255, 255, 255));
			record_date.setVisibility(View.GONE);
			record_type.setVisibility(View.GONE);
		}else{
			// Normal look: transparent row, white button strip, grey (173,173,173) for the number,
			// date and type, and black for the index and name.
			parent.setBackgroundResource(R.color.transparent);
			oper_msg_layout.setBackgroundResource(R.color.white);
			
			record_date.setTextColor(Color.rgb(173, 173, 173));
			record_type.setTextColor(Color.rgb(173, 173, 173));
			
			recoed_num_tv.setTextColor(Color.rgb(0, 0, 0));
			record_people_name.setTextColor(Color.rgb(0, 0, 0));
			record_people_number.setTextColor(Color.rgb(173, 173, 173));
			operator_iv.setImageResource(R.drawable.autocall_oper_normal);
			msg_iv.setImageResource(R.drawable.autocall_msg_normal);
			record_calling.setVisibility(View.GONE);
			record_calling.setTextColor(Color.rgb(173, 173, 173));
			record_date.setVisibility(View.VISIBLE);
			record_type.setVisibility(View.VISIBLE);
			
			// Date and result-type text are set only in this branch, because in the dialing branch
			// both views are GONE.
			record_date.setText(pData.getRecordItem().getDateStr());
			record_type.setText(pData.getRecordItem().getResultTypeStr());
		}
		
		// The displayed index is one-based: position 0 shows "1".
		recoed_num_tv.setText(""+(position + 1));
		record_people_name.setText(pData.getRecordItem().getName());
		record_people_number.setText(pData.getRecordItem().getNumber());
		// setOnTouchListener replaces any earlier listener, so each bind captures the position of
		// the record now shown.
		operator_iv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				
					case MotionEvent.ACTION_DOWN:
						// Pressed look lasts from finger down until up, cancel or outside.
						operator_iv.setBackgroundResource(R.drawable.selector);
						operator_iv.setImageResource(R.drawable.autocall_oper_pressed);
						break;
					
					// Any ACTION_UP that reaches this listener posts the message; where the finger
					// was released is not checked.
					case MotionEvent.ACTION_UP:
						operator_iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						operator_iv.setImageResource(R.drawable.autocall_oper_normal);
						Message msg_act_up = mHandler.obtainMessage(4);			//4:单条拨打
						// arg1 is the adapter position captured when the row was bound.
						msg_act_up.arg1 = position;
						msg_act_up.sendToTarget();
						break;
						
					case MotionEvent.ACTION_CANCEL:
						operator_iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						operator_iv.setImageResource(R.drawable.autocall_oper_normal);
						break;
					// ACTION_OUTSIDE resets the button the same way as a cancel.
					case MotionEvent.ACTION_OUTSIDE:
						operator_iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						operator_iv.setImageResource(R.drawable.autocall_oper_normal);
						break;
				}

				// Returning true consumes the gesture, so later events of the gesture come here
				// and the view's own onTouchEvent is not run.
				return true;
			}

		});
		// Works the same way as the operator button, with message icons and what 5.
		msg_iv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				
					case MotionEvent.ACTION_DOWN:
						msg_iv.setBackgroundResource(R.drawable.selector);
						msg_iv.setImageResource(R.drawable.autocall_msg_pressed);
						break;
						
					case MotionEvent.ACTION_UP:
						msg_iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						msg_iv.setImageResource(R.drawable.autocall_msg_normal);
						
						Message msg = mHandler.obtainMessage(5);				//5:短信按钮点击
						msg.arg1 = position;
						msg.sendToTarget();
						break;
					case MotionEvent.ACTION_CANCEL:
						msg_iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						msg_iv.setImageResource(R.drawable.autocall_msg_normal);
						break;
					case MotionEvent.ACTION_OUTSIDE:
						msg_iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						msg_iv.setImageResource(R.drawable.autocall_msg_normal);
						break;
				}

				return true;
			}
		});
	}
}
