/*
 * Runs the client's request-and-reply exchanges with a remote server: login and logout, switching
 * the current organization, reading balance, access number, answer phones and exclusive numbers,
 * and downloading organizations, departments and contacts into local DAOs. Most methods build a
 * request bean, send it through TcpMessageSend.mcuMessageCommon (login uses mcuMessageLogin) and
 * cast the body of the returned Message. The address-book methods instead stamp a header with
 * TcpMessageSend.setMcuHead or setDownLinkmanMcuHead and send through the McuDeviceHelper from
 * AccessClientHelper. Replies are written into static fields of User_Info, which acts as shared
 * session state, so methods such as loginOut, getUser, downDept and downLinkman depend on a login
 * having filled User_Info first.
 */
package com.huaban.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.entities.Department;
import com.e9.addressbook.entities.Organization;
import com.e9.addressbook.protocols.v502.AsyncGetOrganizationalContactsReq;
import com.e9.addressbook.protocols.v502.AsyncGetOrganizationalContactsResp;
import com.e9.addressbook.protocols.v502.GetDepartmentsReq;
import com.e9.addressbook.protocols.v502.GetDepartmentsResp;
import com.e9.addressbook.protocols.v502.GetOrganizationalContactIdsReq;
import com.e9.addressbook.protocols.v502.GetOrganizationalContactIdsResp;
import com.e9.addressbook.protocols.v502.GetOrganizationsReq;
import com.e9.addressbook.protocols.v502.GetOrganizationsResp;
import com.e9.addressbook.protocols.v502.OrganizationalContactsResult;
import com.e9.common.bean.ExclusivePhoneNoEntry;
import com.e9.common.bean.Message;
import com.e9.common.bean.OrgEntry;
import com.e9.common.bean.Phone;
import com.e9.common.bean.UserPhone;
import com.e9.common.constant.CommonCode;
import com.e9.common.util.DateUtil;
import com.e9.common.util.McuMessageUtils;
import com.e9.doors.bean.CancelBindingExclusivePhoneNoReq;
import com.e9.doors.bean.CancelBindingExclusivePhoneNoResp;
import com.e9.doors.bean.ChangeBindingUserPhoneReq;
import com.e9.doors.bean.ChangeBindingUserPhoneResp;
import com.e9.doors.bean.ChangePhoneNoReq;
import com.e9.doors.bean.ChangePhoneNoResp;
import com.e9.doors.bean.DeleteAnswerPhoneReq;
import com.e9.doors.bean.DeleteAnswerPhoneResp;
import com.e9.doors.bean.GetAccountBalanceReq;
import com.e9.doors.bean.GetAccountBalanceResp;
import com.e9.doors.bean.GetAllUserPhonesReq;
import com.e9.doors.bean.GetAllUserPhonesResp;
import com.e9.doors.bean.GetExclusivePhoneNoesReq;
import com.e9.doors.bean.GetExclusivePhoneNoesResp;
import com.e9.doors.bean.GetMaxCallDurReq;
import com.e9.doors.bean.GetMaxCallDurResp;
import com.e9.doors.bean.GetOrgAccessReq;
import com.e9.doors.bean.GetOrgAccessResp;
import com.e9.doors.bean.GetOrgInfosReq;
import com.e9.doors.bean.GetOrgInfosResp;
import com.e9.doors.bean.GetUserCurrentPositionReq;
import com.e9.doors.bean.GetUserCurrentPositionResp;
import com.e9.doors.bean.GetUserInfoAreaCodeReq;
import com.e9.doors.bean.GetUserInfoAreaCodeResp;
import com.e9.doors.bean.LoginUnionReq;
import com.e9.doors.bean.LoginUnionResp;
import com.e9.doors.bean.LogoutReq;
import com.e9.doors.bean.LogoutResp;
import com.e9.doors.bean.UpdateOrgCurrentPositionReq;
import com.e9.doors.bean.UpdateOrgCurrentPositionResp;
import com.e9.doors.bean.android.GetUserOrganPhoneReq;
import com.e9.doors.bean.android.GetUserOrganPhoneResp;
import com.e9.mcu.McuDeviceHelper;
import com.e9.protocol.McuMessage;
import com.huaban.entity.Download;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.TlmDao;
import com.huaban.provider.dao.TlmgroupDao;
import com.huaban.services.connection.AccessClientHelper;
import com.huaban.services.connection.TcpMessageSend;
import com.huaban.ui.HuabanApplication;
import com.huaban.util.ToolUtils;
import com.huaban.util.UIToolUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The only field is the static seqMap, so every instance shares it; the synchronized methods lock
 * on the instance, which serializes calls only on the same UserServices object.
 */
public class UserServices {

	/**
	 * Filled by downLinkman(long, long, Download) with the request sequence number as key and
	 * userId and orgId joined as text as value, e.g. userId 7 and orgId 3 give "73"; nothing in
	 * this class removes entries.
	 */
	public static Map<Integer, String> seqMap = new HashMap<Integer, String>();

	/**
	 * 登录并返回信息
	 * 
	 * @param loginName
	 * @param password
	 * @param content
	 * @return LoginUnionResp
	 */
	public LoginUnionResp login(String loginName, String password, String content) {
		// Stays null when no Message comes back, so callers must check for null before reading the
		// reply or passing it to saveUserInfo.
		LoginUnionResp loginUnionResp = null;
		LoginUnionReq loginNewReq = new LoginUnionReq();
		loginNewReq.setAccount(loginName);
		loginNewReq.setClientType(CommonCode.CLIENT_TYPE_ANDROID);
		loginNewReq.setPassword(password);
		loginNewReq.setContent(content);
		// 发送登陆消息
		Message message = TcpMessageSend.mcuMessageLogin(
				McuMessageUtils.getMessage(loginNewReq), true);
		if (message != null) {
			loginUnionResp = (LoginUnionResp) message.getMessageBody();
		}
		return loginUnionResp;

	}

