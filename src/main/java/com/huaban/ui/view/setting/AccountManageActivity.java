/*
 * Shows account details read from the huaban shared preferences and handles switching the
 * deduction account and logging out. onCreate fills the identity, name and balance rows. Tapping
 * the identity row starts IDtypeActivity for a result under ACCOUT_ID, and onActivityResult then
 * applies the returned identity and the balance from User_Info. The exit button opens
 * userChangeDialog, whose confirm branch clears the user, drops the connection and local data, and
 * starts the login screen.
 */
package com.huaban.ui.view.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.provider.dao.TlmDao;
import com.huaban.services.connection.AccessClientHelper;
import com.huaban.services.connection.ConData;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.login.LoginMainActivity;
import com.huaban.util.CommonUtils;
import com.huaban.util.UIToolUtil;

/**
 * 账户管理
 */
public class AccountManageActivity extends BaseSimpleActivity{

	private RelativeLayout id_type_layout;
	private RelativeLayout self_name_layout;
	private RelativeLayout  balanceOfcust_layout;
	private LinearLayout icBack;
	private TextView tvIdType;
	private TextView tvSelfName;
	private TextView tvBalance;
	private Button   btnExit;
	private TextView showHead;
	
	
	//onActivityResult()方法 传回值 
    public static final String ACCOUT_ID_KEY = "ID_type";//缴费账户
    public static final String CURRENT_ORGID_KEY = "orgId_change";//机构ID
    public static final String CHANGE_ORG_RESULT_KEY = "isSuccess";//缴费账户 是否成功
    /**
     * Request code passed to startActivityForResult for IDtypeActivity and matched again in
     * onActivityResult.
     */
    public static final int ACCOUT_ID= 100;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manage);
		
		showHead = (TextView) findViewById(R.id.showHead);
        showHead.setText(R.string.account_set);
        
		icBack = (LinearLayout) findViewById(R.id.ly_baseleft);
		icBack.setVisibility(View.VISIBLE);
		
		icBack.setOnClickListener(this);
		id_type_layout = (RelativeLayout) findViewById(R.id.ly_id_type);
		self_name_layout = (RelativeLayout) findViewById(R.id.ly_self_name);
		balanceOfcust_layout = (RelativeLayout) findViewById(R.id.ly_balanceofcust);
		
		id_type_layout.setOnClickListener(this);
		
		tvIdType = (TextView) findViewById(R.id.tv_id_type_summary);
		tvSelfName = (TextView) findViewById(R.id.tv_self_name_summary);
		tvBalance  = (TextView) findViewById(R.id.tv_balanceofcust_summary);
		
		SharedPreferences sp=HuabanApplication.getAppContext().getSharedPreferences("huaban", Context.MODE_PRIVATE);
		 String identity=sp.getString("user_identity", "");
		 tvIdType.setText(identity);
		 // When no self name is saved, the stored login number is shown in its place.
		 String name=sp.getString("self_name", "");
		 if("".equals(name))
			 name=sp.getString("loginno", "");
		 tvSelfName.setText(name);

		String balance = sp.getString("user_balance", "0");
		//余额
		if("".equals(name) || "".equals(identity)) {
			tvBalance.setText("");
		} else {
			tvBalance.setText(balance + "\u5143");
		}
		
		btnExit = (Button) findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(this);
	}
	
	
	
	
	/**
	 * 切换用户 ，退出应用
	 */
	public void userChangeDialog(){
		
		// Only button id 0 logs out, and its steps run in this order: clear User_Info, post
		// notification id 1, mark ConData as logged out, set HuabanApplication.CHANGE_USER, delete
		// all TlmDao rows, close the access connection, remove this activity through CommonUtils,
		// start LoginMainActivity, then call CommonUtils.finishProgram and finish. The listener
		// returns true for every button.
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(R.string.user_change);
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);//自己的窗体外切的的图标
		
		final View view = LayoutInflater.from(this).inflate(R.layout.mm_queryaccount_textview, null);
		TextView mTV = (TextView)view.findViewById(R.id.mm_queryaccount_textview);
		mTV.setText("\u60a8\u786e\u5b9a\u9000\u51fa?");
		builder.setContentViews(view);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int buttonId, View contentView) {

				if(buttonId == 0){
					User_Info.cleanUser();
					String contentTitle = "\u8bdd\u4f34\u79bb\u7ebf\u8fd0\u884c\u4e2d...";
					UIToolUtil.showNotification(HuabanApplication.getAppContext(), 1, contentTitle);
					ConData.hasLogin=false;
					HuabanApplication.CHANGE_USER = true;
					TlmDao.getInstance(HuabanApplication.getInstance()).deleteAll();
					AccessClientHelper.closeConnect();
					CommonUtils.remove(AccountManageActivity.this);
					Intent intent = new Intent();
					intent.setClass(AccountManageActivity.this, LoginMainActivity.class);
					startActivity(intent);
					CommonUtils.finishProgram();
					finish();
				}
			
				return true;
			}
		});

		CustomAlertDialog dialog = builder.create();
		
		//让dialog消失时，按钮可以重新点击
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				btnExit.setClickable(true);
			}
		});
		dialog.show();
	}
	
	@Override
	public void onClick(View view) {
		// The superclass handler runs first for every view; the id checks then choose between
		// back, the identity row and the exit button.
		super.onClick(view);
		if(view.getId() == R.id.ly_baseleft)
			this.finish();
		else if(view.getId() == R.id.ly_id_type){
			
			Intent intent = new Intent(AccountManageActivity.this, IDtypeActivity.class);
        	startActivityForResult(intent, ACCOUT_ID);
			// Passing 0 as the exit animation gives this activity no transition while the new one
			// enters with activity_open.
			overridePendingTransition(R.anim.activity_open, 0);
		}else if(view.getId() == R.id.btn_exit)
			userChangeDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only RESULT_OK for request ACCOUT_ID is handled; any other result leaves the rows
		// unchanged.
		if(resultCode == RESULT_OK) {
		
            if (requestCode == ACCOUT_ID) {
            	
            	
            	String idType = data.getStringExtra(ACCOUT_ID_KEY);
            	data.getLongExtra(CURRENT_ORGID_KEY, -1);
            	boolean isSuccess = data.getBooleanExtra(CHANGE_ORG_RESULT_KEY, false);
            	
            	Log.e("zy", "idType == " + idType);
            	
            	// On success, a non-empty returned idType is used, else User_Info.identity. A
            	// balance of "-1" is treated as a timeout marker and replaced by a fixed message;
            	// any other balance gets the suffix appended.
            	if(isSuccess)
            		{
            		
            		if(idType!=null && !"".equals(idType))
            		   tvIdType.setText(idType);
            		else 
                		tvIdType.setText(User_Info.identity);
                    if("-1".equals(User_Info.balance))
                       tvBalance.setText("\u83b7\u53d6\u4fe1\u606f\u8d85\u65f6");
                    else
                       tvBalance.setText(User_Info.balance +"\u5143");
            		}
                else
                {
                	Toast.makeText(this, "\u6263\u8d39\u8d26\u6237\u5207\u6362\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                }
            }
            
		}
	}
}
