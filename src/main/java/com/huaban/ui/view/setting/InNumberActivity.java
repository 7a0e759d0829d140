/*
 * Manages the user's answering phones: lists them, switches which one is active, adds new ones and
 * deletes old ones. onResume turns the shared User_Info.mAnswerList into OrgInfoItem rows,
 * fetching it only when it is missing or empty, and flags the row matching User_Info.answerPhone.
 * UI events go through mHanlder. A row tap posts what=25, which runs setAnswerPhone on a worker
 * thread and posts what=2 with the outcome. what=2 saves the new answer phone, re-flags the rows
 * and finishes with RESULT_OK. A delete tap posts what=26, which asks for confirmation and deletes
 * on a worker thread. The add button submits a number, then refreshes the shared list after 60
 * seconds and broadcasts the change.
 */
package com.huaban.ui.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.e9.common.bean.Phone;
import com.huaban.R;
import com.huaban.entity.OrgInfoItem;
import com.huaban.entity.User_Info;
import com.huaban.services.EccServices;
import com.huaban.services.UserServices;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.adapter.AnsowerListAdapter;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.customview.ListViewCompat;
import com.huaban.ui.customview.SlideView;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.util.ActivityUtils;
import com.huaban.util.PhoneFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 接听来电设置主界面
 */
