/*
 * Collects the numeric result codes returned by the system's operations, grouped by operation,
 * with numbering restarting in each group. Values therefore repeat across groups: 1 is a plain
 * failure in most groups but success in the IVR register group. A code can only be read together
 * with the operation that produced it. Groups also differ in declared width (short, byte or int),
 * and nothing here maps a code back to a name; each is a bare constant.
 */
package com.e9.common.constant;

/**
 * Only static constants; the class has no instance state and no methods.
 */
public class  ReturnCode {
	/**通用返回信息及错误码*/
	
	/*请求成功*/
	public static final short MESSAGE_RETURN_SUCCESS=0;
	/*未登录*/
	public static final short MESSAGE_RETURN_UNLOGIN=2;
	
	/** 成功 */
	public final static short RETURN_CODE_SUCCESS = 0;
	/** 失败 */
	public final static short RETURN_CODE_FAIL = 1;
	/**  消息格式不合法*/
	public static final short RETURN_CODE_FORMAT_ERROR = 9;	
	/*接口服务器内部异常*/
	public static final short RETURN_CODE_INTER_ERROR=10;
	
	/**登录信息返回码*/
	
	/**登录成功*/
	public final static short LOGIN_SUCCESS=0;
	/** 登录失败 */
	public final static short LOGIN_FAIL = 1;
	/** 帐号被停止 */
	public final static short LOGIN_FAIL_ACCOUNTSTOP = 2;
	/** 手机号码未验证*/
	public final static short LOGIN_FAIL_MOBILENO_UNVALIDATION = 3;
	/** 电子邮箱未验证 */
	public final static short LOGIN_FAIL_EMAIL_UNVALIDATION = 4;
	/**登录成功(账号没有绑定邮箱)*/	
	public final static short LOGIN_SUCCESS_NO_EMAIL=5;
	/**登录成功(账号没有绑定手机)*/	
	public final static short LOGIN_SUCCESS_NO_MOBILE=6;
	
	/**注销相关信息返回码*/
	
	/**注销成功*/
	public final static short LOGOUT_SUCCESS=0;
	/** 注销失败 */
	public final static short LOGOUT_FAIL = 1;	
	/**用户ORG具有的角色*/
	public final static byte USER_ORG_HAS_ROLE=0x01;
	
	/**用户信息管理相关接口返回码*/
	
	/*更新用户信息成功*/
	public final static short UPDATE_USER_INFO_RET_SUCCESS = 0;
	/*更新用户信息失败*/
	public final static short UPDATE_USER_INFO_RET_FAIL = 1;
	/*同步数据失败*/
	public final static short UPDATE_USER_INFO_RET_SYNC_FAIL=2;
	
	/**账号登出退出结果码*/
	public final static short USER_LOGOUT_RET_SUCCESS=0;
	
    /**账号登出退出结果码*/
	public final static short USER_LOGOUT_RET_FAIL=1;
	
	/**修改密码结果码*/
	 
	public final static short CHANGE_PASSWORD_RET_SUCCESS=0;
    
	/**
	 * Generic password-change failure; codes 2 and 3 below carry narrower causes, so a plain
	 * nonzero check cannot tell them apart.
	 */
	public final static short CHANGE_PASSWORD_RET_FAIL=1;
	/**数据同步失败*/
	public final static short CHANGE_PASSWORD_RET_SYNC_FAIL=2;
	/**旧密码错误*/
	public final static short CHANGE_PASSWORD_RET_WRONG_OLD_PWD_FAIL=3;
	
	/**语音通信系统相关接口*/
	
	/**获取短信一次最大条数结果码*/
	public final static short GET_SINGLESMS_MAXLENGTH_RET_SUCCESS = 0;
	
	/**
	 * Failure reading the maximum SMS count per send; this group has only success 0 and this
	 * value.
	 */
	public final static short GET_SINGLESMS_MAXLENGTH_RET_FAIL=1;
	
