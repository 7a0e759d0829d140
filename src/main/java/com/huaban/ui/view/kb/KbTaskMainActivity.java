/*
 * Drives the quick-dial task screen. It has three tabs: task details with a ranking list and
 * completion bars, follow-up counts per call status, and connected and unconnected totals. onStart
 * and onResume either restore the last chosen task from the local KbTaskDao (keyed by the stored
 * last_task_id) or download the task list from the server. Each server call runs on
 * DefaultThreadPool and reports back by posting a message to KbHandler, which updates the views on
 * the main thread. The handler and the request callbacks share mTaskInfos, mLastTask, the status
 * counters, completedCountInfo, myRanking and isDownloadComplete. isDownloadComplete coordinates a
 * pull-to-refresh of the task list shown in the title's drop-down popup.
 */
package com.huaban.ui.view.kb;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.KbCallDetail;
import com.huaban.entity.KbPhoneInfo;
import com.huaban.entity.KbRankInfo;
import com.huaban.entity.KbTaskInfo;
import com.huaban.entity.User_Info;
import com.huaban.exception.KbRequestException;
import com.huaban.http.AsyncHttpGet;
import com.huaban.http.DefaultParseHandler;
import com.huaban.http.DefaultThreadPool;
import com.huaban.http.RequestParameter;
import com.huaban.http.RequestResultCallback;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.KbTaskDao;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.customview.ListPopWindow;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.autocall.data.BaseUIController;
import com.huaban.ui.view.contacts.RefreshListView;
import com.huaban.ui.view.kb.adapter.KbRankingAdapter;
import com.huaban.ui.view.kb.adapter.TaskListFilterOperetaAdapter;
import com.huaban.util.PxSpDpUtils;
import com.huaban.util.UIToolUtil;
import com.huaban.util.URL_kb;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/***
 * 快拨任务模块主Activity
 */
@SuppressLint("NewApi")
public class KbTaskMainActivity extends KbBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        RefreshListView.IOnRefreshListener {
    /**
     * Tag passed to every HuabanLog.e call in the request callbacks below.
     */
    protected static final String TAG = "KbTaskMainActivity";

    /**
     * Status codes compared against the server's phoneStatus field in getPhoneStatusCountAsync and
     * sent to KbCallActivity as the status extra; the start button passes -1, the same value as
     * this one, as a literal.
     */
    public static final int STATUS_UNDISTRIBUTED = -1; // 未分配
    /**
     * No case in getPhoneStatusCountAsync's switch matches this value, so rows carrying it fall to
     * default and are not counted.
     */
    public static final int STATUS_NO_CALL = 0; // 未拨打
    public static final int STATUS_TURNOFF = 1; // 关机
    public static final int STATUS_ENGAGED = 2; // 占线
    public static final int STATUS_MISSCALL = 3; // 未接
    /**
     * Counted into invalidCount and the unconnected total on tab three, but no summary row on tab
     * two opens calls for it.
     */
    public static final int STATUS_INVALID = 4; // 空号
    public static final int STATUS_YES = 5; // 意向客户
    public static final int STATUS_NO = 6; // 无意向客户
    public static final int STATUS_ZBFB = 7; // 暂不方便

    /** 更新当前任务 */
    public static final int UPDATE_TASK = 1;

    /** 更新已完成数目 */
    public static final int UPDATE_COMPLETED = 2;

    /** 更新排名信息 */
    public static final int UPDATE_RANKING = 3;

    /** 更新呼叫详单 */
    public static final int UPDATE_CALLDETAILS = 5;

    /** 更新跟踪客户 */
    public static final int UPDATE_INTENT_CUST = 6;

    /** 更新标签二和标签三 */
    public static final int UPDATE_TAB_2_3 = 7;

    public static final int TIPS_NUMBER_RECLAIM = 9;

    public static final int TIPS_UPLOAD_DETAILS = 10;

    /** 提示信息 */
    public static final int TIPS_INFO = 11;

    /** 打开呼叫页面的请求码 */
    public static final int UPDATE_COUNT = 200;

    /** 关机、占线、未接、无效 表头信息更新 */
    public static final int UPDATE_COUNT_DETAILS = 13;

    /** 排名类型 */
    private static final String RANK_TAG = "1";

    public static final int ERRORCODE_TASK_DELETED = 17;

    public static final int UPDATE_STATUS_IN_CALLING = 12;

    public static final int EXIT_NO_HAVE_PHONENUMBER = 14;

    public static final int TYPE_ALL = 1;

    /**
     * Type given to the HistogramView that shows completedCountInfo[1] against the task total.
     */
    public static final int TYPE_DEPT = 2;

    /**
     * Type given to the HistogramView that shows completedCountInfo[2], the user's own finished
     * count, against the task total.
     */
    public static final int TYPE_OWN = 3;

    public static final int UPDATE_UI_WITH_LAST_DETAILS = 15;

    /** 当前无任务 */
    public static final int TIPS_NO_TASK = 16;

    /** 结束下拉刷新 */
    public static final int CANCEL_REFRESH_VIEW = 18;

    private static final String TABID_1 = "tab_1";

    private static final String TABID_2 = "tab_2";

    private static final String TABID_3 = "tab_3";

    /**
     * Created in onCreate with the no-argument Handler constructor, so it binds to the main
     * thread's looper and every handleMessage below runs there; all request callbacks report
     * through it.
     */
    private KbHandler mHandler = null;

    // 任务ID列表
    ArrayList<KbTaskInfo> mTaskInfos = null;

    // 更新电话状态列表信息
    List<KbPhoneInfo> mPhoneInfos = null;

    // 排名信息列表
    List<KbRankInfo> mRankInfos = null;

    // 呼叫详单列表
    List<KbCallDetail> mCallDetails = null;

    // 标签一元素
    private LinearLayout tab_1_layout;

    // 标签二元素
    private LinearLayout tab_2_layout;

    // 标签三元素
    private LinearLayout tab_3_layout;

    /**
     * Starts KbCallActivity with status -1 for mLastTask, refused with a toast when offline or
     * when no task is chosen.
     */
    private Button btnStartCall;

    private TextView tab1;

    private TextView tab2;

    private TextView tab3;

    // 接收数据进度条 条目
    private TextView tvReceiving;

    // 接收数据进度条
    private ProgressBar progressBarReceiving;

    /**
     * Dim overlay shown while the task popup is open and hidden again by the popup's dismiss
     * listener; a tap on it reaches onClick, whose first step dismisses the popup.
     */
    private LinearLayout blackLayout;

    /**
     * Container for the two HistogramViews, which are added to it only on the first
     * UPDATE_COMPLETED message.
     */
    private LinearLayout histogramLayout;

    // 任务名称，筛选按钮
    private CheckedTextView titleSns;

    // 点击筛选之后弹出来的筛选选写
    private ListView opertaListView;

    /**
     * Created on the first tap of the title; after that only its data is replaced, both there and
     * in UPDATE_TASK.
     */
    private TaskListFilterOperetaAdapter taskListFilterOperetaAdapter;

    /**
     * Built once on the first tap of the title and reused on later taps, so its list view and
     * dismiss listener are set up again on every open.
     */
    private ListPopWindow taskListFilterPopupWindow;

