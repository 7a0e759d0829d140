/*
 * Lists KbSmsItem rows through ListBaseAdapter. It keeps the Handler given to either constructor
 * and passes it to each row holder it builds, so every row shares that same Handler.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.ui.view.autocall.adapter.ListBaseAdapter;

import java.util.List;

public class SendSmsAdapter extends ListBaseAdapter<KbSmsItem, SendSmsAdapterViewHolder> {
    private Handler handler = null;

    public SendSmsAdapter(Context mContext, int viewResId, Handler handler) {
        super(mContext, viewResId);
        this.handler = handler;
    }

    public SendSmsAdapter(Context mContext, int viewResId, Handler handler, List<KbSmsItem> smsInfo) {
        super(mContext, viewResId, smsInfo);
        this.handler = handler;
    }

    /**
     * The base adapter calls this to make the holder for a row view. The stored handler is passed
     * on unchanged.
     */
    @Override
    public SendSmsAdapterViewHolder creatHolder(Context mContext, View convertView) {
        return new SendSmsAdapterViewHolder(mContext, convertView, handler);
    }

}
