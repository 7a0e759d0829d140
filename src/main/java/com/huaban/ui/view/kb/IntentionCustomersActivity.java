/*
 * Shows the intended customers of one task and opens the call screen for the customer the user
 * taps. onCreate resolves the user and org ids, starts an HTTP GET on the thread pool, then binds
 * the views. The request callback parses the rows into KbPhoneInfo, saves them through
 * KbPhoneInfoDao and posts message 6 to UiHandler, which builds or refreshes KbIntentCustAdapter
 * on the main thread. Clicking the search box swaps in a SearchCustAdapter over a copy of the
 * list, and typing filters it; cancel puts the plain adapter back. isSearch tells onItemClick
 * which list the tapped position belongs to.
 */
package com.huaban.ui.view.kb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.KbPhoneInfo;
import com.huaban.entity.KbTaskInfo;
import com.huaban.entity.User_Info;
import com.huaban.exception.KbRequestException;
import com.huaban.http.AsyncHttpGet;
import com.huaban.http.DefaultParseHandler;
import com.huaban.http.DefaultThreadPool;
import com.huaban.http.RequestParameter;
import com.huaban.http.RequestResultCallback;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.KbPhoneInfoDao;
import com.huaban.provider.dao.KbTaskDao;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.adapter.SearchCustAdapter;
import com.huaban.ui.view.autocall.data.BaseUIController;
import com.huaban.ui.view.kb.adapter.KbIntentCustAdapter;
import com.huaban.util.ChineseToPinyin;
import com.huaban.util.URL_kb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 名称：IntentionCustomersActivity
 * 描述：意向客户 页面
 */
