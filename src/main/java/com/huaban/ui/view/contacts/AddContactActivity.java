/*
 * Lets the user create a contact, or edit one found by id in the DataMemory cache, and writes it
 * to the Android contacts provider. Full option lists and the init lists feed three
 * AddContactAdapter instances for phones, emails and other data; the init lists hold the rows
 * actually shown and saved. Each row carries a lab type that ties it to a data kind: 0–3 phone,
 * 4–6 email, 7–10 IM, 17–19 address, 21 birthday, 22 note, 23 group and 24–26 organization. In
 * edit mode initEditData turns the raw contact's Data rows into such rows, and the add-info dialog
 * inserts further rows at positions chosen from the lab types already present. Saving runs on a
 * worker thread: an edited contact is deleted first, then one batch inserts a new raw contact with
 * back-referenced data rows, the caches and a broadcast are updated, and a main-thread Handler
 * closes the screen or reports failure.
 */
package com.huaban.ui.view.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.entity.AddContactItem;
import com.huaban.entity.ContactInfo;
import com.huaban.entity.GroupInfo;
import com.huaban.log.HuabanLog;
import com.huaban.provider.db.PhoneCallLogHelper;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.adapter.AddContactAdapter;
import com.huaban.ui.adapter.AddContactsDialogAdapter;
import com.huaban.ui.customview.AddContactListView;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.message.widght.ProgressDialog;
import com.huaban.util.ChineseToPinyin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：添加或修改联系人界面
 */
public class AddContactActivity extends BaseSimpleActivity implements View.OnClickListener{

	private AddContactListView phoneListView;
	private AddContactListView emailListView;
	private AddContactListView otherListView;

	/**添加信息布局容器**/
	private RelativeLayout addInfoButton;
	/**选择添加的信息类型Dialog**/
	private CustomAlertDialog customAlertDialog;
	/**保存,取消编辑按钮**/
	private Button saveButton,cancelButton;
	/**标题栏**/
	private TextView headTitleView;
	/**联系人姓名**/
	private EditText contactNameView;
	/**保存联系人时显示的等待框**/
	private ProgressDialog progressDialog;

	/**
	 * Each adapter gets the full option list, the list of rows being edited, this activity and a
	 * section index (0 phone, 1 email, 2 other); saveDataToDatabase reads only the row lists.
	 */
	private AddContactAdapter phoneAdapter;
	private AddContactAdapter emailAdapter;
	private AddContactAdapter otherAdapter;
	/**
	 * The single group row (lab type 23) inside initOtherItems. initGroupOtherData swaps it for a
	 * new object and initOtherList creates it, so it must be the object actually held in the list
	 * for remove() to find it.
	 */
	private AddContactItem groupContactItem;

	/**手机、邮箱、其它列表集合**/
	private ArrayList<AddContactItem> phoneItems = new ArrayList<AddContactItem>();
	private ArrayList<AddContactItem> emailItems = new ArrayList<AddContactItem>();
	private ArrayList<AddContactItem> otherItems = new ArrayList<AddContactItem>();

	/**
	 * Rows currently shown and saved for each section; a seeded row can be the same object as an
	 * entry in the matching option list.
	 */
	private ArrayList<AddContactItem> initPhoneItems= new ArrayList<AddContactItem>();
	private ArrayList<AddContactItem> initEmailItems= new ArrayList<AddContactItem>();
	private ArrayList<AddContactItem> initOtherItems= new ArrayList<AddContactItem>();

	/**
	 * Seven entries whose list position is the switch index handled by addInfoToListView (0 phone,
	 * 1 email, 2 IM, 3 address, 4 organization, 5 birthday, 6 note).
	 */
	private ArrayList<AddContactItem> dialogItems = new ArrayList<AddContactItem>();

	/**
	 * Kept so that the cancel button and the back key open no second confirmation while one is
	 * showing.
	 */
	private CustomAlertDialog cancleDialog;
	
	/**
	 * contactInfo is built only after a successful batch and its contact id lookup. oldContactInfo
	 * is the cached entry being edited and stays null when creating; it decides whether the old
	 * contact is deleted before saving.
	 */
	private ContactInfo contactInfo;
	private ContactInfo oldContactInfo;
	/**
	 * Created on the UI thread in initView, so messages sent from the save thread are handled
	 * where views and dialogs may be touched.
	 */
	private Handler handler;
    /**记录当前插入的AddContactItem处于当前AddContactAdapter中的索引 **/
	public static int CURRENT_INDEX = -1;
	/**
	 * Starts empty, is filled from the cache in edit mode, is shown in the name field and is read
	 * back from that field when saving.
	 */
	private String contactName = "";
	/**联系人ID**/
	private String contact_id;
	/**
	 * Taken from the "addphone" extra; in edit mode a non-empty value is appended as an extra
	 * mobile row.
	 */
	private String newphone = "";
	/**编辑其它列表中，联系人已存在分组的集合**/
	private ArrayList<String> groupIds = new ArrayList<String>();
	/**
	 * Keeps the edited contact's id, because contact_id is overwritten with the new id after
	 * saving and ContactMainActivity.setContactBean needs both.
	 */
	private String oldContactId;
	/**
	 * Taken from the "phoneNumber" extra; in create mode it replaces the default empty mobile row,
	 * and after saving it also selects the call log entries whose name is updated.
	 */
	private String addToPhone;
	/**其它聊天ARRAYLIST集合**/
	public static ArrayList<AddContactItem> otherIMItems = new ArrayList<AddContactItem>();
	/**
	 * These static lists are refilled by initOtherData on every creation, which is why initView
	 * clears them first; without that they would gain duplicate entries each time the screen
	 * opens.
	 */
	public static ArrayList<AddContactItem> otherADDRESSItems = new ArrayList<AddContactItem>();
	/**添加，编辑联系人成功**/
	private final static int ADD_SUCCESS = 0;
	/**取消编辑**/
	private final static int ADD_CANCEL = 1;
	/**保存联系人失败**/
	private final static int ADD_FAILED = 2;

