/*
 * Turns UI and call events into messages that are handled one at a time on a background
 * HandlerThread, where each one is forwarded to the current State object. Each public sender takes
 * the syncHandler lock, obtains a Message from proHandler, packs its arguments into arg1/arg2/obj
 * or a Bundle, and enqueues it. The constructor builds four State objects that share the activity,
 * the data memory and one AutocallDataResolver. States move the machine between them through the
 * package-private getters and setmState. loop() must run before any sender, because proHandler
 * stays null until then; quit() stops the thread's looper.
 */
package com.huaban.ui.view.autocall.statemachine;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huaban.ui.view.autocall.AutocallActivity;
import com.huaban.ui.view.autocall.data.AutocallDataMemory;
import com.huaban.ui.view.autocall.data.AutocallDataResolver;

/**
 * 状态机管理类
 */
public class StateMachine {
	/**
	 * Null until loop() runs. It is assigned, read and quit only inside syncHandler blocks, and
	 * every message sent through it is handled on the HandlerThread.
	 */
	private ProHanlder proHandler;
	/**
	 * Senders hold this lock while obtaining and sending, so a send cannot interleave with loop()
	 * assigning the handler or with quit() stopping its looper.
	 */
	private final Object syncHandler=new Object();//处理msg的同步锁
	/**
	 * Read by handleMessage for every message and replaced by the states through setmState; starts
	 * as stateNoRecord.
	 */
	private State mState;
	/**
	 * Message codes 1 to 33 are distinct and matched in ProHanlder.handleMessage. A new code needs
	 * both a sender method and a case there, or the default branch drops it silently.
	 */
	public static final int MSG_FIRE_IMPRT=1;
	public static final int MSG_UNFIRE_IMPRT=2;
	private static final int MSG_IMPRT_FROM_DB=3;
	private static final int MSG_IMPRT_FROM_FILE=4;
	private static final int MSG_FIRE_START_OR_PAUSEGOON=5;
	public static final int MSG_UNFIRE_START=6;
	private static final int MSG_SURE_START=7;
	private static final int MSG_SURE_START_INDEX=8;
	private static final int MSG_NEXT=9;
	private static final int MSG_FIRE_EXPORT=10;
	private static final int MSG_UNFIRE_EXPORT=11;
	private static final int MSG_EXPORT=12;
	private static final int MSG_USER_HANGUP=13;
	private static final int MSG_TABLE_HANGUP=14;
	private static final int MSG_ACCORD_HANGUP=15;
	private static final int MSG_FIRE_LONGCLICK=16;
	private static final int MSG_DELETE_ITEM=17;
	private static final int MSG_FIRE_OPERATOR=18;
	private static final int MSG_FIRE_MESSGAE=19;
	private static final int MSG_FIRE_CHANGETYPE=20;
	private static final int MSG_CHANGETABE=21;
	private static final int MSG_RECALL_ITEM=22;
	private static final int MSG_SURERECALL_ITEM=23;
	private static final int MSG_SUREGOON_ITEM=24;
	private static final int MSG_SNED_MESSGAE=25;
	private static final int MSG_FIRE_FORGET =26;
	private static final int MSG_SEND_FORGET=27;
	private static final int MSG_FIRE_EXIT=28;
	private static final int MSG_SURE_EXIT=29;
	private static final int MSG_SURE_HANGUP_AND_EXPORT=30;
	private static final int MSG_NET_INTERRUPUT=31;
	private static final int MSG_USER_ANSWER=32;
	private static final int MSG_DELETEALL_ITEM=33;
	/**
	 * One instance of each state is created in the constructor and reused on every transition.
	 */
	private StateNoRecord stateNoRecord;
	private StateUnStart stateUnStart;
	private StateCalling stateCalling;
	private StatePausing statePausing;
	
	/**
	 * All four states get this machine, so they can switch states. They also share one resolver
	 * instance. No thread is started here; loop() does that.
	 */
	public StateMachine(AutocallActivity autocallActivity,AutocallDataMemory autocallDataMemory){
		AutocallDataResolver autocallDataResolver=new AutocallDataResolver();
		stateNoRecord=new StateNoRecord(this, autocallActivity, autocallDataMemory,autocallDataResolver);
		stateUnStart=new StateUnStart(this, autocallActivity, autocallDataMemory,autocallDataResolver);
		stateCalling=new StateCalling(this, autocallActivity, autocallDataMemory,autocallDataResolver);
		statePausing=new StatePausing(this, autocallActivity, autocallDataMemory,autocallDataResolver);
		mState=stateNoRecord;
	}
	
