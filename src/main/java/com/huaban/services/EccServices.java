/*
 * Sends ECC-type call-control requests through the shared AccessClientHelper connection: adding a
 * decision maker, placing a call, hanging up the called party and hanging up the agent. Each
 * method builds a request body and wraps it in an McuCommonMessage whose header
 * TcpMessageSend.setEccMcuHead fills with the matching subtype. It then either sends the message
 * without waiting or waits for an EccMessage reply. callPhone and the two hungUp methods share
 * state in Ip_Port: a successful call stores its call id in phoneId and in phoneIdMap under the
 * area-code-formatted number, and hungUp later reads it.
 */
package com.huaban.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.e9.mcu.McuDeviceHelper;
import com.e9.protocol.base.EccMessage;
import com.e9.protocol.base.McuCommonMessage;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.constants.McuMessageType;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.services.connection.AccessClientHelper;
import com.huaban.services.connection.TcpMessageSend;
import com.huaban.services.connection.commonmsg.AddJtPhoneReq;
import com.huaban.services.connection.commonmsg.CallinEccReq;
import com.huaban.services.connection.commonmsg.CallinEccResp;
import com.huaban.services.connection.commonmsg.HungUpCallEccReq;
import com.huaban.services.connection.commonmsg.HungUpCallEccResp;
import com.huaban.services.connection.commonmsg.HungUpZXCallEccReq;
import com.huaban.services.connection.commonmsg.HungUpZXCallEccResp;
import com.huaban.ui.HuabanApplication;
import com.huaban.util.Ip_Port;
import com.huaban.util.PhoneFormat;

public class EccServices {
	
	/**
	 * @method 添加决策人
	 * 
	 * @param phone
	 *            电话
	 */
	public void addJtPhone(String phone) {
		AddJtPhoneReq addJtPhoneReq = new AddJtPhoneReq();
		addJtPhoneReq.setPhone(phone);


		McuCommonMessage loadReq = new McuCommonMessage(McuMessageType.ECC);	
		TcpMessageSend.setEccMcuHead(loadReq, McuMessageSubType.ECC_ADDJT_REQ);
		loadReq.setMcuMessageBody(addJtPhoneReq); 
		
		McuDeviceHelper help = AccessClientHelper.getHelper();
		// No reply is read, so the caller cannot tell whether the phone was added.
		help.sendWithoutAnswer(loadReq);
	}
	
	/*   拨打电话事件  */
	public int callPhone(String callNo, String... callType) {
		// The dialed number is formatted with the default area code; this formatted form is also
		// the key stored in phoneIdMap.
		String callNo_pro = PhoneFormat.getPhone(User_Info.defaultAreaCode,
				callNo);
		int resultCallPhone = -1;
		short state=0;
		
		
		String answerPhone = PhoneFormat.getPhone(User_Info.defaultAreaCode,User_Info.answerPhone);
		
		
		
		String dwPhoneNo = answerPhone;
		SharedPreferences prefs = HuabanApplication.getAppContext()
				.getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		String exclusivePhone = prefs.getString(
				"user_exclusivePhone", "");//获取内容
		// A stored exclusive phone other than -1 or the hidden marker becomes the display number
		// with state 0; otherwise NoPhoneNumber is sent with state 1. A missing preference reads
		// as empty, which takes the first branch.
		if (!"-1".equals(exclusivePhone)&& !"隐藏号码".equals(exclusivePhone)) {
			exclusivePhone = PhoneFormat.getPhone(User_Info.defaultAreaCode,exclusivePhone);//专员电话格式化
			dwPhoneNo = exclusivePhone;
			state=0;
		}else{
			dwPhoneNo = "NoPhoneNumber";
			state=1;
		}
		
		CallinEccReq req = new CallinEccReq();
		req.setAnswerNo(answerPhone);// 应答电话
		req.setCallNo(callNo_pro);// 拨打号码

		// 决策人号码
		if(state==1){
			req.setDwPhoneNo("NoPhoneNumber");
		}else{
			req.setDwPhoneNo(dwPhoneNo);
		}
		req.setState(state);				
		
		req.setTime((short) 0);
		
		// A fixed five-byte tlv is attached only when the first optional callType is "1"; any
		// other callType, or none, leaves tlv unset.
		if (callType != null && callType.length > 0 && "1".equals(callType[0]))
		{
			byte[] tlv=new byte[5];
			tlv[1]=1;
			tlv[3]=1;
			tlv[4]=1;
			req.tlv=tlv;
		}
		

		McuCommonMessage loadReq = new McuCommonMessage(McuMessageType.ECC);
		TcpMessageSend.setEccMcuHead(loadReq,
				McuMessageSubType.ECC_CALLIN_REQ);
		loadReq.setMcuMessageBody(req);

		McuDeviceHelper help = AccessClientHelper.getHelper();// 调用发送回执
		// Blocks for the reply with 8 as the wait argument; a null result leaves the return value
		// at -1.
		EccMessage message = (EccMessage) help.sendForAnswerMessage(loadReq, 8);//接收拨打电话callid
	
		if (message != null) {
			CallinEccResp callinResp = (CallinEccResp) message.getMcuMessageBody();
			resultCallPhone=callinResp.getCode();
			// Only code 1 records the call id; the map entry lets hungUp(String) find this call
			// later under the same formatted number.
			if (resultCallPhone == 1)
			{//code1：表示成功
				Ip_Port.phoneId=callinResp.getCallId();
				
			
				Ip_Port.phoneIdMap.put(callNo_pro, callinResp.getCallId());
				Log.e("zy", "proPhone.key=" + callNo_pro + "## callid.value=" + callinResp.getCallId());
			
				
			}
			
			 //code=2：表示超过允许最大数 ;code=1：代表成功; code=-1请求失败;code=3:其它失败
		}
		HuabanLog.w("EccServices类","callPhone拨打电话:callPhone="+callNo+"CallThread.callResult:"+(resultCallPhone ==-1?"呼叫失败message=null":resultCallPhone ==1?"成功":resultCallPhone ==2?"超过最大允许呼叫数":resultCallPhone ==3?"其它失败":resultCallPhone));
		
		return resultCallPhone;
	}
	
	
 
