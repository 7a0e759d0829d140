/*
 * Binds message_main_listview_item rows through a view holder that finds the type icon, counter,
 * participants, content, date and status views once per inflated row. getCount returns 0, so a
 * list using this adapter shows no rows, and the holder's setData leaves every view as it was
 * inflated.
 */
package com.huaban.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.HuabanApplication;

public class MessageRecordAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    public MessageRecordAdapter()
    {
        // The inflater comes from the application context rather than from a caller, so the
        // adapter can be built with no arguments.
        mInflater = LayoutInflater.from(HuabanApplication.getAppContext());
    }

    @Override
    public int getCount()
    {
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MessageRecordAdapterViewHolder holder = null;
        // A null convertView means there is no recyclable row, so a new row is inflated and
        // wrapped in a holder; otherwise the holder is read back from the view's tag.
        if (convertView == null)
        {
            View mContent = mInflater.inflate(R.layout.message_main_listview_item, null);
            holder = new MessageRecordAdapterViewHolder(mContent);
        }
        else
        {
            holder = (MessageRecordAdapterViewHolder)convertView.getTag();
        }
        holder.setData();
        return holder.getView();
    }

    /**
     * Caches the child views of one row so that binding it again needs no findViewById calls;
     * parent keeps the row itself for getView to return.
     */
    private class MessageRecordAdapterViewHolder {
        // 消息类型图标
        ImageView msg_type_icon;
        // 最新收到有几条消息的提示，只针对群聊情况
        TextView msg_num_tip;
        // 聊天消息相关的人数，例如两个人聊天，就是两个人的名字
        TextView msg_peoples;
        // 消息的内容，以消息体内容为准，有可能是文字可能是图片
        TextView msg_content;
        // 消息的收发时间
        TextView msg_date;
        // 消息状态标识
        ImageView msg_warn;
        // 本视图
        View parent;

        MessageRecordAdapterViewHolder(View mContent)
        {
            parent = mContent;
            msg_type_icon = (ImageView)parent.findViewById(R.id.msg_type_icon);
            msg_num_tip = (TextView)parent.findViewById(R.id.msg_num_tip);
            msg_peoples = (TextView)parent.findViewById(R.id.msg_peoples);
            msg_content = (TextView)parent.findViewById(R.id.msg_content);
            msg_date = (TextView)parent.findViewById(R.id.msg_date);
            msg_warn = (ImageView)parent.findViewById(R.id.msg_warn);
        }

        public View getView()
        {
            return parent;
        }

        public void setData()
        {

        }
    }
}
