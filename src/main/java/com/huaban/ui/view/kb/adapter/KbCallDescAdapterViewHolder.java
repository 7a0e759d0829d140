/*
 * Binds one KbCallDescItem to its row: the item text goes into record_content and a delete icon is
 * made visible. Touch listeners on both views restyle them while pressed. On release they post a
 * message to the Handler given at construction, with the row position in arg1: what 3 from the
 * icon and what 6 from the text. Every release dereferences the Handler, so it has to be non-null
 * when these rows are touched.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.autocall.adapter.ListBaseAdapterViewHolder;

public class KbCallDescAdapterViewHolder extends ListBaseAdapterViewHolder<KbCallDescItem>{
	private Context mContext;
	private Handler mHandler;
	private TextView record_content;
	private ImageView operator_iv;

	public KbCallDescAdapterViewHolder(Context mContext,View convertView,Handler handler) {
		super(convertView);
		this.mContext = mContext;
		this.mHandler = handler;
	}

	@Override
	public void initView() {
		// Both views are looked up inside the row's parent view, and setData uses both fields, so
		// this lookup has to happen before any binding.
		record_content = (TextView) parent.findViewById(R.id.record_content);
		operator_iv = (ImageView) parent.findViewById(R.id.operator_iv);
	}

	@Override
	public void setData(final KbCallDescItem pData, final int position) {
		record_content.setText(pData.getContent());
		operator_iv.setVisibility(View.VISIBLE);
		
		operator_iv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for every action consumes the whole gesture, which is what keeps
				// the later ACTION_UP coming to this listener after ACTION_DOWN.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Pressed look: selector background and the pressed delete image. Up,
						// cancel and outside each put back the transparent background and the
						// normal image.
						operator_iv.setBackgroundResource(R.drawable.selector);
						operator_iv.setImageResource(R.drawable.forget_del_pressed);
						break;
					// Only an UP inside the view sends a message. A cancelled or outside
					// gesture restores the look and sends nothing.
					case MotionEvent.ACTION_UP:
						operator_iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						operator_iv.setImageResource(R.drawable.forget_del_normal);
						// message 3: delete the item at this position
						if (isInside(v, event)) {
							// Example: a release inside row 2's icon posts what=3 with arg1=2, and
							// the Handler's owner decides what to do with row 2.
							Message msg = mHandler.obtainMessage(3);
							msg.arg1 = position;
							msg.sendToTarget();
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						operator_iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						operator_iv.setImageResource(R.drawable.forget_del_normal);
						break;
					case MotionEvent.ACTION_OUTSIDE:
						operator_iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						operator_iv.setImageResource(R.drawable.forget_del_normal);
						break;
				}
				return true;
			}
		});
		
		
		record_content.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// While the text is pressed it shows white on the selector background.
						// Release, cancel and outside all restore black on transparent.
						record_content.setBackgroundResource(R.drawable.selector);
						record_content.setTextColor(Color.WHITE);
						break;
					// Any release here posts, even one that ends outside the text, because this
					// branch has no isInside check.
					case MotionEvent.ACTION_UP:
						record_content.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						record_content.setTextColor(Color.BLACK);
						// message 6: change the item at this position
						Message msg = mHandler.obtainMessage(6);
						msg.arg1 = position;
						msg.sendToTarget();
						break;
					case MotionEvent.ACTION_CANCEL:
						record_content.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						record_content.setTextColor(Color.BLACK);
						break;
					case MotionEvent.ACTION_OUTSIDE:
						record_content.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						record_content.setTextColor(Color.BLACK);
						break;
				}
				return true;
			}
		});
		
	}
}