	/**
	 * Inflates the layout and leaves all setup to initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_addcontacts_main);
		this.initView();
	}

	/**初始化**/
	public void initView(){
		headTitleView = (TextView)findViewById(R.id.showHead);
		contactNameView = (EditText)findViewById(R.id.contact_name);
		headTitleView.setText(this.getString(R.string.contact_add_title));
		contactNameView.clearFocus();
		addInfoButton = (RelativeLayout)findViewById(R.id.btn_add_info);

		saveButton = (Button)findViewById(R.id.contact_add_button_positive);
		cancelButton = (Button)findViewById(R.id.contact_add_button_negetive);

		phoneListView = (AddContactListView)findViewById(R.id.phoneListView);
		emailListView = (AddContactListView)findViewById(R.id.emailListView);
		otherListView = (AddContactListView)findViewById(R.id.otherListView);

		// ADD_SUCCESS re-enables the save button, closes the progress dialog and finishes.
		// ADD_FAILED re-enables saving and shows a toast but keeps the screen open. ADD_CANCEL
		// only finishes.
		handler = new Handler(){
            public void handleMessage(Message msg) {
            	super.handleMessage(msg);
        		if(msg.what == ADD_SUCCESS){
                    saveButton.setClickable(true);
        			progressDialog.dismiss();
        			finish();
        		}else if(msg.what == ADD_CANCEL){
        			finish();
        		}else if(msg.what == ADD_FAILED){
                    saveButton.setClickable(true);
        			progressDialog.dismiss();
        			Toast.makeText(AddContactActivity.this, "保存联系人失败!", Toast.LENGTH_LONG).show();
        		}
            };
    	};
    	//清空聊天类型及地址类型列表
    	otherIMItems.clear();
    	otherADDRESSItems.clear();

    	// The other adapter is created before the list setup calls because initOtherList,
    	// initEditOtherData and initGroupOtherData all call into it. The phone and email adapters
    	// are created at the end, after their row lists are final.
    	otherAdapter = new AddContactAdapter(otherItems, initOtherItems, this, 2);
		// Each init call fills the option list of its section and seeds one default row: an empty
		// mobile number, an empty work email and an empty group row.
		this.initPhoneList();
		this.initEmailList();
		this.initOtherList();
		this.initOtherData();
		this.initAddInfoDialog();
		addInfoButton.setOnClickListener(addInfoClickListener);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		/**获取传递过来的联系人ID**/
		contact_id = getIntent().getStringExtra("contact_id");
		addToPhone = getIntent().getStringExtra("phoneNumber");
		newphone = getIntent().getStringExtra("addphone");
		oldContactId = contact_id;
		HuabanLog.e("编辑联系人ID", contact_id);
		// Edit mode: the seeded default rows are dropped so that only rows loaded by initEditData
		// remain, and defaults are added back below only for sections that stay empty.
		if(contact_id != null && !contact_id.equals("")){
			headTitleView.setText(this.getString(R.string.contact_edit_title));
			/**清空已初始化的Items**/
			initPhoneItems.clear();
			initEmailItems.clear();
			initOtherItems.clear();
			groupContactItem = null;
			this.initEditData();
			// The default group row is added back only when nothing was loaded into the other
			// section or no membership row produced a group row.
			if(initOtherItems.size() == 0 || groupContactItem == null){
				this.initOtherList();
			}
			if(initEmailItems.size() == 0){
				AddContactItem contactItem = new AddContactItem(1,"工作邮箱","",11,4,13,false);
				initEmailItems.add(contactItem);
			}
			// A passed-in number is appended after the loaded phones. Otherwise an empty mobile
			// row is added only when the contact had no phone at all.
			if(newphone !=null && !"".equals(newphone)){
				AddContactItem contactItem = new AddContactItem(1,"手机",newphone,11,0,13,true);
				initPhoneItems.add(contactItem);
			}else{
				if(initPhoneItems.size() == 0){
					AddContactItem contactItem = new AddContactItem(1,"手机","",11,0,13,true);
					initPhoneItems.add(contactItem);
				}
			}
		}else{
			// Create mode with a number passed in: the default empty mobile row is replaced by one
			// prefilled with that number (lab type 0, mobile).
			if(addToPhone != null && !addToPhone.equals("")){
				/**清空初始化电话列表中默认的手机号Item**/
				initPhoneItems.clear();
				this.initEditContactPhoneNumber(0, "手机", addToPhone);
			}
		}
		contactNameView.setText(contactName);
		// Puts the cursor after the last character of the name.
		contactNameView.setSelection(contactName.length());

		// Created here, after edit data and passed numbers have been merged into initPhoneItems
		// and initEmailItems.
		phoneAdapter = new AddContactAdapter(phoneItems, initPhoneItems, this, 0);
		phoneListView.setAdapter(phoneAdapter);
		emailAdapter = new AddContactAdapter(emailItems, initEmailItems, this, 1);
		emailListView.setAdapter(emailAdapter);
		otherListView.setAdapter(otherAdapter);
	}

	/**初始化电话号码列表**/
	public void initPhoneList(){
		// The four phone options use lab types 0–3 in order. Only the mobile option is also put
		// into initPhoneItems, so the default row and the option are the same object.
		AddContactItem contactItem1 = new AddContactItem(1,"手机","",11,0,13,true);
		AddContactItem contactItem2 = new AddContactItem(2,"办公电话","",11,1,13,true);
		AddContactItem contactItem3 = new AddContactItem(3,"家庭电话","",11,2,13,true);
		AddContactItem contactItem4 = new AddContactItem(4,"其它电话","",11,3,13,true);

		phoneItems.add(contactItem1);
		phoneItems.add(contactItem2);
		phoneItems.add(contactItem3);
		phoneItems.add(contactItem4);
		
		initPhoneItems.add(contactItem1);
	}

	/**设置编辑的联系人电话信息**/
	public void initEditContactPhoneNumber(int type,String labName,String phoneNumber){
		// Every edited phone row gets id 1; the type argument is the lab type 0–3 that
		// saveDataToDatabase maps back to a Phone.TYPE value.
		AddContactItem contactItem = new AddContactItem(1,labName,phoneNumber,11,type,13,true);
		initPhoneItems.add(contactItem);
	}

	/**初始化邮件列表**/
	public void initEmailList(){
		// Email options use lab types 4–6; only the work email option also becomes the default
		// row.
		AddContactItem contactItem1 = new AddContactItem(1,"工作邮箱","",11,4,13,false);
		AddContactItem contactItem2 = new AddContactItem(2,"个人邮箱","",11,5,13,true);
		AddContactItem contactItem3 = new AddContactItem(3,"其它邮箱","",11,6,13,false);

		emailItems.add(contactItem1);
		emailItems.add(contactItem2);
		emailItems.add(contactItem3);
		initEmailItems.add(contactItem1);
	}

