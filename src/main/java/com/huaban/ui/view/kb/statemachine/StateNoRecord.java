/*
 * Handles events for the state in which no numbers are loaded, refusing most actions. Start,
 * pause, next, export, recall, resume and network-interruption events post a toast to the UI
 * thread explaining why the action is unavailable. Call events, delete, message sending,
 * item-state changes and tab changes do nothing. Only a successful import leaves this state,
 * switching the machine to stateUnStart. These methods run on the machine's worker thread, which
 * is why every UI action goes through runOnUiThread.
 */
package com.huaban.ui.view.kb.statemachine;

import com.huaban.ui.view.kb.KbCallActivity;

public class StateNoRecord extends StateBase{

	public StateNoRecord(StateMachine stateMachine, KbCallActivity kbCallActivity) {
		super(stateMachine, kbCallActivity);
	}

	@Override
	public void intentImportRecord(int pResultType) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void cancelImportRecord(int pResultType) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	@Override
	public void sureImportFromDB() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void sureImportFromFile(final Object obj) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	@Override
	public void importRecordSuccess(final int type) {
		// The state switch happens on the worker thread before the UI runnable is queued. Any
		// event dispatched after this returns is therefore handled by stateUnStart, even if the
		// progress dialog has not been dismissed yet.
		stateMachine.setmState(stateMachine.getStateUnStart());
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.dismissProgress();
			}
		});
	}

	/**
	 * The machine stays in this state on failure. The progress dialog is dismissed in every case,
	 * but tipStr is shown only when type equals 3.
	 */
	@Override
	public void importRecordFaild(final int type, final String tipStr) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (type == 3) {
					mKbCallActivity.toast(tipStr);
				}
				mKbCallActivity.dismissProgress();
			}
		});
	}
	
	/**
	 * Both start overloads, the start intent and its cancel all show the same "no numbers, cannot
	 * start dialing" toast, ignoring pResultType and position.
	 */
	@Override
	public void sureStartPauseOrGoon(final int pResultType) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("没有号码不能启动拨号！");
			}
		});
	}
	
	@Override
	public void sureStartPauseOrGoon(final int pResultType, final int position) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("没有号码不能启动拨号！");
			}
		});
	}

	@Override
	public void intentStartPauseOrGoon() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("没有号码不能启动拨号！");
			}
		});
	}
	
	@Override
	public void cancelStartPauseOrGoon() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("没有号码不能启动拨号！");
			}
		});
	}
	
	/**
	 * Refused with a toast saying the function needs dialing to be started first.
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
	
	/**
	 * Every export path, including exportRecordSuccess and exportRecordFaild, shows the same "no
	 * numbers to export" toast. The filename and tipStr arguments are not used.
	 */
	@Override
	public void sureExportRecord(final String filename) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("没有可导出的号码！");
			}
		});
	}

	@Override
	public void intentExportRecord() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("没有可导出的号码！");
			}
		});
	}
	
	@Override
	public void cancelExportRecord() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("没有可导出的号码！");
			}
		});
	}

	@Override
	public void exportRecordFaild(final String tipStr) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("没有可导出的号码！");
			}
		});
	}
	
	@Override
	public void exportRecordSuccess() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("没有可导出的号码！");
			}
		});
	}

	/**
	 * Call events are dropped here without any UI feedback; there is no active call list to
	 * update.
	 */
	@Override
	public void onUserHangUp(String number, long callTime) {
	}
	
	@Override
	public void onUserAnswer(String number) {
	}

	@Override
	public void onTableHangUp() {
	}

	@Override
	public void onAccordHangUp() {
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
	public void delete(int pType, int index) {
	}
	
	@Override
	public void deleteAll(int pType, int index) {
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
	public void sendMessage(int pType, int position, String string) {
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
	public void sendForget(int pType, int position, String ids,
			String inputForget, String forgetContent) {
	}
	

	@Override
	public void changeItemStateWithMoveRecord(int pType, int pIndex, int pResultType) {
	}

	@Override
	public void changeTab() {
	}
	
	/**
	 * Recall and its confirmation are refused with a toast saying redial is only allowed when
	 * paused.
	 */
	@Override
	public void recall(final int pType, final int pIndex) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("暂停状态才能重拨！");
			}
		});
	}
	
	@Override
	public void sureRecall(final int pType, final int pIndex) {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("暂停状态才能重拨！");
			}
		});
	}
	
	/**
	 * Resuming is refused with a toast saying continue is only allowed when paused.
	 */
	@Override
	public void sureGoon() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("暂停状态才能继续！");
			}
		});
	}
	
	@Override
	public void intentExit() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	@Override
	public void sureExit() {
	}
	
	@Override
	public void sureHangupAndGoonExport() {
	}
	
	/**
	 * Shows a "network interrupted" toast and keeps the current state.
	 */
	@Override
	public void netInterruput() {
		mKbCallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mKbCallActivity.toast("网络中断");
			}
		});
	}
}