	/**
	 * 循环处理任务
	 * */
	public void loop(){
		// start() must come before getLooper(), which waits until the new thread has prepared its
		// Looper.
		HandlerThread thread = new HandlerThread("StateMachineAyncPro");
		thread.start();
		synchronized(syncHandler){
			// Assigned under the lock so senders on other threads see the finished handler.
			proHandler=new ProHanlder(thread.getLooper());
		}
	}
	/**
	 * 不在循环处理任务
	 * */
	public void quit(){
		synchronized(syncHandler){
			if(proHandler!=null){
				// Looper.quit discards messages not yet handled. proHandler is not cleared, so
				// later sends still find a non-null handler but are not delivered. If loop() never
				// ran, nothing happens here.
				proHandler.getLooper().quit();
			}
		}
	}
	
	
	//在后台线程中把消息分发给当前状态
	private class ProHanlder extends Handler{
		
		public ProHanlder(Looper pLooper){
			super(pLooper);
		}
		
		/**
		 * Runs only on the HandlerThread, so state methods are called one after another, never
		 * concurrently. mState is read at dispatch time, so a transition made while handling one
		 * message applies to the next.
		 */
		public void handleMessage(android.os.Message pMsg){
			switch(pMsg.what){
			case MSG_FIRE_IMPRT:
				mState.intentImportRecord(pMsg.arg1);
				break;
			case MSG_UNFIRE_IMPRT:
				mState.cancelImportRecord(pMsg.arg1);
				break;
			case MSG_IMPRT_FROM_DB:
				mState.sureImportFromDB();
				break;
			case MSG_IMPRT_FROM_FILE:
				// obj is passed untyped; sureImportDataFromFile stores a Uri in it.
				mState.sureImportFromFile(pMsg.obj);
				break;
			case MSG_FIRE_START_OR_PAUSEGOON:
				mState.intentStartPauseOrGoon();
				break;
			case MSG_UNFIRE_START:
				mState.cancelStartPauseOrGoon();
				break;
			case MSG_SURE_START:
				mState.sureStartPauseOrGoon(pMsg.arg1);
				break;
			case MSG_SURE_START_INDEX:
				// Variant with a position in arg2, sent by the two-argument sureStartPauseOrGoon.
				mState.sureStartPauseOrGoon(pMsg.arg1, pMsg.arg2);
				break;
			case MSG_NEXT:
				mState.next();
				break;
			case MSG_FIRE_EXPORT:
				mState.intentExportRecord();
				break;
			case MSG_UNFIRE_EXPORT:
				mState.cancelExportRecord();
				break;
			case MSG_EXPORT:
				// Cast is valid because sureExportRecord puts the path String into obj.
				mState.sureExportRecord((String)pMsg.obj);
				break;
			case MSG_USER_HANGUP:
				// arg1 is the status already parsed to int by onUserHangUp; obj is the phone
				// number.
				mState.onUserHangUp((String)pMsg.obj,pMsg.arg1);
				break;
			case MSG_TABLE_HANGUP:
				mState.onTableHangUp();
				break;
			case MSG_ACCORD_HANGUP:
				mState.onAccordHangUp();
				break;
			case MSG_FIRE_LONGCLICK:
				mState.onLongClick();
				break;
			case MSG_DELETE_ITEM:
				mState.delete(pMsg.arg1,pMsg.arg2);
				break;
			case MSG_FIRE_OPERATOR:
				mState.operator();
				break;
			case MSG_FIRE_MESSGAE:
				mState.intentMessage();
				break;
			case MSG_FIRE_CHANGETYPE:
				// Keys must match those written in changeItemState; Bundle.getInt returns 0 for a
				// missing key.
				Bundle bundle=pMsg.getData();
				final int pType=bundle.getInt("pType");
				final int pIndex=bundle.getInt("pIndex");
				final int pResult=bundle.getInt("pResult");
				mState.changeItemStateWithMoveRecord(pType, pIndex, pResult);
				break;
			case MSG_CHANGETABE:
				mState.changeTab();
				break;
			case MSG_RECALL_ITEM:
				mState.recall(pMsg.arg1, pMsg.arg2);
				break;
			case MSG_SURERECALL_ITEM:
				mState.sureRecall(pMsg.arg1, pMsg.arg2);
				break;
			case MSG_SUREGOON_ITEM:
				mState.sureGoon();
				break;
			case MSG_SNED_MESSGAE:
				mState.sendMessage(pMsg.arg1,pMsg.arg2,(String)pMsg.obj);
				break;
			case MSG_FIRE_FORGET:
				mState.intentForget();
				break;
			case MSG_SEND_FORGET:
				// Strings come from sendForget's Bundle; a missing key yields null.
				Bundle paras=pMsg.getData();
				String ids=paras.getString("ids");
				String inputforget=paras.getString("inputforget");
				String forgetContent=paras.getString("forgetContent");
				mState.sendForget(pMsg.arg1,pMsg.arg2,ids,inputforget,forgetContent);
				break;
			case MSG_FIRE_EXIT:
				mState.intentExit();
				break;
			case MSG_SURE_EXIT:
				mState.sureExit();
				break;
			case MSG_SURE_HANGUP_AND_EXPORT:
				mState.sureHangupAndGoonExport();
				break;
			case MSG_NET_INTERRUPUT:
				mState.netInterruput();
				break;
			case MSG_USER_ANSWER:
				mState.onUserAnswer((String)pMsg.obj);
				break;
			case MSG_DELETEALL_ITEM:
				mState.deleteAll(pMsg.arg1,pMsg.arg2);
				break;
			// Unknown codes are ignored.
			default:
				
				break;
			}
		}
	
	}
	
