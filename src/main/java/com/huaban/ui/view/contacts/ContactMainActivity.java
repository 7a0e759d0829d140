/*
 * Drives a contacts screen that shows one of two views in the same list: personal phone contacts,
 * filtered by contact group and indexed by pinyin initial, or an organization directory shown as
 * an expandable tree of departments and members. CURRENT_STATE (1 personal, 0 organization)
 * decides which data, adapters and listeners are attached to the shared list, left menu and search
 * panel. initView picks the first view from the logged-in account. Pull-to-refresh re-downloads
 * organizations in RefreshDataAsynTask, and timers, popups, dialogs and a download broadcast
 * report back through ContactHandler messages on the UI thread.
 */
package com.huaban.ui.view.contacts;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.e9.addressbook.entities.Organization;
import com.huaban.R;
import com.huaban.entity.ContactBean;
import com.huaban.entity.ContactInfo;
import com.huaban.entity.GroupInfo;
import com.huaban.entity.TlmInfo;
import com.huaban.entity.TlmPhoneInfo;
import com.huaban.entity.TlmgroupInfo;
import com.huaban.entity.TorgInfo;
import com.huaban.entity.TreeElement;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.TlmDao;
import com.huaban.provider.dao.TlmPhoneDao;
import com.huaban.provider.dao.TlmgroupDao;
import com.huaban.provider.dao.TorgDao;
import com.huaban.provider.db.ContactHelper;
import com.huaban.provider.db.GroupHelper;
import com.huaban.services.UserServices;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.adapter.CallReCordSelectPhoneAdapter;
import com.huaban.ui.adapter.ContactsMenuPopAdapter;
import com.huaban.ui.adapter.ContactsOperetaAdapter;
import com.huaban.ui.adapter.GroupContactsAdapter;
import com.huaban.ui.adapter.GroupContactsOperetaAdapter;
import com.huaban.ui.adapter.GroupInfoMenuAdapter;
import com.huaban.ui.adapter.PersonContactsAdapter;
import com.huaban.ui.adapter.SMSSelectPhoneAdapter;
import com.huaban.ui.adapter.SearchContactsAdapter;
import com.huaban.ui.adapter.TorgInfoMenuAdapter;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.SearchEditViewActivity;
import com.huaban.ui.view.contacts.intface.ContactMainInterface;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.message.MessageFunctions;
import com.huaban.util.ChineseToPinyin;
import com.huaban.util.ContactComparator;
import com.huaban.util.NameCardUtils;
import com.huaban.util.PxSpDpUtils;
import com.huaban.util.ThreadDBPoolManager;
import com.huaban.util.UIToolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 联系人主界面
 */
