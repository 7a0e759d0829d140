/*
 * Drives the dial screen: it shows the call log filtered by call type, searches contacts as digits
 * are typed, and manages the user's answer phones and online state. Data arrives through
 * DataMemory, either from its cache or from an async refresh. It is handed to ProHanlder, which
 * runs on a background HandlerThread and counts pending work to show or hide the header progress
 * bar. Results are pushed back to the UI thread, where `threads` holds every call thread and
 * `typeFilterData` holds the filtered view shown by `mCallAdapter`. MainHandler runs on the main
 * looper and receives numbered messages from this activity's adapters, popups and worker threads,
 * then performs calls, lookups, answer-phone changes and visibility switches. onCreate must run
 * first, because it builds both handlers, looks up the parent activity's handler and inflates the
 * views that every later step touches.
 */
package com.huaban.ui.view.dail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.e9.common.bean.ExclusivePhoneNoEntry;
import com.e9.common.bean.Phone;
import com.huaban.R;
import com.huaban.entity.ContactBean;
import com.huaban.entity.OrgInfoItem;
import com.huaban.entity.StateBean;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.services.EccServices;
import com.huaban.services.UserServices;
import com.huaban.services.connection.TcpConnection;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.adapter.AnsowerListAdapter;
import com.huaban.ui.adapter.DialSearchAdapter;
import com.huaban.ui.adapter.SMSSelectPhoneAdapter;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.customview.SlideView;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.DialSearchActivity;
import com.huaban.ui.view.autocall.AutocallActivity;
import com.huaban.ui.view.contacts.AddContactActivity;
import com.huaban.ui.view.contacts.ContactAddManagerActivity;
import com.huaban.ui.view.contacts.GroupContactDetailsActivity;
import com.huaban.ui.view.contacts.PersonContactDetailsActivity;
import com.huaban.ui.view.dail.adapter.CallInfoAdapter;
import com.huaban.ui.view.dail.adapter.CallOperetaAdapter;
import com.huaban.ui.view.dail.adapter.CallTypeFilterOperetaAdapter;
import com.huaban.ui.view.dail.adapter.ExchangePhoneAdapter;
import com.huaban.ui.view.dail.adapter.ExchangeStateAdapter;
import com.huaban.ui.view.dail.adapter.ShowAllCallOperetaAdapter;
import com.huaban.ui.view.dail.bean.DialBean;
import com.huaban.ui.view.dail.bean.DialBeanHolder;
import com.huaban.ui.view.dail.bean.DialItem;
import com.huaban.ui.view.dail.bean.ExchangePhoneBean;
import com.huaban.ui.view.dail.dbhelper.CallInfoHelper;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.memory.dial.CallChangedObserver;
import com.huaban.ui.view.memory.dial.CallLoadCallBack;
import com.huaban.ui.view.memory.search.SearchChangedObserver;
import com.huaban.ui.view.memory.search.SearchLoadCallBack;
import com.huaban.ui.view.message.MessageFunctions;
import com.huaban.ui.view.message.bean.NativeContact;
import com.huaban.ui.view.message.utils.Logger;
import com.huaban.ui.view.message.utils.ScrrenUtil;
import com.huaban.util.ActivityUtils;
import com.huaban.util.NetUtils;
import com.huaban.util.PhoneFormat;
import com.huaban.util.PxSpDpUtils;
import com.huaban.util.ToolUtils;
import com.huaban.util.UIToolUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Acts as the slide listener, as the row-click listener for the answer-phone list and as the click
 * listener for that list's delete and add buttons, besides the dial and search behaviour it
 * inherits from DialSearchActivity.
 */
public class DialMainActivity extends DialSearchActivity implements SlideView.OnSlideListener,AdapterView.OnItemClickListener, View.OnClickListener{