	/**
	 * 注销
	 */
	public void loginOut() {

		// The client id comes from User_Info.id, which saveUserInfo(LoginUnionResp) sets from the
		// login reply's cpID, so this must follow a login.
		LogoutReq logoutReq = new LogoutReq();
		logoutReq.setClientType(CommonCode.CLIENT_TYPE_ANDROID);
		logoutReq.setCpid(User_Info.id);

		Message tempMcuMsg3 = TcpMessageSend.mcuMessageCommon(
				McuMessageUtils.getMessage(logoutReq), true);

		if (tempMcuMsg3 != null) {
			LogoutResp logoutRes = (LogoutResp) tempMcuMsg3.getMessageBody();
			logoutRes.getRetCode();
		}
	}

	/**
	 * 根据用户id获取组织id
	 * 
	 * @param userId
	 * @return orgId
	 */
	public long getUserOrgid(long userId) {
		// -2 is returned when there is no reply, the body is null or retCode is not 0; userId
		// appears only in the log line.
		long orgId = -2;
		GetUserCurrentPositionReq getUserCurrentPositionReq = new GetUserCurrentPositionReq();
		Message message = TcpMessageSend.mcuMessageCommon(
				McuMessageUtils.getMessage(getUserCurrentPositionReq), true);
		if (message != null) {
			GetUserCurrentPositionResp resp = ((GetUserCurrentPositionResp) message
					.getMessageBody());

			if (resp != null) {
				if (resp.getRetCode() == 0) {
					orgId = resp.getOrgId();
				}
			}
		}
		HuabanLog.e("UserServices类", "方法:getUserOrgid，入参userId:" + userId
				+ ",返回值" + orgId);
		return orgId;
	}

	/**
	 * 根据用户ID获取所在的组织信息
	 * 
	 * @param userId
	 * @return
	 */
	public List<OrgEntry> getUserJoinInOrganizations(long userId) {
		// Whatever the server answers, the returned list ends with a personal-account entry with
		// orgID 0, so it is never empty.
		List<OrgEntry> resultList = new ArrayList<OrgEntry>();

		GetOrgInfosReq getOrgInfosReq = new GetOrgInfosReq();
		Message message = TcpMessageSend.mcuMessageCommon(
				McuMessageUtils.getMessage(getOrgInfosReq), true);
		GetOrgInfosResp resp = null;
		if (message != null) {
			resp = (GetOrgInfosResp) message.getMessageBody();
		}
		if (resp != null) {
			if (resp.getRetCode() == 0) {
				// Replaces the starting empty list with the server's list, which may be null; the
				// null case is handled further down.
				resultList = resp.getOrgEntrys();
				if (resultList != null && resultList.size() > 0) {
					List<OrgEntry> tempList = new ArrayList<OrgEntry>();
					for (OrgEntry entry : resultList) {
						// The entry matching the current organization is checked and its name
						// becomes User_Info.identity before the status filter runs, so identity
						// can come from an entry that is then dropped.
						if (entry.getOrgID() == User_Info.orgId) {
							entry.setChecked(true);
							User_Info.identity = entry.getOrgName();
						}
						// 只保留状态为0和1的组织
						if ("0".equals(entry.getStatus())
								|| "1".equals(entry.getStatus()) ) {
							tempList.add(entry);
						}
					
					}
					// Example: entries A (status "0"), B (status "2") and C (status "1") leave [A,
					// C] here, and the personal entry is appended after.
					resultList = tempList;
					HuabanLog.e("UserServices类",
							"方法:getUserJoinInOrganizations，返回值"
									+ tempList.size() + ",未去除过期组织resultList大小"
									+ resultList.size());
				}
			}
		}
		// Guards a successful reply whose entry list was null, so the personal entry can still be
		// added.
		if (resultList == null) {
			resultList = new ArrayList<OrgEntry>();
		}
		OrgEntry item = new OrgEntry();
		item.setOrgID(0L);
		item.setOrgName("个人账户");
		// When the user is on the personal account (orgId 0), this entry is the checked one and
		// identity is set to its name, replacing any value set in the loop.
		if (0 == User_Info.orgId) {
			item.setChecked(true);
			User_Info.identity = "个人账户";
		}
		resultList.add(item);
		return resultList;
	}

	/**
	 * 最大通话时长
	 * 
	 * @param callPhoneNo
	 * @param calledPhoneNo
	 * @param showPhoneNo
	 * @return
	 */
	public GetMaxCallDurResp getMaxCallDur(String callPhoneNo,
			String calledPhoneNo, String showPhoneNo) {
		// Stays null without a reply; a non-null reply is returned as is, with its retCode left
		// for the caller to check.
		GetMaxCallDurResp result = null;
		GetMaxCallDurReq getMaxCallDurReq = new GetMaxCallDurReq();
		getMaxCallDurReq.setUserId(User_Info.userId);
		getMaxCallDurReq.setOrgid(User_Info.orgId);
		getMaxCallDurReq.setCallPhoneNo(callPhoneNo);
		getMaxCallDurReq.setCalledPhoneNo(calledPhoneNo);
		getMaxCallDurReq.setShowPhoneNo(showPhoneNo);
		Message message = TcpMessageSend.mcuMessageCommon(
				McuMessageUtils.getMessage(getMaxCallDurReq), true);
		HuabanLog.e("UserServices类", "方法:GetMaxCallDur，参数:userId="
				+ User_Info.userId + " ,orgid=" + User_Info.orgId
				+ " ,callPhoneNo=" + callPhoneNo + " ,calledPhoneNo="
				+ calledPhoneNo + " ,showPhoneNo=" + showPhoneNo);
		if (message != null) {
			result = (GetMaxCallDurResp) message.getMessageBody();
			HuabanLog.e("UserServices类", "方法:GetMaxCallDur，resp:"
					+ result.getString());
		} else {
			HuabanLog.e("UserServices类", "");
		}
		return result;
	}

