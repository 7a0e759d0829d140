/*
 * Receives every incoming McuMessage and sends it to a handler chosen by its header type, E9AB,
 * HBS, ECC or COMMON; other types are dropped. ECC call events become broadcast intents for the
 * call screens, or, while Ip_Port.kuaiBoFlag or zdxhFlag is set, calls on itcpMsgDealer, matched
 * to phone numbers through Ip_Port.phoneIdMap. HBS messages cover synchronisation pushes, the
 * forced-offline notice, SMS and task pushes, and E9AB delivers the organization contact list to
 * User_Info and the database. COMMON messages drive a chunked cache download: a CacheNotice
 * requests the first chunk, each CacheLoadResp requests the next one, and once the file is
 * complete it is decoded and fed back into received.
 */
package com.huaban.services.connection;

import android.content.Intent;
import android.util.Log;

import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.v502.OrganizationalContactsResult;
import com.e9.common.bean.Message;
import com.e9.doors.bean.OtherUserLoginResp;
import com.e9.doors.bean.kb.PushTaskReq;
import com.e9.doors.bean.sms.InternetSmsPushReq;
import com.e9.doors.bean.synchronous.OperateSynchronousMessagePushReq;
import com.e9.mcu.McuDeviceHelper;
import com.e9.mcu.MessageListener;
import com.e9.mcu.netty.MessageDecoder;
import com.e9.protocol.McuMessage;
import com.e9.protocol.base.EccMessage;
import com.e9.protocol.base.McuCommonMessage;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.constants.McuMessageType;
import com.huaban.broadcast.CallThread;
import com.huaban.entity.Download;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.TlmDao;
import com.huaban.services.EccServices;
import com.huaban.services.MessageService;
import com.huaban.services.UserServices;
import com.huaban.services.connection.commonmsg.AddJtPhoneResp;
import com.huaban.services.connection.commonmsg.CacheCleanResp;
import com.huaban.services.connection.commonmsg.CacheLoadReq;
import com.huaban.services.connection.commonmsg.CacheLoadResp;
import com.huaban.services.connection.commonmsg.CacheNotice;
import com.huaban.services.connection.commonmsg.CallinEccResp;
import com.huaban.services.connection.commonmsg.HungUpCallEccResp;
import com.huaban.services.connection.commonmsg.IVRStateChangeMsg;
import com.huaban.services.connection.commonmsg.NetBrokenMsg;
import com.huaban.services.connection.commonmsg.UserCallMsg;
import com.huaban.services.connection.commonmsg.UserHangUpMsg;
import com.huaban.services.connection.commonmsg.UserReplyMsg;
import com.huaban.services.connection.commonmsg.UserRingBackMsg;
import com.huaban.services.connection.commonmsg.UserStateChangeMsg;
import com.huaban.services.connection.commonmsg.UserZXHangUpMsg;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.autocall.data.ITcpMsgDealer;
import com.huaban.util.Ip_Port;
import com.huaban.util.ThreadDBPoolManager;
import com.huaban.util.UIToolUtil;

import java.util.List;
import java.util.Map;

public class TcpMessageReceive implements MessageListener {
    private static String TAG = "TcpMessageReceive";
    /**
     * Static and set from outside. It is called back only while Ip_Port.kuaiBoFlag or
     * Ip_Port.zdxhFlag is set.
     */
    public static ITcpMsgDealer itcpMsgDealer;

    /**
     * Shared by every message this listener handles.
     */
    MessageService messageService = new MessageService();
    EccServices eccServices = new EccServices();

    @Override
    public void received(McuMessage message) {
        // 到达消息处理
        switch (message.getMcuHeader().getType()) {
            // 1. E9AB处理
            case E9AB:
                doE9ABBusiness(message);
                break;
            case HBS:
                doHBSBusiness(message);
                break;
            // 2. 路由处理
            case ECC:
                doEccBusiness(message);
                break;
            // 3. 通用消息Msg
            case COMMON:
                doCOMMONBusiness(message);
                break;

            default:
                break;
        }
    }