	/**获取公司信息结果码*/
	public final static short GET_ORG_INFOS_RET_SUCCESS=0;
	
    /**
     * Failure fetching organisation info; like most two-value groups here, success is 0 and
     * failure is 1.
     */
    public final static short GET_ORG_INFOS_RET_FAIL=1;

   /**获取ORG状态结果码*/ 
    public final static short GET_ORG_STATUS_RET_SUCCESS=0;
    
    /**
     * Failure reading an organisation's status.
     */
    public final static short GET_ORG_STATUS_RET_FAIL=1;
    
    /**获取用户信息结果码*/
    
    public final static short GET_USERINFO_RET_SUCCESS=0;
    
    /**
     * Failure fetching user info.
     */
    public final static short GET_USERINFO_RET_FAIL=1;
    
    /**获取用户可拨打的所有真实号码结果码*/
    
    public final static short GET_ALL_USERPHONES_RET_SUCCESS=0;
    
    /**
     * Failure listing the real numbers a user may dial.
     */
    public final static short GET_ALL_USERPHONES_RET_FAIL=1;
    
    
    /**增加一个专属主叫号码结果码*/
    
    public final static short ADD_BINDING_USERPHONE_RET_SUCCESS=0;
    
    /**
     * Generic failure adding an exclusive caller number; specific causes 2 to 5 follow, ending
     * with the per-account count limit at 5.
     */
    public final static short ADD_BINDING_USERPHONE_RET_FAIL=1;
    /**账号不存在*/
    public final static short ADD_BINDING_USERPHONE_RET_NO_GOLDWAYS_ACCOUNT=2;
    /**数据同步失败*/
    public final static short ADD_BINDING_USERPHONE_RET_SYNC_FAIL=3;
    /**ECC数据同步失败*/
    public final static short ADD_BINDING_USERPHONE_RET_SYNC_IVR_FAIL=4;
    /**已经超过允许的个体呼答电话条数*/
    public final static short ADD_BINDING_USERPHONE_OVERFLOW_COUNT=5;
    /**修改一个专属主叫号码结果码*/
	    
    /**修改成功*/
    public final static short UPDATE_BINDING_USERPHONE_RET_SUCCESS=0;
    
    /**
     * Generic failure updating a bound number; specific causes run from 2 to 8 below.
     */
    public final static short UPDATE_BINDING_USERPHONE_RET_FAIL=1;
    
    /**
     * The update request carried no id to locate the record.
     */
    public final static short UPDATE_BINDING_USERPHONE_RET_NO_ID=2;
    /**数据表中找不到该用户*/
    public final static short UPDATE_BINDING_USERPHONE_RET_NOT_FIND=3;
    /**不是该账号拥有的电话*/
    public final static short UPDATE_BINDING_USERPHONE_RET_NOT_OWN=4;
    /**账号不存在*/
    public final static short UPDATE_BINDING_USERPHONE_RET_NO_GOLDWAYS_ACCOUNT=5;    
    /**数据同步失败*/
    public final static short UPDATE_BINDING_USERPHONE_RET_SYNC_FAIL=6;
    /**ECC同步数据失败*/
    public final static short UPDATE_BINDING_USERPHONE_RET_SYNC_IVR_FAIL=7;
    /**电话类型不能修改*/
    public final static short UPDATE_BINDING_USERPHONE_RET_NOT_UPDATE_FIX=8;


    /**改变一个专属主叫号码结果码*/
    
    /**改变成功*/
    public final static short CHANGE_BINDING_USERPHONE_RET_SUCCESS=0;
    
    /**
     * Generic failure changing a bound number; this group stops at 6 and, unlike the update group,
     * has no ECC-sync or type-lock codes.
     */
    public final static short CHANGE_BINDING_USERPHONE_RET_FAIL=1;
    