	/**
	 * 获取默认区号
	 * 
	 * @param userId
	 * @return
	 */
	public String getDefaultCode(long userId) {
		// An empty string means no reply, a null body or a non-zero retCode; userId is only
		// logged.
		String resultCode = "";
		GetUserInfoAreaCodeReq getUserInfoAreaCodeReq = new GetUserInfoAreaCodeReq();
		Message message = TcpMessageSend.mcuMessageCommon(
				McuMessageUtils.getMessage(getUserInfoAreaCodeReq), true);
		if (message != null) {
			GetUserInfoAreaCodeResp resp = (GetUserInfoAreaCodeResp) message
					.getMessageBody();
			if (resp != null) {
				if (resp.getRetCode() == 0) {
					resultCode = resp.getAreaCode();
				}
			}
		}
		HuabanLog.e("UserServices类", "方法:getDefaultCode，入参userId:" + userId
				+ ",返回值" + resultCode);
		return resultCode;
	}

	/**
	 * 获取接入号
	 * 
	 * @param orgId
	 * @param userId
	 * @return
	 */
	public String getUserAccessNo(long orgId, long userId) {
		// Stays empty unless the server answers with retCode 0; getUser keeps the previous
		// User_Info.accessNo when this comes back empty.
		String accessNo = "";

		GetOrgAccessReq getOrgAccessReq = new GetOrgAccessReq();
		getOrgAccessReq.setOrgId(orgId);
		Message message = TcpMessageSend.mcuMessageCommon(
				McuMessageUtils.getMessage(getOrgAccessReq), true);
		if (message != null) {
			// Any exception while casting or reading the reply is logged and leaves accessNo empty
			// instead of reaching the caller.
			try {
				GetOrgAccessResp resp = (GetOrgAccessResp) message
						.getMessageBody();
				if (resp != null) {
					if (resp.getRetCode() == 0) {
						accessNo = resp.getShortPhone();
					}
				}
			} catch (Exception e) {
				HuabanLog.e("获取接入号失败", "入参：orgId:" + orgId + ",userId:" + userId
						+ ",返回值：" + message + ",e:" + e.toString());
			}
		}
		HuabanLog.e("UserServices类", "方法:getUserAccessNo，入参orgId:" + orgId
				+ ",userId" + userId + ",返回值" + accessNo);
		return accessNo;
	}

	/**
	 * 获取接听电话
	 * 
	 * @param orgId
	 * @param userId
	 * @return
	 */
	public List getAllUserPhones(long orgId, long userId) {
		// Raw list type; callers get either this empty list, or on retCode 0 the server's phone
		// list, which may be null.
		List<Phone> listPhont = new ArrayList<Phone>();
		GetAllUserPhonesReq getAllUserPhonesReq = new GetAllUserPhonesReq();
		getAllUserPhonesReq.setOrgID(orgId);
		Message message = TcpMessageSend.mcuMessageCommon(
				McuMessageUtils.getMessage(getAllUserPhonesReq), true);
		
		if (message != null) {
			GetAllUserPhonesResp resp = (GetAllUserPhonesResp) message
					.getMessageBody();
			if (resp != null) {
				if (resp.getRetCode() == 0) {
					// The server's Phone objects are changed in place below, so the returned list
					// holds the normalized numbers.
					listPhont = resp.getPhones();

					if (listPhont != null && listPhont.size() > 0) {
						for (Phone phone : listPhont) {
							// Numbers outside country type "86" get "00" and the country type
							// prepended, e.g. country "1" and number "5551234" become
							// "0015551234"; this runs before the trim, so surrounding spaces stay
							// inside the joined number until trimmed.
							if (phone.getCountryType() != null
									&& !"86".equals(phone.getCountryType())) {
								phone.setPhoneNo("00" + phone.getCountryType()
										+ phone.getPhoneNo());
							}
							if (phone.getPhoneNo() != null
									&& !"".equals(phone.getPhoneNo())) {
								phone.setPhoneNo(phone.getPhoneNo().trim());
							}
							if (phone.getAreaCode() != null
									&& !"".equals(phone.getAreaCode())) {
								phone.setAreaCode(phone.getAreaCode().trim());
							}

							// A phone with binding "1" sets User_Info.answerPhone; if several are
							// bound, the last one in the list wins.
							if (phone.getBinding().equals("1")) {
								// Mobile numbers are stored alone; other numbers get their area
								// code in front when one is present, e.g. area "010" and number
								// "12345678" give "01012345678".
								if (ToolUtils.isMobileNO(phone.getPhoneNo())) {
									User_Info.answerPhone = phone.getPhoneNo();
								} else {
									if (phone.getAreaCode() == null
											|| "".equals(phone.getAreaCode())) {
										User_Info.answerPhone = phone
												.getPhoneNo();
									} else {
										User_Info.answerPhone = phone
												.getAreaCode()
												+ phone.getPhoneNo();
									}
								}
								/**
								 * 有区号返回区号+电话号，没有区号返回电话号
								 */
							}
						}
					}
				}
			}
		}
		HuabanLog.e("UserServices类", "方法:getAllUserPhones，入参orgId:" + orgId
				+ ",userId" + userId + ",返回值:" + listPhont);
		return listPhont;
	}

