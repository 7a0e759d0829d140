/*
 * freshData rebuilds the list from DataMemory's in-memory threads on create, on resume, after each
 * load, on a filter change and after a delete. Loads run asynchronously: the load callbacks and
 * the content observer only post MSG_Data_Loaded, and MainHandler then calls freshData on the UI
 * thread. isLoadingMore prevents a second page request while one is pending. The filter popup
 * posts MSG_TypeFilter with the chosen type. A delete removes the thread from memory at once and
 * from the SMS provider on a background thread.
 */
package com.huaban.ui.view.message;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.SmsTypeBean;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.contacts.ContactAddManagerActivity;
import com.huaban.ui.view.contacts.GroupContactDetailsActivity;
import com.huaban.ui.view.contacts.PersonContactDetailsActivity;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.memory.msm.MessageChangedObserver;
import com.huaban.ui.view.memory.msm.MessageLoadCallBack;
import com.huaban.ui.view.message.adapter.SmsTypeAdapter;
import com.huaban.ui.view.message.adapter.SmsTypeFilterOperetaAdapter;
import com.huaban.ui.view.message.adapter.ThreadAdapter;
import com.huaban.ui.view.message.adapter.ThreadOperetaAdapter;
import com.huaban.ui.view.message.bean.NativeContact;
import com.huaban.ui.view.message.bean.ThreadInfo;
import com.huaban.ui.view.message.dbhelper.SmsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 短信标签页: the conversation threads DataMemory has loaded, newest first, filtered by all, unread
 * or read. A tap opens the thread (a draft without recipients opens the new-message screen), a
 * long press offers calling, the contact and deleting the thread.
 */
public class MessageMainActivity extends BaseSimpleActivity {
	/**
	 * Posted by every load callback and by the content observer.
	 */
	private static final int MSG_Data_Loaded = 1;
	/**
	 * arg1 should be one of the FILTER_ values. Any other value shows the "all" title, but
	 * filterData then keeps no thread.
	 */
	public static final int MSG_TypeFilter = 22;

	/**
	 * 过滤类型: 0 全部, 1 未读, 2 已读
	 */
	private static final int FILTER_ALL = 0;
	private static final int FILTER_NOT_READ = 1;
	private static final int FILTER_HAS_READ = 2;

	private ListView messageListview;
	private ThreadAdapter mAdapter;
	private CheckedTextView titleSns;
	private View newMessageBtn;
	private LinearLayout empty_layout;
	private TextView empty_tip;
	private PopupWindow smsTypeFilterPopupWindow;
	private Drawable drawableUp;
	private Drawable drawableDown;
	private CustomAlertDialog customAlertDialog;

	/**
	 * Created with the activity, so its messages are handled on the UI thread.
	 */
	private MainHandler mainHandler = new MainHandler();
	private MessageChangedObserver smsContentObserver;
	/**
	 * Replaced by each freshData call with a new filtered list; it is never changed in place.
	 */
	private List<ThreadInfo> threads = new ArrayList<ThreadInfo>();
	private int current_filter_type = FILTER_ALL;
	/**
	 * Set when a page is requested and cleared by any MSG_Data_Loaded, including one from the
	 * observer. onScroll and freshData check it before asking for more.
	 */
	private boolean isLoadingMore = false;