    /**
     * No id was supplied for the change.
     */
    public final static short CHANGE_BINDING_USERPHONE_RET_NO_ID=2;
    /**未找到*/
    public final static short CHANGE_BINDING_USERPHONE_RET_NOT_FIND=3;
    /**不是该账号拥有的电话*/
    public final static short CHANGE_BINDING_USERPHONE_RET_NOT_OWN=4;
    /**账号不存在*/
    public final static short CHANGE_BINDING_USERPHONE_RET_NO_GOLDWAYS_ACCOUNT=5;    
    /**数据同步失败*/
    public final static short CHANGE_BINDING_USERPHONE_RET_SYNC_FAIL=6;

	/**删除专属主叫号码结果码*/
	    
	/**删除成功*/
	public final static short DELETE_ANSWER_PHONE_RET_SUCCESS=0;
    
	/**
	 * Generic failure deleting a number; specific causes 2 to 9 follow.
	 */
	public final static short DELETE_ANSWER_PHONE_RET_FAIL=1;
    
	/**
	 * The delete request carried no id.
	 */
	public final static short DELETE_ANSWER_PHONE_RET_NO_ID=2;
	/**数据表中找不到该用户*/
	public final static short DELETE_ANSWER_PHONE_RET_NOT_FIND=3;
	/**是坐席绑定电话不能删除*/
	public final static short DELETE_ANSWER_PHONE_RET_IS_SEAT_PHONE=4;
	/**不是该账号拥有的电话*/
	public final static short DELETE_ANSWER_PHONE_RET_NOT_OWN=5;
	/**账号不存在*/
	public final static short DELETE_ANSWER_PHONE_RET_NO_GOLDWAYS_ACCOUNT=6;    
	/**数据同步失败*/
	public final static short DELETE_ANSWER_PHONE_RET_SYNC_IVR_FAIL=7;

	/**
	 * Refusal code 8, named for the only call phone; 9 is its mobile counterpart.
	 */
	public final static short DELETE_ANSWER_PHONE_RET_ONLY_CALL_PHONE=8;

	/**
	 * Counterpart of 8 for the only mobile phone, and the highest code in the delete group.
	 */
	public final static short DELETE_ANSWER_PHONE_RET_ONLY_MOBILE_PHONE=9;

	/*完善ivr信息异常码*/
	public final static short COMPLETE_IVR_INFO_RET_SUCCESS=0;
	
	/**
	 * Generic failure completing IVR info.
	 */
	public final static short COMPLETE_IVR_INFO_RET_FAIL=1;
	
	/**
	 * Failure because no IVR record exists, separate from the seat-conflict case at 3.
	 */
	public final static short COMPLETE_IVR_INFO_RET_FAIL_NO_IVR=2;
	/*该手机已经被其他坐席使用*/
	public final static short COMPLETE_IVR_INFO_RET_FAIL_NOT_UNIQUE=3;
 
	
   /**获取专属主叫号码列表结果码*/
	
	/*获取成功*/
	public final static short GET_EXCLUSIVE_PHONENOES_RET_SUCCESS=0;
	
	/**
	 * Failure listing exclusive caller numbers.
	 */
	public final static short GET_EXCLUSIVE_PHONENOES_RET_FAIL=1;
    /**改变专属主叫号码结果码*/
	
	/*改变成功*/
	public final static short CHANGE_EXCLUSIVE_PHONENO_RET_SUCCESS=0;
	
	/**
	 * Generic failure changing an exclusive caller number.
	 */
	public final static short CHANGE_EXCLUSIVE_PHONENO_RET_FAIL=1;
	
	/**
	 * No id was supplied for the change.
	 */
	public final static short CHANGE_EXCLUSIVE_PHONENO_RET_NO_ID=2;
	/**数据表中找不到该用户*/
	public final static short CHANGE_EXCLUSIVE_PHONENO_RET_NOT_FIND=3;
	/**不是该账号拥有的电话*/
	public final static short CHANGE_EXCLUSIVE_PHONENO_RET_NOT_OWN=4;
	/**ECC账号不存在*/
	public final static short CHANGE_EXCLUSIVE_PHONENO_NO_ECC_ACCOUNT=5;
	