	/**初始化分组列表**/
	public void initOtherList(){
		// Resets the adapter's shown group name and appends a fresh empty group row. No existing
		// group row is removed here.
		otherAdapter.setGroupName("");
		groupContactItem = new AddContactItem(1,"分组","",12,23,14,true);
		initOtherItems.add(groupContactItem);
	}
	/**设置编辑的联系人其它信息**/
	private void initEditOtherData(int type,String labName,String value ,int icoType,int valueType){
		// Rebuilds the shown group name from every id collected so far, records each match in the
		// adapter's group map and joins the names with commas; for example ids "3" and "5" naming
		// groups A and B give "A,B". A non-numeric id makes parseInt throw, which ends row loading
		// in initEditData's catch. The row itself is then appended with id 1.
		List<GroupInfo> groupInfos = otherAdapter.getGroupInfos();
		String groupName = "";
		for (String groupId : groupIds) {
			for (GroupInfo groupInfo : groupInfos) {
				if(groupInfo.getGroupId() == Integer.parseInt(groupId)){
					otherAdapter.putGroupHashMap(groupInfo.getGroupId(), groupInfo.getGroupName());
					if(!groupName.equals("")){
						groupName += "," + groupInfo.getGroupName();
					}else{
						groupName = groupInfo.getGroupName();
					}
				}
			}
		}
		otherAdapter.setGroupName(groupName);
		AddContactItem contactItem = new AddContactItem(1,labName,value,icoType,type,valueType,true);
		initOtherItems.add(contactItem);
	}
	/**设置编辑的联系人分组信息**/
	private void initGroupOtherData(int type,String labName,String value ,int icoType,int valueType){
		
		// Called once per membership row. The map is cleared first and then rebuilt from all ids
		// gathered so far. For example, the first row with ids [3] gives "A" and the second with
		// [3,5] gives "A,B". The previous group row is removed, so the section keeps a single
		// group row holding the joined names.
		otherAdapter.clearGroupHashMap();
		List<GroupInfo> groupInfos = otherAdapter.getGroupInfos();
		for (String groupId : groupIds) {
			for (GroupInfo groupInfo : groupInfos) {
				if(groupInfo.getGroupId() == Integer.parseInt(groupId)){
					otherAdapter.putGroupHashMap(groupInfo.getGroupId(), groupInfo.getGroupName());
					if(value !=null && !value.equals("")){
						value += "," + groupInfo.getGroupName();
					}else{
						value = groupInfo.getGroupName();
					}
				}
			}
		}
		otherAdapter.setGroupName(value);
		if(groupContactItem != null){
			initOtherItems.remove(groupContactItem);
		}
		groupContactItem = new AddContactItem(1,labName,value,icoType,type,valueType,true);
		initOtherItems.add(groupContactItem);
	}

	/**设置编辑的联系人邮箱信息**/
	private void initEditEmailData(int type,String labName,String value ,int icoType,int valueType){
		// Edited email rows are appended in Data row order with id 1.
		AddContactItem contactItem = new AddContactItem(1,labName,value,icoType,type,valueType,true);
		initEmailItems.add(contactItem);
	}
	/**初始化其它列表数据**/
	public void initOtherData(){
		/**初始化其它聊天集合数据**/
		AddContactItem contactItem1 = new AddContactItem(0,"QQ","",11,7,13,true);
		otherIMItems.add(contactItem1);
		AddContactItem contactItem2 = new AddContactItem(1,"MSN","",11,8,13,true);
		otherIMItems.add(contactItem2);
		AddContactItem contactItem3 = new AddContactItem(2,"SKYPE","",11,9,13,true);
		otherIMItems.add(contactItem3);
		AddContactItem contactItem4 = new AddContactItem(3,"FETION","",11,10,13,true);
		otherIMItems.add(contactItem4);
		/**初始化地址类型**/
		AddContactItem contactItem5 = new AddContactItem(0,"家庭地址","",11,17,13,true);
		otherADDRESSItems.add(contactItem5);
		AddContactItem contactItem6 = new AddContactItem(1,"公司地址","",11,18,13,true);
		otherADDRESSItems.add(contactItem6);
		AddContactItem contactItem7 = new AddContactItem(2,"其它地址","",11,19,13,true);
		otherADDRESSItems.add(contactItem7);

		AddContactItem contactItem8 = new AddContactItem(0,"分组","",12,23,14,true);
		otherItems.add(contactItem8);
		AddContactItem contactItem9 = new AddContactItem(1,"组织","",11,20,14,true);

		otherItems.add(contactItem9);
		AddContactItem contactItem10 = new AddContactItem(2,"生日","",11,21,14,true);
		otherItems.add(contactItem10);
		AddContactItem contactItem11 = new AddContactItem(3,"备注","",11,22,13,true);
		otherItems.add(contactItem11);
	}

	/**添加信息对话框数据项**/
	public void initAddInfoDialog(){
		// Only the list positions of these items matter to addInfoToListView; the labels are what
		// the dialog shows.
		AddContactItem contactItem1 = new AddContactItem(0,"电话","",11,0,13,true);
		dialogItems.add(contactItem1);
		AddContactItem contactItem2 = new AddContactItem(1,"邮箱","",11,5,13,true);
		dialogItems.add(contactItem2);
		AddContactItem contactItem3 = new AddContactItem(2,"即时通讯","",11,7,13,true);
		dialogItems.add(contactItem3);
		AddContactItem contactItem4 = new AddContactItem(3,"地址","",11,18,13,true);
		dialogItems.add(contactItem4);
		AddContactItem contactItem5 = new AddContactItem(4,"组织","",11,0,13,true);
		dialogItems.add(contactItem5);
		AddContactItem contactItem6 = new AddContactItem(5,"生日","",11,0,13,true);
		dialogItems.add(contactItem6);
		AddContactItem contactItem7 = new AddContactItem(6,"备注","",11,0,13,true);
		dialogItems.add(contactItem7);
	}

