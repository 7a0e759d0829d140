/*
 * Connects to the server over TCP, logs in with device details, and fills the shared static fields
 * of User_Info from the results. loginConnection and loginCon each reset User_Info's IP and port,
 * run loginService.dmu() and loginService.TCP_con(), and then send a login whose content is a JSON
 * of LoginEntry built from Ip_Port fields. On success, further requests for organizations, phone
 * lists and contacts run, some on the caller's thread and some on background threads. login()
 * repeats loginCon on a new thread using the saved account and password, and loginOut() closes the
 * connection on a new thread and marks the user offline.
 */
package com.huaban.services.connection;

import android.content.SharedPreferences;

import com.e9.doors.bean.LoginResp;
import com.e9.doors.bean.LoginUnionResp;
import com.google.gson.Gson;
import com.huaban.entity.LoginEntry;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.TorgDao;
import com.huaban.services.LoginService;
import com.huaban.services.UserServices;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.util.Ip_Port;
import com.huaban.util.UIToolUtil;

public class TcpConnection {
    public static LoginResp loginResp = null;
	UserServices userServices = new UserServices();
	private LoginService loginService = new LoginService();
	
	/**
	 * Clears the stored IP and port, then runs the DMU step and fetches the callback number before
	 * connecting, so TCP_con runs after both. The result is the connect outcome only.
	 */
	public boolean TCP_init(){
		User_Info.setIp_port("", -1);
		//DMU协议服务类
		loginService.dmu();
		loginService.getCallbackNo();
		//连接
		boolean flag = loginService.TCP_con();
		return flag;
	}
	/**
	 * 登录连接
	 * @param loginName
	 * @param password
	 * @return
	 */
	public int loginConnection(String loginName, String password){
		BaseSimpleActivity.callFlag = false;
		boolean flag = TCP_init();
		// Stays -1 when the connect fails, no helper exists or the response is null; otherwise it
		// becomes the server's retCode, and only 0 takes the success path below.
		int loginState = -1;
		if (flag && AccessClientHelper.getHelper() != null) {
			LoginEntry loginEntry = new LoginEntry();
			loginEntry.setImei(Ip_Port.imei);
			loginEntry.setIp(Ip_Port.localIP);
			loginEntry.setPhonetype(Ip_Port.model);
			loginEntry.setSystem(Ip_Port.release + "," + Ip_Port.sdk);
			loginEntry.setVersion(Ip_Port.version);
			Gson gson = new Gson();
			String content = gson.toJson(loginEntry);
			// Sends the login through AccessClientHelper; loginCon sends it through
			// userServices.login instead.
			LoginUnionResp unionResp = AccessClientHelper.login(loginName, password, content);
			if(unionResp != null ){
				loginState = unionResp.getRetCode();
				if (unionResp.getRetCode() == 0) {
					// Account and password are saved only on retCode 0, so a later login() call
					// reuses exactly these values.
					User_Info.setAccount(loginName);
					User_Info.setPassword(password);
					userServices.saveUserInfo(unionResp);
					// getPerson returns at once and works on its own thread, so the three lists
					// below are fetched on the caller's thread at the same time as it runs.
					getPerson();
					
					// These calls read User_Info.userId and orgId after saveUserInfo has run on
					// the login response.
					User_Info.orgList = userServices
							.getUserJoinInOrganizations(User_Info.userId);
					
					User_Info.exlist = userServices.getExclusivePhoneNoes(
							User_Info.orgId, User_Info.userId);
					User_Info.mAnswerList = userServices.getAllUserPhones(
							User_Info.orgId, User_Info.userId);
					
				}
			}
		}
		return loginState;
	}
	/**
	 * Unlike loginConnection, this skips getCallbackNo and never stores the account or password.
	 * It returns true only for retCode 0, and on success it loads the lists asynchronously through
	 * getInformation.
	 */
	public boolean loginCon(String loginName, String password){
		BaseSimpleActivity.callFlag = false;
		boolean rs=false;
		User_Info.setIp_port("", -1);
		
		//DMU协议服务类
		loginService.dmu();
		
		SharedPreferences localSharedPreferences = HuabanApplication.getAppContext()
				.getSharedPreferences("huaban", 0);
		// The saved user_ip and user_port are only logged here; the connection does not use them.
		String user_ip=localSharedPreferences.getString("user_ip", "");
		int user_port=localSharedPreferences.getInt("user_port", -1);
		HuabanLog.e("DMU测速", "DMU测速连接ip:"+user_ip+",port:"+user_port);
		//连接
		boolean flag = loginService.TCP_con();
		if (flag && AccessClientHelper.getHelper() != null) {
			LoginEntry loginEntry = new LoginEntry();
			loginEntry.setImei(Ip_Port.imei);
			loginEntry.setIp(Ip_Port.localIP);
			loginEntry.setPhonetype(Ip_Port.model);
			loginEntry.setSystem(Ip_Port.release + "," + Ip_Port.sdk);
			loginEntry.setVersion(Ip_Port.version);
			Gson gson = new Gson();
			String content = gson.toJson(loginEntry);
			LoginUnionResp unionResp = userServices.login(loginName, password, content);
			if(unionResp != null && unionResp.getRetCode() == 0){
				rs = true;
				//返回登录后的用户信息
				userServices.saveUserInfo(unionResp);
				// Returns at once; the lists fill in later on a background thread, so callers that
				// read User_Info right after a true result may still see the earlier values.
				getInformation();
			}
		}
		return rs;
	}
	//获取组织机构，电话本,外线等信息
	public void getInformation(){

		// Assigns the four User_Info lists one after another from a single new thread, so
		// organizationList is set before orgList, exlist and mAnswerList.
		new Thread() {
			public void run() {
				//获取用户加入的组织机构
				User_Info.organizationList = userServices.getOrganizations(User_Info.userId);
				User_Info.orgList = userServices
						.getUserJoinInOrganizations(User_Info.userId);
				//获取独享列表
				User_Info.exlist = userServices.getExclusivePhoneNoes(
						User_Info.orgId, User_Info.userId);
				//获取共享列表
				User_Info.mAnswerList = userServices.getAllUserPhones(
						User_Info.orgId, User_Info.userId);
			}
		}.start();
	}
	
