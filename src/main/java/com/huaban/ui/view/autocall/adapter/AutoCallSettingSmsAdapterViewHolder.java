/*
 * Draws one editable SMS template row in settings: an index label, the content and a delete
 * button. setData labels the first row "例" and numbers the rest by position, and shows the delete
 * button only when isCanDelete is true. The touch listener swaps the pressed and normal icons and,
 * on a release inside the button, posts what 4 to the handler with the row position in arg1.
 */
package com.huaban.ui.view.autocall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.autocall.data.bean.AutocallSmsItem;

public class AutoCallSettingSmsAdapterViewHolder extends
		ListBaseAdapterViewHolder<AutocallSmsItem> {

	private TextView record_num_tv, record_content;
	private ImageView operator_iv;
	private Context mContext;
	private Handler mHandler;

	public AutoCallSettingSmsAdapterViewHolder(Context mContext,
			View convertView, Handler handler) {
		super(convertView);
		this.mContext = mContext;
		this.mHandler = handler;
	}

	@Override
	public void initView() {
		record_num_tv = (TextView) parent.findViewById(R.id.record_num_tv);
		record_content = (TextView) parent.findViewById(R.id.record_content);
		operator_iv = (ImageView) parent.findViewById(R.id.operator_iv);
	}

	@Override
	public void setData(AutocallSmsItem pData, int position) {
		// Position 0 gets a fixed label instead of a number; the rows after it show their raw
		// position, so the second row shows "1".
		if (position == 0) {
			record_num_tv.setText("例");
		} else {
			record_num_tv.setText(position + "");
		}

		record_content.setText(pData.getContent());
		// INVISIBLE rather than GONE keeps the content column aligned with rows that have the
		// button.
		if (pData.isCanDelete()) {
			operator_iv.setVisibility(View.VISIBLE);
		} else {
			operator_iv.setVisibility(View.INVISIBLE);
		}

		// setOnTouchListener replaces the earlier listener, so the posted position follows the
		// current bind.
		operator_iv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					operator_iv.setBackgroundResource(R.drawable.selector);
					operator_iv.setImageResource(R.drawable.forget_del_pressed);
					break;

				case MotionEvent.ACTION_UP:
					operator_iv.setBackgroundColor(mContext.getResources()
							.getColor(R.color.transparent));
					operator_iv.setImageResource(R.drawable.forget_del_normal);

					if (isInside(arg0, event)) {
						Message msg = mHandler.obtainMessage(4); // 删除短信
						// arg1 is the bound position; with the first row being position 0, the row
						// labelled "1" sends 1.
						msg.arg1 = position;
						msg.sendToTarget();
					}
					break;

				case MotionEvent.ACTION_CANCEL:
					operator_iv.setBackgroundColor(mContext.getResources()
							.getColor(R.color.transparent));
					operator_iv.setImageResource(R.drawable.forget_del_normal);
					break;
				// ACTION_OUTSIDE is handled like a cancel.
				case MotionEvent.ACTION_OUTSIDE:
					operator_iv.setBackgroundColor(mContext.getResources()
							.getColor(R.color.transparent));
					operator_iv.setImageResource(R.drawable.forget_del_normal);
					break;
				}

				// Returning true on ACTION_DOWN keeps ACTION_UP coming to this listener, and the
				// message is only sent on an ACTION_UP inside the view.
				return true;
			}
		});

	}

}