public class ContactMainActivity extends SearchEditViewActivity implements
		RefreshListView.IOnRefreshListener, ContactMainInterface {

	private static final int MAX_DOWNLOAD_TIME = 10000;
	public static final String TAG = "ContactMainActivity";
	private static final int TIME_OUT = 25000;

	/** 左边菜单布局是否已隐藏 */
	private boolean ishidden = false;
	/** 是否没有组织通讯录 */
	private boolean isNoTROG = false;

	/** 当前分组ID 0:全部 -1:新建分组 */
	public static long CURRENT_GROUP_ID = 0;
	/** 当前打开的组织通讯录orgId */
	public static long CURRENT_TORGINFO_ID = 0;
	/** 0:分组弹框关闭状态；1：分组弹框处于打开状态； */
	public static int CURRENT_GROUP_WINDOW = 0;
	/** 头部按钮 */
	private Button baserightButton, baseleftButton, personButton, groupButton;
	/** 头部布局 */
	private RelativeLayout baseleftLayout, baserightLayout;
	/** 左侧分组/组织列表 */
	private ListView personGroupListView;
	/** 联系人列表 */
	private RefreshListView personContactListView;
	/** 中间整体布局 */
	private RelativeLayout contactMiddlerLayout;
	/** 左侧菜单布局 */
	private LinearLayout contactMenuLayout;
	/** 当前布局 0:组织通讯录 1：联系人 */
	private int CURRENT_STATE = 0;
	/** 当前下拉刷新是否完成。false：没有完成；true：完成 */
	public boolean isDownloadComplete = true;
	/** 当前显示的联系人 */
	private ArrayList<ContactInfo> personContactInfos = new ArrayList<ContactInfo>();
	/** 联系人分组列表 */
	private List<GroupInfo> groupInfos;

	/**** 组织通讯录 *****/
	/** 本地的组织列表 */
	private ArrayList<TorgInfo> torgInfos = new ArrayList<TorgInfo>();
	/** 当前组织信息 */
	private TorgInfo torgInfo;
	/**
	 * Shared by the refresh task for every network call it makes: fetching organizations,
	 * switching the account, reading the balance and downloading departments and members.
	 */
	UserServices userServices = new UserServices();
	/**
	 * Filled from the "local_lastTime" preference in OnRefresh; a refresh starts only when more
	 * than 30 seconds have passed since it, or when it is 0.
	 */
	private long localRefreshLastTime = 0;

	/** 下拉刷新超时定时器 */
	private Timer mTimer = null;
	/** 是否删除当前缴费号 */
	private boolean isDelCurrentPayAcount = true;
	/** 是否删除当前选择的账户 */
	private boolean isDelCurrentSelectAcount = true;

	/**
	 * These two flags remember, per view, whether the search panel was open, so personClick and
	 * initTorgView reopen it on the way back; selecting a group or cancelling search clears the
	 * flag of the current view.
	 */
	private boolean isPersonSearchShow;
	private boolean isGroupSearchShow;
	/**
	 * Set to true by searchEdit and back to false whenever search is left or a view is rebuilt.
	 */
	private boolean isSearch = false;

	/**
	 * 下拉刷新时重新下载组织通讯录
	 */
	class RefreshDataAsynTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs off the UI thread. It fetches the user's organizations, checks whether the
		 * organization being paid from and the one on screen are still among them, and then either
		 * rebuilds the local organization tables and downloads departments and members, or, when
		 * none come back, wipes organization contacts and falls back to the personal account.
		 * isDownloadComplete stays false for the whole run, which makes groupTorgNameListener
		 * refuse to switch organizations.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			/** 组织通讯录下载开始 */
			isDownloadComplete = false;
			List<Organization> orgs = userServices
					.getOrganizations(User_Info.userId);
			HuabanLog.e(TAG, "组织个数：" + (orgs == null ? 0 : orgs.size()));
			TorgDao torgDao = TorgDao.getInstance(HuabanApplication
					.getAppContext());

			SharedPreferences preferences = HuabanApplication.getAppContext()
					.getSharedPreferences("huaban", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// A null list and an empty list both take the else branch below.
			if (orgs != null && orgs.size() > 0) {
				// With the default -1, or with 0 after an earlier switch to the personal account,
				// no oid matches unless one equals that text, so the personal-account switch below
				// runs.
				long orgId = preferences.getLong("user_orgId", -1);

				// Both flags start true and are cleared only by a matching oid; ContactHandler
				// case 7 later reads isDelCurrentSelectAcount to reopen either the same
				// organization or the first one.
				isDelCurrentSelectAcount = true;
				isDelCurrentPayAcount = true;

				for (Organization org : orgs) {
					// 当前缴费的组织账户是否存在
					if (org.getOid().equals(String.valueOf(orgId))) {
						isDelCurrentPayAcount = false;
					}
					if (org.getOid().equals(
							String.valueOf(ContactMainActivity.CURRENT_TORGINFO_ID))) {
						isDelCurrentSelectAcount = false;
					}
				}

				// The paying organization is gone: switch to the personal account (orgId 0), tell
				// the server, notify the settings screen, drop the cached organization lists,
				// fetch the personal balance and persist balance, orgId and identity.
				if (isDelCurrentPayAcount) {
					// 切换到个人账户
					User_Info.orgId = 0L;
					User_Info.identity = "个人账户";
					boolean result = userServices.updateUser(User_Info.orgId,
							User_Info.userId);
					// The settings screen is notified whether or not the server accepted the
					// switch; the result is only logged.
					HuabanApplication.getAppContext()
							.sendBroadcast(
									new Intent(
											"broadcast_SettingMainActivity_refresh"));

					if (result) {
						HuabanLog.e(TAG, "a个人账户切换成功");
					} else {
						HuabanLog.e(TAG, "a个人账户切换失败");
					}

					if (User_Info.orgList != null && User_Info.orgList.size() > 0) {
						User_Info.orgList.clear();
					}
					if (User_Info.organizationList != null
							&& User_Info.organizationList.size() > 0) {
						User_Info.organizationList.clear();
					}
					if (User_Info.linkman_tempList != null
							&& User_Info.linkman_tempList.size() > 0) {
						User_Info.linkman_tempList.clear();
					}

					// The balance is fetched for orgId 0, i.e. the personal account just selected.
					User_Info.balance = userServices.getAccountBalance(
							User_Info.orgId, User_Info.userId);
					editor.putString("user_balance", User_Info.balance);
					editor.putLong("user_orgId", User_Info.orgId);
					editor.putString("user_identity", User_Info.identity);
					// commit writes synchronously, which is acceptable here because this runs on
					// the background thread.
					editor.commit();
				}

				/**
				 * 25秒后结束下拉刷新状态
				 */
				cancelSelfWhenTimeOut();
				// deleteTrogs2 gets the fresh list before clearTORGtable empties the cache;
				// addTrogList then refills it from the same list, which also becomes
				// User_Info.organizationList.
				torgDao.deleteTrogs2(orgs);
				/**
				 * 清空本地组织通讯录相关表缓存数据
				 */
				torgDao.clearTORGtable();
				/**
				 * 添加
				 */
				User_Info.organizationList = orgs;
				torgDao.addTrogList(User_Info.organizationList);

				// 下载组织联系人列表
				userServices.downDept();

				userServices.downLinkman();

				// 初始化组织信息

				User_Info.orgList = userServices
						.getUserJoinInOrganizations(User_Info.userId);

			} else {
				// No organizations at all: organization contacts are wiped and the same
				// personal-account fallback runs unconditionally; the timeout timer is not started
				// on this path.
				torgDao.clearOrgContacts();

				// 切换到个人账户
				User_Info.orgId = 0L;
				User_Info.identity = "个人账户";

				boolean result = userServices.updateUser(User_Info.orgId,
						User_Info.userId);
				HuabanApplication.getAppContext().sendBroadcast(
						new Intent(
								"broadcast_SettingMainActivity_refresh"));

				if (result) {
					HuabanLog.e(TAG, "b个人账户切换成功");
				} else {
					HuabanLog.e(TAG, "b个人账户切换失败");
				}

				if (User_Info.orgList != null && User_Info.orgList.size() > 0) {
					User_Info.orgList.clear();
				}
				if (User_Info.organizationList != null
						&& User_Info.organizationList.size() > 0) {
					User_Info.organizationList.clear();
				}
				if (User_Info.linkman_tempList != null
						&& User_Info.linkman_tempList.size() > 0) {
					User_Info.linkman_tempList.clear();
				}

				User_Info.balance = userServices.getAccountBalance(
						User_Info.orgId, User_Info.userId);
				editor.putString("user_balance", User_Info.balance);

				editor.putLong("user_orgId", User_Info.orgId);
				editor.putString("user_identity", User_Info.identity);
				editor.commit();
			}
			return null;
		}

		/**
		 * Back on the UI thread: reloads the organization list from the local table, refreshes the
		 * left menu, and when the list is empty clears the tree, hides the search header and
		 * resets CURRENT_TORGINFO_ID to 0. It then marks the download complete, closes the
		 * pull-to-refresh header and cancels the timeout timer.
		 */
		@Override
		protected void onPostExecute(Void result) {
			// 数据下载完毕
			torgInfos = TorgDao.getInstance(
					HuabanApplication.getAppContext()).findTrogList();
			if (torgInfos != null && torgInfoMenuAdapter != null) {
				torgInfoMenuAdapter.refreshData(torgInfos);
			}
			if (torgInfos.size() == 0) {
				groupElements.clear();
				searchHeaderLayout.setVisibility(View.GONE);
				CURRENT_TORGINFO_ID = 0;
			}

			if (torgInfoMenuAdapter != null) {
				torgInfoMenuAdapter.notifyDataSetChanged();
			}
			if (groupContactsAdapter != null) {
				groupContactsAdapter.notifyDataSetChanged();
			}

			if (!isDownloadComplete) {
				isDownloadComplete = true;
			}
			// 隐藏auto head
			personContactListView.onRefreshComplete();
			/** 取消定时线程 */
			if (mTimer != null) {
				// A cancelled Timer cannot be scheduled again, which is why cancelSelfWhenTimeOut
				// builds a new one for each run.
				mTimer.cancel();
			}
		}

		/**
		 * 超时后结束下拉刷新状态
		 */
		private void cancelSelfWhenTimeOut() {
			// The Timer fires on its own thread, so after 25 seconds it only posts message 8;
			// ContactHandler case 8 then closes the refresh header on the UI thread. If
			// onPostExecute comes first it cancels the timer.
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (handler != null) {
						handler.sendEmptyMessage(8);
					}
				}
			}, 25000);
		}
	}

	/**
	 * A new task is created for every refresh because an AsyncTask instance can be executed only
	 * once.
	 */
	private RefreshDataAsynTask mRefreshAsynTask;

	private TextView contactlabTextView;
	private Button searchCancleButton;
	/**
	 * Attached while the organization tree is shown; it forwards the first visible index only when
	 * the list's header view has been validated, which initTorgView does.
	 */
	public AbsListView.OnScrollListener groupListViewScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
		}

		@Override
		public void onScroll(AbsListView arg0, int firstVisiableItem,
				int visibleItemCount, int totalItemCount) {
			if (personContactListView.isValidateHeadView) {
				personContactListView.setFirstItemIndex(firstVisiableItem);
			}
		}
	};

	/** 联系人列表滚动监听，显示首字母 */
	public AbsListView.OnScrollListener personListViewScrollListener = new AbsListView.OnScrollListener() {
		// Any state change ends letter-jump mode. Idle schedules overlayThread to hide the letter
		// 1.5 s later if the list is still idle; fling and touch scrolling both show the overlay
		// and restart lockTimer, whose task posts message 0 to hide it after 1.5 s. The old timer
		// is cancelled first so only one is pending.
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			personListScrollState = scrollState;
			isletter = false;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Removing the pending runnable first keeps repeated idle events from stacking
				// several hides.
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

		// Shows the first character of the contact in the middle of the visible window: first
		// visible 10 and 8 visible rows give index 10 + 4 = 14. Nothing changes while a side-bar
		// letter is being shown, so that letter is not overwritten.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			try {
				if (alphasections != null && !isletter) {
					// At the bottom of the list the entry for the total row count is used instead,
					// and only when that count fits within the initials array.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (totalItemCount <= alphasections.length
								&& totalItemCount > 0) {
							overlayView
									.setText(alphasections[totalItemCount - 1]);
						}
					} else {
						overlayView.setText(alphasections[(visibleItemCount >> 1)
								+ firstVisibleItem]);
					}
				}
			} catch (Exception e) {
			}
		}
	};

	public View.OnClickListener personClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Clicks are ignored while the personal view is already showing.
			if (CURRENT_STATE == 1) {
			} else {
				// 获取联系人列表数据
				personClick();

				// Undoes the validateHeadView call made by initTorgView and swaps in the
				// letter-overlay scroll listener used by the personal list.
				personContactListView.invalidateHeadView();
				personContactListView
						.setOnScrollListener(personListViewScrollListener);
				// 初始化搜索状态
				isSearch = false;

			}
		}
	};
	/** 组织联系人电话号码，按orgserverid与lmserverid分组 */
	private HashMap<String, Set<TlmPhoneInfo>> phoneHashMap = new HashMap<String, Set<TlmPhoneInfo>>();

	/**
	 * Switches to personal contacts: makes only the organization button clickable, sets
	 * CURRENT_STATE to 1, rebuilds the group menu, reloads every contact from DataMemory, rebuilds
	 * the letter index and a fresh adapter and resets CURRENT_GROUP_ID to 0. CURRENT_STATE is set
	 * before searchEdit so the reopened search panel loads personal data.
	 */
	private void personClick() {
		groupButton.setTextColor(getResources().getColor(R.color.white_gray));
		personButton.setTextColor(getResources().getColor(R.color.white));
		personButton
				.setBackgroundResource(R.drawable.contacts_header_selected);
		groupButton.setBackgroundResource(R.drawable.contacts_header_normal);
		personButton.setClickable(false);
		groupButton.setClickable(true);

		contactlabTextView.setVisibility(View.GONE);
		contactLetterListView.setVisibility(View.VISIBLE);
		personContactListView.setVisibility(View.VISIBLE);
		personGroupListView.setVisibility(View.VISIBLE);

		searchHeaderLayout.setVisibility(View.VISIBLE);
		CURRENT_STATE = 1;
		if (isPersonSearchShow) {
			searchMainLayout.setVisibility(View.VISIBLE);
			searchEdit();
		} else {
			searchMainLayout.setVisibility(View.GONE);
		}
		baserightButton.setVisibility(View.VISIBLE);
		// Clearing this lets the menu button toggle the left menu again after an organization view
		// with no organizations.
		isNoTROG = false;
		/**
		 * 按当前隐藏状态设置左侧菜单
		 */
		if (ishidden) {
			contactMenuLayout.setVisibility(View.GONE);
			baseleftButton.setBackgroundResource(R.drawable.contact_menu_icon);
		} else {
			contactMenuLayout.setVisibility(View.VISIBLE);
			baseleftButton.setBackgroundResource(R.drawable.contact_menu_icon2);
		}
		// Rebuilds groupInfos with "全部" first and the new-group row last; the menu adapter created
		// next depends on that order.
		getGroupInfos();

		groupInfoMenuAdapter = new GroupInfoMenuAdapter(this, groupInfos);
		personGroupListView.setAdapter(groupInfoMenuAdapter);
		personGroupListView.setOnItemClickListener(groupNameListener);
		// 显示全部联系人

		personContactInfos.clear();
		// The old adapter, if any, is told about the clear and the refill before it is replaced
		// below.
		if (contactsAdapter != null) {
			contactsAdapter.notifyDataSetChanged();
		}
		personContactInfos.addAll(DataMemory.getInstance().getContactList());
		if (contactsAdapter != null) {
			contactsAdapter.notifyDataSetChanged();
		}
		// The letter index must match the list just loaded, since the side bar and scroll overlay
		// both read it.
		initAlpha(personContactInfos);
		setSearchEditHint(personContactInfos.size());
		CURRENT_GROUP_ID = 0;
		contactsAdapter = new PersonContactsAdapter(this, personContactInfos);
		personContactListView.setAdapter(contactsAdapter);

		personContactListView.setOnItemLongClickListener(contactsItemLongClickListener);
		personContactListView.setOnItemClickListener(personContactListItemClickListener);

		searchEditText.requestFocus();
		inputValue = "";
	}

	/**
	 * 联系人点击，跳转到联系人详情
	 */
	public AdapterView.OnItemClickListener personContactListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {

			// Row 0 of the list is not a contact, so row 1 maps to contact 0.
			ContactInfo contactInfo = personContactInfos.get(position - 1);
			Intent intent = new Intent(ContactMainActivity.this,

			PersonContactDetailsActivity.class);
			intent.putExtra("contact_id", contactInfo.getContact_id());
			startActivity(intent);
		}
	};

	public static int TLM_DOWNLOAD_STATE = 0;
	private CustomAlertDialog.Builder contactBuilder;
	private CustomAlertDialog customAlertDialog;
	private ContactsOperetaAdapter operetaAdapter;
	private ListView opertaListView1;
	private GroupContactsOperetaAdapter groupOperetaAdapter;

	// 联系人侧边布局
	private ContactLetterListView contactLetterListView;
	/**
	 * Runnable that hides the letter overlay if the list is idle; always posted with a 1.5 s
	 * delay.
	 */
	private OverlayThread overlayThread;
	/**
	 * Created in initView before anything posts to it; timers, the refresh task, popups and the
	 * broadcast receiver reach the UI through it.
	 */
	public Handler handler;
	/**
	 * Maps a pinyin initial to the index of the first contact having it; built by initAlpha and
	 * read by the side letter bar.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * First character of each contact's name, one entry per contact, shown in the overlay while
	 * scrolling.
	 */
	private String[] alphasections;

	/**
	 * Added straight to the window by initOverlay and removed in onDestroy.
	 */
	private TextView overlayView;// 显示首字母对话框
	private WindowManager windowManager;
	private LayoutInflater inflater;
	/**
	 * Last scroll state reported; OverlayThread hides the overlay only when it is idle.
	 */
	private int personListScrollState;
	/** 拖动时的定时器 */
	private Timer lockTimer;

	private ListView opertaListView;

	/**
	 * True while a letter chosen on the side bar is shown, so onScroll leaves the overlay text
	 * alone; any scroll state change clears it.
	 */
	private boolean isletter = false;

	/**
	 * Group-operations popup opened by popContactGroupMenu; ContactHandler case 1 dismisses it
	 * after a rename or disband.
	 */
	private PopupWindow mPoupuWindow;
	/** 分组弹窗adapter */
	private ContactsMenuPopAdapter adapter;

	/** 联系人列表adapter */
	private PersonContactsAdapter contactsAdapter;

	/**
	 * 创建 分组名称对话框的监听事件。
	 */
	public CustomAlertDialog.OnDialogClickListener dialogClickListener = new CustomAlertDialog.OnDialogClickListener() {

		// which 0 is the positive button. It returns false when checkGroupName rejects the name or
		// the inserted group cannot be read back, and true otherwise, including for the negative
		// button.
		@Override
		public boolean onDialogClick(int which, View contentView) {

			boolean isReturn = false;
			if (which == 0) { // positive button.

				String newStr = checkGroupName(contentView);
				if (newStr == null) {
					return isReturn;
				}

				// The id of the new group is the last path segment of the URI returned by the
				// insert.
				Uri groupUri = groupHelper.insertGroup(ContactMainActivity.this, newStr);
				final long group_id = ContentUris.parseId(groupUri);
				/** 拿到新分组id后，查询新分组数据 */
				GroupInfo newGroupInfo = groupHelper
						.queryGroupByGroupID(group_id);
				/** 如果新分组数据为null，返回 */
				if (newGroupInfo == null) {
					return isReturn;
				}
				/**
				 * 新分组加在“新建分组”项之前
				 */
				groupInfos.add(groupInfos.size() - 1, newGroupInfo);

				/**
				 * 刷新当前分组
				 */
				groupInfoMenuAdapter.notifyDataSetChanged();
				/**
				 * 刷新新分组列表
				 */
				clickPersonGroup(newGroupInfo.getGroupId());
				// By now clickPersonGroup has already switched the list to the new, empty group
				// and recorded it as current.
				Toast.makeText(ContactMainActivity.this, "添加分组成功", Toast.LENGTH_SHORT)
						.show();
			}

			return true;
		}
	};

	/** 左侧分组列表adapter */
	private GroupInfoMenuAdapter groupInfoMenuAdapter;

	/** 左侧分组列表点击监听 */
	public AdapterView.OnItemClickListener groupNameListener = new AdapterView.OnItemClickListener() {

		// Three kinds of rows: id 0 is "全部", id -1 the trailing new-group row, anything else a
		// user group. Clicking a group that is not current loads it; clicking the current one
		// again opens its operations popup, and CURRENT_GROUP_WINDOW keeps a second popup from
		// opening. Every click also closes the search panel of the current view.
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {

			final GroupInfo groupInfo = groupInfos.get(position);
			if (groupInfo.getGroupId() == 0) {
				// "全部" reloads all contacts only when a specific group is showing; when it is
				// already current the click opens its popup instead.
				if (CURRENT_GROUP_ID != 0) {
					allsContact();
				} else {
					if (CURRENT_GROUP_WINDOW == 0) {
						CURRENT_GROUP_WINDOW = 1;
						// The check mark highlights the row while its popup is open;
						// ContactHandler case -4 clears it when the popup is dismissed.
						groupInfos.get(position).setCheck(true);
						popContactGroupMenu(view, groupInfo, position);
					}
				}

				groupInfoMenuAdapter.notifyDataSetChanged();
				personGroupListView.requestFocusFromTouch();
			} else if (groupInfo.getGroupId() == -1) {
				// 新建分组
				CURRENT_GROUP_WINDOW = 1;
				// While the new-group dialog is open CURRENT_GROUP_ID is -1, which initResume
				// treats like 0 and reloads all contacts.
				if (CURRENT_GROUP_ID != -1) {
					CURRENT_GROUP_ID = -1;
				}

				CustomAlertDialog.Builder addgroupBuilder = new CustomAlertDialog.Builder(
						ContactMainActivity.this);
				addgroupBuilder.setTitle("新建分组");
				addgroupBuilder.setIcon(false, R.drawable.popupwindow_tips_icon);

				addgroupBuilder
						.setContentViews(R.layout.contact_dialog_addgroup);
				addgroupBuilder.setNegetiveButton(true);
				addgroupBuilder.setPositiveButton(true);
				CustomAlertDialog contactAlertDialog = addgroupBuilder.create();
				contactAlertDialog.setOnDialogClickListener(dialogClickListener);
				contactAlertDialog.show();

			} else {
				if (CURRENT_GROUP_ID != groupInfo.getGroupId()) {
					clickPersonGroup(groupInfo.getGroupId());

				} else {
					if (CURRENT_GROUP_WINDOW == 0) {
						CURRENT_GROUP_WINDOW = 1;
						groupInfos.get(position).setCheck(true);
						popContactGroupMenu(view, groupInfo, position);
						groupInfoMenuAdapter.notifyDataSetChanged();
						personGroupListView.requestFocusFromTouch();
					} else {
						groupInfoMenuAdapter.notifyDataSetChanged();
						personGroupListView.requestFocusFromTouch();

					}
				}
			}
			// Any group selection leaves search mode for the view currently shown.
			contactMiddlerLayout.setVisibility(View.VISIBLE);
			searchMainLayout.setVisibility(View.GONE);
			searchEditText.requestFocus();
			inputValue = "";
			isSearch = false;
			if (CURRENT_STATE == 1) {
				isPersonSearchShow = false;

			} else {
				isGroupSearchShow = false;
			}
		}
	};

	/**
	 * Contact chosen by the last long press, in the list or in search results;
	 * dialogItemClickListener and its delete confirmation both act on it.
	 */
	private ContactInfo contactInfo;
	// 联系人对话框的监听事件。
	public AdapterView.OnItemClickListener dialogItemClickListener = new AdapterView.OnItemClickListener() {

		// Rows of the contact-operations dialog: 0 and 1 both go through morePhoneShowInfo,
		// differing only in the flag passed on to callPhone; 2 writes an SMS, 3 sends a name card,
		// 4 edits, 5 deletes after confirmation, 6 shares. The dialog is closed first.
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (customAlertDialog != null) {
				if (customAlertDialog.isShowing()) {
					customAlertDialog.dismiss();
				}
			}
			// Each phone entry is an array whose element 0 is the formatted number; only those are
			// collected.
			ArrayList<String> phones = new ArrayList<String>();
			int phoneCount = contactInfo.getPhones().size();
			// 只取出美化后的电话号码
			for (int d = 0; d < phoneCount; d++) {
				phones.add(contactInfo.getPhones().get(d)[0]);
			}
			switch (position) {
			case 0:
				// 拨打电话
				morePhoneShowInfo(phones, contactInfo.getName(), true, null,
						null, null);
				break;
			case 1:
				morePhoneShowInfo(phones, contactInfo.getName(), false, null,
						null, null);
				break;
			case 2:
				morePhoneSMSShowInfo(phones);
				break;
			case 3:
				// 发送名片
				NameCardUtils nameCardUtils = new NameCardUtils(
						contactInfo.getContact_id(),
						ContactMainActivity.this);
				String message = nameCardUtils
						.getNameCard();
				MessageFunctions.sendMobileByMessage(
						ContactMainActivity.this, message);
				break;
			case 4:
				// 编辑联系人
				Intent intent = new Intent(ContactMainActivity.this,
						AddContactActivity.class);
				intent.putExtra("contact_id", contactInfo.getContact_id());
				startActivity(intent);
				break;
			case 5:

				// 删除联系人：先弹出确认对话框，再从系统通讯录删除

				CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(ContactMainActivity.this);
				builder.setTitle(R.string.sms_delete_title);
				builder.setIcon(false,
						R.drawable.popupwindow_tips_icon);
				View viewlab = LayoutInflater.from(
						ContactMainActivity.this).inflate(
						R.layout.contact_dialog_textlab, null);
				TextView textView = (TextView) viewlab
						.findViewById(R.id.dialog_textview);
				textView.setText("确认删除该联系人?");
				builder.setContentViews(viewlab);
				builder.setPositiveButton(true);
				builder.setNegetiveButton(true);
				builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {

					@Override
					public boolean onDialogClick(int which, View contentView) {
						if (which == 0) {
							// The contact row is deleted from the system contacts provider, then
							// the same contact is dropped from each in-memory copy: the shown
							// list, the DataMemory cache and the search source list. A contact id
							// that is not numeric makes Long.valueOf throw.
							String contactId = contactInfo.getContact_id();
							ContactMainActivity.this
									.getContentResolver()
									.delete(ContentUris
											.withAppendedId(
													ContactsContract.Contacts.CONTENT_URI,
													Long.valueOf(contactId)
															.longValue()),
											null, null);

							// 1.数据源集合
							personContactInfos.remove(contactInfo);
							// 2.当前列表
							if (contactsAdapter != null) {
								contactsAdapter.notifyDataSetChanged();
							}
							// 3.全部联系人
							DataMemory.getInstance().getContactList()
									.remove(contactInfo);
							// 4.搜索联系人
							for (int i = 0; i < arrayListContact.size(); i++) {
								ContactBean contactBean = arrayListContact
										.get(i);
								if (contactBean.getContact_id()
										.equals(contactId)) {
									arrayListContact.remove(contactBean);
									break;
								}
							}
							if (searchPhoneAdapter != null) {
								// Re-running the filter with the current input makes open search
								// results drop the deleted contact.
								searchPhoneAdapter.getFilter().filter(
										inputValue);
								searchPhoneAdapter.notifyDataSetChanged();
								searchContactListView.setSelection(0);
								searchInputText.setHint("共有"
										+ personContactInfos.size() + "个联系人");
							}
							setSearchEditHint(personContactInfos.size());
							return true;
						}
						return true;
					}
				});
				CustomAlertDialog dialog = builder.create();
				dialog.show();
				break;
			case 6:
				// Stores "share3" = true in the "huaban" preferences and redraws the operations
				// list before offering the share message for the contact's numbers.
				SharedPreferences preferences = HuabanApplication
						.getAppContext().getSharedPreferences("huaban",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("share3", true);
				editor.commit();
				operetaAdapter.notifyDataSetChanged();
				shareMorePhoneShowInfo(phones, contactInfo.getName(), false,
						null, null, null);
				break;

			}
		}
	};

	/** 联系人列表项长按监听 */
	private AdapterView.OnItemLongClickListener contactsItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		// Uses the same one-row offset as a click; the chosen contact is kept in the contactInfo
		// field for the dialog handlers.
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			/**
			 * 获取点击后所选的联系人
			 */
			contactInfo = personContactInfos.get(position - 1);
			/**
			 * 调用联系人对话框
			 */
			personDialogShow(contactInfo.getName());
			return true;
		}
	};

	/**
	 * Builds a fresh button-less dialog each time with the contact-operations list; it is kept in
	 * customAlertDialog so the item handler can dismiss it.
	 */
	public void personDialogShow(String title) {

		contactBuilder = new CustomAlertDialog.Builder(this);
		opertaListView1 = (ListView) inflater.inflate(
				R.layout.contact_operat_listview, null);
		operetaAdapter = new ContactsOperetaAdapter(this);
		opertaListView1.setAdapter(operetaAdapter);
		contactBuilder.setContentViews(opertaListView1);
		opertaListView1.setOnItemClickListener(dialogItemClickListener);

		contactBuilder
				.setIcon(true, R.drawable.popupwindow_tips_icon);
		contactBuilder.setTitle(title);
		contactBuilder.setNegetiveButton(false);
		contactBuilder.setPositiveButton(false);

		customAlertDialog = contactBuilder.create();
		customAlertDialog.show();
	}

	/**
	 * 切换到组织通讯录
	 */
	public View.OnClickListener groupClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ignored when the organization view is already showing.
			if (CURRENT_STATE == 0) {

			} else {
				if (groupElements != null) {
					// An empty tree is the condition initTorgDataView checks before reloading
					// members, so this forces the directory to be rebuilt.
					groupElements.clear();
				}
				isSearch = false;
				initTorgView();
			}
		}
	};

	/**
	 * 组织通讯录 数据集合
	 */
	/** 组织通讯录的部门 */
	private ArrayList<TlmgroupInfo> tlmgroupInfos = null;
	/** 组织通讯录的人员 */
	private ArrayList<TlmInfo> tlmInfos = new ArrayList<TlmInfo>();
	/**
	 * Synthetic root built from the organization; its child list becomes groupElements.
	 */
	private TreeElement rootElement = null;
	/** 用于展示的节点 */
	private LinkedList<TreeElement> groupElements = new LinkedList<TreeElement>();

	private GroupContactsAdapter groupContactsAdapter;

	/** 组织联系人列表项点击监听 */
	public AdapterView.OnItemClickListener groupContactListItemClickListener = new AdapterView.OnItemClickListener() {

		// A leaf row also opens the member detail screen. Every row then toggles: a collapsed node
		// has its children inserted right after it, an expanded one has all visible descendants
		// removed.
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {

			// Row 0 of the list is not a node, so list position p maps to groupElements index p -
			// 1.
			final TreeElement treeElement = groupElements.get(position - 1);

			if (!treeElement.isHasChild()) {

				// 跳转
				Intent intent = new Intent(ContactMainActivity.this,
						GroupContactDetailsActivity.class);
				intent.putExtra("orgserverId", torgInfo.getOrgserverid() + "");
				intent.putExtra("lmserverId", treeElement.getId());

				String departName = "";
				if (treeElement.getParent() != null) {
					// The department shown in the detail screen is the parent node's name; a node
					// without a parent sends an empty string.
					departName = treeElement.getParent().getOutlineName();
				}
				intent.putExtra("departName", departName);
				intent.putExtra("companyName", torgInfo.getName());
				intent.putExtra("headship", treeElement.headship);

				startActivity(intent);
			}

			if (!treeElement.isExpanded()) {
				// 如果节点为收缩，开始打开节点，
				treeElement.setExpanded(true);

				// Children are shown one grade deeper than the clicked node and start collapsed.
				int grade = treeElement.getGrade();
				int nextgrade = grade + 1;
				// Children are inserted in reverse at the same index so they end up in order: for
				// the node at list position 3 (index 2) with children c0 and c1, c1 then c0 go in
				// at index 3, giving node, c0, c1.
				for (int i = treeElement.getChildList().size() - 1; i >= 0; i--) {
					TreeElement element = treeElement.getChildList().get(i);
					element.setGrade(nextgrade);
					element.setExpanded(false);
					groupElements.add(position + 1 - 1, element);
				}

				groupContactsAdapter.notifyDataSetChanged();
			} else {
				// 如果为展开状态，进行关闭节点
				treeElement.setExpanded(false);
				// Only direct children are removed here; the private removeAll below then removes
				// deeper descendants that were expanded earlier.
				groupElements.removeAll(treeElement.getChildList());
				removeAll(treeElement.getChildList());
				groupContactsAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Organization member the group dialog acts on; set by a long press on the tree or in the
	 * search results.
	 */
	private TreeElement facusElement = null;

	/** 组织联系人列表长按监听 */
	private AdapterView.OnItemLongClickListener groupContactsItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 为facusElement 赋值 然后弹框
			facusElement = groupElements.get(position - 1);
			// Nodes with gender -1 open no dialog, and returning false leaves the long press
			// unconsumed.
			if (facusElement.getGender() == -1) {
				return false;
			}

			for (int i = 0; i < tlmInfos.size(); i++) {
				TlmInfo tlmInfo = tlmInfos.get(i);
				// Phones and the mapped user id are copied from the matching member onto the node,
				// so it picks up numbers attached by initTlmIngos after the tree was built.
				if (facusElement.getId().equals(tlmInfo.getLmserverid() + "")) {
					facusElement.setPhones(tlmInfo.getPhones());

					facusElement.setMapuserid(tlmInfo.getMapuserid());
					break;
				}
			}

			groupDialogShow(facusElement.getOutlineName());

			return true;
		}
	};

	/** 组织联系人弹框点击监听 */
	public AdapterView.OnItemClickListener groupDialogItemClickListener = new AdapterView.OnItemClickListener() {

		// Rows of the member dialog: 0 calls, 1 sends a message inside the app to the first type-0
		// number, 2 opens the member detail screen. The dialog is closed first.
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (customAlertDialog != null) {
				if (customAlertDialog.isShowing()) {
					customAlertDialog.dismiss();
				}
			}
			switch (position) {
			case 0:
				ArrayList<String> phones = new ArrayList<String>();
				// 判断facusElement的电话是否为空
				if (facusElement.getPhones() == null
						|| facusElement.getPhones().size() <= 0) {
					Toast.makeText(
							ContactMainActivity.this,
							"话伴呼叫:" + facusElement.getOutlineName()
									+ ",该用户目前没有电话号码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				for (TlmPhoneInfo phoneInfo : facusElement.getPhones()) {
					phones.add(phoneInfo.getPhonenumber());
				}

				// The department defaults to the company name when the node has no parent.
				String companyName = torgInfo.getName(), departName = companyName;
				if (facusElement.getParent() != null) {
					departName = facusElement.getParent().getOutlineName();
				}

				morePhoneShowInfo(phones, facusElement.getOutlineName(), true,
						companyName, departName, facusElement.headship);
				break;
			case 1:
				morePhoneHuabanSMSShowInfo(facusElement.getPhones(), facusElement);
				break;
			case 2:
				// 查看联系人详情
				Intent intent = new Intent(ContactMainActivity.this,
						GroupContactDetailsActivity.class);
				intent.putExtra("orgserverId",
						String.valueOf(CURRENT_TORGINFO_ID));
				intent.putExtra("lmserverId", facusElement.getId());

				String departName1 = "";
				if (facusElement.getParent() != null) {
					departName1 = facusElement.getParent().getOutlineName();
				}
				intent.putExtra("departName", departName1);
				intent.putExtra("companyName", torgInfo.getName());
				ContactMainActivity.this.startActivity(intent);

				break;
			}

		}
	};

	/** 左侧组织列表点击监听 */
	public AdapterView.OnItemClickListener groupTorgNameListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			final TorgInfo torgInfo = torgInfos.get(position);

			// Switching is refused while a pull-to-refresh download runs; choosing the
			// organization already open does nothing.
			if (!isDownloadComplete) {
				Toast.makeText(HuabanApplication.getAppContext(), "刷新中，不能切换",
						Toast.LENGTH_SHORT).show();
			} else {
				if (CURRENT_TORGINFO_ID != torgInfo.getOrgserverid()) {
					// true clears the displayed tree so the chosen organization's data is loaded
					// from scratch.
					initTorgDataView(torgInfo, true);
					torgInfoMenuAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	/** 左侧组织列表adapter */
	private TorgInfoMenuAdapter torgInfoMenuAdapter;

	/** 搜索框头部区 */
	private LinearLayout searchHeaderLayout;
	private LinearLayout searchMainLayout;

	/** 搜索联系人适配 */
	private SearchContactsAdapter searchPhoneAdapter;

	private View.OnClickListener searchEditClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			System.out.println("3=" + System.currentTimeMillis());
			searchEdit();
			System.out.println("4=" + System.currentTimeMillis());
		}
	};

	private View.OnClickListener searchCompleteTextViewListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Toggles the input keypad area of the search panel.
			if (inputLinearLayout.getVisibility() == View.GONE) {
				inputLinearLayout.setVisibility(View.VISIBLE);
			} else {
				inputLinearLayout.setVisibility(View.GONE);
			}
		}
	};

	/** 搜索点击监听 */
	public AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {

			// 跳转
			ContactBean contactBean = (ContactBean) searchPhoneAdapter
					.getItem(position);
			String id = contactBean.getContact_id();
			String type = contactBean.getType();

			// Person results open the personal detail screen, organization results the member
			// detail screen for the open organization.
			if ("PERSON".equals(type)) {// 个人
				Intent intent = new Intent(ContactMainActivity.this,
						PersonContactDetailsActivity.class);
				// contactBeansMap redirects an id to a newer contact id; when there is no entry,
				// or it is empty, the bean's own id is used.
				String contactId = contactBeansMap.get(id);

				if (contactId == null || "".equals(contactId)) {
					contactId = id;
				}
				intent.putExtra("contact_id", contactId);
				startActivity(intent);
			} else if ("GROUP".equals(type)) {// 组织
				Intent intent = new Intent(ContactMainActivity.this,
						GroupContactDetailsActivity.class);
				intent.putExtra("orgserverId", torgInfo.getOrgserverid() + "");
				intent.putExtra("lmserverId", id);

				intent.putExtra("companyName", torgInfo.getName());
				ContactMainActivity.this.startActivity(intent);
			}
		}
	};

	/** 搜索长按监听 */
	public AdapterView.OnItemLongClickListener searchItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long l) {
			// 为facusElement 赋值 然后弹框
			ContactBean contactBean = (ContactBean) searchPhoneAdapter
					.getItem(position);
			// Bean ids may carry a "-#-" suffix; only the part before it is the contact id.
			String id = contactBean.getContact_id().split("-#-")[0];
			if (contactBeansMap.get(id) != null) {
				id = contactBeansMap.get(id);
			}
			String type = contactBean.getType();

			if ("PERSON".equals(type)) {// 个人
				// When no shown contact matches, contactInfo keeps whatever an earlier long press
				// set.
				for (int i = 0; i < personContactInfos.size(); i++) {
					ContactInfo contact = personContactInfos.get(i);
					if (contact.getContact_id().equals(id)) {
						contactInfo = contact;
						break;
					}
				}
				personDialogShow(contactInfo.getName());
			} else {// 组织
				for (int i = 0; i < tlmInfos.size(); i++) {
					TlmInfo tlmInfo = tlmInfos.get(i);
					if (id.equals(tlmInfo.getLmserverid() + "")) {
						// A detached node is built for the member; having no parent, the member
						// dialog uses the company name as its department.
						facusElement = new TreeElement(tlmInfo.getLmserverid()
								+ "", tlmInfo.getMapuserid(),
								tlmInfo.getName(), true, false, null, false,
								tlmInfo.getSex().intValue(), tlmInfo.getPhones());
						tlmInfo.setIscounted(true);
						break;
					}
				}
				// facusElement may still hold an earlier node when no member matched.
				if (facusElement != null) {
					groupDialogShow(facusElement.getOutlineName());
				}

			}

			return true;
		}
	};
	/** 点击搜索的取消查询 */
	private View.OnClickListener searchCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same reset as after a group selection: back to the list and the current view's
			// search flag cleared.
			contactMiddlerLayout.setVisibility(View.VISIBLE);
			searchMainLayout.setVisibility(View.GONE);
			searchEditText.requestFocus();
			inputValue = "";
			isSearch = false;
			if (CURRENT_STATE == 1) {
				isPersonSearchShow = false;

			} else {
				isGroupSearchShow = false;
			}
		}
	};

	/** 搜索结果集 */
	private ArrayList<ContactBean> arrayListContact = new ArrayList<ContactBean>();

	/** 左边Btn */
	private View.OnTouchListener baseleftLayoutOnTouchListener = new View.OnTouchListener() {
		// Down highlights the button area; up clears the highlight and toggles the left menu,
		// except when there is no organization (isNoTROG), where it returns right after clearing.
		// Returning false leaves the event to other handlers.
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				baseleftLayout.setBackgroundResource(R.drawable.selector);
				break;
			case MotionEvent.ACTION_UP:
				baseleftLayout.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				// 展开或关闭菜单布局
				if (isNoTROG) {
					return false;
				}
				if (ishidden) {
					contactMenuLayout.setVisibility(View.VISIBLE);
					baseleftButton
							.setBackgroundResource(R.drawable.contact_menu_icon2);
					ishidden = false;
				} else {
					contactMenuLayout.setVisibility(View.GONE);
					baseleftButton
							.setBackgroundResource(R.drawable.contact_menu_icon);
					ishidden = true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				baseleftLayout.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				break;
			}
			return false;
		}
	};
	/** 右边Btn */
	private View.OnTouchListener baserightLayoutOnTouchListener = new View.OnTouchListener() {
		// Same highlight handling as the left button; releasing opens the add-contact screen.
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				baserightLayout.setBackgroundResource(R.drawable.selector);
				break;
			case MotionEvent.ACTION_UP:
				baserightLayout.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				// 新增联系人
				Intent addIntent = new Intent(ContactMainActivity.this,
						AddContactActivity.class);
				startActivity(addIntent);
				break;
			case MotionEvent.ACTION_CANCEL:
				baserightLayout.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				break;
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView may already build the personal or organization view, so the layout must be set
		// first; initNumberView and the cancel listener come after it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_main);
		System.out.println("1=" + System.currentTimeMillis());
		initView();
		initNumberView();
		searchCancleButton.setOnClickListener(searchCancelListener);
	}

	private GroupHelper groupHelper;

	private EditText searchEditText;
	private ListView searchContactListView;

	/**
	 * Binds views and creates the handler and overlay before any code can post to them, registers
	 * the download and network receiver, then chooses the starting view: personal when there is no
	 * account or orgId is 0, otherwise organization.
	 */
	public void initView() {
		baserightButton = (Button) findViewById(R.id.baseright);
		baserightLayout = (RelativeLayout) findViewById(R.id.baseLayout);
		baseleftLayout = (RelativeLayout) findViewById(R.id.baseleftLayout);
		baseleftButton = (Button) findViewById(R.id.baseleft);

		personButton = (Button) findViewById(R.id.btn_person_contact);
		groupButton = (Button) findViewById(R.id.btn_orgonization);
		personGroupListView = (ListView) findViewById(R.id.personListView);
		personContactListView = (RefreshListView) findViewById(R.id.personContactListView);
		personContactListView.setOnRefreshListener(this);
		contactMiddlerLayout = (RelativeLayout) findViewById(R.id.middlerLayout);
		searchMainLayout = (LinearLayout) findViewById(R.id.search_main_layout);
		contactlabTextView = (TextView) findViewById(R.id.contactlabTextView);

		searchInputText = (Button) findViewById(R.id.search_input_text);
		searchHeaderLayout = (LinearLayout) findViewById(R.id.search_header_layout);

		searchInputText.setOnClickListener(searchCompleteTextViewListener);
		searchCancleButton = (Button) findViewById(R.id.search_cancle);
		SearchTextWacther wacther = new SearchTextWacther();

		searchInputText.addTextChangedListener(wacther);
		searchContactListView = (ListView) findViewById(R.id.searchContactListView);

		searchEditText = (EditText) findViewById(R.id.search_edit_text);

		groupHelper = new GroupHelper(this);

		// TYPE_NULL keeps the soft keyboard from opening on the box itself; a click opens the
		// search panel instead.
		searchEditText.setInputType(InputType.TYPE_NULL);

		searchEditText.setOnClickListener(searchEditClickListener);
		contactLetterListView = (ContactLetterListView) findViewById(R.id.contactLetterListView);

		contactMenuLayout = (LinearLayout) findViewById(R.id.contact_menu_layout);
		inflater = LayoutInflater.from(this);

		contactLetterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// Must exist before personClick or initTorgView at the end of this method, since the
		// scroll and refresh paths post to it.
		handler = new ContactHandler();
		initOverlay();
		overlayThread = new OverlayThread();

		baserightButton.setOnTouchListener(baserightLayoutOnTouchListener);
		baseleftButton.setOnTouchListener(baseleftLayoutOnTouchListener);

		// The add-contact button only appears in the personal view; personClick makes it visible.
		baserightButton.setVisibility(View.INVISIBLE);
		contactLetterListView.setVisibility(View.GONE);
		this.CURRENT_STATE = 0;

		User_Info.init();
		// 注册广播
		IntentFilter loginfilter = new IntentFilter();
		loginfilter.addAction(TLM_ACTYION);
		loginfilter.addAction("NETSTATE_OFFLINE");
		loginfilter.addAction("NETSTATE_ONLINE");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(downloadTlmDataReceiver, loginfilter);

		personButton.setOnClickListener(personClickListener);
		groupButton.setOnClickListener(groupClickListener);

		// 判断当前登录用户是否为个人账户。
		if (User_Info.getAccount() == null || User_Info.getAccount().equals("")
				|| User_Info.orgId.longValue() == 0L) {
			// 显示个人用户通讯录
			personClick();
		} else {
			// 显示组织用户通讯录
			initTorgView();
		}

	}

	/**
	 * Activity展现在界面的时候调用
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads account data before initResume rebuilds the personal list.
		User_Info.init();
		initResume();
		System.out.println("2=" + System.currentTimeMillis());
	}

	/**
	 * Only acts on the personal view. A real group (id other than 0 and -1) reloads that group's
	 * members; otherwise every contact is reloaded from DataMemory and sorted with
	 * ContactComparator. A missing adapter is created here.
	 */
	private void initResume() {
		if (CURRENT_STATE == 1) {
			if (CURRENT_GROUP_ID != 0 && CURRENT_GROUP_ID != -1) {
				personContactInfos.clear();
				if (contactsAdapter != null) {
					contactsAdapter.notifyDataSetChanged();
				}
				personContactInfos.addAll(groupHelper.getPersonIDs(this,
						CURRENT_GROUP_ID));
				if (contactsAdapter != null) {
					contactsAdapter.notifyDataSetChanged();
				}
				HuabanLog.e("personContactInfos size", "personContactInfos.size()="
						+ personContactInfos.size());
			} else {
				personContactInfos.clear();
				if (contactsAdapter != null) {
					contactsAdapter.notifyDataSetChanged();
				}
				personContactInfos.addAll(DataMemory.getInstance()
						.getContactList());
				if (contactsAdapter != null) {
					contactsAdapter.notifyDataSetChanged();
				}
				ContactComparator comp = new ContactComparator();
				Collections.sort(personContactInfos, comp);
				if (contactsAdapter != null) {
					contactsAdapter.notifyDataSetChanged();
				}
			}

			if (contactsAdapter != null) {
				contactsAdapter.notifyDataSetChanged();
			} else {
				contactsAdapter = new PersonContactsAdapter(this,
						personContactInfos);
				personContactListView.setAdapter(contactsAdapter);
			}

			setSearchEditHint(personContactInfos.size());
		}
		searchEditText.requestFocus();
	}

	public void setSearchEditHint(int size) {
		if (searchEditText != null) {
			searchEditText.setHint("共有" + size + "个联系人");
		}
	}

	/**
	 * 读取分组列表，首次时创建默认分组
	 */

	public void getGroupInfos() {

		// 初始化分组数据
		GroupHelper groupHelper = new GroupHelper(this);
		// A missing or "0" ifCreateDefaultGroup value creates the default groups once and then
		// stores "1".
		SharedPreferences preferences = getSharedPreferences(
				"huaban", Context.MODE_PRIVATE);
		if (preferences != null) {
			if (preferences.getString("ifCreateDefaultGroup", "0").equals("0")) {
				groupHelper.createDefaultGroup(this);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("ifCreateDefaultGroup", "1");
				editor.commit();
			}
		}
		// Builds groupInfos as "全部" (id 0), the stored groups, then the new-group row (id -1,
		// empty name); other code relies on "全部" being first and the new-group row last.
		GroupInfo hisGroupInfo = new GroupInfo();
		hisGroupInfo.setGroupId((long) 0);
		hisGroupInfo.setGroupName("全部");
		hisGroupInfo.setGroupNum(0);
		GroupInfo addgroup = new GroupInfo();
		addgroup.setGroupId((long) -1);
		addgroup.setGroupName("");
		addgroup.setGroupNum(0);
		groupInfos = groupHelper.getAllGroupsSimple(this);
		groupInfos.add(0, hisGroupInfo);
		groupInfos.add(addgroup);
	}

	/**
	 * 查看所有联系人，
	 */
	private void allsContact() {

		// 显示全部联系人

		personContactInfos.clear();
		if (contactsAdapter != null) {
			contactsAdapter.notifyDataSetChanged();
		}
		// Shows every contact again with a fresh adapter and letter index, and records that
		// neither a group nor a popup is current.
		personContactInfos.addAll(DataMemory.getInstance().getContactList());
		if (contactsAdapter != null) {
			contactsAdapter.notifyDataSetChanged();
		}
		initAlpha(personContactInfos);
		setSearchEditHint(personContactInfos.size());
		contactsAdapter = null;
		contactsAdapter = new PersonContactsAdapter(this, personContactInfos);
		personContactListView.setAdapter(contactsAdapter);
		CURRENT_GROUP_ID = 0;
		CURRENT_GROUP_WINDOW = 0;
	}

	/**
	 * 点击主页面分组信息。
	 * 
	 * @param groupId
	 */
	private void clickPersonGroup(long groupId) {

		// Loads the members of groupId from GroupHelper, rebuilds the letter index and adapter,
		// records the group as current and marks no popup open.
		personContactInfos.clear();
		if (contactsAdapter != null) {
			contactsAdapter.notifyDataSetChanged();
		}
		personContactInfos.addAll(groupHelper.getPersonIDs(this, groupId));
		initAlpha(personContactInfos);
		if (contactsAdapter != null) {
			contactsAdapter.notifyDataSetChanged();
		}
		setSearchEditHint(personContactInfos.size());
		contactsAdapter = null;
		contactsAdapter = new PersonContactsAdapter(this, personContactInfos);
		personContactListView.setAdapter(contactsAdapter);
		CURRENT_GROUP_ID = groupId;
		CURRENT_GROUP_WINDOW = 0;
		groupInfoMenuAdapter.notifyDataSetChanged();
		personGroupListView.requestFocusFromTouch();
	}

	/**
	 * 检查分组名称是否为空、过长或和已有分组名称重复。
	 * 
	 * @param contentView
	 * @return
	 */
	public String checkGroupName(View contentView) {

		// Returns the entered name, or null after a toast when it is empty, longer than 6
		// characters or already used; a missing view or EditText also gives null. Example: a
		// two-character name passes, a seven-character one is rejected. length counts UTF-16
		// units.
		String newStr = null;

		if (contentView == null) {
			HuabanLog.i("onDialogClick", "content view is null value.");
			return null;
		} else {
			EditText editText = (EditText) contentView
					.findViewById(R.id.dialog_addgroup_input);
			if (editText == null) {
				HuabanLog.i("onDialogClick",
						"No EditText View in this content view.");
				return null;
			} else {
				newStr = editText.getEditableText().toString();
				if ("".equals(newStr) || newStr == null) {
					Toast.makeText(
							this,
							getResources()
									.getString(
											R.string.contact_context_menu_modify_group_name_validation_hint),
							Toast.LENGTH_LONG).show();
					return null;
				}
				if (newStr.length() <= 0 || newStr.length() > 6) {
					Toast.makeText(
							this,
							getResources()
									.getString(
											R.string.contact_context_menu_modify_group_name_validation_max_length_hint),
							Toast.LENGTH_LONG).show();
					return null;
				}

				if (groupHelper.getIsSameName(newStr)) {
					Toast.makeText(this, "分组名称不能重复!", Toast.LENGTH_LONG).show();
					return null;
				}
			}
		}
		return newStr;
	}

	public void initAlpha(ArrayList<ContactInfo> contactInfos) {
		// Each name must be non-null and non-empty because substring(0, 1) is taken. Example: if
		// getPinYinFirstChar gives A, A, B for three names, alphaIndexer gets A to 0 and B to 2,
		// and alphasections holds each name's first character.
		alphaIndexer = new HashMap<String, Integer>();
		alphasections = new String[contactInfos.size()];
		for (int i = 0; i < contactInfos.size(); i++) {
			String contactsName = contactInfos.get(i).getName();
			String currentStr = ChineseToPinyin.getPinYinFirstChar(contactsName);
			// For index 0 the previous initial is " ", so the first contact's initial is always
			// recorded unless it is itself " ".
			String previewStr = (i - 1) >= 0 ? ChineseToPinyin
					.getPinYinFirstChar(contactInfos.get(i - 1).getName()) : " ";
			if (!previewStr.equals(currentStr)) {
				alphaIndexer.put(currentStr, i);
			}
			alphasections[i] = contactsName.substring(0, 1);
		}
	}

	private void initOverlay() {
		// The overlay is a 70 dp square added directly to the window; not touchable and not
		// focusable, so touches pass through to the list, and translucent.
		overlayView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.contact_overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		int x = PxSpDpUtils.dip2px(this, 70);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(x, x,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		lp.horizontalMargin = (float) 0.3;
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayView, lp);
	}

	private void morePhoneShowInfo(final ArrayList<String> phones,
			final String name, final boolean flag, final String company,
			final String department, final String headship) {
		// Exactly one number calls at once; a non-empty company picks the organization form of
		// callPhone. Otherwise a dialog lists the numbers, or, for null or no numbers, shows a
		// notice header with a "确定" button.
		if (phones != null && phones.size() == 1) {
			if (company != null && !"".equals(company)) {
				callPhone(phones.get(0), name, flag, company,
						department, headship);
			} else {
				callPhone(phones.get(0), name, flag);
			}
		} else {
			CustomAlertDialog.Builder showInfoAlertDialog = new CustomAlertDialog.Builder(this);
			showInfoAlertDialog
					.setTitle(getResources().getString(
							R.string.record_show_info_select_your_phone));
			final ListView opertaListView = (ListView) LayoutInflater.from(
					this).inflate(R.layout.contact_operat_listview, null);
			String negetiveBtnName = "取消";
			if(phones == null || phones.size() == 0){
				// 提示--您要呼叫的号码为空
				LinearLayout headText = (LinearLayout) LayoutInflater
						.from(this).inflate(
								R.layout.contact_dialog_phone_text, null);
				TextView textView = (TextView) headText
						.findViewById(R.id.dialog_textview);
				textView.setText("您要呼叫的号码为空");
				opertaListView.addHeaderView(headText);
				negetiveBtnName = "确定";
				showInfoAlertDialog.setTitle("提示");
			}else{
				// 显示图标
				showInfoAlertDialog.setIcon(true,
								R.drawable.popupwindow_tips_icon);
			}
			CallReCordSelectPhoneAdapter adapter = new CallReCordSelectPhoneAdapter(
					this, phones);
			opertaListView.setAdapter(adapter);
			showInfoAlertDialog.setContentViews(opertaListView);
			showInfoAlertDialog.setNegetiveButton(true);
			showInfoAlertDialog.modifyNegetiveBtnName(negetiveBtnName);
			final CustomAlertDialog dialog = showInfoAlertDialog.create();
			opertaListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							TextView tv = (TextView) view
									.findViewById(R.id.huaban_item_text);
							// The notice header has no item text view, so tapping it does nothing.
							if (tv == null) {
								return;
							}
							String phone = tv.getText().toString();
							if (company != null && !"".equals(company)) {
								callPhone(phone, name, flag, company,
										department, headship);
							} else {
								callPhone(phone, name, flag);
							}
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}

	private void shareMorePhoneShowInfo(final ArrayList<String> phones,
			final String name, final boolean flag, final String company,
			final String department, final String headship) {
		// Same selection flow as morePhoneShowInfo, but picking a number sends the share message
		// to it.
		if (phones != null && phones.size() == 1) {
			String message = this.getString(R.string.share_msg);
			MessageFunctions.sendMobileMessageByMobile(this, phones.get(0),
					message);
		} else {
			CustomAlertDialog.Builder showInfoAlertDialog = new CustomAlertDialog.Builder(this);
			showInfoAlertDialog.setTitle(getResources().getString(
					R.string.record_show_info_select_your_phone));
			final ListView opertaListView = (ListView) LayoutInflater.from(
					this).inflate(R.layout.contact_operat_listview, null);
			String negetiveBtnName = "取消";
			if(phones == null || phones.size() == 0){
				LinearLayout headText = (LinearLayout) LayoutInflater
						.from(this).inflate(
								R.layout.contact_dialog_phone_text, null);
				TextView textView = (TextView) headText
						.findViewById(R.id.dialog_textview);
				textView.setText("您要推荐分享的号码为空");
				opertaListView.addHeaderView(headText);
				negetiveBtnName = "确定";
				showInfoAlertDialog.setTitle("提示");
			}else{
				// 显示图标
				showInfoAlertDialog.setIcon(true,
								R.drawable.popupwindow_tips_icon);
			}
			CallReCordSelectPhoneAdapter adapter = new CallReCordSelectPhoneAdapter(
					this, phones);
			opertaListView.setAdapter(adapter);
			showInfoAlertDialog.setContentViews(opertaListView);
			showInfoAlertDialog.setNegetiveButton(true);
			showInfoAlertDialog.modifyNegetiveBtnName(negetiveBtnName);
			final CustomAlertDialog dialog = showInfoAlertDialog.create();
			opertaListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							TextView tv = (TextView) view
									.findViewById(R.id.huaban_item_text);
							if (tv == null) {
								return;
							}
							String phone = tv.getText().toString();
							String message = ContactMainActivity.this
									.getString(R.string.share_msg);
							MessageFunctions.sendMobileMessageByMobile(
									ContactMainActivity.this, phone, message);
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}

	/**
	 * 给组织联系人的第一个手机号码发送话伴消息
	 * 
	 * @param phones
	 * @param facusElement
	 */
	private void morePhoneHuabanSMSShowInfo(Set<TlmPhoneInfo> phones, TreeElement facusElement){
		
		// Only the first type-0 number in the set's iteration order is used. Offline shows the
		// network dialog. A send error is printed and the method still returns, so the toast below
		// appears only when no type-0 number exists.
		for(TlmPhoneInfo phoneInfo : phones){
			if(phoneInfo.getType() != 0){
				continue;
			}
			
			try{
				// 是否联网
				if (!User_Info.USER_CONNECT_STATE) {
					UIToolUtil.showNetDialog(ContactMainActivity.this);
					return;
				} else {
					// The organization id and the member's mapped user id are converted to Long
					// for the message.
					MessageFunctions.sendIMMessage(ContactMainActivity.this,
							facusElement.getOutlineName(), phoneInfo.getPhonenumber(), "",
							Long.valueOf(torgInfo.getOrgserverid()),
							Long.valueOf(facusElement.getMapuserid()));
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			return;
		}
		// A duration of 1 is the value of Toast.LENGTH_LONG.
		Toast.makeText(ContactMainActivity.this, "该用户数据异常,没有手机号码!", 1).show();
		
	}

	/**
	 * 发送短信，多个号码时弹出号码选择框
	 * 
	 * @param phones
	 * 
	 */
	private void morePhoneSMSShowInfo(final ArrayList<String> phones) {

		// Exactly one number opens the SMS composer directly; otherwise a checklist dialog lets
		// the user tick numbers and the positive button sends to the ticked ones.
		if (phones == null || phones.size() != 1) {
			// 显示短信选择手机对话提示框
			CustomAlertDialog.Builder showInfoAlertDialog = new CustomAlertDialog.Builder(this);
			showInfoAlertDialog.setTitle("请选择接收短信的号码");
			final ListView opertaListView = (ListView) LayoutInflater.from(
					this).inflate(R.layout.contact_operat_listview, null);

			// Each row is [number, flag], where flag "1" means ticked and "0" not; every row
			// starts unticked.
			final ArrayList<String[]> phoneArr = new ArrayList<String[]>();
			for (int i = 0; i < phones.size(); i++) {
				String[] strs = new String[2];
				strs[0] = phones.get(i);
				strs[1] = "0";
				phoneArr.add(strs);
			}

			if (phones == null || phones.size() == 0) {
				// 提示--您要发送信息的号码为空
				LinearLayout headText = (LinearLayout) LayoutInflater
						.from(this).inflate(
								R.layout.contact_dialog_phone_text, null);
				TextView textView = (TextView) headText
						.findViewById(R.id.dialog_textview);
				textView.setText("您要发送信息的号码为空");
				opertaListView.addHeaderView(headText);
				showInfoAlertDialog.modifyPositiveBtnName("确定");
				showInfoAlertDialog.setTitle("提示");
			} else {
				// 显示图标
				showInfoAlertDialog.setIcon(true,
						R.drawable.popupwindow_tips_icon);
			}

			SMSSelectPhoneAdapter adapter = new SMSSelectPhoneAdapter(
					ContactMainActivity.this, phoneArr);
			opertaListView.setAdapter(adapter);

			showInfoAlertDialog.setContentViews(opertaListView);
			showInfoAlertDialog.setNegetiveButton(false);
			showInfoAlertDialog.setPositiveButton(true);
			final CustomAlertDialog dialog = showInfoAlertDialog.create();
			opertaListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							CheckBox checkbox = (CheckBox) view
									.findViewById(R.id.contact_checkbox);
							if (checkbox == null) {
								return;
							}
							// The checkbox is toggled from the row click and the flag in phoneArr
							// is kept in step with it.
							checkbox.setChecked(!checkbox.isChecked());

							if (checkbox.isChecked()) {
								phoneArr.get(position)[1] = "1"; // 选中
							} else {
								phoneArr.get(position)[1] = "0";// 未选中
							}
						}
					});

			// 对话框中的点击事件
			showInfoAlertDialog
					.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
						@Override
						public boolean onDialogClick(int which,
								View contentView) {

							// Nothing is sent when no number is ticked; the dialog closes either
							// way.
							ArrayList<String> phones = new ArrayList<String>();
							for (int i = 0; i < phoneArr.size(); i++) {
								if ("1".equals(phoneArr.get(i)[1])) {
									phones.add(phoneArr.get(i)[0]);
								}
							}
							if (phones.size() > 0) {
								MessageFunctions.sendMobileMessageByMobile(
										ContactMainActivity.this, phones);
							}
							dialog.dismiss();
							return false;
						}
					});

			dialog.show();
		} else {
			MessageFunctions.sendMobileMessageByMobile(this, phones.get(0));
		}
	}

	/**
	 * 分组操作弹出菜单
	 * 
	 * @param view
	 * @param groupInfo
	 * @param position
	 */

	public void popContactGroupMenu(final View view, final GroupInfo groupInfo,
			final int position) {

		LayoutInflater listInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		opertaListView = (ListView) listInflater.inflate(
				R.layout.contact_operat_listview, null);
		opertaListView
				.setBackgroundResource(R.drawable.contact_group_pop_bg);
		opertaListView.setDividerHeight(0);
		// The popup for "全部" has 2 rows (send and share), a user group's has 5.
		int size = 5;
		if (groupInfo.getGroupId() == 0) {
			size = 2;
		}
		adapter = new ContactsMenuPopAdapter(ContactMainActivity.this, size);
		opertaListView.setAdapter(adapter);

		mPoupuWindow = new PopupWindow(opertaListView,
				PxSpDpUtils.dip2px(ContactMainActivity.this, 135),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background drawable is set so touches outside can dismiss the popup.
		ColorDrawable dw = new ColorDrawable(0);
		mPoupuWindow.setBackgroundDrawable(dw);
		mPoupuWindow.setOutsideTouchable(true);
		int[] location = new int[2];

		WindowManager wm = (WindowManager) HuabanApplication.getAppContext()
				.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final int height = display.getHeight();
		// With display height 1280 and 2 px per dp (leftbar 170, item 80, footer 110): "全部" gives
		// y = 220 - 640 = -420; a row whose top is 500, below 1280 - 320 - 110 = 850, gives y =
		// 500 - 400 = 100; lower rows give y = 640 - 160 - 110 - 12 = 358.
		view.getLocationInWindow(location);
		int leftbarWidth = PxSpDpUtils.dip2px(getApplicationContext(), 85);
		int menuitemWidth = PxSpDpUtils.dip2px(getApplicationContext(), 40);
		int footbarWidth = PxSpDpUtils.dip2px(getApplicationContext(), 55);
		if (groupInfo.getGroupId() == 0) {
			HuabanLog.e("footbarWidth-height/2",""+(footbarWidth * 2 - (height / 2)));
			mPoupuWindow.showAtLocation(view, Gravity.LEFT,
					leftbarWidth, footbarWidth * 2 - (height / 2));
		} else if (location[1] < (height - menuitemWidth * 4 - footbarWidth)) {
			mPoupuWindow.showAtLocation(view, Gravity.LEFT,
					leftbarWidth, location[1] - menuitemWidth * 5);
		} else {
			mPoupuWindow.showAtLocation(view, Gravity.LEFT,
					leftbarWidth, (height / 2) - menuitemWidth * 2 - footbarWidth - 12);
		}
		// Message -4 carries the row position so the handler clears that row's check mark and
		// resets CURRENT_GROUP_WINDOW.
		mPoupuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				Message msg = new Message();
				msg.what = -4;
				msg.obj = position;
				handler.sendMessage(msg);
			}
		});

		opertaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// The popup for "全部" opens only while CURRENT_GROUP_ID is 0, and a user
					// group's only while it is the current group, so row 1 shares for "全部" and
					// opens group management for a user group.
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long l) {
						if (mPoupuWindow != null) {
							if (mPoupuWindow.isShowing()) {
								mPoupuWindow.dismiss();
							}
						}
						switch (position) {
						case 0:
							// 发送短信
							sendsmsLayoutClickListener(groupInfo);
							break;
						case 1:
							if (CURRENT_GROUP_ID != 0) {
								// 分组管理
								grouperLayoutClickListener(groupInfo);
							} else {
								// 分享短信
								sharesmsLayoutClickListener(groupInfo);
							}
							break;
						case 2:
							// 重命名
							retrynameLayoutClickListener(groupInfo);
							break;
						case 3:
							// 解散分组
							disbandLayoutClickListener(groupInfo);
							break;
						case 4:
							// 分享短信
							sharesmsLayoutClickListener(groupInfo);
							break;
						}

					}
				});
	}

	/**
	 * 发送短信btn
	 * 
	 * @param groupInfo
	 */
	public void sendsmsLayoutClickListener(GroupInfo groupInfo) {
		// A current group sends to its raw contact ids; with "全部" the message is sent with no
		// group and no recipients preset.
		if (CURRENT_GROUP_ID != 0) {
			ArrayList<Long> persons = groupHelper.getPersonRawIDs(
					HuabanApplication.getInstance(), CURRENT_GROUP_ID);
			MessageFunctions.groupSendMessage(this, Long.valueOf(CURRENT_GROUP_ID), persons);
		} else {
			MessageFunctions.groupSendMessage(this, null, null);
		}
	}

	/**
	 * 分组分享 短信
	 * 
	 * @param groupInfo
	 */
	public void sharesmsLayoutClickListener(GroupInfo groupInfo) {
		// Stores "share2" = true and redraws the popup list before sending the share message with
		// the same group rule as sendsmsLayoutClickListener.
		SharedPreferences preferences = HuabanApplication.getAppContext()
				.getSharedPreferences("huaban", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("share2", true);
		editor.commit();
		adapter.notifyDataSetChanged();
		String msg = HuabanApplication.getInstance().getString(
				R.string.share_msg);
		if (CURRENT_GROUP_ID != 0) {
			ArrayList<Long> persons = groupHelper.getPersonRawIDs(
					HuabanApplication.getInstance(), CURRENT_GROUP_ID);
			MessageFunctions.groupSendMessage(this, Long.valueOf(CURRENT_GROUP_ID), persons,
					msg);
		} else {
			MessageFunctions.groupSendMessage(this, null, null, msg);
		}
	}

	/**
	 * 跳转到分组管理页
	 * 
	 * @param groupInfo
	 */
	public void grouperLayoutClickListener(GroupInfo groupInfo) {
		Intent intent = new Intent(this, ContactGroupManagerActivity.class);
		intent.putExtra("groupId", groupInfo.getGroupId());
		intent.putExtra("groupName", groupInfo.getGroupName());
		// The whole shown contact list goes as an extra, so every ContactInfo in it must be
		// serializable for the intent.
		intent.putExtra("contactInfos", personContactInfos);
		startActivity(intent);

	}

	/**
	 * 分组重命名
	 * 
	 * @param groupInfo
	 */
	public void retrynameLayoutClickListener(final GroupInfo groupInfo) {
		CustomAlertDialog.Builder renameBuilder = new CustomAlertDialog.Builder(this);
		renameBuilder.setTitle(R.string.contact_menu_item_rename_group);
		renameBuilder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View view = inflater.inflate(R.layout.contact_dialog_addgroup, null);
		final EditText inputnameEditText = (EditText) view
				.findViewById(R.id.dialog_addgroup_input);
		inputnameEditText.setText(groupInfo.getGroupName());
		inputnameEditText.setFocusable(true);
		inputnameEditText.requestFocus();
		// Posted 100 ms later, after show() below has run, to put the cursor at the end of the old
		// name and show the keyboard.
		handler.postDelayed(new Runnable() {
			public void run() {
				inputnameEditText.setSelection(inputnameEditText.getText()
						.toString().length());
				InputMethodManager inputManager = (InputMethodManager) inputnameEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);
		renameBuilder.setContentViews(view);
		renameBuilder.setNegetiveButton(true);
		renameBuilder.setPositiveButton(true);
		CustomAlertDialog contactAlertDialog = renameBuilder.create();
		contactAlertDialog
				.setOnDialogClickListener(new CustomAlertDialog.OnDialogClickListener() {

					@Override
					public boolean onDialogClick(int which, View contentView) {

						boolean isReturn = false;
						// Anything but the positive button just closes the dialog.
						if (which != 0) {
							return true;
						}
						String newStr = checkGroupName(contentView);
						if (newStr == null) {
							return isReturn;
						}
						groupHelper.updateGroup(ContactMainActivity.this,
								groupInfo.getGroupId(), newStr);
						// The renamed group keeps its place in the list; if it is not found, it
						// goes just before the new-group row.
						int index = groupInfos.indexOf(groupInfo);
						groupInfos.remove(groupInfo);
						groupInfo.setGroupName(newStr);
						if (index != -1) {
							groupInfos.add(index, groupInfo);
						} else {
							groupInfos.add(groupInfos.size() - 1, groupInfo);
						}
						// ContactHandler case 1 shows the text, refreshes the menu and dismisses
						// the popup.
						handler.sendMessage(handler.obtainMessage(1,
								"重命名分组成功"));
						return true;
					}
				});

		contactAlertDialog.show();

	}

	/**
	 * 解散分组
	 * 
	 * @param groupInfo
	 */
	public void disbandLayoutClickListener(final GroupInfo groupInfo) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(R.string.contact_menu_item_break_up_group);
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		View view = inflater.inflate(R.layout.contact_dialog_textlab, null);
		TextView textView = (TextView) view.findViewById(R.id.dialog_textview);
		textView.setText("确认解散分组" + "\"" + groupInfo.getGroupName() + "\"?");
		builder.setContentViews(view);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {

			@Override
			public boolean onDialogClick(int which, View contentView) {
				if (which == 0) {
					// The group is removed from storage and the menu list; the "解散分组成功" text then
					// makes ContactHandler switch back to all contacts.
					groupHelper.removeGroup(ContactMainActivity.this,
							groupInfo.groupId);

					groupInfos.remove(groupInfo);
					/** 刷新当前分组(全部) */
					handler.sendMessage(handler.obtainMessage(1,
							"解散分组成功"));
				}

				return true;
			}
		});
		CustomAlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 以组织为根节点构建部门与人员树
	 * 
	 * @param torgInfo
	 *            当前组织
	 */
	public void initRootElement(TorgInfo torgInfo) {
		// 获取最高层的Tree

		rootElement = new TreeElement(torgInfo.getGroupserverid(),
				torgInfo.getShortname(), false);
		// The root has an empty headship and starts from the organization's group server id, which
		// initElementData matches against member and department parent ids.
		rootElement.headship = "";
		initElementData(rootElement);
	}

	/**
	 * 递归地为节点添加人员和下级部门，已处理的数据用iscounted标记
	 * 
	 * @param element
	 */
	public void initElementData(TreeElement element) {

		// 递归在树上增加节点，自上而下的增加
		for (TlmInfo lmlist : tlmInfos) {
			// Members whose group id equals this node's id are built with it as parent. Example:
			// root G1, department G2 with parent G1 and member M in G2 give root, then G2 at grade
			// 1, then M under G2.
			if (lmlist.getGroupserverid().equals(element.getId())) {
				if (!lmlist.isIscounted()) {
					TreeElement ele = new TreeElement(lmlist.getLmserverid()
							+ "", lmlist.getMapuserid(), lmlist.getName(), true,
							false, element, false, lmlist.getSex().intValue(),
							lmlist.getPhones());
					ele.headship = lmlist.getHeadship();
					// iscounted keeps a member or department from being placed twice while the
					// same lists are reused.
					lmlist.setIscounted(true);
				}
			}
		}

		for (TlmgroupInfo onelist : tlmgroupInfos) {
			// Departments whose parent id matches are added as children one grade deeper and
			// filled depth-first by the recursive call.
			if (onelist.getFgroupserverid().equals(element.getId())) {
				if (!onelist.isIscounted()) {
					TreeElement ele = new TreeElement(
							onelist.getGroupserverid(), onelist.getGroupname(),
							false);
					ele.setGrade(element.getGrade() + 1);
					ele.headship = "";
					element.addChild(ele);
					onelist.setIscounted(true);
					initElementData(ele);
				}
			}
		}
	}

	/**
	 * Removes from groupElements every descendant, at any depth, of the given nodes, so collapsing
	 * a node also hides grandchildren that were expanded.
	 */
	private void removeAll(LinkedList<TreeElement> treeElements) {
		for (int i = 0; i < treeElements.size(); i++) {
			LinkedList<TreeElement> elements = treeElements.get(i).getChildList();
			if (elements != null && elements.size() > 0) {
				groupElements.removeAll(elements);
				removeAll(elements);
			}
		}
	}

	/**
	 * Same dialog shape as personDialogShow, with the member-operations list; kept in
	 * customAlertDialog so the item handler can close it.
	 */
	public void groupDialogShow(String title) {
		contactBuilder = new CustomAlertDialog.Builder(this);
		ListView opertaListView = (ListView) inflater.inflate(
				R.layout.contact_operat_listview, null);

		groupOperetaAdapter = new GroupContactsOperetaAdapter(this);
		opertaListView.setAdapter(groupOperetaAdapter);

		contactBuilder.setContentViews(opertaListView);
		opertaListView.setOnItemClickListener(groupDialogItemClickListener);

		contactBuilder
				.setIcon(true, R.drawable.popupwindow_tips_icon);
		contactBuilder.setTitle(title);
		contactBuilder.setNegetiveButton(false);
		contactBuilder.setPositiveButton(false);

		customAlertDialog = contactBuilder.create();
		customAlertDialog.show();
	}

	// 初始化组织通讯录数据

	public void initTorgDataView(TorgInfo orgInfo, boolean isSetTorg) {

		// true forces a reload by clearing the tree; with false, as from initTorgData, data is
		// reloaded only if the tree is already empty.
		if (isSetTorg) {
			groupElements.clear();
		}

		contactlabTextView.setVisibility(View.GONE);
		personContactListView.setVisibility(View.VISIBLE);
		searchHeaderLayout.setVisibility(View.VISIBLE);
		personGroupListView.setVisibility(View.VISIBLE);

		/** 按当前隐藏状态设置左侧菜单 */
		if (ishidden) {
			contactMenuLayout.setVisibility(View.GONE);
			baseleftButton.setBackgroundResource(R.drawable.contact_menu_icon);
		} else {
			contactMenuLayout.setVisibility(View.VISIBLE);
			baseleftButton
					.setBackgroundResource(R.drawable.contact_menu_icon2);
		}

		if (groupElements != null && groupElements.size() == 0) {

			// The open organization id is recorded before its departments and members are read
			// from the local tables.
			CURRENT_TORGINFO_ID = orgInfo.getOrgserverid();
			final String orgserverid = String.valueOf(orgInfo.getOrgserverid());
			/**
			 * 得到组织联系人列表
			 */
			tlmgroupInfos = TlmgroupDao.getInstance(
					HuabanApplication.getAppContext()).findAllGroup(orgserverid);
			tlmInfos = TlmDao.getInstance(HuabanApplication.getAppContext())
					.findAllGroup(orgserverid);
			torgInfo = orgInfo;

			isGroupSearchShow = true;
			// 提示当前组织下的个数
			searchInputText.setHint("共有" + tlmInfos.size() + "个联系人");

			// The search source is a fresh copy of the beans for this organization, so edits to it
			// leave the application's list untouched.
			arrayListContact = new ArrayList<ContactBean>(
					HuabanApplication
							.getContactBeanListByOrgId(torgInfo.getOrgserverid()));
			searchComplete();
			searchPhoneAdapter = new SearchContactsAdapter(
					ContactMainActivity.this, arrayListContact,
					R.layout.searchphonelist_item, ids);

			searchContactListView.setTextFilterEnabled(true);
			searchContactListView.setAdapter(searchPhoneAdapter);

			// 搜索项点击监听
			searchContactListView.setOnItemClickListener(searchItemClickListener);
			// 搜索项长按监听
			searchContactListView.setOnItemLongClickListener(searchItemLongClickListener);

			contactMiddlerLayout.setVisibility(View.VISIBLE);
			searchMainLayout.setVisibility(View.GONE);
			searchEditText.requestFocus();
			inputValue = "";
			isSearch = false;
			if (CURRENT_STATE == 1) {
				isPersonSearchShow = false;

			} else {
				isGroupSearchShow = false;
			}

			// An organization without local members shows the download notice in place of the
			// list.
			if (tlmInfos != null && tlmInfos.size() == 0) {
				personContactListView.setVisibility(View.GONE);
				searchHeaderLayout.setVisibility(View.GONE);
				contactlabTextView.setVisibility(View.VISIBLE);
				contactlabTextView.setText("组织通讯录正在下载..." + "\r\n" + "请确保网络正常");
			}
			// Numbers are read and attached to tlmInfos on a pool thread while the tree is built
			// on the UI thread; the member long-press handler copies them onto nodes later.
			// phoneHashMap is emptied once attached.
			Thread task = new Thread() {
				@Override
				public void run() {
					// 查询当前组织下的电话号码
					ArrayList<TlmPhoneInfo> phoneInfos = TlmPhoneDao.getInstance(
							ContactMainActivity.this).findTlmPhonesByTorg(
							orgserverid);
					initTlmPhoneList(phoneInfos);
					// 把号码关联到组织联系人
					initTlmIngos();
					phoneInfos.clear();
					phoneHashMap.clear();
					HuabanLog.e("组织联系人电话号码","加载完毕");
				}
			};
			ThreadDBPoolManager.newInstance().addExecuteTask(task);
			// 构建部门与人员树
			initRootElement(torgInfo);
			// groupElements is the root's own child list, not a copy, so expanding and collapsing
			// rows changes that list too.
			groupElements = rootElement.getChildList();

		}
		// The adapter is always recreated, even when no data was reloaded.
		groupContactsAdapter = new GroupContactsAdapter(this, groupElements);
		personContactListView.setAdapter(groupContactsAdapter);
		personContactListView.setOnItemClickListener(groupContactListItemClickListener);
		personContactListView.setOnItemLongClickListener(groupContactsItemLongClickListener);
		setSearchEditHint(tlmInfos.size());
	}

	/**
	 * Groups numbers by the text of orgserverid followed by lmserverid, e.g. organization 12 and
	 * member 345 give "12345"; the HashSet drops numbers that are equal.
	 */
	private void initTlmPhoneList(ArrayList<TlmPhoneInfo> phoneInfos) {
		// 按照orgserverID+lmID 放入hashmap 后面在进行关联
		for (TlmPhoneInfo phoneInfo : phoneInfos) {
			Set<TlmPhoneInfo> tempInfos = phoneHashMap.get(phoneInfo
					.getOrgserverid() + "" + phoneInfo.getLmserverid());
			if (tempInfos != null) {
				tempInfos.add(phoneInfo);
			} else {
				tempInfos = new HashSet<TlmPhoneInfo>();
				tempInfos.add(phoneInfo);
			}
			phoneHashMap.put(phoneInfo.getOrgserverid() + ""
					+ phoneInfo.getLmserverid(), tempInfos);
		}
	}

	/**
	 * Members without an entry in phoneHashMap get null phones.
	 */
	private void initTlmIngos() {
		for (int i = 0; i < tlmInfos.size(); i++) {
			TlmInfo tlmInfo = tlmInfos.get(i);
			Set<TlmPhoneInfo> phones = phoneHashMap.get(tlmInfo
					.getOrgserverid() + "" + tlmInfo.getLmserverid());
			tlmInfos.get(i).setPhones(phones);
		}
	}

	/**
	 * 初始化通讯录布局
	 */
	public void initTorgView() {
		// Switches to the organization view: only the personal button stays clickable and the add
		// button hides. With local organizations initTorgData loads one; without any, the list,
		// menu and search header hide and a message asks to log in or reconnect.
		personButton.setTextColor(getResources().getColor(R.color.white_gray));
		groupButton.setTextColor(getResources().getColor(R.color.white));
		contactMiddlerLayout.setVisibility(View.VISIBLE);

		personContactListView.setVisibility(View.VISIBLE);

		searchHeaderLayout.setVisibility(View.VISIBLE);

		personGroupListView.setVisibility(View.VISIBLE);

		contactlabTextView.setVisibility(View.GONE);

		groupButton
				.setBackgroundResource(R.drawable.contacts_header_selected);
		personButton.setBackgroundResource(R.drawable.contacts_header_normal);

		baserightButton.setVisibility(View.INVISIBLE);
		personButton.setClickable(true);
		groupButton.setClickable(false);
		contactLetterListView.setVisibility(View.GONE);

		if (ishidden) {
			contactMenuLayout.setVisibility(View.GONE);
			baseleftButton.setBackgroundResource(R.drawable.contact_menu_icon);
		} else {
			contactMenuLayout.setVisibility(View.VISIBLE);
			baseleftButton
					.setBackgroundResource(R.drawable.contact_menu_icon2);
		}
		// Set before searchEdit below, which builds the search source from the organization view's
		// data.
		this.CURRENT_STATE = 0;
		if (isGroupSearchShow) {
			searchMainLayout.setVisibility(View.VISIBLE);
			searchEdit();
		} else {
			searchMainLayout.setVisibility(View.GONE);
		}

		torgInfos = TorgDao.getInstance(this).findTrogList();
		isNoTROG = false;
		if (torgInfos != null && torgInfos.size() > 0) {
			initTorgData();
		} else {
			personContactListView.setVisibility(View.GONE);
			isNoTROG = true;
			if (isNoTROG) {
				contactMenuLayout.setVisibility(View.GONE);
			}
			// 左边隐藏

			personGroupListView.setVisibility(View.GONE);
			searchHeaderLayout.setVisibility(View.GONE);
			contactlabTextView.setVisibility(View.VISIBLE);
			String labValue = "如您加入了新的组织，请重新登录，下载通讯录";
			if (User_Info.getAccount() == null
					|| User_Info.getAccount().equals("")) {
				labValue = "请连接网络，登录话伴后重试";
			}
			contactlabTextView.setText(labValue);
		}
		// Paired with groupListViewScrollListener, which only acts while the header view is
		// validated.
		personContactListView.validateHeadView();
		personContactListView.setOnScrollListener(groupListViewScrollListener);
		inputValue = "";
		searchEditText.requestFocus();
	}

	/**
	 * 选择上次已选取的组织，如果本地无此组织，默认取第一个
	 */
	public void initTorgData() {
		// Opens the organization matching User_Info.orgId, falling back to the first one; callers
		// must ensure torgInfos is not empty.
		TorgInfo orgInfo = null;
		if (User_Info.orgId != -1) {
			for (int i = 0; i < torgInfos.size(); i++) {
				if (torgInfos.get(i).getOrgserverid() == User_Info.orgId) {
					orgInfo = torgInfos.get(i);
					break;
				}
			}
		}
		if (orgInfo == null)
			orgInfo = torgInfos.get(0); // 取第一个
		torgInfoMenuAdapter = new TorgInfoMenuAdapter(this, torgInfos);
		CURRENT_TORGINFO_ID = orgInfo.getOrgserverid();
		personGroupListView.setAdapter(torgInfoMenuAdapter);
		personGroupListView.setOnItemClickListener(groupTorgNameListener);
		// 加载当前组织内的数据
		initTorgDataView(orgInfo, false);
	}

	/********************* 生命周期的处理 *******************************/
	@Override
	protected void onDestroy() {
		// Unregisters the receiver and removes the overlay that initOverlay added to the window,
		// and stops any pending overlay timer.
		super.onDestroy();
		overlayView.setVisibility(View.INVISIBLE);
		unregisterReceiver(downloadTlmDataReceiver);
		windowManager.removeView(overlayView);
		if (lockTimer != null) {
			lockTimer.cancel();
			lockTimer.purge();
			lockTimer = null;
		}
	}

	private class LetterListViewListener implements
			ContactLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// A letter without contacts is ignored. Otherwise the list jumps to that contact,
			// offset by one for the list's first row, and the overlay shows the letter for 1.5 s;
			// setting the state to idle lets OverlayThread hide it.
			if (alphaIndexer.get(s) != null) {
				isletter = true;
				int position = alphaIndexer.get(s);
				personContactListView.setSelection(position + 1);
				overlayView.setText(s);
				overlayView.setVisibility(View.VISIBLE);
				personListScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	/** 定时隐藏首字母提示 */
	private class LockTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts message 0 and the handler hides the
			// overlay.
			handler.sendMessage(handler.obtainMessage(0));
		}
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			if (personListScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				overlayView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 此方法必须在主线程中调用
	 * 
	 */
	public class ContactHandler extends Handler {

		/**
		 * Message codes: -4 popup closed, 0 hide letter overlay, 1 group renamed or disbanded, 2
		 * refresh search results, 5 refresh tree, 6 reload the current view, 7 organization
		 * directory downloaded, 8 close the refresh header.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case -4:// 分组 popupWIndow关闭状态
				CURRENT_GROUP_WINDOW = 0;
				// obj carries the group row position whose check mark is cleared.
				int position = (Integer) msg.obj;
				groupInfos.get(position).isCheck = false;
				if (contactsAdapter != null) {
					contactsAdapter.notifyDataSetChanged();
				}
				personGroupListView.requestLayout();
				groupInfoMenuAdapter.notifyDataSetChanged();
				personGroupListView.requestFocusFromTouch();
				break;

			case 0:
				if (overlayView.isShown()) {
					overlayView.setVisibility(View.INVISIBLE);
				}
				break;

			case 1:// 分组重命名或解散完成
				if (groupInfoMenuAdapter != null) {
					String value = String.valueOf(msg.obj);
					Toast.makeText(ContactMainActivity.this, value,
							Toast.LENGTH_LONG).show();
					if ("解散分组成功".equals(value)) {
						allsContact();
					}
					groupInfoMenuAdapter.notifyDataSetChanged();
					if (mPoupuWindow != null) {
						if (mPoupuWindow.isShowing()) {

							mPoupuWindow.dismiss();
						}
					}
				}
				break;

			case 2:

				// The handler already runs on the UI thread, so runOnUiThread executes the refresh
				// at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						searchPhoneAdapter.notifyDataSetChanged();
					}
				});
				searchContactListView.setSelection(0);
				break;

			case 5:
				groupContactsAdapter.notifyDataSetChanged();
				break;

			case 6:// 加载联系人列表
				HuabanLog.e("重新进入联系人界面", "重新进入联系人界面====");
				// In the organization view it rebuilds everything when no organization is open, or
				// reloads the open one when it has no members yet; in the personal view it reruns
				// initResume.
				if (CURRENT_STATE == 0) {
					if (torgInfo == null) {
						groupElements.clear();
						initTorgView();
					} else {
						if (tlmInfos == null || tlmInfos.size() == 0) {
							initTorgDataView(torgInfo, true);
							torgInfoMenuAdapter.notifyDataSetChanged();
						}
					}

				} else {
					initResume();
				}
				break;
			case 7:
				// 组织通讯录下载完毕，重新刷新列表
				String oid = (String) msg.obj;
				HuabanLog.e("downloadTlmDataReceiver", "组织通讯录ID" + oid + "下载完毕");
				ArrayList<TorgInfo> newTorgInfos = TorgDao.getInstance(
						HuabanApplication.getAppContext()).findTrogList();
				if (newTorgInfos != null && newTorgInfos.size() > 0) {
					torgInfos = newTorgInfos;
				}
				if (torgInfos == null || torgInfos.size() == 0) {
					initTorgView();

					return;
				}
				if (!isDelCurrentSelectAcount) {
					for (int i = 0; i < torgInfos.size(); i++) {
						TorgInfo newTorgInfo = torgInfos.get(i);
						if (newTorgInfo.getOrgserverid() == CURRENT_TORGINFO_ID) {
							// 初始化当前组织
							initTorgDataView(newTorgInfo, true);
							torgInfoMenuAdapter.notifyDataSetChanged();
							break;
						}
					}
					return;
				}
				if (torgInfos.size() > 0) {
					// 获取第一个
					TorgInfo firstTorgInfo = torgInfos.get(0);
					initTorgDataView(firstTorgInfo, true);
					if (torgInfoMenuAdapter != null) {
						torgInfoMenuAdapter.notifyDataSetChanged();
					}
				}

				break;
			case 8:
				// 隐藏auto head
				if (personContactListView != null) {
					personContactListView.onRefreshComplete();
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	/**
	 * 打开搜索界面并准备搜索数据
	 * 
	 */
	private void searchEdit() {
		// Opens the search panel and builds its source for the current view: all personal beans
		// from DataMemory, beans made from the shown group's contacts, or the open organization's
		// beans. The organization case needs torgInfo to be set.
		searchMainLayout.setVisibility(View.VISIBLE);
		inputLinearLayout.setVisibility(View.VISIBLE);
		searchPhoneAdapter = null;
		// Old id redirections are dropped each time the search panel opens.
		contactBeansMap.clear();
		if (CURRENT_STATE == 1) {
			isPersonSearchShow = true;
			searchInputText.setHint("共有" + personContactInfos.size() + "个联系人");
			if (CURRENT_GROUP_ID == 0) {
				arrayListContact = new ArrayList<ContactBean>(
						DataMemory.getInstance().getPersonContactBeanList());
			} else {
				arrayListContact = initPhoneList();
			}
		} else {
			isGroupSearchShow = true;
			searchInputText.setHint("共有" + tlmInfos.size() + "个联系人");
			arrayListContact = new ArrayList<ContactBean>(HuabanApplication
					.getContactBeanListByOrgId(torgInfo.getOrgserverid()));
		}

		isSearch = true;

		// 实现搜索内容
		searchComplete();
		// 实现搜索结果的显示
		searchPhoneAdapter = new SearchContactsAdapter(this, arrayListContact,
				R.layout.searchphonelist_item, ids);

		searchContactListView.setTextFilterEnabled(true);
		// 创建搜索结果列表
		searchContactListView.setAdapter(searchPhoneAdapter);
		searchContactListView.setOnItemClickListener(searchItemClickListener);

		searchContactListView.setOnItemLongClickListener(searchItemLongClickListener);

		InputTochEvent();
	}

	//当搜索结果列表被点击隐藏虚拟键盘。
		public void InputTochEvent() {
			// Touching the results hides the input keypad when a focused view with a window token
			// exists; returning false lets the list still scroll and handle clicks.
			searchContactListView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (ContactMainActivity.this.getCurrentFocus() != null) {
							if (ContactMainActivity.this.getCurrentFocus()
									.getWindowToken() != null) {
								inputLinearLayout.setVisibility(View.GONE);
							}
						}
					}
					return false;
				}
			});
		}

	/**
	 * Static map shared by all instances that redirects a contact id used in search beans to a
	 * newer contact id.
	 */
	private static HashMap<String, String> contactBeansMap = new HashMap<String, String>();

	/**
	 * If a key already maps to contactId, that key is redirected to newcontactId; otherwise
	 * contactId itself is added. Example: with A to B stored, setContactBean(B, C) leaves A to C,
	 * so a result with id A opens C.
	 */
	public static void setContactBean(String contactId, String newcontactId) {
		for (String key : contactBeansMap.keySet()) {
			if (contactBeansMap.get(key).equals(contactId)) {
				contactBeansMap.put(key, newcontactId);
				return;
			}
		}

		contactBeansMap.put(contactId, newcontactId);
	}

	/**
	 * Builds "PERSON" search beans from the shown contacts, with pinyin and keypad-digit forms of
	 * each name. Numbers are joined with "|" and the last one is shown: ["111", "222"] gives
	 * "111|222" and "222"; no numbers give two empty strings.
	 */
	private ArrayList<ContactBean> initPhoneList() {
		ArrayList<ContactBean> arrayListContact = new ArrayList<ContactBean>();
		int size = personContactInfos.size();
		String phones = "";
		String phone = "";
		for (int c = 0; c < size; c++) {
			phones = "";
			phone = "";
			ContactInfo contact = ContactHelper.getContactInfo(
					personContactInfos, c);
			int phoneCount = contact.getPhones().size();
			for (int d = 0; d < phoneCount; d++) {
				if (d == phoneCount - 1) {
					phones = phones + contact.getPhones().get(d)[0];
					phone = contact.getPhones().get(d)[0];
				} else {
					phones = phones + contact.getPhones().get(d)[0] + "|";
				}
			}
			ContactBean contactBean = new ContactBean();
			contactBean.setContact_id(contact.getContact_id());
			contactBean.setName(contact.getName());
			contactBean.setChineseChar(contact.chinesePinYin);
			contactBean
					.setChinesePY(ChineseToPinyin.getPinYinHeadChar(contact
							.getName()));
			contactBean.setNamePYNum(ChineseToPinyin.getNumFromPinYin(contactBean.getChinesePY()));
			contactBean.setNamePinYinNum(ChineseToPinyin.getNumFromPinYin(contactBean.getChineseChar()));
			contactBean.setShowPhone(phone);
			// 存下所有号码，供搜索时展示。
			contactBean.setPhoneses(phones);
			contactBean.setType("PERSON");
			contactBean.namePY = ChineseToPinyin.getPinYinArr(contactBean
					.getName());
			contactBean.nameArrs = ChineseToPinyin
					.getPinYinNumberArr(contactBean.namePY);

			arrayListContact.add(contactBean);
		}
		return arrayListContact;
	}

	/**
	 * Builds the same "PERSON" beans as initPhoneList from the shown personal contacts.
	 */
	private ArrayList<ContactBean> initOrgPhoneList() {
		ArrayList<ContactBean> arrayListContact = new ArrayList<ContactBean>();
		int size = personContactInfos.size();
		String phones = "";
		String phone = "";
		for (int c = 0; c < size; c++) {
			phones = "";
			phone = "";
			ContactInfo contact = ContactHelper.getContactInfo(
					personContactInfos, c);
			int phoneCount = contact.getPhones().size();
			for (int d = 0; d < phoneCount; d++) {
				if (d == phoneCount - 1) {
					phones = phones + contact.getPhones().get(d)[0];
					phone = contact.getPhones().get(d)[0];
				} else {
					phones = phones + contact.getPhones().get(d)[0] + "|";
				}
			}
			ContactBean contactBean = new ContactBean();
			contactBean.setContact_id(contact.getContact_id());
			contactBean.setName(contact.getName());
			contactBean.setChineseChar(contact.chinesePinYin);
			contactBean
					.setChinesePY(ChineseToPinyin.getPinYinHeadChar(contact
							.getName()));

			contactBean.setNamePYNum(ChineseToPinyin.getNumFromPinYin(contactBean.getChinesePY()));
			contactBean.setNamePinYinNum(ChineseToPinyin.getNumFromPinYin(contactBean.getChineseChar()));
			contactBean.setShowPhone(phone);
			// 存下所有号码，供搜索时展示。
			contactBean.setPhoneses(phones);
			contactBean.setType("PERSON");

			contactBean.namePY = ChineseToPinyin.getPinYinArr(contactBean
					.getName());
			contactBean.nameArrs = ChineseToPinyin
					.getPinYinNumberArr(contactBean.namePY);

			arrayListContact.add(contactBean);
		}
		return arrayListContact;
	}

	/**
	 * 组织通讯录下载完成和网络断开的广播
	 */
	private BroadcastReceiver downloadTlmDataReceiver = new BroadcastReceiver() {

	@Override
	public void onReceive(Context context, Intent intent) {

			// A finished organization download is handled only in the organization view: it marks
			// refresh complete and posts message 7 with the organization id.
			if (intent.getAction().equals(TLM_ACTYION)) {
				String oid = intent.getStringExtra("oid");
				if(CURRENT_STATE == 0){
					isDownloadComplete = true; 
					Message message = new Message();
					message.obj = oid;
					message.what = 7;
					handler.sendMessage(message);
				}
			} else if (intent.getAction().equals(
					"NETSTATE_OFFLINE")) {// ---------网络断开
				// Losing the network ends any refresh in progress: the timeout timer is cancelled,
				// the download marked complete and the header closed through message 8.
				if (mTimer != null) {
					mTimer.cancel();
				}
				if (!ContactMainActivity.this.isDownloadComplete) {
					ContactMainActivity.this.isDownloadComplete = true;
				}
				if(handler != null){
					handler.sendEmptyMessage(8);
				}
			}
		}
	};

	/** 组织通讯录下载完成广播 */
	public static String TLM_ACTYION = "com.huaban.contact.download_TLM";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the search keypad; otherwise it sends the user to the home screen
		// instead of finishing the activity. Returning true stops the default back handling.
		boolean isReturn = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(inputLinearLayout.getVisibility() == View.VISIBLE){
				inputLinearLayout.setVisibility(View.GONE);
				
			} else {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			}
			isReturn = true;
		} else {
			isReturn = super.onKeyDown(keyCode, event);
		}
		return isReturn;
	}

	/**
	 * 下拉刷新监听
	 */
	@Override
	public void OnRefresh() {
		// Offline shows the network dialog and closes the header after 1 s. Online, the saved time
		// throttles refreshes: with no saved time the elapsed value defaults to 60000 and passes;
		// saved 10 s ago gives 10000, not above 30000, so the header just closes after 1 s.
		if (!User_Info.USER_CONNECT_STATE) {
			UIToolUtil.showNetDialog(this);
			if(handler != null){
				handler.sendEmptyMessageDelayed(8, 1000);
			}
		} else {

			long refreshTime = 60000, now = System.currentTimeMillis();
			SharedPreferences preferences = HuabanApplication.getAppContext()
					.getSharedPreferences("huaban", Context.MODE_PRIVATE);

			localRefreshLastTime = preferences.getLong("local_lastTime", 0);
			if (localRefreshLastTime != 0) {
				refreshTime = now - localRefreshLastTime;
			}

			if (refreshTime > 30000) {
				// When a download is already running nothing starts, and the header stays until
				// that task finishes.
				if (isDownloadComplete) {
					mRefreshAsynTask = new RefreshDataAsynTask();
					mRefreshAsynTask.execute(new Void[0]);
				}
			} else {
				if(handler != null){
					handler.sendEmptyMessageDelayed(8, 1000);
				}
			}
		}
	}

	/** 搜索列表项的控件id */
	private int[] ids = { R.id.pix_imageview, R.id.name_textView,
			R.id.pingyin_textView, R.id.show_phone_textView,
			R.id.huabancall_image };

	/** 搜索输入变化时过滤搜索结果 */
	private class SearchTextWacther implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filtering uses inputValue rather than the changed text passed in.
			HuabanLog.e("onTextChanged", "onTextChanged=" + inputValue);
			// If searchEdit has not built the results adapter yet, the first change creates and
			// attaches it without filtering.
			if (searchPhoneAdapter == null) {
				searchPhoneAdapter = new SearchContactsAdapter(
						ContactMainActivity.this, arrayListContact,
						R.layout.searchphonelist_item, ids);
				searchContactListView.setTextFilterEnabled(true);
				searchContactListView.setAdapter(searchPhoneAdapter);
				// 搜索项点击监听
				searchContactListView
						.setOnItemClickListener(searchItemClickListener);
				// 搜索项长按监听
				searchContactListView
						.setOnItemLongClickListener(searchItemLongClickListener);
				InputTochEvent();
			} else {
				// Results are re-filtered and scrolled back to the top on every change.
				searchPhoneAdapter.getFilter().filter(inputValue);
				searchContactListView.setSelection(0);
				searchPhoneAdapter.notifyDataSetChanged();
			}
			// The clear button appears only while there is input.
			if (inputValue != null && inputValue.length() > 0) {
				if (clearView != null) {
					clearView.setVisibility(View.VISIBLE);
				}
			} else {
				if (clearView != null) {
					clearView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
}