    // 用来展示排行的list
    private ListView rankingListview;

    /**
     * Created on the first UPDATE_RANKING message and attached to rankingListview; later messages
     * only swap its data.
     */
    private KbRankingAdapter rankingAdapter;

    // 拨打电话的intent
    private Intent intent;

    /**
     * Task name labels on tabs one, two and three; tabs two and three are cleared to an empty
     * string when no task is chosen.
     */
    private TextView tvTaskName, tvTaskName2, tvTaskName3;

    private TextView tvTaskCreator;

    private TextView tvCreateTime;

    /**
     * Shows myRanking through the tv_kb_ranking_me format string after every ranking response.
     */
    private TextView tvRankingMe;

    /** 返回按钮 */
    private ImageView ivLeftIcon;

    /** 创建快拨/权限配置 */
    private ImageView ivRightIcon;

    // 筛选按钮右侧的箭头图标
    private Drawable drawableDown, drawableUp;

    /**
     * Tab two summary rows, each formatted from a counter by refreshTab2View.
     */
    private TextView tvSummaryYXKH, tvSummaryZBFB, tvSummaryTurnOff, tvSummaryMissCall, tvSummaryEngaged;

    /**
     * Tab three labels; the connected total is yes + no + zbfb and the unconnected total is
     * turn-off + engaged + missed + invalid.
     */
    private TextView tvConnectedTotals, tvYesIntentCount, tvNoIntentCount, tvZBFBCount, tvUnconnectedTotals,
            tvTurnoffCount, tvEngagedCount, tvMisscallCount, tvInvalidCount;

    // 获取到排名的数据
    private String myRanking = "";

    /**
     * Per-status counters, zeroed by resetAllCount and filled from the status-count response;
     * onClick also reads them to refuse opening an empty status list.
     */
    private int yesIntentCount = 0;

    private int noIntentCount = 0;

    private int invalidCount = 0;

    private int zbfbCount = 0;

    private int turnOffCount = 0;

    private int missCallCount = 0;

    private int engagedCount = 0;

    /**
     * Tapping any of these five rows opens the calling or customer screen for that status, unless
     * its counter is 0.
     */
    private LinearLayout lyYXKH;

    private LinearLayout lyZBFB;

    private LinearLayout lyTurnOff;

    private LinearLayout lyMissedCall;

    private LinearLayout lyEngaged;

    // 柱状图
    private HistogramView viewAll;

    /**
     * Created lazily in UPDATE_COMPLETED; later responses only call refreshSelf on it.
     */
    private HistogramView viewDept;

    private HistogramView viewOwn;

    DateFormat formatter = new SimpleDateFormat("yyyy" + "年" + "MM" + "月" + "dd" + "日" + " " + "HH:mm");

    // 上一次的任务
    private KbTaskInfo mLastTask = null;

    // 屏幕的宽度
    public int displayWidth = 0;

    // 屏幕的高度
    public int displayHeight = 0;

    private Display mDisplay;

    /**
     * Holds [total, total finished, own finished] from the completed-count response; it is
     * allocated just before UPDATE_COMPLETED is posted, and that handler case reads it.
     */
    private int[] completedCountInfo = null;

    // 是否进行了上传和下载
    private boolean isUpload = false;

    /**
     * Latched true from the stored new-task flag and cleared only after a task download has been
     * started while online.
     */
    private boolean isNewTask = false;

    /**
     * False only while a pull-to-refresh download is pending; while false, the download success
     * path leaves the UI refresh to CANCEL_REFRESH_VIEW, which sets this back to true.
     */
    public boolean isDownloadComplete = true;

    /**
     * Order matters: the handler must exist before any request can post to it, and initView must
     * find the count labels before intViewData writes zeros into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kb_main);
        mHandler = new KbHandler();
        // Screen size is read from the default display with the older width and height getters and
        // kept in public fields.
        mDisplay = this.getWindowManager().getDefaultDisplay();
        displayWidth = mDisplay.getWidth();
        displayHeight = mDisplay.getHeight();
        initView();
        initViewSet();
        intViewData();
    }

    /**
     * 为每一个标签设置点击监听
     */
    private void initViewSet() {
        // The tabs are looked up here rather than in initView, but onClick compares clicked views
        // against these fields, so this must run before any tap.
        tab1 = (TextView) findViewById(R.id.tab_left);
        tab2 = (TextView) findViewById(R.id.tab_center);
        tab3 = (TextView) findViewById(R.id.tab_right);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
    }