public class InNumberActivity extends BaseSimpleActivity implements
		SlideView.OnSlideListener,  android.widget.AdapterView.OnItemClickListener, android.view.View.OnClickListener {
	private LinearLayout body_layout, icBack;
	/**
	 * Holds the row last reported as slid open; onSlide shrinks it when a different row slides.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private Button addBtn;
	/**
	 * Rebuilt on every onResume and shared with the adapter; the delete path removes entries from
	 * it in place.
	 */
	private ArrayList<OrgInfoItem> itemList;
	private AnsowerListAdapter orgAdapter;
	private ListViewCompat slideList;
	UserServices userServices = new UserServices();
	private Intent intent;
	private TextView showHead;
	
	/**
	 * Created as a field, so the no-argument Handler binds to the thread that builds the activity,
	 * and worker threads post their results back through it.
	 */
	private Handler mHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only rows that are not flagged start a switch; tapping the active row does nothing
			// here. arg1 from onItemClick is not read.
			case 25:
				OrgInfoItem orgInfoItem = (OrgInfoItem) msg.obj;
				if(!orgInfoItem.isFlag()){
					ActivityUtils.showProgressDialog(
							InNumberActivity.this, "接听话机设置中");
					new Thread(){
						public void run() {
							boolean flag=false;
							// Each phone is turned into a number string the same way onResume
							// builds row names, area code first when present, and compared with
							// the row name. flag keeps the result of the last match. If nothing
							// matches, it stays false and failure is reported.
							for(Phone phone : User_Info.mAnswerList) {
								String ex_phone="";
								if(phone.getAreaCode() != null && !"".equals(phone.getAreaCode())) {
									ex_phone=phone.getAreaCode()+phone.getPhoneNo();
								}else {
									ex_phone=phone.getPhoneNo();
								}
								if(orgInfoItem.getName().equals(ex_phone.trim())){
									UserServices uServices =new UserServices();
									flag=uServices.setAnswerPhone(phone, User_Info.userId);
								}
							}
							//刷新列表
							Message msg=new Message();
							msg.obj=orgInfoItem;
							msg.what=2;
							if(flag) {
								msg.arg1=0;
							}else {
								msg.arg1=1;
							}
							mHanlder.sendMessage(msg);
						};
					}.start(); 
				}
				break;
			case 2:
				OrgInfoItem answer_item=(OrgInfoItem)msg.obj;
				// On success the new number is saved in memory and in preferences under
				// "user_answerPhone", put in the result intent as "in_number", and a
				// "to_call_cahnged" broadcast is sent.
				if(msg.arg1==0){
					User_Info.answerPhone=answer_item.getName();
					User_Info.setValue("user_answerPhone", answer_item.getName());
					intent.putExtra("in_number", User_Info.answerPhone);
	                //更新拨号界面数据
	                sendBroadcast(new Intent("to_call_cahnged"));
				}else {
					alert("切换失败！");
				}
				// Rows are re-flagged by comparing trimmed names with User_Info.answerPhone. After
				// a failure answerPhone is unchanged, so the previously active row stays flagged.
				for(OrgInfoItem orgInfo: itemList) {
					if(User_Info.answerPhone.equals(orgInfo.getName().trim())){
						orgInfo.setFlag(true);
					}else {
						orgInfo.setFlag(false);
					}
				}
				setResult(RESULT_OK, intent);
				InNumberActivity.this.finish();
				break;
			case 26:

				// item is final so the dialog callback can use it.
				final OrgInfoItem item=(OrgInfoItem)msg.obj;
            	CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(InNumberActivity.this);
    			builder.setTitle(R.string.sms_delete_title);
    			builder.setIcon(false,R.drawable.popupwindow_tips_icon);
    			 
    	       	 LayoutInflater inflater=LayoutInflater.from(InNumberActivity.this);
    	  		 
    	  		 View viewlab=inflater.inflate(R.layout.sms_thread_dialog_textlab, null);
    	  		 TextView editText =(TextView)viewlab.findViewById(R.id.dialog_textview);
    	  		 editText.setText("是否删除该接听话机?");
    	  		 
    	  		 builder.setContentViews(viewlab);
    	  		 builder.setPositiveButton(true);
    	       	 builder.setNegetiveButton(true);
    			 builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
    				 @Override
    				 public boolean onDialogClick(int which,View contentView) {
    				 switch (which) {
    				 // Only which == 0 runs the delete. The call runs on a worker thread, and its
    				 // outcome is shown back on the UI thread.
    				 case 0:
    					 ActivityUtils.showProgressDialog(
    								InNumberActivity.this, "删除接听话机中");
    					 new Thread() {
    						 public void run() {
    					 			// delJtPhone returns a status code. The switch below maps it
    					 			// to a message, and only code 0 changes any list.
    					 			final int flag=new UserServices().delJtPhone(item.getPhone());
    					 			runOnUiThread(new Runnable() {
    					 				public void run() {
									 String tipStr="删除失败";
									 switch (flag) {
									case 0://成功
										tipStr="删除成功";
										// On success the row leaves the adapter list and its Phone
										// leaves the shared User_Info.mAnswerList, so the next
										// onResume does not show it again.
										if(itemList !=null && itemList.size()>0) {
											itemList.remove(item);
											orgAdapter.setData(itemList);
										}
										//删掉列表对象
										User_Info.mAnswerList.remove(item.getPhone());
										break;
									case 1://异常
										tipStr="删除失败";
										break;
									case 2://为空
										tipStr="没有ID";
										break;
									case 3://未找到
										tipStr="没找到对应ID的接听话机";
										break;
									case 4://坐席号码
										tipStr="接听话机为坐席号码";
										break;
									case 5://非自己的接听话机
										tipStr="非该用户的接听话机";
										break;
									case 6://ECC
										tipStr="没有ECC帐号";
										break;
									case 7://同步失败
										tipStr="同步IVR话机失败";
										break;
									case 8://非硬座席接听话机只有一个，不能删除
										tipStr="非硬座席接听话机只有一个时，不能对此接听话机删除";
										break;
									case 9://接听话机只有一个手机号，不能删除
										tipStr="接听话机只有一个手机号，不能进行删除";
										break;
									case 10://内部错误
										tipStr="内部错误";
										break;
									default:
										break;
									}
									// The toast uses the application context, and the progress
									// dialog is cancelled only after every status code has been
									// handled.
									Toast.makeText(HuabanApplication.getInstance(), tipStr, Toast.LENGTH_LONG).show();
									 ActivityUtils.cancleProgrssDialog();
    					 				}
    					 			});
    						 }
    					 }.start();
    				 default:
							break;
    				 }
						return true;
    			 }
    			 }).create().show(); 
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide_layout);
		icBack = (LinearLayout) findViewById(R.id.ly_baseleft);
		slideList = (ListViewCompat)findViewById(R.id.activity_slide_layout_list);
		icBack.setVisibility(View.VISIBLE);
		icBack.setOnClickListener(this);
		
		addBtn = (Button) findViewById(R.id.activity_slide_layout_add_btn);
		addBtn.setOnClickListener(this);
		showHead=(TextView)findViewById(R.id.showHead);
		showHead.setText(R.string.answerphone_set);
		body_layout = (LinearLayout) findViewById(R.id.ly_body);
		intent = new Intent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new list is built each time, so the adapter never keeps rows from an earlier resume.
		itemList=new ArrayList<OrgInfoItem>();
		//获取全部接听话机
		if (User_Info.mAnswerList == null || User_Info.mAnswerList.size() == 0) {
			List<Phone> list = userServices
					.getAllUserPhones(User_Info.orgId,
							User_Info.userId);
			User_Info.mAnswerList =list;
		}
		for(Phone phone : User_Info.mAnswerList) {
			OrgInfoItem item=new OrgInfoItem();
			// The row name joins area code and number, then trims it. For example, area code 010
			// and number 12345678 give 01012345678. A null or empty area code leaves just the
			// trimmed number.
			if(phone.getAreaCode() != null && !"".equals(phone.getAreaCode())) {
				item.setName((phone.getAreaCode()+phone.getPhoneNo()).trim());
			}else {
				item.setName(phone.getPhoneNo().trim());
			}
			// The active row is chosen by exact string equality with User_Info.answerPhone.
			if(item.getName().equals(User_Info.answerPhone)) {
				item.setFlag(true);
			}else {
				item.setFlag(false);
			}
			item.setPhone(phone);
			itemList.add(item);
		}
		// The adapter gets the rows, the handler and this activity, which implements the slide and
		// click listener interfaces it is passed as.
		orgAdapter = new AnsowerListAdapter(itemList,this,mHanlder,this,this);
	    slideList.setAdapter(orgAdapter);
	    slideList.setOnItemClickListener(this);
	}
	
	private void alert(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
	
	/**
	 * Shows an input dialog. Confirming (which 0) with a non-empty number formats it with the
	 * default area code through PhoneFormat.getPhone. If that throws, a format-error toast is
	 * shown and nothing is sent.
	 */
	private void addAnsowerPhone(){
		
	final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
	builder.setTitle("新增接听话机");
	builder.setIcon(false,R.drawable.popupwindow_tips_icon);
	 
	 LayoutInflater inflater=LayoutInflater.from(InNumberActivity.this);
		 
		 View viewlab=inflater.inflate(R.layout.addanswerphone_dialog_textlab, null);
		 final EditText textView =(EditText)viewlab.findViewById(R.id.dialog_edit);
		 
		 builder.setContentViews(viewlab);
		 builder.setPositiveButton(true);
	 	 builder.setNegetiveButton(true);
		 builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			 @Override
			 public boolean onDialogClick(int which,View contentView) {
			 switch (which) {
			 case 0:
				 String phone=textView.getText().toString();
				 	if (!TextUtils.isEmpty(phone)) {
						// 判断外线号码的合法性
						//输入的带区号的号码
						try {
							final String calledPhoneNo = PhoneFormat.getPhone(
									User_Info.defaultAreaCode, phone);
							// addJtPhone runs on a worker thread. A second thread then sleeps
							// 60000 ms (60 seconds) and refetches all phones into
							// User_Info.mAnswerList, and broadcasts mAnswerListChanged so
							// listeners can reload.
							new Thread() {
								@Override
								public void run() {
									EccServices eccServices = new EccServices();
				                   	eccServices.addJtPhone(calledPhoneNo);
				                   	//添加成功后，再去查询一遍这个接听话机信息。
				                   	//睡眠60秒后查询
				                   			new Thread(){
				                   				@Override
				                   				public void run() {
				                   					try{
				                   						Thread.sleep(60000);
				                   						UserServices userServices = new UserServices();
				                   						List<Phone> mAnswerList = userServices
				                   								.getAllUserPhones(
				                   										User_Info.orgId,
				                   										User_Info.userId);
				                   						User_Info.mAnswerList=mAnswerList;
				                   						
				                   						Intent loginIntent = new Intent(mAnswerListChanged);
														 HuabanApplication.getAppContext().sendBroadcast(loginIntent);
				                   						
				                   					}catch(Exception e){
				                   						e.printStackTrace();
				                   					}

				                   				}
				                   			}.start();
				                   	
								}
								
				            }.start();
				            
				            //提示信息
				            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(InNumberActivity.this);
	            			// This notice appears as soon as the request thread starts; it does
	            			// not wait for addJtPhone or the delayed refresh.
	            			builder.setTitle("温馨提示");
	            			builder.setIcon(false,R.drawable.popupwindow_tips_icon);
	            			 
	            	       	 LayoutInflater inflater=LayoutInflater.from(InNumberActivity.this);
	            	  		 
	            	  		 View viewlab=inflater.inflate(R.layout.sms_thread_dialog_textlab, null);
	            	  		 TextView editText =(TextView)viewlab.findViewById(R.id.dialog_textview);
	            	  		editText.setText("已提交话机添加请求，请留意话机来电，并根据提示进行验证。");
	            	  		 
	            	  		 builder.setContentViews(viewlab);
	            	  		 builder.setPositiveButton(true);
	            	       	 builder.setNegetiveButton(false);
	            			 builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
	            				 @Override
	            				 public boolean onDialogClick(int which,View contentView) {
	            					// The notice's button only closes the dialog.
	            					return true;
	            				 }
	            			 }).create().show(); 
		            
		            
							
				        } catch (Exception e) {
				        	Toast.makeText(InNumberActivity.this.getApplicationContext(), "号码格式错误", Toast.LENGTH_LONG).show();
				        }
					} 
				 break;
			default:
				break;
			 }
				return true;
			
		 }
		 }).create().show(); 
	}
	
	@Override
	public void onClick(View v) {
		System.out.println("3333333\n");
		// Dispatches by view id. The back area finishes the screen, a holder view sends its tagged
		// row to the delete dialog, and the add button opens the add dialog.
		switch (v.getId()) {
		case R.id.ly_baseleft:
			InNumberActivity.this.finish();
			break;
		case R.id.holder:
			OrgInfoItem orgInfo = (OrgInfoItem)v.getTag();
			// A holder whose tag is null is ignored, so no delete dialog opens for it.
			if(null != orgInfo){
				Message msg=new Message();
				msg.obj=orgInfo;
				msg.what=26;
				mHanlder.sendMessage(msg);
			}
			break;
		case R.id.activity_slide_layout_add_btn:
			addAnsowerPhone();
			break;
		}
	}
	
	@Override
	public void onSlide(View view, int status) {
		System.out.println("2222222222\n");
		// Opening a row closes the one opened before it, and a row that reports ON becomes the new
		// open row.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
	        mLastSlideViewWithStatusOn.shrink();
	    }
	    if (status == SlideView.SLIDE_STATUS_ON) {
	        mLastSlideViewWithStatusOn = (SlideView) view;
	    }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		System.out.println("11111111\n");
		// Both branches post what=25 with the row and differ only in arg1, 2 for the flagged row
		// and 1 otherwise; case 25 decides by isFlag itself.
		OrgInfoItem orgInfo=(OrgInfoItem)parent.getItemAtPosition(position);
		if(orgInfo.isFlag()) {//选中了
			Message msg=new Message();
			msg.obj=orgInfo;
			msg.arg1=2;
			msg.what=25;
			mHanlder.sendMessage(msg);
		}else{//点击了其它
			Message msg=new Message();
			msg.obj=orgInfo;
			msg.arg1=1;
			msg.what=25;
			mHanlder.sendMessage(msg);
		}
	}
}
