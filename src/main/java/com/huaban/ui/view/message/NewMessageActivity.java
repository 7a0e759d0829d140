/*
 * Composes and sends a text or in-app message to one or more recipients, and shows the existing
 * conversation with them underneath. onCreate reads the launch extras into param fields, builds
 * the views and waits for an asynchronous SMS data load. The load then posts MSG_On_Create to
 * ProHanlder, which runs on its own HandlerThread. Every later recipient edit (enter, delete key,
 * tap on a chip's delete icon, focus change, picker result) and every send also goes through
 * ProHanlder. Each one changes pickPeoples, rebuilds expandText, omitText and contactMatchTable,
 * then posts the view update back with runOnUiThread. Sent messages are shown at once as
 * placeholders in latestSendList, and freshData later merges them with the rows read from the
 * database.
 */
package com.huaban.ui.view.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.contacts.ContactAddManagerActivity;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.memory.MessageDBMemoryHelper;
import com.huaban.ui.view.memory.msm.MessageChangedObserver;
import com.huaban.ui.view.memory.msm.MessageLoadCallBack;
import com.huaban.ui.view.message.adapter.FilterAdapter;
import com.huaban.ui.view.message.adapter.MessageOperetaAdapter;
import com.huaban.ui.view.message.adapter.SmsAdapter;
import com.huaban.ui.view.message.bean.NativeContact;
import com.huaban.ui.view.message.bean.NativeContactHolder;
import com.huaban.ui.view.message.bean.SmsInfo;
import com.huaban.ui.view.message.bean.ThreadInfo;
import com.huaban.ui.view.message.dbhelper.SmsHelper;
import com.huaban.ui.view.message.utils.AndroidCommonUtil;
import com.huaban.ui.view.message.utils.BeanUtils;
import com.huaban.ui.view.message.utils.DateUtils;
import com.huaban.ui.view.message.utils.Logger;
import com.huaban.ui.view.message.utils.SmsUtil;
import com.huaban.ui.view.message.widght.NativeContactSpan;
import com.huaban.ui.view.message.widght.NormalSpan;
import com.huaban.ui.view.message.widght.ProgressDialog;
import com.huaban.ui.view.message.widght.SemicolonTokenizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Work is split between the UI thread and the "MessageRecipentPro" worker thread, so fields such
 * as pickPeoples, expandText and contactMatchTable are written on the worker and read in UI
 * runnables posted afterwards.
 */
public class NewMessageActivity extends BaseSimpleActivity {

	/**
	 * Values of the "type" extra, kept in smsType. With 0 the send goes through SmsUtil.sendIMSMS;
	 * with 1, the default, it goes through SmsUtil.sendSMS.
	 */
	public static final int smsType_huaban=0;
	public static final int smsType_shouji=1;
	/**
	 * The "what" codes handled by ProHanlder.handleMessage. Each one is posted through addMsg from
	 * a UI callback, so the worker thread handles them one at a time in the order they were
	 * posted.
	 */
	private static final int MSG_AutoCompleteTextView_KEYCODE_ENTER = 3;
	private static final int MSG_AutoCompleteTextView_KEYCODE_DEL = 4;
	private static final int MSG_AutoCompleteTextView_OnFocusLost = 5;
	private static final int MSG_On_Activity_Result = 6;
	private static final int MSG_RecipentMovementMethod_Down = 7;
	private static final int MSG_On_Create = 1;
	private static final int MSG_Send_Btn = 2;
	private static final int MSG_AutoCompleteTextView_OnFocusGet = 8;

	private EditText inputBox;
	private View new_people_layout;
	private View contact_people_layout;
	private ImageView contact_people_icon;
	private TextView contact_people_name;
	private TextView contact_people_number;
	private ImageView add_people;
	private TextView inputTip;
	private MultiAutoCompleteTextView myAutoCompleteTextView;
	/**
	 * Built by proHintText on the worker thread during MSG_On_Create, before the UI runnable that
	 * sets it as the field's hint.
	 */
	private SpannableStringBuilder hintText;
	private ListView msg_listview;
	private Button sendBtn;
	private ImageView dial_or_add_btn_icon;
	private RelativeLayout dial_or_add_btn;
	private View newsms_title_layout;
	private ImageView title_icon_split;
	private View inputLayout;

	private MessageChangedObserver smsContentObserver;

	private SmsAdapter mAdapter;
	private SmsInfo mSmsInfo;
	private CustomAlertDialog customAlertDialog;

	/**
	 * Current recipients, in display order. It is a CopyOnWriteArrayList because the worker thread
	 * adds and removes entries while UI code (key listener, proSendBtnEnable, initNameAndMobile)
	 * iterates it, and iteration over a snapshot cannot throw ConcurrentModificationException.
	 */
	private List<NativeContact> pickPeoples = new CopyOnWriteArrayList<NativeContact>();
	/**
	 * Makes initNameAndMobile switch the title to the contact header only once, on the first send.
	 */
	private boolean contactInfoInit = false;
	private String name;
	private String mobile;
	private ProHanlder proHandler;
	private ProgressDialog progressDialog;
	/**
	 * Value of the "enter_type" extra, from 0 to 6. proEnterTypeParam uses it to pick which other
	 * extras to read.
	 */
	private int enterType = 0;
	private String param_mobile;
	private String param_msg;
	/**
	 * Stays 0 until freshData finds the conversation for the recipients. Marking messages read,
	 * draft handling and resend only act when it is greater than 0.
	 */
	private long thread_id;
	/**
	 * Placeholders for messages sent from this screen that freshData has not yet found in the
	 * database. It is written on the worker thread and pruned in freshData, which also runs on
	 * observer threads, so every access holds sync_latestSendList.
	 */
	private List<SmsInfo> latestSendList = new ArrayList<SmsInfo>();
	private Object sync_latestSendList = new Object();
	/**
	 * Replaced as a whole on the UI thread by freshData. deleteMessage removes entries from it and
	 * then notifies the adapter.
	 */
	private List<SmsInfo> smsInfoList = new ArrayList<SmsInfo>();
	private boolean hasdraft;// 判断是否有草稿
	/**
	 * Conversation whose stored draft opened this screen (enter_type 0 with "hasdraft"). A value
	 * of 0 makes deleteOriginalDraft do nothing.
	 */
	private long draft_thread_id;
	private int smsType;
	private List<String> param_mobiles;
	private List<NativeContact> param_pickPeoples;
	/**
	 * Full recipient text: one span-covered chip per picked contact, in pickPeoples order. The
	 * delete-key index walk and the tap hit test both rely on that order.
	 */
	private SpannableStringBuilder expandText;
	private FilterAdapter myContactsAdapter;
	/**
	 * All native and organization contacts minus those already picked, handed to the auto-complete
	 * adapter so picked people are not offered again.
	 */
	private List<NativeContact> contactMatchTable;
	/**
	 * One-line summary (first name plus count), shown instead of expandText when the field loses
	 * focus and the chips wrap onto more than one line.
	 */
	private SpannableStringBuilder omitText;
	private CustomAlertDialog.Builder contactBuilder;
	private boolean isNativeContact;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The background looper behind ProHanlder. All recipient mutation and sending runs here,
		// serialized by the message queue.
		HandlerThread proThread = new HandlerThread("MessageRecipentPro");
		proThread.start();
		proHandler = new ProHanlder(proThread.getLooper());

		// Only reads intent extras and DataMemory, so it can run before the layout is inflated.
		proEnterTypeParam();

		setContentView(R.layout.newsms);
		initView();