	/**
	 * 获取用户隐藏号码
	 * 
	 * @param orgId
	 * @param userId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List getExclusivePhoneNoes(long orgId, long userId) {
		// On retCode 0 this becomes the server's list, which may be null and is then returned as
		// null.
		List<ExclusivePhoneNoEntry> resultList = new ArrayList<ExclusivePhoneNoEntry>();

		GetExclusivePhoneNoesReq getExclusivePhoneNoesReq = new GetExclusivePhoneNoesReq();
		getExclusivePhoneNoesReq.setOrgID(orgId);
		Message message = TcpMessageSend.mcuMessageCommon(
				McuMessageUtils.getMessage(getExclusivePhoneNoesReq), true);
		if (message != null) {
			GetExclusivePhoneNoesResp resp = (GetExclusivePhoneNoesResp) message
					.getMessageBody();

			if (resp != null) {
				if (resp.getRetCode() == 0) {
					resultList = resp.getExclusivePhoneNoes();
					// Cleared first so that, if no entry qualifies below, the check after the loop
					// can detect it and fall back to the placeholder text.
					User_Info.exclusivePhone = "";
					if (resultList != null && resultList.size() > 0) {
						List<ExclusivePhoneNoEntry> tempList = new ArrayList<ExclusivePhoneNoEntry>();
						for (ExclusivePhoneNoEntry phone : resultList) {

							if (phone.getAreaCode() != null
									&& !"".equals(phone.getAreaCode())) {
								phone.setAreaCode(phone.getAreaCode().trim());
							}
							if (phone.getExclusivePhoneNo() != null
									&& !"".equals(phone.getExclusivePhoneNo())) {
								phone.setExclusivePhoneNo(phone
										.getExclusivePhoneNo().trim());
							}
							// A mobile number sets exclusivePhone whether or not it is bound; a
							// non-mobile number does so only when binding is "1"; the last
							// qualifying entry wins.
							if (ToolUtils.isMobileNO(phone
									.getExclusivePhoneNo())) {
								User_Info.exclusivePhone = phone
										.getExclusivePhoneNo();
							} else {
								if (phone.getBinding().equals("1")) {
										// Only null is tested here; an empty area code
										// concatenates to the bare number anyway.
										if (phone.getAreaCode() == null) {
											User_Info.exclusivePhone = phone
													.getExclusivePhoneNo();
										} else {
											User_Info.exclusivePhone = phone
													.getAreaCode()
													+ phone.getExclusivePhoneNo();
										}

									phone.getEccServerId();
								}
							}
							// Type "5" entries are collected and removed after the loop, because
							// removing from the list inside the for-each would throw
							// ConcurrentModificationException; they can still have set
							// exclusivePhone above.
							if ("5".equals(phone.getExclusivePhoneType())) {
								tempList.add(phone);
							}
						}
						if (tempList.size() > 0) {
							// removeAll matches by ExclusivePhoneNoEntry.equals, so the entries
							// collected from this same list are the ones taken out.
							resultList.removeAll(tempList);
						}
					}
					// Without a usable number the stored value is the placeholder text that
					// saveUserInfo also uses for a "-1" show number.
					if ("".equals(User_Info.exclusivePhone)) {
						User_Info.exclusivePhone = "隐藏号码";
					}

					// Persists the chosen number under the key "user_exclusivePhone"; this runs
					// only on retCode 0.
					User_Info.setValue("user_exclusivePhone",
							User_Info.exclusivePhone);
				}
			}
		}
		HuabanLog.e("UserServices类", "方法:getExclusivePhoneNoes，入参orgId:"
				+ orgId + ",userId" + userId + ",返回值:" + resultList);
		return (ArrayList<ExclusivePhoneNoEntry>) resultList;
	}

	/**
	 * 用户切换身份需要返回的结果
	 * 
	 * @param newOrgId
	 * @param userId
	 * @return
	 */
	public Boolean updateUser(long newOrgId, long userId) {
		// True only when the server answers with retCode 0, and only then is User_Info refreshed
		// through saveUserInfo; userId is only logged.
		Boolean resultFlag = false;
		UpdateOrgCurrentPositionReq req = new UpdateOrgCurrentPositionReq();
		req.setOrgId(newOrgId);
		McuMessage mcuMessage = McuMessageUtils.getMessage(req);
		Message message = TcpMessageSend.mcuMessageCommon(mcuMessage, true);
		if (message != null) {
			UpdateOrgCurrentPositionResp resp = (UpdateOrgCurrentPositionResp) message
					.getMessageBody();
			if (resp != null) {
				if (resp.getRetCode() == 0) {
					resultFlag = true;
					// 保存登陆信息
					saveUserInfo(resp);
				}
			}
		}
		HuabanLog.e("UserServices类", "方法:updateUser，入参newOrgId:" + newOrgId
				+ ",userId" + userId + "返回值" + resultFlag);
		return resultFlag;
	}

