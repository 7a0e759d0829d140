/*
 * Builds the editable rows of the add-contact form from contactItems, one row per item, and writes
 * edits back into those items. Each row's label type picks its hint, input type and click
 * behaviour. Label taps open a label picker and icon taps delete rows, while some rows instead
 * open a group picker or a date picker. Each picker changes contactItems, groupName or
 * groupHashMap and then calls notifyDataSetChanged, so getView redraws every row from that shared
 * state. The keys of groupHashMap record which groups are selected, and callers read them through
 * getGroupHashMap.
 */
package com.huaban.ui.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.AddContactItem;
import com.huaban.entity.GroupInfo;
import com.huaban.provider.db.GroupHelper;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.contacts.AddContactActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AddContactAdapter extends BaseAdapter{
    /**
     * Source list for the label picker. The constructor replaces this initial empty list, and
     * label taps on IM or address rows replace it with a clone.
     */
    private ArrayList<AddContactItem>dialogItems = new ArrayList<AddContactItem>();
    /**
     * Live list behind the rows. The pickers and delete taps change it in place, so the caller
     * that passed it in sees the changes.
     */
    private ArrayList<AddContactItem>contactItems;
    private Context context;
    private CustomAlertDialog.Builder addItemBuilder;
    /**
     * Comma-joined names of the selected groups, shown in the label type 23 row. An empty value
     * means none is selected, so that row shows its hint.
     */
    private String groupName = "";
    private List<GroupInfo> groupInfos;
    /**
     * Keys are the selected group ids. When the group picker opens, it reads only whether a key
     * exists.
     */
    private HashMap<Long, String> groupHashMap = new HashMap<Long, String>();
    /**
     * The values 0, 1 and 2 each enable moving focus to the row at
     * AddContactActivity.CURRENT_INDEX; other values skip that step.
     */
    private int type = 0;
    private int black;
    private int black_gray;
    
    public AddContactAdapter(ArrayList<AddContactItem> itemList,ArrayList<AddContactItem> contactItemList,Context context,int type) {
	super();
	this.dialogItems = itemList;
	this.contactItems = contactItemList;
	this.context = context;
	this.type = type;
	// Groups are read only once, here. Their isCheck flags then serve as the picker's working
	// selection.
	groupInfos = new GroupHelper(context).getAllGroupsSimple(context);
	black = context.getResources().getColor(R.color.black);
	black_gray = context.getResources().getColor(R.color.sms_gray);
     }
    
    /**
     * Toggles the tapped row's checkbox and copies the result into the GroupInfo at the same
     * position. This matches the right group because the picker's list is built over groupInfos in
     * the same order.
     */
    public OnItemClickListener groupItemClickListener = new OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    	CheckBox checkBox = (CheckBox)view.findViewById(R.id.contact_checkbox);
    	checkBox.setChecked(!checkBox.isChecked());
    	groupInfos.get(position).isCheck = checkBox.isChecked();
        }
    };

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
    public View getView(final int position, View convertView, ViewGroup parent) {
	final AddContactItem contactItem = contactItems.get(position);
	// A fresh row is inflated on every call instead of reusing convertView, so the text watcher
	// and click listeners added below never pile up on one view.
	convertView = LayoutInflater.from(context).inflate(R.layout.contacts_addcontacts_item, null);
	LinearLayout addItemLayout = (LinearLayout)convertView.findViewById(R.id.addcontacts_layout);
	TextView itemLab = (TextView)convertView.findViewById(R.id.item_lab);
	final EditText itemEdit = (EditText)convertView.findViewById(R.id.item_edit);
	ImageView itemIco = (ImageView)convertView.findViewById(R.id.item_ico);
	TextView itemText = (TextView)convertView.findViewById(R.id.item_text);
	itemEdit.setVisibility(View.VISIBLE);
	itemText.setVisibility(View.GONE);
	itemEdit.setHintTextColor(black_gray);
	/*------------------------监听器---------------------------------*/
	class EditTextWatcher implements TextWatcher{

	    private EditText editText;
	    
	    public EditTextWatcher(EditText editText){
		this.editText = editText;
	    }
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
		    int count) {
	    }
	    
	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {
		
	    }
	    
	    @Override
	    public void afterTextChanged(Editable s) {
		// Empty text is written back only when the item already holds a value, so clearing a
		// field clears the item.
		if(s != null){
		    if(!"".equals(s.toString()) || contactItem.getItemValue() != null)
		    contactItem.setItemValue(s.toString());
		}
	    }
	}
	// The watcher closes over this position's contactItem, so typing updates the item at once
	// rather than at a later save step.
	itemEdit.addTextChangedListener(new EditTextWatcher(itemEdit));
	
	/*-----------------------初始化参数----------------------------------*/
	itemLab.setText(contactItem.getItemLab());
	// Icon type 11 shows the delete icon and deletes on tap. Type 12 shows a plain icon with no
	// handler here, and other types clear the image. Phone and email rows below attach the delete
	// handler whatever their icon type.
	switch (contactItem.getItemIconType()) {
	
	case 11:
	    itemIco.setImageResource(R.drawable.btn_delete_ico);
	    clickIcoListener(itemIco, position);
	    break;
	case 12:
	    itemIco.setImageResource(R.drawable.btn_on_ico);
	    break;
	default:
	    itemIco.setImageBitmap(null);
	    break;
	}
	
	switch (contactItem.getValueType()) {
	// Value type 14 makes the edit box unfocusable and unclickable. The focus step at the end can
	// still make it focusable again when this row is at the current index.
	case 14:
	    itemEdit.setFocusable(false);
	    itemEdit.setClickable(false);
	    break;

	default:
	    break;
	}
	
	//设置编辑框文字内容
	if(contactItem.getLabType() == 23){
	    itemEdit.setText(groupName);
	    itemText.setText(groupName);
	}else{
	    itemEdit.setText(contactItem.getItemValue());
	    itemText.setText(contactItem.getItemValue());
	}
	
	//设置编辑框提示
	if(contactItem.getLabType() <= 3){
	    itemEdit.setHint(R.string.contact_input_phone);
	    itemEdit.setInputType(InputType.TYPE_CLASS_PHONE);
	    clickLabTextListener(itemLab,position,itemEdit);
	    clickIcoListener(itemIco, position);
	}else if (contactItem.getLabType() <= 6) {
	    itemEdit.setHint(R.string.contact_input_email);
	    itemEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	    clickLabTextListener(itemLab,position,itemEdit);
	    clickIcoListener(itemIco, position);
	}else if (contactItem.getLabType() >= 20 && 
		contactItem.getLabType() <= 26) {
	    // These labels get no label-picker handler in this branch, and their compound drawables
	    // are cleared.
	    itemLab.setCompoundDrawables(null, null, null, null);
	    switch (contactItem.getLabType()) {
	    case 22:
		itemEdit.setHint("请输入备注");
		break;

	    case 24:
		itemEdit.setHint("请输入名称");
		break;

	    case 25:
		itemEdit.setHint("请输入部门");
		break;

	    case 26:
		itemEdit.setHint("请输入职位");
		break;

	    default:
		// Types 20, 21 and 23 reach this default. The edit box is swapped for a plain text view,
		// and the whole row gets the click handler, which acts only for 21 and 23.
		itemLab.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		itemLab.setFocusable(false);
		//添加其他项目视图 选择分组  生日
		itemEdit.setVisibility(View.GONE);
		itemText.setVisibility(View.VISIBLE);
		if(contactItem.getLabType() == 23){
		    itemText.setHint("未分组");
		    itemText.setHintTextColor(black);
		}else{
		    itemText.setHint("请选择");
		}
		addItemLayout.setBackgroundResource(R.drawable.selector_listview);
		addItemLayoutOnClickListener(addItemLayout,position);
		break;
	    }
	}else {
	    
	    if(contactItem.getLabType() >= 7 
		    && contactItem.getLabType()<= 10) {
		itemEdit.setHint("请输入IM号");
	    }else if(contactItem.getLabType() >= 17 &&
		    contactItem.getLabType() <= 19){
		itemEdit.setHint("请输入地址");
	    }else {
		// Any other type falls back to a hint built from the raw label type number.
		itemEdit.setHint("请输入"+contactItem.getLabType());
	    }
	    clickLabTextListener(itemLab,position,itemEdit);
	}
	
	// 设置焦点
	if(type == 0){
	    // All three type branches do the same thing: the row whose position equals the activity's
	    // CURRENT_INDEX is made focusable and requests focus.
	    if(AddContactActivity.CURRENT_INDEX == position){
		itemEdit.setFocusable(true);
		itemEdit.requestFocus();
	    }
	}else if(type ==1){
	    if(AddContactActivity.CURRENT_INDEX == position){
		itemEdit.setFocusable(true);
		itemEdit.requestFocus();
	    }
	}else if(type == 2){
	    if(AddContactActivity.CURRENT_INDEX == position){
		itemEdit.setFocusable(true);
		itemEdit.requestFocus();
	    }
	}
	return convertView;
    }
    
    /**
     * Handles taps on the special rows. At click time the item is looked up again from the
     * position captured when the row was bound.
     */
    public void addItemLayoutOnClickListener(LinearLayout addLayout,final int position){
	addLayout.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View view) {
		final AddContactItem contactItem = contactItems.get(position);
		int type = contactItem.getLabType();
		switch (type) {
		case 23:
		    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
		    builder.setTitle("请选择分组");
		    builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		    ListView opertaListView = (ListView) LayoutInflater.from(context).inflate(R.layout.contact_operat_listview, null);
		    // Groups found in groupHashMap are re-marked checked. Others are unchecked.
		    for(int i = 0; i < groupInfos.size(); i++){
				GroupInfo groupInfo = groupInfos.get(i);
				String isCheck = groupHashMap.get(groupInfo.getGroupId());
				if(!(null == isCheck)){
				    groupInfos.get(i).isCheck = true;
				}else{
				    groupInfos.get(i).isCheck = false;
				}
		    	}
		    // The picker's adapter and groupItemClickListener both work on groupInfos itself, so
		    // taps change the same flags that are read when the dialog is confirmed.
		    ContactsAddGroupAdapter adapter = new ContactsAddGroupAdapter(context, groupInfos);
		    opertaListView.setAdapter(adapter);
		    builder.setContentViews(opertaListView);
		    opertaListView.setOnItemClickListener(groupItemClickListener);
		    builder.setPositiveButton(true);
		    builder.setNegetiveButton(true);
		    builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			
			@Override
			public boolean onDialogClick(int index, View contentView) {
			    // Button index 0 rebuilds groupName and groupHashMap from the checked flags. For
			    // checked groups A then B, groupName becomes "A,B", and the map holds A's id
			    // mapped to "A" and B's id mapped to "A,B". The values are running joins, so only
			    // the keys name the groups.
			    if(index == 0){
				groupName = "";
				groupHashMap.clear();
				for(int i = 0; i < groupInfos.size(); i++){
					GroupInfo groupInfo = groupInfos.get(i);
			    		if(groupInfo.isCheck){
			    		    if(groupName.equals("")){
			    			groupName = groupInfo.groupName;
			    		    }else{
			    			groupName = groupName + "," + groupInfo.groupName;
			    		    }
			    		    groupHashMap.put(groupInfo.getGroupId(), groupName);
			    		}
				}
				// Redrawing makes the group row show the new groupName.
				notifyDataSetChanged();
				return true;
			    }
			    // Other buttons leave the flags as toggled. They are reset from groupHashMap the
			    // next time the picker opens.
			    return true;
			}
		    });
		    
		    builder.create().show();
		    break;
		    
		case 21:
		    // 生日
		    Calendar c = Calendar.getInstance();
		    mYear = c.get(Calendar.YEAR);
		    mMonth = c.get(Calendar.MONTH);
		    mDay = c.get(Calendar.DAY_OF_MONTH);
		    // The tapped position is kept in a field because the shared date listener has no other
		    // way to know which item to fill.
		    brithdayIndex = position;
		    // The picker starts at today's date, not at any value already in the item.
		    DatePickerDialog datePickerDialog = new DatePickerDialog(context, mDateSetListener, mYear, mMonth, mDay);
		    datePickerDialog.show();
		    break;
		    
		default:
		    break;
		}
	    }
	});
    }
    
    /**
     * Position of the row that opened the date picker, read by mDateSetListener.
     */
    private int brithdayIndex;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Writes the chosen date into the stored row as year-month-day, with month and day padded to
     * two digits. The picker's month is zero-based, so month index 0 and day 5 become "01" and
     * "05".
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
	    mYear = year;
	    mMonth = monthOfYear;
	    mDay = dayOfMonth;
	    String brithDay = mYear + "-" + 
	    ((mMonth+1) < 10 ? "0" + (mMonth+1) : (mMonth+1))
	    + "-" + (mDay < 10 ? "0" + mDay :mDay);
	    contactItems.get(brithdayIndex).setItemValue(brithDay);
	    notifyDataSetChanged();
	}

    };
    
    /**
     * Lets a label tap pick a different label. The chosen dialog item creates a new
     * AddContactItem, which replaces the row at the same position.
     */
    public void clickLabTextListener(TextView labView,final int position,final EditText editText){
	labView.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		final AddContactItem contactItem = contactItems.get(position);
		int type = contactItem.getLabType();
		// IM and address rows pick from clones of the activity's lists. Other types reuse whatever
		// dialogItems holds, which is the constructor's list until one of these clones replaces
		// it.
		if(type >= 7 && type <= 10){
		    dialogItems = (ArrayList<AddContactItem>) AddContactActivity.otherIMItems.clone();
		}else if(type >= 17 && type <= 19){
		    dialogItems = (ArrayList<AddContactItem>) AddContactActivity.otherADDRESSItems.clone();
		}
		addItemBuilder = new CustomAlertDialog.Builder(context);
		addItemBuilder.setTitle("请选择标签");
		ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.contact_operat_listview, null);
		AddContactsDialogAdapter dialogAdapter = new AddContactsDialogAdapter(dialogItems, context);
		listView.setAdapter(dialogAdapter);
		addItemBuilder.setContentViews(listView);
		addItemBuilder.setIcon(false, R.drawable.popupwindow_tips_icon);
		final CustomAlertDialog dialog = addItemBuilder.create();
		
		listView.setOnItemClickListener(new OnItemClickListener() {
		    
		    @Override
		    public void onItemClick(AdapterView<?> adapterView, View view,
			    int position1, long id) {
			// position1 is the label tapped in the dialog, and position is the form row being
			// relabeled.
			AddContactItem contactItem1 = dialogItems.get(position1).createItem();
			contactItems.remove(contactItems.get(position));
			// The value is read from editText at tap time, so text typed in the row carries over
			// to the new item.
			contactItem1.setItemValue(editText.getText().toString());
			contactItems.add(position, contactItem1);
			
			notifyDataSetChanged();
			dialog.dismiss();
		    }
		});
		dialog.show();
	    }
	});
    }
    
    /**
     * Deletes the row at the bound position when its icon is tapped.
     */
    public void clickIcoListener(ImageView icoView,final int position){
	
	icoView.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		//类型24的项连同其后两项一起删除
		if(contactItems.get(position).getLabType() == 24){
			// The higher index is removed first, so the lower one still points at the intended
			// item.
			contactItems.remove(contactItems.get(position + 2));
			contactItems.remove(contactItems.get(position + 1));
		}
		contactItems.remove(contactItems.get(position));
		notifyDataSetChanged();
	    }
	});
    }

    /**
     * Returns the live map itself, so callers see the selection and can change it.
     */
    public HashMap<Long, String> getGroupHashMap() {
        return groupHashMap;
    }
    
    public void putGroupHashMap(long id,String name){
	groupHashMap.put(id, name);
    }
    
    public void clearGroupHashMap(){
	groupHashMap.clear();
    }

    public List<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    /**
     * Sets the text the group row shows on the next redraw. It does not touch groupHashMap.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    
}
