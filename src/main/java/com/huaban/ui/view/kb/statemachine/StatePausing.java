/*
 * Models the paused phase of a dialing session, where each method reacts to one user, call or
 * export event. Requests to import numbers are refused with a toast. A start or continue request
 * dials through call() and moves to calling when the result is 1, or stays pausing otherwise. A
 * successful export moves to the no-record state, and exit moves to unstarted. State changes go
 * through stateMachine.setmState on the caller's thread, while every UI effect is posted through
 * runOnUiThread.
 */
package com.huaban.ui.view.kb.statemachine;

import com.huaban.ui.view.kb.KbCallActivity;

public class StatePausing extends StateBase {

	public StatePausing(StateMachine statemachine, KbCallActivity kbCallActivity) {
		super(statemachine, kbCallActivity);
	}

	/**
	 * All six import callbacks ignore their arguments and only post the same refusal toast, so no
	 * import can proceed while paused.
	 */
	@Override
	public void intentImportRecord(final int type) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}
	
	@Override
	public void cancelImportRecord(final int type) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	@Override
	public void sureImportFromDB() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	@Override
	public void sureImportFromFile(final Object uri) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}
	
	@Override
	public void importRecordSuccess(final int type) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	@Override
	public void importRecordFaild(final int type, final String tipStr) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	/**
	 * Only prepares the UI (hang-up button, phone view, start prompt); the state does not change
	 * until a sure or cancel callback follows.
	 */
	@Override
	public void intentStartPauseOrGoon() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.showHangupBtn();
				mKbCallActivity.refreshPhoneView();
				mKbCallActivity.intentStartRecord();
			}
		});
	}

	/**
	 * Sets pausing again, which is already the current state, and hangs up on the caller's thread
	 * before the pause refresh is posted.
	 */
	@Override
	public void cancelStartPauseOrGoon() {
		stateMachine.setmState(stateMachine.getStatePausing());
		huabanHangUp();
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.refreshUiStatePause();
			}
		});
	}

	/**
	 * Dials at once and picks the next state from the result: call() returning 1 selects
	 * stateCalling, while any other value, such as 0, keeps statePausing. In both cases the value
	 * is handed to refreshUiCallResult.
	 */
	@Override
	public void sureStartPauseOrGoon(final int type) {
		final int callResult = call();
		if(callResult == 1){
			stateMachine.setmState(stateMachine.stateCalling);
		}else{
			stateMachine.setmState(stateMachine.statePausing);
		}
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.refreshUiCallResult(callResult);
			}
		});
	}


	
	/**
	 * The indexed start is refused here with a toast; no call is made and the state stays pausing.
	 */
	@Override
	public void sureStartPauseOrGoon(final int type,final int index) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("未启动拨号才能使用此功能！");
			}
		});
	}
	

	@Override
	public void intentExportRecord() {
		
	}

	@Override
	public void sureHangupAndGoonExport() {
		
	}
	
	@Override
	public void cancelExportRecord() {
		
	}

	@Override
	public void sureExportRecord(String filePath) {
	
	}

	/**
	 * A failed export only shows the given tip text and closes the progress dialog; the state
	 * stays pausing.
	 */
	@Override
	public void exportRecordFaild(final String tipStr) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast(tipStr);
				mKbCallActivity.dismissProgress();
			}
		});
	}

	/**
	 * The state switches to no-record before the UI work is posted, so any event arriving
	 * meanwhile already goes to that state.
	 */
	@Override
	public void exportRecordSuccess() {
		stateMachine.setmState(stateMachine.getStateNoRecord());
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("导出成功！");
				mKbCallActivity.dismissProgress();
			}
		});
	}
	
	/**
	 * Skipping to the next number is refused while paused.
	 */
	@Override
	public void next() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("启动拨号后才能使用此功能！");
			}
		});
	}

	@Override
	public void delete(int type, int position) {

	}

	@Override
	public void deleteAll(int type, int position) {
		
	}
	
	@Override
	public void operator() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void intentMessage() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void sendMessage(int type, int position, String content) {
		
	}

	@Override
	public void intentForget() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	@Override
	public void sendForget(int type, int position, String ids, String inputforget,String forgetcontent) {
	}
	
	@Override
	public void changeItemStateWithMoveRecord(int pType,int pIndex, int pResultType) {
		
	}

	@Override
	public void recall(int type, int position) {

	}

	@Override
	public void sureRecall(int type, int position) {

	}
	
	@Override
	public void onUserHangUp(String number, long duration) {

	}
	
	/**
	 * A hang-up from the table side keeps the machine in pausing and posts the pause refresh.
	 */
	@Override
	public void onTableHangUp() {
		stateMachine.setmState(stateMachine.statePausing);
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.refreshUiStatePause();
			}
		});
	}

	@Override
	public void onAccordHangUp() {
		
	}

	
	@Override
	public void sureGoon() {
		// The current call is ended first. The state becomes calling, and goes back to pausing
		// if call() does not return 1. The UI is refreshed with the result either way.
		huabanHangUp();
		stateMachine.setmState(stateMachine.getStateCalling());
		final int callResult = call();
		if(callResult != 1){
			stateMachine.setmState(stateMachine.statePausing);
		}
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.refreshUiCallResult(callResult);
			}
		});
	}

	
	
	/**
	 * Only asks the activity for its pausing-exit flow; the state is changed only in sureExit.
	 */
	@Override
	public void intentExit() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.pausingExit();
			}
		});
	}
	
	/**
	 * The order is fixed: the state becomes unstarted first, then hungUpTable() runs on the
	 * caller's thread, and onExit is posted to the UI thread last.
	 */
	@Override
	public void sureExit() {
		stateMachine.setmState(stateMachine.stateUnStart);
		hungUpTable();
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.onExit();
			}
		});
	}
	

	@Override
	public void onLongClick() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * A network break hangs up and shows a toast but leaves the state as pausing.
	 */
	@Override
	public void netInterruput() {
		huabanHangUp();
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("网络中断");
			}
		});
	}

	@Override
	public void changeTab() {
		
	}

	@Override
	public void onUserAnswer(String number) {

	}	
}
