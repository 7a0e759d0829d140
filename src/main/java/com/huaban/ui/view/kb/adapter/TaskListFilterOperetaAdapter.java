/*
 * Lists KbTaskInfo rows through ListBaseAdapter. It keeps the Handler given to either constructor
 * and hands it to each TaskListFilterOperetaAdapterViewHolder it creates.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.entity.KbTaskInfo;
import com.huaban.ui.view.autocall.adapter.ListBaseAdapter;

import java.util.List;

public class TaskListFilterOperetaAdapter extends ListBaseAdapter<KbTaskInfo, TaskListFilterOperetaAdapterViewHolder> {
    private Handler handler = null;

    public TaskListFilterOperetaAdapter(Context mContext, int viewResId, Handler handler) {
        super(mContext, viewResId);
        this.handler = handler;
    }

    public TaskListFilterOperetaAdapter(Context mContext, int viewResId, Handler handler, List<KbTaskInfo> info) {
        super(mContext, viewResId, info);
        this.handler = handler;
    }

    /**
     * The base adapter calls this for each row view that needs a holder. Every holder gets the one
     * Handler stored in this adapter.
     */
    @Override
    public TaskListFilterOperetaAdapterViewHolder creatHolder(Context mContext, View convertView) {
        return new TaskListFilterOperetaAdapterViewHolder(mContext, convertView, handler);
    }

}