	/**
	 * Data sync failed; it shares value 6 with the bound-number change group's sync failure, but
	 * the two are separate constants.
	 */
	public final static short CHANGE_EXCLUSIVE_PHONENO_SYNC_FAIL=6;
	
	/**取消商户绑定主叫号码结果码*/
	
	public final static short CANCEL_BINDING_EXCLUSIVE_PHONENO_RET_SUCCESS=0;
	
	/**
	 * Failure cancelling a merchant's bound caller number.
	 */
	public final static short CANCEL_BINDING_EXCLUSIVE_PHONENO_RET_FAIL=1;
	
	/**获取个人帐户可用余额结果码*/
	
	public final static short GET_ACCOUNT_BALANCE_RET_SUCCESS=0;
	
	/**
	 * Failure reading the personal available balance.
	 */
	public final static short GET_ACCOUNT_BALANCE_RET_FAIL=1;
	
	/**个人帐户可用余额、允许最大通话时长、允许最大单次消费额度结果码*/
	
	public final static short GET_BALANCE_ETC_RET_SUCCESS=0;
	
	/**
	 * Generic failure for the combined balance query; code 2 below marks a separate
	 * GetBalance-side error.
	 */
	public final static short GET_BALANCE_ETC_RET_FAIL=1;
	
	/**GetBalance信息异常*/
	public final static short GET_BALANCE_ETC_RET_BILL_FAIL=2;
	
	/**个人的单次通话消费额度结果码*/
	
	public final static short GET_CONSUME_LIMIT_RET_SUCCESS=0;
	
	/**
	 * Failure reading the per-call consumption limit.
	 */
	public final static short GET_CONSUME_LIMIT_RET_FAIL=1;
	
	/**获取用户具有呼叫信息结果码*/
	
	public final static short GET_PHONE_OPERATE_PERMISSION_SUCCESS=0;
	/**查询信息异常*/
	public final static short GET_PHONE_OPERATE_PERMISSION_FAIL=1;
	/**没有全部的权限*/
	public final static short GET_PHONE_OPERATE_PERMISSION_NOT_ALL=2;
	/**发送短信结果码*/
	public final static short SENDSMS_RET_SUCCESS=0;
	/**余额不足*/
	public final static short SENDSMS_RET_LESS_BALANCE=1;
	/**超出允许开支额*/
	public final static short SENDSMS_RET_OVER_LIMIT=2;
	/**扣费失败*/
	public final static short SENDSMS_RET_DEDUCTED_FAIL=3;
	/**含有非法关键字*/
	public final static short SENDSMS_RET_HASILLEGALKEYWORD=4;
	
	/**获取电话号码相关信息结果码*/
	
	public final static short GET_MOBILE_INFO_RET_SUCCESS=0;
	
	/**
	 * Failure looking up phone-number details.
	 */
	public final static short GET_MOBILE_INFO_RET_FAIL=1;
	
	/**获取个人帐户的基本信息*/
	
	public final static short GET_GOLDWAYS_ACCOUNTINFO_RET_SUCCESS=0;
	
	/**
	 * Failure reading basic personal account info.
	 */
	public final static short GET_GOLDWAYS_ACCOUNTINFO_RET_FAIL=1;
	
	/**客户端是否允许更新*/
	
	/**允许*/
	public final static short CLIENT_UPDATE_ALLOW=0;
	/**禁止*/
	public final static short CLIENT_UPDATE_DISABLED=1;
	/**错误*/
	public final static short CLIENT_UPDATE_DATA_WRONG=2;
	
	/**
	 * Client not logged in: 3 here, whereas the generic not-logged-in code at the top of the class
	 * is 2.
	 */
	public final static short CLIENT_UPDATE_NO_LOGIN=3;
	
	/*语音通信接口返回码*/
	
	public final static byte GOLDWAYS_CALLLIST_RET_SUCCESS=0; 
	
