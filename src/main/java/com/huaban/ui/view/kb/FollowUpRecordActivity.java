/*
 * Shows the call history for one phone entry, newest first, and opens the description of a tapped
 * record. onCreate reads "phoneId" and "taskid" and starts getCallDetailsInfoListAsync, which
 * submits an HTTP GET to DefaultThreadPool. The request callback parses each returned map into a
 * KbCallDetail, sorts the list with descSort, saves it through KbDetailsDao and posts message 5 to
 * UiHandler. UiHandler then gives the new list to the adapter on the main thread. mCallDetails is
 * replaced by the callback and is read by the adapter, the handler and onItemClick.
 */
package com.huaban.ui.view.kb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.huaban.R;
import com.huaban.entity.KbCallDetail;
import com.huaban.entity.User_Info;
import com.huaban.exception.KbRequestException;
import com.huaban.http.AsyncHttpGet;
import com.huaban.http.DefaultParseHandler;
import com.huaban.http.DefaultThreadPool;
import com.huaban.http.RequestParameter;
import com.huaban.http.RequestResultCallback;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.KbDetailsDao;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.kb.adapter.KbFollowRecordAdapter;
import com.huaban.util.URL_kb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 跟进记录
 */

public class FollowUpRecordActivity extends KbBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	protected static final String TAG = "FollowUpRecordActivity";
	
	private ListView followRecordListview;
	private KbFollowRecordAdapter followRecordAdapter;
	private ImageView icBack;
	/**
	 * Created in onCreate on the main thread, so messages sent from the request callback are
	 * handled there.
	 */
	private UiHandler mHandler;
	/**电话id*/
	private long mPhoneId= 0;
	/**任务id*/
	private long mTaskId= 0;
	/**已拨状态*/
	private int mDialedStatus= 0;
	
	/**通话记录列表*/
	List<KbCallDetail> mCallDetails= null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followup_record);
		icBack = (ImageView) findViewById(R.id.left_icon);
		icBack.setOnClickListener(this);
		
		Intent intent= getIntent();
		mHandler= new UiHandler();
		followRecordListview = (ListView) findViewById(R.id.follow_record_listview);
		if (intent != null) {
			// Both ids fall back to 1 when the extras are missing.
			mPhoneId= intent.getLongExtra("phoneId", 1);
			mTaskId= intent.getLongExtra("taskid", 1);
			getCallDetailsInfoListAsync(mPhoneId, mTaskId, User_Info.userId, User_Info.orgId);
		}else{
			//测试数据
			if (mCallDetails == null) {
				mCallDetails = new ArrayList<KbCallDetail>();
				// Without a launching intent, 18 sample records with ids 1 to 18 fill the list
				// instead of a request.
				for(int i=1;i<19;i++){
					KbCallDetail data= new KbCallDetail();
					data.detailsid=i;
					data.phoneid=i;
					data.mapuserid=i;
					data.taskid=i;
					data.duration=60000;
					data.connectStatus = i;
					data.callstatus = i;
					data.setCalltime(System.currentTimeMillis());
					data.desc= "desc_"+i;
					data.userName= "userName_"+i;
					mCallDetails.add(data);
				}
			}
		}
		
		// Until the request returns, mCallDetails holds the sample list or null; message 5 later
		// swaps in the parsed list.
		followRecordAdapter = new KbFollowRecordAdapter(this,
				R.layout.kbfollow_record_listview_item, null,
				mCallDetails);
		followRecordListview.setAdapter(followRecordAdapter);
		followRecordListview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == icBack) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The index comes straight from the list position, so it relies on the adapter showing
		// mCallDetails in the same order.
		String desc = mCallDetails.get(position).desc;
		Intent intent= new Intent(this, KbDescActivity.class);
		intent.putExtra("desc", desc);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open, 0);
	}
	
	/**
	 * 获取通话详情列表
	 * @param phoneid
	 * @param taskid
	 * @param userid
	 * @param orgid
	 */
	private void getCallDetailsInfoListAsync(long phoneid,
			long taskid, long userid,long orgid) {
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("phoneId",String.valueOf(phoneid)));
		parameterList.add(new RequestParameter("userId", ""));
		parameterList.add(new RequestParameter("orgId", String.valueOf(orgid)));
		parameterList.add(new RequestParameter("taskId", ""));
		parameterList
				.add(new RequestParameter("dialedStatus", ""));

		String url = URL_kb.getCallDetailsInfoURL();
		AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url,
				parameterList, new RequestResultCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object obj) {
						try {
							ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) obj;
							// A null or empty reply leaves the current list in place and sends no
							// message.
							if (dataList != null && dataList.size() > 0) {
								mCallDetails = new ArrayList<KbCallDetail>();
								KbCallDetail data = null;
								for (HashMap<String, Object> info : dataList) {
									data = new KbCallDetail();
									// Each field arrives as a String and is parsed; a missing or
									// malformed value throws, and the catch below logs it, so that
									// batch is neither saved nor announced to the handler.
									data.duration= Long.parseLong((String) info.get("duration"));
									data.connectStatus= Integer.parseInt((String) info.get("connectStatus"));
									data.callstatus= Integer.parseInt((String) info.get("dialedStatus"));
									data.setCalltime((String) info.get("dialedTime"));
									data.desc= (String) info.get("desc");
									data.userName= (String) info.get("userName");
									mCallDetails.add(data);
								}
								if (mCallDetails!= null && mCallDetails.size()> 0) {
									descSort();
									for(KbCallDetail info: mCallDetails){
										StringBuffer sb=new StringBuffer();					
										sb.append("\n").append("2Calltime=").append(info.getCalltime()); 
										Log.e("zy", sb.toString());
									}
								}
								// Stored only after sorting, so the DAO receives the list newest
								// first.
								KbDetailsDao.getInstance(HuabanApplication.getAppContext()).addDetailsList(mCallDetails);
								//更新界面
								Message msg = new Message();
								// Code 5 is the list-refresh case in UiHandler.
								msg.what = 5;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							HuabanLog.e(TAG,"获取通话详情失败", e);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(KbRequestException res) {
						HuabanLog.e(TAG,"onFail,获取通话详情失败", res);
						res.printStackTrace();
					}
				});

		DefaultThreadPool.getInstance().execute(req);
		// The request is also kept in the inherited requestList.
		requestList.add(req);
	}
	
	/**
	 * 描述：对列表数据按时间由新到旧排序
	 */
	private void descSort(){
		//对列表数据按时间由新到旧排序，即时间降序，mCallDetails.getCalltime()大的在前
		Collections.sort(mCallDetails, new Comparator<KbCallDetail>() {
			@Override
			public int compare(KbCallDetail arg0, KbCallDetail arg1) {
				// The arguments are reversed to give descending order, so records at 10:00 and
				// 11:00 come out as 11:00 then 10:00.
				return arg1.getCalltime().compareTo(arg0.getCalltime());
			}
		});
	}
	
	/**
	 * UI处理
	 */
	public class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Replaces the adapter's data with the parsed list; a new adapter is created only if
			// onCreate has not set one.
			case 5: {
				//更新列表
				if (followRecordAdapter == null) {
					followRecordAdapter = new KbFollowRecordAdapter(FollowUpRecordActivity.this,
							R.layout.kbfollow_record_listview_item, null,
							mCallDetails);
					followRecordListview.setAdapter(followRecordAdapter);
				} else {
					followRecordAdapter.setData(mCallDetails);
					followRecordAdapter.notifyDataSetChanged();
				}
			}
				break;
			// Shows msg.obj as a toast when it is a non-null String.
			case 11: {
				if (msg.obj != null) {
					String message = (String) msg.obj;
					HuabanApplication.toast(FollowUpRecordActivity.this, message);
				}
			}
				break;
			}
		}
	}
}