	/**
	 * Refreshes User_Info after an organization switch and persists it through
	 * User_Info.saveUserInfo.
	 */
	public void saveUserInfo(UpdateOrgCurrentPositionResp resp) {
		// The cached exclusive-number and answer-phone lists are dropped, since they were loaded
		// for the previous organization.
		User_Info.exlist = null;
		User_Info.mAnswerList = null;
		User_Info.orgId = resp.getOrgId();

		User_Info.USER_CONNECT_STATE = true;

		User_Info.defaultAreaCode = resp.getAreaCode();
		// 获取当前用户的余额
		if (resp.getBalance() == 0) {
			User_Info.balance = resp.getBalance() + "";
		} else {
			double money = resp.getBalance() / 1000.0;
			DecimalFormat df = new DecimalFormat("###0.00");
			BigDecimal b = new BigDecimal(money);
			User_Info.balance = df.format(b);
		}

		User_Info.answerPhone = resp.getPhoneNo();
		// A show number of "-1" is stored as the hidden-number placeholder text instead of a digit
		// string.
		User_Info.exclusivePhone = resp.getShowNo().equals("-1") ? "隐藏号码"
				: resp.getShowNo();
		String s = resp.getShortNumber() == null ? "" : resp.getShortNumber();

		// The access number is replaced only when the reply carries a non-empty short number; the
		// login variant always overwrites it.
		if (!"".equals(s)) {
			User_Info.accessNo = s;
		}
		User_Info.saveUserInfo();

	}

	/**
	 * 保存登录用户信息
	 * 
	 * @param resp
	 */
	public void saveUserInfo(LoginUnionResp resp) {

		// Fills the whole session from a login reply: ids, organization, access number, area code,
		// balance and phones, then persists them and notifies the UI.
		User_Info.exlist = null;
		User_Info.mAnswerList = null;

		User_Info.USER_CONNECT_STATE = true;
		// The cpID stored here is the id loginOut later sends.
		User_Info.id = resp.getCpID();
		User_Info.userId = resp.getUserID();
		
		User_Info.orgId = resp.getOrgId();
		User_Info.identity = resp.getOrgName();
		
		String s = resp.getShortNumber() == null ? "" : resp.getShortNumber();
		// Unlike the organization-switch variant, this always overwrites the access number,
		// turning a null short number into an empty string.
		User_Info.accessNo = s;

		User_Info.defaultAreaCode = resp.getAreaCode();

		// Same scaling as the other saveUserInfo, e.g. a balance of 25000 becomes "25.00" and zero
		// stays the plain string of the value.
		if (resp.getBalance() == 0) {
			User_Info.balance = resp.getBalance() + "";
		} else {
			double money = resp.getBalance() / 1000.0;
			DecimalFormat df = new DecimalFormat("###0.00");
			BigDecimal b = new BigDecimal(money);
			User_Info.balance = df.format(b);
		}

		User_Info.answerPhone = resp.getPhoneNo();
		User_Info.exclusivePhone = resp.getShowNo().equals("-1") ? "隐藏号码"
				: resp.getShowNo();
		User_Info.saveUserInfo();

		HuabanLog.e("LoginUnionResp", "cpid:" + User_Info.id + ",userId:"
				+ User_Info.userId + ",orgId:" + User_Info.orgId
				+ ",identity:" + User_Info.identity + ",accessNo:"
				+ User_Info.accessNo + ",defaultAreaCode:"
				+ User_Info.defaultAreaCode + ",balance:" + User_Info.balance
				+ ",answerPhone:" + User_Info.answerPhone + ",exclusivePhone:"
				+ User_Info.exclusivePhone);

		// Tells listeners of "broadcast_SettingMainActivity_refresh" that the stored user data
		// changed.
		HuabanApplication.getAppContext().sendBroadcast(
				new Intent("broadcast_SettingMainActivity_refresh"));
		String contentTitle = "话伴在线运行中...";
		//如果是已点击退出的情况，登录后则不显示在线状态
		SharedPreferences sp =HuabanApplication.getAppContext().getSharedPreferences(
				"huaban", Context.MODE_PRIVATE);
		// The "isquit" flag in the "huaban" preferences marks a user who chose to quit; while it
		// is true, no online notification is shown and no "NETSTATE_ONLINE" broadcast is sent.
		Boolean isquit =sp.getBoolean("isquit", false);
		if(!isquit){
			UIToolUtil.showNotification(HuabanApplication.getAppContext(),
					2, contentTitle);
			HuabanApplication.getAppContext().sendBroadcast(
					new Intent("NETSTATE_ONLINE"));
		}
	}

	/**
	 * 修改隐藏号码
	 * 
	 * @param exclusivePhoneNoEntry
	 * @param userId
	 * @return
	 */
	public int setExclusivePhoneNo(
			ExclusivePhoneNoEntry exclusivePhoneNoEntry, long userId) {
		// Returns the server's retCode as is, or -1 when there is no reply or the body is null;
		// userId is not sent.
		int resultFlag = -1;
		ChangePhoneNoReq changePhoneNoReq = new ChangePhoneNoReq();
		changePhoneNoReq.setOrgID(exclusivePhoneNoEntry.getOrgID());
		changePhoneNoReq.setExclusivePhoneType(exclusivePhoneNoEntry
				.getExclusivePhoneType());
		// The entry's own id identifies which number to bind; the organization and number type
		// come from the same entry.
		changePhoneNoReq.setPhoneId(exclusivePhoneNoEntry.getId());
		Message message = TcpMessageSend.mcuMessageCommon(
				McuMessageUtils.getMessage(changePhoneNoReq), true);
		if (message != null) {
			ChangePhoneNoResp resp = (ChangePhoneNoResp) message
					.getMessageBody();
			if (resp != null) {
				resultFlag = resp.getRetCode();
			}
		}
		return resultFlag;
	}