	/**
	 * UI-thread handler: MSG_Data_Loaded after DataMemory has (re)loaded the threads, and
	 * MSG_TypeFilter (22) from the filter popup with the chosen type in arg1.
	 */
	public class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_Data_Loaded:
				// Cleared before freshData, so an empty result can trigger the next page at once.
				isLoadingMore = false;
				freshData();
				break;
			case MSG_TypeFilter:
				if (smsTypeFilterPopupWindow != null) {
					// Dismissing also runs the dismiss listener, which turns the arrow down again.
					smsTypeFilterPopupWindow.dismiss();
				}
				// Kept for every later freshData call.
				current_filter_type = msg.arg1;
				proFilterTypeText(current_filter_type);
				freshData();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_main);
		initView();
		initViewEvent();
		setupFilterPopup();
		// Shows what memory already holds before the refresh below completes.
		freshData();

		smsContentObserver = new MessageChangedObserver() {
			@Override
			public void onChange(int status) {
				mainHandler.sendEmptyMessage(MSG_Data_Loaded);
			}
		};
		// Unregistered in onDestroy.
		DataMemory.getInstance().registerSmsContentObserver(smsContentObserver);
		// The map passed to the callback is ignored; freshData reads memory again.
		DataMemory.getInstance().asyncRefreshSmsData(new MessageLoadCallBack() {
			@Override
			public void onComplete(Map<String, ThreadInfo> infos) {
				mainHandler.sendEmptyMessage(MSG_Data_Loaded);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// unread counts and drafts are changed in memory by the thread screens
		freshData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataMemory.getInstance().unRegisterSmsContentObserver(smsContentObserver);
	}

	private void initView() {
		titleSns = (CheckedTextView) findViewById(R.id.titleSns);
		newMessageBtn = findViewById(R.id.baseLayout);
		messageListview = (ListView) findViewById(R.id.messageListview);
		empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
		empty_tip = (TextView) findViewById(R.id.empty_tip);
		drawableDown = getResources().getDrawable(R.drawable.triangle_extension_icon_down);
		drawableUp = getResources().getDrawable(R.drawable.triangle_extension_icon_up);
		mAdapter = new ThreadAdapter(this);
		messageListview.setAdapter(mAdapter);
		proFilterTypeText(current_filter_type);
	}

	private void initViewEvent() {
		messageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openThread(mAdapter.getItem(position));
			}
		});
		messageListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showThreadOperate(mAdapter.getItem(position));
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		// The next page is asked for when the last row shows and DataMemory has more.
		messageListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible; for example, first 10 + visible 8 >= total
				// 18.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !isLoadingMore
						&& DataMemory.getInstance().hasMore) {
					isLoadingMore = true;
					DataMemory.getInstance().asyncLoadSmsData(new MessageLoadCallBack() {
						@Override
						public void onComplete(Map<String, ThreadInfo> infos) {
							// The callback only posts a message; the list is rebuilt on the
							// handler's thread.
							mainHandler.sendEmptyMessage(MSG_Data_Loaded);
						}
					});
				}
			}
		});
		newMessageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSmsTypeChoice();
			}
		});
	}

	private void setupFilterPopup() {
		ListView opertaListView = (ListView) getLayoutInflater().inflate(R.layout.sms_thread_operat_listview, null);
		opertaListView.setAdapter(new SmsTypeFilterOperetaAdapter(this, mainHandler));
		// The width is 135 dp converted to pixels, so a density of 2.0 gives 270 px.
		smsTypeFilterPopupWindow = new PopupWindow(opertaListView, (int) (135 * getResources().getDisplayMetrics().density),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		smsTypeFilterPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.call_record_type));
		smsTypeFilterPopupWindow.setFocusable(true);
		// The arrow points up while the popup is open and down again however it closes.
		smsTypeFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				titleSns.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
			}
		});
		titleSns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smsTypeFilterPopupWindow.showAsDropDown(titleSns);
				// The only place the arrow turns up.
				titleSns.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
			}
		});
	}

	private void proFilterTypeText(int type) {
		switch (type) {
		case FILTER_NOT_READ:
			titleSns.setText(getString(R.string.sms_not));
			empty_tip.setText(getString(R.string.empty_str_sms_notread));
			break;
		case FILTER_HAS_READ:
			titleSns.setText(getString(R.string.sms_has));
			empty_tip.setText(getString(R.string.empty_str_sms_hasread));
			break;
		default:
			titleSns.setText(getString(R.string.sms_all));
			empty_tip.setText(getString(R.string.empty_str_sms_all));
			break;
		}
		// Every call resets the arrow to point down.
		titleSns.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
	}

	/**
	 * Takes the threads DataMemory holds, newest first, keeps those of the current filter and
	 * shows them, or the empty tip when none are left.
	 */
	private void freshData() {
		// A copy, so that sorting and filtering leave DataMemory's map as it is.
		List<ThreadInfo> allThreads = new ArrayList<ThreadInfo>();
		Map<String, ThreadInfo> threadList = DataMemory.getInstance().getThreadList();
		if (threadList != null) {
			allThreads.addAll(threadList.values());
		}
		// Uses ThreadInfo's own Comparable order.
		Collections.sort(allThreads);
		threads = filterData(allThreads, current_filter_type);
		mAdapter.setData(threads);
		if (threads.size() > 0) {
			empty_layout.setVisibility(View.GONE);
			messageListview.setVisibility(View.VISIBLE);
		} else {
			empty_layout.setVisibility(View.VISIBLE);
			messageListview.setVisibility(View.GONE);
			// When the current filter leaves nothing, the next page is loaded. Its MSG_Data_Loaded
			// calls freshData again, which repeats until a thread matches or hasMore is false.
			if (!isLoadingMore && DataMemory.getInstance().hasMore) {
				isLoadingMore = true;
				DataMemory.getInstance().asyncLoadSmsData(new MessageLoadCallBack() {
					@Override
					public void onComplete(Map<String, ThreadInfo> infos) {
						mainHandler.sendEmptyMessage(MSG_Data_Loaded);
					}
				});
			}
		}
	}

	private List<ThreadInfo> filterData(List<ThreadInfo> pSrcData, int type) {
		List<ThreadInfo> result = new ArrayList<ThreadInfo>();
		for (ThreadInfo threadInfo : pSrcData) {
			// A thread with an unread count above 0 counts as unread; a count of 0 or below counts
			// as read.
			if (type == FILTER_ALL || (type == FILTER_NOT_READ && threadInfo.getUn_read_num() > 0)
					|| (type == FILTER_HAS_READ && threadInfo.getUn_read_num() <= 0)) {
				result.add(threadInfo);
			}
		}
		return result;
	}

	/**
	 * A thread holding only a draft without recipients is taken up again on the new-message
	 * screen; any other thread opens its conversation.
	 */
	private void openThread(ThreadInfo threadInfo) {
		Intent intent = new Intent();
		// The thread has a draft and no canonical address.
		if (threadInfo.getDraft() != null && !hasAddress(threadInfo)) {
			intent.setClass(this, NewMessageActivity.class);
			intent.putExtra(ConstantValue.ENTER_TYPE_KEY, ConstantValue.NewMessage_ENTER_TYPE_THREADLIST);
			intent.putExtra("hasdraft", true);
			intent.putExtra("thread", threadInfo.getId());
			// The draft's body goes in as forwardContent so the new-message screen starts with it.
			intent.putExtra("forwardContent", threadInfo.getDraft().getBody());
			intent.putExtra("type", NewMessageActivity.smsType_shouji);
		} else {
			intent.setClass(this, MessagListActivity.class);
			intent.putExtra(ConstantValue.ENTER_TYPE_KEY, ConstantValue.ENTER_TYPE_THREADLIST);
			intent.putExtra("thread", threadInfo.getId());
		}
		startActivity(intent);
	}

	private boolean hasAddress(ThreadInfo threadInfo) {
		return threadInfo.getmCanonicalAdresses() != null && threadInfo.getmCanonicalAdresses().size() > 0;
	}

	/**
	 * The first contact of a one-person thread, or null for groups and threads without addresses.
	 */
	private NativeContact getSingleContact(ThreadInfo threadInfo) {
		// Type 0 is a one-person thread; the contact comes from its first address.
		if (threadInfo.getType() == 0 && hasAddress(threadInfo)) {
			List<NativeContact> contacts = threadInfo.getmCanonicalAdresses().get(0).getNativeContact();
			if (contacts != null && contacts.size() > 0) {
				return contacts.get(0);
			}
		}
		return null;
	}

	private void showThreadOperate(final ThreadInfo threadInfo) {
		final NativeContact contact = getSingleContact(threadInfo);
		// The number is taken only when a contact was found, which implies at least one address;
		// otherwise it is null.
		final String mobile = contact == null ? null : threadInfo.getmCanonicalAdresses().get(0).getAddress();
		ListView opertaListView = (ListView) getLayoutInflater().inflate(R.layout.sms_thread_operat_listview, null);
		// With no single contact the adapter gets type 1, and any row tapped then deletes the
		// thread. With a contact it gets type 0 and the contact's own type.
		final ThreadOperetaAdapter operetaAdapter = new ThreadOperetaAdapter(this, contact == null ? 1 : 0,
				contact == null ? 1 : contact.getType());
		opertaListView.setAdapter(operetaAdapter);
		opertaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (customAlertDialog != null) {
					customAlertDialog.dismiss();
				}
				// For any adapter type other than 0, every row deletes, so mobile and contact,
				// which may be null, are not used.
				if (operetaAdapter.getType() != 0) {
					deleteThread(threadInfo);
					return;
				}
				switch (position) {
				case 0:// 话伴呼叫
					callPhone(mobile, contact.getName(), true);
					break;
				case 1:// 手机呼叫
					callPhone(mobile, contact.getName(), false);
					break;
				case 2:// 查看详情 / 添加详情
					// Contact type 0 opens personal details by id, and type 2 opens directory
					// details by lmserverId. Any other type opens the add-contact screen with the
					// number filled in.
					if (contact.getType() == 0) {
						Intent intent = new Intent(MessageMainActivity.this, PersonContactDetailsActivity.class);
						intent.putExtra("contact_id", contact.getId() + "");
						startActivity(intent);
					} else if (contact.getType() == 2) {
						Intent intent = new Intent(MessageMainActivity.this, GroupContactDetailsActivity.class);
						intent.putExtra("orgserverId", "");
						intent.putExtra("lmserverId", contact.getLmserverId());
						intent.putExtra("departName", "");
						intent.putExtra("companyName", "");
						intent.putExtra("headship", "");
						startActivity(intent);
					} else {
						Intent intent = new Intent(MessageMainActivity.this, ContactAddManagerActivity.class);
						intent.putExtra("phoneNumber", mobile);
						startActivity(intent);
					}
					break;
				case 3:// 删除信息
					deleteThread(threadInfo);
					break;
				}
			}
		});
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setContentViews(opertaListView);
		builder.setIcon(true, R.drawable.popupwindow_tips_icon);
		builder.setTitle(threadInfo.getPeoples());
		builder.setNegetiveButton(false);
		builder.setPositiveButton(false);
		// Kept in the shared field so the row click can dismiss it; showSmsTypeChoice writes the
		// same field.
		customAlertDialog = builder.create();
		customAlertDialog.show();
	}

	private void deleteThread(final ThreadInfo threadInfo) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(R.string.sms_delete_title);
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
		TextView textView = (TextView) viewlab.findViewById(R.id.dialog_textview);
		// The warning text differs for a thread that has a draft.
		textView.setText(getString(threadInfo.getDraft() != null ? R.string.sms_delete_draftthread_tip
				: R.string.sms_delete_thread_tip));
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {
				if (which == CustomAlertDialog.DIALOG_BUTTON_POSITIVE) {
					// The thread leaves the memory list at once; the provider row goes in the
					// background.
					Map<String, ThreadInfo> threadList = DataMemory.getInstance().getThreadList();
					if (threadList != null) {
						for (Iterator<ThreadInfo> it = threadList.values().iterator(); it.hasNext();) {
							// Removes every entry with this id; removing through the iterator
							// avoids a ConcurrentModificationException.
							if (it.next().getId() == threadInfo.getId()) {
								it.remove();
							}
						}
					}
					// The list updates without waiting for the provider.
					freshData();
					new Thread() {
						public void run() {
							// Not awaited, and the outcome is not reported to the screen.
							SmsHelper.deleteThreadByThreadId(threadInfo.getId());
						}
					}.start();
				}
				return true;
			}
		}).create().show();
	}

	/**
	 * A new message is a 话伴 message (in-app, one recipient) or a phone SMS.
	 */
	private void showSmsTypeChoice() {
		// Two choices in this order, 话伴 then phone; the tapped position selects the item whose
		// type goes into the Intent.
		List<SmsTypeBean> types = new ArrayList<SmsTypeBean>();
		SmsTypeBean huaban = new SmsTypeBean();
		huaban.type = NewMessageActivity.smsType_huaban;
		types.add(huaban);
		SmsTypeBean shouji = new SmsTypeBean();
		shouji.type = NewMessageActivity.smsType_shouji;
		types.add(shouji);

		ListView typeListView = (ListView) getLayoutInflater().inflate(R.layout.sms_thread_operat_listview, null);
		final SmsTypeAdapter smsTypeAdapter = new SmsTypeAdapter(this, types);
		typeListView.setAdapter(smsTypeAdapter);
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (customAlertDialog != null) {
					customAlertDialog.dismiss();
				}
				Intent intent = new Intent(MessageMainActivity.this, NewMessageActivity.class);
				intent.putExtra(ConstantValue.ENTER_TYPE_KEY, ConstantValue.NewMessage_ENTER_TYPE_THREADLIST);
				intent.putExtra("type", smsTypeAdapter.getItem(position).type);
				startActivity(intent);
			}
		});
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setContentViews(typeListView);
		builder.setIcon(true, R.drawable.popupwindow_tips_icon);
		// A fixed title, not a string resource.
		builder.setTitle("新建短信");
		builder.setNegetiveButton(false);
		builder.setPositiveButton(false);
		customAlertDialog = builder.create();
		customAlertDialog.show();
	}
}