	/**
	 * Call list request made without login: byte value 1, which differs from the short value 2
	 * used for not logged in at the top.
	 */
	public final static byte GOLDWAYS_CALLLIST_RET_UNLOGIN=1;
	
	/**
	 * Call list request failed for any other reason.
	 */
	public final static byte GOLDWAYS_CALLLIST_RET_FAIL=2;
	
	/**
	 * Record list codes restart at 0 and repeat the call list values one for one.
	 */
	public final static byte GOLDWAYS_RECORDLIST_RET_SUCCESS=0; 
	
	/**
	 * Record list request made without login.
	 */
	public final static byte GOLDWAYS_RECORDLIST_RET_UNLOGIN=1;
	
	/**
	 * Record list request failed.
	 */
	public final static byte GOLDWAYS_RECORDLIST_RET_FAIL=2;
	
	/** 登录结果码 **/
	public final  static  byte GOLDWAYS_LOGIN_RET_SUCCESS=0;
	/** 不存在 **/
	public final  static  byte GOLDWAYS_LOGIN_RET_WRONG_ID=1;
	/** 密码错误 **/
	public final  static  byte GOLDWAYS_LOGIN_RET_WRONG_PASSWORD=2;
	/** 非法IP **/
	public final  static  byte GOLDWAYS_LOGIN_RET_ILLEGAL_IP=3;
	
	/** 内部错误 **/
	public final static byte GOLDWAYS_RET_INTER_ERROR=10;
	/** 当套餐号码大于零时 **/
	public final  static  byte GET_IVR_CALL_TIME_LIMIT_CALLIME=1;
	
	/** 当套餐号码为零且消费为欠费时 **/
	public final static  byte GET_IVR_CALL_TIME_NOLIMIT_CALLTIME=0;
	
	/** 当套餐时长为零且消费不为欠费时 **/
	public final static  byte GET_IVR_CALL_TIME_OVER_CONSUME=2;
	
	/** 余额不足 **/
	public final static  byte GET_IVR_CALL_TIME_NO_BALANCE=3;
	
	/** 账号压根就不存在 **/
	public final static  byte GET_IVR_CALL_TIME_NO_WRONG=4;
	
	
	/*注册结果码*/
	
	/** 注册成功 **/
	public final static  byte IVR_REGISTER_SUCCESS=1;
	
	/**
	 * Success in this group is 1 and no constant uses 0, so a zero result cannot be read as
	 * success here.
	 */
	public final static  byte IVR_REGISTER_MOBILENO_WRONG=2;
	
	/**
	 * The mobile number is already registered.
	 */
	public final static  byte IVR_REGISTER_MOBILENO_REGISTER=3;
	/*注册失败*/
	public final static  byte IVR_REGISTER_FAILURE=4;
	
	/**
	 * Code 5, named NO_WRONG like the 5 in the following register-message group, which is
	 * commented there as no such account.
	 */
	public final static  byte IVR_REGISTER_NO_WRONG=5;

    /*IVR更改注册短信结果码*/
	/**成功*/
	public final static byte IVR_GET_REGISTER_MSG_SUCCESS=1;
	/*不存在该手机号*/
	public final static byte IVR_GET_REGISTER_MSG_MOBILENO_WRONG=2;
	/*该手机号未注册*/
	public final static byte IVR_GET_REGISTER_MSG_UNREGISTER=3;
	/*超出发送次数*/
	public final static byte IVR_GET_REGISTER_MSG_OVER_COUNT=4;
	/*没有该账户*/
	public final static byte IVR_GET_REGISTER_MSG_NO_WRONG=5;
    /*区号错误*/
	public final static byte IVR_GET_REGISTER_MSG_LIMITE_AREA=6;
	
	/*获取用户密码结果码码*/
	public final static byte IVR_GET_USER_PASSWORD_SUCCESS=0;
	/* 该手机号未注册*/
	public final static  byte IVR_GET_USER_PASSWORD_NOUSER=1;
	/*信息不全*/
	public final static  byte IVR_GET_USER_PASSWORD_COMPLETE=2;
	/*获取失败*/
	public final static  byte IVR_GET_USER_PASSWORD_FAILURE=3;
	/*不存在该账户*/
	public final static  byte IVR_GET_USER_PASSWORD_NOWRONG=4;