	/**
	 * 保存接听电话
	 * 
	 * @param phone
	 * @param userId
	 * @return
	 */
	public Boolean setAnswerPhone(Phone phone, long userId) {
		// True only for retCode 0; no reply, a null body or any other code gives false.
		Boolean resultFlag = false;
		ChangeBindingUserPhoneReq changeBindingUserPhoneReq = new ChangeBindingUserPhoneReq();
		changeBindingUserPhoneReq.setPhone(phone);
		McuMessage mcuMessage = McuMessageUtils
				.getMessage(changeBindingUserPhoneReq);
		Message message = TcpMessageSend.mcuMessageCommon(mcuMessage, true);
		if (message != null) {
			ChangeBindingUserPhoneResp resp = (ChangeBindingUserPhoneResp) message
					.getMessageBody();
			if (resp != null) {
				if (resp.getRetCode() == 0) {
					resultFlag = true;
				}
			}
		}
		return resultFlag;
	}

	/**
	 * 取消隐藏号码
	 * 
	 * @param orgID
	 * @param userId
	 * @return
	 */
	public int setHiddenPhoneNo(long orgID, long userId) {
		// Like setExclusivePhoneNo, returns the raw retCode, or -1 when nothing usable comes back.
		int resultFlag = -1;
		CancelBindingExclusivePhoneNoReq cancelBindingExclusivePhoneNoReq = new CancelBindingExclusivePhoneNoReq();
		cancelBindingExclusivePhoneNoReq.setOrgID(orgID);
		Message message = TcpMessageSend.mcuMessageCommon(
				McuMessageUtils.getMessage(cancelBindingExclusivePhoneNoReq),
				true);

		if (message != null) {
			CancelBindingExclusivePhoneNoResp resp = (CancelBindingExclusivePhoneNoResp) message
					.getMessageBody();
			if (resp != null) {
				resultFlag = resp.getRetCode();
			}
		}

		return resultFlag;
	}

	/**
	 * 获取用户所在账户的余额
	 * 
	 * @param orgId
	 * @param userId
	 * @return
	 */
	public String getAccountBalance(long orgId, long userId) {

		// Stays "0" on failure; on success even a zero balance goes through the format and becomes
		// "0.00", unlike saveUserInfo.
		String accountBalance = "0";
		GetAccountBalanceReq getAccountBalanceReq = new GetAccountBalanceReq();
		getAccountBalanceReq.setOrgID(orgId);
		Message message = TcpMessageSend.mcuMessageCommon(
				McuMessageUtils.getMessage(getAccountBalanceReq), true);

		if (message != null) {
			GetAccountBalanceResp resp = (GetAccountBalanceResp) message
					.getMessageBody();
			if (resp != null) {
				if (resp.getRetCode() == 0) {
					double money = resp.getAccountBalance() / 1000.0;
					DecimalFormat df = new DecimalFormat("###0.00");
					BigDecimal b = new BigDecimal(money);
					accountBalance = df.format(b);
				}
			}
		}
		return accountBalance;
	}

	// 获取组织的部门
	public List<Department> getDeptList(long userId, long orgId) {
		// The instanceof check means a null reply or one of another type yields the empty list; a
		// matching reply returns its department list, which may be null.
		List<Department> deptList = new ArrayList<Department>();
		GetDepartmentsReq req = new GetDepartmentsReq();
		req.setOid(orgId + "");
		TcpMessageSend.setMcuHead(req, userId);

		McuDeviceHelper help = AccessClientHelper.getHelper();
		McuMessage mcuMessage = help.sendForAnswerMessage(req);
		if (mcuMessage instanceof GetDepartmentsResp) {
			GetDepartmentsResp resp = (GetDepartmentsResp) mcuMessage;
			deptList = resp.getDepartmentList();
		}
		return deptList;

	}

	/**
	 * 下载单个组织的通讯录
	 * 
	 * @param orgId
	 * @param userId
	 * @param download
	 * @return
	 */
	public synchronized boolean downLinkman(long orgId, long userId,
			Download download) {
		// Returns true only when the server accepted or completed the request and sent a
		// timestamp; the contacts themselves are not read here.
		boolean flag = false;
		// Counts the contacts already stored locally for this organization, used to detect a
		// previous download whose data is gone.
		int count = TlmDao.getInstance(HuabanApplication.getAppContext())
				.findGroupCount(String.valueOf(orgId));
		McuDeviceHelper help = AccessClientHelper.getHelper();
		AsyncGetOrganizationalContactsReq req = new AsyncGetOrganizationalContactsReq();
		SharedPreferences sharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// 已下载过但本地没有该组织的数据时置标记
		if (sharedPreferences.getLong(userId + "_" + orgId + "_lastTime", 0) != 0
				&& count == 0) {
			editor.putBoolean(userId + "_" + orgId + "_flag", true);
			editor.commit();
		}
		
		// Requests every contact in one asynchronous result set instead of a limited batch.
		req.setAsyncResultCount(Integer.MAX_VALUE);
		// 按组织id下载通讯录
		req.setOid(String.valueOf(orgId));
		Log.e("zy","req："+orgId);
	
		req.setUsingJson(true);
		// The header setter returns the sequence number; it is stored on the Download and in
		// seqMap so later messages with this number can be tied to the user and organization.
		int seq = TcpMessageSend.setDownLinkmanMcuHead(req, userId);
		download.setSeq(seq);
		seqMap.put(seq, String.valueOf(userId) + orgId);
		// Only the immediate reply is read; unlike getLinkman, no OrganizationalContactsResult
		// messages are polled here.
		McuMessage msg = help.sendForAnswerMessage(req);
		if (msg instanceof AsyncGetOrganizationalContactsResp) {
			AsyncGetOrganizationalContactsResp asyResp = (AsyncGetOrganizationalContactsResp) msg;

			if (asyResp != null && asyResp.getTimestamp() != null) {
				// On ACCEPTED or SUCCESS, the server timestamp is saved as this organization's
				// last time and the device clock as "local_lastTime"; any other result leaves both
				// unchanged and returns false.
				if (E9ABResultCode.ACCEPTED.equals(asyResp.getResult())
						|| E9ABResultCode.SUCCESS.equals(asyResp.getResult())) {
					editor.putLong(userId + "_" + orgId + "_lastTime",
							asyResp.getTimestamp().getTime());
					editor.putLong("local_lastTime", System.currentTimeMillis());
					editor.commit();
					flag = true;
				}
			}

		}
		return flag;
	}