    /**
     * Runs on the main looper, because it is created on the UI thread in onCreate. Adapters and
     * worker threads post numbered messages here, and the handler reacts by touching views,
     * starting activities and showing dialogs.
     */
    public class MainHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
	    // Message codes 1–11 come from the list adapters and carry a DialBeanHolder or a phone
	    // payload. The named codes come from this class itself.
	    switch (msg.what) {
	    // Go by the handler bodies rather than the constant names: code 1 opens the all-calls
	    // dialog, code 2 places an in-app call and code 3 places a plain mobile call.
	    case MSG_On_Create:
		DialBeanHolder pDataHolder = (DialBeanHolder) msg.obj;
		showAllCall(pDataHolder);
		break;
	    case MSG_On_SearchChange:
		pDataHolder = (DialBeanHolder) msg.obj;
		huabanCall(pDataHolder);
		break;
	    case MSG_DEL_ALL_CALLS:
		pDataHolder = (DialBeanHolder) msg.obj;
		mobileCall(pDataHolder);
		break;

	    case 4:
		pDataHolder = (DialBeanHolder) msg.obj;
		sendMsm(pDataHolder);
		break;

	    // Opens details for the row's contact. A missing contact or a contact of type 1 is treated
	    // as unknown, so the number is offered for adding instead.
	    case 5:
		pDataHolder = (DialBeanHolder) msg.obj;
		NativeContact contact = pDataHolder.getDialBean().getContact();
		if (null == contact || contact.getType() == 1) {
		    addContact(pDataHolder.getDialBean().getPhone());
		} else {
		    // A contact with phone type 5 has no detail page, so a toast is shown and the lookup
		    // is skipped.
		    if(5 == contact.getPhonetype()){
		    	
		    	Toast.makeText(HuabanApplication.getInstance(), "总机号码无详情", Toast.LENGTH_LONG).show();
		    	
		    	break;
		    }
		    
		    if (contact.getType() == 0) {
			lookupContact(contact);
		    } else if (contact.getType() == 2) {
			lookupGroupContact(contact);
		    }
		}
		break;
	    case 6:
		pDataHolder = (DialBeanHolder) msg.obj;
		huabanCall(pDataHolder);
		break;
	    // The bundle's "phone" value is a '|'-separated list. For example, "1381|1392" becomes
	    // ["1381", "1392"], and an empty or missing value gives an empty list before
	    // morePhoneShowInfo runs.
	    case 8:
		Bundle data = msg.getData();
		String phone = data.getString("phone");
		String name = data.getString("name");
		boolean flag = data.getBoolean("flag");
		ArrayList<String> phones = new ArrayList<String>();
		if (phone != null && !phone.equals("")) {
		    String[] arr = phone.split("\\|");
		    for (int i = 0; i < arr.length; i++) {
			phones.add(arr[i]);
		    }
		}
		Logger.e(DialMainActivity.class.getSimpleName(), "EEEEE:phones:" + phones + ",name" + name);
		morePhoneShowInfo(phones, name, flag,"","","",false);
		break;
	    // This is the same '|' split as code 8, but the phones are handed to the SMS number
	    // picker.
	    case 9:
		String phone2 = (String) msg.obj;
		ArrayList<String> phoness = new ArrayList<String>();
		if (phone2 != null && !phone2.equals("")) {
		    String[] arr = phone2.split("\\|");
		    for (int i = 0; i < arr.length; i++) {
			phoness.add(arr[i]);
		    }
		}
		morePhoneSMSShowInfo(phoness);
		break;
	    // No search match: only the no-data layout stays visible. The call list, the search list,
	    // the empty layout and the header are all hidden.
	    case 10:
		dial_search_no_data.setVisibility(View.VISIBLE);
		dial_search_loaddata.setVisibility(View.GONE);
		searchContactListView.setVisibility(View.GONE);
		mCallListview.setVisibility(View.GONE);
		empty_layout.setVisibility(View.GONE);
		headTitleLayout.setVisibility(View.GONE);
		break;
	    // Search results are ready, so the loading and no-data layouts go away and
	    // searchVisbleDial decides between the search list and the call log.
	    case 11:
		dial_search_loaddata.setVisibility(View.GONE);
		dial_search_no_data.setVisibility(View.GONE);
		searchContactListView.setVisibility(View.VISIBLE);
		searchVisbleDial();
		break;
	    case RefreshImgStateOffLine://设置图片为离线状态

		setStateImageByNetState(false);
		break;

	    case RefreshImgStateOnLine://设置图片为在线状态

		setStateImageByNetState(true);
		setSearchInputTextHint();
		break;

	    case HideDialPanel:
		hideDialPanel();
		break;
	    // arg1 of 0 means the switch succeeded, and any other value shows the failure text.
	    case MSG_Phone_Change:
		final int isSuccess = msg.arg1;
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			if (isSuccess == 0) {
			    Toast.makeText(getApplicationContext(), getResources().getString(R.string.record_set_phone_switching_success), Toast.LENGTH_SHORT).show();

			} else {
			    Toast.makeText(getApplicationContext(), getResources().getString(R.string.record_set_phone_switching_failure), Toast.LENGTH_SHORT).show();
			}
		    }
		});
		break;
	    // The search filter runs only while the static DialSearchAdapter.isFilter flag is set. The
	    // flag is cleared before filtering, so repeated triggers collapse into one filter pass
	    // until it is set again.
	    case SEARCH_CHANGE:
		if (DialSearchAdapter.isFilter) {
		    DialSearchAdapter.isFilter = false;
		    searchPhoneAdapter.getFilter().filter(inputValue);
		    searchContactListView.setSelection(0);
		}
		break;
	    // Sent by the call-type popup with the chosen type in arg1. The popup is closed, the arrow
	    // is reset, the title and empty text are updated, and the visible list is rebuilt from the
	    // full `threads` list.
	    case MSG_TypeFilter:
		int type = msg.arg1;
		callTypeFilterPopupWindow.dismiss();
		titleSns.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
		current_call_type = type;
		proCallTypeText(current_call_type);
		typeFilterData = filterData(threads, current_call_type);
		setData(typeFilterData);
		break;
	    // arg1 is 1 only when a switch to online logged in successfully, so every other outcome
	    // shows the offline icon.
	    case MSG_STATECHANGE:
		if (msg.arg1 == 1) {
		    setStateImageByNetState(true);
		} else {
		    setStateImageByNetState(false);
		}
		break;
	    // Result of the answerphone_click worker, with arg1 0 on success. On success the answer
	    // phone is saved to User_Info and persisted, the hint is refreshed, and a broadcast tells
	    // the settings screen to refresh.
	    case answerphone_change:
		ActivityUtils.cancleProgrssDialog();
		OrgInfoItem answer_item =(OrgInfoItem) msg.obj;
		if (msg.arg1 == 0) {

		    User_Info.answerPhone = answer_item.getName();
		    User_Info.setValue("user_answerPhone", answer_item.getName());
		    String netError = "<font color='#ADADAD' >" + getResources().getString(R.string.to_call_number, User_Info.answerPhone) + "</font>";
		    searchInputText.setHint(Html.fromHtml(netError));
		    sendBroadcast(new Intent("broadcast_SettingMainActivity_refresh"));

		} else {

		    Toast.makeText(getApplicationContext(), "切换失败！", Toast.LENGTH_SHORT).show();
		}
		// Rows are re-flagged after every result, including failures, so exactly the rows whose
		// trimmed name equals the current answer phone show as selected.
		for (OrgInfoItem orgInfo : itemList) {
		    if (User_Info.answerPhone.equals(orgInfo.getName().trim())) {
			orgInfo.setFlag(true);
		    } else {
			orgInfo.setFlag(false);
		    }
		}
		break;
	    // A row that is already flagged needs no server call. Otherwise the matching Phone is
	    // looked up and sent to the server on a worker thread, and the outcome comes back as
	    // answerphone_change.
	    case answerphone_click:
		final OrgInfoItem item = (OrgInfoItem) msg.obj;
		if (!item.isFlag()) {
		    ActivityUtils.showProgressDialog(DialMainActivity.this, "接听话机设置中");
		    new Thread() {
			@Override
			public void run() {
			    // If several phones in the answer list format to the same name, the result of the
			    // last call wins. If none match, flag stays false and a failure is reported.
			    boolean flag = false;
			    for (Phone phone : User_Info.mAnswerList) {
				String ex_phone = "";
				if (phone.getAreaCode() != null && !"".equals(phone.getAreaCode())) {
				    ex_phone = phone.getAreaCode() + phone.getPhoneNo();
				} else {
				    ex_phone = phone.getPhoneNo();
				}
				if(item.getName().equals(ex_phone.trim())){
				    UserServices userServices = new UserServices();
				    flag = userServices.setAnswerPhone(phone, User_Info.userId);
				}
				
			    }

			    Message msg = new Message();
			    msg.obj = item;
			    msg.what = answerphone_change;
			    if (flag) {
				msg.arg1 = 0;
			    } else {
				msg.arg1 = 1;
			    }
			    mainHandler.sendMessage(msg);
			}
		    }.start();

		}
		// The answer-phone dialog is closed whether or not a change was started. The exception is
		// swallowed so that a null or already detached dialog does not crash the handler.
		try {
		    dialog.dismiss();
		} catch (Exception e) {
		}
		break;
	    // Asks for confirmation, then deletes the answer phone on a worker thread and maps the
	    // server's numeric result to a toast on the UI thread.
	    case answerphone_delete:
		final OrgInfoItem orgInfo = (OrgInfoItem) msg.obj;
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(DialMainActivity.this);
		builder.setTitle(R.string.sms_delete_title);
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab = LayoutInflater.from(DialMainActivity.this).inflate(R.layout.sms_thread_dialog_textlab, null);
		TextView textView = (TextView) viewlab.findViewById(R.id.dialog_textview);
		textView.setText("是否删除该接听话机?");
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
		    @Override
		    public boolean onDialogClick(int which, View contentView) {
			// Button index 0 is the positive button here, as in the other confirmation dialogs in
			// this class.
			if (which == 0) {
			    ActivityUtils.showProgressDialog(DialMainActivity.this, "删除接听话机中");
			    new Thread() {
				@Override
				public void run() {
				    UserServices userServices = new UserServices();
				    final int flag = userServices.delJtPhone(orgInfo.getPhone());
				    Logger.e(DialMainActivity.class.getSimpleName(), "Test:" + flag);
				    runOnUiThread(new Runnable() {

					@Override
					public void run() {
					    String tipStr = "删除失败";
					    // Codes 0–10 each have their own message. Any other code keeps the default
					    // failure text, and only code 0 changes local state.
					    switch (flag) {
					    case 0:
						tipStr = "删除成功";
						// The deleted Phone is dropped from the cached answer list so that later
						// dialogs no longer show it.
						User_Info.mAnswerList.remove(orgInfo.getPhone());
						break;
					    case 1:
						tipStr = "删除失败";
						break;
					    case 2:
						tipStr = "没有ID";
						break;
					    case 3:
						tipStr = "没找到对应ID的接听话机";
						break;
					    case 4:
						tipStr = "接听话机为坐席号码";
						break;
					    case 5:
						tipStr = "非该用户的接听话机";
						break;
					    case 6:
						tipStr = "没有ECC帐号";
						break;
					    case 7:
						tipStr = "同步IVR话机失败";
						break;
					    case 8:
						tipStr = "非硬座席接听话机只有一个时，不能对此接听话机删除";
						break;
					    case 9:
						tipStr = "接听话机只有一个手机号，不能进行删除";
						break;
					    case 10:
						tipStr = "内部错误";
						break;
					    }
					    Toast.makeText(HuabanApplication.getInstance(), tipStr, Toast.LENGTH_LONG).show();
					    ActivityUtils.cancleProgrssDialog();
					}
				    });

				}
			    }.start();
			}
			return true;
		    }
		}).create().show();
		try {
		    dialog.dismiss();
		} catch (Exception e) {
		}
		break;
	    }
	}

    }

    /**
     * Runs on the "DialMainActivityAyncPro" HandlerThread, so its cases may do blocking work such
     * as the database delete. Any view update is posted back with runOnUiThread.
     */
    private class ProHanlder extends Handler {

	/**
	 * Count of messages sent through addMsg that are not yet handled. While it is positive, the
	 * header progress bar replaces the title.
	 */
	private int msg_count = 0;
	private Object sync_msg_count = new Object();

	public ProHanlder(Looper pLooper) {
	    super(pLooper);
	}

	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    // Loads the call log: the holders are rebuilt and shown on the UI thread.
	    case 1:
		// 加载通话列表数据
		final List<DialBean> tempDialBeans = (List<DialBean>) msg.obj;
		if (tempDialBeans != null) {
		    runOnUiThread(new Runnable() {

			@Override
			public void run() {
			    initData(tempDialBeans);
			    setData(typeFilterData);
			}
		    });
		}
		// The observers are registered here rather than in onCreate, so DataMemory change
		// callbacks start only after the first call list has been delivered.
		registerObserver();
		break;

	    // Replaces the shared contact list under its lock and refreshes or creates the search
	    // adapter. The spare thread only exists to post back to the UI thread.
	    case 2: // 加载联系人数据
		final List<ContactBean> tSearchinfos = (List<ContactBean>) msg.obj;
		if (tSearchinfos != null) {
		    new Thread() {
			@Override
			public void run() {
			    runOnUiThread(new Runnable() {
				@Override
				public void run() {
				    synchronized (syncContactBeanList) {
					contactBeanList.clear();
					contactBeanList.addAll(tSearchinfos);
				    }
				    notifyDataForSearchChanged();
				}
			    });

			}
		    }.start();
		}
		break;
	    // Deletes every stored call record on this background looper and then confirms with a
	    // toast. The in-memory lists were already cleared by the menu handler.
	    case 3:
		CallInfoHelper.deleteAllCall(HuabanApplication.getInstance());
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			Toast.makeText(HuabanApplication.getInstance(), getResources().getString(R.string.del_all_call_record_success), Toast.LENGTH_SHORT).show();
		    }
		});
		break;
	    }
	    // Each handled message decrements the pending count, whichever case ran. This balances the
	    // increment in addMsg.
	    removeMsg();
	}

	/**
	 * Every message for this handler must go through addMsg, or the pending count drops below the
	 * number of sends and the progress bar hides too early.
	 */
	public void addMsg(Message msg) {
	    synchronized (sync_msg_count) {
		msg_count++;
		// This is true after any increment from zero or above, so the progress bar is shown
		// whenever work is queued.
		if (msg_count > 0) {
		    try {
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
				showReceivingProgressBar();
			    }
			});
		    } catch (Exception e) {
			Logger.e("runonnewthread", e);
		    }
		}
	    }
	    // The message is sent after the lock is released, so handleMessage can take the same lock
	    // in removeMsg without waiting on the sender.
	    msg.sendToTarget();
	}

	/**
	 * Hides the progress bar once the count reaches zero. For example, two queued loads show it
	 * and it hides only after the second one is handled.
	 */
	private void removeMsg() {
	    synchronized (sync_msg_count) {
		msg_count--;
		if (msg_count <= 0) {
		    try {
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
				hideReceivingProgressBar();
			    }
			});
		    } catch (Exception e) {
			Logger.e("runonnewthread", e);
		    }
		}
	    }
	}
    }

    /**
     * Broadcast action that makes the receiver refresh the input hint from the current answer
     * phone.
     */
    public static final String To_Call_Changed = "to_call_cahnged";
    /**
     * Message codes for MainHandler. Codes 21 and 22 are also used as menu item ids below, which
     * is harmless because menu ids and handler codes are separate channels.
     */
    public static final int SEARCH_CHANGE = 21;
    public static final int answerphone_change = 24;
    public static final int answerphone_click = 25;
    public static final int answerphone_delete = 26;
    public static final int MSG_TypeFilter = 22;
    public static final int MSG_STATECHANGE = 23;
    private static final int MSG_On_Create = 1;
    private static final int MSG_On_SearchChange = 2;
    private static final int MSG_DEL_ALL_CALLS = 3;
    private static final int MSG_Phone_Change = 20;
    private static final int RefreshImgStateOffLine = 17;
    private static final int RefreshImgStateOnLine = 18;
    public static final int HideDialPanel = 19;

    /**
     * Options menu item ids, matched in onOptionsItemSelected.
     */
    private static final int CLEAN_ALL_CALL_RECORD = 21;
    private static final int AUTO_CALL = 22;
    /**
     * Call-type filters. filterData sets one of these on every DialBean as its show type, and
     * proCallTypeText maps each one to the title and empty-state text.
     */
    public static final int Call_Type_All = 0;
    public static final int Call_Type_IN = 1;
    public static final int Call_Type_OUT = 2;
    public static final int Call_Type_NOT = 3;
    public static final int Call_Type_HUABN = 4;

    /**
     * Background handler that loads data and deletes calls. Its looper is quit in onDestroy.
     */
    private ProHanlder proHandler;
    private MainHandler mainHandler;
    private Handler contactMenuHandler;// 联系人界面的主线程Handler

    private ListView mCallListview;
    private CallInfoAdapter mCallAdapter;
    /**
     * Every call thread, unfiltered. Type filters are always recomputed from this list.
     */
    private List<DialBeanHolder> threads;
    /**
     * The filtered, sorted subset currently given to mCallAdapter. It is null until the first load
     * and is also checked by the visibility helpers.
     */
    private List<DialBeanHolder> typeFilterData;
    private CallChangedObserver smsContentObserver;
    private List<OrgInfoItem> itemList;
    private List<ExchangePhoneBean> outPhoneList;
    private List<ExclusivePhoneNoEntry> exlist;
    private AnsowerListAdapter orgAdapter;
    /**
     * The row whose long-press menu is open. dialogItemClickListener acts on it.
     */
    private DialBeanHolder longpressDataHolder;
    /**
     * The thread shown in the all-calls dialog. deleteDialItem indexes into its DialItems.
     */
    private DialBeanHolder showAllDataHolder;
    private CustomAlertDialog.Builder contactBuilder;
    private CustomAlertDialog.Builder showAllCallBuilder;
    private CustomAlertDialog customAlertDialog;
    private CustomAlertDialog dialog;
    private ShowAllCallOperetaAdapter showAllCallOperetaAdapter;
    private ExchangePhoneAdapter outPhoneSetSimpleAdapter;
    private ProgressBar progressBarReceiving;// 远程获取数据进度条
    private TextView tvReceiving;
    private LinearLayout empty_layout;// 没有到拨打记录时显示布局
    private LinearLayout headTitleLayout;// 最上面布局
    private LinearLayout dial_search_no_data;// 没有搜索到匹配数据显示布局
    private LinearLayout dial_search_loaddata;
    private CustomAlertDialog showAllCallAlertDialog;
    private CheckedTextView titleSns;
    private TextView empty_tip;
    private ImageView net_state_icon;//网络状态
    private Drawable drawableUp;
    private Drawable drawableDown;
    private PopupWindow callRecordOutPhonePopupWindow;
    private PopupWindow callTypeFilterPopupWindow;
    private TextView addnewContactView;
    private TextView addnewView;
    private TextView sendMessageView;
    private ListView searchContactListView;
    private DialSearchAdapter searchPhoneAdapter;
    /**
     * Set while a worker thread changes the online state. Taps on the state popup are ignored
     * during that time.
     */
    private boolean isChangeStateing = false;
    /**
     * Lock held while contactBeanList is cleared and refilled.
     */
    private Object syncContactBeanList = new Object();
    /**
     * The same list object is handed to DialSearchAdapter, so clearing and refilling it in place
     * changes what the adapter shows without building a new adapter.
     */
    private ArrayList<ContactBean> contactBeanList = new ArrayList<ContactBean>();
    private SearchChangedObserver searchContentObserver;
    /**
     * Only its emptiness is checked. The hint text itself is always built from
     * User_Info.answerPhone.
     */
    private String textHint = "";
    /**
     * Number of the last long-pressed row. Menu item 6 copies it into the input so it can be
     * edited before calling.
     */
    String editNumberBeforeCall = "";
    /**
     * Static switch: while it is true, touching the call list hides the dial panel.
     */
    public static boolean changeViwe = true;
    private int current_call_type = Call_Type_All;

    /**
     * Handles answer-list changes, answer-phone changes and online/offline broadcasts. Icon
     * changes go through mainHandler so they run on the main looper.
     */
    private BroadcastReceiver mNetStateIntentReceiver = new BroadcastReceiver() {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (mAnswerListChanged.equals(action)) {

			// itemList is replaced before the emptiness check. When the cached list is empty,
			// itemList becomes empty but the adapter and the hint are left as they were.
			itemList = new ArrayList<OrgInfoItem>();
			if (User_Info.mAnswerList != null && User_Info.mAnswerList.size() > 0) {
				for (Phone phone : User_Info.mAnswerList) {
					OrgInfoItem item = new OrgInfoItem();
					if (phone.getAreaCode() != null && !"".equals(phone.getAreaCode())) {
						item.setName((phone.getAreaCode() + phone.getPhoneNo()).trim());
					} else {
						item.setName(phone.getPhoneNo().trim());
					}
					if (item.getName().equals(User_Info.answerPhone)) {
						item.setFlag(true);
					} else {
						item.setFlag(false);
					}
					item.setPhone(phone);
					itemList.add(item);
				}
				// orgAdapter exists only after answerPhoneDialog has been opened at least once.
				// Before that, the rows are kept only in itemList.
				if (orgAdapter != null) {
					orgAdapter.setData(itemList);
				}

				textHint = User_Info.answerPhone;
				setSearchInputTextHint();

			}
		} else if (To_Call_Changed.equals(action)) {
			textHint = User_Info.answerPhone;
			setSearchInputTextHint();
		} else if (action.equals("NETSTATE_OFFLINE")) {
			mainHandler.sendEmptyMessage(RefreshImgStateOffLine);
		} else if (action.equals("NETSTATE_ONLINE")) {
			mainHandler.sendEmptyMessage(RefreshImgStateOnLine);
		}
	}

    };


    /**
     * Handles the long-press menu rows by position. Positions 0–6 map to in-app call, mobile call,
     * SMS, contact lookup or add, copy number, delete thread and edit before calling.
     */
    public AdapterView.OnItemClickListener dialogItemClickListener = new AdapterView.OnItemClickListener() {


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // The menu is dismissed before acting, so dialogs or activities opened next are not
	    // stacked over it.
	    if (customAlertDialog != null && customAlertDialog.isShowing()) {
		customAlertDialog.dismiss();
	    }
	    switch (position) {
	    case 0:
		// 华伴通话
		huabanCall(longpressDataHolder);
		break;
	    case 1:
		// 普通手机
		mobileCall(longpressDataHolder);
		break;
	    case 2:
		// 发送信息
		sendMsm(longpressDataHolder);
		break;
	    case 3:
		NativeContact contact = longpressDataHolder.getDialBean().getContact();
		if (null == contact || contact.getType() == 1) {
		    addContact(longpressDataHolder.getDialBean().getPhone());
		} else if (contact.getType() == 0) {
		    lookupContact(contact);
		} else if (contact.getType() == 2) {
		    lookupGroupContact(contact);
		}
		break;
	    case 4:
		copyMobile(longpressDataHolder.getDialBean().getPhone());
		break;
	    case 5:
		showDelDialog(longpressDataHolder);
		break;
	    // Puts the long-pressed number into the input with the cursor at its end and opens the
	    // dial panel, keeping the soft keyboard suppressed.
	    case 6:
		searchInputText.requestFocus();
		closeInputMethod(searchInputText);
		searchInputText.setCursorVisible(true);
		inputValue = editNumberBeforeCall;
		searchInputText.setText(inputValue);
		searchInputText.setSelection(inputValue.length());
		showDialPanel();
		break;
	    }
	}

    };
    /**
     * Long-pressing an entry in the all-calls dialog deletes that single call record, at the
     * position shown.
     */
    public AdapterView.OnItemLongClickListener dialItemLongClickListener = new AdapterView.OnItemLongClickListener() {
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	    deleteDialItem(showAllDataHolder, position);
	    return true;
	}
    };
    /**
     * View ids in the order that DialSearchAdapter's row layout binds them. They are passed with
     * the layout each time the adapter is built.
     */
    private int[] ids = { R.id.pix_imageview, R.id.name_textView, R.id.pingyin_textView, R.id.show_phone_textView, R.id.huabancall_image };
    /**
     * Single-selection toggle for search results. Tapping a focused row unfocuses it, and tapping
     * another row moves the focus to that row.
     */
    public AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
	    List<ContactBean> contactBeans = searchPhoneAdapter.getContactInfoList();
	    boolean flag = contactBeans.get(position).isIsfoucs();
	    for (ContactBean bean : contactBeans) {
		bean.setIsfoucs(false);
	    }
	    if (!flag) {
		contactBeans.get(position).setIsfoucs(true);
	    }
	    searchPhoneAdapter.notifyDataSetChanged();
	}
    };
    /**
     * isresumeDial is raised before leaving, so resumeMethod clears the input and restores the
     * call log when the dial panel is shown again.
     */
    public View.OnClickListener addnewContactListener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    isresumeDial = true;
	    Intent intentAddNew = new Intent(DialMainActivity.this, AddContactActivity.class);
	    Bundle bundleAddNew = new Bundle();
	    bundleAddNew.putString("phoneNumber", inputValue);
	    intentAddNew.putExtras(bundleAddNew);
	    startActivity(intentAddNew);
	}
    };
    /**
     * Same return handling as above, and the typed number is passed under the "phoneNumber" extra.
     */
    public View.OnClickListener addContactListener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    isresumeDial = true;
	    Intent intent = new Intent(DialMainActivity.this, ContactAddManagerActivity.class);
	    intent.putExtra("phoneNumber", inputValue);
	    startActivity(intent);
	}
    };
    /**
     * Opens the message composer for the typed number, with the same return handling as the
     * listeners above.
     */
    public View.OnClickListener sendMessageListener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    isresumeDial = true;
        MessageFunctions.sendMobileMessageByMobile(DialMainActivity.this, inputValue);
	}
    };

    /**
     * The order matters. The handlers must exist before initView, because the adapters receive
     * mainHandler. The receiver is registered before data loading starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// User_Info is initialised before any view code reads its static fields.
	User_Info.init();
	// The worker thread runs until onDestroy quits its looper.
	HandlerThread proThread = new HandlerThread("DialMainActivityAyncPro");
	proThread.start();
	proHandler = new ProHanlder(proThread.getLooper());
	mainHandler = new MainHandler();
	// This activity must be hosted inside ContactMenuMainActivity. getParent is cast to it without
	// a check, and its handler receives the show and hide dial panel signals.
	ContactMenuMainActivity activity = (ContactMenuMainActivity) getParent();
	contactMenuHandler = activity.getmHandler();
	setContentView(R.layout.newdial_dial_main_activity);
	initView();
	initViewEvent();
	register();
	initViewData();
    }

    /**
     * Marks this class as the current search screen, keeps the soft keyboard suppressed, and
     * resyncs the hint and the network icon, which may have changed while the screen was paused.
     */
    @Override
    protected void onResume() {
	super.onResume();
	DialSearchActivity.CURRENT_classes = DialMainActivity.class;
	// The delete key is enabled only while the input holds digits.
	delimageView.setEnabled(!isDigitsEmpty());
	searchInputText.setCursorVisible(false);
	closeInputMethod(searchInputText);
	textHint = User_Info.answerPhone;
	setSearchInputTextHint();

	if (User_Info.USER_CONNECT_STATE) {
	    net_state_icon.setImageResource(R.drawable.state_online);
	} else {
	    net_state_icon.setImageResource(R.drawable.state_offline);
	}
    }

    /**
     * Resets the input and shows the call log only when returning from an add-contact or SMS
     * screen opened from the search list. The network icon is refreshed every time.
     */
    public void resumeMethod() {
	if (isresumeDial) {
	    dialVisble();
	    searchInputText.getText().clear();
	    isresumeDial = false;
	}
	if (User_Info.USER_CONNECT_STATE) {
	    net_state_icon.setImageResource(R.drawable.state_online);
	} else {
	    net_state_icon.setImageResource(R.drawable.state_offline);
	}

    }

    /**
     * Uses DataMemory's cached call list and search list when they are non-empty, and otherwise
     * asks for an async refresh. Both paths post the data to ProHanlder through addMsg.
     */
    private void initViewData() {
	Map<String, DialBean> threadinfos = DataMemory.getInstance().getCallList();
	if (threadinfos != null && threadinfos.size() > 0) {
	    // A copy is handed over so the worker never iterates DataMemory's own collection.
	    List<DialBean> tempDialBeans = new ArrayList<DialBean>(threadinfos.values());
	    Message msg = proHandler.obtainMessage();
	    msg.what = 1;
	    msg.obj = tempDialBeans;
	    proHandler.addMsg(msg);
	} else {
	    DataMemory.getInstance().asyncRefreshCallData(new CallLoadCallBack() {

		@Override
		public void onComplete(Map<String, DialBean> threadinfos) {
		    List<DialBean> tempDialBeans = new ArrayList<DialBean>(threadinfos.values());
		    Message msg = proHandler.obtainMessage();
		    msg.what = 1;
		    msg.obj = tempDialBeans;
		    proHandler.addMsg(msg);
		}
	    });
	}

	List<ContactBean> searchinfos = DataMemory.getInstance().getSearchBeanList();
	if (searchinfos != null && searchinfos.size() > 0) {
	    List<ContactBean> tempsearchinfos = new ArrayList<ContactBean>();
	    tempsearchinfos.addAll(searchinfos);
	    Message msg = proHandler.obtainMessage();
	    msg.what = 2;
	    msg.obj = tempsearchinfos;
	    proHandler.addMsg(msg);
	} else {
	    DataMemory.getInstance().asyncRefreshSearchData(new SearchLoadCallBack() {
		@Override
		public void onComplete(List<ContactBean> threadinfos) {
		    // A null result from the refresh still sends an empty list, so the pending count is
		    // balanced and the progress bar can hide.
		    List<ContactBean> tempDialBeans = new ArrayList<ContactBean>();
		    if (threadinfos != null) {
			tempDialBeans.addAll(threadinfos);
		    }
		    Message msg = proHandler.obtainMessage();
		    msg.what = 2;
		    msg.obj = tempDialBeans;
		    proHandler.addMsg(msg);
		}
	    });
	}
    }

    public MainHandler getMainHandler() {
	return mainHandler;
    }

    /**
     * Adds "clear all call records" and "auto call" items. Their ids are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
	menu.add(Menu.NONE, CLEAN_ALL_CALL_RECORD, 0, R.string.clean_all_call_record);
	menu.add(Menu.NONE, AUTO_CALL, 1, R.string.auto_call);
	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	super.onOptionsItemSelected(item);
	switch (item.getItemId()) {
	case CLEAN_ALL_CALL_RECORD:
	    CustomAlertDialog.Builder delCallRecodeForShowAllCall = new CustomAlertDialog.Builder(this);
	    delCallRecodeForShowAllCall.setTitle(getResources().getString(R.string.sms_delete_title));
	    View view = LayoutInflater.from(this).inflate(R.layout.login_dialog_css, null);
	    TextView textView = (TextView) view.findViewById(R.id.dialog_textview);
	    textView.setText(getResources().getString(R.string.record_if_del_all_recoed));
	    delCallRecodeForShowAllCall.setContentViews(view);
	    delCallRecodeForShowAllCall.setNegetiveButton(true);
	    delCallRecodeForShowAllCall.setPositiveButton(true);
	    delCallRecodeForShowAllCall.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
		@Override
		public boolean onDialogClick(int which, View contentView) {
		    if (which == 0) {
			// Confirmed: the in-memory lists and the adapter are emptied at once, so the screen
			// clears before the database delete runs.
			if (threads != null) {
			    threads.clear();
			}
			if (null != typeFilterData) {
			    typeFilterData.clear();
			}
			if (mCallAdapter != null) {
			    mCallAdapter.removeAll();
			}
			// The database delete runs on ProHanlder's thread, through addMsg so the progress bar
			// is shown while it runs.
			Message msg = proHandler.obtainMessage();
			msg.what = 3;
			proHandler.addMsg(msg);
		    }
		    return true;
		}
	    });
	    delCallRecodeForShowAllCall.create().show();
	    break;
	case AUTO_CALL:
	    
	    // Auto call needs network access. On a 2G connection the user must first confirm that the
	    // answer phone is not this handset, and other connections open AutocallActivity directly.
	    if(ToolUtils.isConnectInternet()){
		if(NetUtils.is2GNet(this)){
		    CustomAlertDialog.Builder autoCallRecodeForShowAllCall = new CustomAlertDialog.Builder(this);
		    autoCallRecodeForShowAllCall.setTitle("注意");
		    View autocallView = LayoutInflater.from(this).inflate(R.layout.login_dialog_css, null);
		    TextView autocallTV = (TextView) autocallView.findViewById(R.id.dialog_textview);
		    autocallTV.setText("请注意，在2G网络下使用自动拨号功能时，接听话机不能是本机。如果为本机，请切换为其他接听话机，建议使用硬坐席。您的接听话机为"+User_Info.answerPhone+"，确定非本机？");
		    autoCallRecodeForShowAllCall.setContentViews(autocallView);
		    autoCallRecodeForShowAllCall.setNegetiveButton(true);
		    autoCallRecodeForShowAllCall.setPositiveButton(true);
		    autoCallRecodeForShowAllCall.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {
			    if (which == 0) {
				Intent intent = new Intent(DialMainActivity.this,AutocallActivity.class);
				startActivity(intent);
			    }
			    return true;
			}
		    });
		    autoCallRecodeForShowAllCall.create().show();
		}else{
		    Intent intent = new Intent(this,AutocallActivity.class);
		    startActivity(intent);
		}
	    }else{
		Toast.makeText(this, "自动拨号功能必须有网络的情况下使用，建议在Wifi环境下使用。", 0).show();
	    }
	    
	    break;
	}
	return true;
    }

    /**
     * Listens for the network-state, answer-phone-changed and answer-list-changed actions handled
     * by mNetStateIntentReceiver. It is unregistered in onDestroy.
     */
    private void register() {
	IntentFilter intentFilter = new IntentFilter();
	intentFilter.addAction("NETSTATE_OFFLINE");
	intentFilter.addAction("NETSTATE_ONLINE");
	intentFilter.addAction(To_Call_Changed);
	intentFilter.addAction(mAnswerListChanged);
	registerReceiver(mNetStateIntentReceiver, intentFilter);
    }

    /**
     * While data is loading, the loading text and spinner take the place of the call-type title.
     */
    private void showReceivingProgressBar() {
	tvReceiving.setVisibility(View.VISIBLE);
	progressBarReceiving.setVisibility(View.VISIBLE);
	titleSns.setVisibility(View.GONE);
    }

    private void hideReceivingProgressBar() {
	tvReceiving.setVisibility(View.GONE);
	progressBarReceiving.setVisibility(View.GONE);
	titleSns.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the header, call list, input and search views and attaches their listeners. titleSns
     * and empty_tip must be bound before proCallTypeText sets their text.
     */
    private void initView() {
	tvReceiving = (TextView) findViewById(R.id.tv_head_receiving);
	progressBarReceiving = (ProgressBar) findViewById(R.id.progress_bar_receiving);
	empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
	empty_tip = (TextView) findViewById(R.id.empty_tip);
	net_state_icon = (ImageView) findViewById(R.id.net_state_icon);
	titleSns = (CheckedTextView) findViewById(R.id.titleSns);

	proCallTypeText(current_call_type);
	mCallListview = (ListView) findViewById(R.id.calllist_listview);
	// mainHandler must already exist, since the adapter uses it to post row actions such as code 1
	// to show all calls.
	mCallAdapter = new CallInfoAdapter(this, mainHandler);
	mCallListview.setAdapter(mCallAdapter);
	
	// A tap toggles the row's checked state and keeps the tapped row scrolled into place.
	mCallListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mCallAdapter != null) {
		    DialBeanHolder pData = mCallAdapter.getItem(position);
		    if (pData != null) {
			changeChecked(pData, position);
		    }
		    if (mCallListview != null) {
			mCallListview.setSelection(position);
		    }
		}
	    }
	});
	// A long press remembers the number for "edit before call", clears any checked row and opens
	// the action menu.
	mCallListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	    @Override
	    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (mCallAdapter != null) {
		    DialBeanHolder pData = mCallAdapter.getItem(position);
		    if (pData != null) {
			editNumberBeforeCall = pData.getDialBean().getPhone();
			mCallAdapter.deSelectedAll();
			longPress(pData);
		    }
		}
		return true;
	    }
	});
	headTitleLayout = (LinearLayout) findViewById(R.id.dial_title_layout);
	inputLinearLayout = (LinearLayout) findViewById(R.id.input_linearlayout);
	searchInputText = (EditText) findViewById(R.id.search_input_text);
		
	// Phone input type, so the field accepts dial characters.
	searchInputText.setInputType(InputType.TYPE_CLASS_PHONE);
	// With an empty field, a long press focuses it and shows the cursor without the soft keyboard.
	// Returning false lets the default long-press handling run as well.
	searchInputText.setOnLongClickListener(new View.OnLongClickListener() {
	    @Override
	    public boolean onLongClick(View v) {
    		if (isDigitsEmpty()) {
		    searchInputText.requestFocus();
		    closeInputMethod(searchInputText);
		    searchInputText.setCursorVisible(true);
		}
		return false;
	    }
	});
	searchInputText.setTextSize(16);
	searchContactListView = (ListView) findViewById(R.id.searchContactListView);
	dial_search_no_data = (LinearLayout) findViewById(R.id.dial_search_no_data);
	dial_search_loaddata = (LinearLayout) findViewById(R.id.dial_search_loaddata);
	addnewContactView = (TextView) findViewById(R.id.addnew_contact);
	addnewView = (TextView) findViewById(R.id.add_contact);
	sendMessageView = (TextView) findViewById(R.id.send_message);
	addnewContactView.setOnClickListener(addnewContactListener);
	addnewView.setOnClickListener(addContactListener);
	sendMessageView.setOnClickListener(sendMessageListener);

	// Dial-pad setup inherited from DialSearchActivity.
	initNumberView();
	
	drawableDown = getResources().getDrawable(R.drawable.triangle_extension_icon_down);
	drawableUp = getResources().getDrawable(R.drawable.triangle_extension_icon_up);
    }

    /**
     * The hint shows the current answer phone in grey HTML, or is blank when textHint is empty.
     */
    private void setSearchInputTextHint(){
	if (TextUtils.isEmpty(textHint)) {
	    searchInputText.setHint("");
	}else{
	    String netError = "<font color='#ADADAD' >" + getResources().getString(R.string.to_call_number, User_Info.answerPhone) + "</font>";
	    searchInputText.setHint(Html.fromHtml(netError));
	}
	
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
	super.onPostCreate(savedInstanceState);
	SearchTextWacther watcher = new SearchTextWacther();
	searchInputText.addTextChangedListener(watcher);
    }

    /**
     * Only one row can be checked at a time: checking a row clears the others, and tapping a
     * checked row unchecks it.
     */
    public void changeChecked(DialBeanHolder pData, int position) {
	if (pData.isChecked()) {
	    pData.setChecked(false);
	} else {
	    mCallAdapter.deSelectedAll();
	    pData.setChecked(true);
	}
	mCallAdapter.notifyDataSetChanged();

    }

    /**
     * Wraps each DialBean in an unchecked holder, replaces `threads`, and recomputes the filtered
     * list for the current call type. Callers then pass typeFilterData to setData.
     */
    private void initData(Collection<DialBean> pThreadInfos) {

	ArrayList<DialBeanHolder> dialBeanHolders = new ArrayList<DialBeanHolder>();
	for (DialBean dialBean : pThreadInfos) {
	    dialBeanHolders.add(new DialBeanHolder(dialBean, false));
	}
	threads = dialBeanHolders;
	typeFilterData = filterData(threads, current_call_type);

    }

    /**
     * Stores the list as the visible data. A null or empty list shows the empty layout instead of
     * the call list, and the adapter keeps its old rows.
     */
    private void setData(List<DialBeanHolder> pThreadInfos) {
	typeFilterData = pThreadInfos;
	if (typeFilterData != null && typeFilterData.size() > 0) {
	    empty_layout.setVisibility(View.GONE);
	    mCallListview.setVisibility(View.VISIBLE);
	    mCallAdapter.setData(typeFilterData);
	} else {
	    empty_layout.setVisibility(View.VISIBLE);
	    mCallListview.setVisibility(View.GONE);
	}
    }

    /**
     * The first call builds the search adapter over the shared contactBeanList. Later calls
     * refresh it and queue a re-filter when digits are typed, removing any pending SEARCH_CHANGE
     * first so only one filter runs.
     */
    private void notifyDataForSearchChanged() {
	if (searchPhoneAdapter != null) {
	    searchPhoneAdapter.notifyDataSetChanged();
	    if (!TextUtils.isEmpty(inputValue)) {
		mainHandler.removeMessages(SEARCH_CHANGE);
		mainHandler.sendEmptyMessage(SEARCH_CHANGE);
	    }
	} else {
	    // The adapter is created lazily, either here or in the text watcher, whichever runs first.
	    // Both paths apply the same filter-flag check.
	    searchPhoneAdapter = new DialSearchAdapter(this, contactBeanList, R.layout.dial_searchphonelist_item, ids, mainHandler);
	    searchContactListView.setTextFilterEnabled(true);
	    searchContactListView.setAdapter(searchPhoneAdapter);
	    searchContactListView.setOnItemClickListener(searchItemClickListener);
	    if (!TextUtils.isEmpty(inputValue)) {
		if (DialSearchAdapter.isFilter) {
		    DialSearchAdapter.isFilter = false;
		    searchPhoneAdapter.getFilter().filter(inputValue);
		    searchContactListView.setSelection(0);
		}
	    }else{
		searchContactListView.setSelection(0);
	    }
	    InputTochEvent();
	}
    }

    private void setStateImageByNetState(boolean flag) {
	if (flag) {
	    net_state_icon.setImageResource(R.drawable.state_online);
	} else {
	    net_state_icon.setImageResource(R.drawable.state_offline);
	}
    }

    public void deSelcetAll() {
	if (mCallAdapter != null) {
	    mCallAdapter.deSelectedAll();
	}
    }

    /**
     * Hides the dial pad and sends code 25 to the parent activity's handler. showDialPanel sends
     * code 24.
     */
    public void hideDialPanel() {
	if (inputLinearLayout.getVisibility() != View.GONE) {
	    inputLinearLayout.setVisibility(View.GONE);
	}
	contactMenuHandler.sendEmptyMessage(25);
    }

    /**
     * Showing the pad also clears checked rows and applies the return-from-search reset in
     * resumeMethod.
     */
    public void showDialPanel() {
	if (inputLinearLayout.getVisibility() == View.GONE) {
	    inputLinearLayout.setVisibility(View.VISIBLE);
	}
	deSelcetAll();
	resumeMethod();
	contactMenuHandler.sendEmptyMessage(24);
    }

    /**
     * Keeps the screen in sync with later DataMemory changes. Call changes rebuild the holders,
     * and search changes refill the shared contact list. Both observers apply their results on the
     * UI thread.
     */
    private void registerObserver() {
	smsContentObserver = new CallChangedObserver() {
	    @Override
	    public void onChange(int pChangeType) {
		Map<String, DialBean> threadinfos = DataMemory.getInstance().getCallList();
		if (threadinfos != null) {
		    final List<DialBean> tempDialBeans = new ArrayList<DialBean>(threadinfos.values());
		    // The beans are sorted here, and filterData sorts the holders again after filtering.
		    Collections.sort(tempDialBeans);
		    runOnUiThread(new Runnable() {

			@Override
			public void run() {
			    initData(tempDialBeans);
			    setData(typeFilterData);
			}
		    });
		}
	    }
	};
	// An empty or null search list clears the shared contact list rather than leaving the old
	// results.
	searchContentObserver = new SearchChangedObserver() {
	    @Override
	    public void onChange(int pChangeType) {
		List<ContactBean> searchinfos = DataMemory.getInstance().getSearchBeanList();
		final List<ContactBean> tempsearchinfos = new ArrayList<ContactBean>();
		if (searchinfos != null && searchinfos.size() > 0) {
		    tempsearchinfos.addAll(searchinfos);
		}
		new Thread() {
		    @Override
		    public void run() {
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
				synchronized (syncContactBeanList) {
				    contactBeanList.clear();
				    contactBeanList.addAll(tempsearchinfos);
				}
				notifyDataForSearchChanged();
			    }
			});
		    }
		}.start();
	    }
	};
	DataMemory.getInstance().registerCallContentObserver(smsContentObserver);
	DataMemory.getInstance().registerSearchContentObserver(searchContentObserver);
    }

    /**
     * Called in onDestroy so DataMemory stops calling into this activity after it is destroyed.
     */
    private void unRegisterObserver() {
	DataMemory.getInstance().unRegisterCallContentObserver(smsContentObserver);
	DataMemory.getInstance().unRegisterSearchContentObserver(searchContentObserver);
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	unRegisterObserver();
	unregisterReceiver(mNetStateIntentReceiver);
	if (proHandler != null) {
	    // Quitting the looper stops the worker thread. Messages still queued there are not
	    // handled.
	    proHandler.getLooper().quit();
	}
    }

    /**
     * Wires the network icon, the call-type title, touches on the call list and taps on the input
     * field.
     */
    private void initViewEvent() {
	net_state_icon.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
			hideDialPanel();
			deSelcetAll();
				// Tapping the state icon opens the online/offline popup only when there is
				// internet and a stored password. A missing password sends a login broadcast
				// instead, and no network shows the network dialog.
				if (ToolUtils.isConnectInternet()) {
				    if (User_Info.getPassword() != null && !"".equals(User_Info.getPassword())) {
				    	createStateItem();
				    } else {//密码为空，重新登陆
				    	 UIToolUtil.sendLoginBroadCast(1,DialMainActivity.this);
				    }
				} else {
				    UIToolUtil.showNetDialog(DialMainActivity.this);
				}
	      
	    }
	});

	setupSnsModelTitle();

	// Returning false leaves list scrolling and clicks untouched while the touch hides the dial
	// pad.
	mCallListview.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View view, MotionEvent event) {
		if (changeViwe) {
		    hideDialPanel();
		}
		return false;
	    }
	});
	// Tapping the field with digits just shows the cursor. Tapping it while empty checks the
	// network, the password and the connection state, and opens the answer-phone dialog only when
	// connected.
	searchInputText.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		closeInputMethod(searchInputText);
		if (!isDigitsEmpty()) {
		    searchInputText.setCursorVisible(true);
		} else {
		    if (ToolUtils.isConnectInternet()) {
			if(User_Info.getPassword() != null && !"".equals(User_Info.getPassword())){
			    // When not connected, a login broadcast is sent only if login_state is 1. Any
			    // other state only shows a "service unavailable" toast.
			    if (!User_Info.USER_CONNECT_STATE) {// 当没有连接状态的时候
			    	if(User_Info.login_state==1){
			    		//没有连接就去连接服务器
			    		 UIToolUtil.sendLoginBroadCast(1,DialMainActivity.this);
			    	}else{
			    		Toast.makeText(getApplicationContext(), "服务暂时不可用，请稍后重试。", Toast.LENGTH_SHORT).show();
			    	}
				   
				}else{
				    answerPhoneDialog();
				}
			}else{
			    UIToolUtil.sendLoginBroadCast(1,DialMainActivity.this);
			}
		    }else{
			    UIToolUtil.showNetDialog(DialMainActivity.this);
		    }
		  
		}
	    }
	});
    }

    /**
     * Stops the soft keyboard from appearing while the field keeps focus and a cursor, because
     * digits come from the built-in dial pad.
     */
    private void closeInputMethod(EditText ed) {

	    //禁止键盘弹出 
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
			// API 16 and above expose setShowSoftInputOnFocus, and API 14–15 expose
			// setSoftInputShownOnFocus. Both are called by reflection with false.
			int currentapiVersion = Build.VERSION.SDK_INT; 
			String methodName = null; 
			if (currentapiVersion >= 16) { 
			    methodName = "setShowSoftInputOnFocus"; 
			} else if (currentapiVersion >= 14) { 
			    // 4.0 
			    methodName = "setSoftInputShownOnFocus"; 
			} 
			// Below API 14 the input type is set to none instead, which blocks the keyboard but
			// also changes how the field accepts input.
			if (methodName == null) { 
			    ed.setInputType(InputType.TYPE_NULL); 
			} else { 
			    Class<EditText> cls = EditText.class; 
			    Method setShowSoftInputOnFocus; 
			    try { 
				setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class); 
				setShowSoftInputOnFocus.setAccessible(true); 
				setShowSoftInputOnFocus.invoke(ed, false); 
			    } catch (NoSuchMethodException e) { 
				// The same fallback applies if the method cannot be found. Other reflection errors
				// are only logged, leaving the keyboard behaviour unchanged.
				ed.setInputType(InputType.TYPE_NULL); 
				e.printStackTrace(); 
			    } catch (IllegalAccessException e) { 
				e.printStackTrace(); 
			    } catch (IllegalArgumentException e) { 
				e.printStackTrace(); 
			    } catch (InvocationTargetException e) { 
				e.printStackTrace(); 
			    } 
			} 
    }

    /**
     * If the cached answer list is empty, it is fetched on a background thread and the rows are
     * filled in when it arrives. Rows are flagged against the current answer phone.
     */
    public void answerPhoneDialog() {
	CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
	builder.setTitle(R.string.answerphone_set);
	builder.setIcon(false, R.drawable.popupwindow_tips_icon);
	View view = LayoutInflater.from(this).inflate(R.layout.answerphone_operat_listview, null);
	Button btn_add = (Button) view.findViewById(R.id.btn_add);
	// The add button closes this dialog after opening the add-phone dialog, so only one of the two
	// is shown.
	btn_add.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		addAnsowerPhone();
		try {
		    dialog.dismiss();
		} catch (Exception e) {
		}
	    }
	});
	final UserServices userServices = new UserServices();
	itemList = new ArrayList<OrgInfoItem>();
	// The background fetch does not update this dialog directly. Its broadcast reaches the
	// receiver, which rebuilds itemList and pushes it into orgAdapter.
	if (User_Info.mAnswerList == null || User_Info.mAnswerList.size() == 0) {
	    new Thread() {
		@Override
		public void run() {
		    List<Phone> answerList = userServices.getAllUserPhones(User_Info.orgId, User_Info.userId);
		    if (answerList != null) {
			User_Info.mAnswerList = answerList;
			HuabanApplication.getAppContext().sendBroadcast(new Intent(mAnswerListChanged));
		    }
		}
	    }.start();
	}
	// A null cached list is treated as empty, so the dialog opens with no rows until the fetch
	// completes.
	for (Phone phone : User_Info.mAnswerList != null ? User_Info.mAnswerList : new ArrayList<Phone>()) {
	    OrgInfoItem item = new OrgInfoItem();
	    if (phone.getAreaCode() != null && !"".equals(phone.getAreaCode())) {
		item.setName((phone.getAreaCode() + phone.getPhoneNo()).trim());
	    } else {
		item.setName(phone.getPhoneNo().trim());
	    }
	    if (item.getName().equals(User_Info.answerPhone)) {
		item.setFlag(true);
	    } else {
		item.setFlag(false);
	    }
	    item.setPhone(phone);
	    itemList.add(item);
	}
	ListView listView = (ListView) view.findViewById(R.id.contact_operta_listview);
	// mainHandler receives the row actions. onItemClick and onClick in this class handle row taps
	// and the tagged delete buttons.
	orgAdapter = new AnsowerListAdapter(itemList, this, mainHandler, this, this);
	listView.setAdapter(orgAdapter);
	listView.setOnItemClickListener(this);
	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	builder.setContentViews(view, params);
	builder.setPositiveButton(false);
	builder.setNegetiveButton(false);
	// Stored in the `dialog` field so MainHandler can close it after a row click or a delete
	// request.
	dialog = builder.create();
	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	    @Override
	    public void onDismiss(DialogInterface dialog) {
	    }
	});
	dialog.show();
    }

    /**
     * Asks for a new answer-phone number, submits it, and refreshes the cached answer list one
     * minute later, so the number can appear once it has been verified.
     */
    private void addAnsowerPhone() {
	CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
	builder.setTitle("新增接听话机");
	builder.setIcon(false, R.drawable.popupwindow_tips_icon);
	View viewlab = LayoutInflater.from(this).inflate(R.layout.addanswerphone_dialog_textlab, null);
	final EditText textView = (EditText) viewlab.findViewById(R.id.dialog_edit);
	builder.setContentViews(viewlab);
	builder.setPositiveButton(true);
	builder.setNegetiveButton(true);
	builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {

	    @Override
	    public boolean onDialogClick(int which, View contentView) {
		String phone = textView.getText().toString();
		// Empty input does nothing.
		if (!TextUtils.isEmpty(phone)) {
		    try {
			// The number is normalised with the user's default area code. If formatting throws,
			// the request is not sent and a format-error toast is shown.
			final String calledPhoneNo = PhoneFormat.getPhone(User_Info.defaultAreaCode, phone);
			new Thread() {
			    @Override
			    public void run() {
				EccServices eccServices = new EccServices();
				eccServices.addJtPhone(calledPhoneNo);
				// A second thread waits 60 seconds, reloads the user's phones and broadcasts
				// mAnswerListChanged so any open answer-phone list updates.
				new Thread() {

				    @Override
				    public void run() {
					try {
					    Thread.sleep(60 * 1000);
					    UserServices userServices = new UserServices();
					    List<Phone> mAnswerList = userServices.getAllUserPhones(User_Info.orgId, User_Info.userId);
					    User_Info.mAnswerList = mAnswerList;
					    Intent loginIntent = new Intent(mAnswerListChanged);
					    HuabanApplication.getAppContext().sendBroadcast(loginIntent);
					} catch (Exception e) {
					    e.printStackTrace();
					}
				    }

				}.start();

			    }
			}.start();
			// The notice about the verification call is shown right away, without waiting for the
			// submit thread.
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(DialMainActivity.this);
			builder.setTitle("温馨提示");
			builder.setIcon(false, R.drawable.popupwindow_tips_icon);
			View viewlab = LayoutInflater.from(DialMainActivity.this).inflate(R.layout.sms_thread_dialog_textlab, null);
			final TextView textView = (TextView) viewlab.findViewById(R.id.dialog_textview);
			textView.setText("已提交话机添加请求，请留意话机来电，并根据提示进行验证。");
			builder.setContentViews(viewlab);
			builder.setPositiveButton(true);
			builder.setNegetiveButton(false);
			builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			    @Override
			    public boolean onDialogClick(int which, View contentView) {
				return true;
			    }
			}).create().show();

		    } catch (Exception e1) {
			Toast.makeText(getApplicationContext(), "号码格式错误", Toast.LENGTH_LONG).show();
		    }
		}
		return true;
	    }
	}).create().show();

    }

    /**
     * Builds a two-row popup under the network icon, for online and offline, with the current
     * connection state checked. Choosing the unchecked row switches state on a worker thread.
     */
    private void createStateItem() {

		   LinearLayout.LayoutParams outPhoneListViewMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		    ListView outPhoneListView = new ListView(this);
		    outPhoneListView.setLayoutParams(outPhoneListViewMargin);
		    final List<StateBean> exclusivePhoneList = new ArrayList<StateBean>();
		    try {
			StateBean onLineBean = new StateBean();
			onLineBean.state=true;
			StateBean offLineBean = new StateBean();
			offLineBean.state=false;
			
				// The checked row follows USER_CONNECT_STATE, so tapping the already checked row
				// does nothing.
				if(User_Info.USER_CONNECT_STATE){
					onLineBean.checked = true;
					offLineBean.checked = false;
				}else{
					onLineBean.checked = false;
					offLineBean.checked = true;
				}
			
			exclusivePhoneList.add(onLineBean);
			exclusivePhoneList.add(offLineBean);
			
		    } catch (Exception e) {
			HuabanLog.e("DialmainActivity","设置在线状态异常："+e.getMessage());
		    }
		    
		    ExchangeStateAdapter stateSetSimpleAdapter = new ExchangeStateAdapter(DialMainActivity.this, exclusivePhoneList);
		    outPhoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    if (callRecordOutPhonePopupWindow != null && callRecordOutPhonePopupWindow.isShowing()) {
				callRecordOutPhonePopupWindow.dismiss();
			    }
			  
			    // A tap on the checked row, or any tap while a switch is running, only closes the
			    // popup.
			    if (position >= 0) {
				final StateBean pData = exclusivePhoneList.get(position);
				if (!pData.checked&&!isChangeStateing) {
				    new Thread() {
					@Override
					public void run() {
					    boolean retFlag = false;
					    isChangeStateing = true;
					    try {
						// Going online logs in over a new TcpConnection with the stored account
						// and password. A missing account or password counts as a failure without
						// any attempt.
						if(pData.state){
						    	String account = User_Info.getAccount();
					    		String password = User_Info.getPassword();
					    		
						    	if(TextUtils.isEmpty(account)||TextUtils.isEmpty(password)){
						    		retFlag = false;
						    	}else{
						    		retFlag = new TcpConnection().loginCon(account, password);
						    	}
						    	
						    	// setLineState records the user's choice even when the login
						    	// fails.
						    	User_Info.setLineState = true;
						    if(retFlag){
							runOnUiThread(new Runnable() {
							    @Override
							    public void run() {
								UIToolUtil.showNotification(HuabanApplication.getAppContext(), 2, "话伴在线运行中...");
								Toast.makeText(HuabanApplication.getAppContext(), "在线状态切换成功", Toast.LENGTH_LONG).show();
							    }
							});
						    }else{
							    runOnUiThread(new Runnable() {
								@Override
								public void run() {
								    UIToolUtil.showNotification(HuabanApplication.getAppContext(), 1, "话伴离线运行中...");
								    Toast.makeText(HuabanApplication.getAppContext(), "服务暂时不可用，请稍后重试。", Toast.LENGTH_LONG).show();
								}
							    });
						    }
						}else{
							// Going offline logs out and always reports retFlag false, which
							// MSG_STATECHANGE turns into the offline icon.
							User_Info.setLineState = false;
						    new TcpConnection().loginOut();
						    retFlag = false;
						    runOnUiThread(new Runnable() {
							@Override
							public void run() {
							    UIToolUtil.showNotification(HuabanApplication.getAppContext(), 1, "话伴离线运行中...");
							    Toast.makeText(HuabanApplication.getAppContext(), "离线状态切换成功", Toast.LENGTH_LONG).show();
							}
						    });
						}
						
					    } catch (Exception e) {
					    }
					    // The result is always posted, even after an exception, so the icon
					    // reflects the outcome and isChangeStateing is cleared afterwards.
					    Message msg = mainHandler.obtainMessage();
					    msg.what = MSG_STATECHANGE;
					    if (retFlag) {
						msg.arg1 = 1;
					    } else {
						msg.arg1 = 0;
					    }
					    msg.sendToTarget();

					    isChangeStateing = false;
					}
				    }.start();
				}
			    }
			}
		    });
		    outPhoneListView.setAdapter(stateSetSimpleAdapter);
		    outPhoneListView.setDividerHeight(0);
		    outPhoneListView.setCacheColorHint(getResources().getColor(R.color.transparent));
		   
		    int width = ScrrenUtil.getX(170);
		    callRecordOutPhonePopupWindow = new PopupWindow(outPhoneListView, width, LinearLayout.LayoutParams.WRAP_CONTENT);
		    callRecordOutPhonePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.state_set_bg));
		    callRecordOutPhonePopupWindow.setFocusable(true);
		    callRecordOutPhonePopupWindow.showAsDropDown(net_state_icon,10, 0);
    }

    /**
     * Converts exclusive phone entries into selectable rows, skipping type 5, and always appends a
     * final "hide number" row. That row is marked as bound only when no other entry matched
     * User_Info.exclusivePhone.
     */
    public List<ExchangePhoneBean> creadOutPhoneSetData(List<ExclusivePhoneNoEntry> exclusivePhoneList, Context context) {
	List<ExchangePhoneBean> outPhoneSeList = new ArrayList<ExchangePhoneBean>();

	ExchangePhoneBean exchangePhoneBean;
	int type;
	String areaCode;
	String exclusivePhone;
	int ifbingHidePhone = 0;
	if (exclusivePhoneList != null && exclusivePhoneList.size() > 0) {
	    for (ExclusivePhoneNoEntry exphone : exclusivePhoneList) {
		// The phone type is parsed from its string form with Integer.valueOf, so a non-numeric
		// type throws here.
		type = Integer.valueOf(exphone.getExclusivePhoneType());
		if (type == 5) {
		    continue;
		}
		areaCode = exphone.getAreaCode();
		exclusivePhone = exphone.getExclusivePhoneNo();
		exchangePhoneBean = new ExchangePhoneBean();
		exchangePhoneBean.setType(type);
		// A null area code falls back to the bare number. For example, area "010" with number
		// "1234" gives "0101234".
		if (areaCode != null) {
		    exchangePhoneBean.setExclusivePhone((areaCode + exclusivePhone).trim());
		} else {
		    exchangePhoneBean.setExclusivePhone(exclusivePhone.trim());
		}
		// Matching is on the trimmed combined number. Example: entries for "0101234" and "0105678"
		// with an exclusive phone of "0105678" bind the second row, so the count is 1 and the hide
		// row is not bound.
		if (exchangePhoneBean.getExclusivePhone().equals(User_Info.exclusivePhone.trim())) {
		    exchangePhoneBean.setBing(true);
		    ifbingHidePhone++;
		} else {
		    exchangePhoneBean.setBing(false);
		}
		exchangePhoneBean.setNoEntry(exphone);
		outPhoneSeList.add(exchangePhoneBean);
	    }
	}
	exchangePhoneBean = new ExchangePhoneBean();
	exchangePhoneBean.setType(0);
	exchangePhoneBean.setExclusivePhone(context.getResources().getString(R.string.record_popup_windwo_hide_phone));
	if (ifbingHidePhone == 0) {
	    exchangePhoneBean.setBing(true);
	} else {
	    exchangePhoneBean.setBing(false);
	}
	outPhoneSeList.add(exchangePhoneBean);
	return outPhoneSeList;
    }

    /**
     * Keeps inputValue in step with the field and switches between the call log and the contact
     * search as digits appear or are cleared.
     */
    private class SearchTextWacther implements TextWatcher {

	@Override
	public void afterTextChanged(Editable s) {
	    // The cursor is hidden and the delete key disabled whenever the field becomes empty.
	    if (isDigitsEmpty()) {
		searchInputText.setCursorVisible(false);
	    }
	    delimageView.setEnabled(!isDigitsEmpty());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    // inputValue is updated before any filter is queued, because SEARCH_CHANGE filters on it.
	    inputValue = s.toString();
	    
	    // Clearing the field restores the call log, the smaller text size and the answer-phone
	    // hint.
	    if (TextUtils.isEmpty(s)) {
		closeInputMethod(searchInputText);
		dialVisble();
		searchInputText.setTextSize(16);
		setSearchInputTextHint();
	    } else {
		searchInputText.setTextSize(22);
		// Contacts are loaded: the adapter is built on the first digit, and later digits queue one
		// coalesced SEARCH_CHANGE.
		if (contactBeanList != null && contactBeanList.size() > 0) {
		    if (searchPhoneAdapter == null) {
			searchPhoneAdapter = new DialSearchAdapter(DialMainActivity.this, contactBeanList, R.layout.dial_searchphonelist_item, ids, mainHandler);
			searchContactListView.setTextFilterEnabled(true);
			searchContactListView.setAdapter(searchPhoneAdapter);
			searchContactListView.setOnItemClickListener(searchItemClickListener);
			if (DialSearchAdapter.isFilter) {
			    DialSearchAdapter.isFilter = false;
			    searchPhoneAdapter.getFilter().filter(inputValue);
			    searchContactListView.setSelection(0);
			}
			InputTochEvent();
		    } else {
			mainHandler.removeMessages(SEARCH_CHANGE);
			mainHandler.sendEmptyMessage(SEARCH_CHANGE);
		    }
		}else{
		    // Contacts not loaded yet: only the loading layout is shown, until code 2 fills the
		    // list and notifyDataForSearchChanged builds the adapter.
		    dial_search_no_data.setVisibility(View.GONE);
		    dial_search_loaddata.setVisibility(View.VISIBLE);
		    searchContactListView.setVisibility(View.GONE);
		    mCallListview.setVisibility(View.GONE);
		    empty_layout.setVisibility(View.GONE);
		    headTitleLayout.setVisibility(View.GONE);
		}
	    }
	}
    }

    /**
     * Hides any soft keyboard whenever the window regains focus, for example after a dialog
     * closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
	if (hasFocus) {
	    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(searchInputText.getWindowToken(), 0);
	}
    }

    /**
     * Sets the header title and the empty-state message for a call type. Unknown types use the
     * "all" texts.
     */
    private void proCallTypeText(int type) {
	switch (type) {
	case Call_Type_All:
		titleSns.setText(getString(R.string.dial_head_title));
	empty_tip.setText(getString(R.string.empty_str_all));
	break;
	case Call_Type_IN:
	    empty_tip.setText(getString(R.string.empty_str_in));
	    titleSns.setText(getString(R.string.call_out));
	    break;
	case Call_Type_OUT:
	    empty_tip.setText(getString(R.string.empty_str_out));
	    titleSns.setText(getString(R.string.phone_call));
	    break;
	case Call_Type_NOT:
	    empty_tip.setText(getString(R.string.empty_str_not));
	    titleSns.setText(getString(R.string.call_not));
	    break;
	case Call_Type_HUABN:
	    empty_tip.setText(getString(R.string.empty_str_huaban));
	    titleSns.setText(getString(R.string.huaban_call));
	    break;
	default:
	    empty_tip.setText(getString(R.string.empty_str_all));
	    titleSns.setText(getString(R.string.dial_head_title));
	    break;
	}
    }

    /**
     * Returns a new sorted list of holders that have at least one call of the given type. Unknown
     * types act as "all", and null or empty input gives an empty list.
     */
    private List<DialBeanHolder> filterData(List<DialBeanHolder> pSrcData, int type) {
	List<DialBeanHolder> resultData = new ArrayList<DialBeanHolder>();
	if (null != pSrcData && pSrcData.size() > 0) {
	    switch (type) {
	    case Call_Type_All:
		for (DialBeanHolder tempDialBeanHolder : pSrcData) {
		    // setShowType changes the shared DialBean itself, so showSize and the adapter rows
		    // reflect the last filter applied. For example, a thread with 2 incoming and 1 missed
		    // call is kept under IN and dropped under OUT.
		    tempDialBeanHolder.getDialBean().setShowType(Call_Type_All);
		    if (tempDialBeanHolder.getDialBean().getShowSize() > 0) {
			resultData.add(tempDialBeanHolder);
		    }
		}
		break;
	    case Call_Type_IN:
		for (DialBeanHolder tempDialBeanHolder : pSrcData) {
		    tempDialBeanHolder.getDialBean().setShowType(Call_Type_IN);
		    if (tempDialBeanHolder.getDialBean().getShowSize() > 0) {
			resultData.add(tempDialBeanHolder);
		    }
		}
		break;
	    case Call_Type_OUT:
		for (DialBeanHolder tempDialBeanHolder : pSrcData) {
		    tempDialBeanHolder.getDialBean().setShowType(Call_Type_OUT);
		    if (tempDialBeanHolder.getDialBean().getShowSize() > 0) {
			resultData.add(tempDialBeanHolder);
		    }
		}
		break;
	    case Call_Type_NOT:
		for (DialBeanHolder tempDialBeanHolder : pSrcData) {
		    tempDialBeanHolder.getDialBean().setShowType(Call_Type_NOT);
		    if (tempDialBeanHolder.getDialBean().getShowSize() > 0) {
			resultData.add(tempDialBeanHolder);
		    }
		}
		break;
	    case Call_Type_HUABN:
		for (DialBeanHolder tempDialBeanHolder : pSrcData) {
		    tempDialBeanHolder.getDialBean().setShowType(Call_Type_HUABN);
		    if (tempDialBeanHolder.getDialBean().getShowSize() > 0) {
			resultData.add(tempDialBeanHolder);
		    }
		}
		break;
	    default:
		for (DialBeanHolder tempDialBeanHolder : pSrcData) {
		    tempDialBeanHolder.getDialBean().setShowType(Call_Type_All);
		    if (tempDialBeanHolder.getDialBean().getShowSize() > 0) {
			resultData.add(tempDialBeanHolder);
		    }
		}
		break;
	    }
	    // Only the filtered result is sorted. The source `threads` list keeps its order.
	    Collections.sort(resultData);
	}
	return resultData;
    }

    /**
     * Builds the call-type popup once. Its adapter posts MSG_TypeFilter to mainHandler, and the
     * title arrow turns up while the popup is open and down on dismiss.
     */
    private void setupSnsModelTitle() {
	ListView opertaListView = (ListView) getLayoutInflater().inflate(R.layout.call_type_operat_listview, null);
	CallTypeFilterOperetaAdapter callTypeFilterOperetaAdapterAdapter = new CallTypeFilterOperetaAdapter(DialMainActivity.this, mainHandler);
	opertaListView.setAdapter(callTypeFilterOperetaAdapterAdapter);
	// The popup is 135dp wide and drops down from the network icon, offset 105dp.
	callTypeFilterPopupWindow = new PopupWindow(opertaListView, PxSpDpUtils.dip2px(DialMainActivity.this, 135), LinearLayout.LayoutParams.WRAP_CONTENT);
	callTypeFilterPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.call_record_type));
	callTypeFilterPopupWindow.setFocusable(true);
	
	callTypeFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
	    @Override
	    public void onDismiss() {
		titleSns.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
	    }
	});
	
	titleSns.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		hideDialPanel();
		callTypeFilterPopupWindow.showAsDropDown(net_state_icon, PxSpDpUtils.dip2px(DialMainActivity.this, 105), 0);
		deSelcetAll();
		titleSns.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
	    }
	});

    }

    /**
     * Deletes one call record from the all-calls dialog after confirmation. The adapter row goes
     * at once, and the database row is deleted on a worker thread.
     */
    private void deleteDialItem(final DialBeanHolder pDialBeanHolder, final int index) {
	CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
	builder.setTitle(R.string.sms_delete_title);
	builder.setIcon(false, R.drawable.popupwindow_tips_icon);
	View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_message_dialog_textlab, null);
	TextView textView = (TextView) viewlab.findViewById(R.id.dialog_textview);
	textView.setText(getString(R.string.record_if_del_recoed));
	builder.setContentViews(viewlab);
	builder.setPositiveButton(true);
	builder.setNegetiveButton(true);
	builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
	    @Override
	    public boolean onDialogClick(int which, View contentView) {
		// The index is checked against the parameter's call count, but the item is then read from
		// showAllDataHolder. Both refer to the same holder, because dialItemLongClickListener
		// passes showAllDataHolder.
		if (which == 0 && pDialBeanHolder != null && pDialBeanHolder.getDialBean().getDialItems().size() > index) {
		    final DialItem dialItem = showAllDataHolder.getDialBean().getDialItems().get(index);
		    showAllCallOperetaAdapter.removeItem(index);
		    mCallAdapter.notifyDataSetChanged();
		    new Thread() {
			@Override
			public void run() {
			    CallInfoHelper.deleteCallByDialItem(dialItem);
			}
		    }.start();
		}
		return true;
	    }
	}).create().show();
    }

    /**
     * Shows the call log or the empty layout, depending on whether typeFilterData has rows, hides
     * the search views and restores the header.
     */
    public void dialVisble() {
	dial_search_no_data.setVisibility(View.GONE);
	searchContactListView.setVisibility(View.GONE);
	if (typeFilterData != null && typeFilterData.size() > 0) {
	    empty_layout.setVisibility(View.GONE);
	    mCallListview.setVisibility(View.VISIBLE);
	} else {
	    empty_layout.setVisibility(View.VISIBLE);
	    mCallListview.setVisibility(View.GONE);
	}
	headTitleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Places an in-app call (third argument true) through the inherited callPhone. The name is
     * sent only for known contacts, since type 1 counts as an unknown contact.
     */
    private void huabanCall(DialBeanHolder pDataHolder) {
	String mobile = pDataHolder.getDialBean().getPhone();
	String name = "";
	NativeContact contact = pDataHolder.getDialBean().getContact();
	if (contact != null && contact.getType() != 1) {
	    name = contact.getName();
	}
	callPhone(mobile, name, true);
    }

    /**
     * Same as huabanCall but passes false, for an ordinary mobile call.
     */
    private void mobileCall(DialBeanHolder pDataHolder) {
	String mobile = pDataHolder.getDialBean().getPhone();
	String name = "";
	NativeContact contact = pDataHolder.getDialBean().getContact();
	if (contact != null && contact.getType() != 1) {
	    name = contact.getName();
	}
	callPhone(mobile, name, false);
    }

    private void sendMsm(DialBeanHolder pDataHolder) {
	String mobile = pDataHolder.getDialBean().getPhone();
	MessageFunctions.sendMobileMessageByMobile(this, mobile);
    }

    private void lookupContact(NativeContact contact) {
	Intent intent = new Intent(this, PersonContactDetailsActivity.class);
	intent.putExtra("contact_id", contact.getId() + "");
	startActivity(intent);
    }

    /**
     * The group detail screen is opened with only the contact's lmserverId set. The other extras
     * are empty strings.
     */
    private void lookupGroupContact(NativeContact contact) {
	Intent intent = new Intent(this, GroupContactDetailsActivity.class);
	intent.putExtra("orgserverId", "");
	intent.putExtra("lmserverId", contact.getLmserverId());
	intent.putExtra("departName", "");
	intent.putExtra("companyName", "");
	intent.putExtra("headship", "");
	startActivity(intent);
    }

    private void addContact(String mobile) {
	Intent intent = new Intent(this, ContactAddManagerActivity.class);
	intent.putExtra("phoneNumber", mobile);
	startActivity(intent);
    }

    /**
     * Copies the number with the legacy android.text.ClipboardManager API.
     */
    private void copyMobile(String mobile) {
	ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	clip.setText(mobile);
    }

    /**
     * Deletes a whole thread, or only the calls of the current type when a type filter is active.
     * The database delete uses an "_id IN" clause built from the thread's calls.
     */
    private void showDelDialog(final DialBeanHolder pDataHolder) {
	CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
	builder.setTitle(R.string.sms_delete_title);
	builder.setIcon(false, R.drawable.popupwindow_tips_icon);
	View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
	TextView textView = (TextView) viewlab.findViewById(R.id.dialog_textview);
	textView.setText(getString(R.string.record_if_del_contact_recoed));
	builder.setContentViews(viewlab);
	builder.setPositiveButton(true);
	builder.setNegetiveButton(true);
	builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
	    @Override
	    public boolean onDialogClick(int which, View contentView) {
		if (which == 0) {
		    ArrayList<DialItem> items = pDataHolder.getDialBean().getDialItems();
		    // The leading 0 keeps the clause valid when there are no calls. For example, ids 12
		    // and 15 give "_id IN ( 0,12,15)".
		    StringBuilder inSelectionBff = new StringBuilder("_id").append(" IN ( 0");
		    for (DialItem item : items) {
			inSelectionBff.append(',').append(item.getDialId());
		    }
		    inSelectionBff.append(')');
		    if (mCallAdapter != null) {
			// In "all" mode the holder leaves both `threads` and the adapter.
			if (current_call_type == Call_Type_All) {
			    threads.remove(pDataHolder);
			    mCallAdapter.removeItem(pDataHolder);
			}else{
			    // In a filtered view only that type's calls are removed. The row leaves the
			    // adapter once nothing of that type is left, and leaves `threads` once the thread
			    // has no calls at all.
			    pDataHolder.getDialBean().removeDialItemByType(current_call_type);
			    if(pDataHolder.getDialBean().getShowSize()==0){
				mCallAdapter.removeItemNotNotify(pDataHolder);
			    }
			    mCallAdapter.notifyDataSetChanged();
				if(mCallAdapter.getCount()<=0){
					empty_layout.setVisibility(View.VISIBLE);
					mCallListview.setVisibility(View.GONE);
				}else{
					empty_layout.setVisibility(View.GONE);
					mCallListview.setVisibility(View.VISIBLE);
				}
			    if(pDataHolder.getDialBean().getTotalSize()==0){
				threads.remove(pDataHolder);
			    }
			}
		    }
		// The clause is always built from every call in the thread, even in a filtered view where
		// only one type was removed in memory.
		final StringBuilder inSelectionBffInner = inSelectionBff;
		  new Thread() {
		  	@Override
		  	public void run() {
		  		CallInfoHelper.deleteCallByWhere(inSelectionBffInner.toString());
		  	}
		  }.start();
		    return true;
		}
		return true;
	    }
	}).create().show();
    }

    /**
     * Opens the long-press action menu for a row, titled with the contact's name. The contact
     * type, defaulting to 0, selects which actions CallOperetaAdapter lists.
     */
    private void longPress(DialBeanHolder pDataHolder) {
	longpressDataHolder = pDataHolder;
	int type = 0;
	NativeContact contact = pDataHolder.getDialBean().getContact();
	String tilte = "";
	if (null != contact) {
	    type = contact.getType();
	    tilte = contact.getName();
	}
	contactBuilder = new CustomAlertDialog.Builder(this);
	ListView opertaListView = (ListView) getLayoutInflater().inflate(R.layout.sms_thread_operat_listview, null);
	CallOperetaAdapter operetaAdapter = new CallOperetaAdapter(this, type);
	opertaListView.setAdapter(operetaAdapter);
	contactBuilder.setContentViews(opertaListView);
	opertaListView.setOnItemClickListener(dialogItemClickListener);
	contactBuilder.setIcon(true, R.drawable.popupwindow_tips_icon);
	contactBuilder.setTitle(tilte);
	contactBuilder.setNegetiveButton(false);
	contactBuilder.setPositiveButton(false);
	customAlertDialog = contactBuilder.create();
	customAlertDialog.show();
    }

    /**
     * Opens a dialog listing every call in the thread with a single close button. Long-pressing an
     * entry deletes it through deleteDialItem.
     */
    private void showAllCall(DialBeanHolder pDataHolder) {
	showAllDataHolder = pDataHolder;
	showAllCallBuilder = new CustomAlertDialog.Builder(this);
	ListView opertaListView = (ListView) getLayoutInflater().inflate(R.layout.sms_thread_operat_listview, null);
	showAllCallOperetaAdapter = new ShowAllCallOperetaAdapter(this, pDataHolder.getDialBean());
	opertaListView.setAdapter(showAllCallOperetaAdapter);
	showAllCallBuilder.setContentViews(opertaListView);
	opertaListView.setOnItemLongClickListener(dialItemLongClickListener);
	showAllCallBuilder.setIcon(false, R.drawable.popupwindow_tips_icon);
	showAllCallBuilder.setTitle(getResources().getString(R.string.phone_all_call));
	showAllCallBuilder.setNegetiveButton(true);
	showAllCallBuilder.modifyNegetiveBtnName(getResources().getString(R.string.show_all_call_colse));
	showAllCallBuilder.setPositiveButton(false);
	showAllCallAlertDialog = showAllCallBuilder.create();
	showAllCallAlertDialog.show();
    }

    /**
     * Back sends the user to the home screen instead of finishing this activity, so its state and
     * data stay loaded.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean bRet = false;
	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	    Intent i = new Intent(Intent.ACTION_MAIN);
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    i.addCategory(Intent.CATEGORY_HOME);
	    startActivity(i);
	    bRet = true;
	} else {
	    bRet = super.onKeyDown(keyCode, event);
	}
	return bRet;
    }

    /**
     * Empty means no characters in the field. The hint does not count as input.
     */
    private boolean isDigitsEmpty() {
	return searchInputText.length() == 0;
    }

    /**
     * Pressing on the search results hides the dial pad, but only while some view holds focus and
     * is attached to a window.
     */
    private void InputTochEvent() {

	searchContactListView.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			hideDialPanel();
		    }
		}
		return false;
	    }
	});
    }

    /**
     * Answer-phone row taps become answerphone_click messages. arg1 is 2 for the current phone and
     * 1 for others, but the handler decides from the row flag alone.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	OrgInfoItem orgInfo = (OrgInfoItem) parent.getItemAtPosition(position);
	if (orgInfo.isFlag()) {
	    Message msg = new Message();
	    msg.obj = orgInfo;
	    msg.arg1 = 2;
	    msg.what = answerphone_click;
	    mainHandler.sendMessage(msg);
	} else {
	    Message msg = new Message();
	    msg.obj = orgInfo;
	    msg.arg1 = 1;
	    msg.what = answerphone_click;
	    mainHandler.sendMessage(msg);
	}
    }

    // 多个号码时选择接收短信的号码
    private void morePhoneSMSShowInfo(ArrayList<String> phones) {
	// A single number skips the picker and opens the composer directly.
	if (phones != null && phones.size() == 1) {
	    MessageFunctions.sendMobileMessageByMobile(this, phones.get(0));
	    return;
	}

	final CustomAlertDialog.Builder showInfoAlertDialog = new CustomAlertDialog.Builder(this);
	showInfoAlertDialog.setTitle("请选择接收短信的号码");
	ListView opertaListView = (ListView) LayoutInflater.from(this).inflate(R.layout.contact_operat_listview, null);

	// Each entry is [number, "0" or "1"], where "1" means checked. The checkboxes write into this
	// list, and the confirm button reads it.
	final ArrayList<String[]> phoneArr = new ArrayList<String[]>();
	for (int i = 0; i < phones.size(); i++) {
	    phoneArr.add(new String[] { phones.get(i), "0" });
	}

	final CustomAlertDialog dialog;
	// A null or empty list shows a notice header instead of the icon. The dialog still opens, and
	// confirming sends nothing.
	if (phones != null && phones.size() != 0) {
	    showInfoAlertDialog.setIcon(true, R.drawable.popupwindow_tips_icon);
	} else {
	    LinearLayout headText = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.contact_dialog_phone_text, null);
	    TextView textView = (TextView) headText.findViewById(R.id.dialog_textview);
	    textView.setText("您要发送信息的号码为空");
	    opertaListView.addHeaderView(headText);
	    showInfoAlertDialog.modifyPositiveBtnName("确定");
	    showInfoAlertDialog.setTitle("提示");
	}

	SMSSelectPhoneAdapter adapter = new SMSSelectPhoneAdapter(this, phoneArr);
	opertaListView.setAdapter(adapter);
	showInfoAlertDialog.setContentViews(opertaListView);
	showInfoAlertDialog.setNegetiveButton(false);
	showInfoAlertDialog.setPositiveButton(true);
	dialog = showInfoAlertDialog.create();
	opertaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.contact_checkbox);
		if (checkbox == null) {
		    return;
		}
		// Header rows have no checkbox and are skipped. Otherwise the checkbox is toggled and its
		// state is mirrored into the entry, using the row position as the index.
		checkbox.setChecked(!checkbox.isChecked());
		if (checkbox.isChecked()) {
		    phoneArr.get(position)[1] = "1";
		} else {
		    phoneArr.get(position)[1] = "0";
		}
	    }
	});

	showInfoAlertDialog.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
	    @Override
	    public boolean onDialogClick(int which, View contentView) {

		// Only checked numbers are sent. With none checked the dialog just closes.
		ArrayList<String> phones = new ArrayList<String>();
		for (int i = 0; i < phoneArr.size(); i++) {
		    if ("1".equals(phoneArr.get(i)[1])) {
			phones.add(phoneArr.get(i)[0]);
		    }
		}

		if (phones.size() > 0) {
		    MessageFunctions.sendMobileMessageByMobile(DialMainActivity.this, phones);
		}

		dialog.dismiss();
		return false;
	    }
	});

	dialog.show();

    }

    /**
     * With digits typed, the search list takes the place of the call log and header. Otherwise the
     * call log or the empty layout returns.
     */
    public void searchVisbleDial() {
	if (inputValue != null && inputValue.length() > 0) {
	    searchContactListView.setVisibility(View.VISIBLE);
	    mCallListview.setVisibility(View.GONE);
	    empty_layout.setVisibility(View.GONE);
	    headTitleLayout.setVisibility(View.GONE);
	} else {
	    headTitleLayout.setVisibility(View.VISIBLE);
	    if (typeFilterData != null && typeFilterData.size() > 0) {
		empty_layout.setVisibility(View.GONE);
		mCallListview.setVisibility(View.VISIBLE);
	    } else {
		empty_layout.setVisibility(View.VISIBLE);
		mCallListview.setVisibility(View.GONE);
	    }
	    searchContactListView.setVisibility(View.GONE);
	}
    }

    /**
     * Handles the answer-phone list buttons. A delete view carries its OrgInfoItem as its tag and
     * is turned into an answerphone_delete message, while the add button opens the add dialog.
     */
    @Override
    public void onClick(View v) {
	int id = v.getId();
	if (id == R.id.holder) {
	    OrgInfoItem orgInfo = (OrgInfoItem) v.getTag();
	    if (orgInfo != null) {
		Message msg = new Message();
		msg.obj = orgInfo;
		msg.what = answerphone_delete;
		mainHandler.sendMessage(msg);
	    }
	} else if (id == R.id.activity_slide_layout_add_btn) {
	    addAnsowerPhone();
	}
    }

    /**
     * The slide row currently open. Only one row stays slid open at a time.
     */
    private SlideView mLastSlideViewWithStatusOn;

    /**
     * Opening a row closes the one opened before it. A row that reports a status other than ON is
     * not remembered.
     */
    @Override
    public void onSlide(View view, int status) {
	if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
	    mLastSlideViewWithStatusOn.shrink();
	}
	if (status == SlideView.SLIDE_STATUS_ON) {
	    mLastSlideViewWithStatusOn = (SlideView) view;
	}
    }
}