	/**
	 * Fetches the organizations, replaces their rows in the database, then downloads departments,
	 * contacts and deleted persons in that order on one new thread.
	 */
	public void getPerson() {
		new Thread() {
			public void run() {
				User_Info.organizationList = userServices.getOrganizations(User_Info.userId);
				try {
					// 组织机构保存到数据库中
					if (User_Info.organizationList != null
							&& User_Info.organizationList.size() > 0) {
						TorgDao torgDao = TorgDao
								.getInstance(HuabanApplication
										.getAppContext());
						// Deleting the organizations before the batch add keeps re-saved ones from
						// being stored twice. A failure in either step is only printed, and the
						// three downloads below still run.
						torgDao.deleteTrogs(User_Info.organizationList);
						torgDao.addTrogList(User_Info.organizationList);// 批量添加
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 下载部门provider
				userServices.downDept();
				// 下载人员provider
				userServices.downLinkman();
				userServices.getDeletePerson();
			}
		}.start();
	}

	/**
	 * 用已保存的账号密码登录连接TCP/IP
	 */
	public void login(){
		// Runs on a new thread because loginCon blocks on the network; its boolean result is
		// discarded.
		new Thread(){
			public void run() {
				loginCon(User_Info.getAccount(), User_Info.getPassword());
			}
		}.start();
	}
	/**
     * 注销
     */
    public void loginOut() {
	// The close and the offline flag happen on a background thread, so the caller returns before
	// the connection is closed.
	new Thread() {
	    public void run() {
	    	AccessClientHelper.closeConnect();
	    	User_Info.USER_CONNECT_STATE = false;
	    	// 显示通知栏
	    	UIToolUtil
	    			.showNotification(HuabanApplication.getAppContext(), 1,
	    					"话伴离线运行中...");
	    }
	    }.start();
		}
}