	/*IVR更改呼出号码结果码*/
	public final static byte IVR_CHANGE_CALL_PHONE_SUCCESS=0;
	/*修改错误*/
	public final static byte IVR_CHANGE_CALL_PHONE_FAIL=1;
	/*不存在该电话*/
	public final static byte IVR_CHANGE_CALL_PHONE_NOEXIST=2;
	/*没有该用户*/
	public final static byte IVR_CHANGE_CALL_PHONE_NOUSER=3;	
	/*ECC账户不存在*/
	public final static byte IVR_CHANGE_CALL_PHONE_ECC_NOEXIST=4;
	/*没有该账号*/
	public final static byte IVR_CHANGE_CALL_PHONE_NO_WRONG=5;
	/*已经存在*/
	public final static byte IVR_ADD_CALL_PHONE_EXIST=6;
	
	/*IVR发送短信验证码结果码*/
	/**成功*/
	public final static byte IVR_SEND_SMS_SUCCESS=0;
	/*失败*/
	public final static byte IVR_SEND_SMS_FAILURE=1;
	/*不存在该账户*/
	public final static byte IVR_SEND_SMS_NOEXIST_ACCOUNT=2;
	/*没有该账号*/
	public final static byte IVR_SEND_SMS_NO_WRONG=3;
	/*余额不足*/
	public final static byte IVR_SEND_SMS_INSUFFICENT_BALANCE=4;
	/*超过允许开支额*/
	public final static byte IVR_SEND_SMS_OVER_CONSUME=5;
	/*可以扣费*/
	public final static byte IVR_SEND_SMS_CAN_DEDCUT_FEE=6;

	/*设置接收短信电话码结果码*/
	/** 成功 */
	public final static byte SET_SMS_TRANSFER_PHONE_SUCCESS=0;
	/*电话不存在*/
	public final static byte SET_SMS_TRANSFER_PHONE_NOT_EXIST=1;
	/*失败*/
	public final static byte SET_SMS_TRANSFER_PHONE_FAILURE=2;
	/*无错误*/
	public final static byte SET_SMS_TRANSFER_PHONE_NO_ERROR=3;
	/*不是所有者*/
	public final static byte SET_SMS_TRANSFER_PHONE_NOT_OWNER=4;
	/*不是手机号*/
	public final static byte SET_SMS_TRANSFER_PHONE_NOT_MOBILE=5;
	
	/**获取默认区号和城市编号 结果码*/
	/**成功*/
	public final static int GET_USER_INFO_AREA_CODE_SUCCESS = 0;
	/**获取失败*/
	public final static int GET_USER_INFO_AREA_CODE_FAILURE = 1;
	
	/**更新默认区号和城市编号 结果码*/
	/**成功*/
	public final static int UPDATE_USER_INFO_AREA_CODE_SUCCESS = 0;
	/**城市编号不存在*/
	public final static int UPDATE_USER_INFO_AREA_CODE_CITY_DOES_NOT_EXIST = 1;
	/**未知错误*/
	public final static int UPDATE_USER_INFO_AREA_CODE_UNKNOW_ERROR = 2;
	/**客户账号不存在*/
	public final static int UPDATE_USER_INFO_AREA_CODE_ACCOUNT_NOTEXIST = 3;
	
	/**获取用户登录ECC的账户信息 结果码*/
	/**成功*/
	public final static int GET_USER_ECC_ACCOUNT_SUCCESS = 0;
	/**未知错误*/
	public final static int GET_USER_ECC_ACCOUNT_UNKNOW_ERROR = 3;
	/**获取失败*/
	public final static int GET_USER_ECC_ACCOUNT_FAILURE = 1;
	