    /** 驱动商桥 -----Start */
    private void doEccBusiness(McuMessage message) {
        // The body checks below are separate ifs rather than else-ifs, and a body matches at most
        // one class, so only one branch acts on each message.
        EccMessage hbsMessage = (EccMessage) message;
        // Answer and hang-up events go to itcpMsgDealer on the KB call screen (kuaiBoFlag) and
        // on the autodial screen (zdxhFlag).
        boolean dealerFlag = Ip_Port.kuaiBoFlag || Ip_Port.zdxhFlag;
        if (hbsMessage.getMcuMessageBody() instanceof AddJtPhoneResp) {
            AddJtPhoneResp addJtPhoneResp=(AddJtPhoneResp)hbsMessage.getMcuMessageBody();
            // Code 1 means success; any other code is logged as a failure.
            if(addJtPhoneResp.getCode() ==1){
            	HuabanLog.i("AddJtECC 成功,code:"+addJtPhoneResp.getCode()+"state:"+addJtPhoneResp.getState());
            }else{
            	HuabanLog.i("AddJtECC 失败,code:"+addJtPhoneResp.getCode()+"state:"+addJtPhoneResp.getState());
            }
            
        }
        // 1.1  拨打电话通知
        if (hbsMessage.getMcuMessageBody() instanceof CallinEccResp) {
        	CallinEccResp callinEccResp=(CallinEccResp)hbsMessage.getMcuMessageBody();
        	int callResult=callinEccResp.getCode();
        	// Maps -1, 1, 2 and 3 to readable texts; any other code is logged as its number.
        	HuabanLog.w("EccServices类", "callPhone拨打电话:" +
					"CallThread.callResult:" + ((callResult == -1) ? "呼叫失败message=null" : (
							(callResult == 1) ? "成功" : ((callResult == 2) ? "超过最大允许呼叫数" : (
							(callResult == 3) ? "其它失败" : callResult))))
					);
        }
        // 1.2  用户回铃通知
        if (hbsMessage.getMcuMessageBody() instanceof UserRingBackMsg) {
            UserRingBackMsg resp = (UserRingBackMsg) hbsMessage.getMcuMessageBody();
            
            HuabanLog.e(TcpMessageReceive.class.getSimpleName(), "Listen 用户回铃: " + resp);
            // Only the KB flag suppresses the ring-back broadcast; on the autodial screen
            // (zdxhFlag alone) the broadcast is still sent.
            if(!Ip_Port.kuaiBoFlag){
            	CallThread.IS_RECEIVER = false;
            	HuabanApplication.getAppContext().sendBroadcast(
            			new Intent(BaseSimpleActivity.changemp_hl));
            }

        }
        // 1.3  用户应答通知 
        if (hbsMessage.getMcuMessageBody() instanceof UserReplyMsg) {
            UserReplyMsg resp = (UserReplyMsg) hbsMessage.getMcuMessageBody();
            
            HuabanLog.e(TcpMessageReceive.class.getSimpleName(), "Listen 用户应答: " + resp);
            if(!dealerFlag){
            	HuabanApplication.getAppContext().sendBroadcast(new Intent(BaseSimpleActivity.changemp_yd));
            }else{
            	Log.e("zy", "onUserAnswer.resp.getId()="+resp.getId());
            	// The map goes from phone number to call id, so the number is found by scanning
            	// every entry for resp.getId(). Each number that has that id is reported to the
            	// dealer, and if none match, nothing is reported.
            	for (Map.Entry<String, Short> entry : Ip_Port.phoneIdMap.entrySet()) {
            		Log.e("zy", "onUserAnswer.entry.getValue()="+entry.getValue());
            		if(entry.getValue().shortValue()==resp.getId()){
            			String phone=entry.getKey();
            			if(itcpMsgDealer != null){
            				itcpMsgDealer.onUserAnswer(phone);
            			}
            		}
            	}  
            }
        }
        // 1.4用户挂机通知
        if (hbsMessage.getMcuMessageBody() instanceof UserHangUpMsg) {

            UserHangUpMsg resp = (UserHangUpMsg) hbsMessage.getMcuMessageBody();
            if(dealerFlag){

            	HuabanLog.e("寻呼状态变化：", "用户:"+resp.getNum()+"挂机,呼叫下一个."+resp.toString());
            	// Removes the number from the map before the dealer is told, so a later answer
            	// event with the same id no longer resolves to this number.
            	Ip_Port.phoneIdMap.remove(resp.getNum());
            	if(itcpMsgDealer != null){
            		itcpMsgDealer.onUserHangUp(resp.getNum(), resp.getTime());
            	}
            }else{
            	HuabanApplication.getAppContext().sendBroadcast(
            			new Intent(BaseSimpleActivity.changemp_tcpgua));
            	
            	HuabanLog.e(TcpMessageReceive.class.getSimpleName(), "Listen 用户挂机: " + resp);
            	//当前id和座席的id相同时，立即退出会议
            	if(Ip_Port.phoneId.shortValue() != -1){
            		if (resp.getId() == Ip_Port.phoneId.shortValue()) {
            			// hungUpZX is handed to HuabanApplication.post instead of being called on
            			// the receiver thread.
            			HuabanApplication.getInstance().post(new Runnable() {
            				
            				@Override
            				public void run() {
            					eccServices.hungUpZX();
            				}
            			});
            		}
            	}
            }
        }
        // 1.5.1 座席挂机通知
		if (hbsMessage.getMcuMessageBody() instanceof UserZXHangUpMsg) {
            UserZXHangUpMsg resp = (UserZXHangUpMsg) hbsMessage.getMcuMessageBody();
            // In dealer mode the seat hang-up goes to onTableHangUp; otherwise it is only logged.
            if(dealerFlag){
            	HuabanLog.e("寻呼状态变化：", "坐席挂机");
            	if(itcpMsgDealer != null){
            		itcpMsgDealer.onTableHangUp();
            	}
            }else{
            	HuabanLog.e(TcpMessageReceive.class.getSimpleName(), "Listen 坐席挂机: " + resp);
            }
        }
		//1.5.2 挂断用户并接听坐席登入返回
		if (hbsMessage.getMcuMessageBody() instanceof HungUpCallEccResp) {
			HungUpCallEccResp resp = (HungUpCallEccResp) hbsMessage.getMcuMessageBody();
			// This response is only logged, and only in KB mode.
			if(Ip_Port.kuaiBoFlag){
				HuabanLog.w(TcpMessageReceive.class.getSimpleName(), "挂断用户,code:"+resp.getCode()+"code:"+resp.getCode());
			}
		}
        // 1.6用户来电通和把达通知（非必须）
        if (hbsMessage.getMcuMessageBody() instanceof UserCallMsg) {
            UserCallMsg resp = (UserCallMsg) hbsMessage.getMcuMessageBody();
           
            HuabanLog.e(TcpMessageReceive.class.getSimpleName(), "Listen 用户来电: " + resp);
        }
        // 1.7 状态改变通知(非必须)
        if (hbsMessage.getMcuMessageBody() instanceof UserStateChangeMsg) {

            UserStateChangeMsg resp = (UserStateChangeMsg) hbsMessage.getMcuMessageBody();
            HuabanLog.e(TcpMessageReceive.class.getSimpleName(), "Listen 用户状态改变: " + resp);
        }

        // 1.8IVR状态改变通知(非必须)
        if (hbsMessage.getMcuMessageBody() instanceof IVRStateChangeMsg) {

            IVRStateChangeMsg resp = (IVRStateChangeMsg) hbsMessage.getMcuMessageBody();
            HuabanLog.e(TcpMessageReceive.class.getSimpleName(), "Listen IVR状态改变: " + resp);
        }
        // 1.9 网络中断通知
        if (hbsMessage.getMcuMessageBody() instanceof NetBrokenMsg) {
 
            NetBrokenMsg resp = (NetBrokenMsg) hbsMessage.getMcuMessageBody();
            HuabanLog.e(TcpMessageReceive.class.getSimpleName(), "Listen 网络中断: " + resp);
        }
    }

