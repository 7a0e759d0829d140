/*
 * Handles autocall user actions and call events while no numbers are loaded, as one state object
 * of a state machine that passes each event to its current state. An import request disables the
 * bar and opens the import screen; confirming it shows progress, and then success or failure
 * restores the bar. Only a successful import moves the machine on, to its unstarted state. Actions
 * that need numbers, such as dialing, next, export, resume and redial, just show a toast, and call
 * events are ignored. Record messaging, follow-up and moving go straight to the shared data
 * memory, and every view change is posted through runOnUiThread, so these handlers can be called
 * from any thread.
 */
package com.huaban.ui.view.autocall.statemachine;

import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.autocall.AutocallActivity;
import com.huaban.ui.view.autocall.data.AutocallDataMemory;
import com.huaban.ui.view.autocall.data.AutocallDataResolver;
import com.huaban.ui.view.autocall.data.bean.RecordItemHolder;
import com.huaban.ui.view.message.utils.SmsUtil;

import java.util.ArrayList;
import java.util.List;

public class StateNoRecord extends StateBase{

	/**
	 * The machine, activity, data memory and resolver go to the base class, which supplies the
	 * stateMachine, autocallActivity and autocallDataMemory fields used below.
	 */
	public StateNoRecord(StateMachine pMachine, AutocallActivity pAutocallActivity, AutocallDataMemory pDataMemory, AutocallDataResolver pDataResolver) {
		super(pMachine, pAutocallActivity, pDataMemory, pDataResolver);
	}
	
