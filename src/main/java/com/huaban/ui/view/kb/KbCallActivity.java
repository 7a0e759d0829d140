/*
 * Drives one outbound-call screen of a call task: it gets a phone number (passed in, restored from
 * a stored call detail, or fetched from the server), starts dialing through a StateMachine, and
 * lets the user record a follow-up status and description for the call. Server requests run on
 * DefaultThreadPool and report back only by posting numbered messages to UiHandler, which updates
 * the views and the local KbDetailsDao and KbPhoneInfoDao records. The current KbCallDetail is the
 * shared state. Message 12 creates and stores it, onActivityResult and onPause save edits to it,
 * and a successful upload (message 10) or reclaim (message 9) deletes it. Call events from the TCP
 * link arrive through the ITcpMsgDealer callbacks because onCreate registers this activity on
 * TcpMessageReceive.
 */
package com.huaban.ui.view.kb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huaban.R;
import com.huaban.entity.KbCallDetail;
import com.huaban.entity.KbPhoneInfo;
import com.huaban.entity.KbTaskInfo;
import com.huaban.entity.User_Info;
import com.huaban.exception.KbRequestException;
import com.huaban.http.AsyncHttpGet;
import com.huaban.http.AsyncHttpPost;
import com.huaban.http.DefaultParseHandler;
import com.huaban.http.DefaultThreadPool;
import com.huaban.http.RequestParameter;
import com.huaban.http.RequestResultCallback;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.KbDetailsDao;
import com.huaban.provider.dao.KbPhoneInfoDao;
import com.huaban.services.connection.TcpMessageReceive;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.autocall.DataChangeObserver;
import com.huaban.ui.view.autocall.data.BaseUIController;
import com.huaban.ui.view.autocall.data.ITcpMsgDealer;
import com.huaban.ui.view.kb.statemachine.StateCalling;
import com.huaban.ui.view.kb.statemachine.StateMachine;
import com.huaban.ui.view.kb.statemachine.StatePausing;
import com.huaban.util.ChineseToPinyin;
import com.huaban.util.Ip_Port;
import com.huaban.util.URL_kb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 名称：KbCallActivity.java	
 * 描述：快播我的任务内呼Activity
 * 类型：Activity
 */