    /** 驱动商桥 -----End */
    /** HBS&LCS业务处理 */
    private void doHBSBusiness(McuMessage message) {
        // The checks are separate ifs on the message body, so each push type is handled on its
        // own.
        Message hbsMessage = (Message) message;
        // 2.1 OperateSynchronousMessagePushReq
        if (hbsMessage.getMessageBody() instanceof OperateSynchronousMessagePushReq) {
            final OperateSynchronousMessagePushReq syncmsg = 
            		(OperateSynchronousMessagePushReq) hbsMessage.getMessageBody();
            // The synchronisation message is handled on a new thread so that this callback returns
            // without waiting for that work.
            new Thread(){
            	@Override
            	public void run() {
            		messageService.getOperateSynMessage(syncmsg);
            	}
            }.start();
        }
        //强制下线通知
        if (hbsMessage.getMessageBody() instanceof OtherUserLoginResp) {
        	// Another login for the same account forces this client offline: it disconnects, marks
        	// the user offline, shows the notice, sends the offline and code-3 login broadcasts,
        	// and clears the saved password. After this, TcpConnection.login() sends an empty
        	// password.
        	AccessClientHelper.disConnect(McuDeviceType.HAS_SERVER, null);
	    	User_Info.USER_CONNECT_STATE  =false;
	    	 //显示通知栏
	    	UIToolUtil.showNotification(HuabanApplication.getAppContext(), 1, "话伴离线运行中...");
	    	HuabanApplication.getAppContext().sendBroadcast(new Intent(
					"NETSTATE_OFFLINE"));
	    	UIToolUtil.sendLoginBroadCast(3,HuabanApplication.getInstance());   	
	    	HuabanLog.e(TAG, "登录冲突 ,Password清空！");
	    	User_Info.setPassword("");   	
        }
        // 2.2 InternetSmsPushReq
        if (hbsMessage.getMessageBody() instanceof InternetSmsPushReq) {
            // SMS and task pushes are handled on the receiving thread.
            messageService.receiveServiceInternetSms((InternetSmsPushReq) hbsMessage.getMessageBody());
        }
		// 2.3 PushTaskReq
		if (hbsMessage.getMessageBody() instanceof PushTaskReq) {
			messageService
					.receiveServiceKbTask((PushTaskReq) hbsMessage
							.getMessageBody());
		}
    }

