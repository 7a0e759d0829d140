/*
 * Turns UI and call events into queued messages and handles them one at a time on a single
 * background HandlerThread, always against whichever State is current. Each event method packs its
 * arguments into a Message, using arg1, arg2 and obj, or a Bundle when those slots are not enough,
 * and posts it under syncHandler. AsyncHanlder then matches msg.what and calls the State method of
 * the same purpose on mState. States change the current state through setmState and the
 * package-private getters, so events queued later see the new state. loop() must run before any
 * event method, and quit() stops the worker.
 */
package com.huaban.ui.view.kb.statemachine;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huaban.ui.view.kb.KbCallActivity;

public class StateMachine {
	
	/**
	 * Message codes: each one is matched by exactly one case in AsyncHanlder.handleMessage, so
	 * values must stay distinct. A new event needs a code, a sender method and a case.
	 */
	public static final int MSG_FIRE_IMPRT = 1;
	public static final int MSG_UNFIRE_IMPRT = 2;
	private static final int MSG_IMPRT_FROM_DB = 3;
	private static final int MSG_IMPRT_FROM_FILE = 4;
	private static final int MSG_FIRE_START_OR_PAUSEGOON = 5;
	public static final int MSG_UNFIRE_START = 6;
	private static final int MSG_SURE_START = 7;
	private static final int MSG_SURE_START_INDEX = 8;
	private static final int MSG_NEXT = 9;
	private static final int MSG_FIRE_EXPORT = 10;
	private static final int MSG_UNFIRE_EXPORT = 11;
	private static final int MSG_EXPORT = 12;
	private static final int MSG_USER_HANGUP = 13;
	private static final int MSG_TABLE_HANGUP = 14;
	private static final int MSG_ACCORD_HANGUP = 15;
	private static final int MSG_FIRE_LONGCLICK = 16;
	private static final int MSG_DELETE_ITEM = 17;
	private static final int MSG_FIRE_OPERATOR = 18;
	private static final int MSG_FIRE_MESSGAE = 19;
	private static final int MSG_FIRE_CHANGETYPE = 20;
	private static final int MSG_CHANGETABE = 21;
	private static final int MSG_RECALL_ITEM = 22;
	private static final int MSG_SURERECALL_ITEM = 23;
	private static final int MSG_SUREGOON_ITEM = 24;
	private static final int MSG_SNED_MESSGAE = 25;
	private static final int MSG_FIRE_FORGET = 26;
	private static final int MSG_SEND_FORGET = 27;
	private static final int MSG_FIRE_EXIT = 28;
	private static final int MSG_SURE_EXIT = 29;
	private static final int MSG_SURE_HANGUP_AND_EXPORT = 30;
	private static final int MSG_NET_INTERRUPUT = 31;
	private static final int MSG_USER_ANSWER = 32;
	private static final int MSG_DELETEALL_ITEM = 33;
	
	/**
	 * Lock that guards the asyncHandler field. loop() assigns it under this lock and every sender
	 * and quit() read it under the same lock, so a sender on another thread sees the handler that
	 * loop() published.
	 */
	private final Object syncHandler = new Object();
	/**
	 * Stays null until loop() runs; any event method called earlier throws NullPointerException at
	 * obtainMessage.
	 */
	private AsyncHanlder asyncHandler;
	
	public StateNoRecord stateNoRecord;
	public StateUnStart stateUnStart;
	public StateCalling stateCalling;
	public StatePausing statePausing;
	/**
	 * Current state that every dispatched message is forwarded to. It is read only inside
	 * handleMessage on the worker thread and replaced through setmState.
	 */
	private State mState;
	
	/**
	 * Builds all four states up front with this machine and the activity, so states can switch
	 * among shared instances instead of creating new ones. The starting state is stateUnStart, not
	 * stateNoRecord.
	 */
	public StateMachine(KbCallActivity context) {
		stateNoRecord = new StateNoRecord(this, context);
		stateUnStart = new StateUnStart(this, context);
		stateCalling = new StateCalling(this, context);
		statePausing = new StatePausing(this, context);
		mState = stateUnStart;
	}