    /**
     * @Title: intViewData
     * @Description: 初始化所有的数据，置0
     * @return:void
     */
    private void intViewData() {
        // Puts 0 into every count label so the tabs read zero until the first status response;
        // refreshTab2View and refreshTab3View later replace these from the counters.
        tvYesIntentCount.setText(String.valueOf(0));
        tvNoIntentCount.setText(String.valueOf(0));
        tvZBFBCount.setText(String.valueOf(0));
        // The totals labels use the tv_tab_3_totals format string, so even the zero is shown
        // inside that template.
        tvConnectedTotals.setText(getString(R.string.tv_tab_3_totals, String.valueOf(0)));

        tvTurnoffCount.setText(String.valueOf(0));
        tvEngagedCount.setText(String.valueOf(0));
        tvMisscallCount.setText(String.valueOf(0));
        tvInvalidCount.setText(String.valueOf(0));
        tvUnconnectedTotals.setText(getString(R.string.tv_tab_3_totals, String.valueOf(0)));

        tvSummaryYXKH.setText(getString(R.string.tv_yxkh_summary, String.valueOf(0))); // 意向客户
        tvSummaryZBFB.setText(getString(R.string.tv_zbfb_summary, String.valueOf(0))); // 暂不方便
        tvSummaryTurnOff.setText(getString(R.string.tv_turned_off_summary, String.valueOf(0))); // 关机
        tvSummaryMissCall.setText(getString(R.string.tv_missed_call_summary, String.valueOf(0))); // 未接
        tvSummaryEngaged.setText(getString(R.string.tv_engaged_summary, String.valueOf(0))); // 占线
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs before onResume on every return to the screen. When the stored new-task flag is set,
     * all local tasks and the saved task id are wiped and a full download starts. Otherwise the
     * server is only asked whether any task exists at all.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!User_Info.USER_CONNECT_STATE) {
            HuabanApplication.toast(this, "网络不给力");
        } else {
            if (User_Info.isKbNewTask()) {
                // Uses the literal service name "notification", the value of
                // Context.NOTIFICATION_SERVICE, and cancels the notification posted with id 1003.
                NotificationManager mNotificationManager = (NotificationManager) getSystemService("notification");
                mNotificationManager.cancel(1003);
                User_Info.setValue("is_new_task", false);
                // Once the local table and last_task_id are cleared, a first onResume with no task
                // in memory takes its own download branch as well.
                KbTaskDao.getInstance(HuabanApplication.getAppContext()).clearTaskInfo();
                User_Info.setValue("last_task_id", "");
                showReceivingProgressBar();
                getAllTaskInfoAsync(User_Info.orgId, User_Info.userId);
            } else {
                showReceivingProgressBar();
                // Only an empty or failed answer has an effect, by posting TIPS_NO_TASK; the
                // progress bar shown here is hidden by the UPDATE_TASK that onResume posts.
                checkNullTaskAsync(User_Info.orgId, User_Info.userId);
            }
        }
    }

    /**
     * Asks the server for the current task's ranking. mRankInfos is given an empty list at once,
     * so an UPDATE_RANKING for an empty answer still gives the adapter a non-null list.
     */
    private void refreshRankingView() {
        if (!User_Info.USER_CONNECT_STATE) {
            HuabanApplication.toast(this, "网络不给力");
        } else {
            if (mLastTask != null) {
                getRankingInfoAsync(mLastTask.taskid);
                if (mRankInfos == null) {
                    mRankInfos = new ArrayList<KbRankInfo>();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Marks this class as the current screen in BaseSimpleActivity.CURRENT_classes. If no task is
     * in memory, it tries to rebuild it from the stored last_task_id through the DAO; when that
     * fails it wipes local tasks and downloads them again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BaseSimpleActivity.CURRENT_classes = KbTaskMainActivity.class;
        if (mLastTask == null) {
            String taskid = User_Info.getLastTaskId();
            if (taskid != null && !"".equals(taskid)) {
                // The stored id is parsed with Long.parseLong, so it must hold digits; the
                // empty-string case is filtered out just above.
                mLastTask = KbTaskDao.getInstance(HuabanApplication.getAppContext()).findTaskInfoById(Long.parseLong(taskid));
            }
        }

        if (mLastTask != null) {
            // 如果保存的最后一个TASK取到了，则尝试从本地查找数据
            if (mTaskInfos == null) {
                mTaskInfos = KbTaskDao.getInstance(HuabanApplication.getAppContext()).findAllTaskInfo();
            }

            // Marks the restored task as selected so the popup list highlights it; only the first
            // entry with a matching id is marked.
            if (mTaskInfos != null && mTaskInfos.size() > 0) {
                for (int i = 0; i < mTaskInfos.size(); i++) {
                    if (mTaskInfos.get(i).taskid == mLastTask.taskid) {
                        mTaskInfos.get(i).setSelected(true);
                        break;
                    }
                }
            }
            // Posts UPDATE_TASK, which also restarts the ranking, completion and status requests
            // for the task. Because this runs on every resume, returning from KbCallActivity
            // reloads the counts.
            refreshTask();
        } else {
            // 本地无法查到最后一次的任务，所有本地数据都需要删除
            KbTaskDao.getInstance(HuabanApplication.getAppContext()).clearTaskInfo();
            User_Info.setValue("last_task_id", "");
            if (!User_Info.USER_CONNECT_STATE) {
                HuabanApplication.toast(this, "网络不给力");
            } else {
                showReceivingProgressBar();
                getAllTaskInfoAsync(User_Info.orgId, User_Info.userId);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Each label is overwritten only when its source field is non-empty, so a missing name or
     * creator leaves the previous text in place.
     */
    private void refreshTab1View() {
        if (mLastTask != null) {
            if (mLastTask.taskname != null && mLastTask.taskname.length() > 0) {
                tvTaskName.setText(mLastTask.taskname);
            }

            if (mLastTask.creatorname != null && mLastTask.creatorname.length() > 0) {
                tvTaskCreator.setText(getResources().getString(R.string.tv_kb_creator, mLastTask.creatorname));
            }

            // Only the first ten characters of createtime are shown, and a value shorter than ten
            // characters leaves the label unchanged.
            if (mLastTask.createtime != null && mLastTask.createtime.length() >= 10) {
                tvCreateTime.setText(getResources().getString(R.string.tv_kb_create_time, mLastTask.createtime.substring(0, 10)));
            }
        }
    }

    /**
     * Redraws tab two from the cached counters only; it sends no request, so the numbers are
     * whatever the last status response left.
     */
    private void refreshTab2View() {
        if (mLastTask != null) {
            tvTaskName2.setText(mLastTask.taskname);
        } else {
            tvTaskName2.setText("");
        }

        tvSummaryYXKH.setText(getString(R.string.tv_yxkh_summary, String.valueOf(yesIntentCount))); // 意向客户
        tvSummaryZBFB.setText(getString(R.string.tv_zbfb_summary, String.valueOf(zbfbCount))); // 暂不方便
        tvSummaryTurnOff.setText(getString(R.string.tv_turned_off_summary, String.valueOf(turnOffCount))); // 关机
        tvSummaryMissCall.setText(getString(R.string.tv_missed_call_summary, String.valueOf(missCallCount))); // 未接
        tvSummaryEngaged.setText(getString(R.string.tv_engaged_summary, String.valueOf(engagedCount))); // 占线
    }

    /**
     * Example: yes 3, no 2, zbfb 1 gives a connected total of 6; turn-off 1, engaged 2, missed 0
     * and invalid 4 give an unconnected total of 7.
     */
    private void refreshTab3View() {
        if (mLastTask != null) {
            tvTaskName3.setText(mLastTask.taskname);
        } else {
            tvTaskName3.setText("");
        }

        tvYesIntentCount.setText(String.valueOf(yesIntentCount));
        tvNoIntentCount.setText(String.valueOf(noIntentCount));
        tvZBFBCount.setText(String.valueOf(zbfbCount));
        tvConnectedTotals.setText(getString(R.string.tv_tab_3_totals, String.valueOf(yesIntentCount + noIntentCount + zbfbCount)));

        tvTurnoffCount.setText(String.valueOf(turnOffCount));
        tvEngagedCount.setText(String.valueOf(engagedCount));
        tvMisscallCount.setText(String.valueOf(missCallCount));
        tvInvalidCount.setText(String.valueOf(invalidCount));
        tvUnconnectedTotals.setText(getString(R.string.tv_tab_3_totals, String.valueOf(turnOffCount + engagedCount + missCallCount + invalidCount)));
    }

    @SuppressWarnings("unused")
    private void register() {
    }

    /***
     * 显示任务筛选列表
     */
    private void setupSnsModelTitle() {
        // isNewTask is set here and cleared once the download starts, so later taps read the
        // stored flag again.
        if (!isNewTask) {
            isNewTask = User_Info.isKbNewTask();
        }
        // This branch does not return, so after starting the download the popup still opens with
        // whatever mTaskInfos holds at that moment; when offline, isNewTask stays true and the
        // next tap tries again.
        if (isNewTask) { // 有未处理的新任务的情况
            // 初始状态
            User_Info.setValue("last_task_id", "");

            if (!User_Info.USER_CONNECT_STATE) {
                HuabanApplication.toast(this, "网络不给力");
            } else {
                getAllTaskInfoAsync(User_Info.orgId, User_Info.userId);
                isNewTask = false;
            }
        } else {
            // 没有未处理的新消息,需要用已存在的任务，需要验证本地的数据有效性，如果数据无效，需要到服务器下载
            if (mTaskInfos != null && mTaskInfos.size() > 0) {
                // 本地数据有效，直接从本地取出即可
            } else {
                // 本地数据查询无效，需要从网络内取出
                HuabanApplication.toast(this, "当前无任务数据");
                // Returns before the popup is built, so the user sees nothing open. When the
                // download succeeds it posts UPDATE_TASK, and the title must be tapped again to
                // see the list.
                if (!User_Info.USER_CONNECT_STATE) {
                    HuabanApplication.toast(this, "网络不给力");
                    return;
                } else {
                    getAllTaskInfoAsync(User_Info.orgId, User_Info.userId);
                    return;
                }
            }
        }

        // The adapter receives the activity's mHandler as well as the list, so rows it builds may
        // post messages to KbHandler.
        if (taskListFilterOperetaAdapter == null) {
            taskListFilterOperetaAdapter = new TaskListFilterOperetaAdapter(KbTaskMainActivity.this, R.layout.kb_task_list_view_item, mHandler, mTaskInfos);
        } else {
            taskListFilterOperetaAdapter.setData(mTaskInfos);
        }

        if (taskListFilterPopupWindow == null) {
            taskListFilterPopupWindow = new ListPopWindow(this, this, this, this, taskListFilterOperetaAdapter);
        }
        // The list view is fetched again on each open because OnRefresh and the scroll listener
        // reach it through the taskListView field.
        taskListView = taskListFilterPopupWindow.getListView();
        taskListView.setRefreshType(1);
        // taskListView is assigned just above, before this listener is attached, so onScroll never
        // sees it null.
        taskListView.setOnScrollListener(taskListViewScrollListener);
        blackLayout.setVisibility(View.VISIBLE);
        // Drops the popup under the left icon, shifted 105 dp to the right, converted to pixels
        // for this screen's density.
        taskListFilterPopupWindow.showAsDropDown(ivLeftIcon, PxSpDpUtils.dip2px(this, 105.0F), 0);
        // A new dismiss listener replaces the old one on every open; it hides the overlay and
        // turns the title arrow back to pointing down.
        taskListFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                blackLayout.setVisibility(View.GONE);
                titleSns.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
            }
        });
        // Arrow points up while the popup is showing.
        titleSns.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
    }

    /**
     * Hides the title while data is loading, so the task filter cannot be opened until
     * hideReceivingProgressBar runs in UPDATE_TASK.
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
     * Must run after setContentView. Every clickable view gets this activity as its listener, and
     * onClick tells them apart by object identity.
     */
    private void initView() {
        tvReceiving = (TextView) findViewById(R.id.tv_head_receiving);
        progressBarReceiving = (ProgressBar) findViewById(R.id.progress_bar_receiving);
        tab_1_layout = (LinearLayout) findViewById(R.id.tab_1_task);
        tab_2_layout = (LinearLayout) findViewById(R.id.tab_2_follow_up);
        tab_3_layout = (LinearLayout) findViewById(R.id.tab_3_totals);
        blackLayout = (LinearLayout) findViewById(R.id.activity_kb_main_black_bg);
        histogramLayout = (LinearLayout) findViewById(R.id.ll_histogram);

        rankingListview = (ListView) findViewById(R.id.ranking_listview);
        btnStartCall = (Button) findViewById(R.id.btn_start_calling);
        btnStartCall.setOnClickListener(this);
        titleSns = (CheckedTextView) findViewById(R.id.titleSns);
        titleSns.setOnClickListener(this);

        ivLeftIcon = (ImageView) findViewById(R.id.left_icon);
        ivLeftIcon.setOnClickListener(this);
        ivRightIcon = (ImageView) findViewById(R.id.right_icon);
        ivRightIcon.setOnClickListener(this);

        tvTaskName = (TextView) findViewById(R.id.tv_task_name);
        tvTaskName2 = (TextView) findViewById(R.id.tv_task_name2);
        tvTaskName3 = (TextView) findViewById(R.id.tv_task_name3);
        tvTaskCreator = (TextView) findViewById(R.id.tv_creator_name);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_date);
        tvRankingMe = (TextView) findViewById(R.id.tv_ranking_me);

        // Both arrows are later applied with setCompoundDrawablesWithIntrinsicBounds, so they need
        // no bounds set here.
        drawableDown = getResources().getDrawable(R.drawable.triangle_extension_icon_down);
        drawableUp = getResources().getDrawable(R.drawable.triangle_extension_icon_up);

        tvSummaryYXKH = (TextView) findViewById(R.id.yxkh_title);
        tvSummaryZBFB = (TextView) findViewById(R.id.zbfb_title);
        tvSummaryTurnOff = (TextView) findViewById(R.id.turned_off_title);
        tvSummaryMissCall = (TextView) findViewById(R.id.missed_call_title);
        tvSummaryEngaged = (TextView) findViewById(R.id.engaged_title);

        tvConnectedTotals = (TextView) findViewById(R.id.connected_totals);
        tvYesIntentCount = (TextView) findViewById(R.id.yes_intent_count);
        tvNoIntentCount = (TextView) findViewById(R.id.no_intent_count);
        tvZBFBCount = (TextView) findViewById(R.id.zbfb_count);

        tvUnconnectedTotals = (TextView) findViewById(R.id.unconnected_totals);
        tvTurnoffCount = (TextView) findViewById(R.id.turnoff_count);
        tvEngagedCount = (TextView) findViewById(R.id.engaged_count);
        tvMisscallCount = (TextView) findViewById(R.id.misscall_count);
        tvInvalidCount = (TextView) findViewById(R.id.invalid_count);

        lyYXKH = (LinearLayout) findViewById(R.id.ly_yxkh);
        lyYXKH.setOnClickListener(this);
        lyZBFB = (LinearLayout) findViewById(R.id.ly_zbfb);
        lyZBFB.setOnClickListener(this);
        lyTurnOff = (LinearLayout) findViewById(R.id.ly_turned_off);
        lyTurnOff.setOnClickListener(this);
        lyMissedCall = (LinearLayout) findViewById(R.id.ly_missed_call);
        lyMissedCall.setOnClickListener(this);
        lyEngaged = (LinearLayout) findViewById(R.id.ly_engaged);
        lyEngaged.setOnClickListener(this);

        // Lets a tap on the dim overlay close the task popup through the dismiss call at the top
        // of onClick.
        blackLayout.setOnClickListener(this);
    }

    /**
     * Handles a tap on a row of the task popup. Every task loses its selected mark, the tapped one
     * becomes mLastTask and its id is persisted as last_task_id. UPDATE_TASK then reloads ranking,
     * completion and status counts for it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ((taskListFilterPopupWindow != null) && (taskListFilterPopupWindow.isShowing())) {
            taskListFilterPopupWindow.dismiss();
        }

        // 点击孩子后，被点击的孩子显示选择框
        for (KbTaskInfo info : mTaskInfos) {
            info.setSelected(false);
        }
        // 更换taskid和task的名称
        mLastTask = (KbTaskInfo) parent.getItemAtPosition(position);
        mLastTask.setSelected(true);
        User_Info.setValue("last_task_id", String.valueOf(mLastTask.taskid));

        taskListFilterOperetaAdapter.notifyDataSetChanged();

        // 构建消息
        Message msg = new Message();
        msg.what = UPDATE_TASK;

        // 发送消息
        mHandler.sendMessage(msg);

        taskListFilterPopupWindow.dismiss();
    }

    /***
     * 启动呼叫任务
     * 
     * @param callType
     */
    private void startCallingActivity(int callType) {
        // Needs a non-null mLastTask; the start button checks for it, and the status rows can only
        // have non-zero counts after a status response for a chosen task.
        Intent intent = new Intent(KbTaskMainActivity.this, KbCallActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("status", callType);
        bundle.putLong("taskid", mLastTask.taskid);
        bundle.putString("taskname", mLastTask.taskname);
        intent.putExtras(bundle);
        // The result goes to onActivityResult, which only forwards to super; the counts are
        // refreshed instead by onResume when this screen comes back.
        startActivityForResult(intent, UPDATE_COUNT);
        overridePendingTransition(R.anim.activity_open, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any tap first closes the task popup, then the clicked view is matched by reference against
     * the stored fields.
     */
    @Override
    public void onClick(View v) {
        // 进行popwindow的面板隐藏
        if ((taskListFilterPopupWindow != null) && (taskListFilterPopupWindow.isShowing())) {
            taskListFilterPopupWindow.dismiss();
        }

        if (v == btnStartCall) {
            if (!User_Info.USER_CONNECT_STATE) {
                HuabanApplication.toast(this, "网络不给力");
            } else {
                if (mLastTask != null) {
                    // -1 asks KbCallActivity for the task's calls without a status filter, the
                    // same value as STATUS_UNDISTRIBUTED.
                    startCallingActivity(-1);
                } else {
                    HuabanApplication.toast(this, "当前无任务，不能发起呼叫");
                }
            }
        } else if (v == ivRightIcon) {
            startActivity(new Intent(KbTaskMainActivity.this, KbTemplateActivity.class));
            overridePendingTransition(R.anim.activity_open, 0);
        } else if (v == ivLeftIcon) {
            finish();
        } else if (v == titleSns) {
            // 点击筛选，筛选任务列表
            setupSnsModelTitle();
        } else if (v == lyYXKH) {
            // Intention customers open their own list screen with the task id instead of the
            // calling screen.
            if (yesIntentCount == 0) {
                HuabanApplication.toast(this, "当前无意向客户，不能发起呼叫");
            } else {
                Intent intent = new Intent(this, IntentionCustomersActivity.class);
                // Reads mLastTask.taskid; a non-zero yesIntentCount implies a status response for
                // a chosen task has already been handled.
                intent.putExtra("taskId", mLastTask.taskid);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open, 0);
            }
        } else if (v == lyZBFB) {
            if (zbfbCount == 0) {
                HuabanApplication.toast(this, "当前无暂不方便客户，不能发起呼叫");
            } else {
                startCallingActivity(STATUS_ZBFB);
            }
        } else if (v == lyTurnOff) {
            if (turnOffCount == 0) {
                HuabanApplication.toast(this, "当前无关机客户，不能发起呼叫");
            } else {
                startCallingActivity(STATUS_TURNOFF);
            }
        } else if (v == lyMissedCall) {
            if (missCallCount == 0) {
                HuabanApplication.toast(this, "当前无未接电话客户，不能发起呼叫");
            } else {
                startCallingActivity(STATUS_MISSCALL);
            }
        } else if (v == lyEngaged) {
            if (engagedCount == 0) {
                HuabanApplication.toast(this, "当前无占线客户，不能发起呼叫");
            } else {
                startCallingActivity(STATUS_ENGAGED);
            }
        } else if (v == tab1) {
            tabChange(v.getId());
        } else if (v == tab2) {
            tabChange(v.getId());
        } else if (v == tab3) {
            tabChange(v.getId());
        }
    }

    /**
     * Switches the highlight and the visible layout. Tab one posts UPDATE_TASK, which hits the
     * network again; tabs two and three post UPDATE_TAB_2_3, which only redraws from the cached
     * counters.
     */
    private void tabChange(int vId) {
        if (vId == tab1.getId()) {
            // 点击标签一
            tab1.setTextColor(Color.WHITE);
            tab2.setTextColor(Color.BLACK);
            tab3.setTextColor(Color.BLACK);

            tab1.setBackgroundResource(R.drawable.tab_left_on);
            tab2.setBackgroundResource(R.drawable.tab_center_off);
            tab3.setBackgroundResource(R.drawable.tab_right_off);

            tab_1_layout.setVisibility(View.VISIBLE);
            tab_2_layout.setVisibility(View.GONE);
            tab_3_layout.setVisibility(View.GONE);

            // 构建消息
            Message msg = new Message();
            msg.what = UPDATE_TASK;

            // 发送消息
            mHandler.sendMessage(msg);
        } else if (vId == tab2.getId()) {
            // 点击标签二
            tab1.setTextColor(Color.BLACK);
            tab2.setTextColor(Color.WHITE);
            tab3.setTextColor(Color.BLACK);

            tab1.setBackgroundResource(R.drawable.tab_left_off);
            tab2.setBackgroundResource(R.drawable.tab_center_on);
            tab3.setBackgroundResource(R.drawable.tab_right_off);

            tab_1_layout.setVisibility(View.GONE);
            tab_2_layout.setVisibility(View.VISIBLE);
            tab_3_layout.setVisibility(View.GONE);

            Message msg = new Message();
            msg.what = UPDATE_TAB_2_3;

            // 发送消息
            mHandler.sendMessage(msg);

        } else if (vId == tab3.getId()) {
            // 点击标签三
            tab1.setTextColor(Color.BLACK);
            tab2.setTextColor(Color.BLACK);
            tab3.setTextColor(Color.WHITE);

            tab1.setBackgroundResource(R.drawable.tab_left_off);
            tab2.setBackgroundResource(R.drawable.tab_center_off);
            tab3.setBackgroundResource(R.drawable.tab_right_on);

            tab_1_layout.setVisibility(View.GONE);
            tab_2_layout.setVisibility(View.GONE);
            tab_3_layout.setVisibility(View.VISIBLE);

            Message msg = new Message();
            msg.what = UPDATE_TAB_2_3;

            // 发送消息
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 退出
     */
    private void exit() {
        // Builds a confirm dialog from a custom text layout; the listener finishes the activity
        // only when which is 0 and returns true for every button.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("退出快拨");
        builder.setIcon(false, R.drawable.popupwindow_tips_icon);
        View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_message_dialog_textlab, null);
        TextView tv2 = (TextView) viewlab.findViewById(R.id.dialog_textview);
        tv2.setText("确定退出当前任务？");
        builder.setContentViews(viewlab);
        builder.setPositiveButton(true);
        builder.setNegetiveButton(true);
        builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
            @Override
            public boolean onDialogClick(int which, View contentView) {
                if (which == 0) {
                    finish();
                }
                return true;
            }
        }).create().show();
    }

    /** 显示等待对话框 */
    public void showProgress() {
        // Shows the shared progress dialog from BaseUIController; UPDATE_TASK and TIPS_NO_TASK
        // dismiss it.
        BaseUIController.showProgress(this);
    }

    /** 隐藏进度条对话框 */
    public void dismissProgress() {
        BaseUIController.dismissProgress();
    }

    /***
     * 快拨消息处理类
     */
    public class KbHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Every request callback reports here by message code, so all view changes happen on
            // the main thread in this switch.
            switch (msg.what) {
            // 更新TAB_1的数据
                case UPDATE_TASK: {
                    if (taskListFilterOperetaAdapter != null) {
                        taskListFilterOperetaAdapter.setData(mTaskInfos);
                        taskListFilterOperetaAdapter.notifyDataSetChanged();
                    }
                    refreshTab1View();
                    refreshRankingView();
                    refreshHistogramView();
                    refreshTabOther();
                    dismissProgress();
                    hideReceivingProgressBar();
                }
                    break;
                // 更新柱状图列表
                case UPDATE_COMPLETED: {
                    // Negative values are kept at 0. For example [50, 20, 5] gives an own bar of 5
                    // out of 50 and a second bar of 20 out of 50; a total of 0 leaves all at 0.
                    int totals = 0, all = 0, dept = 0, self = 0;
                    if (completedCountInfo[0] > 0) {
                        totals = completedCountInfo[0];
                        all = totals;
                    }
                    if (completedCountInfo[1] > 0) {
                        dept = completedCountInfo[1];
                    }
                    if (completedCountInfo[2] > 0) {
                        self = completedCountInfo[2];
                    }
                    // 柱状图，第二个参是完成数，第三个参是总数量
                    if (viewOwn == null) {
                        // 自己
                        viewOwn = new HistogramView(KbTaskMainActivity.this, self, all, TYPE_OWN, true, true);
                        histogramLayout.addView(viewOwn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxSpDpUtils.dip2px(KbTaskMainActivity.this, 30.0F)));
                    } else {
                        viewOwn.refreshSelf(self, all, true);
                    }

                    if (viewDept == null) {
                        // 下属
                        viewDept = new HistogramView(KbTaskMainActivity.this, dept, all, TYPE_DEPT, true, true);
                        histogramLayout.addView(viewDept, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxSpDpUtils.dip2px(KbTaskMainActivity.this, 30.0F)));
                    } else {
                        viewDept.refreshSelf(dept, all, true);
                    }
                }
                    break;
                // An empty answer still arrives here, and the adapter then keeps or shows the list
                // that mRankInfos already holds.
                case UPDATE_RANKING: {
                    if (rankingAdapter == null) {
                        rankingAdapter = new KbRankingAdapter(KbTaskMainActivity.this, R.layout.kbranking_listview_item, mHandler, mRankInfos);
                        rankingListview.setAdapter(rankingAdapter);
                    } else {
                        rankingAdapter.setData(mRankInfos);
                        rankingAdapter.notifyDataSetChanged();
                    }

                    if (mRankInfos != null && mRankInfos.size() > 0) {
                        rankingListview.smoothScrollToPosition(0);
                    }
                    // myRanking keeps its earlier value when the latest ranking has no row for
                    // this user.
                    tvRankingMe.setText(getResources().getString(R.string.tv_kb_ranking_me, myRanking));
                }
                    break;

                case UPDATE_TAB_2_3: {
                    refreshTab2View();
                    refreshTab3View();
                }
                    break;

                // Shows the string carried in msg.obj as a toast; a message without an object is
                // ignored.
                case TIPS_INFO: {
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        HuabanApplication.toast(KbTaskMainActivity.this, message);
                    }
                }
                    break;
                // Wipes local tasks and the saved id, then replaces the whole layout with the
                // no-task screen. Only the back icon is looked up again, so tapping it still
                // reaches onClick and finishes the activity.
                case TIPS_NO_TASK: {
                    KbTaskDao.getInstance(HuabanApplication.getAppContext()).clearTaskInfo();
                    User_Info.setValue("last_task_id", "");
                    dismissProgress();
                    setContentView(R.layout.activity_kb_no_task);
                    ivLeftIcon = (ImageView) findViewById(R.id.left_icon);
                    ivLeftIcon.setOnClickListener(KbTaskMainActivity.this);
                }
                    break;

                // Both the download's finally block and onFail can post this message. The
                // isDownloadComplete check makes only the first one act: it redraws, stores
                // task_lastTime in the huaban preferences, stops the list's refresh indicator and
                // clears the pending state.
                case CANCEL_REFRESH_VIEW: {
                    if (!isDownloadComplete) {
                        refreshTask();
                        SharedPreferences sp = HuabanApplication.getAppContext().getSharedPreferences("huaban", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putLong("task_lastTime", System.currentTimeMillis());
                        // commit writes the preferences synchronously on the main thread, and its
                        // return value is not checked.
                        editor.commit();
                        if (taskListView != null) {
                            taskListView.onRefreshComplete();
                        }
                        isDownloadComplete = true;
                    }
                }
                    break;

                default:
                    break;
            }
        }

        /**
         * @Title: refreshTabOther
         * @Description: 更新标签二和标签三的数据
         * @return:void
         */
        private void refreshTabOther() {
            // Requests the per-status counts for the chosen task; the answer arrives as
            // UPDATE_TAB_2_3.
            if (!User_Info.USER_CONNECT_STATE) {
                HuabanApplication.toast(KbTaskMainActivity.this, "网络不给力");
            } else {
                if (mLastTask != null) {
                    getPhoneStatusCountAsync(mLastTask.taskid, User_Info.userId, User_Info.orgId);
                }
            }
        }

        /**
         * @Title: refreshHistogramView
         * @Description: 从服务器获取柱状图的数据
         * @return:void
         */
        private void refreshHistogramView() {
            // Requests the completion numbers for the chosen task; only a non-empty answer posts
            // UPDATE_COMPLETED.
            if (!User_Info.USER_CONNECT_STATE) {
                HuabanApplication.toast(KbTaskMainActivity.this, "网络不给力");
            } else {
                if (mLastTask != null) {
                    getCompletedInfoAsync(mLastTask.taskid, User_Info.userId, User_Info.orgId);
                }
            }
        }

    }

    // ------------------------------获取数据相关代码实现-----------------------------------
    public void getAllTaskInfoAsync(long orgid, long userid) {
        // Downloads the full task list for the org and user. DefaultParseHandler delivers the
        // response as a list of maps whose numeric fields arrive as strings, and each field is
        // parsed here.
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("orgId", String.valueOf(orgid)));
        parameterList.add(new RequestParameter("userId", String.valueOf(userid)));
        String url = URL_kb.getTaskInfoURL();
        AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url, parameterList, new RequestResultCallback() {

            @Override
            public void onSuccess(Object response) {
                try {
                    @SuppressWarnings("unchecked")
                    ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) response;
                    if (dataList != null && dataList.size() > 0) {
                        // mTaskInfos is replaced before parsing, so a row that fails to parse,
                        // such as one with a null taskId, leaves it holding only the earlier rows.
                        // The catch then skips the rest of the method except the finally.
                        mTaskInfos = new ArrayList<KbTaskInfo>();
                        for (Iterator<HashMap<String, Object>> iterator = dataList.iterator(); iterator.hasNext();) {
                            HashMap<String, Object> info = iterator.next();
                            KbTaskInfo data = new KbTaskInfo();

                            data.taskid = Long.parseLong((String) info.get("taskId"));
                            data.taskname = (String) info.get("taskName");
                            data.creatorname = (String) info.get("createUserName");
                            data.numberCount = Long.parseLong((String) info.get("totalPhoneNum"));
                            data.createtime = (String) info.get("createTime");
                            data.oainternalid = String.valueOf(User_Info.orgId);
                            data.mapuserid = String.valueOf(User_Info.userId);

                            mTaskInfos.add(data);
                        }

                        if (mTaskInfos != null && mTaskInfos.size() > 0) {
                            // Sorts newest first by comparing createtime as plain strings. This
                            // matches time order only when all values share one fixed-width
                            // format; a null createtime throws inside the sort and lands in the
                            // catch.
                            descSort();
                        }

                        // 清空表并将数据放到数据库
                        if (mTaskInfos != null && mTaskInfos.size() > 0) {
                            KbTaskDao.getInstance(HuabanApplication.getAppContext()).clearTaskInfo();
                        }
                        User_Info.setValue("is_new_task", false);
                        // Stores the fresh list only after the old table has been emptied, and
                        // clears the new-task flag first.
                        KbTaskDao.getInstance(HuabanApplication.getAppContext()).addTaskList(mTaskInfos);

                        // With no task in memory, the first entry after the newest-first sort is
                        // chosen and saved as last_task_id. If the remembered task is missing from
                        // the new list, nothing is marked selected and mLastTask keeps the old
                        // object.
                        if (mLastTask == null) {
                            // 上次的任务为空，默认选中第一个任务
                            mTaskInfos.get(0).setSelected(true);
                            mLastTask = mTaskInfos.get(0);
                            User_Info.setValue("last_task_id", String.valueOf(mLastTask.taskid));
                        } else {
                            // 上次的任务不为空，在列表中标记为选中
                            if (mTaskInfos != null && mTaskInfos.size() > 0) {
                                for (int i = 0; i < mTaskInfos.size(); i++) {
                                    if (mTaskInfos.get(i).taskid == mLastTask.taskid) {
                                        mTaskInfos.get(i).setSelected(true);
                                        break;
                                    }
                                }
                            }
                        }
                        // During a pull-to-refresh this UI refresh is skipped, because
                        // CANCEL_REFRESH_VIEW calls refreshTask itself one second later.
                        if (isDownloadComplete) {
                            refreshTask();
                        }
                    } else {
                        // An empty answer shows the no-task screen only when nothing is held in
                        // memory; an earlier non-empty list is left as it is.
                        if (mTaskInfos == null || mTaskInfos.size() <= 0) {
                            Message msg = new Message();
                            msg.what = TIPS_NO_TASK;
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    HuabanLog.e(TAG, "获取任务列表为空", e);
                    e.printStackTrace();
                } finally {
                    // Ends a pending pull-to-refresh one second after any outcome of the success
                    // path, including a parse failure.
                    if (!isDownloadComplete && mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(CANCEL_REFRESH_VIEW, 1000);
                    }
                }
            }

            @Override
            public void onFail(KbRequestException e) {
                HuabanLog.e(TAG, "onFail,获取任务列表失败", e);
                e.printStackTrace();
                if (mHandler != null) {
                    // Posted even when no refresh is pending; CANCEL_REFRESH_VIEW then does
                    // nothing because isDownloadComplete is already true.
                    mHandler.sendEmptyMessageDelayed(CANCEL_REFRESH_VIEW, 1000);
                }
            }
        });
        // The request is also added to requestList, which belongs to KbBaseActivity.
        DefaultThreadPool.getInstance().execute(req);
        requestList.add(req);
    }

    /**
     * Calls the same task-list address as getAllTaskInfoAsync but only checks it for emptiness. A
     * non-empty list is thrown away, while an empty list, a parse error or a failed request each
     * switch to the no-task screen.
     */
    public void checkNullTaskAsync(long orgid, long userid) {
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("orgId", String.valueOf(orgid)));
        parameterList.add(new RequestParameter("userId", String.valueOf(userid)));
        String url = URL_kb.getTaskInfoURL();
        AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url, parameterList, new RequestResultCallback() {

            @Override
            public void onSuccess(Object response) {
                try {
                    @SuppressWarnings("unchecked")
                    ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) response;
                    if (dataList == null || dataList.size() <= 0) {
                        Message msg = new Message();
                        msg.what = TIPS_NO_TASK;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = TIPS_NO_TASK;
                    mHandler.sendMessage(msg);
                    HuabanLog.e(TAG, "获取任务列表为空", e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(KbRequestException e) {
                Message msg = new Message();
                msg.what = TIPS_NO_TASK;
                mHandler.sendMessage(msg);
                HuabanLog.e(TAG, "onFail,获取任务列表失败", e);
                e.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(req);
        requestList.add(req);
    }

    /**
     * 发送消息刷新当前任务的界面
     */
    private void refreshTask() {
        // A new Message is built instead of reusing one, so several calls queue several
        // UPDATE_TASK messages and each one starts its own set of requests.
        Message msg = new Message();
        msg.what = UPDATE_TASK;
        mHandler.sendMessage(msg);
    }

    /***
     * 获取已完成数量
     */
    private void getCompletedInfoAsync(long taskid, long userid, long orgid) {
        // Each row overwrites all three slots, so only the last row of the answer counts. A
        // missing or non-numeric field throws before the message is sent, and the bars stay as
        // they were.
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("taskId", String.valueOf(taskid)));
        parameterList.add(new RequestParameter("userId", String.valueOf(userid)));
        parameterList.add(new RequestParameter("orgId", String.valueOf(orgid)));
        String url = URL_kb.getCompletedInfoURL();
        AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url, parameterList, new RequestResultCallback() {

            @Override
            public void onSuccess(Object response) {
                try {
                    @SuppressWarnings("unchecked")
                    ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) response;
                    if (dataList != null && dataList.size() > 0) {
                        completedCountInfo = new int[3];
                        for (Iterator<HashMap<String, Object>> iterator = dataList.iterator(); iterator.hasNext();) {
                            HashMap<String, Object> info = iterator.next();
                            completedCountInfo[0] = Integer.parseInt((String) info.get("totalNum"));
                            completedCountInfo[1] = Integer.parseInt((String) info.get("totalFinishedNum"));
                            completedCountInfo[2] = Integer.parseInt((String) info.get("selfFinishedNum"));
                        }
                        Message msg = new Message();
                        msg.what = UPDATE_COMPLETED;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    HuabanLog.e(TAG, "onFail,获取已完成数量失败", e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(KbRequestException e) {
                HuabanLog.e(TAG, "onFail,获取已完成数量失败", e);
                e.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(req);
        requestList.add(req);
    }

    /***
     * 获取排名信息
     * 
     * @param taskid
     */
    private void getRankingInfoAsync(long taskid) {
        // Sends the task id, org id and the fixed rank tag RANK_TAG.
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("taskId", String.valueOf(taskid)));
        parameterList.add(new RequestParameter("orgId", String.valueOf(User_Info.orgId)));
        parameterList.add(new RequestParameter("rankTag", RANK_TAG));
        String url = URL_kb.getRankingInfoURL();
        AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url, parameterList, new RequestResultCallback() {

            @Override
            public void onSuccess(Object response) {
                try {
                    @SuppressWarnings("unchecked")
                    ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) response;
                    // mRankInfos is replaced only by a non-empty answer, but UPDATE_RANKING is
                    // posted in both cases.
                    if (dataList != null && dataList.size() > 0) {
                        mRankInfos = new ArrayList<KbRankInfo>();
                        for (Iterator<HashMap<String, Object>> iterator = dataList.iterator(); iterator.hasNext();) {
                            HashMap<String, Object> info = iterator.next();
                            KbRankInfo data = new KbRankInfo();

                            data.rank = Integer.parseInt((String) info.get("rank"));
                            data.userName = (String) info.get("userName");
                            data.totalDialedNum = Long.parseLong((String) info.get("totalDialedNum"));

                            // A row becomes this user's ranking when its userId parses to
                            // User_Info.userId; rows without a userId are still listed but never
                            // matched.
                            String tempUserId = (String) info.get("userId");
                            if (tempUserId != null) {
                                if (User_Info.userId.longValue() == Long.parseLong(tempUserId)) {
                                    myRanking = (String) info.get("rank");
                                }
                            }
                            mRankInfos.add(data);
                        }
                    }
                    // 构建消息
                    Message msg = new Message();
                    msg.what = UPDATE_RANKING;
                    // 发送消息
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    HuabanLog.e(TAG, "获取排名信息失败", e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(KbRequestException e) {
                HuabanLog.e(TAG, "onFail,获取排名信息失败", e);
                e.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(req);
        requestList.add(req);
    }

    /***
     * 获取号码状态信息的个数
     */
    private void getPhoneStatusCountAsync(long taskid, long userid, long orgid) {
        // Fetches how many numbers of the task are in each call status and copies them into the
        // counters.
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("taskId", String.valueOf(taskid)));
        parameterList.add(new RequestParameter("userId", String.valueOf(userid)));
        parameterList.add(new RequestParameter("orgId", String.valueOf(orgid)));
        String url = URL_kb.getCountOfStatusURL();
        AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url, parameterList, new RequestResultCallback() {

            @Override
            public void onSuccess(Object response) {
                try {
                    @SuppressWarnings("unchecked")
                    ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) response;

                    // 首先重置全部的号码状态信息
                    resetAllCount();

                    if (dataList != null && dataList.size() > 0) {
                        for (Iterator<HashMap<String, Object>> iterator = dataList.iterator(); iterator.hasNext();) {
                            HashMap<String, Object> info = iterator.next();
                            // Statuses with no case below, including 0 and -1, are ignored. If a
                            // status appears twice, the later row's num replaces the earlier one.
                            int status = Integer.parseInt((String) info.get("phoneStatus"));
                            switch (status) {
                                case STATUS_TURNOFF: // 关机
                                    turnOffCount = Integer.parseInt((String) info.get("num"));
                                    break;
                                case STATUS_MISSCALL: // 未接
                                    missCallCount = Integer.parseInt((String) info.get("num"));
                                    break;
                                case STATUS_ENGAGED: // 占线
                                    engagedCount = Integer.parseInt((String) info.get("num"));
                                    break;
                                case STATUS_INVALID: // 空号
                                    invalidCount = Integer.parseInt((String) info.get("num"));
                                    break;
                                case STATUS_YES: // 意向客户
                                    yesIntentCount = Integer.parseInt((String) info.get("num"));
                                    break;
                                case STATUS_NO: // 无意向客户
                                    noIntentCount = Integer.parseInt((String) info.get("num"));
                                    break;
                                case STATUS_ZBFB: // 暂不方便
                                    zbfbCount = Integer.parseInt((String) info.get("num"));
                                    break;
                                default:
                                    break;
                            }
                        }

                        // Logs all seven counters, one per line, under the tag "zy" at error
                        // level.
                        StringBuffer sb = new StringBuffer();
                        sb.append("\n").append("STATUS_TURNOFF=").append(turnOffCount);
                        sb.append("\n").append("STATUS_MISSCALL=").append(missCallCount);
                        sb.append("\n").append("STATUS_ENGAGED=").append(engagedCount);
                        sb.append("\n").append("STATUS_INVALID=").append(invalidCount);
                        sb.append("\n").append("STATUS_YES=").append(yesIntentCount);
                        sb.append("\n").append("STATUS_NO=").append(noIntentCount);
                        sb.append("\n").append("STATUS_ZBFB=").append(zbfbCount);
                        Log.e("zy", sb.toString());
                    }
                    // 构建消息
                    Message msg = new Message();
                    msg.what = UPDATE_TAB_2_3;

                    // 发送消息
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    HuabanLog.e(TAG, "获取号码状态个数失败", e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(KbRequestException e) {
                HuabanLog.e(TAG, "onFail,获取号码状态个数失败", e);
                e.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(req);
        requestList.add(req);
    }

    /**
     * Protected, so subclasses can call it; it is also the first step of every status-count
     * response.
     */
    protected void resetAllCount() {
        this.turnOffCount = 0;
        this.missCallCount = 0;
        this.engagedCount = 0;
        this.invalidCount = 0;
        this.yesIntentCount = 0;
        this.noIntentCount = 0;
        this.zbfbCount = 0;
    }

    /** 按创建时间降序排序 */
    @SuppressLint("DefaultLocale")
    private void descSort() {
        // Sorts mTaskInfos in place with a descending string comparison of createtime;
        // getAllTaskInfoAsync calls it only when the list is non-empty.
        Collections.sort(mTaskInfos, new Comparator<KbTaskInfo>() {
            @Override
            public int compare(KbTaskInfo t1, KbTaskInfo t2) {
                return t2.createtime.compareTo(t1.createtime);
            }
        });
    }

    /** 按创建时间升序排序 */
    @SuppressLint("DefaultLocale")
    @SuppressWarnings("unused")
    private void ascSort(String order, String dir) {
        // Same string comparison in the opposite direction; its order and dir parameters are
        // ignored.
        Collections.sort(mTaskInfos, new Comparator<KbTaskInfo>() {
            @Override
            public int compare(KbTaskInfo t1, KbTaskInfo t2) {
                return t1.createtime.compareTo(t2.createtime);
            }
        });
    }

    /** 任务列表滚动监听 */
    public AbsListView.OnScrollListener taskListViewScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
            // Passes the first visible row index to the refreshable list on every scroll event.
            taskListView.setFirstItemIndex(firstVisiableItem);
        }
    };

    /**
     * Assigned from the popup each time it opens, so it stays null until the title has been tapped
     * once; CANCEL_REFRESH_VIEW checks for that.
     */
    private RefreshListView taskListView;

    /**
     * Pull-to-refresh on the task popup. Offline, it shows the network dialog and still runs the
     * one-second CANCEL_REFRESH_VIEW cycle, which stops the indicator and records task_lastTime.
     * Online, it starts a download only when none is pending, so repeated pulls are ignored until
     * the first one finishes.
     */
    @Override
    public void OnRefresh() {
        if (!User_Info.USER_CONNECT_STATE) {
            UIToolUtil.showNetDialog(this);
            isDownloadComplete = false;
            if (mHandler != null)
                mHandler.sendEmptyMessageDelayed(CANCEL_REFRESH_VIEW, 1000);
        } else {
            if (isDownloadComplete) {
                isDownloadComplete = false;
                getAllTaskInfoAsync(User_Info.orgId, User_Info.userId);
            }
        }
    }
}