    /**
     * Only OrganizationalContactsResult is acted on; other E9AB messages are ignored.
     */
    private void doE9ABBusiness(McuMessage message) {
        E9ABMessage abMessage = (E9ABMessage) message;

        // 3.1 组织机构通讯录
        if (abMessage instanceof OrganizationalContactsResult) {
        
            OrganizationalContactsResult result = (OrganizationalContactsResult) abMessage;
            final List<Contact> linkmanList = result.getContactList();
            if(linkmanList != null){
            	Log.e("zy", "resp：E9AB："+linkmanList.size());
            }else{
            	Log.e("zy", "resp：E9AB：null");
            }
            
            // A null or empty list is logged only: User_Info keeps its previous list and no
            // broadcast is sent.
            if (linkmanList != null && linkmanList.size() > 0) {
                User_Info.linkman_tempList = linkmanList;
                // The broadcast goes out before the database save, which runs later on the pool,
                // so receivers can read linkman_tempList but may not find the rows stored yet.
                HuabanApplication.getAppContext().sendBroadcast(new Intent("LOAD_ORG_TLM_OK"));

                // 组织机构通讯录下载后保存到数据库中
                Thread task = new Thread() {
                    @Override
                    public void run() {

                        try {
                        	// The oid of the first contact is used to store the whole list.
                        	String oid=linkmanList.get(0).getOid();
                            TlmDao.getInstance(HuabanApplication.getAppContext()).addContactList(
                                    linkmanList, oid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The database save is queued on the shared DB thread pool instead of its own
                // thread.
                ThreadDBPoolManager.newInstance().addExecuteTask(task);
            }

        }

    }

    /**
     * Both branches below send loadReq, so it is created once here and only filled in by the
     * branch that matches.
     */
    private void doCOMMONBusiness(McuMessage message) {
        McuCommonMessage commonMsg = (McuCommonMessage) message;
        // 4.1通用缓存下载请求CacheLoadReq
        McuCommonMessage loadReq = new McuCommonMessage();
        // 4.2下载通知准备CacheNotice
        if (commonMsg.getMcuMessageBody() instanceof CacheNotice) {
         
            CacheNotice notice = (CacheNotice) commonMsg.getMcuMessageBody();
   
            // The notice's header sequence is mapped through UserServices.seqMap to a user_orgid,
            // which keys downloadMap. Both lookups are dereferenced without a null check.
            String user_orgid=UserServices.seqMap.get(commonMsg.getMcuHeader().getSequence());
            Download download = User_Info.downloadMap.get(user_orgid);
            download.setAddress(notice.getPath());
            download.setSize(notice.getSize());
            // The Download's id becomes its user_orgid. Later CacheLoadResp messages carry this id
            // and are matched to the Download in downloadMap by it.
            String id = download.getUser_orgid();
            download.setId(id);
            
            TcpMessageSend.setCommonMcuHead(loadReq, User_Info.userId);
            
            CacheLoadReq cacheloadreq = new CacheLoadReq();
            cacheloadreq.setAddress(notice.getPath());
            cacheloadreq.setId(id);
            // The first request always starts at offset 0 with a 1024-byte chunk; later chunk
            // sizes come from download.getDownSize().
            cacheloadreq.setOffset(0);
            cacheloadreq.setSize(1024);
            loadReq.setMcuMessageBody(cacheloadreq);
            // 发送
            McuDeviceHelper help = AccessClientHelper.getHelper();
            help.sendWithoutAnswer(loadReq);
            
        }
        // 4.3 CacheLoadResp
        if (commonMsg.getMcuMessageBody() instanceof CacheLoadResp) {
            CacheLoadResp loadResp = (CacheLoadResp) commonMsg.getMcuMessageBody();
            Download download = User_Info.downloadMap.get(loadResp.getId());
            if (loadResp.getState() != 0) {
                System.out.println("下载请求id:" + loadResp.getId() + ",did:" + download.getId()
                        + ",path:" + download.getAddress() + ",seq:" + commonMsg.getMcuHeader().getSequence());
			}
            // 赋值
            int flag = download.arraycopy(loadResp);
            McuDeviceHelper help = AccessClientHelper.getHelper();
            CacheLoadReq cacheloadreq = new CacheLoadReq();
            switch (flag) {
                // 下载失败，重新请求当前块
                case -1:
                    // With no break, -1 falls through into case 0, so the chunk is requested again
                    // using the Download's current offset and size; for example, a failed chunk at
                    // offset 2048 is requested again from 2048.
                    System.out.println(flag + ",download:" + download.getOffset() + ",loadResp:"
                        + loadResp.getOffset());

                // 继续下载(未完成)
                case 0:
                    TcpMessageSend.setCommonMcuHead(loadReq, User_Info.userId);
                    cacheloadreq.setAddress(download.getAddress());
                    cacheloadreq.setId(download.getId());
                    cacheloadreq.setOffset(download.getOffset());
                    cacheloadreq.setSize(download.getDownSize());
                    loadReq.setMcuMessageBody(cacheloadreq);
                    help.sendWithoutAnswer(loadReq);
                    break;

                // 下载完成
                case 1:
                    TcpMessageSend.setCommonMcuHead(loadReq, User_Info.userId);
                    // On completion the request is switched to subtype CATCH_FREE_REQ with the
                    // file path, so the server can release its cached copy.
                    loadReq.getMcuHeader().setSubType(McuMessageSubType.CATCH_FREE_REQ);
                    CacheCleanResp cacheCleanResq = new CacheCleanResp();
                    cacheCleanResq.setPath(download.getAddress());
                    loadReq.setMcuMessageBody(cacheCleanResq);
                    help.sendWithoutAnswer(loadReq);
                    MessageDecoder decoder = new MessageDecoder();
                    // The finished file holds a whole encoded message. It is decoded and passed
                    // back into received, so it is dispatched by its own header type just like a
                    // live message.
                    McuMessage msg = (McuMessage) decoder.decode(download.getFile());
                    HuabanLog.e("TcpMessageReceive", "[DONE]:" + loadResp.getId());
                    received(msg);
                    break;
            }

        }
    }
}