	/**获取用户当前的IP，地区，运营商 结果码*/
	/**成功*/
	public final static int GET_USER_CURRENT_POSITION_SUCCESS = 0;
	/**数据不存在*/
	public final static int GET_USER_CURRENT_POSITION_POSITION_DOES_NOT_EXIST = 1;
	/**失败*/
	public final static int GET_USER_CURRENT_POSITION_FAILURE = 2;
	/**未知错误*/
	public final static int GET_USER_CURRENT_POSITION_UNKNOW_ERROR = 3;
	
	/**获取用户当前的ECC IP  结果码*/
	/**成功*/
	public final static int GET_USER_CURRENT_ECC_IP_SUCCESS = 0;
	/**没有服务*/
	public final static int GET_USER_CURRENT_ECC_IP_NOSERVER = 1;
	/**失败*/
	public final static int GET_USER_CURRENT_ECC_IP_FAILURE = 2;
	/**未知错误*/
	public final static int GET_USER_CURRENT_ECC_IP_UNKNOW_ERROR = 3;
	
	/**更新用户当前的IP，地区，运营商 结果码*/
	/**成功*/
	public final static int UPDATE_USER_CURRENT_POSITION_SUCCESS = 0;
	/**失败*/
	public final static int UPDATE_USER_CURRENT_POSITION_FAILURE = 1;
	/**未知错误*/
	public final static int UPDATE_USER_CURRENT_POSITION_UNKNOW_ERROR = 2;
	
	/**
	 * Client login and logout groups use short codes that start at 0 for success.
	 */
	public final static short CLIENT_LOGIN_RET_SUCCESS = 0;
	
	/**
	 * Client login failed.
	 */
	public final static short CLIENT_LOGIN_RET_FAIL = 1;
	
	/**
	 * Login refused over the source IP: 2 here, while the byte-coded login group above uses 3 for
	 * the same name.
	 */
	public final static short CLIENT_LOGIN_RET_ILLEGAL_IP = 2;
	
	/**
	 * Client logout succeeded.
	 */
	public final static short CLIENT_LOGOUT_RET_SUCCESS =0;
	
	/**
	 * Client logout failed.
	 */
	public final static short CLIENT_LOGOUT_RET_FAIL =1;
	
	
	/**呼叫信息签入结果码*/
    
    /*发起呼叫成功*/
    public final static short CALLING_RET_SUCCESS=0;
    
    /**
     * First of six call failure codes, 1 to 6, each naming one cause.
     */
    public final static short CALLING_RET_FAIL_GETCTRL=1;
    
    /**
     * Call failure code 2, CONN.
     */
    public final static short CALLING_RET_FAIL_CONN=2;
    
    /**
     * Call failure code 3, CALLING.
     */
    public final static short CALLING_RET_FAIL_CALLING=3;
    
    /**
     * The seat is busy, so the call is not placed.
     */
    public final static short CALLING_RET_FAIL_SEAT_BUSY=4;
    
    /**
     * Call failure code 5, named for IVR being in use.
     */
    public final static short CALLING_RET_FAIL_USING_IVR=5;
    
  //ECC账户不存在
	public final static short CALLING_RET_FAIL_ECC_ACCOUNT_NOTEXIST=6;
	
	/*获取最大通话时长结果码*/
    public final static short GET_MAXCALL_DUR_RET_NOLIMIT=1;
    
    /**
     * Duration is limited; this group starts at 1 and no constant uses 0, so zero is not a valid
     * result.
     */
    public final static short GET_MAXCALL_DUR_RET_LIMIT=2;
    
    /**
     * The query hit over-consumption, code 3.
     */
    public final static short GET_MAXCALL_DUR_RET_OVERCUSUME=3;
    
    /**
     * Balance too low to allow the call.
     */
    public final static short GET_MAXCALL_DUR_RET_UNDERBALANCE=4;
    
    /**
     * Billing-side failure during the query, the group's highest code.
     */
    public final static short GET_MAXCALL_DUR_RET_BILL_FAIL=5;
}
