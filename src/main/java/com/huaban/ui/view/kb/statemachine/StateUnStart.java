/*
 * Handles events before dialing has started. A start request dials through call() and moves to
 * calling on result 1, or to pausing with a UI refresh otherwise. Deleting all records moves to
 * no-record, and recall and continue are refused with toasts. Import and most list callbacks do
 * nothing. Exit here only posts onExit and does not change state or hang up.
 */
package com.huaban.ui.view.kb.statemachine;

import android.text.TextUtils;

import com.huaban.ui.view.kb.KbCallActivity;

public class StateUnStart extends StateBase {

	public StateUnStart(StateMachine statemachine, KbCallActivity kbCallActivity) {
		super(statemachine, kbCallActivity);
	}

	@Override
	public void intentImportRecord(int type) {

	}
	
	@Override
	public void cancelImportRecord(int type) {

	}

	@Override
	public void sureImportFromDB() {

	}

	@Override
	public void sureImportFromFile(Object uri) {

	}
	
	@Override
	public void importRecordSuccess(int type) {

	}

	@Override
	public void importRecordFaild(int type, String tipStr) {

	}

	/**
	 * Same UI preparation as in the pausing state; the state does not change until a sure or
	 * cancel callback follows.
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
	 * Cancelling a start puts the machine into pausing and hangs up, then posts the pause refresh.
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
	 * The UI is refreshed only on failure. If call() returns 1, the state switches to stateCalling
	 * and no UI work is posted here. Any other value switches to statePausing and posts
	 * refreshUiCallResult with that value.
	 */
	@Override
	public void sureStartPauseOrGoon(final int type) {
		final int callResult = call();
		if(callResult == 1){
			stateMachine.setmState(stateMachine.stateCalling);
		}else{
			stateMachine.setmState(stateMachine.statePausing);
			mKbCallActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mKbCallActivity.refreshUiCallResult(callResult);
				}
			});
			
		}
	}

	/**
	 * The indexed start sets calling before dialing and does not inspect what call() returns, so
	 * the state stays calling whatever the result.
	 */
	@Override
	public void sureStartPauseOrGoon(int type,int index) {
		stateMachine.setmState(stateMachine.getStateCalling());
		call();
	}


	@Override
	public void next() {
	}

	@Override
	public void intentExportRecord() {
	}
	
	@Override
	public void cancelExportRecord() {
		
	}

	@Override
	public void sureExportRecord(String filePath) {
	}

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
	 * The state moves to no-record first; unlike the pausing state, no success toast is shown
	 * here, only the progress dialog is closed.
	 */
	@Override
	public void exportRecordSuccess() {
		stateMachine.setmState(stateMachine.getStateNoRecord());
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.dismissProgress();
			}
		});
	}
	
	@Override
	public void delete(int type, int position) {

	}

	/**
	 * Ignores both arguments and always moves to no-record; the posted Runnable is empty.
	 */
	@Override
	public void deleteAll(int type, int position) {
		stateMachine.setmState(stateMachine.getStateNoRecord());
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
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
		
	}


	@Override
	public void sendForget(int type, int position, String ids, String inputforget,String forgetcontent) {
		
	}

	@Override
	public void changeItemStateWithMoveRecord(int pType,int pIndex, int pResultType) {
		
	}

	/**
	 * Both recall callbacks are refused with the same toast before dialing has started.
	 */
	@Override
	public void recall(int type, int position) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("挂断状态才能重拨！");
			}
		});
	}

	@Override
	public void sureRecall(int type, int position) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("挂断状态才能重拨！");
			}
		});
	}
	
	@Override
	public void onUserHangUp(String number, long duration) {

	}
	
	@Override
	public void onUserAnswer(String number) {
		if(!TextUtils.isEmpty(number)){
			
		}
	}
	
	@Override
	public void onTableHangUp() {
		
	}

	@Override
	public void onAccordHangUp() {
		
	}

	/**
	 * Continue is refused with a toast, and no call is made.
	 */
	@Override
	public void sureGoon() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("挂断状态才能继续！");
			}
		});
	}
	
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
	 * Only posts onExit; the state is not changed and hungUpTable() is not called here.
	 */
	@Override
	public void sureExit() {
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

	@Override
	public void sureHangupAndGoonExport() {
		
	}



	/**
	 * Hangs up and shows a network-interruption toast, leaving the state unchanged.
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
}
