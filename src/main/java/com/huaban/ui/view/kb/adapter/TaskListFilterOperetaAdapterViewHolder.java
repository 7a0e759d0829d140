/*
 * Binds one task row in a filter list: the task name, a check mark shown only for selected tasks,
 * and a divider line. initView must fill the three view fields before setData uses them.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.KbTaskInfo;
import com.huaban.ui.view.autocall.adapter.ListBaseAdapterViewHolder;

public class TaskListFilterOperetaAdapterViewHolder extends ListBaseAdapterViewHolder<KbTaskInfo> {
    private Context mContext;
    private Handler mHandler;
    private TextView content_tv;
    private ImageView select_icon;
    private ImageView line;

    public TaskListFilterOperetaAdapterViewHolder(Context mContext, View convertView, Handler handler) {
        super(convertView);
        this.mContext = mContext;
        this.mHandler = handler;
    }

    @Override
    public void initView() {
        content_tv = (TextView) parent.findViewById(R.id.content_tv);
        select_icon = (ImageView) parent.findViewById(R.id.select_icon);
        line = (ImageView) parent.findViewById(R.id.line);
    }

    /**
     * The check mark is shown or hidden on every call, so a reused row cannot carry the mark of an
     * earlier task.
     */
    @Override
    public void setData(KbTaskInfo pData, int position) {
        if (pData.isSelected()) {
            select_icon.setImageResource(R.drawable.radio_check_mark_blue);
            select_icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
            // not a row is selected.
            select_icon.setVisibility(View.INVISIBLE);
        }
        content_tv.setText(pData.taskname);

       
        // For example, the row at position 0 hides its divider, while positions 1, 2 and so on
        // show it, so lines appear only between rows.
        if (position == 0){
        	line.setVisibility(View.INVISIBLE);
        } else {
        	line.setVisibility(View.VISIBLE);
        }
    }


}