	/**
	 * The thread is started before getLooper() is called, because HandlerThread.getLooper() waits
	 * until the started thread has prepared its Looper. Events are handled on this thread, so
	 * State methods must not touch views directly.
	 */
	public void loop()
	{
		final HandlerThread proThread = new HandlerThread("StateMachineAyncPro"); 
		proThread.start(); 
		synchronized (syncHandler) { 
			asyncHandler = new AsyncHanlder(proThread.getLooper());
		}
	}
	
	/**
	 * Looper.quit() drops messages still queued without handling them. asyncHandler keeps pointing
	 * at the stopped handler, so events sent afterwards are not delivered rather than failing.
	 */
	public void quit()
	{
		synchronized (syncHandler) {  
			if (asyncHandler != null)
			{
				asyncHandler.getLooper().quit();
			}
		}
	}
	
	/**
	 * pResultType rides in arg1 and reaches State.intentImportRecord unchanged; the other
	 * single-int senders work the same way.
	 */
	public void intentImportRecord(int pResultType) {  
		synchronized (syncHandler) {  
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_FIRE_IMPRT;
			msg.arg1= pResultType;
			msg.sendToTarget();
		}  
	}
	
	public void cancelImportRecord(int pResultType) {  
		synchronized (syncHandler) {    
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_UNFIRE_IMPRT;
			msg.arg1= pResultType;
			msg.sendToTarget();
		}  
	}
	