	/**
	 * 根据组织ID获取联系人已删除通讯录ID
	 * 
	 * @param orgId
	 * @return deleteIds
	 */
	public List<Integer> getDeleteIds(String orgId) {
		// The header uses User_Info.userId, so a login must have set it.
		GetOrganizationalContactIdsReq req = new GetOrganizationalContactIdsReq();
		List<Integer> list = new ArrayList<Integer>();
		req.setOid(orgId);
		TcpMessageSend.setMcuHead(req, User_Info.userId);
		McuDeviceHelper help = AccessClientHelper.getHelper();
		McuMessage mcuMessage = help.sendForAnswerMessage(req);
		if (mcuMessage instanceof GetOrganizationalContactIdsResp) {
			GetOrganizationalContactIdsResp resp = (GetOrganizationalContactIdsResp) mcuMessage;
			// Takes the server's id list, which may be null; a null or mismatched reply otherwise
			// leaves the empty list.
			list = resp.getContactIdList();
		}
		return list;
	}

	/**
	 * 获取已删除的联系人id，并在通讯录中删除
	 * 
	 * @return void
	 */
	public synchronized void getDeletePerson() {
		// For every organization in User_Info.organizationList, asks for removed contact ids and
		// deletes them locally; a null or empty list deletes nothing.
		if (User_Info.organizationList != null
				&& User_Info.organizationList.size() > 0) {
			for (Organization org : User_Info.organizationList) {
				List<Integer> list = getDeleteIds(org.getOid());
				if (list != null && list.size() > 0) {
					TlmDao.getInstance(HuabanApplication.getAppContext())
							.deleteContactByList(org.getOid(),
									list);
							
				}

			}
		}
	}

	/**
	 * 获取通讯录联系人列表
	 * 
	 * @param orgId
	 *            jsonPerson
	 * @return linkmanList
	 */
	public List<Contact> getLinkman(long orgId, long userId) {
		// Unlike downLinkman, this reads the contacts itself from an answer queue and returns them
		// without storing them.
		McuDeviceHelper help = AccessClientHelper.getHelper();
		AsyncGetOrganizationalContactsReq req = new AsyncGetOrganizationalContactsReq();
		List<Contact> linkmanList = null;
		// An interrupted poll or any other exception ends in the catch, so the caller gets
		// whatever contacts were collected so far.
		try {
			linkmanList = new ArrayList<Contact>();
			String lastTime = null;
			if (lastTime != null && !"".equals(lastTime)) {
				req.setTimestamp(DateUtil.string2FullSecondDate(lastTime));
			}
			req.setAsyncResultCount(Integer.MAX_VALUE);
			req.setOid(String.valueOf(orgId));
			TcpMessageSend.setMcuHead(req, userId);
			// The queue receives the acknowledgment first and then the
			// OrganizationalContactsResult messages, read in that order below.
			BlockingQueue<McuMessage> queue = help.sendForAnswerQueue(req);
			// Waits up to 30 seconds for the acknowledgment; a timeout yields null, fails the
			// instanceof check and returns an empty list.
			McuMessage msg = queue.poll(30, TimeUnit.SECONDS);
			if (msg instanceof AsyncGetOrganizationalContactsResp) {
				AsyncGetOrganizationalContactsResp asyResp = (AsyncGetOrganizationalContactsResp) msg;
				if (E9ABResultCode.ACCEPTED.equals(asyResp.getResult())
						|| E9ABResultCode.SUCCESS.equals(asyResp.getResult())) {
					asyResp.getTimestamp();
					OrganizationalContactsResult result = null;
					// Each poll waits up to 30 seconds. The loop ends when a result is marked
					// last, or when a poll brings no result, because result is reset to null
					// before each poll.
					do {
						result = null;
						msg = queue.poll(30, TimeUnit.SECONDS);
						if (msg instanceof OrganizationalContactsResult) {
							result = (OrganizationalContactsResult) msg;
							// Each result adds its whole contact batch, so the list grows in the
							// order batches arrive.
							linkmanList.addAll(result.getContactList());
							if (result.isLastOne()) {
								break;
							}
						}
					} while (result != null);
				}
			}
		} catch (Exception e) {
			// 出错时返回已获取到的联系人
		} finally {
			// Runs on every path so the queue registered for req is released even after a timeout
			// or exception.
			if (help != null && req != null) {
				help.eliminateAnswerQueue(req);
			}
		}
		return linkmanList;
	}