	/**
	 * obtainMessage takes a pooled Message already targeted at proHandler, and sendToTarget only
	 * enqueues it. This method returns at once, and the state work runs later on the handler
	 * thread.
	 */
	public void intentImportRecord(int pType){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_FIRE_IMPRT;
			obtain.arg1=pType;
			obtain.sendToTarget();
		}
	}
	
	public void cancelImportRecord(int pType){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_UNFIRE_IMPRT;
			obtain.arg1=pType;
			obtain.sendToTarget();
		}
	}
	
	public void sureImportDataFromDB(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_IMPRT_FROM_DB;
			obtain.sendToTarget();
		}
	}
	
	/**
	 * The Uri travels in obj and is handed to sureImportFromFile untouched.
	 */
	public void sureImportDataFromFile(Uri pFileUri){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_IMPRT_FROM_FILE;
			obtain.obj=pFileUri;
			obtain.sendToTarget();
		}
	}
	
	/**
	 * Start, pause and resume share one message code; the current state decides which one it
	 * means.
	 */
	public void intentStartRecord(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_FIRE_START_OR_PAUSEGOON;
			obtain.sendToTarget();
		}
	}
	
	public void cancelStartRecord(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_UNFIRE_START;
			obtain.sendToTarget();
		}
	}
	
	/**
	 * Without a position, MSG_SURE_START is used; the overload below adds a position in arg2.
	 */
	public void sureStartPauseOrGoon(int pType){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_SURE_START;
			obtain.arg1=pType;
			obtain.sendToTarget();
		}
	}
	
	public void sureStartPauseOrGoon(int pType,int position){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_SURE_START_INDEX;
			obtain.arg1=pType;
			obtain.arg2=position;
			obtain.sendToTarget();
		}
	}
	public void next(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_NEXT;
			obtain.sendToTarget();
		}
	}
	
	public void intentExportRecord(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_FIRE_EXPORT;
			obtain.sendToTarget();
		}
	}
	
	public void cancelExportRecord(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_UNFIRE_EXPORT;
			obtain.sendToTarget();
		}
	}
	
	public void sureExportRecord(String pFilePath){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_EXPORT;
			obtain.obj=pFilePath;
			obtain.sendToTarget();
		}
	}
	
	public void onUserHangUp(String pPhonenumber,String pStatus){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_USER_HANGUP;
			// Parsed on the caller's thread before sending, e.g. "2" gives arg1 = 2. A null or
			// non-numeric string throws NumberFormatException here, so nothing is sent.
			obtain.arg1=Integer.valueOf(pStatus);
			obtain.obj=pPhonenumber;
			obtain.sendToTarget();
		}
	}
	/**
	 * Only the number travels, in obj.
	 */
	public void onUserAnswer(String phonenumber){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_USER_ANSWER;
			obtain.obj=phonenumber;
			obtain.sendToTarget(); 
		}
	}
	
	public void onTableHangUp(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_TABLE_HANGUP;
			obtain.sendToTarget();
		}
	}
	public void onAccordHangUp(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_ACCORD_HANGUP;
			obtain.sendToTarget();
		}
	}
	
	public void itemLongClick(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_FIRE_LONGCLICK;
			obtain.sendToTarget();
		}
	}
	
	public void itemOperator(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_FIRE_OPERATOR;
			obtain.sendToTarget();
		}
	}
	
	public void intentMessage(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_FIRE_MESSGAE;
			obtain.sendToTarget();
		}
	}
	
	/**
	 * Message type and subtype go in the two int slots and the content in obj.
	 */
	public void sendMessage(int pMessageType,int pSubType,String pMessageContent){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_SNED_MESSGAE;
			obtain.arg1 = pMessageType;
			obtain.arg2 = pSubType;
			obtain.obj = pMessageContent;
			obtain.sendToTarget();
		}
	}
	
	public void intentForget(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_FIRE_FORGET;
			obtain.sendToTarget();
		}
	}
	
	
	/**
	 * Two ints fit in arg1/arg2, but three strings exceed the single obj slot, so they go into a
	 * Bundle under the keys the handler reads.
	 */
	public void sendForget(int pAllForget,int pPaptype,String pids,String inputforget,String forgetContent){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_SEND_FORGET;
			obtain.arg1 = pAllForget;
			obtain.arg2 = pPaptype;
			Bundle bundle=new Bundle();
			bundle.putString("ids", pids);
			bundle.putString("inputforget", inputforget);
			bundle.putString("forgetContent", forgetContent);
			obtain.setData(bundle);
			obtain.sendToTarget();
		}
	}
	
	/**
	 * arg1 is the type and arg2 the index; deleteAllRecord below uses the same layout with a
	 * different code.
	 */
	public void deleteRecord(int pType,int index){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_DELETE_ITEM;
			obtain.arg1=pType;
			obtain.arg2=index;
			obtain.sendToTarget();
		}
	}
	public void deleteAllRecord(int type,int index){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_DELETEALL_ITEM;
			obtain.arg1=type;
			obtain.arg2=index;
			obtain.sendToTarget();
		}
	}
	
	/**
	 * Handled by changeItemStateWithMoveRecord. The three ints travel in a Bundle whose keys must
	 * stay in step with the MSG_FIRE_CHANGETYPE case.
	 */
	public void changeItemState(int pType,int pIndex,int pResult){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_FIRE_CHANGETYPE;
			Bundle bundle=new Bundle();
			bundle.putInt("pType", pType);
			bundle.putInt("pIndex", pIndex);
			bundle.putInt("pResult", pResult);
			obtain.setData(bundle);
			obtain.sendToTarget();
		}
	}
	
	public void changeTabData(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_CHANGETABE;
			obtain.sendToTarget();
		}
	}
	
	/**
	 * First of a two-step pair; sureRecallRecord sends the confirming message with the same
	 * argument layout.
	 */
	public void recallRecord(int pType,int index){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_RECALL_ITEM;
			obtain.arg1=pType;
			obtain.arg2=index;
			obtain.sendToTarget();
		}
	}
	
	public void sureRecallRecord(int pType,int index){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_SURERECALL_ITEM;
			obtain.arg1=pType;
			obtain.arg2=index;
			obtain.sendToTarget();
		}
	}
	
	/**
	 * Carries no arguments; the current state resolves what to continue.
	 */
	public void sureGoonRecord(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_SUREGOON_ITEM;
			obtain.sendToTarget();
		}
	}
	
	/**
	 * Exit is two steps as well, intentExit and then sureExit.
	 */
	public void intentExit(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_FIRE_EXIT;
			obtain.sendToTarget();
		}
	}
	
	public void sureExit(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_SURE_EXIT;
			obtain.sendToTarget();
		}
	}
	
	/**
	 * Sends a message with no arguments; the state's sureHangupAndGoonExport does the work.
	 */
	public void sureHangupAndGoonExport(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_SURE_HANGUP_AND_EXPORT;
			obtain.sendToTarget();
		}
	}
	
	/**
	 * Reported with no arguments; the current state's netInterruput decides the reaction.
	 */
	public void netInterruput(){
		synchronized(syncHandler){
			Message obtain = proHandler.obtainMessage();
			obtain.what = MSG_NET_INTERRUPUT;
			obtain.sendToTarget();
		}
	}

	/**
	 * Package-private getters let the states fetch the shared instance of their next state before
	 * calling setmState.
	 */
	StateNoRecord getStateNoRecord() {
		return stateNoRecord;
	}

	StateUnStart getStateUnStart() {
		return stateUnStart;
	}

	StateCalling getStateCalling() {
		return stateCalling;
	}

	StatePausing getStatePausing() {
		return statePausing;
	}
	
	/**
	 * Used by the states to switch; the new state takes effect from the next message dispatched.
	 */
	void setmState(State mState) {
		this.mState = mState;
	}
	
}