public class KbCallActivity extends KbBaseActivity implements
		android.view.View.OnClickListener,DataChangeObserver,ITcpMsgDealer {

	public static final int MSG_SHOW_OPERATOR = 4;
	public static final int MSG_SHOW_MESSAGE = 5;
	
	/**
	 * Both result codes equal 1 and are compared with msg.arg1 of messages 9 and 10. The request
	 * callbacks leave arg1 at 0 unless the server's result field is "1".
	 */
	private static final int NUMBER_RECLAIM_SUCCESS = 1;
	private static final int TIPS_UPLOAD_DETAILS_SUCCESS = 1;

	//跟进状态
	public static final int TYPE_UNDISTRIBUTED = 1;
	/**
	 * Follow-up status codes also serve as 1-based indexes into status_set, so a status of 5 shows
	 * status_set[4]. The values 2 and 3 each have two names here.
	 */
	public static final int TYPE_INTENTION_CUSTOMER = 2;
	public static final int TYPE_IMPORT_DB = 2;
	public static final int TYPE_NOT_FREE = 3;
	public static final int TYPE_IMPORT_FILE = 3;
	public static final int TYPE_PHONE_OFF = 4;
	public static final int TYPE_MISS_CALL = 5;
	public static final int TYPE_ENGAGED =6;

	/**
	 * Sent as getSize, so each number request asks for one number; the response handler reads only
	 * the first row anyway.
	 */
	private static final String GET_SIZE = "1";

	public static final String CURRENT_NAME_KEY = "name";
	public static final String CURRENT_NUMBER_KEY = "number";
	public static final String CURRENT_DESC_CONTENT = "desc";

	protected static final String TAG = "KbCallActivity";

	/**
	 * Extra keys and request codes for the two editor screens; onActivityResult tells their
	 * results apart by FOLLOW_STATUS and FOLLOW_DESC.
	 */
	public static final String FOLLOW_STATUS_KEY = "status";
	public static final String FOLLOW_DESC_KEY = "desc";
	public static final int FOLLOW_STATUS = 100;
	public static final int FOLLOW_DESC = 101;

	//任务ID
	private long taskId = 0;
	private String taskTitle;
	/**
	 * Wall-clock milliseconds taken when message 12 creates a new call detail, stored as that
	 * detail's call time.
	 */
	private long lastCallTime;

	private Chronometer kbClock;
	private Button btnSendSms;
	private Button btnRecall;
	private Button btnNext;
	private Button btnHangup;
	private TextView tvTaskTitle;
	private TextView tvCallStatus;
	private TextView tvCustomerName;
	private TextView tvCallCount;
	private TextView tvLastTime;
	private TextView tvPhoneContent;
	private TextView tvPhoneZone;
	private TextView tvCustomerDesc;
	private TextView tvFollowupStatus;
	private TextView tvFollowupStatusTitle;
	private TextView tvFollowupDesc;

	private LinearLayout lyCallResult;

	private LinearLayout lyFollowupRecord;
	private LinearLayout lyFollowupDesc;
	private UiHandler mHandler;

	private KbCallDetail currentCallDetail;
	
	private ImageView icBack,rightJianjiao;
	
	/**
	 * Filled from the count response and shown as "connected/dialed" by refreshConnectTimesView;
	 * mLastDialedTime is shown cut to its first 10 characters.
	 */
	private int mConnectTimes = 0;
	private int mDialedTimes = 0;
	private String mLastDialedTime = "";
	/**
	 * Set when a call fails while no follow-up status was passed in. pausingExit then asks the
	 * server to reclaim the number instead of uploading, and onPause skips saving the detail.
	 */
	private boolean isReclaimNumber = false;
	private KbPhoneInfo currentPhoneInfo;
	private KbTaskInfo currentTaskInfo;
	/**
	 * Follow-up status from the intent, or -1 when absent. It is sent as phoneStatus when fetching
	 * a number and copied into each new call detail. TYPE_MISS_CALL switches the screen to a
	 * single call button with no next button.
	 */
	private int currentStatus = -1;
	//联系状况状态集合
	private int[] status_set = {R.string.status_turnoff,R.string.status_engaged,R.string.status_misscall,R.string.status_invalid,R.string.status_yes,R.string.status_no,R.string.status_zbfb};

	/**
	 * Created lazily by message 12 or by an exit path, whichever runs first, then started with
	 * loop(); onDestroy quits it.
	 */
	private StateMachine kbStateMachine;

	/**
	 * Held from onResume to onPause so the CPU keeps running while a call is in progress.
	 */
	private PowerManager.WakeLock wakeLock = null;
	
	//当前通话详情记录ID
	private int currentDetailsId = -1;
	
	/**
	 * Set on exit when a call detail exists and a follow-up status was chosen. pausingExit then
	 * uploads before finishing, and message 10 finishes the screen instead of fetching the next
	 * number.
	 */
	private boolean isUploadWhenExit = false;
	
	//是否连接成功
	public static final int DETAILS_FLAG_UNCONNECTED = 0;
	public static final int DETAILS_FLAG_CONNECTED = 1;

	/**
	 * Seconds left in the post-hangup countdown that keeps recall and next disabled; see runnable.
	 */
	private int recLen = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kb_calloper);

		Intent intent = getIntent();
		mHandler = new UiHandler();
		// Both globals are reset in onDestroy; while they are set, TcpMessageReceive passes call
		// events to this activity's ITcpMsgDealer methods. initView must run before the intent
		// branches below because those branches write to the views.
		Ip_Port.kuaiBoFlag = true;
		TcpMessageReceive.itcpMsgDealer = this;
		initView();

		tvCallStatus.setText(R.string.kb_status_connecting);
		kbClock.setVisibility(View.INVISIBLE);
		if(intent != null){

			// A missing status extra gives -1 and a missing task id gives -1; both are later sent
			// to the server as they are.
			currentPhoneInfo = intent.getParcelableExtra("phoneinfo");
			currentStatus = intent.getIntExtra(FOLLOW_STATUS_KEY, -1);
			taskId = intent.getLongExtra("taskid", -1);
			taskTitle = intent.getStringExtra("taskname");
			if(taskTitle != null){
				tvTaskTitle.setText(taskTitle);
			}
			// No number was passed in. First try to resume a stored detail for this task so an
			// unsent result is not lost; otherwise fetch a fresh number.
			if(currentPhoneInfo == null){
				loadUploadDetail();
				if(currentCallDetail != null){
					//本任务上次有过未上传的详情
					if(taskId == currentCallDetail.taskid){
						// The detail belongs to this task, so its phone info is looked up locally
						// by phone id.
						currentPhoneInfo =  KbPhoneInfoDao.getInstance(HuabanApplication.getAppContext()).findPhoneInfoById(currentCallDetail.phoneid);
						if(currentPhoneInfo == null){
							//本地该记录的号码已经删除了，把本地的detail删除掉
							KbDetailsDao.getInstance(HuabanApplication.getAppContext()).deleteCallDetails(currentCallDetail.detailsid);
							getPhoneInfoAsync(taskId,User_Info.userId,User_Info.orgId,currentStatus);
						}else{
							getCountDetailsAsync(currentPhoneInfo.phoneid, taskId, User_Info.userId, User_Info.orgId);
							// A stored detail with status TYPE_MISS_CALL gets the miss-call
							// layout. Any other status goes through message 15, which renders the
							// saved status and description and re-enables the follow-up rows.
							if(currentCallDetail.callstatus == TYPE_MISS_CALL){
								currentStatus = TYPE_MISS_CALL;
								refreshStatusYesView();
							}else{
								Message msg = new Message();
								msg.what = 15;
								mHandler.sendMessage(msg);
							}
							// The dialog only informs; clicking closes it, and the user resumes by
							// editing and pressing next or back.
							showNoUploadDialog();
						}
					}else{
						getPhoneInfoAsync(taskId,User_Info.userId,User_Info.orgId,currentStatus);
					}
				}else{
					getPhoneInfoAsync(taskId,User_Info.userId,User_Info.orgId,currentStatus);
				}
			}else{
				if(currentPhoneInfo == null){
					getPhoneInfoAsync(taskId,User_Info.userId,User_Info.orgId,currentStatus);
				}else{
					// A number was passed in with a status other than TYPE_MISS_CALL, so message
					// 12 dials it right away.
					if(currentStatus != TYPE_MISS_CALL){
						Message msg = new Message();
						msg.what = 12;
						mHandler.sendMessage(msg);
					}else{
						// For TYPE_MISS_CALL the number is not dialed automatically. A stored
						// detail is reused only if it is for the same phone id; otherwise message
						// 12 creates a fresh one when the user presses call.
						loadUploadDetail();
						if(currentCallDetail != null && currentCallDetail.phoneid != currentPhoneInfo.phoneid){
							currentCallDetail = null;
						}
						getCountDetailsAsync(currentPhoneInfo.phoneid, taskId, User_Info.userId, User_Info.orgId);
						refreshStatusYesView();
					}
				}
			}
		}
	}

	/**
	 * Layout for TYPE_MISS_CALL numbers before dialing. The call controls are shown, the status
	 * row is fixed to status_set[4] in grey and cannot be clicked, and the description and history
	 * rows stay enabled.
	 */
	private void refreshStatusYesView(){
		refreshPhoneView();
		hideHangupBtn();
		tvCallStatus.setVisibility(View.GONE);
		kbClock.setVisibility(View.GONE);
		tvFollowupStatusTitle.setTextColor(Color.rgb(173, 173, 173));
		rightJianjiao.setVisibility(View.INVISIBLE);
		// status_set holds seven labels, so valid follow-up statuses run from 1 to 7.
		tvFollowupStatus.setText(status_set[TYPE_MISS_CALL - 1]);
		if(currentCallDetail != null){
			tvFollowupDesc.setText(currentCallDetail.desc);
		}

		lyCallResult.setEnabled(false);
		lyCallResult.setClickable(false);
		lyFollowupDesc.setEnabled(true);
		lyFollowupRecord.setEnabled(true);
	}

	public KbPhoneInfo getCurrentPhoneInfo() {
		return currentPhoneInfo;
	}

	public void setCurrentPhoneInfo(KbPhoneInfo currentPhoneInfo) {
		this.currentPhoneInfo = currentPhoneInfo;
	}
	
	/**
	 * Treats the follow-up status as missing when its text is empty or the placeholder "未描述". Both
	 * next and exit refuse to upload while this is true.
	 */
	private boolean isEmptyEdit(){
		return (("").equals(tvFollowupStatus.getText()) || ("未描述").equals(tvFollowupStatus.getText()));
	}
	
	private boolean isEmptyDesc(){
		return (("").equals(tvFollowupDesc.getText()) || ("未描述").equals(tvFollowupDesc.getText()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			if(requestCode == FOLLOW_STATUS){
				// statusIndex is 1-based into status_set, and 0 means the user cleared it.
				// Statuses 5, 6 and 7 mark the detail connected and all others unconnected; for
				// example, choosing 5 shows status_set[4] and sets connectStatus to 1.
				int statusIndex = data.getIntExtra(FOLLOW_STATUS_KEY, 0);
				if(statusIndex > 0){
					tvFollowupStatus.setText(status_set[statusIndex - 1]);
					tvFollowupStatus.setTextColor(Color.BLACK);
					if(currentCallDetail != null){
						currentCallDetail.callstatus = statusIndex;
						if(statusIndex == TYPE_MISS_CALL || statusIndex == TYPE_ENGAGED || statusIndex == 7
						){
							currentCallDetail.connectStatus = DETAILS_FLAG_CONNECTED;
						}else{
							currentCallDetail.connectStatus = DETAILS_FLAG_UNCONNECTED;
						}
					}
				}else{
					tvFollowupStatus.setText("未描述");
					tvFollowupStatus.setTextColor(Color.rgb(173, 173, 173));
					currentCallDetail.callstatus = 0;
				}
				// Each edit is written to the DAO at once so the detail survives a restart before
				// it is uploaded.
				if(currentCallDetail != null){
					KbDetailsDao.getInstance(HuabanApplication.getAppContext()).updateDetail(currentCallDetail);
				}
			}else if(requestCode == FOLLOW_DESC){
				String desc = data.getExtras().getString(FOLLOW_DESC_KEY);
				if(desc != null && !("").equals(desc)){
					if(currentCallDetail != null){
						currentCallDetail.desc = desc;
					}
					tvFollowupDesc.setText(desc);
					tvFollowupDesc.setTextColor(Color.BLACK);
				}else{
					// An empty description shows the placeholder in grey but leaves the stored
					// desc unchanged.
					tvFollowupDesc.setText("未描述");
					tvFollowupDesc.setTextColor(Color.rgb(173, 173, 173));
				}
				if(currentCallDetail != null){
					KbDetailsDao.getInstance(HuabanApplication.getAppContext()).updateDetail(currentCallDetail);
				}
			}
		}
	}

	/**
	 * Fills the customer card from currentPhoneInfo. With no number loaded (for example, after
	 * nextPhone clears it), every field shows the no-data text and both follow-up rows fall back
	 * to the placeholder in grey.
	 */
	public void refreshPhoneView(){
		if(taskTitle != null){
			tvTaskTitle.setText(taskTitle);
		}
		if(currentPhoneInfo != null){
			tvCustomerName.setText(currentPhoneInfo.name);
			String content = currentPhoneInfo.phoneno;
			// Numbers not marked public are shown masked by replaceStar.
			if(!currentPhoneInfo.ispublic){
				content = replaceStar(currentPhoneInfo.phoneno);
			}
			tvPhoneContent.setText(content);
			// Zone line is province, city and carrier separated by spaces.
			tvPhoneZone.setText(currentPhoneInfo.province + " " + currentPhoneInfo.city + " "+currentPhoneInfo.getCarriernetworks());
			tvCustomerDesc.setText(currentPhoneInfo.desc);
		}else{
			tvCustomerName.setText(R.string.tv_nodata);
			tvPhoneContent.setText(R.string.tv_nodata);
			tvPhoneZone.setText(R.string.tv_nodata);
			tvCustomerDesc.setText(R.string.tv_nodata);
			tvFollowupDesc.setText(R.string.text_no_desc);
			tvFollowupDesc.setTextColor(Color.rgb(173, 173, 173));
			tvFollowupStatus.setText(R.string.text_no_desc);
			tvFollowupStatus.setTextColor(Color.rgb(173, 173, 173));
		}
	}

	/**
	 * Masks characters in place with '*', walking backward from endIndex. Up to 4 characters, all
	 * but the first are masked ("1234" becomes "1***"). From 5 to 8 characters, up to four
	 * characters before the last four are masked ("123456" becomes "**3456"). Longer strings mask
	 * exactly the four before the last four ("13812345678" becomes "138****5678"). Null or empty
	 * input is returned unchanged.
	 */
	private String replaceStar(String src){
		if(src != null && !"".equals(src)){
			if(src.length() >0){
				int len = src.length();
				int endIndex;
				int count ;
				StringBuffer sb = new StringBuffer(src);
				if(len <= 4){
					endIndex = len - 1;
					count = len - 1;
					for(int i=0; i<count; i++){
						sb.deleteCharAt(endIndex);
						sb.insert(endIndex, "*");
						endIndex --;
					}
				}else if(len <= 8){
					endIndex = len - 1 - 4;
					count = Math.min(4, endIndex + 1);
					for(int i=0; i<count; i++){
						sb.deleteCharAt(endIndex);
						sb.insert(endIndex, "*");
						endIndex --;
					}
				}else{
					endIndex = len - 1 - 4;
					count = 4;
					for(int i=0; i<count; i++){
						sb.deleteCharAt(endIndex);
						sb.insert(endIndex, "*");
						endIndex --;
					}
				}
				src = sb.toString();
			}
		}
		return src;
	}

	/**
	 * Runs on message 13 after a count request and does nothing while no number is loaded. A
	 * last-dial time shorter than 10 characters leaves the previous text in place; null, empty or
	 * the text "null" shows "未知".
	 */
	private void refreshConnectTimesView(){
		if(currentPhoneInfo != null){
			if(mConnectTimes>= 0 && mDialedTimes >= 0){
				tvCallCount.setText(getResources().getString(R.string.tv_times_connected, mConnectTimes+"/"+mDialedTimes));
			}else{
				tvCallCount.setText(getResources().getString(R.string.tv_times_connected, "0/0"));
			}
			if(mLastDialedTime != null && !("").equals(mLastDialedTime) && !("null").equals(mLastDialedTime)){
				if(mLastDialedTime != null && mLastDialedTime.length()>= 10){
					tvLastTime.setText(getResources().getString(R.string.tv_last_time, mLastDialedTime.substring(0,10)));
				}
			}else{
				tvLastTime.setText(getResources().getString(R.string.tv_last_time, "未知"));
			}
		}
	}

	private void initView(){

		icBack = (ImageView)findViewById(R.id.left_icon);
		btnSendSms = (Button)findViewById(R.id.btn_send_sms);
		btnRecall = (Button)findViewById(R.id.btn_recall);
		btnNext = (Button)findViewById(R.id.btn_next_call);
		btnHangup = (Button)findViewById(R.id.btn_hangup);
		tvTaskTitle = (TextView)findViewById(R.id.tv_task_title);
		tvCallStatus = (TextView)findViewById(R.id.tv_callStatus);
		kbClock = (Chronometer)findViewById(R.id.kb_clock);

		tvCustomerName = (TextView)findViewById(R.id.tv_name);
		tvCallCount = (TextView)findViewById(R.id.tv_connect_times);
		tvLastTime = (TextView)findViewById(R.id.tv_last_time);
		tvPhoneContent = (TextView)findViewById(R.id.tv_phone_content);
		tvPhoneZone = (TextView)findViewById(R.id.tv_zone);
		tvCustomerDesc = (TextView)findViewById(R.id.tv_cus_desc);

		tvFollowupStatusTitle = (TextView)findViewById(R.id.text_followup_status_title);
		tvFollowupStatus = (TextView)findViewById(R.id.text_followup_status_summary);
		tvFollowupDesc = (TextView)findViewById(R.id.text_followup_desc_summary);
		lyCallResult = (LinearLayout)findViewById(R.id.ly_call_result);
		rightJianjiao = (ImageView)findViewById(R.id.image_followup);
		lyFollowupDesc = (LinearLayout)findViewById(R.id.ly_followup_desc);
		lyFollowupRecord = (LinearLayout)findViewById(R.id.ly_followup_record);
		icBack.setOnClickListener(this);
		btnSendSms.setOnClickListener(this);
		btnRecall.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnHangup.setOnClickListener(this);
		lyCallResult.setOnClickListener(this);
		lyFollowupDesc.setOnClickListener(this);
		lyFollowupRecord.setOnClickListener(this);
	}

	/**
	 * Restores the idle button bar. For TYPE_MISS_CALL the next button is hidden and recall reads
	 * "呼叫"; otherwise recall reads "重拨".
	 */
	public void hideHangupBtn(){
		btnSendSms.setVisibility(View.VISIBLE);
		btnRecall.setVisibility(View.VISIBLE);
		btnNext.setVisibility(View.VISIBLE);
		btnHangup.setVisibility(View.GONE);
		icBack.setVisibility(View.VISIBLE);
		if(currentStatus != TYPE_MISS_CALL){
			btnNext.setVisibility(View.VISIBLE);
			btnRecall.setText("重拨");
		}else{
			btnNext.setVisibility(View.GONE);
			btnRecall.setText("呼叫");
		}
	}

	/**
	 * While a call is active only hang-up is visible, and the back icon is hidden so the icon
	 * cannot start an exit mid-call.
	 */
	public void showHangupBtn(){
		btnSendSms.setVisibility(View.GONE);
		btnRecall.setVisibility(View.GONE);
		btnNext.setVisibility(View.GONE);
		icBack.setVisibility(View.INVISIBLE);
		btnHangup.setVisibility(View.VISIBLE);
	}

	/**
	 * Quits the state machine and unregisters from the TCP receiver, clearing the mode flag set in
	 * onCreate, so later events do not reach a destroyed screen.
	 */
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		if(kbStateMachine != null){

			kbStateMachine.quit();
		}
		TcpMessageReceive.itcpMsgDealer = null;
		Ip_Port.kuaiBoFlag = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Saves edits to the detail whenever the screen leaves the foreground, except once it is
	 * uploaded or while the number awaits reclaim, and always releases the wake lock.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		//号码被收回则不更新通话记录
		if(!isReclaimNumber && currentCallDetail != null && !currentCallDetail.isUpLoaded()){
			KbDetailsDao.getInstance(HuabanApplication.getAppContext()).updateDetail(currentCallDetail);
		}
		releaseWakeLock();
	}	

	@Override
	protected void onResume() {
		super.onResume();
		BaseSimpleActivity.CURRENT_classes = KbCallActivity.class;
		acquireWakeLock();
	}

	/**
	 * Loads the stored detail for taskId through findUpLoadedById, or null if there is none;
	 * callers compare its taskid or phoneid before reusing it.
	 */
	private void loadUploadDetail() {
		currentCallDetail = KbDetailsDao.getInstance(HuabanApplication.getAppContext()).findUpLoadedById(taskId);
	}
	
	@Override
	public void onClick(View v) {
		if (v == icBack) {
			// The back icon is disabled at once so a double tap cannot start two exits;
			// pausingExit or messages 9 and 10 enable it again.
			icBack.setEnabled(false);
			if (currentCallDetail != null && !isEmptyEdit()) {
				isUploadWhenExit = true;
			}
			if (kbStateMachine == null) {
				kbStateMachine = new StateMachine(this);
				kbStateMachine.loop();
			}
			kbStateMachine.intentExit();

		} else if (v == btnHangup) {
			hideHangupBtn();
			String phoneNumber = tvPhoneContent.getText().toString();
			// Elapsed call seconds from the chronometer base set in startClock, only printed here;
			// the duration stored in the detail comes from onUserHangUp.
			String time = String.valueOf((SystemClock.elapsedRealtime()-kbClock.getBase())/1000);
			System.out.println("phoneNumber："+phoneNumber);
			System.out.println("time："+time);
			if(kbStateMachine != null){
				kbStateMachine.cancelStartRecord();
			}
			//号码被收回不倒计时，等待时倒计时
			if(!isReclaimNumber && kbStateMachine.getState() instanceof StatePausing){
				recLen = 3;
				btnRecall.setTextColor(Color.GRAY);
				btnNext.setTextColor(Color.GRAY);
				btnRecall.setEnabled(false);
				btnNext.setEnabled(false);
				btnRecall.setClickable(false);
				btnNext.setClickable(false);
				mHandler.postDelayed(runnable, 1000);
			}
			
		} else if(v == btnRecall){
			// Recall needs the server link. It clears the reclaim flag and reuses message 12,
			// which keeps any existing detail, so the redial updates the same record.
			if(!User_Info.USER_CONNECT_STATE){
				HuabanApplication.toast(KbCallActivity.this, "网络不给力");
			}else{
				isReclaimNumber = false;
				Message msg = new Message();
				msg.what = 12;
				mHandler.sendMessage(msg);
			}
		} else if(v == btnNext){
			if(!User_Info.USER_CONNECT_STATE){
				HuabanApplication.toast(KbCallActivity.this, "网络不给力");
			}else{
				// Next requires a follow-up status to be chosen first.
				if(isEmptyEdit()){
					showTipsDialog();
				}else{
					// The next number is requested once the upload is answered (message 10), so
					// the server never hands out the number still being uploaded and the new
					// number's dial never reuses this detail.
					if(currentCallDetail != null){
						uploadCallDetailsAsync(currentCallDetail);
					}else{
						nextPhone();
					}
				}
			}
		} else if(v == lyCallResult){
			// The status editor opens only after a call has created a detail, because its result
			// is stored there.
			if(currentCallDetail == null){
				HuabanApplication.toast(this,
						"呼叫后才能编辑");
			}else{
				Intent intent = new Intent(this,CallResultActivity.class);
				startActivityForResult(intent, FOLLOW_STATUS);
				overridePendingTransition(R.anim.activity_open, 0);
			}
		} else if(v == lyFollowupDesc){
			// For normal numbers the description editor opens even before a call; the text is then
			// only shown, since onActivityResult has no detail to store it in.
			if(currentStatus == TYPE_MISS_CALL && currentCallDetail == null){
				HuabanApplication.toast(this,
						"呼叫后才能编辑");
			}else{
				Intent intent = new Intent(this,FollowUpDescActivity.class);
				String content = "";
				if(!("").equals(tvFollowupDesc.getText()) && !("未描述").equals(tvFollowupDesc.getText())){
					content = tvFollowupDesc.getText().toString().trim();
				}
				intent.putExtra(FOLLOW_DESC_KEY,content);
				startActivityForResult(intent, FOLLOW_DESC);
				overridePendingTransition(R.anim.activity_open, 0);
			}
		} else if(v == lyFollowupRecord){
			if(!User_Info.USER_CONNECT_STATE){
				HuabanApplication.toast(KbCallActivity.this, "网络不给力");
			}else{
				Intent intent = new Intent(this,FollowUpRecordActivity.class);
				// The history screen receives the current phone id and task id as extras.
				Bundle bundle = new Bundle();
				bundle.putLong("phoneId", currentPhoneInfo.phoneid);
				bundle.putLong("taskid", taskId);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open, 0);
			}

		} else if(v == btnSendSms){
			// SMS needs a loaded number; its real, unmasked phoneno is passed, not the displayed
			// text.
			if(currentPhoneInfo != null){
				Intent intent = new Intent(KbCallActivity.this,KbSendSmsActivity.class);
				intent.putExtra(CURRENT_NUMBER_KEY,currentPhoneInfo.phoneno);
				intent.putExtra(CURRENT_NAME_KEY,currentPhoneInfo.name);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open, 0);
			}
		} 		
	}

	/**
	 * Confirmation dialog for redialing. Button 0 posts message 12 to dial again, and any button
	 * closes the dialog.
	 */
	private void showRecallDialog() {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(KbCallActivity.this);
		builder.setTitle("重拨");
		builder.modifyTitleBg(R.drawable.head_bg);
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab =  LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
		TextView dialog_lab = (TextView)viewlab.findViewById(R.id.dialog_textview);
		dialog_lab.setText("确定要重拨吗？");
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);


		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			public boolean onDialogClick(int which, View contentView) {
				if(which == 0){
					Message msg = new Message();
					msg.what = 12;
					mHandler.sendMessage(msg);
				}
				
				return true;
			}
		}).create().show();
	}

	/**
	 * Tells the user that an earlier detail was never uploaded; clicking only closes the dialog.
	 */
	private void showNoUploadDialog(){
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(KbCallActivity.this);
		builder.setTitle("温馨提示");
		builder.modifyTitleBg(R.drawable.head_bg);
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab =  LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
		TextView dialog_lab = (TextView)viewlab.findViewById(R.id.dialog_textview);
		dialog_lab.setText("上次通话详情还未提交");
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(false);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			public boolean onDialogClick(int which, View contentView) {
				return true;
			}
		}).create().show();
	}
	
	/**
	 * Shown when next or exit is attempted without a follow-up status; clicking only closes the
	 * dialog.
	 */
	private void showTipsDialog() {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(KbCallActivity.this);
		builder.setTitle("温馨提示");
		builder.modifyTitleBg(R.drawable.head_bg);
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab =  LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
		TextView dialog_lab = (TextView)viewlab.findViewById(R.id.dialog_textview);
		dialog_lab.setText("跟进结果不能为空！");
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(false);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			public boolean onDialogClick(int which, View contentView) {
				return true;
			}
		}).create().show();
	}

	/**
	 * Creates and acquires a partial wake lock only once. The null check stops repeated onResume
	 * calls from acquiring it twice, and releaseWakeLock nulls the field so the next resume gets a
	 * new lock.
	 */
	private void acquireWakeLock(){
		if (wakeLock == null) {
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|
					PowerManager.ON_AFTER_RELEASE, "KbCallService");
			if (wakeLock != null) {
				wakeLock.acquire();
			}

		}

	}

	private void releaseWakeLock(){
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	public void toast(String tipStr) {
		HuabanApplication.toast(this, tipStr);
	}

	public void showProgress() {
		BaseUIController.showProgress(this);
	}


	public void dismissProgress() {
		BaseUIController.dismissProgress();
		
	}

	public void onExit(){
		finish();
	}

	/**
	 * Exit path when no call is active. With no status passed in and a failed call, the number
	 * goes back to the server, and message 9 then finishes the screen. Otherwise an empty
	 * follow-up status blocks exit with a tip and enables back again. A filled status uploads the
	 * detail, after which message 10 finishes the screen, or finishes at once when
	 * isUploadWhenExit is false.
	 */
	public void pausingExit(){
		//未指定状态且号码需回收时，请求回收号码；否则检查跟进结果后上传详情或直接关闭页面
		if(currentStatus == -1 && isReclaimNumber){
			if(currentPhoneInfo != null){
				//回收该情况的号码
				showProgress();
				reqNumberReclaimAsync(taskId,User_Info.userId,User_Info.orgId,currentPhoneInfo.phoneid);
			}else{
				finish();
			}
		}else{
			if(isEmptyEdit()){
				showTipsDialog();
				icBack.setEnabled(true);
			}else{
				if(isUploadWhenExit){
					if(currentCallDetail != null){
						showProgress();
						uploadCallDetailsAsync(currentCallDetail);
					}
				}else{
					finish();
				}
			}
		}
	}

	/**
	 * Leaving during an active call asks first; button 0 tells the state machine to proceed
	 * through sureExit.
	 */
	public void callingExit(){
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(KbCallActivity.this);
		builder.setTitle("退出");
		builder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab =  LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
		TextView dialog_lab = (TextView)viewlab.findViewById(R.id.dialog_textview);
		dialog_lab.setText("当前有电话正在呼叫，确定要退出吗？");
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);

		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			public boolean onDialogClick(int which, View contentView) {
				if(which == 0){
					if(kbStateMachine != null){
						kbStateMachine.sureExit();
					}
				}
				return true;
			}
		}).create().show();
	}

	/**
	 * Same confirmation before hanging up a call that is still ringing; button 0 calls sureExit.
	 */
	public void showGoonSurePauseDialog(){
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(KbCallActivity.this);
		builder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		builder.setTitle("挂断");
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab =  LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
		TextView dialog_lab = (TextView)viewlab.findViewById(R.id.dialog_textview);
		dialog_lab.setText("当前有电话正在呼叫中，继续操作会挂断正在呼叫的电话，确定要挂断？");
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			public boolean onDialogClick(int which, View contentView) {
				if (which == 0) {
					if (kbStateMachine != null) {
						kbStateMachine.sureExit();
					}
				}
				return true;
			}
		});
		CustomAlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Final dialog used when no number can be worked; any button finishes the activity.
	 */
	private void exit(String content){
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(KbCallActivity.this);
		builder.setTitle("温馨提示");
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab =  LayoutInflater.from(this).inflate(R.layout.sms_message_dialog_textlab, null);
		TextView dialog_lab = (TextView)viewlab.findViewById(R.id.dialog_textview);
		dialog_lab.setText(content);
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(false);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			public boolean onDialogClick(int which, View contentView) {
				KbCallActivity.this.finish();
				return true;
			}
		}).create().show();
	}
	
	/**
	 * UI after the caller side hangs up. The clock is hidden, and next is enabled except for
	 * TYPE_MISS_CALL.
	 */
	public void refreshUiStateUnStart(){
		hideHangupBtn();
		kbClock.setVisibility(View.GONE);
		tvCallStatus.setText("主叫已挂断，通话结束");
		if(currentStatus != TYPE_MISS_CALL){
			btnNext.setEnabled(true);
		}else{
			btnNext.setEnabled(false);
		}
	}
	
	/**
	 * The clock is stopped rather than hidden, so the call length stays visible while the user
	 * edits.
	 */
	public void refreshUiStatePause(){
		hideHangupBtn();
		kbClock.stop();
		tvCallStatus.setText("被叫已挂断,请编辑");
		if(currentStatus != TYPE_MISS_CALL){
			btnNext.setEnabled(true);
		}else{
			btnNext.setEnabled(false);
		}
	}

	/**
	 * Shows only the hang-up button and starts the clock from zero.
	 */
	public void refreshUiStateCalling(){
		showHangupBtn();
		kbClock.setVisibility(View.VISIBLE);
		startClock();
		
		btnHangup.setEnabled(true);
	}
	
	/**
	 * Result 1 means the call started and clears the reclaim flag. Any other result, when no
	 * status was passed in, marks the number for reclaim on exit and shows the failure text.
	 */
	public void refreshUiCallResult(int result){
		HuabanLog.e(TAG, "呼叫失败，返回："+result);
		if(result != 1){
			if(currentStatus == -1){
				isReclaimNumber = true;
				String msg = "呼叫失败";
				tvCallStatus.setText(msg);
				hideHangupBtn();
			}
		}else{
			isReclaimNumber = false;
		}
	}

	/**
	 * Forwards to the state machine with argument 1; does nothing before the machine exists.
	 */
	public void intentStartRecord(){
		if(kbStateMachine != null){
			kbStateMachine.sureStartPauseOrGoon(1);
		}

	}

	/**
	 * time is the call length in seconds as text. It becomes the detail's duration, with null or
	 * empty giving 0, before the event goes to the state machine. A non-numeric value makes
	 * parseLong throw.
	 */
	@Override
	public void onUserHangUp(String phoneNumber, String time) {
		if(time != null && !"".equals(time)){
			if(currentCallDetail != null){
				currentCallDetail.duration = Long.parseLong(time);
			}
		}else{
			if(currentCallDetail != null){
				currentCallDetail.duration = 0;
			}
		}
		kbStateMachine.onUserHangUp(phoneNumber,time);
	}

	@Override
	public void onTableHangUp() {
		kbStateMachine.onTableHangUp();
	}

	@Override
	public void onAccordHangUp() {

	}

	@Override
	public void netInterruput() {
	}

	@Override
	public void onUserAnswer(String phoneNumber) {
		// The number passed to the state machine comes from currentPhoneInfo, not from the
		// phoneNumber argument.
		kbStateMachine.onUserAnswer(currentPhoneInfo.phoneno);
	}
	
	public void startClock(){
		tvCallStatus.setText(R.string.kb_status_in_calling);
		// The base is set to now, so the chronometer counts from zero.
		kbClock.setBase(SystemClock.elapsedRealtime());
		kbClock.start();
	}

	@Override
	public void onAllDataChange() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back is ignored during StateCalling and while the back icon is disabled, so an exit
			// already in progress is not started twice. Otherwise it follows the same exit path as
			// the back icon.
			if(kbStateMachine == null || !(kbStateMachine.getState() instanceof StateCalling)){
				if(icBack.isEnabled()){
					icBack.setEnabled(false);
					if (currentCallDetail != null && !isEmptyEdit()) {
						isUploadWhenExit = true;
					}
					if (kbStateMachine == null) {
						kbStateMachine = new StateMachine(this);
						kbStateMachine.loop();
					}
					kbStateMachine.intentExit();
				}
			}
			return true;
		}
		// Only Back is consumed here; other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Clears the card before the request so stale data is not shown. The response then dials
	 * through message 12, or ends through message 14, 11 or 17.
	 */
	private void nextPhone(){
		currentPhoneInfo = null;
		refreshPhoneView();
		getPhoneInfoAsync(taskId,User_Info.userId,User_Info.orgId,currentStatus);
	}

	/**
	 * Posts the detail's fields to the upload URL, and the callback reports through message 10.
	 * arg1 is 1 only when the response JSON's result is "1". A missing result throws inside
	 * contains and is caught, and finally still posts 0, as onFail does.
	 */
	private void uploadCallDetailsAsync(KbCallDetail info){
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("phoneId", String.valueOf(info.phoneid)));
		parameterList.add(new RequestParameter("taskId", String.valueOf(info.taskid)));
		parameterList.add(new RequestParameter("userId", String.valueOf(User_Info.userId)));
		parameterList.add(new RequestParameter("orgId", String.valueOf(User_Info.orgId)));
		parameterList.add(new RequestParameter("duration", String.valueOf(info.duration)));
		parameterList.add(new RequestParameter("connectStatus", String.valueOf(info.connectStatus)));
		parameterList.add(new RequestParameter("dialedStatus", String.valueOf(info.callstatus)));
		parameterList.add(new RequestParameter("dialedTime", info.getCalltime()));
		parameterList.add(new RequestParameter("userName", info.userName));
		parameterList.add(new RequestParameter("desc", info.desc));

		String url = URL_kb.getUploadCallDetailsURL();
		AsyncHttpPost req = new AsyncHttpPost(null, url, parameterList, new RequestResultCallback() {
			private int ret = 0;
			@Override
			public void onSuccess(Object obj) {
				try {
					JSONObject o = (JSONObject) JSON.parse((String) obj);
					String SUCCESS = "1";
					if (o != null) {
						String result = (String) o.get("result");
						if(SUCCESS.contains(result)){
							ret = TIPS_UPLOAD_DETAILS_SUCCESS;
						}
					}
				} catch (Exception e) {
					HuabanLog.e(TAG, "上传通话详情失败", e);
					e.printStackTrace();
				}finally{
					Message msg = new Message();
					msg.arg1 = ret;
					msg.what = 10;
					mHandler.sendMessage(msg);
				}

			}
			@Override
			public void onFail(KbRequestException e) {
				Message msg = new Message();
				msg.arg1 = ret;
				msg.what = 10;
				mHandler.sendMessage(msg);
				HuabanLog.e(TAG, "onFail,上传通话详情失败", e);
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(req);
		requestList.add(req);
	}

	/**
	 * Asks the server to take back the phone number. The outcome arrives as message 9 in the same
	 * way, with arg1 1 only when the result is "1".
	 */
	private void reqNumberReclaimAsync(long taskid,long userid,long orgid,long phoneid){
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("taskId", String.valueOf(taskid)));
		parameterList.add(new RequestParameter("userId", String.valueOf(userid)));
		parameterList.add(new RequestParameter("orgId", String.valueOf(orgid)));
		parameterList.add(new RequestParameter("phoneId", String.valueOf(phoneid)));

		String url = URL_kb.reqNumberReclaimURL();
		AsyncHttpGet req = new AsyncHttpGet(null, url, parameterList, new RequestResultCallback() {
			private int ret = 0;
			@Override
			public void onSuccess(Object obj) {
				try {
					JSONObject o = (JSONObject) JSON.parse((String) obj);
					String SUCCESS = "1";
					if (o != null) {
						String result = (String) o.get("result");
						if(SUCCESS.contains(result)){
							ret = NUMBER_RECLAIM_SUCCESS;
						}
					}
				} catch (Exception e) {
					HuabanLog.e(TAG, "号码回收失败", e);
					e.printStackTrace();
				}finally{
					Message msg = new Message();
					msg.arg1 = ret;
					msg.what = 9;
					mHandler.sendMessage(msg);
				}

			}
			@Override
			public void onFail(KbRequestException e) {
				Message msg = new Message();
				msg.arg1 = ret;
				msg.what = 9;
				mHandler.sendMessage(msg);
				HuabanLog.e(TAG, "onFail,号码回收失败", e);
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(req);
		requestList.add(req);
	}

	/**
	 * Requests one number for the task and status. The first row becomes currentPhoneInfo, gets
	 * its pinyin fields and is stored locally, then message 12 dials it. An empty list sends 14,
	 * and a parse error such as a missing or non-numeric phoneId, batchId, phoneType or isPublic
	 * sends 11. onFail sends 17 for error code 14 and 11 for any other code.
	 */
	private void getPhoneInfoAsync(long taskid,long userid,long orgid,int status){
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("taskId", String.valueOf(taskid)));
		parameterList.add(new RequestParameter("userId", String.valueOf(userid)));
		parameterList.add(new RequestParameter("orgId", String.valueOf(orgid)));
		parameterList.add(new RequestParameter("getSize", GET_SIZE));
		parameterList.add(new RequestParameter("phoneStatus", String.valueOf(status)));

		String url = URL_kb.getPhoneInfoURL();
		AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url, parameterList, new RequestResultCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object obj) {
				try {
					ArrayList<HashMap<String, Object>> dataList =(ArrayList<HashMap<String, Object>>) obj;
					if (dataList !=null && dataList.size() > 0) {
						currentPhoneInfo = new KbPhoneInfo();
						HashMap<String, Object> info = dataList.get(0);
						currentPhoneInfo.phoneid = Long.parseLong((String)info.get("phoneId"));
						currentPhoneInfo.batchid = Long.parseLong((String)info.get("batchId"));
						currentPhoneInfo.name = (String)info.get("userName");
						currentPhoneInfo.phoneno = (String) info.get("phoneNo");
						currentPhoneInfo.desc = (String) info.get("desc");
						currentPhoneInfo.province = (String) info.get("province");
						currentPhoneInfo.city = (String) info.get("city");
						currentPhoneInfo.setCarriernetworks((String) info.get("channel"));
						currentPhoneInfo.type = Integer.parseInt((String) info.get("phoneType"));
						// isPublic must parse as an integer; only 1 counts as public, and anything
						// else makes the number display masked.
						currentPhoneInfo.ispublic = (Integer.parseInt((String) info.get("isPublic"))== 1?true:false);
						currentPhoneInfo.chineseChar = ChineseToPinyin.getPinYin(currentPhoneInfo.name);
						currentPhoneInfo.chinesePY = ChineseToPinyin.getPinYinHeadChar(currentPhoneInfo.name);
						currentPhoneInfo.namePY = ChineseToPinyin.getPinYinArr(currentPhoneInfo.name);
						currentPhoneInfo.nameArrs = ChineseToPinyin.getPinYinNumberArr(currentPhoneInfo.namePY);
						
						// Saving locally lets a later onCreate look the number up by phone id when
						// resuming a stored detail.
						KbPhoneInfoDao.getInstance(HuabanApplication.getAppContext()).addPhoneInfo(currentPhoneInfo);
						
						if (currentPhoneInfo != null) {
							if (isReclaimNumber) {
								isReclaimNumber = false;
							}
							Message msg = new Message();
							msg.what = 12;
							mHandler.sendMessage(msg);
						}
					}else{
						//呼叫结束
						Message msg = new Message();
						msg.what = 14;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					currentPhoneInfo = null;
					Message msg = new Message();
					msg.what = 11;
					msg.obj = "获取号码失败";
					mHandler.sendMessage(msg);
					HuabanLog.e(TAG, "获取号码为空或任务分配完毕", e);
					e.printStackTrace();
				}

			}
			@Override
			public void onFail(KbRequestException e) {
			
				if(e.getErrorCode() == 14){
					//号码不在该任务
					Message msg = new Message();
					msg.what = 17;
					mHandler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 11;
					msg.obj = "获取号码失败";
					mHandler.sendMessage(msg);
				}
				HuabanLog.e(TAG, "onFail,获取号码失败或任务分配完毕", e);
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(req);
		// Until message 12 arrives, the status shows the fetching text and the three follow-up
		// rows are disabled.
		tvCallStatus.setText(R.string.kb_status_get_number);
		lyCallResult.setEnabled(false);
		lyFollowupDesc.setEnabled(false);
		lyFollowupRecord.setEnabled(false);
		requestList.add(req);
	}

	
/**
 * Fetches the number's connect and dial counts. taskId and userId are sent empty, so only phone
 * and org select the counts. If several rows return, the last row's values remain. Message 13 is
 * posted only for a non-empty list, and failures are only logged.
 */
private void getCountDetailsAsync(long phoneid,long taskid,long userid,long orgid){
		
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("phoneId", String.valueOf(phoneid)));
		parameterList.add(new RequestParameter("orgId", String.valueOf(orgid)));
		parameterList.add(new RequestParameter("taskId", ""));
		parameterList.add(new RequestParameter("userId", ""));
		
		
		String url = URL_kb.getCountPhoneDialedInfoURL();
		AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url, parameterList, new RequestResultCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object obj) {
				try {
					ArrayList<HashMap<String, Object>> dataList =(ArrayList<HashMap<String, Object>>) obj;
					if (dataList !=null && dataList.size() > 0) {
						for (HashMap<String, Object> info : dataList) {
							mConnectTimes = Integer.parseInt((String) info.get("connectTimes"));
							mDialedTimes = Integer.parseInt((String) info.get("dialedTimes"));
							mLastDialedTime = (String) info.get("lastDialedTime");
						}

						Message msg = new Message();
						msg.what = 13;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					HuabanLog.e(TAG, "获取接通次数为空", e);
					e.printStackTrace();
				}

			}
			@Override
			public void onFail(KbRequestException e) {
				HuabanLog.e(TAG, "onFail,获取接通次数失败", e);
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(req);
		requestList.add(req);
	}
	/**
	 * Every server result lands here as a numbered message: 9 reclaim, 10 upload, 11 status text,
	 * 12 start or redial a call, 13 counts, 14 no number left, 15 restore a stored detail, 17
	 * number not in the task.
	 */
	private class UiHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 9:
				//删除本地通话详情
				if(msg.arg1 == NUMBER_RECLAIM_SUCCESS){
					// On a successful reclaim, the local detail and its phone info are deleted
					// before the screen finishes.
					if(currentCallDetail != null){
						KbDetailsDao.getInstance(HuabanApplication.getAppContext()).deleteCallDetails(currentCallDetail.detailsid);
						currentCallDetail = null;
						if(currentPhoneInfo != null){
							KbPhoneInfoDao.getInstance(HuabanApplication.getAppContext()).deletePhoneInfo(currentPhoneInfo.phoneid);
						}
						if (isReclaimNumber) {
							isReclaimNumber = false;
						}
					}

					finish();
				}else{
					// A failed reclaim keeps the detail, flagged not uploaded and saved, and the
					// screen still finishes.
					currentCallDetail.setUpLoaded(false);
					KbDetailsDao.getInstance(HuabanApplication.getAppContext()).updateDetail(currentCallDetail);
					HuabanLog.e(TAG, "号码回收失败");
					HuabanApplication.toast(KbCallActivity.this,"号码回收失败");
					BaseUIController.dismissProgress();
					finish();
				}
				// Progress is dismissed and back is enabled again after either branch.
				dismissProgress();
				icBack.setEnabled(true);

				break;
			case 10:
				if(msg.arg1 == TIPS_UPLOAD_DETAILS_SUCCESS){
					// Once uploaded, the detail and its phone info are removed locally and the
					// field is cleared, so the next message 12 starts a new detail.
					if (currentCallDetail != null) {
						currentCallDetail.setUpLoaded(true);
					}

					if(currentCallDetail != null){
						KbDetailsDao.getInstance(HuabanApplication.getAppContext()).deleteCallDetails(currentCallDetail.detailsid);
						currentCallDetail = null;
						if(currentPhoneInfo != null){
							KbPhoneInfoDao.getInstance(HuabanApplication.getAppContext()).deletePhoneInfo(currentPhoneInfo.phoneid);
						}				
					}
				} else {
					// A failed upload keeps the detail saved for a later try, and the screen stays
					// on the same number.
					currentCallDetail.setUpLoaded(false);
					HuabanApplication.toast(KbCallActivity.this, "上传失败");
					KbDetailsDao.getInstance(HuabanApplication.getAppContext()).updateDetail(currentCallDetail);
				}
				dismissProgress();
				icBack.setEnabled(true);
				// Without an exit, the screen stays open and the next number is requested once the
				// upload succeeded.
				if(isUploadWhenExit){
					finish();
				}else if(msg.arg1 == TIPS_UPLOAD_DETAILS_SUCCESS){
					nextPhone();
				}
				break;
			case 11:
				if(msg.obj != null){
					String message = (String) msg.obj;
					tvCallStatus.setText(message);
				}
				break;
				//重拨呼叫
			case 12:
				// Nothing is dialed without a number.
				if(currentPhoneInfo == null){
					break;
				}
				getCountDetailsAsync(currentPhoneInfo.phoneid, taskId, User_Info.userId, User_Info.orgId);
				// Resets the call status row and enables the follow-up rows that getPhoneInfoAsync
				// disabled.
				tvCallStatus.setVisibility(View.VISIBLE);
				tvCallStatus.setText(R.string.kb_status_is_calling);
				lyCallResult.setEnabled(true);
				lyFollowupDesc.setEnabled(true);
				lyFollowupRecord.setEnabled(true);
				kbClock.setVisibility(View.GONE);
				if(currentPhoneInfo != null){

					// A detail is created only when none exists, so a redial keeps updating the
					// same row. A new one is saved at once, and its id is also stored under
					// last_details_id.
					if (currentCallDetail == null) {
						currentCallDetail = new KbCallDetail();
						lastCallTime = System.currentTimeMillis();
						currentCallDetail.setUpLoaded(false);
				        currentCallDetail.setCalltime(lastCallTime);
				        System.out.println("开始呼叫的时间："+currentCallDetail.getCalltime());
						currentCallDetail.phoneid = currentPhoneInfo.phoneid;
						currentCallDetail.taskid = taskId;
						currentCallDetail.userName = currentPhoneInfo.name;
						currentCallDetail.mapuserid = User_Info.userId;
						
						//号码接通标记
						if(currentStatus == TYPE_MISS_CALL){
							currentCallDetail.connectStatus = DETAILS_FLAG_CONNECTED;
						}else{
							currentCallDetail.connectStatus = DETAILS_FLAG_UNCONNECTED;
						}
						
						currentCallDetail.callstatus = currentStatus;

						currentDetailsId = KbDetailsDao.getInstance(HuabanApplication.getAppContext()).addDetail(currentCallDetail);
						currentCallDetail.detailsid = currentDetailsId;
						User_Info.setValue("last_details_id", currentDetailsId);
						Log.e("zy", currentDetailsId + " = currentDetailsId,phoneid = " + currentPhoneInfo.phoneid);
					}
					if (kbStateMachine == null) {
						kbStateMachine = new StateMachine(KbCallActivity.this);
						kbStateMachine.loop();
					}
					// The state machine takes over the dialing from here.
					kbStateMachine.intentStartRecord();

				}
			
				break;
			case 13:
				//通话次数与最后呼叫时间
				refreshConnectTimesView();
				break;
				//号码不属于该任务，通话详情取消
			case 17:
				refreshPhoneView();
				refreshConnectTimesView();
				tvCallStatus.setText(R.string.kb_status_end);
				hideHangupBtn();
				btnSendSms.setEnabled(false);
				btnRecall.setEnabled(false);
				btnNext.setEnabled(false);
				// The detail and phone info are dropped locally because they cannot be uploaded
				// for this task.
				if(currentCallDetail != null){
					KbDetailsDao.getInstance(HuabanApplication.getAppContext()).deleteCallDetails(currentCallDetail.detailsid);
					currentCallDetail = null;
					if(currentPhoneInfo != null){
						KbPhoneInfoDao.getInstance(HuabanApplication.getAppContext()).deletePhoneInfo(currentPhoneInfo.phoneid);
					}
				}
				exit("该用户不属于该任务");
				break;
			// No number is left. The card shows no data, the action buttons are disabled and the
			// dialog finishes the screen.
			case 14:
				refreshPhoneView();
				refreshConnectTimesView();
				tvCallStatus.setText(R.string.kb_status_end);
				hideHangupBtn();
				btnSendSms.setEnabled(false);
				btnRecall.setEnabled(false);
				btnNext.setEnabled(false);
				exit("此任务暂无号码可拨打！");

				break;
			case 15:
				refreshPhoneView();
				hideHangupBtn();
				tvCallStatus.setVisibility(View.GONE);
				kbClock.setVisibility(View.GONE);
				// Renders a stored detail from onCreate. The status text is status_set[callstatus
				// - 1] when callstatus is positive (for example, 6 shows status_set[5]); otherwise
				// it shows the placeholder.
				if(currentCallDetail.callstatus > 0){
					int index = currentCallDetail.callstatus -1;
					tvFollowupStatus.setText(status_set[index]);
				}else{
					tvFollowupStatus.setText("未描述");
					tvFollowupStatus.setTextColor(Color.rgb(173, 173, 173));
				}
				if(currentCallDetail.desc != null && !("").equals(currentCallDetail.desc)){
					tvFollowupDesc.setText(currentCallDetail.desc);
				}else{
					tvFollowupDesc.setText("未描述");
					tvFollowupDesc.setTextColor(Color.rgb(173, 173, 173));
				}
				//没内容字体颜色为灰色，有内容字体颜色为黑色
				if(isEmptyEdit()){
					tvFollowupStatus.setTextColor(Color.GRAY);
				}else{
					tvFollowupStatus.setTextColor(Color.BLACK);
				}
				if(isEmptyDesc()){
					tvFollowupDesc.setTextColor(Color.GRAY);
				}else{
					tvFollowupDesc.setTextColor(Color.BLACK);
				}
				lyCallResult.setEnabled(true);
				lyCallResult.setClickable(true);
				lyFollowupDesc.setEnabled(true);
				lyFollowupRecord.setEnabled(true);
				break;
			}

		}
	}

	/**
	 * Countdown that ticks once per second on mHandler. Starting from recLen 3 it shows (2), (1)
	 * and (0), and on the fourth tick it restores the labels, blue text and enabled buttons, then
	 * stops posting.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (recLen == 0) {
				btnRecall.setTextColor(Color.BLUE);
				btnNext.setTextColor(Color.BLUE);
				if(currentStatus != TYPE_MISS_CALL){
					btnRecall.setText("重拨");
				}else{
					btnRecall.setText("呼叫");
				}
				btnNext.setText("下一个");
				btnRecall.setEnabled(true);
				btnNext.setEnabled(true);
				btnRecall.setClickable(true);
				btnNext.setClickable(true);
				mHandler.removeCallbacks(runnable);
			} else {
				recLen--;
				if(currentStatus != TYPE_MISS_CALL){
					btnRecall.setText("重拨（" + recLen + "）");
				}else{
					btnRecall.setText("呼叫（" + recLen + "）");
				}
				btnNext.setText("下一个（" + recLen + "）");
				mHandler.postDelayed(this, 1000);
			}
		}
	};
}
