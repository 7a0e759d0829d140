/*
 * Lists the stored contacts so that a phone number passed in the starting intent can be added to
 * an existing contact or to a new one. Both routes open AddContactActivity and finish this screen.
 * initView wires up the contact list, a search header, a letter side bar and a floating letter
 * overlay. The overlay shows while scrolling or while a letter is touched, and the shared handler
 * hides it after 1.5 seconds. Tapping the header's search button swaps in a filtered search list
 * whose rows open the same editor.
 */
package com.huaban.ui.view.contacts;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.ContactBean;
import com.huaban.entity.ContactInfo;
import com.huaban.ui.adapter.ContactsAddManagerAdapter;
import com.huaban.ui.adapter.SearchContactsAdapter;
import com.huaban.ui.view.SearchEditViewActivity;
import com.huaban.ui.view.contacts.intface.ContactMainInterface;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.util.ChineseToPinyin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ContactAddManagerActivity extends SearchEditViewActivity
		implements ContactMainInterface  {

	/** 联系人信息列表 */
	private ArrayList<ContactInfo> personContactInfos = new ArrayList<ContactInfo>();
	/** 通讯录显示列表布局 */
	private ListView personContactListView;
	/** 通讯录适配器 */
	private ContactsAddManagerAdapter managerAdapter;
	/** 获取字母表所在对应项位置 */
	private HashMap<String, Integer> alphaIndexer;
	/** 字母表名称列表 */
	private String[] alphasections;
	/** 顶部布局显示 */
	private TextView headTitleView;
	
	private Button searchEditText;
	
	private int personListScrollState;

	/*-----------------------导入号码 增加--------------------------------------*/

	private String phoneNumber;

	/** 联系人悬浮窗口的管理类 */
	private WindowManager windowManager;
	/** 是否为字母 */
	private boolean isletter = false;
	/** 右侧边栏字段 */
	private ContactLetterListView contactLetterListView;
	/** 显示字符串 */
	private TextView overlayView;
	/**
	 * Timer that hides the overlay after fling or touch scrolling; it is replaced on each such
	 * state change and cancelled on destroy.
	 */
	private Timer lockTimer;
	private OverlayThread overlayThread;
	private Handler handler;
	
	private LinearLayout contactMiddlerLayout;
	/* search layout */
	private LinearLayout searchMainLayout;

	private LinearLayout searchLayout;
	//搜索完成
	private Button searchCancleButton;
	//新联系人
	private LinearLayout newcontactLayout;

	private SearchContactsAdapter searchPhoneAdapter;
	private ListView searchContactListView;
	/**
	 * Source list for the search adapter; it stays empty until the header search button loads it
	 * from DataMemory, so typing before that builds an adapter over no rows.
	 */
	private List<ContactBean> arrayListContact = new ArrayList<ContactBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contacts_add_manager_main);
		initView();
		initNumberView();
		// initView must run first, since it assigns searchCancleButton.
		searchCancleButton.setOnClickListener(searchCancelListener);
	}
	
	/**
	 * Row view ids handed to SearchContactsAdapter together with the search row layout.
	 */
	private int[] ids = new int[] { R.id.pix_imageview, R.id.name_textView,R.id.pingyin_textView,R.id.show_phone_textView,R.id.huabancall_image };
	
	private void initView() {
		personContactListView = (ListView) findViewById(R.id.personContactListView);
		headTitleView = (TextView) findViewById(R.id.showHead);
		
		contactLetterListView = (ContactLetterListView) findViewById(R.id.contactLetterListView);
		
		searchLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.contacts_add_search_header,
				null);
		personContactListView.setHeaderDividersEnabled(true);
		// The header takes list position 0, so every contact row sits one position after its index
		// in personContactInfos.
		personContactListView.addHeaderView(searchLayout);
		
		contactMiddlerLayout = (LinearLayout) findViewById(R.id.middlerLayout);
		
		/* search layout */
		searchMainLayout = (LinearLayout) findViewById(R.id.search_main_layout);
		
		searchInputText = (Button) findViewById(R.id.search_input_text);
		searchInputText.setOnClickListener(searchCompleteTextViewListener);
		SearchTextWacther watcher = new SearchTextWacther();
		searchInputText.addTextChangedListener(watcher);
		
		newcontactLayout = (LinearLayout) searchLayout.findViewById(R.id.add_newcontact_layout);
		
		searchCancleButton = (Button) findViewById(R.id.search_cancle);
		searchEditText=(Button) searchLayout.findViewById(R.id.search_edit_text);
		searchEditText.setOnClickListener(searchEditClickListener);
		
		searchContactListView = (ListView) findViewById(R.id.searchContactListView);
		
		// Number to attach, read from the starting intent; it is null when the extra is absent.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		
		headTitleView.setText("添加为联系人");

		// This one list backs the adapter, the letter index and the click lookup, so their indexes
		// agree.
		personContactInfos = DataMemory.getInstance().getContactList();
			
		searchEditText.setText("共有" + personContactInfos.size() + "个联系人");
		
		managerAdapter = new ContactsAddManagerAdapter(this, personContactInfos);
		personContactListView.setAdapter(managerAdapter);
		
		personContactListView.setOnItemClickListener(personItemClickListener);
		personContactListView.setOnScrollListener(personListViewScrollListener);
		
		overlayThread = new OverlayThread();
		// Created on the thread running initView so timer callbacks can hand overlay changes back
		// to it; message 0 hides the overlay only if it is showing.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (overlayView.isShown()) {
						overlayView.setVisibility(View.INVISIBLE);
					}
					break;
				default:
					break;
				}
			}
		};
		// The overlay must exist before initAlpha and the listeners, which write its text.
		initOverlay();
		initAlpha(personContactInfos);
		contactLetterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		
		newcontactLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactAddManagerActivity.this,AddContactActivity.class);
				// The new-contact route sends the number under the key phoneNumber, while the
				// existing-contact routes use addphone.
				intent.putExtra("phoneNumber", phoneNumber);
				startActivity(intent);
				ContactAddManagerActivity.this.finish();
			}
		});
	}
	
	public AdapterView.OnItemClickListener personItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// 第0项为搜索头部布局
			if (position != 0) {
				// Example: tapping list position 3 opens the contact at index 2, because the
				// header occupies position 0.
				Intent intent = new Intent(ContactAddManagerActivity.this,AddContactActivity.class);
				intent.putExtra("contact_id", personContactInfos.get(position-1).getContact_id());
				intent.putExtra("addphone", phoneNumber);
				startActivity(intent);
				ContactAddManagerActivity.this.finish();
			}	
		}
	};
	
	/**
	 * 生成字符字母
	 * 
	 * @param arrayListContact
	 */
	public void initAlpha(ArrayList<ContactInfo> arrayListContact) {

		String firstCahr = "";
		alphaIndexer = new HashMap<String, Integer>();
		// 生成对应关系表
		alphasections = new String[arrayListContact.size()];

		// Walks the list once. For names whose pinyin first letters run A, A, B, the index becomes
		// {A=0, B=2}, because a letter is recorded only where it differs from the previous item's
		// letter. The space used as the previous letter for index 0 means the first contact is
		// recorded unless its own letter is a space. If a letter reappears after a different one,
		// its later index replaces the earlier one.
		for (int i = 0; i < arrayListContact.size(); i++) {
			String currentStr = arrayListContact.get(i).getName();
			firstCahr = ChineseToPinyin.getPinYinFirstChar(currentStr);
			String previewStr = (i - 1) >= 0 ? ChineseToPinyin.getPinYinFirstChar(arrayListContact.get(i - 1)
					.getName()) : " ";
			// 首字母与前一项不同时，记录该首字母第一次出现的位置
			if (!previewStr.equals(firstCahr)) {
				alphaIndexer.put(firstCahr, i);
			}
			// Sections hold the raw first character of the name, not the pinyin letter; each name
			// must have at least one character or substring throws.
			alphasections[i] = currentStr.substring(0, 1);
		}
	}
	
	/**
	 * 初始化悬浮窗
	 */
	private void initOverlay() {
		overlayView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.contact_overlay, null);
		// 初始隐藏悬浮框
		overlayView.setVisibility(View.INVISIBLE);
		// A 100 by 100 window that takes no focus or touches, so events pass to the list below
		// while the letter shows.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(100, // 窗体的宽
				100, // 窗体的高
				WindowManager.LayoutParams.TYPE_APPLICATION, // 窗体显示在应用之上
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, // 窗体不获取焦点，不响应触摸事件
				PixelFormat.TRANSLUCENT); // 设置背景为半透明
		// 窗体在水平方向上的边距比例
		lp.horizontalMargin = 0.3f;
		windowManager = (WindowManager) this
				.getSystemService(WINDOW_SERVICE);
		// Added to the WindowManager apart from the activity layout, so onDestroy has to remove
		// it.
		windowManager.addView(overlayView, lp);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		// Cancelling the timer stops a pending LockTimerTask from posting to the handler after the
		// overlay has been removed.
		if (lockTimer != null) {
			lockTimer.cancel();
			lockTimer = null;
		}
		overlayView.setVisibility(View.INVISIBLE);
		windowManager.removeView(overlayView);
	}
	/**
	 * 字母索引表点击事件
	 */
	private class LetterListViewListener implements
			ContactLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters with no contact are ignored. Otherwise, for example, B mapped to 2 selects
			// list row 3, skipping the header. The overlay then shows B for 1.5 seconds, and any
			// hide already queued is cancelled first.
			if (alphaIndexer.get(s) != null) {
			
				int position = alphaIndexer.get(s);
				personContactListView.setSelection(position + 1);
				overlayView.setText(s);
				overlayView.setVisibility(View.VISIBLE);
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	/**
	 * 隐藏悬浮窗口
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			// Posted through the handler, so it runs on the handler's thread rather than as a
			// separate thread; it sets GONE, while message 0 sets INVISIBLE.
			overlayView.setVisibility(View.GONE);
		}
	}

	/**
	 * 滚动监听
	 */
	public AbsListView.OnScrollListener personListViewScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Each state change resets isletter, which onScroll checks before rewriting the
			// overlay label.
			personListScrollState = scrollState;
			isletter = false;
			// When idle, the label is hidden 1.5 seconds later through the handler. Fling and
			// touch scrolling show it and start a fresh 1.5-second Timer, cancelling any previous
			// one so at most one timer is pending.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {

				overlayView.setVisibility(View.VISIBLE);

				if (lockTimer != null) {
					lockTimer.cancel();
					lockTimer.purge();
					lockTimer = null;
				}
				lockTimer = new Timer();
				lockTimer.schedule(new LockTimerTask(), 1500);
			} else {
				// 用定时器延时隐藏提示字母
				overlayView.setVisibility(View.VISIBLE);

				if (lockTimer != null) {
					lockTimer.cancel();
					lockTimer.purge();
					lockTimer = null;
				}
				lockTimer = new Timer();
				lockTimer.schedule(new LockTimerTask(), 1500);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// When the last row is visible, the label comes from the section at totalItemCount -
			// 1, used only if that index fits within alphasections; otherwise it comes from the
			// first visible position.
			if (alphasections != null && isletter != true) {
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (totalItemCount <= alphasections.length)
						overlayView.setText(alphasections[totalItemCount - 1]);
				} else {
					overlayView.setText(alphasections[firstVisibleItem]);
				}
			}
		}
	};
	
	private class LockTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's background thread, so it sends message 0 to the handler instead
			// of touching the view directly.
			handler.sendMessage(handler.obtainMessage(0));
		}

	}

	/**
	 * 按下搜索列表时隐藏输入布局
	 */
	public void InputTochEvent() {
		// Touches still reach the list because onTouch returns false; a press hides the inherited
		// input layout only when some view holds focus with a window token.
		searchContactListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (getCurrentFocus() != null) {
						if (getCurrentFocus().getWindowToken() != null) {
							inputLinearLayout.setVisibility(View.GONE);
						}
					}
				}
				return false;
			}
		});
	}
	
	private View.OnClickListener searchEditClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Hides the normal contact area and shows the search area, rebuilding the adapter from
			// the bean list in DataMemory on every tap.
			contactMiddlerLayout.setVisibility(View.GONE);
			
			/*-------search---------*/
			searchMainLayout.setVisibility(View.VISIBLE);
			searchPhoneAdapter = null;
			searchInputText.setHint("共有" + personContactInfos.size() + "个联系人"); 
			
			arrayListContact = DataMemory.getInstance().getPersonContactBeanList();
			searchPhoneAdapter = new SearchContactsAdapter(ContactAddManagerActivity.this,arrayListContact,R.layout.searchphonelist_item,ids);
			searchContactListView.setTextFilterEnabled(true);
			searchContactListView.setAdapter(searchPhoneAdapter);
			searchContactListView.setOnItemClickListener(searchItemClickListener);

			InputTochEvent();
		}
	};
	
	// 切换输入布局的显示与隐藏
	private View.OnClickListener searchCompleteTextViewListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (inputLinearLayout.getVisibility() == View.GONE) {
				inputLinearLayout.setVisibility(View.VISIBLE);
			} else {
				inputLinearLayout.setVisibility(View.GONE);
			}
		}
	};
	
	private View.OnClickListener searchCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {

			contactMiddlerLayout.setVisibility(View.VISIBLE);
			
			/*---------search -------*/
			searchMainLayout.setVisibility(View.GONE);
			
			// Clears the inherited query value that onTextChanged filters by.
			inputValue = "";
		}
	};

	private class SearchTextWacther implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// If search was never opened, the first keystroke only builds the adapter and does not
			// filter yet. Later changes filter by the inherited inputValue rather than by s, and
			// jump back to the top.
			if (searchPhoneAdapter == null) {

				searchPhoneAdapter = new SearchContactsAdapter(ContactAddManagerActivity.this,arrayListContact,R.layout.searchphonelist_item,ids);
				searchContactListView.setTextFilterEnabled(true);
				searchContactListView.setAdapter(searchPhoneAdapter);
				searchContactListView.setOnItemClickListener(searchItemClickListener);

				InputTochEvent();
			} else {
				searchPhoneAdapter.getFilter().filter(inputValue);
				searchContactListView.setSelection(0);
			}
		}
	}

	public AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The search list has no header, so position indexes the adapter directly.
			ContactBean bean = (ContactBean) searchPhoneAdapter.getItem(position);
			String contact_id = bean.getContact_id();
			
			Intent intent = new Intent(ContactAddManagerActivity.this,AddContactActivity.class);
			intent.putExtra("contact_id", contact_id);
			intent.putExtra("addphone", phoneNumber);
			startActivity(intent);
			ContactAddManagerActivity.this.finish();
		}

	};
			
}