		// A failure to show the progress dialog is swallowed so that the load below still starts.
		try {
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(this,	getString(R.string.sms_proing_data), true);
			} else {
				progressDialog.show();
			}
		} catch (Exception e) {
		}

		// Setup that needs contacts and threads waits for this callback. The callback only
		// dismisses the dialog and hands off to the worker through MSG_On_Create.
		DataMemory.getInstance().asyncLoadSmsData(new MessageLoadCallBack() {
			@Override
			public void onComplete(Map<String, ThreadInfo> infos) {
				if (progressDialog != null) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
				}

				Message msg = proHandler.obtainMessage();
				msg.what = MSG_On_Create;
				proHandler.addMsg(msg);
			}
		});

	}

	/**
	 * Stores what each entry path supplies: 0 a draft's thread and body, 1 the checked contacts
	 * from the picker holder, 2 forwarded text, 3 one address, 4 several addresses normalized with
	 * SmsHelper.mobilePattern, 5 an address plus text, 6 checked contacts plus text. Other values
	 * store nothing.
	 */
	private void proEnterTypeParam() {
		enterType = getIntent().getIntExtra("enter_type", 0);
		smsType = getIntent().getIntExtra("type", smsType_shouji);
		switch (enterType) {
		case 0:
			hasdraft = getIntent().getBooleanExtra("hasdraft", false);
			if (hasdraft) {
				draft_thread_id = getIntent().getLongExtra("thread", 0);
				param_msg = getIntent().getStringExtra("forwardContent");
			}
			break;
		case 1:
			List<NativeContactHolder> nativeContactsHolder = DataMemory.getInstance().getNativeContactsHolder();
			if (nativeContactsHolder != null) {
				if (param_pickPeoples == null) {
					param_pickPeoples = new ArrayList<NativeContact>();
				}
				for(NativeContactHolder holder:nativeContactsHolder){
					// contains() on param_pickPeoples uses NativeContact equality, so a contact
					// checked twice in the holder list is only added once.
					if(holder.isChecked()&&!param_pickPeoples.contains(holder.getContact())){
						param_pickPeoples.add(holder.getContact());
					}
				}
			}
			break;
		case 2:
			param_msg = getIntent().getStringExtra("forwardContent");
			break;
		case 3:
			param_mobile = getIntent().getStringExtra("sms_address");
			break;
		case 4:
			ArrayList<String> tempAddress = (ArrayList<String>) getIntent().getSerializableExtra("sms_addresses");
			if (tempAddress != null) {
				param_mobiles = new ArrayList<String>();
				for (String temp : tempAddress) {
					param_mobiles.add(SmsHelper.mobilePattern(temp));
				}
			}
			break;
		case 5:
			param_mobile = getIntent().getStringExtra("sms_address");
			param_msg = getIntent().getStringExtra("msg");
			break;
		case 6:
			List<NativeContactHolder> nativeContactsHolder1 = DataMemory.getInstance().getNativeContactsHolder();
			if (nativeContactsHolder1 != null) {
				if (param_pickPeoples == null) {
					param_pickPeoples = new ArrayList<NativeContact>();
				}
				for(NativeContactHolder holder:nativeContactsHolder1){
					if(holder.isChecked()&&!param_pickPeoples.contains(holder.getContact())){
						param_pickPeoples.add(holder.getContact());
					}
				}
			}
			param_msg = getIntent().getStringExtra("msg");
			break;
		default:
			break;
		}
	}
	

	/**
	 * Runs on the worker thread during MSG_On_Create. It turns the stored addresses and contacts
	 * into NativeContacts and merges them through addPeopleNativeContact, which skips numbers
	 * already picked.
	 */
	private void proDataUseEnterTypeParam() {
		if (!TextUtils.isEmpty(param_mobile) || param_pickPeoples != null
				|| param_mobiles != null) {
			List<NativeContact> nativeContactList = new ArrayList<NativeContact>();
			if (!TextUtils.isEmpty(param_mobile)) {// 1.param_mobile
				// The lookup's first entry is used without a size check, so getContactByMobile
				// must return at least one contact for any address passed here.
				List<NativeContact> tContactList = MessageDBMemoryHelper
						.getContactByMobile(param_mobile);
				nativeContactList.add(tContactList.get(0));
			}
			if (param_pickPeoples != null) {// 2.param_pickPeoples
				nativeContactList.addAll(param_pickPeoples);
			}
			if (param_mobiles != null && param_mobiles.size() > 0) {// 3.param_mobiles
				for (String tMobile : param_mobiles) {
					List<NativeContact> tContactList = MessageDBMemoryHelper
							.getContactByMobile(tMobile);
					nativeContactList.add(tContactList.get(0));
				}
			}

			addPeopleNativeContact(nativeContactList);
		}
	}

	private void initView() {

		msg_listview = (ListView) this.findViewById(R.id.msg_listview);
		new_people_layout = this.findViewById(R.id.new_people_layout);

		myAutoCompleteTextView = (MultiAutoCompleteTextView) this.findViewById(R.id.people_input);

		add_people = (ImageView) this.findViewById(R.id.add_people);
		contact_people_layout = this.findViewById(R.id.contact_people_layout);
		contact_people_name = (TextView) this.findViewById(R.id.contact_people_name);
		contact_people_number = (TextView) this.findViewById(R.id.contact_people_number);
		// Only binds views. Click handling and data are added later by initViewEvent and
		// initViewData, once the data load has finished.
		contact_people_icon = (ImageView) this.findViewById(R.id.back_btn);
		
		dial_or_add_btn = (RelativeLayout) this.findViewById(R.id.dial_or_add_btn);
		dial_or_add_btn_icon = (ImageView) this.findViewById(R.id.dial_or_add_btn_icon);
		title_icon_split = (ImageView) this.findViewById(R.id.title_icon_split);
		newsms_title_layout = this.findViewById(R.id.newsms_title_layout);

		inputLayout = this.findViewById(R.id.input_layout);
		inputBox = (EditText) this.findViewById(R.id.content_input);
		sendBtn = (Button) this.findViewById(R.id.sms_send);
		// Sending starts disabled. proSendBtnEnable turns it on once the body has text and at
		// least one recipient is picked.
		sendBtn.setEnabled(false);
		inputTip = (TextView) this.findViewById(R.id.sms_tip);

		// Starts in "choose recipients" mode. proUserViewData later swaps to the single-contact
		// header after the first send.
		new_people_layout.setVisibility(View.VISIBLE);
		contact_people_layout.setVisibility(View.GONE);
		newsms_title_layout.setVisibility(View.VISIBLE);

	}

	/**
	 * Runs on the UI thread after initViewEvent. The adapter's base list is every native and
	 * organization contact, and setData then narrows it to contactMatchTable, which excludes
	 * picked numbers.
	 */
	private void initViewData() {

		// ===========================contactTable of MyAutoCompleteTextView
		ArrayList<NativeContact> result = new ArrayList<NativeContact>();
		Map<String, List<NativeContact>> tempContacts = DataMemory.getInstance().getNativeContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		tempContacts = DataMemory.getInstance().getOrganizationContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		myContactsAdapter = new FilterAdapter(this,
				R.layout.filter_contact_item, result);
		myAutoCompleteTextView.setAdapter(myContactsAdapter);
		myContactsAdapter.setData(contactMatchTable);

		myAutoCompleteTextView.setDropDownBackgroundDrawable(null);

		mAdapter = new SmsAdapter(this, smsInfoList);
		msg_listview.setAdapter(mAdapter);

		myAutoCompleteTextView
				.setMovementMethod(new RecipentMovementMethod());
		myAutoCompleteTextView.setTokenizer(new SemicolonTokenizer());
		myAutoCompleteTextView.setLineSpacing(20, 1);// 设置行距
		myAutoCompleteTextView.setLongClickable(false);
		myAutoCompleteTextView.setHint(hintText);

		// The text watchers are already attached by initViewEvent, so setText runs
		// messageSizeCount and proSendBtnEnable. Without prefilled text the counter is set
		// directly; for "" it shows "140/140", because the count is 1 and the used length is 0.
		if (param_msg != null) {
			inputBox.setText(param_msg);
		} else {
			messageSizeCount("");
		}

		// With recipients from the launch extras, the chips are shown with the cursor after them,
		// and focus moves to the body so the user can type the message.
		if (pickPeoples != null && pickPeoples.size() > 0) {
			myAutoCompleteTextView.setText(expandText);
			myAutoCompleteTextView.setSelection(expandText.length());
			inputBox.requestFocus();
		} 
	}

	private void initViewEvent() {

		inputBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					inputLayout.setBackgroundResource(R.drawable.sms_inputbox_focus);
				} else {
					inputLayout.setBackgroundResource(R.drawable.sms_inputbox_unfocus);
				}
			}
		});

		// Each body change refreshes the character counter and the send button state.
		inputBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				messageSizeCount(s.toString());
				proSendBtnEnable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Editing the recipient field can add or clear recipients, so the send button state is
		// rechecked here as well.
		myAutoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				proSendBtnEnable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Copies the current recipients into DataMemory for the picker screen. The result comes
		// back through onActivityResult with request code 1, which rebuilds pickPeoples from
		// DataMemory's holder list.
		add_people.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidCommonUtil.hideInputMethod(NewMessageActivity.this, myAutoCompleteTextView);
				Intent intent = new Intent();
				intent.setClass(NewMessageActivity.this,MessageRecipentsListActivity.class);
				Long groupId = null;
				intent.putExtra("groupId", groupId);
				intent.putExtra("type", smsType);
				intent.putExtra("fromNewMessageActivity", true);
			
				ArrayList<NativeContact> tempMobiles= new ArrayList<NativeContact>();
				if(pickPeoples!=null){
					for(NativeContact tempMobile:pickPeoples){
						tempMobiles.add(tempMobile);
					}
				}
				DataMemory.getInstance().setSelectedContacts(tempMobiles);
				startActivityForResult(intent, 1);
				myAutoCompleteTextView.requestFocus();
			}
		});

		// Clears the body before posting, which through the watcher disables the button again. The
		// text travels to the worker in msg.obj.
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sms_content = inputBox.getText().toString();
				inputBox.setText("");
				AndroidCommonUtil.hideInputMethod(HuabanApplication.getInstance(), inputBox);
				Message msg = proHandler.obtainMessage();
				msg.what = MSG_Send_Btn;
				msg.obj = sms_content;
				proHandler.addMsg(msg);

			}
		});

		// ========myAutoCompleteTextView
		myAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
								// Runs on the UI thread, not through ProHanlder. Resetting the
								// field to expandText replaces the typed partial text with the new
								// chip.
								addPeople(myContactsAdapter.getItem(arg2));
								myContactsAdapter.setData(contactMatchTable);
								myAutoCompleteTextView.setText(expandText);
								myAutoCompleteTextView.setSelection(expandText
										.length());
							}
						});

		myAutoCompleteTextView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Enter: let the handler turn the typed text into a recipient
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					Message msg = proHandler.obtainMessage();
					msg.what = MSG_AutoCompleteTextView_KEYCODE_ENTER;
					proHandler.addMsg(msg);
					return true;
				}

				// Delete: when the cursor is right behind a recipient, remove that whole recipient
				else if (KeyEvent.KEYCODE_DEL == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					Logger.e(NewMessageActivity.this,
							"select start:"
									+ myAutoCompleteTextView
											.getSelectionStart()
									+ ",select end:"
									+ myAutoCompleteTextView.getSelectionEnd());

					// Index into pickPeoples of the chip to remove. It is only used when the
					// cursor sits right after a closing separator.
					int delete_index = 0;
					int select_start = myAutoCompleteTextView.getSelectionStart();
					boolean isNativeContact = false;

					String input_str = myAutoCompleteTextView.getText().toString();
					// With the cursor at position 0 there is nothing behind it, and the method
					// falls through to return false so the default key handling runs.
					if (select_start > 0) {
						int lastIndex;
						if (input_str.length() >= select_start) {
							String temp_input_text;
							// Only the text before the cursor counts when checking for a chip that
							// ends at the cursor.
							if (select_start >= input_str.length()) {
								temp_input_text = input_str;
							} else {
								temp_input_text = input_str.substring(0, select_start);
							}
							lastIndex = temp_input_text.lastIndexOf(" :: ");
							if (lastIndex != -1) {
								// True only when the last " :: " ends at or past the clipped text,
								// meaning the cursor sits right after a chip.
								if (lastIndex + " :: ".length() >= temp_input_text.length()) {
									isNativeContact = true;

									// Walks the chips assuming each one spans the contact's name
									// plus two 4-character separators. Example: names of length 2
									// and 3 end at 10 and 21; with the cursor at 21 the first sum,
									// 10, is below it, so delete_index becomes 1 and the second
									// chip is removed.
									int tempIndex = 0;
									for (NativeContact contact : pickPeoples) {
										tempIndex += contact.getName().length() + (" :: ".length() *2);
										if (tempIndex >= select_start) {
											break;
										} else {
											delete_index++;
										}
									}

								}
							}
						} else {
							// Cursor position past the end of the text: the whole text is used for
							// the same chip check.
							lastIndex = input_str.lastIndexOf(" :: ");
							if (lastIndex != -1) {
								if (lastIndex + " :: ".length() >= input_str.length()) {
									isNativeContact = true;

									int tempIndex = 0;
									for (NativeContact contact : pickPeoples) {
										tempIndex = tempIndex+ contact.getName().length()+ (" :: ".length() * 2);
										if (tempIndex >= select_start) {
											break;
										} else {
											delete_index++;
										}
									}
								}
							}
						}

						// Consuming the key stops the default one-character delete, so the whole
						// chip goes in one step. Returning false lets ordinary typed characters be
						// deleted normally.
						if (isNativeContact) {
							Message msg = proHandler.obtainMessage();
							msg.what = MSG_AutoCompleteTextView_KEYCODE_DEL;
							msg.arg1 = delete_index;
							proHandler.addMsg(msg);
							return true;
						} else {
							return false;
						}
					}
				}
				return false;

			}
		});

		// Gaining focus shows the full chip text for editing. Losing focus first turns any
		// leftover typed number into a recipient, then may collapse the chips into omitText.
		myAutoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								Message msg = proHandler.obtainMessage();
								msg.what = MSG_AutoCompleteTextView_OnFocusGet;
								proHandler.addMsg(msg);							
							}else{
							Message msg = proHandler.obtainMessage();
							msg.what = MSG_AutoCompleteTextView_OnFocusLost;
							proHandler.addMsg(msg);	
							}
					}
		});

		// msg_listview
		msg_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(
									AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {

								// The long-pressed message is kept in mSmsInfo, because the dialog
								// listeners and the delete and details actions read the field
								// rather than a parameter.
								mSmsInfo = mAdapter.getItem(arg2);

								contactBuilder = new CustomAlertDialog.Builder(
										NewMessageActivity.this);

								ListView opertaListView = (ListView) getLayoutInflater()
										.inflate(R.layout.sms_thread_operat_listview,
												null);
								MessageOperetaAdapter operetaAdapter;
								operetaAdapter = new MessageOperetaAdapter(NewMessageActivity.this, mSmsInfo.getType());

								opertaListView.setAdapter(operetaAdapter);
								contactBuilder.setContentViews(opertaListView);
								// Type 1 (received) uses the four-item receive listener. Every
								// other type uses the send listener, whose positions include
								// resend. Item positions must match the order that
								// MessageOperetaAdapter builds for that type.
								switch (mSmsInfo.getType()) {
								case 1:// 对方发送
									opertaListView
											.setOnItemClickListener(dialogReceiveItemClickListener);
									break;
								case 2:// 自己发送
									opertaListView
											.setOnItemClickListener(dialogSendItemClickListener);
									break;
								default:
									opertaListView
											.setOnItemClickListener(dialogSendItemClickListener);
									break;
								}
								contactBuilder
										.setIcon(true,
												R.drawable.popupwindow_tips_icon);
								contactBuilder
										.setTitle(getString(R.string.sms_menu_title));
								contactBuilder.setNegetiveButton(false);
								contactBuilder.setPositiveButton(false);
								customAlertDialog = contactBuilder.create();
								customAlertDialog.show();
								
								return true;
							}
						});

	}

	/**
	 * Runs on the UI thread after the first send. Names are joined with commas and the last comma
	 * is cut off, e.g. "A,B," becomes "A,B". The number is left blank when there are several
	 * recipients. It expects pickPeoples to hold at least one entry.
	 */
	private void initNameAndMobile() {
		if (!contactInfoInit) {
			contactInfoInit = true;
			StringBuilder peoplesNameSb = new StringBuilder();
			StringBuilder peoplesNumberSb = new StringBuilder();
			for (NativeContact peopleBundle : pickPeoples) {
				peoplesNameSb.append(peopleBundle.getName() + ",");
				peoplesNumberSb.append(peopleBundle.getMobile() + ",");
			}
			name=peoplesNameSb.toString().substring(0, peoplesNameSb.toString().length()-1);
			if (pickPeoples.size() > 1) {
				mobile="";
			} else {
				mobile= peoplesNumberSb.toString().substring(0, peoplesNumberSb.toString().length() - 1);
			}
			proUserViewData();
		}
	}

	/**
	 * For group conversations, labels each loaded message with the name of the recipient whose
	 * number matches its address. When several contacts match, the last one wins.
	 */
	private void compelteSmsName(List<NativeContact> pContacts, List<SmsInfo> pSmsInfoList) {
		if (pSmsInfoList == null || pSmsInfoList.size() <= 0) {
			return;
		}

		if (pContacts == null || pContacts.size() <= 0) {
			return;
		}

		for (SmsInfo tempSmsInfo : pSmsInfoList) {
			for (NativeContact tempNativeContact : pContacts) {
				if (BeanUtils.isCompact(tempNativeContact.getMobile(),tempSmsInfo.getAddress())) {
					tempSmsInfo.setName(tempNativeContact.getName());
				}
			}
		}
	}

	private void proSendBtnEnable(){
		if (!TextUtils.isEmpty(inputBox.getText().toString())&&pickPeoples!=null&&pickPeoples.size()!=0) {
			sendBtn.setEnabled(true);
		} else {
			sendBtn.setEnabled(false);
		}
	}
	
	/**
	 * Switches from recipient entry to the contact header. If name is null or equals the number,
	 * only the number is shown, so an unnamed contact is not listed twice.
	 */
	private void proUserViewData() {
		new_people_layout.setVisibility(View.GONE);
		contact_people_layout.setVisibility(View.VISIBLE);
		newsms_title_layout.setVisibility(View.GONE);

		if (name == null || name.equals(mobile)) {
			contact_people_name.setText(mobile == null ? "" : mobile);
			contact_people_number.setText("");
		} else {
			contact_people_name.setText(name == null ? (mobile == null ? ""
					: mobile) : name);
			contact_people_number.setText(mobile == null ? "" : mobile);
		}

		// A size of 0 also enters this branch, and then get(0) needs an entry, so this is only
		// reached after a send with recipients.
		if (pickPeoples.size() <= 1) {

			final NativeContact mNativeContact = pickPeoples.get(0);

			if (mNativeContact.getIcon() != null) {
				contact_people_icon.setImageBitmap(mNativeContact.getIcon());
			} else {
				contact_people_icon.setImageResource(R.drawable.ic_avatar);
			}

			// The single-contact button either calls the contact or opens
			// ContactAddManagerActivity.
			if (mNativeContact.getType() == 0) {// 已存在于通讯录
				dial_or_add_btn_icon
						.setBackgroundResource(R.drawable.sms_call_icon);
				dial_or_add_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callPhone(mNativeContact.getMobile(),
								mNativeContact.getName(), true);
					}
				});
			} else {// 不存在通讯录
				dial_or_add_btn_icon
						.setBackgroundResource(R.drawable.btn_addcontacts);
				dial_or_add_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewMessageActivity.this,
								ContactAddManagerActivity.class);
						intent.putExtra("phoneNumber",mNativeContact.getMobile());
						// This uses request code 1, the same as the recipient picker, so a
						// RESULT_OK from here also triggers MSG_On_Activity_Result.
						startActivityForResult(intent, 1);
					}
				});
			}

		} else if (pickPeoples.size() > 1) {
			contact_people_icon.setImageResource(R.drawable.sms_multi_contact_icon);
			title_icon_split.setVisibility(View.INVISIBLE);
			dial_or_add_btn.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Called on the worker thread after a send and on a new thread for each observer change. It
	 * finds the conversation id once from all recipients' numbers, loads its messages, adds any
	 * sent placeholders not yet stored, and swaps the list on the UI thread.
	 */
	private void freshData() {
		if (thread_id == 0) {
			List<String> phoneNumbers = new ArrayList<String>();

			for (int i = 0; i < pickPeoples.size(); i++) {
				phoneNumbers.add(pickPeoples.get(i).getMobile());
			}
			thread_id = SmsHelper
					.queryThreadId(HuabanApplication.getInstance(),phoneNumbers);
		}

		if (thread_id > 0) {
			final List<SmsInfo> tempList = SmsHelper.getSmsFromDBByThreadInfo(HuabanApplication.getInstance(), thread_id);
			if (pickPeoples.size() > 1) {
				compelteSmsName(pickPeoples, tempList);
			}
			// SmsInfo equality decides whether a placeholder is now in the database. Matched ones
			// are dropped from latestSendList, and unmatched ones are appended so a fresh send
			// stays visible. For example, with two placeholders from a two-person send, both
			// vanish once both rows are stored.
			synchronized (sync_latestSendList) {// 加上最近发送的未入库的数据
				for (int i = 0; i < latestSendList.size(); i++) {
					if (tempList.contains(latestSendList.get(i))) {
						latestSendList.remove(i);
						// Steps back after remove(i) so the element that shifted into slot i is
						// not skipped.
						i--;
					} else {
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
		}
	}

	private void registerObserver() {
		smsContentObserver = new MessageChangedObserver() {
			@Override
			public void onChange(int pChangeType) {

				// A fresh thread per change keeps database reads off the notifying thread, and the
				// conversation is marked read because it is open on screen.
				new Thread() {
					public void run() {
						freshData();
						if (thread_id > 0) {
							SmsHelper.updateSmsUnreadToRead(
									NewMessageActivity.this, thread_id);
						}
					}
				}.start();

			}
		};

		DataMemory.getInstance().registerSmsContentObserver(smsContentObserver);
	}

	private void unRegisterObserver() {
		DataMemory.getInstance().unRegisterSmsContentObserver(smsContentObserver);
	}

	/**
	 * Dismisses the menu first, then maps the tapped position to an action. These five positions
	 * must match the menu built for sent messages.
	 */
	public AdapterView.OnItemClickListener dialogSendItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (customAlertDialog != null && customAlertDialog.isShowing()) {
				customAlertDialog.dismiss();
			}

			switch (position) {
			case 0:// 转发
				forwardMessage(mSmsInfo);
				break;
			case 1:// 重发
				reSendMessage(mSmsInfo);
				break;
			case 2:// 复制
				copyMessage(mSmsInfo);
				break;
			case 3:// 删除
				deleteMessage(mSmsInfo);
				break;
			case 4:// 详细
				detailsMessage(mSmsInfo);
				break;
			}
		}

	};

	public AdapterView.OnItemClickListener dialogReceiveItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (customAlertDialog != null && customAlertDialog.isShowing()) {
				customAlertDialog.dismiss();
			}

			// The received-message menu has no resend, so after forward each position is one lower
			// than in dialogSendItemClickListener.
			switch (position) {
			case 0:
				forwardMessage(mSmsInfo);
				break;
			case 1:
				copyMessage(mSmsInfo);
				break;
			case 2:
				deleteMessage(mSmsInfo);
				break;
			case 3:
				detailsMessage(mSmsInfo);
				break;
			}
		}

	};

	/**
	 * Runs every handled message on the worker looper. The shared state it changes is pickPeoples
	 * and the derived texts, and view updates are always posted back with runOnUiThread.
	 */
	private class ProHanlder extends Handler {
		/**
		 * Count of messages posted through addMsg and not yet handled. It goes up in addMsg and
		 * down after each handleMessage.
		 */
		private int msg_count = 0;
		private Object sync_msg_count = new Object();

		public ProHanlder(Looper pLooper) {
			super(pLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// initViewEvent runs before initViewData, so the watchers see the prefilled body and
			// the counter and send button are set from it.
			case MSG_On_Create:
				proDataUseEnterTypeParam();
				proHintText();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initViewEvent();
						initViewData();
						registerObserver();
					}
				});
				break;
			// Builds one placeholder per recipient with type 4, status -1 and one shared
			// timestamp, and shows them at once. For example, three recipients give three
			// placeholders, each carrying its own name. A single recipient's placeholder gets no
			// name.
			case MSG_Send_Btn:
				final String sms_content = (String) msg.obj;
				final long date = System.currentTimeMillis();
				final List<String> phoneNumbers = new ArrayList<String>();
				final List<SmsInfo> tempSms = new ArrayList<SmsInfo>();
				for (int i = 0; i < pickPeoples.size(); i++) {
					phoneNumbers.add(pickPeoples.get(i).getMobile());
					SmsInfo smsInfo = new SmsInfo();
					smsInfo.addType(4);
					smsInfo.setDate(date);
					smsInfo.addStatus(-1);
					smsInfo.setBody(sms_content);
					smsInfo.setAddress(pickPeoples.get(i).getMobile());
					if (pickPeoples.size() > 1) {
						smsInfo.setName(pickPeoples.get(i).getName());
					}
					tempSms.add(smsInfo);
				}

				synchronized (sync_latestSendList) {
					latestSendList.addAll(tempSms);
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.addAll(tempSms);
						initNameAndMobile();
					}
				});

				// The first send consumes the draft that opened the screen, so the back key later
				// treats the screen as having no draft.
				if (hasdraft) {
					hasdraft = false;
					deleteOriginalDraft();
				}
				if (smsType == smsType_shouji) {
					SmsUtil.sendSMS(HuabanApplication.getInstance(),
							sms_content, phoneNumbers, date);
				} else if (smsType == smsType_huaban) {
					// The in-app path only uses the first recipient and passes 0 for orgid and
					// toUserId. It only reports the result by toast.
					if(User_Info.USER_CONNECT_STATE==false){
						HuabanApplication.toast(NewMessageActivity.this, "网络不给力");
					}else{
						String toUserNumber = pickPeoples.get(0).getMobile();
						long thread_id = SmsHelper.queryThreadId(NewMessageActivity.this, toUserNumber);
						long orgid=0L;
						long toUserId=0L;
						String toUserName=pickPeoples.get(0).getName();
						if(SmsUtil.sendIMSMS(HuabanApplication.getInstance(), toUserName, sms_content, toUserNumber, thread_id, date, orgid, toUserId)==0){
							HuabanApplication.toast(NewMessageActivity.this, "短信已发送");
						}else{
							HuabanApplication.toast(NewMessageActivity.this, "短信发送失败");
						}
					}
				}
				// Looks up thread_id now that the sent message may have created the conversation,
				// then merges in the placeholders.
				freshData();
				break;
			// Enter turns the typed trailing number into a recipient, then resets the field to the
			// chips.
			case MSG_AutoCompleteTextView_KEYCODE_ENTER:
				completeInput();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						myContactsAdapter.setData(contactMatchTable);

						if (expandText != null) {
							myAutoCompleteTextView.setText(expandText);
							myAutoCompleteTextView.setSelection(expandText.length());
						} else {
							myAutoCompleteTextView.setText("");
						}
					}
				});

				break;
			case MSG_AutoCompleteTextView_KEYCODE_DEL:
				final int index = msg.arg1;
				removePeople(index);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						myContactsAdapter.setData(contactMatchTable);
						myAutoCompleteTextView.setText(expandText);
						myAutoCompleteTextView.setSelection(expandText.length());
					}
				});
				break;
			// The full text is laid out first. If it needs more than one line, it is swapped for
			// the one-line omitText summary.
			case MSG_AutoCompleteTextView_OnFocusLost:
				completeInput();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						myContactsAdapter.setData(contactMatchTable);
						if (expandText != null) {
							myAutoCompleteTextView.setText(expandText);
							myAutoCompleteTextView.setSelection(expandText.length());
							if(myAutoCompleteTextView.getLineCount()>1){
								myAutoCompleteTextView.setText(omitText);
							}
						} else {
							myAutoCompleteTextView.setText("");
						}
					}
				});
				break;
			case MSG_AutoCompleteTextView_OnFocusGet:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (expandText != null) {
							myAutoCompleteTextView.setText(expandText);
							myAutoCompleteTextView.setSelection(expandText.length());
						} else {
							myAutoCompleteTextView.setText("");
						}
					}
				});
				break;
			// The picker result replaces the recipient list outright with the holders checked in
			// DataMemory.
			case MSG_On_Activity_Result:
				List<NativeContactHolder> nativeContactsHolder = DataMemory.getInstance().getNativeContactsHolder();
				setPeopleNativeContactHolder(nativeContactsHolder);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (pickPeoples != null && pickPeoples.size() > 0) {
							inputBox.requestFocus();
							AndroidCommonUtil.switchInputMethod(getApplicationContext());// 弹出软键盘
						}
						myContactsAdapter.setData(contactMatchTable);
						myAutoCompleteTextView.setText(expandText);
						myAutoCompleteTextView.setSelection(expandText.length());
					}
				});

				break;
			case MSG_RecipentMovementMethod_Down:
				final int move_index = msg.arg1;
				removePeople(move_index);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						myContactsAdapter.setData(contactMatchTable);
						myAutoCompleteTextView.setText(expandText);
						myAutoCompleteTextView.setSelection(expandText.length());
					}
				});
				break;
			}

			// Runs after every message, including unknown codes, so msg_count stays balanced with
			// addMsg.
			removeMsg();
		}

		/**
		 * Counts the message and then enqueues it on this handler. Callers must obtain msg from
		 * this handler for sendToTarget to reach it.
		 */
		public void addMsg(Message msg) {
			synchronized (sync_msg_count) {
				msg_count++;
			}
			msg.sendToTarget();
		}

		private void removeMsg() {
			synchronized (sync_msg_count) {
				msg_count--;
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears notification 1002 whenever the screen becomes visible.
		nm.cancel(1002);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterObserver();
		if (proHandler != null) {
			// Quitting the looper ends the worker thread. Messages still queued are dropped, so a
			// send posted just before leaving may never run.
			proHandler.getLooper().quit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK with request code 1 is handled, and that comes from either the picker
		// or the add-contact screen.
		switch (resultCode) {
		case RESULT_OK://点击确定按钮
			if (requestCode == 1) {

				Message msg = proHandler.obtainMessage();
				msg.what = MSG_On_Activity_Result;
				proHandler.addMsg(msg);

			}
			break;
		}
	}

	/**
	 * Appends the checked holders whose numbers, compared with BeanUtils.isCompact, are not
	 * already picked. Like the other recipient mutators, it then rebuilds expandText, omitText and
	 * contactMatchTable so all three stay consistent with pickPeoples.
	 */
	private void addPeopleNativeContactHolder(List<NativeContactHolder> pNativeContactsHolder) {
		if (pNativeContactsHolder != null) {
			for(NativeContactHolder holder:pNativeContactsHolder){
				NativeContact holderContact = holder.getContact();
				if(holder.isChecked()){
					boolean contanis=false;
					for(NativeContact tempContact:pickPeoples){
						if(BeanUtils.isCompact(tempContact.getMobile(),holderContact.getMobile())){
							contanis=true;
							break;
						}
					}
					
					if(!contanis){
						pickPeoples.add(holder.getContact());
					}
				}
			}
		}

		proExpandText();
		proOmitText();

		ArrayList<NativeContact> result = new ArrayList<NativeContact>();
		Map<String, List<NativeContact>> tempContacts = DataMemory.getInstance().getNativeContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		tempContacts = DataMemory.getInstance().getOrganizationContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		contactMatchTable = filter(result, pickPeoples);
	}

	/**
	 * A null holder list leaves pickPeoples unchanged. Otherwise the list is cleared and refilled
	 * with the checked holders in their order, without the number check that the add methods do.
	 */
	private void setPeopleNativeContactHolder(List<NativeContactHolder> pNativeContactsHolder) {
		if (pNativeContactsHolder != null) {
			pickPeoples.clear();
			for(NativeContactHolder holder:pNativeContactsHolder){
				NativeContact holderContact = holder.getContact();
				if(holder.isChecked()){
					pickPeoples.add(holder.getContact());
				}
			}
		}

		proExpandText();
		proOmitText();

		ArrayList<NativeContact> result = new ArrayList<NativeContact>();
		Map<String, List<NativeContact>> tempContacts = DataMemory.getInstance().getNativeContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		tempContacts = DataMemory.getInstance().getOrganizationContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		contactMatchTable = filter(result, pickPeoples);
	}

	/**
	 * Adds each contact unless its number already matches a picked one. Duplicates within the same
	 * incoming list are caught as well, because each addition is seen by the next check.
	 */
	private void addPeopleNativeContact(List<NativeContact> pNativeContacts) {
		if (pNativeContacts != null) {
			for(NativeContact contact:pNativeContacts){
				boolean contanis=false;
				for(NativeContact tempContact:pickPeoples){
					if(BeanUtils.isCompact(tempContact.getMobile(),contact.getMobile())){
						contanis=true;
						break;
					}
				}
				
				if(!contanis){
					pickPeoples.add(contact);
				}
			}
		}

		proExpandText();
		proOmitText();

		ArrayList<NativeContact> result = new ArrayList<NativeContact>();
		Map<String, List<NativeContact>> tempContacts = DataMemory.getInstance().getNativeContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		tempContacts = DataMemory.getInstance().getOrganizationContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		contactMatchTable = filter(result, pickPeoples);
	}

	/**
	 * Called on the UI thread from the drop-down and on the worker thread from completeInput. The
	 * number check keeps one chip per number either way.
	 */
	private void addPeople(NativeContact pContact) {
		boolean contanis=false;
		for(NativeContact tempContact:pickPeoples){
			if(BeanUtils.isCompact(tempContact.getMobile(),pContact.getMobile())){
				contanis=true;
				break;
			}
		}
		
		if(!contanis){
			pickPeoples.add(pContact);
		}

		proExpandText();
		proOmitText();

		ArrayList<NativeContact> result = new ArrayList<NativeContact>();
		Map<String, List<NativeContact>> tempContacts = DataMemory.getInstance().getNativeContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		tempContacts = DataMemory.getInstance().getOrganizationContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		contactMatchTable = filter(result, pickPeoples);
	}

	/**
	 * An out-of-range index changes nothing in pickPeoples, but the texts and match table are
	 * still rebuilt.
	 */
	private void removePeople(int pIndex) {
		if (pIndex >= 0 && pickPeoples.size() > pIndex) {
			pickPeoples.remove(pIndex);
		}
		proExpandText();
		proOmitText();

		ArrayList<NativeContact> result = new ArrayList<NativeContact>();
		Map<String, List<NativeContact>> tempContacts = DataMemory.getInstance().getNativeContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		tempContacts = DataMemory.getInstance().getOrganizationContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		contactMatchTable = filter(result, pickPeoples);
	}

	private void removeAllPeople1() {
		pickPeoples.clear();

		proExpandText();
		proOmitText();

		ArrayList<NativeContact> result = new ArrayList<NativeContact>();
		Map<String, List<NativeContact>> tempContacts = DataMemory.getInstance().getNativeContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		tempContacts = DataMemory.getInstance().getOrganizationContacts();
		if (tempContacts != null) {
			for (List<NativeContact> tempData : tempContacts.values()) {
				result.addAll(tempData);
			}
		}

		contactMatchTable = filter(result, pickPeoples);
	}

	/**
	 * Uses only the text after the last separator. For " :: Al :: 138" that is " :: 138", which
	 * splits into "" and "138", so "138" is looked up. If the text ends with a separator, the
	 * split returns an empty array and nothing is added.
	 */
	private void completeInput() {
		String input_str = myAutoCompleteTextView.getText().toString();

		String[] inputStrs;
		int lastIndex = input_str.lastIndexOf(" :: ");
		if (lastIndex != -1) {
			inputStrs = input_str.substring(lastIndex).split(" :: ");
		} else {
		    inputStrs = input_str.split(" :: ");
		}
		
		if (inputStrs.length > 0) {
			String end = inputStrs[inputStrs.length - 1].trim();
			if(!TextUtils.isEmpty(end)){
				// The lookup's first entry is used without a size check, so it must return a
				// contact for any non-empty input.
				List<NativeContact> nativeContactList = MessageDBMemoryHelper.getContactByMobile(end);
				boolean contains = false;
				NativeContact contact = nativeContactList.get(0);
				for (NativeContact pickContact : pickPeoples) {
					if (BeanUtils.isCompact(pickContact.getMobile(),contact.getMobile())) {
						contains = true;
						break;
					}
				}

				// A length check in bytes against characters in the platform default charset. Any
				// multi-byte character makes the byte count larger, so such input is not added as
				// a recipient.
				if (!contains&&contact.getMobile().getBytes().length==contact.getMobile().length()) {// 非汉字
					addPeople(contact);
				}
			}
		}
	}

	/**
	 * The hint is one NormalSpan over the whole prompt string.
	 */
	private void proHintText() {
		hintText = new SpannableStringBuilder();
		String tag = getString(R.string.sms_recipent_input_tip);
		hintText.append(tag);
		NormalSpan span = new NormalSpan(tag, Color.RED, -4605511, this.myAutoCompleteTextView);
		hintText.setSpan(span, 0, hintText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	/**
	 * Shows the first picked name cut to 5 characters plus the total count, formatted through
	 * sms_recipents_tag. For example, "Alexander" with 3 recipients passes "Alexa" and 3. With no
	 * recipients it stays empty.
	 */
	private void proOmitText(){
		omitText = new SpannableStringBuilder();
		if (pickPeoples != null && pickPeoples.size() > 0) {
			int peoplesSize = pickPeoples.size();
			String name = pickPeoples.get(0).getName();
		    if (name.length()>5) {
		    	name=name.substring(0, 5);
			}
			String tag = getString(R.string.sms_recipents_tag,name, peoplesSize);
			omitText.append(tag);
			NormalSpan span = new NormalSpan(tag, Color.RED, Color.BLACK,	this.myAutoCompleteTextView);
			omitText.setSpan(span, 0, omitText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Each chip is " :: " + tag + " :: ", covered by one NativeContactSpan with a delete icon.
	 * completeInput and the delete-key walk depend on that separator.
	 */
	private synchronized void proExpandText() {
		expandText = new SpannableStringBuilder();
		if (pickPeoples != null && pickPeoples.size() > 0) {
			for (NativeContact tag : pickPeoples) {
				int pos = expandText.length();
				expandText.append(" :: ");
				expandText.append(tag.getStringTag());
				expandText.append(" :: ");

				NativeContactSpan span = new NativeContactSpan(tag, 12115176,Color.BLACK, this.myAutoCompleteTextView);
				span.setDrawableRight(BitmapFactory.decodeResource(getResources(),R.drawable.sms_delete_recipent));
				expandText.setSpan(span, pos, expandText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * Flattens the grouped lists and then removes every contact whose number matches a picked one.
	 */
	private List<NativeContact> filter(Collection<List<NativeContact>> source,List<NativeContact> filterList) {
		ArrayList<NativeContact> result = new ArrayList<NativeContact>();
		for (List<NativeContact> tempData : source) {
			result.addAll(tempData);
		}

		for (NativeContact holder : filterList) {
			for (int i = 0; i < result.size(); i++) {
				NativeContact sourceHolder = result.get(i);
				if (BeanUtils.isCompact(sourceHolder.getMobile(), holder.getMobile())) {
					result.remove(i);
					i--;
				}
			}
		}

		return result;
	}
	
	/**
	 * Removes matches from the given list in place and returns that same list, checking every
	 * contact against each picked number.
	 */
	private List<NativeContact> filter(List<NativeContact> result,List<NativeContact> filterList) {
		for (NativeContact holder : filterList) {
			for (int i = 0; i < result.size(); i++) {
				NativeContact sourceHolder = result.get(i);
				if (BeanUtils.isCompact(sourceHolder.getMobile(), holder.getMobile())) {
					result.remove(i);
					i--;
				}
			}
		}

		return result;
	}

	/**
	 * Touch handling for the recipient field. It refocuses the field and forces the soft keyboard
	 * shortly after touches, and turns a tap on a chip's delete icon into
	 * MSG_RecipentMovementMethod_Down.
	 */
	private class RecipentMovementMethod extends ArrowKeyMovementMethod {

		float downX;
		float downY;
		long click=0L;
		/**
		 * Created with the movement method in initViewData, after onCreate, so the system service
		 * is available.
		 */
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean move=false;
		
		@Override
		public boolean onTouchEvent(final TextView widget, Spannable buffer,
				MotionEvent event) {
			return onTouch (widget, buffer, event);
		}
		
		/**
		 * Actions other than down, move and up return false without reaching the superclass.
		 */
		public boolean	onTouch (final TextView widget, Spannable buffer, MotionEvent event){
			boolean onTouchEvent;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
				downY = event.getY();
				move = false;
				long curr = System.currentTimeMillis();
				// click records the first down time. Example: a down at 1000 ms stores 1000; a
				// down at 1020 ms is within 30 ms and takes this branch; a later down at 1100 ms
				// falls to the else branch and resets click to 0.
				if (click != 0&&curr-click<30L) {
					widget.setSelected(false);
					// new Handler() binds to the current thread's looper, here the UI thread
					// delivering the touch. The 25 ms delay lets the superclass handle the event
					// before the field is refocused.
					Handler handler=new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							widget.setSelected(true);
							widget.requestFocusFromTouch();
							imm.showSoftInput(widget, InputMethodManager.SHOW_FORCED);// 强制显示软键盘
						}
					}, 25L);
					onTouchEvent =  super.onTouchEvent(widget, buffer,event);
				} else {
					if(click==0L){
						click=curr;
					}else{
						click=0L;
					}
					
					Handler handler=new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							widget.requestFocusFromTouch();
							widget.requestFocusFromTouch();
							imm.showSoftInput(widget, InputMethodManager.SHOW_FORCED);// 强制显示软键盘
						}
					}, 25L);
					onTouchEvent = super.onTouchEvent(widget, buffer,event);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float moveX = event.getX();
				float moveY = event.getY();
				// Beyond 10 px sideways or 4 px vertically the gesture counts as a drag, so
				// lifting the finger does not delete a chip.
				if(Math.abs(moveX-downX)>10||Math.abs(moveY-downY)>4){
					move=true;
				}
				
				widget.setSelected(false);
				Handler handler=new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						widget.setSelected(true);
						widget.requestFocusFromTouch();
						widget.requestFocusFromTouch();
						imm.showSoftInput(widget, InputMethodManager.SHOW_FORCED);// 强制显示软键盘
					}
				}, 25L);
				onTouchEvent = super.onTouchEvent(widget, buffer,event);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				if (move==false) {

					// a tap on a recipient's delete icon removes that recipient
					SpannableStringBuilder builder=(SpannableStringBuilder)buffer; 
					NativeContactSpan [] image_spans = builder.getSpans(0, builder.length(),NativeContactSpan.class);
					// Scroll offsets convert the touch point into text coordinates, which getmRect
					// is compared against.
					int x = (int) (event.getX() + widget.getScrollX());
					int y = (int) (event.getY() + widget.getScrollY());
					for (int i = 0; i < image_spans.length; i++) {
						boolean contains = image_spans[i].getmRect().contains(x, y);
	
						if (contains) {
							// The span's position in the returned array is used as the pickPeoples
							// index to remove.
							int index = i;
							Message msg = proHandler.obtainMessage();
							msg.what = MSG_RecipentMovementMethod_Down;
							msg.arg1 = index;
							proHandler.addMsg(msg);
							break;
						}
					}
				}
				onTouchEvent = super.onTouchEvent(widget, buffer,event);
			}else{
				onTouchEvent=false;
			}
			
		    return onTouchEvent;
		}
	
	}
	
	/**
	 * The limit drops to 70 when any character needs more than one byte in the default charset.
	 * For example, 71 such characters give 2 messages with 1 character in the second, shown as
	 * "69/70(2)".
	 */
	private void messageSizeCount(String message) {
		int maxLength = 140;
		if (message.getBytes().length != message.length()) {
			maxLength = 70;
		}
		// Example: 150 ASCII chars gives 2 messages with 10 chars in the last, shown as
		// "130/140(2)". Exactly 140 chars fills one message and shows "0/140".
		int message_count = message.length() == 0 ? 1 : (message.length() - 1) / maxLength + 1;
		int text_num = message.length() - (message_count - 1) * maxLength;

		if (message_count > 1) {
			inputTip.setText((maxLength - text_num) + "/" + maxLength + "("
					+ message_count + ")");
		} else {
			inputTip.setText((maxLength - text_num) + "/" + maxLength);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = false;
		// Back marks the conversation read, decides the draft, resets the in-memory unread count
		// and finishes. The event is consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (thread_id > 0) {
				SmsHelper.updateSmsUnreadToRead(this, thread_id);
			}

			String sms_content = inputBox.getText().toString();
			// With a draft and recipients, non-empty text replaces the old draft with one for the
			// current recipients, and empty text removes the draft for thread_id. With a draft but
			// no recipients, the text is saved without addresses or the old draft is removed.
			if (hasdraft) {
				if (pickPeoples != null && pickPeoples.size() > 0) {
					if (!TextUtils.isEmpty(sms_content)) {
						deleteOriginalDraft();
						saveNewDraft(sms_content);
					} else {
						deleteNewDraft();
					}
				} else {
					if (!TextUtils.isEmpty(sms_content)) {
						saveOriginalDraft(sms_content);
					} else {
						deleteOriginalDraft();
					}
				}
			} else {
				if (!TextUtils.isEmpty(sms_content)) {
					saveNewDraft(sms_content);
				}
			}

			ThreadInfo tThreadInfo = MessageDBMemoryHelper.getThreadInfoByThreadId(thread_id);
			if (tThreadInfo != null) {
				tThreadInfo.setUn_read_num(0L);
			}

			this.finish();
			retval = true;
		} else {
			retval = super.onKeyDown(keyCode, event);
		}
		return retval;
	}

	/**
	 * Clears the in-memory draft at once and deletes the stored one on a background thread.
	 * Nothing happens when no draft thread is known.
	 */
	private void deleteOriginalDraft() {
		if (draft_thread_id > 0) {
			ThreadInfo threadInfo = MessageDBMemoryHelper.getThreadInfoByThreadId(draft_thread_id);
			if (threadInfo != null) {
				threadInfo.setDraft(null);
			}

			new Thread() {
				@Override
				public void run() {
					SmsHelper.deleteDraftSMS(HuabanApplication.getInstance(),draft_thread_id);
				}
			}.start();
		}
	}

	/**
	 * Updates the in-memory thread with a type-3 message so the list shows the draft immediately,
	 * then stores it with no addresses on a background thread and toasts on the UI thread.
	 */
	private void saveOriginalDraft(final String sms_content) {
		final long date = System.currentTimeMillis();
		if (draft_thread_id > 0) {
			ThreadInfo threadInfo = MessageDBMemoryHelper.getThreadInfoByThreadId(draft_thread_id);
			if (threadInfo != null) {
				SmsInfo smsInfo = new SmsInfo();
				smsInfo.addType(3);
				smsInfo.setDate(date);
				smsInfo.setBody(sms_content);
				smsInfo.setAddress("");
				smsInfo.setName("");
				smsInfo.setSubject("");
				threadInfo.setDraft(smsInfo);
			}
		}

		new Thread() {
			@Override
			public void run() {
				SmsUtil.saveDraftSMS(sms_content, null, date);
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(HuabanApplication.getAppContext(), R.string.sms_savedraft_tip, Toast.LENGTH_LONG).show();
						}
					});
				} catch (Exception e) {
					Logger.e("NewMessageActivity",e);
				}
			}
		}.start();
	}

	private void deleteNewDraft() {
		if (thread_id > 0) {
			ThreadInfo threadInfo = MessageDBMemoryHelper
					.getThreadInfoByThreadId(thread_id);
			if (threadInfo != null) {
				threadInfo.setDraft(null);
			}

			new Thread() {
				@Override
				public void run() {
					SmsHelper.deleteDraftSMS(HuabanApplication.getInstance(),
							thread_id);
				}
			}.start();
		}
	}

	/**
	 * Recipient numbers are read inside the thread, so the draft uses whatever pickPeoples holds
	 * when it runs.
	 */
	private void saveNewDraft(final String sms_content) {
		final long date = System.currentTimeMillis();
		if (thread_id > 0) {
			ThreadInfo threadInfo = MessageDBMemoryHelper
					.getThreadInfoByThreadId(thread_id);
			if (threadInfo != null) {
				SmsInfo smsInfo = new SmsInfo();
				smsInfo.addType(3);
				smsInfo.setDate(date);
				smsInfo.setBody(sms_content);
				smsInfo.setAddress("");
				smsInfo.setName("");
				smsInfo.setSubject("");
				threadInfo.setDraft(smsInfo);
			}
		}

		new Thread() {
			@Override
			public void run() {
				final List<String> phoneNumbers = new ArrayList<String>();
				if (pickPeoples != null && pickPeoples.size() > 0) {
					for (int i = 0; i < pickPeoples.size(); i++) {
						phoneNumbers.add(pickPeoples.get(i).getMobile());
					}
				}
				SmsUtil.saveDraftSMS(sms_content, phoneNumbers, date);
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(HuabanApplication.getAppContext(),R.string.sms_savedraft_tip, Toast.LENGTH_LONG).show();
						}
					});
				} catch (Exception e) {
					Logger.e("NewMessageActivity",e);
				}
			}
		}.start();
	}

	/**
	 * Opens a new instance of this screen with enter_type 2, which prefills the body and starts
	 * with no recipients.
	 */
	private void forwardMessage(SmsInfo pSmsInfo) {
		Intent intent = new Intent();
		intent.setClass(this, NewMessageActivity.class);
		intent.putExtra("enter_type", 2);
		intent.putExtra("forwardContent", pSmsInfo.getBody());
		this.startActivity(intent);
	}

	/**
	 * Updates the in-memory thread summary, shows a type-2 copy at once and scrolls to it. It
	 * sends through SmsUtil.sendSMS with the message's own address and thread_id, whatever smsType
	 * is.
	 */
	private void reSendMessage(SmsInfo pSmsInfo) {
		final long date = System.currentTimeMillis();
		if (thread_id > 0) {
			ThreadInfo threadInfo = MessageDBMemoryHelper.getThreadInfoByThreadId(thread_id);
			if (threadInfo != null) {
				threadInfo.setMessage_count(threadInfo.getMessage_count() + 1);
				threadInfo.setDate(date);
				threadInfo.setDateStr(DateUtils.smsFormatUnitTime(date));
				threadInfo.setSnippet(pSmsInfo.getBody());
			}
		}
		SmsInfo smsInfo = new SmsInfo();
		smsInfo.addType(2);
		smsInfo.setDate(date);
		smsInfo.setBody(pSmsInfo.getBody());
		smsInfo.setAddress(pSmsInfo.getAddress());
		smsInfo.setName(pSmsInfo.getName());
		smsInfo.setSubject(pSmsInfo.getSubject());
		mAdapter.addItem(smsInfo);

		SmsUtil.sendSMS(HuabanApplication.getInstance(), pSmsInfo.getBody(),
				pSmsInfo.getAddress(), thread_id, date);

		msg_listview.setSelection(mAdapter.getCount() - 1);
	}

	private void copyMessage(SmsInfo pSmsInfo) {
		AndroidCommonUtil.copyToSysClipboard(this, pSmsInfo.getBody());
	}

	private void deleteMessage(SmsInfo pSmsInfo) {

		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(R.string.sms_delete_title);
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
				// which == 0 is the confirm button. The row leaves the list and the in-memory
				// thread first, with the count kept at 0 or above and the snippet taken from the
				// new last message. The database rows go afterwards on a background thread.
				if (which == 0) {

					if (smsInfoList != null) {
						smsInfoList.remove(mSmsInfo);

						if (thread_id > 0) {
							ThreadInfo threadInfo = MessageDBMemoryHelper.getThreadInfoByThreadId(thread_id);
							if (threadInfo != null) {
								int count = threadInfo.getMessage_count() - 1;
								if (count <= 0) {
									count = 0;
								}
								threadInfo.setMessage_count(count);
								if (smsInfoList.size() > 0) {
									threadInfo.setSnippet(smsInfoList.get(smsInfoList.size() - 1).getBody());
								} else {
									threadInfo.setSnippet("");
								}
							}
						}

						mAdapter.notifyDataSetChanged();
					}

					new Thread() {
						@Override
						public void run() {
							// A null id list means nothing to delete in the database. Otherwise
							// each listed id is deleted.
							if (mSmsInfo.getId() != null) {// 为数据库对象，删除数据库
								for (Long smsId : mSmsInfo.getId()) {
									SmsHelper.deleteSmsBySmsId(smsId);

								}
							}
						}
					}.start();
				}

				return true;
			}
		}).create().show();
	}

	/**
	 * Reads mSmsInfo rather than the parameter, and both menus pass that same object. Type 1 shows
	 * sender and receive time; every other type shows receiver and send time.
	 */
	private void detailsMessage(SmsInfo pSmsInfo) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				this);
		builder.setTitle(getString(R.string.sms_message_detail));
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_message_dialog_textlab, null);
		TextView textView = (TextView) viewlab.findViewById(R.id.dialog_textview);
		StringBuilder msg_str = new StringBuilder();
		switch (mSmsInfo.getType()) {
		case 1:// 接收
			msg_str.append(getString(R.string.sms_sms_type));
			msg_str.append("\n" + getString(R.string.sms_sms_sender)
					+ mSmsInfo.getAddress());
			msg_str.append("\n"
					+ getString(R.string.sms_receive_time)
					+ DateUtils.getYYYY_MM_DD_hh_mm_ss(mSmsInfo.getDate()));
			break;
		case 2:// 已发送
			msg_str.append(getString(R.string.sms_sms_type));
			msg_str.append("\n" + getString(R.string.sms_sms_receiver)
					+ mSmsInfo.getAddress());
			msg_str.append("\n"
					+ getString(R.string.sms_send_time)
					+ DateUtils.getYYYY_MM_DD_hh_mm_ss(mSmsInfo.getDate()));
			break;
		default:
			msg_str.append(getString(R.string.sms_sms_type));
			msg_str.append("\n" + getString(R.string.sms_sms_receiver)
					+ mSmsInfo.getAddress());
			msg_str.append("\n"
					+ getString(R.string.sms_send_time)
					+ DateUtils.getYYYY_MM_DD_hh_mm_ss(mSmsInfo.getDate()));
			break;
		}
		textView.setText(msg_str.toString());
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(false);
		builder.setDialogOnClickListener(
				new CustomAlertDialog.OnDialogClickListener() {
					@Override
					public boolean onDialogClick(int which, View contentView) {
						return true;
					}
				}).create().show();
	}

}
