/*
 * Handles events while auto-dialling is running. Import, export, recall, continue and delete-all
 * requests are refused with a toast. Hang-up, pause and exit events move the machine to the
 * pausing or unstarted state and refresh the activity. Each UI action goes through runOnUiThread,
 * so these methods can be entered from any thread.
 */
package com.huaban.ui.view.kb.statemachine;

import android.text.TextUtils;

import com.huaban.entity.User_Info;
import com.huaban.ui.view.kb.KbCallActivity;
import com.huaban.util.PhoneFormat;

public class StateCalling extends StateBase {
	
	public StateCalling(StateMachine stateMachine, KbCallActivity context) {
		super(stateMachine, context);
	}

	/**
	 * Each of the import-related methods up to importRecordFaild only shows the same refusal:
	 * numbers cannot be imported while dialling.
	 */
	@Override
	public void intentImportRecord(int type) {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	@Override
	public void cancelImportRecord(int type) {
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
	public void sureImportFromFile(Object uri) {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	@Override
	public void importRecordSuccess(int type) {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	@Override
	public void importRecordFaild(int pType, String pErrorMsg) {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	/**
	 * The current callee is hung up before dialling. call then dials whatever getCurrentPhoneInfo
	 * returns at that moment.
	 */
	@Override
	public void next() {
		huabanHangUp();
		call();
	}
	
	/**
	 * Hangs up the seat line and switches to pausing. Unlike cancelStartPauseOrGoon, it does not
	 * hang up the callee by number or refresh the pause UI.
	 */
	@Override
	public void intentStartPauseOrGoon() {
		hungUpTable();
		stateMachine.setmState(stateMachine.getStatePausing());
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}
	
	@Override
	public void sureStartPauseOrGoon(int callType) {

	}

	/**
	 * Refuses with a message that this works only when dialling has not started.
	 */
	@Override
	public void sureStartPauseOrGoon(int callType, int status) {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.toast("未启动拨号才能使用此功能！");
			}
		});
	}

	/**
	 * Switches to pausing, hangs up the current callee, then redraws the screen for the paused
	 * state.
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
	 * The export methods through exportRecordSuccess all refuse the same way: numbers cannot be
	 * exported while dialling.
	 */
	@Override
	public void intentExportRecord() {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导出号码！");
			}
		});
	}

	@Override
	public void cancelExportRecord() {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导出号码！");
			}
		});
	}

	@Override
	public void sureExportRecord(String filePath) {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导出号码！");
			}
		});
	}

	@Override
	public void exportRecordFaild(String pType) {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导出号码！");
			}
		});
	}

	@Override
	public void exportRecordSuccess() {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.toast("拨号过程中不允许导出号码！");
			}
		});
	}

	/**
	 * Leaves the state unchanged and lets the activity's callingExit handle it. The hang-up and
	 * state switch happen only once sureExit runs.
	 */
	@Override
	public void intentExit() {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.callingExit();
			}
		});
	}

	/**
	 * Order: the callee is hung up and the machine set to pausing first. On the UI thread the
	 * pause UI is refreshed before pausingExit, so the activity leaves from the paused layout.
	 */
	@Override
	public void sureExit() {
		huabanHangUp();
		stateMachine.setmState(stateMachine.statePausing);
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.refreshUiStatePause();
				mKbCallActivity.pausingExit();
			}
		});
	}

	@Override
	public void sureHangupAndGoonExport() {
		// doNothing
	}

	@Override
	public void sureRecall(int pType, int pIndex) {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.toast("暂停状态才能重拨！");
			}
		});
	}

	@Override
	public void changeTab() {
		// doNothing
	}

	/**
	 * An empty or null number is ignored and the machine stays in the calling state. Otherwise it
	 * switches to pausing and shows the pause controls.
	 */
	@Override
	public void onUserHangUp(String phoneNumber, long time) {
		// 挂断导致暂停，暂停要显示所有能看的控件
		if (!TextUtils.isEmpty(phoneNumber)) {
			PhoneFormat.getPhone(
					User_Info.defaultAreaCode, phoneNumber);
			stateMachine.setmState(stateMachine.statePausing);
			mKbCallActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mKbCallActivity.refreshUiStatePause();
				}
			});
		}
	}

	/**
	 * An answer changes only the UI; the machine stays in the calling state.
	 */
	@Override
	public void onUserAnswer(String phoneNumber) {
		if (!TextUtils.isEmpty(phoneNumber)) {
			mKbCallActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mKbCallActivity.refreshUiStateCalling();
				}
			});
		}
	}

	/**
	 * A seat hang-up sends the machine back to unstarted, not to pausing as a callee hang-up does.
	 */
	@Override
	public void onTableHangUp() {
		stateMachine.setmState(stateMachine.stateUnStart);
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.refreshUiStateUnStart();
			}
		});
		
	}

	@Override
	public void onAccordHangUp() {
		// doNothing	
	}

	@Override
	public void onLongClick() {
		// doNothing
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void delete(int pType, int pIndex) {
	}
	
	/**
	 * Delete-all is refused during auto-dialling, while single delete above is silently ignored.
	 */
	@Override
	public void deleteAll(int pType, int pIndex) {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.toast("自动拨号中，不允许该操作！");
			}
		});
	}
	
	@Override
	public void operator() {
		// doNothing
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void intentMessage() {
		// doNothing
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	/**
	 * Continuing is refused because it is allowed only from the hung-up state.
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

	/**
	 * Only tells the user the network is down; the state does not change.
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

	/**
	 * Recall needs the paused state; sureRecall shows the same refusal.
	 */
	@Override
	public void recall(int pType, int pIndex) {
		mKbCallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mKbCallActivity.toast("暂停状态才能重拨！");
			}
		});
	}

	@Override
	public void sendMessage(int type, int typeCount, String content) {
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
	public void sendForget(int type, int typeCount, String taskIds,
			String inputforget, String forgetcontent) {
	}

	@Override
	public void changeItemStateWithMoveRecord(int pType, int pIndex,
			int pResultType) {
	}


}