public class IntentionCustomersActivity extends KbBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/** 用于记录日志输出的类名 */
	protected final static String TAG = "IntentionCustomersActivity";

	/**
	 * Trimmed search text. It is reset to "" by both the cancel button and the clear icon.
	 */
	protected String inputValue = ""; // 输入框输入内容
	private UiHandler mHandler;
	private Intent mIntent;
	private LinearLayout lyCallResult;

	/** 搜索状态--输入框布局 */
	private LinearLayout searchMainLayout;
	/** 搜索状态--输入框 */
	private EditText searchEditText;
	/** 搜索状态--取消按钮 */
	private Button searchCancleButton;
	/** 搜索状态--意向客户数据源 */
	private ArrayList<KbPhoneInfo> intentCustInfos = new ArrayList<KbPhoneInfo>();
	/** 搜索状态--意向客户ListView */
	private ListView intentCustListview;
	/** 搜索状态--清除 */
	private ImageView clearView;

	private ImageView icBack;

	/** 搜索状态--意向客户Adapter */
	private SearchCustAdapter searchCustAdapter;
	/** 搜索状态--列表显示控件ID . */
	private int[] ids = new int[] { R.id.cust_name_tv, R.id.cust_desc_tv,
			R.id.operator_iv };

	private KbIntentCustAdapter intentCustAdapter;

	/**
	 * Task id from the "taskId" extra, or 1 when the extra is absent.
	 */
	private long currentTaskid;
	private KbTaskInfo mLastTask;
	/** 搜索状态--标志 */
	private boolean isSearch = false;

	/**
	 * Stays null until a response parses or message 6 arrives. A successful response replaces the
	 * whole list rather than editing it.
	 */
	private ArrayList<KbPhoneInfo> intentCustPhoneInfos;
	private static final String GET_SIZE = "-1"; // 获取多少条数据

	private TextView tvTaskTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kb_intent_cust);

		mHandler = new UiHandler();
		mIntent = getIntent();
		// The same id is sent as the taskId request parameter and used to look up the task
		// locally.
		currentTaskid = mIntent.getLongExtra("taskId", 1);
		// May be null when no stored task has this id. onItemClick then leaves out the status and
		// task extras.
		mLastTask = KbTaskDao.getInstance(HuabanApplication.getAppContext())
				.findTaskInfoById(currentTaskid);
		// 获取数据
		long userID = User_Info.userId;
		long orgID = User_Info.orgId;
		SharedPreferences sp = HuabanApplication.getAppContext()
				.getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		// -1 in User_Info means the id is not loaded in memory, so it falls back to the "huaban"
		// preferences. If the preference is also missing, -1 is sent as is.
		if (-1 == userID) {
			userID = sp.getLong("user_userId", -1);
		}
		if (-1 == orgID) {
			orgID = sp.getLong("user_orgId", -1);
		}
		// This runs before initView. The parsed result reaches the list only through a handler
		// message, which the main looper handles after onCreate returns, so the views exist by
		// then.
		getPhoneInfoAsync(currentTaskid, userID, orgID, 5);

		initView();
	}

	private void init() {

	}

	private void initView() {
		// 搜索
		searchEditText = (EditText) findViewById(R.id.search_input_text);
		// Clicking the box enters search mode, and the hidden cursor keeps it from looking
		// editable before that.
		searchEditText.setOnClickListener(searchEditClickListener);
		searchEditText.clearFocus();
		searchEditText.setCursorVisible(false);
		SearchTextWacther watcher = new SearchTextWacther();
		searchEditText.addTextChangedListener(watcher);
		searchMainLayout = (LinearLayout) findViewById(R.id.search_cust_layout);
		searchCancleButton = (Button) findViewById(R.id.search_cancle);
		searchCancleButton.setOnClickListener(searchCancelListener);
		// The cancel button appears only in search mode (see searchEdit).
		searchCancleButton.setVisibility(View.GONE);

		clearView = (ImageView) findViewById(R.id.searchclear);
		if (clearView != null) {
			clearView.setOnClickListener(this);
			// INVISIBLE rather than GONE keeps the icon's space in the layout while there is no
			// text.
			clearView.setVisibility(View.INVISIBLE);
		}
		icBack = (ImageView) findViewById(R.id.left_icon);
		icBack.setOnClickListener(this);

		// 意向客户
		intentCustListview = (ListView) findViewById(R.id.intent_cust_listview);
		intentCustListview.setOnItemClickListener(this);
	}

	/** 搜索编辑点击事件监听 . */
	private View.OnClickListener searchEditClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			searchEdit();
		}
	};

	/** 搜索取消点击事件监听 . */
	private View.OnClickListener searchCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Leaves search mode.
			searchMainLayout.setVisibility(View.VISIBLE);
			searchCancleButton.setVisibility(View.GONE);
			searchEditText.clearFocus();
			searchEditText.setCursorVisible(false);
			inputValue = "";
			// setText("") fires onTextChanged, which filters with an empty string and hides the
			// clear icon before isSearch turns false.
			searchEditText.setText(inputValue);
			isSearch = false;
			// The plain adapter exists only after message 6 has been handled; before that, the
			// search adapter stays attached.
			if (intentCustAdapter != null) {
				intentCustListview.setAdapter(intentCustAdapter);
			}
		}
	};

	// 搜索编辑
	private void searchEdit() {
		searchMainLayout.setVisibility(View.VISIBLE);
		searchCancleButton.setVisibility(View.VISIBLE);

		// ArrayList.clone is shallow: the search list holds the same KbPhoneInfo objects but can
		// be filtered without touching intentCustPhoneInfos.
		if (intentCustPhoneInfos != null) {
			intentCustInfos = (ArrayList<KbPhoneInfo>) intentCustPhoneInfos
					.clone();
		}

		if (intentCustInfos == null) {
			intentCustInfos = new ArrayList<KbPhoneInfo>();
			// 测试数据
			KbPhoneInfo phoneinfo = new KbPhoneInfo();
			phoneinfo.phoneid = Long.parseLong("23");
			phoneinfo.batchid = Long.parseLong("23");
			phoneinfo.name = "王小明";
			phoneinfo.phoneno = "13000000000";
			phoneinfo.desc = "这是一个优质客户，他想买999万的豪宅";
			phoneinfo.province = "广东省";
			phoneinfo.city = "深圳市";
			phoneinfo.setCarriernetworks("0");
			phoneinfo.type = Integer.parseInt("0");
			phoneinfo.ispublic = false;

			phoneinfo.chineseChar = "WangXiaoMing";
			phoneinfo.chinesePY = "wxm";
			phoneinfo.namePY = ChineseToPinyin.getPinYinArr(phoneinfo.name);
			phoneinfo.nameArrs = ChineseToPinyin
					.getPinYinNumberArr(phoneinfo.namePY);
			intentCustInfos.add(phoneinfo);

			for (int i = 1; i < 19; i++) {
				KbPhoneInfo info = new KbPhoneInfo();
				info.phoneid = Long.parseLong("23");
				info.batchid = Long.parseLong("23");
				info.name = "张曼玉" + i;
				info.phoneno = "13000000000";
				info.desc = i + "这是一个优质客户，他想买999万的豪宅";
				info.province = "广东省";
				info.city = "深圳市";
				phoneinfo.setCarriernetworks("0");
				info.type = Integer.parseInt("0");
				info.ispublic = false;

				info.chineseChar = "ZhangManYu";
				info.chinesePY = "zmy";
				info.namePY = ChineseToPinyin.getPinYinArr(info.name);
				info.nameArrs = ChineseToPinyin.getPinYinNumberArr(info.namePY);
				intentCustInfos.add(info);
			}
		}
		// A fresh adapter is built each time search mode is entered, so it reflects the latest
		// loaded list.
		isSearch = true;
		searchCustAdapter = new SearchCustAdapter(this, intentCustInfos,
				R.layout.kbintent_cust_listview_item, ids);

		intentCustListview.setTextFilterEnabled(true);
		intentCustListview.setAdapter(searchCustAdapter);
		intentCustListview.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == icBack) {
			finish();
		} else if (v == clearView) {
			inputValue = "";
			searchEditText.setText(inputValue);
		}
	}

	/**
	 * position indexes whichever adapter is attached. In search mode getItem resolves it against
	 * the filtered rows, so the tapped row maps to the right customer.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		KbPhoneInfo phoneInfo;
		if (isSearch) {
			phoneInfo = (KbPhoneInfo) searchCustAdapter.getItem(position);
		} else {
			phoneInfo = intentCustPhoneInfos.get(position);
		}

		Intent inte = new Intent(this, KbCallActivity.class);
		Bundle b = new Bundle();
		b.putParcelable("phoneinfo", phoneInfo);
		// The call screen receives status 5 and the task id and name only when the task was found
		// locally.
		if (null != mLastTask) {
			b.putInt("status", 5);
			b.putLong("taskid", mLastTask.taskid);
			b.putString("taskname", mLastTask.taskname);
		}
		inte.putExtras(b);
		startActivity(inte);
		// 0 means the closing activity gets no exit animation.
		overridePendingTransition(R.anim.activity_open, 0);
	}

	/**
	 * 名称：SearchTextWacther 功  能：监听输入
	 */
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
			// Runs for every edit, including programmatic setText calls from cancel and clear.
			inputValue = s.toString().trim();

			HuabanLog.e("onTextChanged", "onTextChanged=" + inputValue);
			// With no search adapter yet, the first change only attaches an unfiltered adapter
			// over intentCustInfos. Later changes go through the adapter's Filter, which on
			// Android publishes its results asynchronously.
			if (null == searchCustAdapter) {
				searchCustAdapter = new SearchCustAdapter(
						IntentionCustomersActivity.this, intentCustInfos,
						R.layout.kbintent_cust_listview_item, ids);
				intentCustListview.setTextFilterEnabled(true);
				intentCustListview.setAdapter(searchCustAdapter);
				intentCustListview.setOnItemClickListener(IntentionCustomersActivity.this);
			} else {
				searchCustAdapter.getFilter().filter(inputValue);
				intentCustListview.setSelection(0);
				searchCustAdapter.notifyDataSetChanged();
			}

			// inputValue comes from toString, so only its length decides whether the clear icon
			// shows.
			if (inputValue != null && inputValue.length() > 0) {
				if (null != clearView) {
					clearView.setVisibility(View.VISIBLE);
				}
			} else {
				if (null != clearView) {
					clearView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/** 消息主线程 Handler . */
	public class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			String obj;
			// 6 refreshes the list from intentCustPhoneInfos; 11 shows msg.obj as a toast.
			switch (msg.what) {
			case 6: // 刷新意向客户列表
				// When no response has filled the list, 18 generated entries (i from 1 to 18) are
				// used instead.
				if (null == intentCustPhoneInfos) {
					intentCustPhoneInfos = new ArrayList<KbPhoneInfo>();
					for (int i = 1; i < 19; i++) {
						KbPhoneInfo info = new KbPhoneInfo();
						info.phoneid = Long.parseLong("23");
						info.batchid = Long.parseLong("23");
						info.name = "王小明" + i;
						info.phoneno = "13000000000";
						info.desc = i + "这是一个优质客户，他想买999万的豪宅";
						info.province = "广东省";
						info.city = "深圳市";
						info.setCarriernetworks("1");
						info.type = Integer.parseInt("0");
						info.ispublic = false;
						intentCustPhoneInfos.add(info);
					}
				}
				// The adapter is created once; later messages only swap its data and notify.
				if (null == intentCustAdapter) {
					intentCustAdapter = new KbIntentCustAdapter(
							IntentionCustomersActivity.this,
							R.layout.kbintent_cust_listview_item, null,
							intentCustPhoneInfos);
					intentCustListview.setAdapter(intentCustAdapter);
				} else {
					intentCustAdapter.setData(intentCustPhoneInfos);
					intentCustAdapter.notifyDataSetChanged();
				}
				break;
			case 11: // 提示信息
				// Case 11 expects a String payload.
				if (msg.obj != null) {
					obj = (String) msg.obj;
					HuabanApplication.toast(IntentionCustomersActivity.this,
							obj);
				}
				break;
			default:
				break;
			}
		}
	}

	/** 进度对话框显示 */
	public void showProgress() {
		BaseUIController.showProgress(this);
	}

	/** 进度对话框取消*/
	public void dismissProgress() {
		BaseUIController.dismissProgress();
	}

	/**
	 * 获取获取意向电话号码
	 * 
	 * @param taskid
	 * @param userid
	 * @param orgid
	 * @param status
	 */
	private void getPhoneInfoAsync(long taskid, long userid, long orgid,
			int status) {
		// phoneStatus is always sent as 5, and getSize is sent as GET_SIZE.
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();

		parameterList
				.add(new RequestParameter("taskId", String.valueOf(taskid)));
		parameterList.add(new RequestParameter("userId", String.valueOf(userid)));
		parameterList.add(new RequestParameter("orgId", String.valueOf(orgid)));
		parameterList.add(new RequestParameter("getSize", GET_SIZE));
		parameterList.add(new RequestParameter("phoneStatus", String.valueOf(5)));

		String url = URL_kb.getPhoneInfoURL();

		// DefaultParseHandler is expected to hand onSuccess a list of string-valued maps, one per
		// phone row.
		AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url,
				parameterList, new RequestResultCallback() {
					@Override
					public void onSuccess(Object obj) {
						try {
							@SuppressWarnings("unchecked")
							ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) obj;

							// A null or empty list does nothing: the progress stays up and the
							// list is unchanged.
							if (null != dataList && dataList.size() > 0) {
								ArrayList<KbPhoneInfo> parsedInfos = new ArrayList<KbPhoneInfo>();
								for (HashMap<String, Object> data1 : dataList) 
								{
									KbPhoneInfo phoneinfo = new KbPhoneInfo();
									// Each field is cast to String and parsed. A missing or
									// non-numeric id throws, the catch below drops the whole
									// response, and the previous list stays.
									phoneinfo.phoneid = Long.parseLong((String) data1.get("phoneId"));
									phoneinfo.batchid = Long.parseLong((String) data1.get("batchId"));
									phoneinfo.name = (String) data1.get("userName");
									phoneinfo.phoneno = (String) data1.get("phoneNo");
									phoneinfo.desc = (String) data1.get("desc");
									phoneinfo.province = (String) data1.get("province");
									phoneinfo.city = (String) data1.get("city");
									phoneinfo.setCarriernetworks((String) data1.get("channel"));
									phoneinfo.type = Integer.parseInt((String) data1.get("phoneType"));
									// "1" gives true; any other integer gives false.
									phoneinfo.ispublic = (Integer.parseInt((String) data1.get("isPublic")) == 1) ? true: false;

									// The pinyin fields are all derived from the name through
									// ChineseToPinyin.
									phoneinfo.chineseChar = ChineseToPinyin.getPinYin(phoneinfo.name);
									phoneinfo.chinesePY = ChineseToPinyin.getPinYinHeadChar(phoneinfo.name);
									phoneinfo.namePY = ChineseToPinyin.getPinYinArr(phoneinfo.name);
									phoneinfo.nameArrs = ChineseToPinyin
											.getPinYinNumberArr(phoneinfo.namePY);

									parsedInfos.add(phoneinfo);
								}
								// The list is assigned only after every row has parsed.
								intentCustPhoneInfos = parsedInfos;
								if (intentCustPhoneInfos.size() > 0) {
									// 保存新的号码
									KbPhoneInfoDao.getInstance(
											HuabanApplication.getAppContext())
											.addPhoneInfoList(
													intentCustPhoneInfos);
								}
								// The callback may run off the main thread, so the progress dialog
								// is dismissed through runOnUiThread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dismissProgress();
									}
								});
								// 通知主线程刷新列表
								Message msg = new Message();
								msg.what = 6;
								msg.obj = "获取意向号码为空";
								mHandler.sendMessage(msg);
								return;
							}
						} catch (Exception e) {
							HuabanLog.e(TAG, "获取号码为空或任务分配完毕", e);
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(KbRequestException e) {

						// Error code 14 is forwarded to the handler as message 14; other failures
						// are only logged.
						if (e.getErrorCode() == 14) {
							Message msg = new Message();
							msg.what = 14;
							mHandler.sendMessage(msg);
						}
						HuabanLog.e(TAG, "onFail,获取号码失败或任务分配完毕", e);
						e.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(req);
		// The request is also recorded in the inherited requestList.
		requestList.add(req);
	}

}