	/**
	 * 挂断用户方法（按最近一次呼叫的callId）
	 * @return
	 */
	public EccMessage hungUp() {
		HuabanLog.e("EccServices类","挂断用户方法:hangup");
		HungUpCallEccReq req = new HungUpCallEccReq();
		// A phoneId of -1 means no call is recorded, and the method returns null without sending
		// anything.
		if(Ip_Port.phoneId==-1){
			return null;
		}
		req.setCallId(Ip_Port.phoneId);		
		
		McuCommonMessage loadReq = new McuCommonMessage(McuMessageType.ECC);
		TcpMessageSend.setEccMcuHead(loadReq,
				McuMessageSubType.ECC_HUNGUP_REQ);
		loadReq.setMcuMessageBody(req);

		McuDeviceHelper help = AccessClientHelper.getHelper();// 调用发送回执
		EccMessage message = (EccMessage) help.sendForAnswerMessage(loadReq, 5);
		short code=-1;
		short state=0;
		// The reply's code and state are only logged; the raw message is returned for the caller
		// to inspect.
		if (message!=null) {
			HungUpCallEccResp resp=(HungUpCallEccResp) message.getMcuMessageBody();
			code=resp.getCode();
			state=resp.getState();
			
			HuabanLog.w("EccServices类","挂断用户,code:"+code+"state:"+state);

		}
		return message;
	}
	
	
	/**
	 * 挂断用户方法
	 *  @param phone
         *            电话
	 * @return
	 */
	public EccMessage hungUp(String phone) 
	{
		// Formatted exactly as in callPhone so the lookup key matches the one stored there.
		String proPhone = PhoneFormat.getPhone(User_Info.defaultAreaCode,
				phone);
		
		HuabanLog.e("EccServices类","挂断用户方法:hangup");
		HungUpCallEccReq req = new HungUpCallEccReq();
		
		// 有该号码的callId时使用它，否则默认为1
		if(Ip_Port.phoneIdMap!=null&&Ip_Port.phoneIdMap.size()>0&&Ip_Port.phoneIdMap.get(proPhone)!=null){
			req.setCallId(Ip_Port.phoneIdMap.get(proPhone).shortValue());
		}else{
			req.setCallId((short)1);
		}
		
		McuCommonMessage loadReq = new McuCommonMessage(McuMessageType.ECC);
		TcpMessageSend.setEccMcuHead(loadReq,
				McuMessageSubType.ECC_HUNGUP_REQ);
		loadReq.setMcuMessageBody(req);

		McuDeviceHelper help = AccessClientHelper.getHelper();// 调用发送回执
		EccMessage message = (EccMessage) help.sendForAnswerMessage(loadReq, 5);
		short code=-1;
		short state=0;
		if (message!=null) {
			HungUpCallEccResp resp=(HungUpCallEccResp) message.getMcuMessageBody();		
			
			code=resp.getCode();
			state=resp.getState();
			HuabanLog.w("EccServices类","挂断用户,code:"+code+"state:"+state);
		}
		
		// The entry is removed after sending, whether or not a reply arrived.
		if(Ip_Port.phoneIdMap!=null&&Ip_Port.phoneIdMap.size()>0){
			Ip_Port.phoneIdMap.remove(proPhone);
		}
		return message;
	}
	

	/**
	 * 挂断坐席方法
	 * @return
	 */
	public EccMessage hungUpZX() {
		HuabanLog.e("EccServices类","挂断坐席方法:hangup");
		HungUpZXCallEccReq req = new HungUpZXCallEccReq();
		McuCommonMessage loadReq = new McuCommonMessage(McuMessageType.ECC);
		TcpMessageSend.setEccMcuHead(loadReq,
				McuMessageSubType.ECC_HUNGUPZX_REQ);
		loadReq.setMcuMessageBody(req);

		McuDeviceHelper help = AccessClientHelper.getHelper();// 调用发送回执
		// Waits with 5 as the wait argument, as the user hang-up does, and returns null when no
		// reply comes.
		EccMessage message = (EccMessage) help.sendForAnswerMessage(loadReq, 5);
		short code=-1;
		short state=0;
		if (message!=null) {
			HungUpZXCallEccResp resp=(HungUpZXCallEccResp) message.getMcuMessageBody();
			code=resp.getCode();
			state=resp.getState();
			
			HuabanLog.i("挂断坐席"+",code:"+code+"state:"+state);

		}
		return message;
	}
	
	/**
	 * 挂断坐席方法，无回执发送
	 */
	public void hungUpZX2() {
		HuabanLog.e("EccServices类","挂断坐席方法:hangup");
		HungUpZXCallEccReq req = new HungUpZXCallEccReq();
		McuCommonMessage loadReq = new McuCommonMessage(McuMessageType.ECC);
		TcpMessageSend.setEccMcuHead(loadReq,
				McuMessageSubType.ECC_HUNGUPZX_REQ);
		loadReq.setMcuMessageBody(req);

		McuDeviceHelper help = AccessClientHelper.getHelper();// 调用不发送回执
		// Sends the same request as hungUpZX but without waiting, so nothing is returned.
		help.sendWithoutAnswer(loadReq);
	}
	

}