	public void getUser(long orgId, long userId) {
		// Refreshes session data for one organization in a fixed order: balance, access number,
		// answer phones, the two User_Info setters, then exclusive numbers.
		User_Info.balance = getAccountBalance(orgId, userId); // 获取余额
		// Passes User_Info.userId instead of the userId argument; in getUserAccessNo that value is
		// only logged.
		String accessNo = getUserAccessNo(orgId, User_Info.userId);
		
		User_Info.mAnswerList = getAllUserPhones(orgId, userId); // 接听号码
		
		// 获取接入号
		if (null != accessNo && !"".equals(accessNo))
			User_Info.accessNo = accessNo;
		
		// Runs after the answer-phone list and access number have been stored and before the
		// exclusive numbers are fetched.
		User_Info.setPhone();
		User_Info.setOrgValue(orgId);
		User_Info.exlist = getExclusivePhoneNoes(orgId, User_Info.userId); // 获取隐藏号码
	}

	/**
	 * 获取组织列表
	 * 
	 * @param userId
	 *            orgList
	 * @return
	 */

	public List<Organization> getOrganizations(long userId) {
		// A null or mismatched reply gives an empty list; a matching one returns the server's
		// list, which may be null.
		List<Organization> list = new ArrayList<Organization>();
		GetOrganizationsReq req = new GetOrganizationsReq();
		TcpMessageSend.setMcuHead(req, userId);
		McuDeviceHelper help = AccessClientHelper.getHelper();
		McuMessage mcuMessage = help.sendForAnswerMessage(req);
		if (mcuMessage instanceof GetOrganizationsResp) {
			GetOrganizationsResp resp = (GetOrganizationsResp) mcuMessage;
			list = resp.getOrganizationList();
		}
		return list;
	}

	public void getUserOrganPhone() {
		GetUserOrganPhoneReq req = new GetUserOrganPhoneReq();
		McuMessage mcuMessage = McuMessageUtils.getMessage(req);
		Message message = TcpMessageSend.mcuMessageCommon(mcuMessage, true);
		if (message != null) {
			GetUserOrganPhoneResp resp = (GetUserOrganPhoneResp) message
					.getMessageBody();
			if (resp != null) {
				// Success here is retCode 1, unlike the other requests in this class, which treat
				// 0 as success.
				if (resp.getRetCode() == 1) {
					List<UserPhone> userList = resp.getPhone();
					// Each phone's extension and number are appended to the application's kf_phone
					// and zj_phone lists without clearing them, so repeated calls add duplicates.
					for (UserPhone u : userList) {
						HuabanApplication.getInstance().kf_phone
								.add(u.getPhoneExt());
						HuabanApplication.getInstance().zj_phone.add(u
								.getPhoneNo());
					}
				}
			}
		}
	}

	/**
	 * 删除家庭号码
	 * 
	 * @param phone
	 * @return
	 */
	public int delJtPhone(Phone phone) {
		// Returns the server's retCode, or -1 when there is no reply or the body is null.
		int i = -1;
		DeleteAnswerPhoneReq req = new DeleteAnswerPhoneReq();
		req.setPhone(phone);
		Message message = TcpMessageSend.mcuMessageCommon(
				McuMessageUtils.getMessage(req), true);
		if (message != null) {
			DeleteAnswerPhoneResp resp = (DeleteAnswerPhoneResp) message
					.getMessageBody();

			if (resp != null) {
				HuabanLog.i("delJtPhone:" + (int) resp.getRetCode());
				i = resp.getRetCode();
			}
		}
		return i;
	}

	// 同步下载部门
	public synchronized void downDept() {
		// Gathers the departments of every organization in User_Info.organizationList, then
		// replaces the local group table with them in one delete-and-add step.
		List<Organization> list = User_Info.organizationList;
		List<Department> deptList = new ArrayList<Department>();
		List<Department> dList = null;
		if (list != null && list.size() > 0) {
			for (Organization org : list) {
				// Long.valueOf throws NumberFormatException when an organization id is not
				// numeric, which stops the whole download.
				dList = getDeptList(User_Info.userId, Long.valueOf(org.getOid()));
				deptList.addAll(dList);
			}
			// The size checks hold for any list, so the local groups are replaced whenever the
			// last organization's department list is non-null.
			if (dList != null && dList.size() >= 0 && deptList.size() >= 0) {
				TlmgroupDao tlmgroupDao = TlmgroupDao.getInstance(HuabanApplication
						.getAppContext());
				tlmgroupDao.deleteGroups();
				tlmgroupDao.addGroupList(deptList);
			}
		}
	}
	
	public synchronized void downLinkman() {
		// Starts one contact download per organization in User_Info.organizationList, each with
		// its own Download record.
		List<Organization> list = User_Info.organizationList;
		if (list != null && list.size() > 0) {
			for (Organization org : list) {
				// Concatenation gives keys such as "73" for userId 7 and oid "3", the same text
				// downLinkman stores in seqMap.
				String user_orgid = User_Info.userId + org.getOid();
				Download d = User_Info.downloadMap.get(user_orgid);
				// A Download is created and registered in User_Info.downloadMap on first use and
				// reused on later calls, so its sequence number is overwritten by each new
				// request.
				if (d == null) {
					d = new Download();
					d.setUser_orgid(user_orgid);
					User_Info.downloadMap.put(user_orgid, d);
				}
				downLinkman(Long.valueOf(org.getOid()),
						User_Info.userId, d);
			}
		}
	}
}
