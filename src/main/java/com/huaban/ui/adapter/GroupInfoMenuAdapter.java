/*
 * Supplies the rows of a contact group menu from a list of GroupInfo, one row per entry, with each
 * row's id being the group id. getView highlights the row whose id equals the static
 * ContactMainActivity.CURRENT_GROUP_ID and picks its background from the entry's isCheck flag. The
 * entry with id -1 becomes a row with hidden text and the add-group menu background, and that
 * check runs last, so it overrides any highlight.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.GroupInfo;
import com.huaban.ui.view.contacts.ContactMainActivity;

import java.util.List;

/**
 * 联系人分组列表
 *
 */
public class GroupInfoMenuAdapter extends BaseAdapter {

    private Context groupContext;
    private List<GroupInfo> groupInfos;
    /**
     * Selected-row text color, resolved once from R.color.footselect so getView does not look it
     * up for every row.
     */
    private int colors;

    public GroupInfoMenuAdapter(Context context, List<GroupInfo> groupInfos) {
        this.groupContext = context;
        this.groupInfos = groupInfos;
        colors = context.getResources().getColor(R.color.footselect);
    }

    @Override
    public int getCount() {
        return groupInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return groupInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return groupInfos.get(position).getGroupId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupInfo groupInfo = groupInfos.get(position);

        // Inflates a fresh row on every call and ignores convertView, so color, background and
        // visibility changes made only in the branches below never carry over into another group's
        // row.
        convertView = LayoutInflater.from(groupContext).inflate(R.layout.contacts_person_groupmenu_item, null);

        TextView groupTextView = (TextView) convertView.findViewById(R.id.btn_groupmenu);
        LinearLayout groupLayout = (LinearLayout) convertView.findViewById(R.id.groupLayout);

        groupTextView.setText(groupInfo.getGroupName());
        // 选中时的颜色
        if (ContactMainActivity.CURRENT_GROUP_ID == groupInfo.getGroupId()) {
            groupTextView.setTextColor(colors);
            if (!groupInfo.isCheck) {
                groupLayout.setBackgroundResource(R.drawable.person_group_select);
            } else {
                groupLayout.setBackgroundResource(R.drawable.person_group_selected);
            }
        }
        if (groupInfo.getGroupId() == -1) {
            groupTextView.setVisibility(View.GONE);
            groupLayout.setBackgroundResource(R.drawable.selector_addgroupmenu_bg);
        }

        return convertView;
    }
}
