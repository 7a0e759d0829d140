/*
 * Lets the user pick SMS recipients from a sorted contact list with a search box, an alphabet
 * index bar and select-all. onCreate starts a background HandlerThread, shows a progress dialog
 * and asks DataMemory to load SMS data; when that completes, ProHanlder builds the contact holders
 * off the main thread through proData and then, on the UI thread, renders them with freshViewData
 * and attaches listeners with initViewEvent. Each search edit posts another message that
 * recomputes the filtered list, section counts and pinyin index in the background before the UI
 * thread swaps them in and redraws. The confirm button either returns RESULT_OK to the caller or
 * opens NewMessageActivity.
 */
package com.huaban.ui.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.memory.msm.MessageLoadCallBack;
import com.huaban.ui.view.message.adapter.ContactAdapter;
import com.huaban.ui.view.message.bean.NativeContact;
import com.huaban.ui.view.message.bean.NativeContactHolder;
import com.huaban.ui.view.message.bean.ThreadInfo;
import com.huaban.ui.view.message.utils.BeanUtils;
import com.huaban.ui.view.message.utils.Logger;
import com.huaban.ui.view.message.utils.PinyinUtil;
import com.huaban.ui.view.message.widght.IndexBarContacts;
import com.huaban.ui.view.message.widght.ProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageRecipentsListActivity extends BaseSimpleActivity {
	// 首次加载
	private static final int MSG_On_Create = 1;
	/**
	 * Handled on the background looper, with the current search text carried in msg.obj.
	 */
	private static final int MSG_TextChanged = 2; // 查询
	private EditText mSearchEdit;
	private ImageView imgclear;
	private ContactAdapter mAdapter;
	private Button recipent_positive, recipent_all;// 确定、全选
	/**
	 * Label of the select-all button; freshViewData writes it to the button, so it has to change
	 * together with isSelectedAll.
	 */
	private String recipent_all_str = "选择全部";
	private ListView mListView;
	private IndexBarContacts mIndexBar;
	private List<NativeContactHolder> mContactHolders;
	private List<NativeContactHolder> mFilterContactHolders;
	private ProHanlder proHandler;
	/**
	 * Per-section contact counts filled by Config.getIndex, with one slot for each entry of
	 * Config.SECTION_CONTACTS.
	 */
	private int[] mCounts;
	/**
	 * Maps an uppercase pinyin initial to the position of the first contact with that initial. For
	 * example, names sorted so that positions 3 and 4 have pinyin "zhang" and "zhao" give Z -> 3.
	 */
	private Map<String, Integer> pinyinIndex; // 拼音对应的索引
	private ProgressDialog progressDialog;
	/**
	 * Only set when the activity is opened from NewMessageActivity; otherwise it stays null and
	 * proSelected does nothing.
	 */
	private List<NativeContact> selectedNumbers; // 选择的联系人
	private boolean isSelectedAll = false; // 是否全选完毕
	/**
	 * Number of checked holders. It drives the confirm label and the single-select rule for
	 * smsType 0.
	 */
	private int selectSize; // 选中的size

	private boolean fromNewMessageActivity; // 如果是新建短信过来的，那么确定按钮仅仅为关闭自己
	/**
	 * -1 means no group, which loads every contact unchecked. 0 preselects every contact, and any
	 * other value keeps only the members listed in groupPersons.
	 */
	private long groupId = -1; // 群组Id
	// 群组中的用户Id
	ArrayList<Long> groupPersons = null;

	// 记录分享的短信
	private String param_msg = null;

	// 短信类型(为0时不能多选)
	private int smsType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启动异步线程
		HandlerThread proThread = new HandlerThread("MessageRecipentPro");
		proThread.start();
		// The handler runs on the new thread's looper, so contact processing and filtering happen
		// off the main thread; onDestroy quits this looper.
		proHandler = new ProHanlder(proThread.getLooper());
		setContentView(R.layout.sms_recipentlist);
		groupId = this.getIntent().getLongExtra("groupId", -1);
		// Defaults to 1 when the extra is missing, which allows multiple selection.
		smsType = this.getIntent().getIntExtra("type", 1);// 短信类型
		
		// groupId为0表示选择全部用户；其他为该群组的用户群
		if (groupId != 0 && groupId != -1) {
			// Read only for a real group id, so groupPersons stays null for -1 and 0, and
			// filterGroupId never reads it in those cases.
			groupPersons = (ArrayList<Long>) this.getIntent()
					.getSerializableExtra("persons");
		}
		param_msg = this.getIntent().getStringExtra("msg");
		fromNewMessageActivity = getIntent().getBooleanExtra(
				"fromNewMessageActivity", false);
		if (fromNewMessageActivity) {
			selectedNumbers = DataMemory.getInstance().getSelectedContacts();
		}
		initView();
		// 异步加载数据
		try {
			// Failures while showing the dialog are swallowed, so loading still continues.
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(this,
						getString(R.string.sms_loading_data), true);
			} else {
				progressDialog.show();
			}
		} catch (Exception e) {
		}

		DataMemory.getInstance().asyncLoadSmsData(new MessageLoadCallBack() {
			@Override
			public void onComplete(Map<String, ThreadInfo> threadinfos) {
				// The loaded thread map is ignored; the handler reads contacts from DataMemory
				// instead.
				Message msg = proHandler.obtainMessage();
				msg.what = MSG_On_Create;
				proHandler.addMsg(msg);
			}
		});
	}

	private void initView() {
		setupListView();
		recipent_positive = (Button) findViewById(R.id.recipent_positive);
		recipent_all = (Button) findViewById(R.id.recipent_all);
		mAdapter = new ContactAdapter(this);
		mAdapter.setmIndexBar(mIndexBar);
		// The adapter starts empty until the first MSG_On_Create has been handled.
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 加工数据
	 * 
	 * @param pNativeContacts
	 */
	private void proData(List<NativeContact> pNativeContacts) {
		// Copies the input so that building holders does not walk the caller's list.
		ArrayList<NativeContact> mContacts = new ArrayList<NativeContact>(
				pNativeContacts);
		List<NativeContactHolder> contactHolders = new ArrayList<NativeContactHolder>();
		for (NativeContact nativeContact : mContacts) {
			contactHolders.add(new NativeContactHolder(nativeContact, false));
		}
		// Sorting must come before the pinyin index is built, because the index stores the first
		// position of each initial in this order.
		Collections.sort(contactHolders);
		mContactHolders = filterGroupId(contactHolders, groupId);
		mFilterContactHolders = mContactHolders;
		// Marks the previous selection after group filtering, so it only affects contacts still in
		// the list.
		proSelected(mContactHolders, selectedNumbers);
		DataMemory.getInstance().setNativeContactsHolder(mContactHolders);
		// Until a search narrows the list, the filtered list is the same object as the full list.
		mCounts = new int[Config.SECTION_CONTACTS.length];
		Config.getIndex(mFilterContactHolders, mCounts);
		pinyinIndex = new HashMap<String, Integer>();
		for (int i = 0; i < mFilterContactHolders.size(); i++) {
			NativeContact nc = mFilterContactHolders.get(i).getContact();
			// Assumes every contact name has at least one character, since only the first
			// character's pinyin is used.
			String firstNamePinyin = PinyinUtil.toPinyinFirstName(
					HuabanApplication.getInstance(), nc.getName()
							.toCharArray()[0]);
			if (firstNamePinyin != null) {
				String pinyin = firstNamePinyin.substring(0, 1).toUpperCase();
				if (!pinyinIndex.containsKey(pinyin)) {
					pinyinIndex.put(pinyin, i);
				}
			}
		}
	}

	/**
	 * 过滤数据
	 * 
	 * @param pNativeContactHolders
	 * @param filter
	 */
	private void filterData(List<NativeContactHolder> pNativeContactHolders,
			String filter) {
		// On null or empty data, the previous filtered list, counts and index stay in place.
		if (pNativeContactHolders == null || pNativeContactHolders.size() == 0) {
			return;
		}
		final List<NativeContactHolder> filtered = filterSearchStr(pNativeContactHolders, filter);
		final int[] counts = new int[Config.SECTION_CONTACTS.length];
		Config.getIndex(filtered, counts);
		final Map<String, Integer> index = new HashMap<String, Integer>();
		for (int i = 0; i < filtered.size(); i++) {
			NativeContact nc = filtered.get(i).getContact();
			String firstNamePinyin = PinyinUtil.toPinyinFirstName(
					HuabanApplication.getInstance(), nc.getName()
							.toCharArray()[0]);
			if (firstNamePinyin != null) {
				String pinyin = firstNamePinyin.substring(0, 1).toUpperCase();
				if (!index.containsKey(pinyin)) {
					index.put(pinyin, i);
				}
			}
		}
		// The new values are assigned on the UI thread, where freshViewData reads them. The
		// handler posts freshViewData after this returns, so the assignment runs first.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mFilterContactHolders = filtered;
				mCounts = counts;
				pinyinIndex = index;
			}
		});
	}

	/**
	 * 渲染数据
	 */
	private void freshViewData() {
		// The adapter gets both the full and the filtered lists, together with the section counts
		// and the pinyin index.
		mAdapter.setData(mContactHolders, mFilterContactHolders, mCounts,
				Config.SECTION_CONTACTS, pinyinIndex);
		mSearchEdit.setHint(getString(R.string.sms_contacts_number_count));
		// The confirm label shows the count, for example "确定[3]" when three contacts are checked.
		if (selectSize > 0) {
			recipent_positive.setText("确定" + "[" + selectSize + "]");
		} else {
			recipent_positive.setText("确定");
		}
		recipent_all.setText(recipent_all_str);
	}

	/**
	 * 处理选择的联系人的额状态
	 * 
	 * @param pNativeContactHolder
	 * @param pSelectedNumbers
	 */
	private void proSelected(List<NativeContactHolder> pNativeContactHolder,
			List<NativeContact> pSelectedNumbers) {
		if (pSelectedNumbers == null || pSelectedNumbers.size() <= 0) {
			return;
		}
		// Every matching pair adds one to selectSize, with mobiles compared through
		// BeanUtils.isCompact and names by exact equality.
		for (NativeContact selectNativeContact : pSelectedNumbers) {
			for (NativeContactHolder tempHolder : pNativeContactHolder) {
				NativeContact tempNativeContact = tempHolder.getContact();
				if (BeanUtils.isCompact(tempNativeContact.getMobile(),
						selectNativeContact.getMobile())
						&& tempNativeContact.getName().equals(
								selectNativeContact.getName())) {
					tempHolder.setChecked(true);
					selectSize++;
				}
			}
		}
	}

	/**
	 * 过滤groupId
	 * 
	 * @param pNativeContactHolder
	 * @param pGroupId
	 * @return
	 */
	private List<NativeContactHolder> filterGroupId(
			List<NativeContactHolder> pNativeContactHolder, long pGroupId) {
		List<NativeContactHolder> contacts = new ArrayList<NativeContactHolder>();
		// Branches on the groupId field rather than the pGroupId parameter.
		if (groupId == 0) {
			// Every holder is checked, so selectSize ends equal to the list size.
			selectSize = 0;
			for (int i = 0; i < pNativeContactHolder.size(); i++) {
				NativeContactHolder holder = pNativeContactHolder.get(i);
				holder.setChecked(true);
				selectSize++;
				contacts.add(holder);
			}
			isSelectedAll = true;
			recipent_all_str = "取消全部";
		} else if (groupId != -1) {
			selectSize = 0;
			
			for (int i = 0; i < pNativeContactHolder.size(); i++) {
				NativeContactHolder holder = pNativeContactHolder.get(i);
				// Keeps only holders whose raw id appears in groupPersons; the others are dropped
				// from the list entirely, not just left unchecked.
				if (groupPersons.contains(holder.getContact().getRaw_id())) {
					holder.setChecked(true);
					selectSize++;
					contacts.add(holder);
				}
			}
			isSelectedAll = true;
			recipent_all_str = "取消全部";
		} else {
			contacts.addAll(pNativeContactHolder);
		}
		return contacts;
	}

	/**
	 * 过滤SearchStr
	 * 
	 * @param contacts1
	 * @param pSearchStr
	 * @return
	 */
	private List<NativeContactHolder> filterSearchStr(
			List<NativeContactHolder> contacts1, String pSearchStr) {
		List<NativeContactHolder> contacts = new ArrayList<NativeContactHolder>();
		// An empty or null search returns a new list holding every input holder.
		if (!TextUtils.isEmpty(pSearchStr)) {
			for (int i = 0; i < contacts1.size(); i++) {
				NativeContactHolder holder = contacts1.get(i);
				if (holder.getContact().match(pSearchStr)) {
					contacts.add(holder);
				}
			}
		} else {
			contacts.addAll(contacts1);
		}
		return contacts;
	}

	/**
	 * 事件处理
	 */
	private void initViewEvent() {
		mSearchEdit.addTextChangedListener(new TextWatcher() {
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
				// Every edit, including clearing through imgclear, queues one background filter
				// with the current text.
				String filter = getFilter();
				proImageClearBtn(filter.length());
				Message msg = proHandler.obtainMessage();
				msg.what = MSG_TextChanged;
				msg.obj = filter;
				proHandler.addMsg(msg);
			}
		});
		mIndexBar
				.setOnIndexChangeListener(new IndexBarContacts.OnIndexChangeListener() {
					@Override
					public void onChange(int index, String indexChar) {
						// Index 0 scrolls to the very top, where the search header is; index 1
						// scrolls to the first contact row.
						if (index == 0) {
							mListView.setSelection(0);
						} else {
							if (index == 1) {
								mListView
										.setSelection(mListView
												.getHeaderViewsCount());
							} else if (ContactAdapter.pinyinIndex.get(indexChar
									.toUpperCase()) != null) {
								// Looks up the static ContactAdapter.pinyinIndex, then adds the
								// header count to turn a data position into a list position.
								int pos = ContactAdapter.pinyinIndex.get(indexChar
										.toUpperCase())
										+ mListView.getHeaderViewsCount();
								if (pos != -1) {
									mListView.setSelection(pos);
								}
							} else if (indexChar.equals("#")) {
								// "#" has no pinyin entry, so its position comes from the
								// adapter's section lookup.
								int headerCount = mListView.getHeaderViewsCount();
								int pos = mAdapter.getPositionForSection(index)
										+ headerCount;
								mListView.setSelection(pos);
							}
							// The tip overlay shows the letter that was touched; it is not updated
							// for index 0.
							TextView tips = (TextView) findViewById(R.id.tips);
							tips.setText(indexChar);
						}
					}
				});
		mIndexBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					findViewById(R.id.tips).setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					findViewById(R.id.tips).setVisibility(View.GONE);
					break;
				default:
					break;
				}
				// Returning false lets the index bar keep receiving the touch events itself.
				return false;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Subtracts 1 for the single search header added in setupListView.
				NativeContactHolder pData = mAdapter
						.getItem(arg2 - 1);
				// With smsType 0 only one contact may be checked; unchecking is still allowed
				// because an already-checked row skips this check.
				if (smsType == 0 && selectSize >= 1 && !pData.isChecked()) {
					HuabanApplication.toast(MessageRecipentsListActivity.this,
							"话伴短信不能多选");
					return;
				}
				mAdapter.changeChecked(pData);
			}
		});
		recipent_positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When opened from NewMessageActivity, the selection is shared through DataMemory,
				// so only a result code is returned.
				if (fromNewMessageActivity) {
					setResult(RESULT_OK, null);
				} else {
					if (!TextUtils.isEmpty(param_msg)) {
						Intent intent = new Intent();
						// enter_type 6 carries the shared message text, while 1 opens an empty new
						// message.
						intent.putExtra("enter_type", 6);
						intent.putExtra("msg", param_msg);
						intent.setClass(MessageRecipentsListActivity.this,
								NewMessageActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("enter_type", 1);
						intent.setClass(MessageRecipentsListActivity.this,
								NewMessageActivity.class);
						startActivity(intent);
					}
				}
				finish();
			}
		});

		recipent_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Select-all is blocked entirely for single-select SMS.
				if(smsType == 0){
					HuabanApplication.toast(MessageRecipentsListActivity.this,
							"话伴短信不能多选");
					return ;
				}
				if (isSelectedAll) {
					isSelectedAll = false;
					recipent_all_str = "选择全部";
					recipent_all.setText(recipent_all_str);
					mAdapter.deSelectedAll();
				} else {
					isSelectedAll = true;
					recipent_all_str = "取消全部";
					recipent_all.setText(recipent_all_str);
					mAdapter.selectedAll();
				}
			}
		});
		imgclear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchEdit.setText("");
			}
		});

	}

	private void proImageClearBtn(int length) {
		if (length <= 0) {
			imgclear.setVisibility(View.INVISIBLE);
		} else {
			imgclear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (proHandler != null) {
			// Quitting the looper drops any queued load or filter messages.
			proHandler.getLooper().quit();
		}
	}

	/**
	 * 设置ListView
	 */
	private void setupListView() {
		mListView = (ListView) findViewById(android.R.id.list);
		View headerView = getLayoutInflater()
				.inflate(R.layout.search_text, null);
		mSearchEdit = (EditText) headerView.findViewById(R.id.text);
		mSearchEdit.setSingleLine();
		imgclear = (ImageView) headerView.findViewById(R.id.imgclear);
		mListView.addHeaderView(headerView);
		mIndexBar = (IndexBarContacts) findViewById(R.id.sideBar);
	}

	/**
	 * 获取过滤字段
	 * 
	 * @return
	 */
	private String getFilter() {
		// Returns the raw text without trimming, so spaces also count as a filter.
		return mSearchEdit.getText().toString();
	}

	/**
	 * Updates the count and confirm label without changing isSelectedAll or the select-all label.
	 */
	public void selectedSizeChanged(int pSize) {
		selectSize = pSize;
		if (pSize > 0) {
			recipent_positive.setText("确定" + "[" + pSize + "]");
		} else {
			recipent_positive.setText("确定");
		}
	}

	private class ProHanlder extends Handler {
		/**
		 * Decremented after every handled message; whenever it is zero or below, the progress
		 * dialog is dismissed.
		 */
		private int msg_count = 0;
		private Object sync_msg_count = new Object();

		public ProHanlder(Looper pLooper) {
			super(pLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the background thread, so every view update is posted through runOnUiThread.
			switch (msg.what) {
			case MSG_On_Create: // 首次加载
				// 提取数据
				List<NativeContact> result = new ArrayList<NativeContact>();
				Map<String, List<NativeContact>> tempContacts = DataMemory
						.getInstance().getNativeContacts();
				if (tempContacts != null) {
					for (List<NativeContact> tempData : tempContacts.values()) {
						result.addAll(tempData);
					}
				}
				// Organization contacts are added only when no group was passed in.
				if (groupId == -1) {
					tempContacts = DataMemory.getInstance()
							.getOrganizationContacts();
					if (tempContacts != null) {
						for (List<NativeContact> tempData : tempContacts
								.values()) {
							result.addAll(tempData);
						}
					}
				}

				proData(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						freshViewData();
						// Listeners are attached only after the first load, so searching and
						// tapping do nothing until then.
						initViewEvent();
					}
				});
				break;
			case MSG_TextChanged: // 查询
				String filter = (String) msg.obj;
				filterData(mContactHolders, filter);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						freshViewData();
					}
				});
				break;
			}
			// Runs after both message types, so the dialog is dismissed after a search as well as
			// after the first load.
			removeMsg();
		}

		public void addMsg(Message msg) {
			msg.sendToTarget();
		}

		private void removeMsg() {
			// Shared between handler calls; the lock guards the counter and decides when to
			// dismiss.
			synchronized (sync_msg_count) {
				msg_count--;
				if (msg_count <= 0) {
					try {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
								} catch (Exception e) {
									// ignore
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

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// A caller waiting for a result gets RESULT_CANCELED; any other back press just closes
			// the screen.
			if (fromNewMessageActivity) {
				setResult(RESULT_CANCELED, null);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
