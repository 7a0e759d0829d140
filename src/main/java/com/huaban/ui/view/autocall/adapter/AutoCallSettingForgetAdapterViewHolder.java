/*
 * Draws one editable forget item in settings: an index, its content and a delete button. setData
 * picks whether the delete button shows from the app-wide auto-call flag and the item's
 * isCanDelete. A touch listener swaps the button's pressed and normal icons and, on a release
 * inside the button, posts what 3 with the row position in arg1.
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
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.autocall.data.bean.AutocallForgetItem;

public class AutoCallSettingForgetAdapterViewHolder extends ListBaseAdapterViewHolder<AutocallForgetItem> {
	
	private TextView record_num_tv,record_content;
	private ImageView operator_iv;
	private Context mContext;
	private Handler mHandler;
	
	public AutoCallSettingForgetAdapterViewHolder(Context mContext, View convertView, Handler handler) {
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
	public void setData(AutocallForgetItem pData, int position) {
		
		// The index is zero-based here: position 0 shows "0".
		record_num_tv.setText(position +"" );
		record_content.setText(pData.getContent());
		// While HuabanApplication.hasStartAutocall is true, every row hides its delete button.
		// Otherwise the button shows only for items whose isCanDelete is true. INVISIBLE keeps the
		// column aligned.
		if(HuabanApplication.hasStartAutocall){
			operator_iv.setVisibility(View.INVISIBLE);
		}else{
			if(pData.isCanDelete()){
				operator_iv.setVisibility(View.VISIBLE);
			}else{
				operator_iv.setVisibility(View.INVISIBLE);
			}
		}
		
		// A fresh listener replaces the previous one on each bind, so the captured position
		// matches the current item.
		operator_iv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				
					case MotionEvent.ACTION_DOWN:
						operator_iv.setBackgroundResource(R.drawable.selector);
						operator_iv.setImageResource(R.drawable.forget_del_pressed);
						break;
						
					case MotionEvent.ACTION_UP:
						operator_iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						operator_iv.setImageResource(R.drawable.forget_del_normal);
						
						// isInside gates the message, so lifting the finger after sliding off the
						// button only resets its look.
						if (isInside(arg0, event)) {
							Message msg = mHandler.obtainMessage(3);			//删除遗忘短信
							// arg1 is the same zero-based position that record_num_tv shows.
							msg.arg1 = position;
							msg.sendToTarget();
						}
						break;
						
					case MotionEvent.ACTION_CANCEL:
						operator_iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						operator_iv.setImageResource(R.drawable.forget_del_normal);
						break;
					// ACTION_OUTSIDE is handled like a cancel.
					case MotionEvent.ACTION_OUTSIDE:
						operator_iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						operator_iv.setImageResource(R.drawable.forget_del_normal);
						break;
				}

				return true;
			}
		});
		
	}
	
}