	/**
	 * The view bar is disabled before the import screen opens, so no other bar action can start
	 * while a source is being picked; cancel, failure and success each enable it again.
	 */
	@Override
	public void intentImportRecord(final int type) {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.disableViewBar();
				autocallActivity.intentImportRecord(type, 1);
			}
		});
	}

	@Override
	public void cancelImportRecord(final int type) {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.enableViewBar();
				autocallActivity.cancelImportRecord(type);
			}
		});
	}
	
	@Override
	public void sureImportFromDB() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.showProgress();
			}
		});

		// runOnUiThread runs the spinner at once on the UI thread but only queues it from any
		// other thread, so backImportFromDB, which runs on the caller's thread, may begin before
		// the progress is visible.
		backImportFromDB();
	}


	@Override
	public void sureImportFromFile(Object path) {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.showProgress();
			}
		});
		
		backImportFromFile(path);

	}


	/**
	 * The state is switched before the UI refresh is posted, so an event arriving in between is
	 * already handled by the unstarted state; the refresh then gives the bar its unstarted look,
	 * enables it and closes the progress.
	 */
	@Override
	public void importRecordSuccess(int type) {
		stateMachine.setmState(stateMachine.getStateUnStart());
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.viewBarStateUnStart();
				autocallActivity.enableViewBar();
				autocallActivity.dismissProgress();
			}
		});
	}


	@Override
	public void importRecordFaild(final int type, final String tipStr) {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Only type 3 shows the supplied tip; a failure of any other type just enables the
				// bar and closes the progress without a message.
				if(type == 3){
					autocallActivity.toast(tipStr);
				}
				autocallActivity.enableViewBar();
				autocallActivity.dismissProgress();
			}
		});
	}

	/**
	 * This overload, the two-argument one, intentStartPauseOrGoon and cancelStartPauseOrGoon all
	 * ignore their arguments and only toast that dialing cannot start without numbers.
	 */
	@Override
	public void sureStartPauseOrGoon(int index) {
		autocallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				autocallActivity.toast("没有号码不能启动拨号！");
			}
		});
	}


	@Override
	public void sureStartPauseOrGoon(int soure, int index) {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.toast("没有号码不能启动拨号！");
			}
		});
	}


	@Override
	public void intentStartPauseOrGoon() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.toast("没有号码不能启动拨号！");
			}
		});
	}

	@Override
	public void cancelStartPauseOrGoon() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.toast("没有号码不能启动拨号！");
			}
		});
	}

	/**
	 * The four call callbacks (hang-up, answer, table and accord hang-up) are no-ops in this
	 * state.
	 */
	@Override
	public void onUserHangUp(String num, long duration) {

	}

	@Override
	public void onUserAnswer(String num) {

	}

	@Override
	public void onTableHangUp() {

	}

	@Override
	public void onAccordHangUp() {

	}


	@Override
	public void next() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.toast("启动拨号后才能使用此功能！");
			}
		});

	}

	/**
	 * All five export callbacks show the same no-numbers toast, ignoring did and tipStr, and this
	 * holds even for exportRecordSuccess.
	 */
	@Override
	public void sureExportRecord(String did) {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.toast("没有可导出的号码！");
			}
		});
	}

	@Override
	public void intentExportRecord() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.toast("没有可导出的号码！");
			}
		});
	}

	@Override
	public void cancelExportRecord() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.toast("没有可导出的号码！");
			}
		});
	}


	@Override
	public void exportRecordFaild(String tipStr) {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.toast("没有可导出的号码！");
			}
		});
	}


	@Override
	public void exportRecordSuccess() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.toast("没有可导出的号码！");
			}
		});
	}
	
	/**
	 * The dialog methods below pass 1 to the activity, the same value intentImportRecord passes as
	 * its second argument.
	 */
	@Override
	public void onLongClick() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.showRecordLongClickDialog(1);
			}
		});
	}
	
	/**
	 * delete and deleteAll do nothing in this state.
	 */
	@Override
	public void delete(int type, int position) {
				
	}
	
	@Override
	public void deleteAll(int type, int position) {
				
	}
	
	@Override
	public void operator() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.showRecordOperatorDialog(1);
			}
		});
	}


	@Override
	public void intentMessage() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.showRecordMessageDialog(1);
			}
		});
	}


	/**
	 * Runs on the caller's thread with no UI posting; if no item exists at type and position,
	 * nothing is sent or recorded.
	 */
	@Override
	public void sendMessage(int type, int position, String content) {
		RecordItemHolder item = autocallDataMemory.getItem(type, position);
		if (item != null) {
			List<String> numbers = new ArrayList<String>();
			numbers.add(item.getRecordItem().getNumber());
			// "(name)" in the template is replaced by the record's name
			content = content.replace("(name)", item.getRecordItem().getName());
            SmsUtil.sendSMS(HuabanApplication.getAppContext(),
                    content, numbers, System.currentTimeMillis());
			// The data memory stores the substituted text, not the template: for a record named
			// Ann, "Hi (name)" is both sent and saved as "Hi Ann".
			autocallDataMemory.sendMessage(type, position, content);
		}
	}

	@Override
	public void intentForget() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.showRecordForgetDialog(1);
			}
		});
	}


	/**
	 * The follow-up request is forwarded unchanged to the data memory, and no UI feedback is given
	 * here.
	 */
	@Override
	public void sendForget(int tyep, int position, String forgetType, String choisenDate, String personId) {
		autocallDataMemory.sendForget(tyep, position, forgetType, choisenDate, personId);
	}
	
	/**
	 * sureGoon, sureRecall and recall only toast that resuming or redialing needs the paused
	 * state.
	 */
	@Override
	public void sureGoon() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.toast("暂停状态才能继续！");
			}
		});
	}
	
	@Override
	public void sureRecall(int type, int index) {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.toast("暂停状态才能重拨！");
			}
		});
	}
	
	@Override
	public void recall(int type, int index) {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.toast("暂停状态才能重拨！");
			}
		});
	}

	/**
	 * Exit goes to the activity's onExit on the UI thread, while sureExit and
	 * sureHangupAndGoonExport do nothing in this state.
	 */
	@Override
	public void intentExit() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.onExit();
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
	 * A network interruption only shows a toast here and does not change the state.
	 */
	@Override
	public void netInterruput() {
		autocallActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				autocallActivity.toast("网络中断");
			}
		});
	}
	
	/**
	 * The record at index is moved from reciverType to toType in the data memory, and no view
	 * update is posted from this state.
	 */
	@Override
	public void changeItemStateWithMoveRecord(int reciverType, int index, int toType) {
		autocallDataMemory.changeItemStateWithMoveRecord(reciverType, index, toType);
	}

}
