/*
 * An activity that shows one SMS conversation and lets the user send, resend, forward, copy,
 * delete and inspect messages. onCreate reads the intent's enter_type and that type's extras, then
 * builds the views and posts MSG_On_Create to a background HandlerThread. That handler resolves
 * the thread id, loads the thread and its messages and works out the peer's name and number; it
 * then fills the views and registers a content observer on the UI thread. Sending goes through the
 * same handler with MSG_Send_Btn, which builds pending rows, keeps them in latestSendList, shows
 * them and sends them as IM or plain SMS. Fields such as threadInfo, smsInfoList, name and mobile
 * are written on the worker thread and read on the UI thread, and a progress dialog stays up while
 * handler messages are pending.
 */
package com.huaban.ui.view.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.entity.TlmInfo;
import com.huaban.entity.TlmPhoneInfo;
import com.huaban.entity.User_Info;
import com.huaban.provider.dao.TlmDao;
import com.huaban.provider.dao.TlmPhoneDao;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.contacts.ContactAddManagerActivity;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.memory.MessageDBMemoryHelper;
import com.huaban.ui.view.memory.msm.MessageChangedObserver;
import com.huaban.ui.view.message.adapter.MessageOperetaAdapter;
import com.huaban.ui.view.message.adapter.SmsAdapter;
import com.huaban.ui.view.message.bean.CanonicalAdress;
import com.huaban.ui.view.message.bean.NativeContact;
import com.huaban.ui.view.message.bean.SmsInfo;
import com.huaban.ui.view.message.bean.ThreadInfo;
import com.huaban.ui.view.message.dbhelper.SmsHelper;
import com.huaban.ui.view.message.utils.AndroidCommonUtil;
import com.huaban.ui.view.message.utils.BeanUtils;
import com.huaban.ui.view.message.utils.DateUtils;
import com.huaban.ui.view.message.utils.Logger;
import com.huaban.ui.view.message.utils.SmsUtil;
import com.huaban.ui.view.message.widght.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MessagListActivity extends BaseSimpleActivity {

	private static final String TAG = "MessagListActivity";
	/**
	 * Message codes for ProHanlder: MSG_On_Create runs the initial load, and MSG_Send_Btn sends
	 * the text carried in Message.obj.
	 */
	private static final int MSG_On_Create = 1;
	private static final int MSG_Send_Btn = 2;

	private View inputLayout;// 输入单拍部局,主要用于setBackgroundResource
	private EditText inputBox;// 发件输入文本框
	private Button sendBtn;// 发件
	private TextView inputTip;// 输入提示
	private ImageView sms_user_icon;// 对方头像
	private TextView sms_user_name;// 对方姓名
	private TextView sms_user_mobile;// 对方号码
	private RelativeLayout sms_user_call;// 拔号按佃
	private ImageView sms_user_call_icon;// 拔号图标按佃
	private ImageView title_icon_split;//  拔号按佃分隔符
	
	
	// data
	private String name;// 要显示的对方姓名
	private String mobile;// 要显示的对方号码
	private String msg;// 消息通过intent传进来的内容，主要用于即时消息在此发送
	/**
	 * Taken from the MessageDBMemoryHelper cache or built from the database in
	 * initThreadAndSmsInfoList; it stays null when thread_id is not positive.
	 */
	private ThreadInfo threadInfo;// 当前会话
	/**
	 * Set on the worker thread during loading, then replaced on the UI thread each time the
	 * observer reloads.
	 */
	private ArrayList<SmsInfo> smsInfoList;// 会话中的多条短信
	private List<String> sms_addresses;// 收件地址列表

	private ListView msg_listview;
	private SmsAdapter mAdapter;
	/**
	 * Only a positive value loads a thread. -1 is the default when the extra is missing.
	 */
	private long thread_id;// intent传进来的参数
	private long contact_id;// intent传进来的参数
	private String sms_address;// intent传进来的参数
	/**
	 * orgid, toUserId, toName and toMobile make up the IM subject and the sendIMSMS arguments.
	 * They come from the intent for entry type 4 or from the company directory for entry type 0.
	 */
	private long orgid;
	private long toUserId;
	private	String toName;
	private String toMobile;
	// listener
	private ProgressDialog progressDialog;
	private CustomAlertDialog.Builder contactBuilder;
	private CustomAlertDialog customAlertDialog;// 长按短信时的操作对话框
	private MessageChangedObserver smsContentObserver;
	/**
	 * Runs on the looper of the HandlerThread started in onCreate, so it handles one message at a
	 * time in the order they were queued.
	 */
	private ProHanlder proHandler;
	/**
	 * The message that was long-pressed last; both dialog listeners, deleteMessage and
	 * detailsMessage act on it.
	 */
	private SmsInfo mSmsInfo;
	/**
	 * Handles the operation list for sent messages. Positions 0 to 4 mean forward, resend, copy,
	 * delete and details.
	 */
	public AdapterView.OnItemClickListener dialogSendItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The menu is closed first so that the confirm dialog, the details dialog or the next
			// screen opens without it behind.
			if (customAlertDialog != null && customAlertDialog.isShowing())
				customAlertDialog.dismiss();
			switch (position) {
			case 0: // 转发
				forwardMessage(mSmsInfo);
				break;
			case 1: // 重发
				reSendMessage(mSmsInfo);
				break;
			case 2: // 复制
				copyMessage(mSmsInfo);
				break;
			case 3: // 删除
				deleteMessage(mSmsInfo);
				break;
			case 4: // 信息说明
				detailsMessage(mSmsInfo);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Handles the operation list for received messages, which has no resend entry. Copy is
	 * therefore position 1 here instead of 2, and the later entries move up by one.
	 */
	public AdapterView.OnItemClickListener dialogReceiveItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (customAlertDialog != null && customAlertDialog.isShowing())
				customAlertDialog.dismiss();
			switch (position) {
			case 0: // 转发
				forwardMessage(mSmsInfo);
				break;
			case 1: // 复制
				copyMessage(mSmsInfo);
				break;
			case 2: // 删除
				deleteMessage(mSmsInfo);
				break;
			case 3: // 信息说明
				detailsMessage(mSmsInfo);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Contacts of a group thread (type 1), used to put a name on each message; null for other
	 * threads.
	 */
	private List<NativeContact> mNativeContact;// 收件联系人
	// 用于判断对方是否在本地通讯录或公司内部通讯录中
	private boolean isNativeContact = false;// 本地通讯记录
	private boolean isHuabanContact = false;// 公司内部通讯录
	
	/**
	 * Values 0 to 6 as read in proEnterTypeParam. Any other value is handled like 0 when the
	 * extras are read.
	 */
	private int enterType = 0;// 入口类型，会影响界面和内容的处理方式

	/**
	 * Rows shown right after a send that the observer's database reload has not yet returned.
	 * Every access is inside synchronized(sync_latestSendList).
	 */
	private List<SmsInfo> latestSendList = new ArrayList<SmsInfo>();// 最后发送的短信
	private Object sync_latestSendList = new Object();// 同步，避免发短信后因为短信内容观察者而导致信息显示多次

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Contact, thread and SMS lookups run on this looper, away from the UI thread. A send
		// queued while loading is still running waits until loading is done.
		HandlerThread proThread = new HandlerThread("MessageRecipentPro");
		proThread.start();
		proHandler = new ProHanlder(proThread.getLooper());
		
		// The intent is read before the views are built, because proFouces needs both enterType
		// and inputBox.
		proEnterTypeParam();
		setContentView(R.layout.smslist);
		initView();
		initViewEvent();
		// The shared DatabaseManager is set up before MSG_On_Create is queued, because the
		// entry-type helpers call DatabaseManager.getInstance().openDatabase().
		HuabanDBHelper huabanDBHelper = HuabanDBHelper.getInstance(getApplicationContext());
		DatabaseManager.initializeInstance(getApplicationContext(), huabanDBHelper);
		// 焦点处理
		proFouces();
		// Failures while showing the dialog are swallowed, so the screen still loads without it.
		try {
			if (progressDialog == null)
				progressDialog = ProgressDialog.show(this, getString(R.string.sms_proing_data), true);
			else
				progressDialog.show();
		} catch (Exception e) {

		}

		// addMsg raises the pending count and shows the dialog before queuing. handleMessage calls
		// removeMsg when it is done.
		Message msg = proHandler.obtainMessage();
		msg.what = MSG_On_Create;
		proHandler.addMsg(msg);
	}

	/**
	 * 设置输入框焦点
	 */
	private void proFouces() {
		// Entry types 2 to 6 put the cursor in the input box. Types 0 and 1 leave focus where it
		// is, and type 2 also makes the box focusable in touch mode first.
		switch (enterType) {
		case 0:// 线程会话列表
			break;
		case 1:// 通知栏

			break;
		case 2:// 客户关系

			inputBox.setFocusableInTouchMode(true);
			inputBox.requestFocus();
			break;
		case 3:// 通讯录

			inputBox.requestFocus();
			break;
		case 4:// 即时消息
			inputBox.requestFocus();

			break;
		case 5:// 新建
			inputBox.requestFocus();

			break;
		case 6:// 打开短信
			inputBox.requestFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * 按入口类型处理数据
	 */
	private void proEnterTypeParam() {
		// Each entry type reads a different set of extras. Numbers go through
		// SmsHelper.mobilePattern, and a type 3 contact_id is turned into a thread id later, in
		// initThreadId.
		enterType = getIntent().getIntExtra("enter_type", 0);// 默认为线程会话列表
		switch (enterType) {
		case 0:// 线程会话列表
			thread_id = getIntent().getLongExtra("thread", -1L);
			break;
		case 1:// 通知栏

			sms_address = SmsHelper.mobilePattern(getIntent().getStringExtra("sms_address"));
			break;
		case 2:// 客户关系

			sms_address = SmsHelper.mobilePattern(getIntent().getStringExtra("sms_address"));
			break;
		case 3:// 通讯录

			contact_id = getIntent().getLongExtra("contact_id", -1L);
			break;
		case 4:// 即时消息
			sms_address = SmsHelper.mobilePattern(getIntent().getStringExtra("sms_address"));
			msg = getIntent().getStringExtra("msg");
			toName = getIntent().getStringExtra("fromName");
			toMobile = getIntent().getStringExtra("fromMobile");
			orgid =  getIntent().getLongExtra("orgid", 0l);
			toUserId =  getIntent().getLongExtra("toUserId", 0l);
			break;
		case 5:// 新建

			// When this extra is missing, sms_addresses stays null and no recipient list comes
			// from it.
			ArrayList<String> tempAddress = (ArrayList<String>) getIntent().getSerializableExtra("sms_addresses");
			if (tempAddress != null) {
				sms_addresses = new ArrayList<String>();
				for (String temp : tempAddress)
					sms_addresses.add(SmsHelper.mobilePattern(temp));
			}

			break;

		case 6:// 打开短信

			sms_address = SmsHelper.mobilePattern(getIntent().getStringExtra("sms_address"));
			msg = getIntent().getStringExtra("msg");
			break;
		default:
			// Unknown entry types read the thread id just as type 0 does.
			thread_id = getIntent().getLongExtra("thread", -1L);// 默认按线程会话列表处理
			break;
			
		}
	}

	/**
	 * 线程会话列表的界面数据处理，包括号码和姓名
	 */
	private void proENTER_TYPE_THREADLISTData() {
		// Acts only when a thread has been loaded and enterType is 0, including when
		// initNameAndMobile calls it as a fallback.
		if (threadInfo != null && enterType == 0) {
			name = threadInfo.getPeoples();
			// Only a type 0 thread uses its addresses as the number. Any other type leaves mobile
			// empty, which also skips the company directory lookup below.
			if (threadInfo.getType() == 0)
				mobile = threadInfo.getAddresses();
			else
				mobile = "";

			toName = name;
			sms_address = mobile;
			toMobile = mobile;
			TlmInfo tlmInfo = null;
			// The number is first matched to a TlmPhoneInfo, and its server ids then find the
			// TlmInfo. Long.parseLong throws if either id string is not numeric.
			if(!"".equals(mobile)){
				TlmPhoneInfo tpi = TlmPhoneDao.getInstance(HuabanApplication.getInstance()).findTlmPhonesByPhone(mobile);
				if(tpi != null){
					tlmInfo = TlmDao.getInstance(HuabanApplication.getInstance()).findTlmById(String.valueOf(tpi.getLmserverid()),tpi.getOrgserverid());
				}
			}
			if(tlmInfo != null){
				orgid = Long.parseLong(tlmInfo.getOrgserverid());
				toUserId = Long.parseLong(tlmInfo.getMapuserid());
			}else{
				orgid = 0l;
				toUserId = 0; 
				isHuabanContact = false;
				Log.e(TAG, "非公司内部通讯录人员");
			}

			// Only the first contact of the first address decides the flags: type 0 marks a local
			// contact and type 2 a company contact. The type 1 placeholder built in
			// initThreadAndSmsInfoList sets neither.
			if (threadInfo.getmCanonicalAdresses().get(0).getNativeContact() != null)
				if (threadInfo.getmCanonicalAdresses().get(0).getNativeContact().get(0).getType() == 0)
					isNativeContact = true;
				else if (threadInfo.getmCanonicalAdresses().get(0).getNativeContact().get(0).getType() == 2)
					isHuabanContact = true;
		}
	}

	/**
	 * 提醒入口数据处理，包括号码和姓名
	 */
	private void proENTER_TYPE_NOTIFICATIONData() {
		// Opens the shared database for the local lookup, and the matching closeDatabase call at
		// the end releases it. A contact found with id -1 sends the lookup on to the company
		// directory, whose name then takes its place.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		NativeContact nativeContact = SmsHelper.queryNativeContactByNumber(this, sms_address, db);
		mobile = sms_address;
		if (nativeContact != null) {
			name = nativeContact.getName();
			isNativeContact = true;
		}
		
		if(nativeContact != null && nativeContact.getId() == -1){
			nativeContact = SmsHelper.loadOrgContactsByMobile(HuabanApplication.getInstance(),mobile);
			if(nativeContact != null){
				name = nativeContact.getName();
				isHuabanContact = true;
			}
			else{
				isHuabanContact = false;
			}
		}
		
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 客户关系入口数据处理，包括号码和姓名
	 */
	private void proENTER_TYPE_MOBILENUMBERData() {
		// Does the same as the notification entry: the company lookup runs only when a local
		// result exists and its id is -1.
		System.out.println("proENTER_TYPE_MOBILENUMBERData1");
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		NativeContact nativeContact = SmsHelper.queryNativeContactByNumber(this, sms_address, db);
		mobile = sms_address;
		if (nativeContact != null) {
			name = nativeContact.getName();
			isNativeContact = true;
			
		if(nativeContact.getId() == -1){
			nativeContact = SmsHelper.loadOrgContactsByMobile(HuabanApplication.getInstance(),mobile);
			if(nativeContact != null){
				name = nativeContact.getName();
				isHuabanContact = true;
			}
			else{
				isHuabanContact = false;
			}
		}
			
		}
		
		DatabaseManager.getInstance().closeDatabase();

	}

	/**
	 * 打开短信入口数据处理，包括号码和姓名
	 */
	private void proENTER_TYPE_MOBILENUMBER_MSGData() {
		// Used for entry type 6. It resolves the name like the customer entry; the message text
		// itself was already read from the intent.
		System.out.println("proENTER_TYPE_MOBILENUMBER_MSGData");
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		NativeContact nativeContact = SmsHelper.queryNativeContactByNumber(this, sms_address, db);
		mobile = sms_address;
		if (nativeContact != null) {
			name = nativeContact.getName();
			isNativeContact = true;
		
			
		if(nativeContact.getId() == -1){
			nativeContact = SmsHelper.loadOrgContactsByMobile(HuabanApplication.getInstance(),mobile);
			if(nativeContact != null){
				name = nativeContact.getName();
				isHuabanContact = true;
			}
			else{
				isHuabanContact = false;
			}
		}
			
		}
		
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 新建入口数据处理，包括号码和姓名
	 */
	private void proENTER_TYPE_MOBILENUMBERESData() {
		// Builds the header number from the address list. For example, ["123"] builds "123," and
		// trims it to "123"; two addresses give ""; a single empty address builds "," of length 1
		// and shows "未知". Only the first matched local contact gives the name.
		List<NativeContact> nativeContact = SmsHelper.queryNativeContactByNumber(this, sms_addresses);
		StringBuilder tempSb = new StringBuilder();
		if (sms_addresses != null) {
			for (String temp : sms_addresses)
				tempSb.append(String.valueOf(temp) + ",");
			if (sms_addresses.size() > 1)
				mobile = "";
			else if (tempSb.toString().length() > 1)
				mobile = tempSb.toString().substring(0, tempSb.toString().length() - 1);
			else
				mobile = "未知";

		}
		if (nativeContact.size() > 0) {
			name = nativeContact.get(0).getName();
			isNativeContact = true;
		}
	}

	/**
	 * 通讯录入口数据处理，包括号码和姓名
	 */
	private void proENTER_TYPE_CONTACTIDData() {
		// The local contact supplies both the name and the number. The company lookup then always
		// runs with that number, and a match there overrides the local name.
		NativeContact nativeContact = SmsHelper.queryNativeContactByContactId(this, contact_id);
		if (nativeContact != null) {
			name = nativeContact.getName();
			mobile = nativeContact.getMobile();
			isNativeContact = true;
		}
		
		NativeContact huabanContact = SmsHelper.loadOrgContactsByMobile(HuabanApplication.getInstance(),mobile);
		if(huabanContact != null){
			name = huabanContact.getName();
			isHuabanContact = true;
		}
		else{
			isHuabanContact = false;
		}
	}

	/**
	 * 即时消息入口数据处理，包括号码和姓名
	 */
	private void proENTER_TYPE_IMMESSAGEData() {
		// The name and number start from the intent's fromName and fromMobile. The local contact's
		// name is used only when the name is empty, and sms_address is the last fallback. A
		// company directory match overrides all of these.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		NativeContact nativeContact = SmsHelper.queryNativeContactByNumber(this, sms_address, db);
		mobile = toMobile;
		name = toName;
		if (nativeContact != null) {
			if(TextUtils.isEmpty(name)){
				name = nativeContact.getName();
				
			}
			isNativeContact = true;
		}
		
		if (TextUtils.isEmpty(name))
			name = sms_address;
		NativeContact huabanContact = SmsHelper.loadOrgContactsByMobile(HuabanApplication.getInstance(),mobile);
		if(huabanContact != null){
			name = huabanContact.getName();
			isHuabanContact = true;
		}
		else{
			isHuabanContact = false;
		}
		DatabaseManager.getInstance().closeDatabase();
	}

	private void initView() {
		msg_listview = (ListView) findViewById(R.id.msg_listview);
		inputLayout = findViewById(R.id.input_layout);

		inputBox = (EditText) findViewById(R.id.content_input);
		sendBtn = (Button) findViewById(R.id.sms_send);
		// The button stays disabled until the text watcher sees non-empty input.
		sendBtn.setEnabled(false);
		inputTip = (TextView) findViewById(R.id.sms_tip);

		sms_user_icon = (ImageView) findViewById(R.id.sms_user_icon);
		sms_user_name = (TextView) findViewById(R.id.sms_user_name);
		sms_user_mobile = (TextView) findViewById(R.id.sms_user_mobile);
		sms_user_call = (RelativeLayout) findViewById(R.id.sms_user_call);
		sms_user_call_icon = (ImageView) findViewById(R.id.sms_user_call_icon);
		title_icon_split = (ImageView) findViewById(R.id.title_icon_split);
	}

	/**
	 * 显示联系人名和号码
	 */
	private void initViewUserData() {
		// A missing name, or a name equal to the number, shows the number once in the name line
		// and leaves the second line blank. Otherwise the name and the number are shown on
		// separate lines.
		if (name == null || name.equals(mobile)) {
			sms_user_name.setText(mobile == null ? "" : mobile);
			sms_user_mobile.setText("");
		} else {
			sms_user_name.setText(name == null ? (mobile == null ? "" : mobile) : name);
			sms_user_mobile.setText(mobile == null ? "" : mobile);
		}
	}

	/**
	 * Runs on the UI thread once loading has finished, so that threadInfo, smsInfoList and the
	 * contact flags are already set.
	 */
	private void initViewData() {
		initViewUserData();
		// setText fires the text watcher, which updates the counter and the send button. The other
		// entry types call messageSizeCount directly, and an empty string shows "140/140".
		if (enterType == 6 || enterType == 4) // 带有传入消息内容的入口，填入输入框
			inputBox.setText(msg == null ? "" : msg);
		else
			messageSizeCount("");

		if (threadInfo != null) {
			// A single-peer thread shows the first contact's icon, or the default avatar. A group
			// thread shows the group icon and hides the call button and its divider.
			if (threadInfo.getType() == 0) {
				// 1.第一次发短信，没有联系人头像 2.接收的是组短信
				if (threadInfo.getmCanonicalAdresses() != null && threadInfo.getmCanonicalAdresses().get(0).getNativeContact().get(0).getIcon() != null)
					sms_user_icon.setImageBitmap(threadInfo.getmCanonicalAdresses().get(0).getNativeContact().get(0).getIcon());
				else
					sms_user_icon.setImageResource(R.drawable.ic_avatar);

				if (isNativeContact)
					sms_user_call_icon.setBackgroundResource(R.drawable.sms_call_icon);
				else
					sms_user_call_icon.setBackgroundResource(R.drawable.btn_addcontacts);

			} else if (threadInfo.getType() == 1) {
				sms_user_icon.setImageResource(R.drawable.sms_multi_contact_icon);
				sms_user_call.setVisibility(View.INVISIBLE);
				title_icon_split.setVisibility(View.INVISIBLE);
				
			}

			// The draft is applied after the intent text, so a saved draft replaces any msg passed
			// in.
			if (threadInfo.getDraft() != null) {
				SmsInfo smsInfo = threadInfo.getDraft();
				inputBox.setText(smsInfo.getBody());
			}
		} else {
			if (isNativeContact)
				sms_user_call_icon.setBackgroundResource(R.drawable.sms_call_icon);
			else
				sms_user_call_icon.setBackgroundResource(R.drawable.btn_addcontacts);

		}

		// Without loaded messages no adapter is set here; MSG_Send_Btn creates one on the first
		// send. Selecting the last row scrolls to the newest message.
		if (smsInfoList != null) {
			mAdapter = new SmsAdapter(this, smsInfoList);
			msg_listview.setAdapter(mAdapter);
			msg_listview.setSelection(mAdapter.getCount() - 1);
		}

	}

	private void initViewEvent() {
		inputBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					inputLayout.setBackgroundResource(R.drawable.sms_inputbox_focus);
				else
					inputLayout.setBackgroundResource(R.drawable.sms_inputbox_unfocus);
			}
		});
		// Known contacts are called. Anyone else opens the add-contact screen with request code 1,
		// and onActivityResult uses that code to reload the name.
		sms_user_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拔号或者添加联系人
				if (isNativeContact)
					callPhone(mobile, name, true);
				else {
					Intent intent = new Intent(MessagListActivity.this, ContactAddManagerActivity.class);
					intent.putExtra("phoneNumber", mobile);
					startActivityForResult(intent, 1);// 请求码，在onActivityResult中用于判断结果来源
				}

			}
		});

		// 发送按佃
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is taken and the box cleared before queuing. Clearing fires the
				// watcher, which disables the button until new text is typed.
				String sms_content = inputBox.getText().toString();
				inputBox.setText("");
				// 发送消息时隐藏软键盘
				AndroidCommonUtil.hideInputMethod(HuabanApplication.getInstance(), inputBox);

				Message msg = proHandler.obtainMessage();
				msg.what = MSG_Send_Btn;
				msg.obj = sms_content;
				proHandler.addMsg(msg);
			}
		});

		inputBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The send button follows TextUtils.isEmpty, so text made only of spaces still
				// enables it.
				messageSizeCount(s.toString());
				if (TextUtils.isEmpty(inputBox.getText().toString()))
					sendBtn.setEnabled(false);
				else
					sendBtn.setEnabled(true);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		msg_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row's type chooses the operation list and listener: 1 (received) uses the
				// receive listener, and 2 and every other type use the send listener.
				mSmsInfo = mAdapter.getItem(arg2);
				contactBuilder = new CustomAlertDialog.Builder(MessagListActivity.this);

				ListView opertaListView = (ListView) getLayoutInflater().inflate(R.layout.sms_thread_operat_listview, null);

				MessageOperetaAdapter operetaAdapter = new MessageOperetaAdapter(MessagListActivity.this, mSmsInfo.getType());

				opertaListView.setAdapter(operetaAdapter);

				contactBuilder.setContentViews(opertaListView);
				switch (mSmsInfo.getType()) {
				case 1:// 收到的
					opertaListView.setOnItemClickListener(dialogReceiveItemClickListener);
					break;
				case 2:// 我发的
					opertaListView.setOnItemClickListener(dialogSendItemClickListener);
					break;
				default:
					opertaListView.setOnItemClickListener(dialogSendItemClickListener);
					break;
				}

				contactBuilder.setIcon(true, R.drawable.popupwindow_tips_icon);
				contactBuilder.setTitle(getString(R.string.sms_menu_title));
				// The dialog has no buttons; choosing a list entry closes it through the listener.
				contactBuilder.setNegetiveButton(false);
				contactBuilder.setPositiveButton(false);

				customAlertDialog = contactBuilder.create();
				customAlertDialog.show();
				return true;
			}
		});
	}

	/**
	 * 显示联系人名和号码处理
	 */
	private void initNameAndMobile() {
		// Runs on the worker thread during loading, and again on a plain thread after a contact
		// has been added.
		switch (enterType) {
		case 0:// 线程会话列表
			proENTER_TYPE_THREADLISTData();
			break;
		case 1:// 通知栏
			proENTER_TYPE_NOTIFICATIONData();
			break;
		case 2:// 客户关系
			
			System.out.println();
			proENTER_TYPE_MOBILENUMBERData();
			break;
		case 3:// 通讯录
			proENTER_TYPE_CONTACTIDData();
			break;
		case 4:// 即时消息
			proENTER_TYPE_IMMESSAGEData();
			break;
		case 5:// 新建
			proENTER_TYPE_MOBILENUMBERESData();
			break;
		case 6:// 打开短信
			System.out.println();
			proENTER_TYPE_MOBILENUMBER_MSGData();
			break;
		default:
			proENTER_TYPE_THREADLISTData();
			break;
		}

		// When the entry type's lookup found neither a name nor a number, the thread-list path is
		// tried.
		if (name == null && mobile == null) // 如果没有指定对方，则重定位为线程会话列表
			proENTER_TYPE_THREADLISTData();

	}

	/**
	 * Turns each entry type's parameter into a thread id through SmsHelper.queryThreadId. Type 0
	 * and unknown types keep the id read from the intent.
	 */
	private void initThreadId() {
		switch (enterType) {
		case 0:// 线程会话列表
			// 已在proEnterTypeParam中获取
			break;
		case 1:// 通知栏
			thread_id = SmsHelper.queryThreadId(this, sms_address);
			break;
		case 2:// 客户关系
			thread_id = SmsHelper.queryThreadId(this, sms_address);
			break;
		case 3:// 通讯录
			thread_id = SmsHelper.queryThreadId(this, contact_id);
			break;
		case 4:// 即时消息
			thread_id = SmsHelper.queryThreadId(this, sms_address);
			break;
		case 5:// 新建
			thread_id = SmsHelper.queryThreadId(this, sms_addresses);
			break;
		case 6:// 打开短信
			thread_id = SmsHelper.queryThreadId(this, sms_address);
			break;
		default:
			break;
		}
	}

	private void initThreadAndSmsInfoList(Context context, long thread_id) {
		// Opening a thread marks its unread messages as read, and the cached ThreadInfo is used
		// before the database.
		if (thread_id > 0) {
			SmsHelper.updateSmsUnreadToRead(MessagListActivity.this, thread_id);
			threadInfo = MessageDBMemoryHelper.getThreadInfoByThreadId(thread_id);
			if (threadInfo == null) {
				threadInfo = SmsHelper.getThreadInfoByThreadId(HuabanApplication.getInstance(), thread_id);
				if (threadInfo != null) {
					List<CanonicalAdress> canonicalAdresses = SmsHelper.getCanonicalAdressesByThreadInfo(HuabanApplication.getInstance(), threadInfo);

					StringBuilder peoples = new StringBuilder();
					StringBuilder addresses = new StringBuilder();
					SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
					// Each address gets its local contact or a placeholder with id -1, type 1 and
					// the number as its name. For example, "111" unsaved and "222" saved as "Wang"
					// give peoples "111,Wang" and addresses "111,222".
					for (CanonicalAdress canonicalAdress : canonicalAdresses) {
						NativeContact nativeContactList = SmsHelper.queryNativeContactByNumber(HuabanApplication.getInstance(), canonicalAdress.getAddress(), db);
						if (nativeContactList == null) {
							// 未保存通讯联系人
							NativeContact nativeContact = new NativeContact();
							nativeContact.setId(-1L);// 此处时为了防止nativeContact是否加入activity标志
							nativeContact.setName(canonicalAdress.getAddress());
							nativeContact.setMobile(canonicalAdress.getAddress());
							nativeContact.setType(1);
							nativeContact.setIcon(null);
							nativeContactList = nativeContact;
						}
						canonicalAdress.addNativeContact(nativeContactList);
						peoples.append(canonicalAdress.getNativeContact().get(0).getName() + ",");
						addresses.append(canonicalAdress.getAddress() + ",");
					}
					DatabaseManager.getInstance().closeDatabase();
					threadInfo.setmCanonicalAdresses(canonicalAdresses);

					// The last character, a trailing comma, is cut off only when the text is
					// longer than one character. An empty address list leaves peoples and
					// addresses unchanged.
					if (peoples.toString().length() > 1)
						threadInfo.setPeoples(peoples.toString().substring(0, peoples.toString().length() - 1));
					if (addresses.toString().length() > 1)
						threadInfo.setAddresses(addresses.toString().substring(0, addresses.toString().length() - 1));
				}
			}
			// The messages always come from the database, even when the thread came from the
			// cache.
			smsInfoList = SmsHelper.getSmsFromDBByThreadInfo(context, thread_id);
		}
	}

	/**
	 * Only group threads (type 1) get contacts. All their addresses are looked up in the cache
	 * together, and null is returned otherwise.
	 */
	private List<NativeContact> initNativeContact(ThreadInfo pThreadInfo) {
		List<NativeContact> result = null;
		if (pThreadInfo != null && pThreadInfo.getType() == 1) {
			List<CanonicalAdress> canonicalAdressList = pThreadInfo.getmCanonicalAdresses();
			if (canonicalAdressList != null && canonicalAdressList.size() > 0) {
				List<String> mobiles = new ArrayList<String>();
				for (CanonicalAdress canonicalAdress : canonicalAdressList)
					mobiles.add(canonicalAdress.getAddress());
				result = MessageDBMemoryHelper.getContactByMobile(mobiles);
			}
		}
		return result;
	}

	/**
	 * Every message whose address matches a contact's number, as judged by BeanUtils.isCompact,
	 * takes that contact's name. When several contacts match, the last one wins.
	 */
	private void compelteSmsName(List<NativeContact> pContacts, List<SmsInfo> pSmsInfoList) {
		if (pSmsInfoList != null && pSmsInfoList.size() > 0 && pContacts != null && pContacts.size() > 0)
			for (SmsInfo tempSmsInfo : pSmsInfoList)
				for (NativeContact tempNativeContact : pContacts)
					if (BeanUtils.isCompact(tempNativeContact.getMobile(), tempSmsInfo.getAddress()))
						tempSmsInfo.setName(tempNativeContact.getName());
	}

	/**
	 * On any change it reloads this thread's messages on a new thread, merges in the pending sends
	 * and swaps the list in on the UI thread. Nothing happens while threadInfo is null.
	 */
	private void registerObserver() {
		// 该内容观看者主要用户接收短信，回发短信，短信和彩信的发送情况
		smsContentObserver = new MessageChangedObserver() {
			@Override
			public void onChange(int pChangeType) {
				if (threadInfo != null) {
					new Thread() {
						public void run() {
							final ArrayList<SmsInfo> tempList = SmsHelper.getSmsFromDBByThreadInfo(HuabanApplication.getInstance(), threadInfo.getId());

							if (threadInfo.getType() == 1)
								compelteSmsName(mNativeContact, tempList);

							synchronized (sync_latestSendList) {
								// 剔除刚发送的多条短信，解决由于短信内容观察者而导致短信会话信息显示多次情况
								for (int i = 0; i < latestSendList.size(); i++) {
									if (tempList.contains(latestSendList.get(i))) {
										latestSendList.remove(i);
										i--;
									} else {
										// 解决由于短信内容观察者更新而导致的
										// 发短信出现一条半或者两条等情况
										tempList.add(latestSendList.get(i));
									}
								}
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									smsInfoList = tempList;
									mAdapter.setData(smsInfoList);
								}
							});
							// Messages that arrive while the screen is open are marked read
							// straight away.
							if (thread_id > 0)
								SmsHelper.updateSmsUnreadToRead(MessagListActivity.this, thread_id);
						}
					}.start();
				}

			}
		};

		DataMemory.getInstance().registerSmsContentObserver(smsContentObserver);
	}

	private void unRegisterObserver() {
		DataMemory.getInstance().unRegisterSmsContentObserver(smsContentObserver);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from request code 1 (the add-contact screen) counts. The lookups run off
		// the UI thread, and then the header is redrawn.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				new Thread() {
					public void run() {
						initNameAndMobile();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								initViewUserData();
							}
						});
					}
				}.start();
			}

			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 取消短信通知
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Cancels the notification posted under id 1002 each time the screen becomes visible.
		notificationManager.cancel(1002);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterObserver();

		// Quitting the looper ends the worker thread, and any handler messages still queued are
		// not handled.
		if (proHandler != null)
			proHandler.getLooper().quit();
	}

	/**
	 * Opens NewMessageActivity with enter_type 2 and the message body as forwardContent.
	 */
	private void forwardMessage(SmsInfo pSmsInfo) {

		Intent intent = new Intent();
		intent.setClass(MessagListActivity.this, NewMessageActivity.class);
		intent.putExtra("enter_type", 2);
		intent.putExtra("forwardContent", pSmsInfo.getBody());
		startActivity(intent);

	}

	/**
	 * 先把消息加入列表中，再发送，并且更新读到会话列表的会话中
	 * 
	 * @param pSmsInfo
	 */
	private void reSendMessage(SmsInfo pSmsInfo) {
		// One timestamp is used for the thread summary, the new row and the send call. The row is
		// not added to latestSendList, so the observer's next reload shows it only once the
		// database has it.
		long date = System.currentTimeMillis();
		if (threadInfo != null) {
			threadInfo.setMessage_count(threadInfo.getMessage_count() + 1);
			threadInfo.setDate(date);
			threadInfo.setDateStr(DateUtils.smsFormatUnitTime(date));
			threadInfo.setSnippet(pSmsInfo.getBody());
		}
		SmsInfo smsInfo = new SmsInfo();
		smsInfo.addType(2);
		smsInfo.setDate(date);
		smsInfo.setBody(pSmsInfo.getBody());
		smsInfo.setAddress(pSmsInfo.getAddress());
		smsInfo.setName(pSmsInfo.getName());
		smsInfo.setSubject(pSmsInfo.getSubject());
		mAdapter.addItem(smsInfo);
		SmsUtil.sendSMS(HuabanApplication.getInstance(), pSmsInfo.getBody(), pSmsInfo.getAddress(), thread_id, date);
		msg_listview.setSelection(mAdapter.getCount() - 1);
	}

	private void copyMessage(SmsInfo pSmsInfo) {
		AndroidCommonUtil.copyToSysClipboard(MessagListActivity.this, pSmsInfo.getBody());
	}

	/**
	 * Asks for confirmation, and which == 0 is taken as confirm. The row goes from the list first,
	 * and the stored message ids are deleted on a background thread.
	 */
	private void deleteMessage(final SmsInfo pSmsInfo) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(MessagListActivity.this);

		builder.setTitle(R.string.sms_delete_tip);
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_message_dialog_textlab, null);

		TextView textView = (TextView) viewlab.findViewById(R.id.dialog_textview);
		textView.setText(getString(R.string.sms_delete_tip_content));

		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {

				if (which == 0) {
					if (smsInfoList != null) {
						smsInfoList.remove(mSmsInfo);
						if (threadInfo != null) {
							// The count is clamped at zero, and the snippet becomes the body of
							// the last remaining message, or "" when none remain.
							int count = threadInfo.getMessage_count() - 1;
							threadInfo.setMessage_count(count <= 0 ? 0 : count);
							if (smsInfoList.size() > 0) {
								threadInfo.setSnippet(smsInfoList.get(smsInfoList.size() - 1).getBody());
							} else {
								threadInfo.setSnippet("");
							}
						}
						mAdapter.notifyDataSetChanged();
					}
					new Thread() {
						public void run() {
							if (mSmsInfo.getId() != null) {
								for (Long smsId : mSmsInfo.getId())
									SmsHelper.deleteSmsBySmsId(smsId);
							}

						}
					}.start();

				}
				return true;
			}
		}).create().show();

	}

	/**
	 * Builds the details text from mSmsInfo. Types other than 1 and 2 (drafts and failed sends)
	 * use the sent-message labels.
	 */
	private void detailsMessage(SmsInfo pSmsInfo) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(MessagListActivity.this);

		builder.setTitle(getString(R.string.sms_message_detail));
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_message_dialog_textlab, null);

		TextView textView = (TextView) viewlab.findViewById(R.id.dialog_textview);

		StringBuilder msg_str = new StringBuilder();
		switch (mSmsInfo.getType()) {
		case 1:// 接收短信

			msg_str.append(getString(R.string.sms_sms_type));
			msg_str.append("\n" + getString(R.string.sms_sms_sender) + mSmsInfo.getAddress());
			msg_str.append("\n" + getString(R.string.sms_receive_time) + DateUtils.getYYYY_MM_DD_hh_mm_ss(mSmsInfo.getDate()));
			break;
		case 2:// 我发的
			msg_str.append(getString(R.string.sms_sms_type));
			msg_str.append("\n" + getString(R.string.sms_sms_receiver) + mSmsInfo.getAddress());
			msg_str.append("\n" + getString(R.string.sms_send_time) + DateUtils.getYYYY_MM_DD_hh_mm_ss(mSmsInfo.getDate()));
			break;
		default:// /草稿，或者发送失败信息
			msg_str.append(getString(R.string.sms_sms_type));
			msg_str.append("\n" + getString(R.string.sms_sms_receiver) + mSmsInfo.getAddress());
			msg_str.append("\n" + getString(R.string.sms_send_time) + DateUtils.getYYYY_MM_DD_hh_mm_ss(mSmsInfo.getDate()));
			break;
		}

		textView.setText(msg_str.toString());

		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(false);

		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {

				return true;
			}
		}).create().show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back marks the thread as read, saves or clears the draft, zeroes the cached unread count
		// and finishes. It returns true, so super never sees Back; every other key goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (thread_id > 0)
				SmsHelper.updateSmsUnreadToRead(MessagListActivity.this, thread_id);

			final String sms_content = inputBox.getText().toString();
			if (threadInfo != null) {
				if (!TextUtils.isEmpty(sms_content)) {
					// The draft is saved as a type 3 row on threadInfo, so initViewData restores
					// it the next time this cached thread opens. It is also written to the
					// database for each address on a background thread. When threadInfo is null,
					// the typed text is not kept.
					final long date = System.currentTimeMillis();
					SmsInfo smsInfo = new SmsInfo();
					smsInfo.addType(3);
					smsInfo.setDate(date);
					smsInfo.setBody(sms_content);
					smsInfo.setAddress("");
					smsInfo.setName("");
					smsInfo.setSubject("");
					threadInfo.setDraft(smsInfo);

					new Thread() {
						public void run() {
							List<String> phoneNumbers = new ArrayList<String>();
							for (CanonicalAdress canonicalAdress : threadInfo.getmCanonicalAdresses())
								phoneNumbers.add(canonicalAdress.getAddress());

							SmsUtil.saveDraftSMS(sms_content, phoneNumbers, date);

						}
					}.start();
					inputBox.setText("");
					AndroidCommonUtil.hideInputMethod(HuabanApplication.getInstance(), inputBox);
					Toast.makeText(this, R.string.sms_savedraft_tip, Toast.LENGTH_LONG).show();

				} else { // 内容为空则清除草稿
					threadInfo.setDraft(null);
					new Thread() {
						public void run() {
							List<String> phoneNumbers = new ArrayList<String>();
							for (CanonicalAdress canonicalAdress : threadInfo.getmCanonicalAdresses())
								phoneNumbers.add(canonicalAdress.getAddress());

							SmsHelper.deleteDraftSMS(HuabanApplication.getInstance(), phoneNumbers);
						}
					}.start();
				}
			}

			// Zeroes the unread count on the cached thread object, if there is one, before the
			// screen closes.
			final ThreadInfo tThreadInfo = MessageDBMemoryHelper.getThreadInfoByThreadId(thread_id);
			if (tThreadInfo != null) {
				tThreadInfo.setUn_read_num(0);
			}
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void messageSizeCount(String message) {
		int maxLength = 140;
		// Any character whose platform-charset encoding is longer than one byte lowers the limit
		// to 70. For example, 75 Chinese characters give 2 parts with 5 in the last, shown as
		// "65/70(2)".
		if (message.getBytes().length != message.length()) {// 汉字
			maxLength = 70;
		} else {// 英文
			maxLength = 140;
		}
		// Example for 150 ASCII chars: maxLength 140, 2 messages with 10 chars in the last, shown
		// "130/140(2)". An empty input shows "140/140". Exactly 140 chars gives "0/140".
		int message_count = message.length() == 0 ? 1 : (message.length() - 1) / maxLength + 1;
		int text_num = message.length() - (message_count - 1) * maxLength;
		if (message_count > 1)
			inputTip.setText((maxLength - text_num) + "/" + maxLength + "(" + message_count + ")");
		else
			inputTip.setText((maxLength - text_num) + "/" + maxLength);
	}

	/**
	 * Runs on the worker looper. Every message ends in removeMsg, which balances the addMsg that
	 * queued it.
	 */
	private class ProHanlder extends Handler {
		public ProHanlder(Looper pLooper) {
			super(pLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_On_Create:

				// The thread id must be known before the thread loads, and threadInfo must be
				// loaded before initNameAndMobile (type 0) and initNativeContact read it.
				initThreadId();
				initThreadAndSmsInfoList(HuabanApplication.getInstance(), thread_id);
				initNameAndMobile();

				mNativeContact = initNativeContact(threadInfo);
				if (threadInfo != null && threadInfo.getType() == 1)
					compelteSmsName(mNativeContact, smsInfoList);

				// Views are filled and the observer registered only after all data is ready, on
				// the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						initViewData();
						registerObserver();
					}
				});
				break;
			case MSG_Send_Btn:
				final String sms_content = (String) msg.obj;
				final long date = System.currentTimeMillis();
				List<String> phoneNumbers = new ArrayList<String>();
				final List<SmsInfo> tempSms = new ArrayList<SmsInfo>();
				// Recipients come from the first source available: the thread's addresses, the
				// new-message list, sms_address, then mobile. When none is set, no rows are built
				// and sendSMS gets an empty list.
				if (threadInfo != null)
					for (CanonicalAdress canonicalAdress : threadInfo.getmCanonicalAdresses())
						phoneNumbers.add(canonicalAdress.getAddress());
				else if (sms_addresses != null)
					phoneNumbers.addAll(sms_addresses);
				else if (sms_address != null)
					phoneNumbers.add(sms_address);
				else if (!TextUtils.isEmpty(mobile))
					phoneNumbers.add(mobile);

				// For more than one recipient, each address gets a type 4 row with status -1,
				// named from mNativeContact where its number matches.
				if (phoneNumbers.size() > 1) // 组发
					for (String address : phoneNumbers) {
						SmsInfo smsInfo = new SmsInfo();
						smsInfo.addType(4);
						smsInfo.setDate(date);
						smsInfo.addStatus(-1);// 标识消息状态
						smsInfo.setBody(sms_content);
						smsInfo.setAddress(address);
						
						if (mNativeContact != null)
						for (NativeContact tempNativeContact : mNativeContact) {
							if (BeanUtils.isCompact(tempNativeContact.getMobile(), address))
								smsInfo.setName(tempNativeContact.getName());
						}
						tempSms.add(smsInfo);
					}
				else
					for (String address : phoneNumbers) {
						//彩信或短信
						if(isHuabanContact && User_Info.USER_CONNECT_STATE){
							String subject = "huaban-" + toName + "-" + toMobile + "-" + orgid + "-" + toUserId;
							SmsInfo smsInfo = new SmsInfo();
							smsInfo.addType(2);
							smsInfo.setDate(date);
							smsInfo.addStatus(32);// 标识消息状态
							smsInfo.setBody(sms_content);
							smsInfo.setAddress(address);
							smsInfo.setSubject(subject);
							tempSms.add(smsInfo);
						}else{
							SmsInfo smsInfo = new SmsInfo();
							smsInfo.addType(4);
							smsInfo.setDate(date);
							smsInfo.addStatus(-1);// 标识消息状态
							smsInfo.setAddress(address);
							smsInfo.setBody(sms_content);
							
							tempSms.add(smsInfo);
						}
					}
					

				// The rows are recorded as pending before they are shown, so an observer reload
				// running at the same moment keeps them.
				synchronized (sync_latestSendList) {
					latestSendList.addAll(tempSms);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The adapter is created here for a conversation that had no messages when
						// it was loaded.
						if (mAdapter == null) {
							smsInfoList = new ArrayList<SmsInfo>();
							mAdapter = new SmsAdapter(MessagListActivity.this, smsInfoList);
							msg_listview.setAdapter(mAdapter);
						}
						mAdapter.addAll(tempSms);
					}
				});


				// The IM path sends only to sms_address. The SMS path sends to the whole recipient
				// list, using the same timestamp as the rows.
				if (isHuabanContact && User_Info.USER_CONNECT_STATE) {
					SmsUtil.sendIMSMS(HuabanApplication.getInstance(), toName, sms_content, sms_address, thread_id, date, orgid, toUserId);
				} else {
					SmsUtil.sendSMS(HuabanApplication.getInstance(), sms_content, phoneNumbers, date);
				}

				break;
			}
			removeMsg();
		}

		/**
		 * Messages queued but not yet handled. addMsg runs on the UI thread and removeMsg on the
		 * worker, so both lock sync_msg_count.
		 */
		private int msg_count = 0;

		private Object sync_msg_count = new Object();

		/**
		 * Shows the progress dialog on the UI thread, then queues the message to this handler.
		 */
		public void addMsg(Message msg) {
			synchronized (sync_msg_count) {
				msg_count++;
				if (msg_count > 0) {
					try {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									if (progressDialog == null)
										progressDialog = ProgressDialog.show(MessagListActivity.this, getString(R.string.sms_proing_data), true);
									else
										progressDialog.show();
								} catch (Exception e) {
								}

							}
						});
					} catch (Exception e) {
						Logger.e("runonnewthread", e);
					}
				}
			}
			msg.sendToTarget();
		}

		/**
		 * The dialog closes only when the count reaches zero, so back-to-back sends keep it up
		 * until the last one is handled.
		 */
		private void removeMsg() {
			synchronized (sync_msg_count) {
				msg_count--;
				if (msg_count <= 0) {
					try {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									if (progressDialog != null)
										progressDialog.dismiss();
								} catch (Exception e) {

								}
							}
						});
					} catch (Exception e) {
						Logger.e("runonnewthread", e);
					}
				}
			}
		}
	}
}
