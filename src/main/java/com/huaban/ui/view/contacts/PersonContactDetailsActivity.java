/*
 * Shows one contact's phone numbers, emails and other details read from the Android contacts
 * provider, and lets the user call, text or open the editor. initView binds the views, takes
 * contact_id from the launching intent and builds a handler. Each onResume then posts
 * loadtheContacts, which clears three item lists, resolves the raw contact id through DataMemory,
 * and has initEditData sort every Data row of that raw contact into the phone, email or other list
 * by MIME type. Three PersonContactDetailsAdapter instances wrap those lists and share the
 * handler, whose messages start calls or texts.
 */
package com.huaban.ui.view.contacts;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.AddContactItem;
import com.huaban.entity.ContactInfo;
import com.huaban.entity.GroupInfo;
import com.huaban.log.HuabanLog;
import com.huaban.ui.adapter.PersonContactDetailsAdapter;
import com.huaban.ui.customview.AddContactListView;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.message.MessageFunctions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonContactDetailsActivity extends BaseSimpleActivity {
	/**
	 * Static, so shared by every instance and readable from other classes; set from the
	 * "contact_id" extra in initView, matched against DataMemory in initEditData and forwarded to
	 * AddContactActivity by the edit button.
	 */
	public static String contact_id;
	/**
	 * Static raw contact id used as the selection argument of the Data query; starts as "0" and is
	 * reassigned only when initEditData finds a matching cached contact.
	 */
	public static String raw_contacts_id = "0";
	private TextView headTitleView;
	private TextView contactNameView;

	private Button baserightButton;
	private LinearLayout baserightLayout;
	private LinearLayout emailLayout;
	private LinearLayout phoneLayout;
	private LinearLayout otherLayout;
	private AddContactListView phoneListView;
	private AddContactListView emailListView;
	private AddContactListView otherListView;
	/**
	 * Backing lists for the three adapters; loadtheContacts clears and refills them on each
	 * reload, and the check*Item methods read them to pick the next label.
	 */
	private ArrayList<AddContactItem> initPhoneItems = new ArrayList<AddContactItem>();
	private ArrayList<AddContactItem> initEmailItems = new ArrayList<AddContactItem>();
	private ArrayList<AddContactItem> initOtherItems = new ArrayList<AddContactItem>();
	private PersonContactDetailsAdapter phoneAdapter;
	private PersonContactDetailsAdapter emailAdapter;
	private PersonContactDetailsAdapter otherAdapter;
	private Handler handler;
	private String contactName = "";
	/**
	 * Set when the handler starts a call; the next posted reload sees it, skips rebuilding once,
	 * and resets it to false.
	 */
	private boolean iscall = false;
	/**
	 * Group row ids collected from GroupMembership rows during one load; cleared at the start of
	 * each reload so memberships from earlier loads don't accumulate.
	 */
	private ArrayList<String> groupIds = new ArrayList<String>();

	/**
	 * The single group row in initOtherItems; kept so initGroupOtherData can remove the previous
	 * version before adding the rebuilt one.
	 */
	private AddContactItem groupContactItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_details_main);
		initView();

	}

	public void initView() {
		headTitleView = (TextView) findViewById(R.id.showHead);
		contactNameView = (TextView) findViewById(R.id.contact_name);
		baserightButton = (Button) findViewById(R.id.baseright);
		baserightLayout = (LinearLayout) findViewById(R.id.baseLayout);
		// The touch listener changes the background of baserightLayout, not of the button itself,
		// and opens the editor.
		baserightButton.setOnTouchListener(baserightLayoutOnTouchListener);
		baserightButton.setBackgroundResource(R.drawable.btn_details_edit_contacts);
		emailLayout = (LinearLayout) findViewById(R.id.contacts_email_layout);
		phoneLayout = (LinearLayout) findViewById(R.id.contacts_phone_layout);
		otherLayout = (LinearLayout) findViewById(R.id.contacts_other_layout);
		headTitleView.setText(getResources().getString(
				R.string.contact_details));
		contactNameView.clearFocus();
		phoneListView = (AddContactListView) findViewById(R.id.phoneListView);
		emailListView = (AddContactListView) findViewById(R.id.emailListView);
		otherListView = (AddContactListView) findViewById(R.id.otherListView);
		emailLayout.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.GONE);
		otherLayout.setVisibility(View.GONE);
		// Read once here; later reloads on resume reuse this value rather than reading the intent
		// again.
		contact_id = getIntent().getStringExtra("contact_id");
		// Created on the UI thread during onCreate, so its messages and the runnable posted in
		// loadtheContacts run on the main looper. It is handed to every adapter, and msg.obj must
		// be a String number for each handled case.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					final String telPhoneNumber = (String) msg.obj;
					// Marks the call so the resume after returning from it skips the reload.
					iscall = true;
					// 拨打电话
					callPhone(telPhoneNumber, contactName, true);
					break;
				case 1:
					final String phoneNumber = (String) msg.obj;
					iscall = true;
					// 拨打电话
					callPhone(phoneNumber, contactName, false);
					break;
				case 2:
					final String messageNumber = (String) msg.obj;
					// 发送短信
					MessageFunctions.sendMobileMessageByMobile(
							PersonContactDetailsActivity.this, messageNumber);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	// 添加电话
	public void initPhoneList() {
		// Default mobile row: labType 0 matches what initEditData assigns to TYPE_MOBILE numbers.
		AddContactItem contactItem = new AddContactItem(1, "手机", "",
				11,
				0,
				13, true);
		initPhoneItems.add(contactItem);
	}

	// 添加编辑电话
	public void initEditContactPhoneNumber(int type, String labName,
			String phoneNumber) {
		AddContactItem contactItem = new AddContactItem(1, labName, phoneNumber,
				11, type,
				13, true);
		initPhoneItems.add(contactItem);
	}

	// 默认邮箱
	public void initEmailList() {
		AddContactItem contactItem = new AddContactItem(1, "个人邮箱", "",
				11,
				5,
				13, true);
		initEmailItems.add(contactItem);
	}

	// 默认其他
	public void initOtherList() {
		// Needs otherAdapter to exist already; loadtheContacts creates it before calling this. An
		// empty group name and value mean the contact is in no group.
		otherAdapter.setGroupName("");
		groupContactItem = new AddContactItem(1, "分组", "",
				12,
				23,
				14, true);
		initOtherItems.add(groupContactItem);
	}

	// 初始化编辑他的
	private void initEditOtherData(int type, String labName, String Value,
			int icoType, int valueType) {
		// For every stored group id, copies the matching group name into the adapter's map;
		// repeated on each call so the map stays filled after initGroupOtherData clears it. A
		// non-numeric id throws NumberFormatException, which the per-row catch in initEditData
		// absorbs by skipping that row.
		List<GroupInfo> groupInfos = otherAdapter.getGroupInfos();
		Iterator<String> iterator = groupIds.iterator();
		while (iterator.hasNext()) {
			Iterator<GroupInfo> groupInfoIterator = groupInfos.iterator();
			String gp = iterator.next();
			while (groupInfoIterator.hasNext()) {
				GroupInfo groupInfo = groupInfoIterator.next();
				if (groupInfo.getGroupId() == Integer.parseInt(gp)) {
					otherAdapter.putGroupHashMap(groupInfo.getGroupId(),
							groupInfo.getGroupName());
				}

			}
		}
		AddContactItem contactItem = new AddContactItem(1, labName, Value,
				icoType, type, valueType, true);
		initOtherItems.add(contactItem);
	}

	// 初始化编辑他的分组
	private void initGroupOtherData(int type, String labName, String Value,
			int icoType, int valueType) {
		// The map is rebuilt from scratch on each membership row, so after the last such row the
		// map and the value cover every id in groupIds.
		otherAdapter.clearGroupHashMap();
		List<GroupInfo> groupInfos = otherAdapter.getGroupInfos();
		Iterator<String> iterator = groupIds.iterator();
		while (iterator.hasNext()) {
			Iterator<GroupInfo> groupInfoIterator = groupInfos.iterator();
			String gp = iterator.next();
			while (groupInfoIterator.hasNext()) {
				GroupInfo groupInfo = groupInfoIterator.next();
				if (groupInfo.getGroupId() == Integer.parseInt(gp)) {
					otherAdapter.putGroupHashMap(groupInfo.getGroupId(),
							groupInfo.getGroupName());
					// 将分组名追加到已有的值后面
					if (Value != null && !Value.equals("")) {
						Value = Value + "," + groupInfo.getGroupName();
					} else {
						Value = groupInfo.getGroupName();
					}
				}

			}
		}
		otherAdapter.setGroupName(Value);
		// Removing the earlier group row keeps a single group row in the list however many
		// membership rows the contact has.
		if (groupContactItem != null) {
			initOtherItems.remove(groupContactItem);
		}

		groupContactItem = new AddContactItem(1, labName, Value, icoType, type,
				valueType, true);
		initOtherItems.add(groupContactItem);
	}

	// 初始化编辑邮箱
	private void initEditEmailData(int type, String labName, String Value,
			int icoType, int valueType) {
		AddContactItem contactItem = new AddContactItem(1, labName, Value,
				icoType, type, valueType, true);
		initEmailItems.add(contactItem);
	}

	private void initEditData() {
		// Returns early, leaving all lists empty, when there is no cached contact list, no cached
		// contact with this contact_id, or the match has no raw contact id; contactName is
		// likewise set only on a match.
		if (DataMemory.getInstance().getContactList() != null) {
			ArrayList<ContactInfo> contacts = DataMemory.getInstance()
					.getContactList();
			Iterator<ContactInfo> iterator = contacts.iterator();
			boolean found = false;
			while (iterator.hasNext()) {
				ContactInfo contactInfo = iterator.next();
				if (contactInfo.getContact_id().equals(contact_id)) {
					String name = contactInfo.getName();
					contactName = name;
					raw_contacts_id = contactInfo.getRaw_contact_id();
					found = true;
					break;
				}
			}

			if (!found || raw_contacts_id == null || raw_contacts_id.equals("")) {
				return;
			}
		} else {
			return;
		}

		// Fetches every Data row of the raw contact with all columns; each row's MIMETYPE picks
		// the branch that handles it.
		Cursor c = getContentResolver().query(
				ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.RAW_CONTACT_ID + "=? ",
				new String[] { raw_contacts_id }, null);

		String temp = null;
		try {
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					// Per-row try: a failing row is logged and skipped, and moveToNext below still
					// runs, so the loop goes on to the next row.
					try {
					temp = c.getString(c
							.getColumnIndex(ContactsContract.Data.MIMETYPE));

					// 如果是个人电话
					if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
							.equals(temp)) {
						String phoneNumber = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

						String label = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
						// A null or non-numeric type throws. The catch below then skips only
						// this row.
						int lab_index = Integer.parseInt(label);

						int type;
						String labName;
						// Maps provider phone types onto labTypes 0 to 3; every type other than
						// mobile, work or home, for example TYPE_FAX_WORK, falls into 3 (其它电话).
						if (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE == lab_index) {
							type = 0;
							labName = "手机";
						} else if (ContactsContract.CommonDataKinds.Phone.TYPE_WORK == lab_index) {
							type = 1;
							labName = "办公电话";
						} else if (ContactsContract.CommonDataKinds.Phone.TYPE_HOME == lab_index) {
							type = 2;
							labName = "家庭电话";
						} else if (ContactsContract.CommonDataKinds.Phone.TYPE_OTHER == lab_index) {
							type = 3;
							labName = "其它电话";
						} else {
							type = 3;
							labName = "其它电话";
						}
						initEditContactPhoneNumber(type, labName, phoneNumber);
					}
					// 如果是分组
					else if (ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
							.equals(temp)) {

						String groupId = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID));
						// Blank ids are dropped, but the group row below is still rebuilt for
						// every membership row.
						if (groupId != null && !groupId.trim().equals("")) {
							groupIds.add(groupId);
						}
						initGroupOtherData(
								23, "分组",
								"", 12,
								14);
					}
					// 如果是其它的 qq msn skype 飞信
					else if (ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE
							.equals(temp)) {

						String Value = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
						String label = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
						int lab_index = Integer.parseInt(label);

						int type;
						String labName;
						// Protocols other than QQ, MSN and Skype, custom included, all become type
						// 10 labelled FETION; a Google Talk entry, for example, is shown as
						// FETION. IM rows go to the other list, not a list of their own.
						if (ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ == lab_index) {
							type = 7;
							labName = "QQ";
						} else if (ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN == lab_index) {
							type = 8;
							labName = "MSN";
						} else if (ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE == lab_index) {
							type = 9;
							labName = "SKYPE";
						} else if (ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM == lab_index) {
							type = 10;
							labName = "FETION";
						} else {
							type = 10;
							labName = "FETION";
						}
						initEditOtherData(type, labName, Value,
								11,
								13);
					}
					// 如果是邮箱
					else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
							.equals(temp)) {

						String Value = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						String label = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
						int lab_index = Integer.parseInt(label);

						int type;
						String labName;
						// Any type other than work or home (or the 4 and 5 this app stores) is shown as type 6.
						switch (lab_index) {
						case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
						case 4:
							type = 4;
							labName = "工作邮箱";
							break;
						case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
						case 5:
							type = 5;
							labName = "个人邮箱";
							break;
						case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
						case 6:
							type = 6;
							labName = "其它邮箱";
							break;
						default:
							type = 6;
							labName = "其它邮箱";
							break;
						}
						initEditEmailData(type, labName, Value,
								11,
								13);
					}
					// 地址
					else if (ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
							.equals(temp)) {

						// Only the formatted address is shown, not its structured parts.
						String Value = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
						String label = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
						int lab_index = Integer.parseInt(label);

						int type;
						String labName;
						// Any type other than home or work (or the 17 and 18 this app stores) is shown as type 19.
						switch (lab_index) {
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

						initEditOtherData(type, labName, Value,
								11,
								13);
					}
					// 公司
					else if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
							.equals(temp)) {

						// One Organization row yields three other-list rows with types 24, 25 and
						// 26; any of the three columns may be null and is passed on unchanged.
						String companyName = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
						String departName = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT));
						String officeName = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));

						initEditOtherData(
								24,
								"公司名称", companyName,
								11,
								13);
						initEditOtherData(25,
								"部门", departName,
								0,
								13);
						initEditOtherData(26,
								"职位", officeName,
								0,
								13);

					}
					// 生日
					else if (ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
							.equals(temp)) {

						// Every Event row is shown as 生日 with its START_DATE, whatever its event
						// type.
						String birthdayName = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));

						initEditOtherData(
								21,
								"生日", birthdayName,
								11,
								14);
					}
					// 备注
					else if (ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
							.equals(temp)) {

						String remarkName = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));

						// Notes use type 21, the same type as the event row.
						initEditOtherData(
								21,
								"备注", remarkName,
								11,
								13);
					}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					c.moveToNext();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	// 添加新的电话
	public AddContactItem checkPhoneItem() {
		// Proposes the label for a new phone row. Each item with labType 0 to 3 overwrites the
		// choice, so the last such item decides: an empty list gives 手机 (id 1, type 0), [mobile,
		// home] gives 其它电话 (type 3), and [home, mobile] gives 办公电话 (type 1).
		int id = 1;
		String labName = "手机";
		int labType = 0;
		for (int i = 0; i < initPhoneItems.size(); i++) {
			AddContactItem contactItem2 = initPhoneItems.get(i);
			switch (contactItem2.getLabType()) {
			case 0:
				id = 2;
				labName = "办公电话";
				labType = 1;
				break;
			case 1:
				id = 3;
				labName = "家庭电话";
				labType = 2;
				break;
			case 2:
				id = 4;
				labName = "其它电话";
				labType = 3;
				break;
			case 3:
				id = 4;
				labName = "其它电话";
				labType = 3;
				break;
			default:
				break;
			}
		}
		AddContactItem contactItem = new AddContactItem(id, labName, "",
				11, labType,
				13, true);
		return contactItem;
	}

	// 添加新邮箱
	public AddContactItem checkEmailItem() {
		// Same scheme for email: the default is 个人邮箱 (5); a last item of type 5 leads to 工作邮箱 (4),
		// and one of type 4 or 6 to 其它邮箱 (6).
		int id = 1;
		String labName = "个人邮箱";
		int labType = 5;
		for (int i = 0; i < initEmailItems.size(); i++) {
			AddContactItem contactItem2 = initEmailItems.get(i);
			switch (contactItem2.getLabType()) {
			case 5:
				id = 2;
				labName = "工作邮箱";
				labType = 4;
				break;
			case 4:
				id = 3;
				labName = "其它邮箱";
				labType = 6;
				break;
			case 6:
				id = 3;
				labName = "其它邮箱";
				labType = 6;
				break;
			default:
				break;
			}
		}
		AddContactItem contactItem = new AddContactItem(id, labName, "",
				11, labType,
				13, true);
		return contactItem;
	}

	// 添加新IM
	public AddContactItem checkIMItem() {
		int id = 1;
		String labName = "QQ";
		int labType = 7;
		// Scans initOtherItems, which also holds address, company, group and other rows; the
		// default case ignores them, so only IM types 7 to 10 steer the result.
		for (int i = 0; i < initOtherItems.size(); i++) {
			AddContactItem contactItem2 = initOtherItems.get(i);
			switch (contactItem2.getLabType()) {
			case 7:
				id = 2;
				labName = "MSN";
				labType = 8;
				break;
			case 8:
				id = 3;
				labName = "SKYPE";
				labType = 9;
				break;
			case 9:
				id = 4;
				labName = "FETION";
				labType = 10;
				break;
			case 10:
				id = 4;
				labName = "FETION";
				labType = 10;
				break;
			default:
				break;
			}
		}
		AddContactItem contactItem = new AddContactItem(id, labName, "",
				11, labType,
				13, true);
		return contactItem;
	}

	// 添加新地址
	public AddContactItem checkAddressItem() {
		int id = 1;
		String labName = "家庭地址";
		int labType = 17;
		// As with IM, only address types 17 to 19 among the other rows change the choice; a last
		// 家庭地址 (17), for example, yields 公司地址 (18).
		for (int i = 0; i < initOtherItems.size(); i++) {
			AddContactItem contactItem2 = initOtherItems.get(i);
			switch (contactItem2.getLabType()) {
			case 17:
				id = 2;
				labName = "公司地址";
				labType = 18;
				break;
			case 18:
				id = 3;
				labName = "其它地址";
				labType = 19;
				break;
			case 19:
				id = 3;
				labName = "其它地址";
				labType = 19;
				break;
			default:
				break;
			}
		}
		AddContactItem contactItem = new AddContactItem(id, labName, "",
				11, labType,
				13, true);
		return contactItem;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes made in AddContactActivity.
		loadtheContacts();
	}

	public void loadtheContacts() {

		// Posted 10 ms later on the handler rather than run inline; the runnable reads and then
		// resets iscall, so a resume after a call leaves the lists as they were.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!iscall) {
					// Order matters: the lists, the group state and a fresh otherAdapter must be
					// reset before initEditData, because its helpers append to initOtherItems and
					// write group names into otherAdapter.
					initOtherItems.clear();
					groupContactItem = null;
					groupIds.clear();
					otherAdapter = new PersonContactDetailsAdapter(
							initOtherItems,
							PersonContactDetailsActivity.this,
							2,
							handler);
					initEmailItems.clear();
					initPhoneItems.clear();

					HuabanLog.e("查看联系人ID", contact_id);
					initEditData();

					// Adds the empty group row when no membership row produced one.
					if (initOtherItems.size() == 0 || groupContactItem == null) {
						initOtherList();
					}

					if (initEmailItems.size() == 0) {
						emailLayout.setVisibility(View.GONE);
					} else {
						emailLayout.setVisibility(View.VISIBLE);
					}
					if (initPhoneItems.size() == 0) {
						phoneLayout.setVisibility(View.GONE);
					} else {
						phoneLayout.setVisibility(View.VISIBLE);
					}
					// Always shown, since it holds at least the group row.
					otherLayout.setVisibility(View.VISIBLE);

					contactNameView.setText(contactName);

					// The third constructor argument differs per list: 0 for phone, 1 for email, 2
					// for other.
					phoneAdapter = new PersonContactDetailsAdapter(
							initPhoneItems, PersonContactDetailsActivity.this,
							0, handler);
					phoneListView.setAdapter(phoneAdapter);

					emailAdapter = new PersonContactDetailsAdapter(
							initEmailItems, PersonContactDetailsActivity.this,
							1, handler);
					emailListView.setAdapter(emailAdapter);

					otherListView.setAdapter(otherAdapter);

					// Only the phone list gets an item click listener.
					phoneListView.setOnItemClickListener(mobileItemClickListener);
				}

				iscall = false;
			}
		}, 10);

	}

	private AdapterView.OnItemClickListener mobileItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Toggles the tapped row's click flag, then clears the flag on every row whose value
			// differs from the tapped one, so rows sharing its number keep theirs. With A "123", B
			// "456" and C "123", tapping A sets A, clears B and leaves C as it was.
			if (initPhoneItems.get(position).isClick()) {
				initPhoneItems.get(position).setClick(false);
			} else {
				initPhoneItems.get(position).setClick(true);
			}

			for (int i = 0; i < initPhoneItems.size(); i++) {
				if (!initPhoneItems.get(i).getItemValue()
						.equals(initPhoneItems.get(position).getItemValue())) {
					initPhoneItems.get(i).setClick(false);
				}
			}
			phoneAdapter.notifyDataSetChanged();
		}
	};

	private View.OnTouchListener baserightLayoutOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Returns false at the end, so the button still receives the event for its own
			// handling.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				baserightLayout.setBackgroundResource(R.drawable.selector);
				break;

			// Opens the editor on any ACTION_UP, wherever the finger is lifted, passing the same
			// contact_id; this screen reloads when it resumes afterwards.
			case MotionEvent.ACTION_UP:
				baserightLayout.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				Intent intent = new Intent(PersonContactDetailsActivity.this,
						AddContactActivity.class);
				intent.putExtra("contact_id", contact_id);
				startActivity(intent);
				break;

			// A cancelled gesture only restores the transparent background.
			case MotionEvent.ACTION_CANCEL:
				baserightLayout.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				break;

			default:
				break;
			}

			return false;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