	/**添加信息按钮点击事件**/
	public View.OnClickListener addInfoClickListener = new View.OnClickListener(){
		// Builds a new dialog on every click and stores it in customAlertDialog. A tapped row
		// passes its position to addInfoToListView, which closes that dialog when done.
		public void onClick(View v) {
			CustomAlertDialog.Builder builder=new CustomAlertDialog.Builder(AddContactActivity.this);
			builder.setTitle("请选择类型");
			builder.setIcon(false, R.drawable.popupwindow_tips_icon);
			LayoutInflater inflater=LayoutInflater.from(AddContactActivity.this);
			ListView listView=(ListView) inflater.inflate(R.layout.contact_operat_listview, null);
			AddContactsDialogAdapter dialogAdapter = new AddContactsDialogAdapter(dialogItems,AddContactActivity.this);
			listView.setAdapter(dialogAdapter);
			listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					addInfoToListView(position);
				}
			});
			builder.setContentViews(listView);
			customAlertDialog = builder.create();
			customAlertDialog.show();
		}
	};

	/**在AddContactAdapter中添加新的数据的方法**/
	public void addInfoToListView(int index){
		// Each case builds a row, inserts it into the matching init list, sets CURRENT_INDEX to
		// where it went and refreshes only that section's adapter.
		switch(index){
			case 0 :
				// Appended at the end of the list, so CURRENT_INDEX is the new last index; for
				// example, one existing row gives index 1.
				AddContactItem phoneItem = this.checkPhoneItem();
				initPhoneItems.add(phoneItem);
				phoneAdapter.notifyDataSetChanged();
				CURRENT_INDEX = initPhoneItems.size() -1;
				break;
			case 1 :
				AddContactItem emailItem = this.checkEmailItem();
				initEmailItems.add(emailItem);
				emailAdapter.notifyDataSetChanged();
				CURRENT_INDEX = initEmailItems.size() -1;
				break;
			case 2 :
				// IM rows go just before the first row that is not an IM type (7–10). For example,
				// lab types [7,8,23] give index 2, so the list becomes [7,8,new,23]. If every row
				// is IM, or the list is empty, no break happens and the row goes to index 0.
				int index_i = 0;
				for (int i = 0; i < initOtherItems.size(); i++) {
					int index_j = initOtherItems.get(i).getLabType();
					if(index_j >= 7 && index_j <= 10){
						continue;
					}else{
						index_i = i;
						break;
					}
				}
				AddContactItem imItem = this.checkIMItem();
				initOtherItems.add(index_i, imItem);
				CURRENT_INDEX = index_i;
				otherAdapter.notifyDataSetChanged();
				break;
			case 3 :
				// Scans from the end for the last row with lab type ≤19 and inserts after it. For
				// example, [7,17,23] stops at 17 and inserts at 2. When the scan reaches index 0
				// with a type above 10, such as [23], the row goes in front. An empty list leaves
				// the index at 0.
				int index_address = 0;
				for (int i = initOtherItems.size() - 1; i >= 0; i--) {
					int index_j = initOtherItems.get(i).getLabType();
					if(index_j <= 19 || i == 0){
						if(i == 0 && index_j > 10){
							index_address = i;
						}else{
							index_address = i+1;
						}
						break;
					}else{
						continue;
					}
				}
				AddContactItem addressItem = this.checkAddressItem();
				initOtherItems.add(index_address, addressItem);
				CURRENT_INDEX = index_address;
				otherAdapter.notifyDataSetChanged();
				break;

			case 4 :
				// An organization entry is three adjacent rows: company 24, then 25 and 26, which
				// saveDataToDatabase reads as department and title from j+1 and j+2. They go after
				// the last row with type ≤22; for example, [7,23] gives [7,24,25,26,23]. Reaching
				// index 0 with a type ≥22, such as [23], puts them in front. An empty list gets no
				// rows.
				for (int i = initOtherItems.size() - 1; i >= 0; i--) {
					int index_j = initOtherItems.get(i).getLabType();
					if(index_j <= 22 || i == 0){
						if(i == 0 && index_j >= 22){
							AddContactItem contactItem = new AddContactItem(0,"组织","",11,24,13,true);
							initOtherItems.add(i, contactItem);
							AddContactItem contactItem1 = new AddContactItem(0,"","",0,25,13,true);
							initOtherItems.add(i+1, contactItem1);
							AddContactItem contactItem2 = new AddContactItem(0,"","",0,26,13,true);
							initOtherItems.add(i+2, contactItem2);
							CURRENT_INDEX = i;
						}else{
							AddContactItem contactItem = new AddContactItem(0,"组织","",11,24,13,true);
							initOtherItems.add(i+1, contactItem);
							AddContactItem contactItem1 = new AddContactItem(0,"","",0,25,13,true);
							initOtherItems.add(i+2, contactItem1);
							AddContactItem contactItem2 = new AddContactItem(0,"","",0,26,13,true);
							initOtherItems.add(i+3, contactItem2);
							CURRENT_INDEX = i+1;
						}
						break;
					}else{
						continue;
					}
				}
				otherAdapter.notifyDataSetChanged();
				break;

			case 5 :
				// The birthday row goes after the last row with lab type below 21, or in front
				// when index 0 holds a type above 19. For example, [7,23] stops at 7 and inserts
				// at 1. An empty list gets no row.
				for (int i = initOtherItems.size() - 1; i >= 0; i--) {
					int index_j = initOtherItems.get(i).getLabType();
					if(index_j < 21 || i == 0){
						AddContactItem contactItem = new AddContactItem(2,"生日","",11,21,14,true);
						if(i == 0 && index_j > 19){
							initOtherItems.add(i, contactItem);
							CURRENT_INDEX = i;
						}else{
							initOtherItems.add(i+1, contactItem);
							CURRENT_INDEX = i+1;
						}
						break;
					}else{
						continue;
					}
				}
				otherAdapter.notifyDataSetChanged();
				break;

			case 6 :
				// The note row goes after the last row with lab type ≤26, except that when that
				// row is the group row (23) it goes just before it. For example, [7,23] gives
				// [7,22,23]. An empty list gets no row.
				for (int i = initOtherItems.size() - 1; i >= 0; i--) {
					int index_j = initOtherItems.get(i).getLabType();
					if(index_j <= 26 || i == 0){
						AddContactItem contactItem = new AddContactItem(3,"备注","",11,22,13,true);
						if(index_j == 23){
							CURRENT_INDEX = i;
							initOtherItems.add(i, contactItem);
						}else{
							if(i == 0 && index_j > 21){
								initOtherItems.add(i, contactItem);
								CURRENT_INDEX = i;
							}else{
								initOtherItems.add(i+1, contactItem);
								CURRENT_INDEX = i+1;
							}
						}
						break;
					}else{
						continue;
					}
				}
				otherAdapter.notifyDataSetChanged();
				 break;

			default : break;
		}
		// Also handles calls made while no dialog is open.
		if(customAlertDialog != null && customAlertDialog.isShowing()){
			customAlertDialog.dismiss();
		}
	}

	/**
	 * Handles the save and cancel buttons. Back-key presses reach the same confirmation through
	 * onKeyDown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contact_add_button_positive:
				contactName = contactNameView.getText().toString();
				// An empty name shows a toast and saves nothing; a name of only spaces still
				// passes.
				if(!"".equals(contactName) && contactName != null){
		            // Blocks a second concurrent save thread until the handler re-enables the
		            // button on success or failure.
		            saveButton.setClickable(false);
					progressDialog = ProgressDialog.show(this, "正在保存联系人信息");
					// Delete, batch insert and query block on the contacts provider, so they run
					// off the UI thread and report back only through handler messages.
					new Thread(){@Override
						public void run() {
							/**如果不是新建联系人，则删除之前的数据**/
							if(oldContactInfo != null && !oldContactInfo.getContact_id().equals("")){
								// Editing is done as delete then insert, so the saved contact gets
								// new ids; the edited id is kept in
								// HuabanApplication.contactIdTemp before the delete.
								HuabanApplication.contactIdTemp = contact_id;
								getContentResolver().delete(ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.valueOf(contact_id)), null, null);
							}
							// A nonzero result sends ADD_FAILED and skips every cache update and
							// the broadcast.
							if(saveDataToDatabase() != 0){
								handler.sendEmptyMessage(ADD_FAILED);
								return;
							}
							// Swaps the cached entry; oldContactInfo is null when a new contact
							// was created.
							DataMemory.getInstance().replaceContactList(oldContactInfo, contactInfo);
							/**更新ContactMainActivity中存储的Contact的Bean集合**/
							ContactMainActivity.setContactBean(oldContactId, contact_id);
							if(addToPhone != null){
								/**更新通话记录中的联系人名称**/
								PhoneCallLogHelper.updateCallRecord(AddContactActivity.this, addToPhone, contactName);
							}
							// HuabanApplication.contactInfo is set before sending, so receivers of
							// this action can read the saved contact.
							Intent AddOrEditContactIntent = new Intent("BROADCAST_ADD_OR_EDIT_CONTACT");
							HuabanApplication.contactInfo = contactInfo;
							HuabanApplication.getAppContext().sendBroadcast(AddOrEditContactIntent);
							handler.sendEmptyMessage(ADD_SUCCESS);
						};
					}.start();
				}else{
					Toast.makeText(this, "联系人姓名不能为空!", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.contact_add_button_negetive:
	            // Same guard as the back key, so repeated presses open one confirmation at most.
	            if (cancleDialog==null || !cancleDialog.isShowing()){
	                cancleClick();
	            }
				break;
			default:
				break;
		}
	}

	/**点击取消按钮或者返回键时，弹出是否放弃编辑的确认框**/
    public void cancleClick(){
        // Builds the give-up confirmation. Only the positive choice (which == 0) sends ADD_CANCEL,
        // which finishes through the handler; the negative choice leaves editing as it is.
        CustomAlertDialog.Builder builder=new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.contact_add_btn_tip);
        builder.setIcon(false, R.drawable.popupwindow_tips_icon);
        View view = LayoutInflater.from(this).inflate(R.layout.contact_dialog_textlab, null);
		TextView textView = (TextView)view.findViewById(R.id.dialog_textview);
		textView.setText("是否放弃当前编辑?");
        builder.setContentViews(view);
        builder.setPositiveButton(true);
        builder.setNegetiveButton(true);
        builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {

			@Override
			public boolean onDialogClick(int which, View contentView) {
				/**点击确定按钮时放弃编辑**/
				if (which == 0) {

					handler.sendEmptyMessage(ADD_CANCEL);

				}

				return true;
			}
		});
        cancleDialog = builder.create();
        cancleDialog.show();
    }

	/**保存新建/修改联系人信息到数据库**/
	private int saveDataToDatabase(){
		// Returns 0 on success and 1 when building or applying the batch throws.
		int retVal = 0;
		/**组合信息集合（电话，邮箱，IM等）**/
		ArrayList<String[]> phoneset = new ArrayList<String[]>();
		try {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			// ops is empty here, so this index is 0, the position of the raw contact insert that
			// every data row back-references.
			int rawContactInsertIndex = ops.size();
			ContentValues values = new ContentValues();
			ContentProviderOperation.Builder builder = ContentProviderOperation
					.newInsert(RawContacts.CONTENT_URI);//新建联系人，但是联系人等其它信息还未注册
			// The raw contact is inserted with empty values, so no account columns are set.
			builder.withValues(values);
			ops.add(builder.build());
			/**插入联系人名字**/
			ops.add(ContentProviderOperation
					.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							android.provider.ContactsContract.Data.RAW_CONTACT_ID,
							rawContactInsertIndex)
					.withValue(
							android.provider.ContactsContract.Data.MIMETYPE,
							StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, contactName)
					.build());
			/**插入各种分类电话**/
			if(initPhoneItems.size() > 0){
				// Numbers blank after trimming are skipped, but the untrimmed value is stored. Lab
				// types 0–3 map to mobile, work, home and other; any other lab type keeps the work
				// default.
				for(AddContactItem item : initPhoneItems){
					String phoneNumber = item.getItemValue();
					/**默认值为办公电话**/
					int phoneTyp = Phone.TYPE_WORK;
					if(!"".equals(phoneNumber.toString().trim())){
						int phoneLabel_type = item.getLabType();
						if(phoneLabel_type == 0){
							phoneTyp = Phone.TYPE_MOBILE;
						}else if(phoneLabel_type == 1){
							phoneTyp = Phone.TYPE_WORK;
						}else if(phoneLabel_type == 2){
							phoneTyp = Phone.TYPE_HOME;
						}else if(phoneLabel_type == 3){
							phoneTyp = Phone.TYPE_OTHER;
						}
						ops.add(ContentProviderOperation
								.newInsert(
										android.provider.ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(
										android.provider.ContactsContract.Data.RAW_CONTACT_ID,
										rawContactInsertIndex)
								.withValue(
										android.provider.ContactsContract.Data.MIMETYPE,
										Phone.CONTENT_ITEM_TYPE)
								.withValue(Phone.NUMBER, phoneNumber)
								.withValue(Phone.TYPE, phoneTyp)
								.build());
						String[] strPhone = { phoneNumber };
						phoneset.add(strPhone);
					}
				}
			}
            /**插入各种分类邮箱**/
			if(initEmailItems.size() > 0){
				for(AddContactItem item : initEmailItems){
					String email = item.getItemValue();
					// Only exactly empty values are skipped. The lab type 4–6 is written directly
					// as Email.TYPE. initEditData reads 4–6, and the standard work, home and
					// other types, back as work, personal and other email, and any other stored
					// type as other email.
					if(!"".equals(email)){
						int emailLabel_index = item.getLabType();
						ops.add(ContentProviderOperation
								.newInsert(
										android.provider.ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(
										android.provider.ContactsContract.Data.RAW_CONTACT_ID,
										rawContactInsertIndex)
								.withValue(
										android.provider.ContactsContract.Data.MIMETYPE,
										Email.CONTENT_ITEM_TYPE)
								.withValue(Email.DATA, email)
								.withValue(
										Email.TYPE,
										emailLabel_index)
								.build());
					}
				}
			}
			
			/**插入各种分类其它信息（IM，组织，备注等）**/
			if (initOtherItems.size() > 0) {
				// An index loop is needed because an organization row consumes the two rows after
				// it through j+=2.
				for(int j = 0;j < initOtherItems.size(); j++){
					AddContactItem item = initOtherItems.get(j);
					String itemvalue = item.getItemValue();
					if(!"".equals(itemvalue)){
						Integer Label_index = item.getLabType();
						// Stays 0 unless the lab type is an IM type 7–10.
						int improto = 0;
						if(Label_index.intValue() == 7){
							improto = Im.PROTOCOL_QQ;
						}else if(Label_index.intValue() == 8){
							improto = Im.PROTOCOL_MSN;
						}else if(Label_index.intValue() == 9){
							improto = Im.PROTOCOL_SKYPE;
						}else if(Label_index.intValue() == 10){
							improto = Im.PROTOCOL_CUSTOM;//飞信
						}
						// The lab type selects the data kind: 22 note, 7–10 IM, 21 birthday event,
						// 24 organization, 17–19 address and 23 group. Any other type, including
						// 25 and 26 on their own, writes nothing.
						if (Label_index.intValue() == 22) {
							ops.add(ContentProviderOperation
									.newInsert(
											android.provider.ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(
											android.provider.ContactsContract.Data.RAW_CONTACT_ID,
											rawContactInsertIndex)
									.withValue(
											android.provider.ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.Note.NOTE,
											itemvalue).build());
						}else if(Label_index.intValue() == 7 || Label_index.intValue() == 8
								|| Label_index.intValue() == 9 || Label_index.intValue() == 10){
							ops.add(ContentProviderOperation
									.newInsert(
											android.provider.ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(
											android.provider.ContactsContract.Data.RAW_CONTACT_ID,
											rawContactInsertIndex)
									.withValue(
											android.provider.ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.Im.DATA,
											itemvalue)
									.withValue(
											ContactsContract.CommonDataKinds.Im.PROTOCOL,
											improto).build());
						}else if(Label_index.intValue() == 21){
							ops.add(ContentProviderOperation
									.newInsert(
											android.provider.ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(
											android.provider.ContactsContract.Data.RAW_CONTACT_ID,
											rawContactInsertIndex)
									.withValue(
											android.provider.ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.Event.START_DATE,
											itemvalue
									).build());
						}else if(Label_index.intValue() == 24){
							ops.add(ContentProviderOperation
									.newInsert(
											android.provider.ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(
											android.provider.ContactsContract.Data.RAW_CONTACT_ID,
											rawContactInsertIndex)
									.withValue(
											android.provider.ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.Organization.COMPANY,
											itemvalue
									)
									.withValue(
										ContactsContract.CommonDataKinds.Organization.DEPARTMENT,
										initOtherItems.get(j+1).getItemValue()
									)
									.withValue(
										ContactsContract.CommonDataKinds.Organization.TITLE,
										initOtherItems.get(j+2).getItemValue()
									).build());
							// Skips the department and title rows already written.
							j+=2;
						}else if(Label_index.intValue() == 17 || Label_index.intValue() == 19
								|| Label_index.intValue() == 18){
							// The lab type 17–19 is written directly as StructuredPostal.TYPE, and
							// loading reads those same values, and the standard types, back.
							ops.add(ContentProviderOperation
									.newInsert(
											android.provider.ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(
											android.provider.ContactsContract.Data.RAW_CONTACT_ID,
											rawContactInsertIndex)
									.withValue(
											android.provider.ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
											itemvalue
									)
									.withValue(
										ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
										Label_index
								  ).build());
                        }else if(Label_index.intValue() == 23){
                        	// Only reached when the group row's own value is non-empty. It then
                        	// writes one membership row per group id in the adapter's map, with
                        	// the group name in DATA3.
                        	HashMap<Long, String> groupHashMap = otherAdapter.getGroupHashMap();
                        	for(long groupId :groupHashMap.keySet()){
                        		ops.add(ContentProviderOperation
                                        .newInsert(
                                                android.provider.ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                                android.provider.ContactsContract.Data.RAW_CONTACT_ID,
                                                rawContactInsertIndex)
                                        .withValue(
                                                android.provider.ContactsContract.Data.MIMETYPE,
                                                GroupMembership.CONTENT_ITEM_TYPE)
                                        .withValue(
                                                GroupMembership.GROUP_ROW_ID,
                                                groupId
                                        )
                                        .withValue(
                                        		android.provider.ContactsContract.Data.DATA3,
                                        		groupHashMap.get(groupId)
                                        	).build());
                        	}
                        }
					}
				}
            }
            try {
                // RemoteException and OperationApplicationException from the batch both make the
                // method return 1.
                ContentProviderResult[] results = getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);//同步操作数据库，将缓存中联系人信息插入到数据库
                if (results != null && results.length > 0) {
                    // results[0] belongs to the raw contact insert because that was the first
                    // operation.
                    long rawContactId = ContentUris.parseId(results[0].uri);// 获取插入后的原始联系人ID
                    Cursor cursor = null;
                    try {
                        // Looks up the aggregate contact id that the provider gave the new raw
                        // contact.
                        cursor = getContentResolver().query(
                                RawContacts.CONTENT_URI,
                                new String[]{RawContacts.CONTACT_ID}, "_id=?",
                                new String[]{String.valueOf(rawContactId)}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            if (!cursor.isAfterLast()) {
                                // contact_id now holds the new contact's id; oldContactId still
                                // holds the edited one.
                                contact_id = cursor.getString(0);
                                /**缓存实时添加联系人的信息到内存中，保留键值**/
                                contactInfo = new ContactInfo();
                                contactInfo.setContact_id(contact_id);
                                contactInfo.setName(contactName);
                                contactInfo.setRaw_contact_id(String.valueOf(rawContactId));
                                contactInfo.setPhones(phoneset);
                                contactInfo.chinesePinYin = ChineseToPinyin.getPinYin(contactName);
    							// Also published statically to the details screen class.
    							PersonContactDetailsActivity.contact_id = contact_id;
    							HuabanLog.e("保存联系人ID", contact_id);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                retVal = 1;
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                retVal = 1;
            }
		} catch (Exception ex) {
			ex.printStackTrace();
            retVal = 1;
		}
		return retVal;
	}

	/**编辑联系人信息时，将联系人数据初始化到列表中，在初始化界面时赋值给adapter**/
	private void initEditData(){
		// Only the first cached contact whose id matches is loaded. If none matches, nothing is
		// loaded and oldContactInfo stays null, so saving will not delete the old contact.
		if(DataMemory.getInstance().getContactList() != null){
			/**取出程序缓存的联系人信息数据**/
			ArrayList<ContactInfo> contacts = DataMemory.getInstance().getContactList();
			/**取出需要修改的联系人信息数据**/
			for(int i = 0; i < contacts.size(); i++){
				ContactInfo contact = contacts.get(i);
				if(contact.getContact_id().equals(contact_id)){
					oldContactInfo = contacts.get(i);
					String temp_name = contact.getName();
					contactName = temp_name;
					String raw_contacts_id = contact.getRaw_contact_id();
					if(raw_contacts_id != null && !raw_contacts_id.equals("")){
						// Reads every Data row of the cached raw contact and dispatches each one
						// by MIME type.
						Cursor cursor = getContentResolver().query(
								android.provider.ContactsContract.Data.CONTENT_URI, null,
								android.provider.ContactsContract.Data.RAW_CONTACT_ID + "=? ",
								new String[]{raw_contacts_id}, null);
						if(cursor != null && cursor.getCount() > 0){
							try{
								cursor.moveToFirst();
								while(!cursor.isAfterLast()){
									String tempField = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
									if(Phone.CONTENT_ITEM_TYPE.equals(tempField)){
										final String phoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
										// Each row's type is parsed from a string; a null or
										// non-numeric value throws, and the catch below then ends
										// loading of the remaining rows.
										int label_Index = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Phone.TYPE)));
										String labName = "";
										int type = 0;
										// Mobile, work and home map to lab types 0–2; other and
										// every remaining type, including custom, become other
										// phone (3).
										if(Phone.TYPE_MOBILE == label_Index){
											 type = 0;
											 labName = "手机";
										}else if(Phone.TYPE_WORK == label_Index){
											 type = 1;
											 labName = "办公电话";
										}else if(Phone.TYPE_HOME == label_Index){
											 type = 2;
											 labName = "家庭电话";
										}else if(Phone.TYPE_OTHER == label_Index){
											 type = 3;
											 labName = "其它电话";
										}else{
										    type = 3;
											labName = "其它电话";
										}
										this.initEditContactPhoneNumber(type,labName,phoneNumber);
									}else if(GroupMembership.CONTENT_ITEM_TYPE.equals(tempField)){
										// A membership row with a blank group id is still passed
										// to initGroupOtherData, which rebuilds the group row from
										// the ids gathered so far.
										String groupId = cursor.getString(cursor.getColumnIndex(GroupMembership.GROUP_ROW_ID));
										if(groupId != null && !groupId.trim().equals("")){
											groupIds.add(groupId);
										}
										initGroupOtherData(23,"分组","",12,14);
									}else if (new StringBuilder(ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE).toString().equals(tempField)) {
										String imValue = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
										int lab_index = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL)));
										int type = 0;
										String labName = "";
										// Protocols other than QQ, MSN and SKYPE are shown as
										// FETION (lab type 10), which saves back as
										// PROTOCOL_CUSTOM; no custom protocol name is read.
										if (Im.PROTOCOL_QQ == lab_index) {
											type = 7;
											labName = "QQ";
										}else if(Im.PROTOCOL_MSN == lab_index){
											type = 8;
											labName = "MSN";
										}else if(Im.PROTOCOL_SKYPE == lab_index){
											type = 9;
											labName = "SKYPE";
										}else if(Im.PROTOCOL_CUSTOM == lab_index){
											type = 10;
											labName = "FETION";
										}else{
											type = 10;
											labName = "FETION";
										}
										this.initEditOtherData(type, labName, imValue,11, 13);
									}
									else if(new StringBuilder(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE).toString().equals(tempField)){
										String emailValue = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
										int lab_index = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)));
										String labName = "";
										int type = 0;
										switch (lab_index) {
											case Email.TYPE_WORK:
											case 4:
												type = 4;
												labName = "工作邮箱";
												break;
											case Email.TYPE_HOME:
											case 5:
												type = 5;
												labName = "个人邮箱";
												break;
											case Email.TYPE_OTHER:
											case 6:
												type = 6;
												labName = "其它邮箱";
												break;
											default:
												type = 6;
												labName = "其它邮箱";
												break;
										}
										this.initEditEmailData(type, labName, emailValue,11, 13);
									}else if(new StringBuilder(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE).toString().equals(tempField)){
										final String address = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA1));
										int label_Index = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)));
										int type = 0;
										String labName = "";
										// Any address type outside the listed cases becomes other
										// address (19).
										switch (label_Index) {
											case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME:
											case 17:
												type = 17;
												labName = "家庭地址";
												break;
											case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK:
											case 18:
												type = 18;
												labName = "公司地址";
												break;
											case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER:
											case 19:
												type = 19;
												labName = "其它地址";
												break;
											default:
												type = 19;
												labName = "其它地址";
												break;
										}
										this.initEditOtherData(type, labName,address,11, 13);
									}else if(Organization.CONTENT_ITEM_TYPE.equals(tempField)){
										String compName = cursor.getString(cursor.getColumnIndex(Organization.COMPANY));
										String department = cursor.getString(cursor.getColumnIndex(Organization.DEPARTMENT));
										String title  = cursor.getString(cursor.getColumnIndex(Organization.TITLE));
										// The three organization rows are appended together in the
										// order 24, 25, 26, which is the adjacency the save loop
										// expects.
										this.initEditOtherData(24,"公司名称",compName,11, 13);
										this.initEditOtherData(25,"",department,0, 13);
										this.initEditOtherData(26,"",title,0, 13);
									}else if(Event.CONTENT_ITEM_TYPE.equals(tempField)){
										String birthday  = cursor.getString(cursor.getColumnIndex(Event.DATA1));
										// Birthday and note keep the value types their option
										// entries use (14 and 13).
										this.initEditOtherData(21,"生日",birthday,11, 14);
									}else if(Note.CONTENT_ITEM_TYPE.equals(tempField)){
										String remark  = cursor.getString(cursor.getColumnIndex(Note.DATA1));
										this.initEditOtherData(22,"备注",remark,11, 13);
									}
									cursor.moveToNext();
								}
							}catch(Exception e){
								e.printStackTrace();
							}finally{
								if(cursor != null){
									cursor.close();
								}
							}
						}else if(cursor != null){
							cursor.close();
						}
					}
					break;
				}
			}
		}
	}

	/**获取要插入到Adapter列表中的手机号Items**/
	public AddContactItem checkPhoneItem(){
		// Each existing row overwrites the pick with the successor of its own type, so the result
		// follows the last phone row: [0] gives office (1), [0,2] gives other (3), [2,0] gives
		// office (1). With no rows the pick stays mobile (0), and type 3 stays 3.
		String labName = "手机";
		int id = 1;
		int labType = 0;
		for(int i = 0; i < initPhoneItems.size(); i++){
			AddContactItem contactItem = initPhoneItems.get(i);
			switch (contactItem.getLabType()) {
				case 0:
					labName = "办公电话";
					labType = 1;
					id = 2;
					break;
				case 1:
					labName = "家庭电话";
					labType = 2;
					id = 3;
					break;
				case 2:
					labName = "其它电话";
					labType = 3;
					id = 4;
					break;
				case 3:
					labName = "其它电话";
					labType = 3;
					id = 4;
					break;
				default :
					break;
			}
		}
		AddContactItem contactItem = new AddContactItem(id,labName,"",11,labType,13,true);
		return contactItem;
	}

	/**获取要插入到Adapter列表中的邮箱Items**/
	public AddContactItem checkEmailItem(){
		// Works like checkPhoneItem over lab types 4–6: the last email row decides, 4 gives 5, 5
		// and 6 give 6, and with no rows the pick stays work email (4).
		String labName = "工作邮箱";
		int id = 1;
		int labType = 4;
		for(int i = 0; i < initEmailItems.size(); i++){
			AddContactItem contactItem = initEmailItems.get(i);
			switch (contactItem.getLabType()) {
				case 4:
					labName = "个人邮箱";
					labType = 5;
					id = 2;
					break;
				case 5:
					labName = "其它邮箱";
					labType = 6;
					id = 3;
					break;
				case 6:
					labName = "其它邮箱";
					labType = 6;
					id = 3;
					break;
				default :
					break;
			}
		}
		AddContactItem contactItem = new AddContactItem(id,labName,"",11,labType,13,true);
		return contactItem;
	}

	/**获取要插入到Adapter列表中的聊天Items**/
	public AddContactItem checkIMItem(){
		// Scans every other-section row, but only IM types 7–10 change the pick; the last IM row
		// decides. For example, [7,23] gives MSN (8), and with no IM row the pick stays QQ (7).
		String labName = "QQ";
		int id = 1;
		int labType = 7;
		for(int i = 0; i < initOtherItems.size(); i++){
			AddContactItem contactItem = initOtherItems.get(i);
			switch (contactItem.getLabType()) {
				case 7:
					labName = "MSN";
					labType = 8;
					id = 2;
					break;
				case 8:
					labName = "SKYPE";
					labType = 9;
					id = 3;
					break;
				case 9:
					labName = "FETION";
					labType = 10;
					id = 4;
					break;
				case 10:
					labName = "FETION";
					labType = 10;
					id = 4;
					break;
				default :
					break;
			}
		}
		AddContactItem contactItem = new AddContactItem(id,labName,"",11,labType,13,true);
		return contactItem;
	}

	/**获取要插入到Adapter列表中的地址Item**/
	public AddContactItem checkAddressItem(){
		// The id guards keep the pick from going back, so the highest successor seen wins whatever
		// the order. Any 18 or 19 row gives other address (19), only 17 rows give company (18),
		// and no address row gives home (17).
		String labName = "家庭地址";
		int id = 1;
		int labType = 17;
		for(int i = 0; i < initOtherItems.size(); i++){
			AddContactItem contactItem = initOtherItems.get(i);
			switch (contactItem.getLabType()) {
				case 17:
					if(id <= 2){
						labName = "公司地址";
						labType = 18;
						id = 2;
					}
					break;
				case 18:
					if(id <= 3){
						labName = "其它地址";
						labType = 19;
						id = 3;
					}
					break;
				case 19:
					if(id <= 3){
						labName = "其它地址";
						labType = 19;
						id = 3;
					}
					break;
				default :
					break;
			}
		}
		AddContactItem contactItem = new AddContactItem(id,labName,"",11,labType,13,true);
		return contactItem;
	}

	/**实现拦截返回键的方法**/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While no confirmation is showing, back opens one and returns false without calling
		// super, so the default back handling is not started here. When a confirmation is already
		// showing, the key goes to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if (cancleDialog==null || !cancleDialog.isShowing()){
                cancleClick();
                return false;
            }
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Only delegates to the base class; the static IM and address lists are not cleared here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
