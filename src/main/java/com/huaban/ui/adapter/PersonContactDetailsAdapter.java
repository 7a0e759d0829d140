/*
 * Renders the detail rows of one contact and routes user actions out through a Handler. Phone rows
 * add a type label and call buttons, and mobile rows (label type 0) add an SMS icon. Touching
 * these posts a Message whose what is 0 for a huaban call, 1 for a phone call and 2 for SMS, with
 * the row value as obj. The row with label type 23 shows groupName and opens a group-choice
 * dialog. Saving that dialog rebuilds groupHashMap and groupName from the groupInfos isCheck
 * flags, rewrites the contact's membership through GroupHelper and redraws.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.AddContactItem;
import com.huaban.entity.GroupInfo;
import com.huaban.log.HuabanLog;
import com.huaban.provider.db.GroupHelper;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.contacts.PersonContactDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PersonContactDetailsAdapter extends BaseAdapter {

    private ArrayList<AddContactItem> contactItems;
    private Context context;
    /**
     * All groups, loaded once in the constructor; their isCheck flags are the working selection
     * shared by the dialog list, the item-click listener and the save handler.
     */
    private List<GroupInfo> groupInfos;
    /**
     * Text shown in the group row. It starts empty, so the row shows the 未分组 hint until
     * setGroupName or a dialog save fills it, for example with "Family,Work".
     */
    private String groupName = "";
    private Handler handler;
    /**
     * Keys are the ids of the groups the contact belongs to, and they are all that updateGroup
     * reads. On dialog save, each value is the comma-joined name list built so far, so with A then
     * B checked, A maps to "A" and B maps to "A,B".
     */
    private HashMap<Long, String> groupHashMap = new HashMap<Long, String>();// 更新联系人组信息时，需要获取当前联系人所在组id

    public static final int PHONE = 0;
    public static final int EMAIL = 1;
    public static final int OTHER = 2;
    private int type = -1;// 标记数据类型：0=联系人号码，1=邮箱，其他
    private int tranColor;// 透明色
    /**
     * Colors resolved once in the constructor and reused by getView and the touch listeners to
     * highlight or reset text and backgrounds.
     */
    private int black, black_gray, white;

    /**
     *
     * @param contactItems
     * @param context
     * @param type          数据类型：0=联系人号码，1=邮箱，其他
     */
    public PersonContactDetailsAdapter(ArrayList<AddContactItem> contactItems, Context context, int type, Handler mHandler) {
        this.contactItems = contactItems;
        this.context = context;
        GroupHelper groupHelper = new GroupHelper(context);
        // The group list is read only here, so the dialog offers the groups that existed when the
        // adapter was built.
        groupInfos = groupHelper.getAllGroupsSimple(context);
        this.type = type;
        this.handler = mHandler;
        tranColor = context.getResources().getColor(R.color.transparent);
        black = context.getResources().getColor(R.color.black);
        black_gray = context.getResources().getColor(R.color.black_gray);
        white = context.getResources().getColor(R.color.white);
    }

    @Override
    public int getCount() {
        return contactItems.size();
    }

    @Override
    public Object getItem(int position) {
        return contactItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AddContactItem contactItem = contactItems.get(position);
        // Inflates a new row on every call instead of reusing convertView, so visibility,
        // backgrounds and touch listeners set only for some rows never leak into a row of another
        // kind.
        convertView = LayoutInflater.from(context).inflate(R.layout.person_contacts_details_item, null);

        final LinearLayout addItemLayout = (LinearLayout) convertView.findViewById(R.id.addcontacts_layout);
        TextView itemLab = (TextView) convertView.findViewById(R.id.item_lab);
        final TextView textView = (TextView) convertView.findViewById(R.id.item_edit);
        final TextView phonelab = (TextView) convertView.findViewById(R.id.phonelab);

        // 短信、话伴和普通电话View
        final ImageView huabanCallIco = (ImageView) convertView.findViewById(R.id.huabancall_ico);
        final ImageView phoneCallIco = (ImageView) convertView.findViewById(R.id.phonecall_ico);
        final ImageView itemIco = (ImageView) convertView.findViewById(R.id.item_ico);
        final TextView huabancallText = (TextView) convertView.findViewById(R.id.huabancall_text);
        final TextView phonecallText = (TextView) convertView.findViewById(R.id.phonecall_text);
        final ImageView itemDriver = (ImageView) convertView.findViewById(R.id.item_driver);

        final LinearLayout smsLayout = (LinearLayout) convertView.findViewById(R.id.sms_layout);
        final LinearLayout phoneImageLayout = (LinearLayout) convertView.findViewById(R.id.phoneImageLayout);
        final LinearLayout huabanCallLayout = (LinearLayout) convertView.findViewById(R.id.huaban_call_details_layout);
        final LinearLayout huabanLayout = (LinearLayout) convertView.findViewById(R.id.huaban_call_layout);
        final LinearLayout huabanPhoneLayout = (LinearLayout) convertView.findViewById(R.id.phone_call_layout);

        textView.setVisibility(View.VISIBLE);
        textView.setHintTextColor(black_gray);// 设置hint颜色
        // 设置布局上label的文字内容
        itemLab.setText(contactItem.getItemLab());

        // 在设置某些布局元素前，设置隐藏
        phoneImageLayout.setVisibility(View.GONE);
        itemIco.setVisibility(View.GONE);
        itemDriver.setVisibility(View.GONE);
        // Default pressed-state background; rows that gain an SMS icon replace it with a
        // transparent one below.
        smsLayout.setBackgroundResource(R.drawable.selector_listview);

        // Any type other than PHONE, including EMAIL and OTHER, takes the else branch, which shows
        // the generic label instead of the phone type label and hides phoneImageLayout.
        if (type == PHONE) { // 号码
            phoneImageLayout.setVisibility(View.VISIBLE);
            phonelab.setVisibility(View.VISIBLE);
            itemLab.setVisibility(View.GONE);

            // 设置label名称，如：手机，家庭电话，。。。。
            String phonelabstr = "";
            // Codes 0 to 3 pick mobile, office, home or other phone; every other code, such as 23,
            // also shows the other-phone label.
            switch (contactItem.getLabType()) {
                case 0:
                    phonelabstr = "手机";
                    break;
                case 1:
                    phonelabstr = "办公电话";
                    break;
                case 2:
                    phonelabstr = "家庭电话";
                    break;
                case 3:
                    phonelabstr = "其它电话";
                    break;
                default:
                    phonelabstr = "其它电话";
                    break;
            }
            phonelab.setText(phonelabstr);
        } else { // email和注释
            phonelab.setVisibility(View.GONE);
            phoneImageLayout.setVisibility(View.GONE);
            itemLab.setVisibility(View.VISIBLE);
        }

        // 分组
        if (contactItem.getLabType() == 23) {// 分组
            textView.setText(groupName);
            textView.setHintTextColor(black);
            textView.setHint("未分组");
            itemIco.setVisibility(View.VISIBLE);
            addItemLayoutOnClickListener(addItemLayout, position);
        } else {
            textView.setText(contactItem.getItemValue());
        }

        // Values that are null, empty or 未填写 get no SMS icon, call buttons or touch listeners, so
        // no Message is ever sent for them.
        if (contactItem.getItemValue() != null && !"".equals(contactItem.getItemValue())
                && !"未填写".equals(contactItem.getItemValue())) {
            // 如果是手机联系人信息，则显示短信发送页面
            if (contactItem.getLabType() == 0) {// 手机号码显示短信按钮
                itemIco.setVisibility(View.VISIBLE);
                itemIco.setImageResource(R.drawable.contact_details_mobilephone);
                itemDriver.setVisibility(View.VISIBLE);
                // A transparent background makes only the SMS area light up, and only while the
                // touch listener below marks it pressed.
                smsLayout.setBackgroundColor(tranColor);

                /*
                 * 手机号码的短信按钮
                 */
                itemIco.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                smsLayout.setBackgroundResource(R.drawable.selector);
                                itemIco.setImageResource(R.drawable.contact_details_mobilephone_selected);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                smsLayout.setBackgroundColor(tranColor);
                                itemIco.setImageResource(R.drawable.contact_details_mobilephone);
                                break;
                            case MotionEvent.ACTION_UP:
                                smsLayout.setBackgroundColor(tranColor);
                                itemIco.setImageResource(R.drawable.contact_details_mobilephone);

                                // A new Message is created for each tap, and obj carries the raw
                                // item value, not the label text.
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = contactItem.getItemValue();
                                handler.sendMessage(msg);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
            }
            // 根据是否可点击显示呼话伴和手机呼叫
            if (contactItem.isClick()) {
                huabanCallLayout.setVisibility(View.VISIBLE);
            } else {
                huabanCallLayout.setVisibility(View.GONE);
            }

            /**
             * 话伴呼叫点击事件
             */
            huabanLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            huabancallText.setTextColor(white);
                            huabanLayout.setBackgroundResource(R.drawable.selector);
                            huabanCallIco.setImageResource(R.drawable.btn_huaban_call_details_selected);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            huabancallText.setTextColor(black);
                            huabanLayout.setBackgroundColor(tranColor);
                            huabanCallIco.setImageResource(R.drawable.btn_huaban_call_details);
                            break;
                        case MotionEvent.ACTION_UP:
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = contactItem.getItemValue();
                            handler.sendMessage(msg);
                            huabanLayout.setBackgroundColor(tranColor);
                            huabancallText.setTextColor(black);

                            HuabanLog.e("话伴呼叫", "话伴呼叫");
                            huabanCallIco.setImageResource(R.drawable.btn_huaban_call_details);
                            break;
                    }
                    return true;
                }
            });
            /**
             * 手机呼叫点击事件
             */
            huabanPhoneLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            phonecallText.setTextColor(white);
                            huabanPhoneLayout.setBackgroundResource(R.drawable.selector);
                            phoneCallIco.setImageResource(R.drawable.btn_phone_call_details_selected);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            phonecallText.setTextColor(black);
                            huabanPhoneLayout.setBackgroundColor(tranColor);
                            phoneCallIco.setImageResource(R.drawable.btn_phone_call_details);
                            break;
                        case MotionEvent.ACTION_UP:
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = contactItem.getItemValue();
                            handler.sendMessage(msg);
                            phonecallText.setTextColor(black);
                            huabanPhoneLayout.setBackgroundColor(tranColor);
                            HuabanLog.e("手机呼叫", "手机呼叫");
                            phoneCallIco.setImageResource(R.drawable.btn_phone_call_details);
                            break;
                    }
                    return true;
                }
            });
        }

        return convertView;
    }

    /**
     * Attached only to the group row. The position is captured and the item is read again at click
     * time, so the dialog opens only while that position still holds a label type 23 item.
     */
    public void addItemLayoutOnClickListener(LinearLayout addLayout, final int position) {
        addLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddContactItem contactItem = contactItems.get(position);
                int type = contactItem.getLabType();
                switch (type) {
                    case 23:// 当前为联系人分组项
                        // Builds a group-choice dialog from a ListView of all groups with their
                        // check flags, toggled by groupItemClickListener, plus two buttons whose
                        // clicks go to the listener set below.
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                        builder.setTitle("请选择分组");
                        builder.setIcon(false, R.drawable.popupwindow_tips_icon);
                        // listview初始化
                        ListView opertaListView = (ListView) LayoutInflater.from(context)
                                .inflate(R.layout.contact_operat_listview, null);
                        // Marks every group the contact is already in and clears all other
                        // flags.
                        for (int i = 0; i < groupInfos.size(); i++) {
                            // Recomputing every flag from groupHashMap discards toggles left over
                            // from a dialog that was closed without saving.
                            GroupInfo info = groupInfos.get(i);
                            groupInfos.get(i).isCheck = groupHashMap.get(info.getGroupId()) != null;
                        }
                        ContactsAddGroupAdapter mAdapter = new ContactsAddGroupAdapter(context, groupInfos);
                        opertaListView.setAdapter(mAdapter);
                        builder.setContentViews(opertaListView);
                        opertaListView.setOnItemClickListener(groupItemClickListener);
                        builder.setPositiveButton(true);
                        builder.setNegetiveButton(true);

                        builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {

                            @Override
                            public boolean onDialogClick(int which, View v) {
                                // Only which == 0 saves; other buttons leave groupHashMap and
                                // groupName unchanged, and their toggled flags are reset the next
                                // time the dialog opens.
                                if (which == 0) {// 保存
                                    groupName = "";
                                    groupHashMap.clear();
                                    // Walks the groups in list order, so with A and C checked,
                                    // groupName becomes "A,C" and both ids become keys of the map.
                                    for (int i = 0; i < groupInfos.size(); i++) {
                                        GroupInfo info = groupInfos.get(i);
                                        if (info.isCheck) {
                                            if (groupName.equals("")) {
                                                groupName = info.groupName;
                                            } else {
                                                groupName += "," + info.groupName;
                                            }
                                            groupHashMap.put(info.getGroupId(), groupName);
                                        }
                                    }
                                    // 更新分组
                                    updateGroup(Long.valueOf(PersonContactDetailsActivity.raw_contacts_id));
                                    // Redraws so the group row shows the new groupName;
                                    // updateGroup has already run synchronously before this.
                                    notifyDataSetChanged();
                                }
                                return true;
                            }
                        });
                        builder.create().show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 当前联系人所在分组
     *
     */
    public HashMap<Long, String> getGroupHashMap() {
        // Returns the live map, so callers see, and can change, the selection the adapter will
        // write.
        return groupHashMap;
    }

    /**
     * 更新联系人分组
     *
     */
    private int updateGroup(long rawId) {
        // status is never reassigned, so the result is 0 on every path.
        int status = 0;
        GroupHelper mGroupHelper = new GroupHelper(context);
        // 先清除当前所有分组，将自己分组信息过清除
        for (GroupInfo info : groupInfos) {
            mGroupHelper.removeFromGroup(context, rawId, info.getGroupId());
        }

        // 添加联系人到指定组
        Iterator iter = groupHashMap.keySet().iterator();
        while (iter.hasNext()) {
            // key
            Long key = (Long) iter.next();
            mGroupHelper.addToGroup(context, rawId, key);
        }

        return status;
    }

    /**
     * 向HashMap组添加对象
     *
     * @param groupId
     */
    public void putGroupHashMap(long groupId, String groupName) {
        // Lets the caller seed the current membership; a repeated id just overwrites its value.
        groupHashMap.put(groupId, groupName);
    }

    /**
     * 移除HashMap中所有对象
     */
    public void clearGroupHashMap() {
        // After clearing, the next dialog opens with no group checked, because its flags are
        // rebuilt from this map.
        groupHashMap.clear();
    }

    /**
     * 联系人列表分组点击事件
     */
    public AdapterView.OnItemClickListener groupItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.contact_checkbox);
            // 取反原值,并设置状态
            checkBox.setChecked(!checkBox.isChecked());
            // position indexes groupInfos, the same list given to the dialog's adapter. The flag
            // is copied from the checkbox after toggling, so the view and the data agree.
            groupInfos.get(position).isCheck = checkBox.isChecked();
        }
    };

    public List<GroupInfo> getGroupInfos() {
        // Returns the live list, including the dialog's current isCheck flags.
        return groupInfos;
    }

    public void setGroupName(String groupName) {
        // Only stores the value; the group row shows it on its next getView.
        this.groupName = groupName;
    }
}