	public void sureImportDataFromDB(){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_IMPRT_FROM_DB;
			msg.sendToTarget();
		}  
	}
	
	/**
	 * The Uri is passed as obj and handed to sureImportFromFile as a plain Object, uncast.
	 */
	public void sureImportDataFromFile(Uri uri){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_IMPRT_FROM_FILE;
			msg.obj = uri;
			msg.sendToTarget();
		}  
	}
	
	public void intentStartRecord(){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_FIRE_START_OR_PAUSEGOON;
			msg.sendToTarget();
		}  
	}
	
	public void cancelStartRecord(){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_UNFIRE_START;
			msg.sendToTarget();
		}  
	}
	
	/**
	 * This overload and the one below use different codes, MSG_SURE_START and
	 * MSG_SURE_START_INDEX. That lets the handler pick the State overload with or without a
	 * position.
	 */
	public void sureStartPauseOrGoon(int pResultType){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_SURE_START;
			msg.arg1= pResultType;
			msg.sendToTarget();
		}  
	}
	
	public void sureStartPauseOrGoon(int pResultType, int position){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_SURE_START_INDEX;
			msg.arg1= pResultType;
			msg.arg2 = position;
			msg.sendToTarget();
		}  
	}
	
	public void next(){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_NEXT;
			msg.sendToTarget();
		}  
	}
	
	public void intentExportRecord()
	{
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_FIRE_EXPORT;
			msg.sendToTarget();
		}  
	}
	
	public void cancelExportRecord(){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_UNFIRE_EXPORT;
			msg.sendToTarget();
		}  
	}
	
	public void sureExportRecord(String filename){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_EXPORT;
			msg.obj = filename;
			msg.sendToTarget();
		}  
	}
	
	/**
	 * communicateTime must be a decimal integer string, because Integer.valueOf throws
	 * NumberFormatException on the caller's thread otherwise. For example, "75" becomes arg1 = 75,
	 * and the handler passes it on as the long callTime 75.
	 */
	public void onUserHangUp(String number,String communicateTime){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_USER_HANGUP;
			msg.arg1 = Integer.valueOf(communicateTime);
			msg.obj = number;
			msg.sendToTarget();
		}  
	}
	
	public void onUserAnswer(String number) {
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_USER_ANSWER;
			msg.obj = number;
			msg.sendToTarget();
		}  
	}
	
	public void onTableHangUp(){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_TABLE_HANGUP;
			msg.sendToTarget();
		}  
	}
	
	public void onAccordHangUp(){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_ACCORD_HANGUP;
			msg.sendToTarget();
		}  
	}
	
	public void itemLongClick(){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_FIRE_LONGCLICK;
			msg.sendToTarget();
		}  
	}
	
	public void itemOperator(){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_FIRE_OPERATOR;
			msg.sendToTarget();
		}  
	}
	
	public void intentMessage(){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_FIRE_MESSGAE;
			msg.sendToTarget();
		}  
	}
	
	/**
	 * type goes in arg1, the position in arg2 and the text in obj; these are unpacked in the same
	 * order for State.sendMessage.
	 */
	public void sendMessage(int type, int position,String msgContent){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_SNED_MESSGAE;
			msg.arg1 = type;
			msg.arg2 = position;
			msg.obj = msgContent;
			msg.sendToTarget();
		}  
	}
	
	public void intentForget(){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_FIRE_FORGET;
			msg.sendToTarget();
		}  
	}
	
	/**
	 * Three strings exceed Message's single obj slot, so they travel in a Bundle. The keys "ids",
	 * "inputforget" and "forgetContent" must match the ones read in the MSG_SEND_FORGET case.
	 */
	public void sendForget(int pType, int pPosition, String pBindIds, String pInputforget, String pForgetContent){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_SEND_FORGET;
			msg.arg1 = pType;
			msg.arg2 = pPosition;
			Bundle b = new Bundle();// 存放数据
			b.putString("ids", pBindIds);
			b.putString("inputforget", pInputforget);
			b.putString("forgetContent", pForgetContent);
			
			msg.setData(b);
			
			msg.sendToTarget();
		}  
	}
	
	public void deleteRecord(int pType,int index) {
		synchronized (syncHandler) {
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_DELETE_ITEM;
			msg.arg1 = pType;
			msg.arg2 = index;
			msg.sendToTarget();
		}
	}
	
	/**
	 * Same argument layout as deleteRecord, but dispatched to State.deleteAll under its own code.
	 */
	public void deleteAllRecord(int pType,int index) {
		synchronized (syncHandler) {
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_DELETEALL_ITEM;
			msg.arg1 = pType;
			msg.arg2 = index;
			msg.sendToTarget();
		}
	}
	
	/**
	 * Three ints exceed arg1/arg2, so they go in a Bundle under "pType", "pIndex" and "pResult".
	 * The handler reads them back by these exact keys.
	 */
	public void changeItemState(int pType, int pIndex,int pResult){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_FIRE_CHANGETYPE;
			Bundle data = new Bundle();
			data.putInt("pType", pType);
			data.putInt("pIndex", pIndex);
			data.putInt("pResult", pResult);
			msg.setData(data);
			msg.sendToTarget();
		}  
	}
	
	public void changeTabData(){
		synchronized (syncHandler) {      
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_CHANGETABE;
			msg.sendToTarget();
		}  
	}
	
	public void recallRecord(){
		synchronized (syncHandler) {
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_RECALL_ITEM;
			msg.sendToTarget();
		}
	}
	
	public void sureRecallRecord(int pType,int index){
		synchronized (syncHandler) {
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_SURERECALL_ITEM;
			msg.arg1 = pType;
			msg.arg2 = index;
			msg.sendToTarget();
		}
	}
	
	public void sureGoonRecord() {
		synchronized (syncHandler) {
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_SUREGOON_ITEM;
			msg.sendToTarget();
		}
	}
	
	public void intentExit(){
		synchronized (syncHandler) {
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_FIRE_EXIT;
			msg.sendToTarget();
		}
	}
	
	public void sureExit(){
		synchronized (syncHandler) {
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_SURE_EXIT;
			msg.sendToTarget();
		}
	}
	
	public void sureHangupAndGoonExport(){
		synchronized (syncHandler) {
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_SURE_HANGUP_AND_EXPORT;
			msg.sendToTarget();
		}
	}
	
	public void netInterruput(){
		synchronized (syncHandler) {
			Message msg = asyncHandler.obtainMessage();
			msg.what = MSG_NET_INTERRUPUT;
			msg.sendToTarget();
		}
	}
	
	// Runs on the worker thread and forwards each event to the current state
	private class AsyncHanlder extends Handler {

		public AsyncHanlder(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// mState is read when each message is handled, not when it was posted. A state change
			// made by an earlier message therefore redirects every later message already waiting
			// in the queue. Codes without a case are ignored.
			switch (msg.what) {
			case MSG_FIRE_IMPRT:
				mState.intentImportRecord(msg.arg1);
				break;
			case MSG_UNFIRE_IMPRT:
				mState.cancelImportRecord(msg.arg1);
				break;
			case MSG_IMPRT_FROM_DB:
				mState.sureImportFromDB();
				break;
			case MSG_IMPRT_FROM_FILE:
				mState.sureImportFromFile(msg.obj);
				break;
			case MSG_FIRE_START_OR_PAUSEGOON:
				mState.intentStartPauseOrGoon();
				break;
			case MSG_UNFIRE_START:
				mState.cancelStartPauseOrGoon();
				break;
			case MSG_SURE_START:
				mState.sureStartPauseOrGoon(msg.arg1);
				break;
			case MSG_SURE_START_INDEX:
				mState.sureStartPauseOrGoon(msg.arg1, msg.arg2);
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
				mState.sureExportRecord((String)msg.obj);
				break;
			case MSG_USER_HANGUP:
				mState.onUserHangUp((String)msg.obj, msg.arg1);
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
				mState.delete(msg.arg1, msg.arg2);
				break;
			case MSG_FIRE_OPERATOR:
				mState.operator();
				break;
			case MSG_FIRE_MESSGAE:
				mState.intentMessage();
				break;
			case MSG_FIRE_CHANGETYPE:
				// Keys here must match changeItemState. If the Bundle lacks a key, getInt returns
				// 0.
				Bundle data = msg.getData();
				int pType = data.getInt("pType");
				int pIndex = data.getInt("pIndex");
				int pResult = data.getInt("pResult");
				mState.changeItemStateWithMoveRecord(pType, pIndex, pResult);
				break;
			case MSG_CHANGETABE:
				mState.changeTab();
				break;
			case MSG_RECALL_ITEM:
				mState.recall(msg.arg1,msg.arg2);
				break;
			case MSG_SURERECALL_ITEM:
				mState.sureRecall(msg.arg1,msg.arg2);
				break;
			case MSG_SUREGOON_ITEM:
				mState.sureGoon();
				break;
			case MSG_SNED_MESSGAE:
				mState.sendMessage(msg.arg1, msg.arg2, (String) msg.obj);
				break;
			case MSG_FIRE_FORGET:
				mState.intentForget();
				break;
			case MSG_SEND_FORGET:
				// Keys must match sendForget. A missing key yields null, which is passed through
				// to the state.
				Bundle forgetData = msg.getData();
				String ids = forgetData.getString("ids");
				String inputforget = forgetData.getString("inputforget");
				String forgetContent = forgetData.getString("forgetContent");
				mState.sendForget(msg.arg1, msg.arg2, ids, inputforget, forgetContent);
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
				mState.onUserAnswer((String)msg.obj);
				break;
			case MSG_DELETEALL_ITEM:
				mState.deleteAll(msg.arg1, msg.arg2);
				break;
			}		
		}
	}

	/**
	 * Package-private accessors let states fetch a sibling state to pass to setmState, as
	 * StateNoRecord does after a successful import.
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

	void setmState(State mState) {
		this.mState = mState;
	}
	
	public State getState() {
		return mState;
	}
}
