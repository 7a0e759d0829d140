/*
 * Paused state of the autocall state machine: it answers user actions and call events while
 * automatic dialing is halted, with optional recall of one record at a time. Import requests are
 * refused with a toast; record edits, messages and reminders go straight to autocallDataMemory.
 * The recall mark held in autocallDataMemory (set by setRecallDataTag, cleared by
 * clearRecallDataTag) is the shared state nearly every method checks. While a recall is active,
 * resume, export, recall and exit requests only open a dialog, and the separate sure methods end
 * the recall before doing the work. Every UI change is posted through runOnUiThread, while data
 * and state changes happen on the calling thread.
 */
package com.huaban.ui.view.autocall.statemachine;

import android.text.TextUtils;

import com.huaban.entity.User_Info;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.autocall.AutocallActivity;
import com.huaban.ui.view.autocall.data.AutocallDataMemory;
import com.huaban.ui.view.autocall.data.AutocallDataResolver;
import com.huaban.ui.view.autocall.data.bean.RecordItemHolder;
import com.huaban.ui.view.message.utils.SmsUtil;
import com.huaban.util.PhoneFormat;

import java.util.ArrayList;
import java.util.List;

//暂停状态
public class StatePausing extends StateBase {
	/**
	 * Only hands the dependencies to StateBase, which supplies the stateMachine, autocallActivity,
	 * autocallDataMemory and autocallDataResolver fields used below.
	 */
	public StatePausing(StateMachine p_stateMachine, AutocallActivity p_autocallActivity, AutocallDataMemory p_autocallDataMemory, AutocallDataResolver p_autocallDataResolver) {
		super(p_stateMachine, p_autocallActivity, p_autocallDataMemory, p_autocallDataResolver);
	}
	/**
	 * This and the next five import callbacks only toast that importing numbers is not allowed
	 * during dialing; none of them touches data or changes state.
	 */
	@Override
	public void intentImportRecord(int pResultType) { //导入通话记录的前处理
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.toast("拨号过程中不允许导入号码！");
			}});
	}
	@Override
	public void cancelImportRecord(int pResultType) { //导入方式选择框取消
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.toast("拨号过程中不允许导入号码！");
			}});
	}
	@Override
	public void sureImportFromDB() { //从手机通讯录导入
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.toast("拨号过程中不允许导入号码！");
			}});
	}
	@Override
	public void sureImportFromFile(Object p_filePath) { //从文件导入
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.toast("拨号过程中不允许导入号码！");
			}});
	}
	@Override
	public void importRecordSuccess(int pResultType) { //导入成功
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.toast("拨号过程中不允许导入号码！");
			}});
	}
	@Override
	public void importRecordFaild(int pResultType, String pTipStr) { //导入失败
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.toast("拨号过程中不允许导入号码！");
			}});
	}
	/**
	 * With a recall active it only opens a confirmation dialog and returns, leaving sureGoon to
	 * end the recall. Otherwise it either stops in UnStart after hungUpTable when no number is
	 * left, or switches to Calling before call() dials the next number.
	 */
	@Override
	public void intentStartPauseOrGoon() {
		if(autocallDataMemory.isReCalling()) { //重新拨打的情况下
			autocallActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					autocallActivity.showGoonSurePauseDialog();
				}});
			return;
		}
		if(!hasNext()) { // 没有下一个号码
			hungUpTable();
			stateMachine.setmState(stateMachine.getStateUnStart());
			autocallActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					autocallActivity.viewBarStateUnStart();
				}});
		} else {
			stateMachine.setmState(stateMachine.getStateCalling());
			call(); // 拨号
			autocallActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					autocallActivity.viewBarStateCalling();
				}});
		}
	}
	/**
	 * Does nothing in the paused state; the same holds for the single-argument
	 * sureStartPauseOrGoon below.
	 */
	@Override
	public void cancelStartPauseOrGoon() {
		
	}
	@Override
	public void sureStartPauseOrGoon(int pMessageType) {
		
	}
	/**
	 * Skipping to the next number is refused here with a toast that the feature needs dialing to
	 * be started.
	 */
	@Override
	public void next() {
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.toast("启动拨号后才能使用此功能！");
			}});
	
	}
	/**
	 * The two-argument confirm is refused with a toast that the feature is only available before
	 * dialing starts.
	 */
	@Override
	public void sureStartPauseOrGoon(int pResultType, int pDispatch) {
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.toast("未启动拨号才能使用此功能！");
			}});
	}
	
	/**
	 * If no recall is active, the export path is built on the calling thread, and makeFilePath may
	 * throw. On success the view bar is disabled before the activity asks for the export. On
	 * failure the exception message is toasted and the bar re-enabled, so the UI is never left
	 * locked.
	 */
	@Override
	public void intentExportRecord() {
		if(autocallDataMemory.isReCalling()) { //重新拨打的情况下
			autocallActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					autocallActivity.showExportSurePauseDialog();
				}});
		} else {
			try {
				// Assigned to a final local because the anonymous Runnable can only capture final
				// variables.
				final String filePath = autocallDataResolver.makeFilePath();
				autocallActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						autocallActivity.disableViewBar();
						autocallActivity.intentExportRecord(filePath);
					}});
			} catch (Exception e) {
				e.printStackTrace();
				final String msg = e.getMessage();
				autocallActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						autocallActivity.enableViewBar();
						autocallActivity.toast(msg);
					}});
			}
		}
	}
	/**
	 * Hangs up the recalled record and records its outcome. A result type of 1 is rewritten as
	 * state 1, result 3, duration 0; any other result type keeps its own result and duration, with
	 * state set to 1. The mark is then cleared even when no holder exists, and the same export
	 * path as intentExportRecord follows.
	 */
	@Override
	public void sureHangupAndGoonExport() {
		RecordItemHolder recordItemHolder = autocallDataMemory.getCurrentReCallItem();
		if(recordItemHolder!=null) {
			huabanHangUp(recordItemHolder);
			if(recordItemHolder.getRecordItem().getResultType()==1) {
				autocallDataMemory.changeItemState(recordItemHolder, 1, 3, 0);
			} else {
				autocallDataMemory.changeItemState(recordItemHolder, 1, recordItemHolder.getRecordItem().getResultType(), recordItemHolder.getRecordItem().getCallDuration());
			}
		}
		autocallDataMemory.clearRecallDataTag();
		try {
			
			final String filePath = autocallDataResolver.makeFilePath();
			autocallActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					autocallActivity.disableViewBar();
					autocallActivity.intentExportRecord(filePath);
				}});
		} catch (Exception e) {
			e.printStackTrace();
			
			final String msg = e.getMessage();
			autocallActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					autocallActivity.enableViewBar();
					autocallActivity.toast(msg);
				}});
		}
	}
	/**
	 * Re-enables the bar that intentExportRecord or sureHangupAndGoonExport disabled before the
	 * export was requested.
	 */
	@Override
	public void cancelExportRecord() {
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.enableViewBar();
			}});
	}
	
	/**
	 * The progress indicator is posted to the UI thread, but backExportRecord runs on the calling
	 * thread. The progress is later dismissed by exportRecordFaild or exportRecordSuccess.
	 */
	@Override
	public void sureExportRecord(final String pFullFileName) {
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.showProgress();
			}});
		backExportRecord(pFullFileName);
	}
	@Override
	public void exportRecordFaild(final String pTipStr) {
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.toast(pTipStr);
				autocallActivity.enableViewBar();
				autocallActivity.dismissProgress();
			}});
	}
	/**
	 * Moves the machine to NoRecord, yet shows the UnStart layout of the view bar. It also undoes
	 * the disabled bar and the progress indicator left by the export path.
	 */
	@Override
	public void exportRecordSuccess() {
		stateMachine.setmState(stateMachine.getStateNoRecord());
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.viewBarStateUnStart();
				autocallActivity.toast("导出成功！");
				autocallActivity.enableViewBar();
				autocallActivity.dismissProgress();
			}});
	}
	
	/**
	 * Empty numbers are ignored. The recalled record matches by suffix: a stored number 12345
	 * matches an event number 012345. In that case a positive duration stores result 2, and zero
	 * or below stores result 3, both with state 1, and only this branch clears the recall mark.
	 * Any other number is looked up with getItem and must equal the PhoneFormat form (default area
	 * code plus stored number) exactly before it is updated.
	 */
	@Override
	public void onUserHangUp(String p_phoneNumber, long p_duration) {
		if(!TextUtils.isEmpty(p_phoneNumber)) {
			RecordItemHolder recordItemHolder = autocallDataMemory.getCurrentReCallItem();
			if(recordItemHolder!=null && p_phoneNumber.endsWith(recordItemHolder.getRecordItem().getNumber())) { //是正在重新拨打的那条记录
				if(p_duration>0) {
					autocallDataMemory.changeItemState(recordItemHolder, 1, 2, p_duration);
				} else {
					autocallDataMemory.changeItemState(recordItemHolder, 1, 3, p_duration);
				}
				autocallDataMemory.clearRecallDataTag();
			} else { // 否则按号码查找
				recordItemHolder = autocallDataMemory.getItem(p_phoneNumber);
				if(recordItemHolder!=null) {
					String proPhone = PhoneFormat.getPhone(User_Info.defaultAreaCode, recordItemHolder.getRecordItem().getNumber());
					if(p_phoneNumber.equals(proPhone)) {
						if(p_duration>0) {
							autocallDataMemory.changeItemState(recordItemHolder, 1, 2, p_duration);
						} else {
							autocallDataMemory.changeItemState(recordItemHolder, 1, 3, p_duration);
						}
					}
				}
			}
		}
	}
	/**
	 * Unlike onUserHangUp, the recalled record is matched by exact equality with its PhoneFormat
	 * form, not by suffix. A match sets result type 2 and keeps the record's state and duration.
	 * The return stops the fallback lookup from updating a second record.
	 */
	@Override
	public void onUserAnswer(String p_phoneNumber) {
		if(!TextUtils.isEmpty(p_phoneNumber)) {
			RecordItemHolder recordItemHolder = autocallDataMemory.getCurrentReCallItem();
			if(recordItemHolder!=null) { //先检查正在重新拨打的那条记录
				String proPhone = PhoneFormat.getPhone(User_Info.defaultAreaCode, recordItemHolder.getRecordItem().getNumber());
				if(p_phoneNumber.equals(proPhone)) {
					autocallDataMemory.changeItemState(recordItemHolder, recordItemHolder.getRecordItem().getState(), 2, recordItemHolder.getRecordItem().getCallDuration());
					return;
				}
			} // 否则按号码查找
			recordItemHolder = autocallDataMemory.getItem(p_phoneNumber);
			if(recordItemHolder!=null) {
				String proPhone = PhoneFormat.getPhone(User_Info.defaultAreaCode, recordItemHolder.getRecordItem().getNumber());
				if(p_phoneNumber.equals(proPhone)) {
					autocallDataMemory.changeItemState(recordItemHolder, recordItemHolder.getRecordItem().getState(), 2, recordItemHolder.getRecordItem().getCallDuration());
				}
			}
		}
	}
	/**
	 * Records the recalled item's outcome with the same result-type-1 rule as
	 * sureHangupAndGoonExport and clears the mark. Unlike the sure methods, it does not call
	 * huabanHangUp.
	 */
	@Override
	public void onTableHangUp() {
		if(autocallDataMemory.isReCalling()) { //重新拨打的情况下 
			RecordItemHolder recordItemHolder = autocallDataMemory.getCurrentReCallItem();
			if(recordItemHolder!=null) {
				if(recordItemHolder.getRecordItem().getResultType()==1) {
					autocallDataMemory.changeItemState(recordItemHolder, 1, 3, 0);
				} else {
					autocallDataMemory.changeItemState(recordItemHolder, 1, recordItemHolder.getRecordItem().getResultType(), recordItemHolder.getRecordItem().getCallDuration());
				}
			}
			autocallDataMemory.clearRecallDataTag();
		}
	}
	
	/**
	 * No action in the paused state.
	 */
	@Override
	public void onAccordHangUp() {
	}
	/**
	 * The record dialogs opened here and in operator, intentMessage and intentForget all receive
	 * the same argument, 4.
	 */
	@Override
	public void onLongClick() {
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.showRecordLongClickDialog(4);
			}});
	}
	/**
	 * During a recall, only the record whose result type and index both equal the current recall
	 * is protected; any other record is deleted normally.
	 */
	@Override
	public void delete(int pResultType, int pIndex) {
		if(autocallDataMemory.isReCalling()) { //重新拨打的情况下，忽略掉那个正在重新拨打的那条记录的删除，其他可以删除
			int currentReCallIndex = autocallDataMemory.getCurrentReCallIndex();
			int currentReCallType = autocallDataMemory.getCurrentReCallType();
			autocallDataMemory.getCurrentReCallItem();
			if(currentReCallType==pResultType && currentReCallIndex==pIndex) {
				autocallActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						autocallActivity.toast("正在通话，不允许该操作！");
					}});
			} else {
				autocallDataMemory.deleteRecord(pResultType, pIndex);
			}
		} else {
			autocallDataMemory.deleteRecord(pResultType, pIndex);
		}
	}
	/**
	 * During a recall, bulk deletion is refused outright. Otherwise the records are deleted and
	 * the machine moves to NoRecord with the UnStart bar layout.
	 */
	@Override
	public void deleteAll(int pResultType, int pIndex) {
		if(autocallDataMemory.isReCalling()) {
			autocallActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					autocallActivity.toast("正在通话，不允许该操作！");
				}});
		} else {
			autocallDataMemory.deleteAllRecord(pResultType, pIndex);
			stateMachine.setmState(stateMachine.getStateNoRecord());
			autocallActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					autocallActivity.viewBarStateUnStart();
				}});
		}
	}
	@Override
	public void operator() {
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.showRecordOperatorDialog(4);
			}});
	}
	@Override
	public void intentMessage() {
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.showRecordMessageDialog(4);
			}});
	}
	/**
	 * An unknown type and index pair does nothing. Every "(name)" placeholder is replaced with the
	 * record's name, the SMS goes to that single number, and the substituted text is what
	 * autocallDataMemory stores.
	 */
	@Override
	public void sendMessage(int pResultType, int pIndex, String pContent) {
		RecordItemHolder itemHolder = autocallDataMemory.getItem(pResultType, pIndex);
		if(itemHolder!=null) {
			List<String> phoneNumbers = new ArrayList<String>();
			phoneNumbers.add(itemHolder.getRecordItem().getNumber());
			String smsContent = pContent.replace("(name)", itemHolder.getRecordItem().getName());
			SmsUtil.sendSMS(HuabanApplication.getAppContext(), smsContent, phoneNumbers, System.currentTimeMillis());
			autocallDataMemory.sendMessage(pResultType, pIndex, smsContent);
		}
	}
	@Override
	public void intentForget() {
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.showRecordForgetDialog(4);
			}});
	}
	/**
	 * Passed straight to autocallDataMemory with no recall guard, unlike delete and
	 * changeItemStateWithMoveRecord.
	 */
	@Override
	public void sendForget(int pResultType, int pIndex, String pContent, String p_selectedLeftRemind, String p_selectedRightRemind) {
		autocallDataMemory.sendForget(pResultType, pIndex, pContent, p_selectedLeftRemind, p_selectedRightRemind);
	}
	/**
	 * Uses the same guard as delete: only the record currently being recalled is refused.
	 */
	@Override
	public void changeItemStateWithMoveRecord(int p_resultType, int p_index, int p_moveResultType) {
		if(autocallDataMemory.isReCalling()) { //重新拨打的情况下，正在重新拨打的那条记录不允许修改，其他可以修改
			int currentReCallIndex = autocallDataMemory.getCurrentReCallIndex();
			int currentReCallType = autocallDataMemory.getCurrentReCallType();
			if(currentReCallType==p_resultType && currentReCallIndex==p_index) {
				autocallActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						autocallActivity.toast("正在通话，不允许该操作！");
					}});
			} else {
				autocallDataMemory.changeItemStateWithMoveRecord(p_resultType, p_index, p_moveResultType);
			}
		} else {
			autocallDataMemory.changeItemStateWithMoveRecord(p_resultType, p_index, p_moveResultType);
		}
	}
	/**
	 * Marks the chosen record as the recall target. A null holder means nothing was marked, so the
	 * mark is cleared again to avoid leaving a stale one. On success, huabanCall dials first, then
	 * the record gets state 2 with its result type and duration unchanged.
	 */
	@Override
	public void recall(int pResultType, int pIndex) {
		if(autocallDataMemory.isReCalling()) { // 正在重新拨打
			autocallActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					autocallActivity.showRecallSurePauseDialog();
				}});
		} else {
			RecordItemHolder recordItemHolder = autocallDataMemory.setRecallDataTag(pResultType, pIndex);
			if(recordItemHolder!=null) {
				huabanCall(recordItemHolder);
				autocallDataMemory.changeItemState(recordItemHolder, 2, recordItemHolder.getRecordItem().getResultType(), recordItemHolder.getRecordItem().getCallDuration());
			} else {
				autocallDataMemory.clearRecallDataTag();
			}
		}
	}
	/**
	 * Ends any current recall with the usual outcome rule, then goes straight to setRecallDataTag
	 * for the new record without clearing the mark in between. The new record is then dialed
	 * exactly as in recall.
	 */
	@Override
	public void sureRecall(int pResultType, int pIndex) {
		RecordItemHolder recordItemHolder = autocallDataMemory.getCurrentReCallItem();
		if(recordItemHolder!=null) { //先挂断正在重新拨打的记录
			huabanHangUp(recordItemHolder);
			if(recordItemHolder.getRecordItem().getResultType()==1) {
				autocallDataMemory.changeItemState(recordItemHolder, 1, 3, 0);
			} else {
				autocallDataMemory.changeItemState(recordItemHolder, 1, recordItemHolder.getRecordItem().getResultType(), recordItemHolder.getRecordItem().getCallDuration());
			}
		}
		recordItemHolder = autocallDataMemory.setRecallDataTag(pResultType, pIndex);
		if(recordItemHolder!=null) {
			huabanCall(recordItemHolder);
			autocallDataMemory.changeItemState(recordItemHolder, 2, recordItemHolder.getRecordItem().getResultType(), recordItemHolder.getRecordItem().getCallDuration());
		} else {
			autocallDataMemory.clearRecallDataTag();
		}
	}
	/**
	 * Ends the recall as sureRecall does, clears the mark, then runs the same next-number choice
	 * as intentStartPauseOrGoon: UnStart when none is left, otherwise Calling plus call().
	 */
	@Override
	public void sureGoon() {
		RecordItemHolder recordItemHolder = autocallDataMemory.getCurrentReCallItem();
		if(recordItemHolder!=null) { //先挂断正在重新拨打的记录
			huabanHangUp(recordItemHolder);
			if(recordItemHolder.getRecordItem().getResultType()==1) {
				autocallDataMemory.changeItemState(recordItemHolder, 1, 3, 0);
			} else {
				autocallDataMemory.changeItemState(recordItemHolder, 1, recordItemHolder.getRecordItem().getResultType(), recordItemHolder.getRecordItem().getCallDuration());
			}
		}
		autocallDataMemory.clearRecallDataTag();
		if(!hasNext()) { // 没有下一个号码
			hungUpTable();
			stateMachine.setmState(stateMachine.getStateUnStart());
			autocallActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					autocallActivity.viewBarStateUnStart();
				}});
		} else {
			stateMachine.setmState(stateMachine.getStateCalling());
			call(); // 拨号
			autocallActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					autocallActivity.viewBarStateCalling();
				}});
		}
	}
	/**
	 * An exit during a recall needs confirmation through the exit dialog; otherwise the activity
	 * exits at once.
	 */
	@Override
	public void intentExit() {
		if(autocallDataMemory.isReCalling()) { // 重新拨打的情况下
			autocallActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					autocallActivity.showExitDialog();
				}});
		} else {
			autocallActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					autocallActivity.onExit();
				}});
		}
	}
	/**
	 * Any recall is ended and its outcome recorded before hungUpTable runs, and hungUpTable runs
	 * whether or not a recall existed.
	 */
	@Override
	public void sureExit() {
		if(autocallDataMemory.isReCalling()) { //重新拨打的情况下 
			RecordItemHolder recordItemHolder = autocallDataMemory.getCurrentReCallItem();
			if(recordItemHolder!=null) {
				huabanHangUp(recordItemHolder);
				if(recordItemHolder.getRecordItem().getResultType()==1) {
					autocallDataMemory.changeItemState(recordItemHolder, 1, 3, 0);
				} else {
					autocallDataMemory.changeItemState(recordItemHolder, 1, recordItemHolder.getRecordItem().getResultType(), recordItemHolder.getRecordItem().getCallDuration());
				}
			}
			autocallDataMemory.clearRecallDataTag();
		}
		hungUpTable();
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.onExit();
			}});
	}
	/**
	 * Ends any recall with the usual outcome rule and toasts that the network was interrupted. It
	 * does not change the machine's state, so it stays paused.
	 */
	@Override
	public void netInterruput() {
		if(autocallDataMemory.isReCalling()) { // 重新拨打的情况下
			RecordItemHolder recordItemHolder = autocallDataMemory.getCurrentReCallItem();
			if(recordItemHolder!=null) {
				huabanHangUp(recordItemHolder);
				if(recordItemHolder.getRecordItem().getResultType()==1) {
					autocallDataMemory.changeItemState(recordItemHolder, 1, 3, 0);
				} else {
					autocallDataMemory.changeItemState(recordItemHolder, 1, recordItemHolder.getRecordItem().getResultType(), recordItemHolder.getRecordItem().getCallDuration());
				}
			}
			autocallDataMemory.clearRecallDataTag();
		}
		autocallActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				autocallActivity.toast("网络中断");
			}});
	}
}
