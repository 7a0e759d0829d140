/*
 * Binds one SMS choice row. initView looks up the text and icon views inside the row view, and
 * setData then fills them from a KbSmsItem. setData relies on initView having already set
 * content_tv and select_icon.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.autocall.adapter.ListBaseAdapterViewHolder;

public class SendSmsAdapterViewHolder extends ListBaseAdapterViewHolder<KbSmsItem> {
    private Context mContext;
    private Handler mHandler;
    private TextView content_tv;
    private ImageView select_icon;

    public SendSmsAdapterViewHolder(Context mContext, View convertView, Handler handler) {
        super(convertView);
        this.mContext = mContext;
        this.mHandler = handler;
    }

    @Override
    public void initView() {
        content_tv = (TextView) parent.findViewById(R.id.content_tv);
        select_icon = (ImageView) parent.findViewById(R.id.select_icon);
    }

    /**
     * Both branches set an icon, and the text is always rewritten, so a reused row never keeps the
     * previous item's selection image or content.
     */
    @Override
    public void setData(KbSmsItem pData, int position) {
        if (pData.isSelected()) {
            select_icon.setImageResource(R.drawable.call_record_show_phone_selected);
        } else {
            select_icon.setImageResource(R.drawable.call_record_show_phone_select);
        }
        content_tv.setText(pData.getContent());
    }
}
