/*
 * Drives the auto-dialer while a call is in progress, as one state object that StateMachine swaps
 * in and out. Import, export, recall, continue and delete-all requests are refused with a toast.
 * Hang-up, answer, next, pause, exit and network events update the current record in
 * AutocallDataMemory. Each of those then either dials on through call(), moves to the pausing
 * state or returns to the unstarted state. Each state switch goes through stateMachine.setmState
 * and is paired with the matching view-bar update. Like every other UI call here, that update is
 * posted with runOnUiThread, so these methods can be invoked off the main thread.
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

public class StateCalling extends StateBase {

	public StateCalling(StateMachine stateMachine,
			AutocallActivity autocallActivity,
			AutocallDataMemory autocallDataMemory,
			AutocallDataResolver autocallDataResolver) {
		super(stateMachine, autocallActivity, autocallDataMemory,
				autocallDataResolver);
	}

	/**
	 * Importing is not allowed while dialing. All six import callbacks only show the same toast
	 * and leave the records untouched.
	 */
	@Override
	public void intentImportRecord(int inputType) {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	@Override
	public void cancelImportRecord(int inputType) {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	@Override
	public void sureImportFromDB() {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	@Override
	public void sureImportFromFile(Object inputFilePath) {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	@Override
	public void importRecordSuccess(int type) {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	@Override
	public void importRecordFaild(int type, String defeatedMessage) {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("拨号过程中不允许导入号码！");
			}
		});
	}

	/**
	 * This is the pause request. The call is hung up before the record is finalized. The machine
	 * then pauses, or resets to unstarted when hasNext() reports no number left.
	 */
	@Override
	public void intentStartPauseOrGoon() {
		// 挂断电话
		hungUpTable();
		// 修改当前拨打的记录
		RecordItemHolder recordItemHolder = autocallDataMemory
				.getCurrentCallItem();
		// A result type still at 1 is rewritten to 3 with duration 0. Any other result type keeps
		// its value and its duration. The state argument is 1 in both branches. The same rewrite
		// recurs in next, onTableHangUp, sureExit and netInterruput.
		if (recordItemHolder.getRecordItem().getResultType() == 1) {
			autocallDataMemory.changeItemState(recordItemHolder, 1, 3, 0);
		} else {
			autocallDataMemory.changeItemState(recordItemHolder, 1, recordItemHolder.getRecordItem().getResultType(), recordItemHolder.getRecordItem()
											.getCallDuration()); 
		}
		// 如果后面已经没有电话号码，则返回初始状态，viewbar也变成初始状态，否则变成暂停状态
		if (!hasNext()) {
			stateMachine.setmState(stateMachine.getStateUnStart());
			autocallActivity.runOnUiThread(new Runnable() {
				public void run() {
					autocallActivity.viewBarStateUnStart();
				}
			});
		} else {
			stateMachine.setmState(stateMachine.getStatePausing());
			autocallActivity.runOnUiThread(new Runnable() {
				public void run() {
					autocallActivity.viewBarStatePause();
				}
			});
		}
	}

	@Override
	public void cancelStartPauseOrGoon() {
	}

	@Override
	public void sureStartPauseOrGoon(int index) {

	}

	/**
	 * In this state the two-argument sureStartPauseOrGoon is refused with a toast, while the
	 * one-argument overload and cancelStartPauseOrGoon do nothing.
	 */
	@Override
	public void sureStartPauseOrGoon(int type, int index) {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("未启动拨号才能使用此功能！");
			}
		});
	}

	/**
	 * Skips to the next number. It hangs up the current item with huabanHangUp and finalizes it
	 * like a pause. It then dials on via call(), or, with nothing left, also calls hungUpTable and
	 * resets to unstarted.
	 */
	@Override
	public void next() {
		// 挂断电话
		RecordItemHolder recordItemHolder = autocallDataMemory
				.getCurrentCallItem();
		huabanHangUp(recordItemHolder);
		// 修改当前拨打的记录
		if (recordItemHolder.getRecordItem().getResultType() == 1) {
			autocallDataMemory.changeItemState(recordItemHolder, 1, 3, 0);
		} else {
			autocallDataMemory.changeItemState(recordItemHolder, 1,recordItemHolder.getRecordItem().getResultType(), 
											recordItemHolder.getRecordItem().getCallDuration());
		}
		// 如果后面已经没有电话号码，则返回初始状态，viewbar也变成初始状态
		if (!hasNext()) {
			hungUpTable();
			stateMachine.setmState(stateMachine.getStateUnStart());
			autocallActivity.runOnUiThread(new Runnable() {
				public void run() {
					autocallActivity.viewBarStateUnStart();
				}
			});
		} else {
			// The state is not changed here, so the machine stays in this calling state for the
			// next number.
			call();
		}
	}

	/**
	 * Every export callback is likewise refused with a toast while dialing.
	 */
	@Override
	public void intentExportRecord() {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("拨号过程中不允许导出号码！");
			}
		});
	}

	@Override
	public void cancelExportRecord() {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("拨号过程中不允许导出号码！");
			}
		});
	}

	@Override
	public void sureExportRecord(String filePath) {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("拨号过程中不允许导出号码！");
			}
		});
	}

	@Override
	public void exportRecordFaild(String defeatedMessage) {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("拨号过程中不允许导出号码！");
			}
		});
	}

	@Override
	public void exportRecordSuccess() {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("拨号过程中不允许导出号码！");
			}
		});
	}

	/**
	 * Handles the far end hanging up. The record found by the number gets state 1, with result
	 * type 2 when callDuration is positive and 3 otherwise, so a duration of 0 gives 3. An empty
	 * or null number is ignored entirely.
	 */
	@Override
	public void onUserHangUp(String number, long callDuration) {
		
		// 修改某条记录的状态
		if(!TextUtils.isEmpty(number)) {
			RecordItemHolder recordItemHolder = autocallDataMemory.getItem(number);
			if(recordItemHolder!=null) {
				if(callDuration>0) {
					autocallDataMemory.changeItemState(recordItemHolder, 1, 2, callDuration); 
				} else {
					autocallDataMemory.changeItemState(recordItemHolder, 1, 3, callDuration); 
				}
			}
			
			// 拨号下一条号码
			recordItemHolder = autocallDataMemory.getCurrentCallItem();
			// The queue only advances when the hung-up number equals the current item's number
			// after normalization by PhoneFormat.getPhone with User_Info.defaultAreaCode. A
			// hang-up reported for any other number updates that record but does not trigger
			// another call.
			if(recordItemHolder!=null){
				String newNumber = PhoneFormat.getPhone(User_Info.defaultAreaCode,recordItemHolder.getRecordItem().getNumber());
				if(number.equals(newNumber)) {
					if (!hasNext()) {
						hungUpTable();
						stateMachine.setmState(stateMachine.getStateUnStart());
						autocallActivity.runOnUiThread(new Runnable() {
							public void run() {
								autocallActivity.viewBarStateUnStart();
							}
						});
					} else {
						call();
					}
				}
			}
		}
	}

	/**
	 * On answer, only the result type of the matching record becomes 2; its state and stored
	 * duration are passed back unchanged. Unknown or empty numbers are ignored.
	 */
	@Override
	public void onUserAnswer(String number) {
		// 修改当前电话的状态
		if(!TextUtils.isEmpty(number)) {
			RecordItemHolder recordItemHolder = autocallDataMemory.getItem(number);
			if(recordItemHolder!=null) {
				autocallDataMemory.changeItemState(recordItemHolder, recordItemHolder.getRecordItem().getState(), 2, recordItemHolder.getRecordItem().getCallDuration());
			} 
		}
	}

	/**
	 * Handles the handset hanging up. Unlike the pause path, this tolerates a missing current item
	 * and does not call hungUpTable before finalizing the record.
	 */
	@Override
	public void onTableHangUp() {
		// 修改当前拨打的记录
		RecordItemHolder recordItemHolder = autocallDataMemory
			.getCurrentCallItem();
		if(recordItemHolder!=null) {
			if (recordItemHolder.getRecordItem().getResultType() == 1) {
				autocallDataMemory.changeItemState(recordItemHolder, 1, 3, 0);
			} else {
				autocallDataMemory.changeItemState(recordItemHolder, 1, recordItemHolder
						.getRecordItem().getResultType(), recordItemHolder
						.getRecordItem().getCallDuration());
			}
		}
		
		if (!hasNext()) {
			stateMachine.setmState(stateMachine.getStateUnStart());
			autocallActivity.runOnUiThread(new Runnable() {
				public void run() {
					autocallActivity.viewBarStateUnStart();
				}
			});
		} else {
			// When numbers are left, dialing pauses instead of continuing, and a toast reports
			// that the handset hung up.
			stateMachine.setmState(stateMachine.getStatePausing());
			autocallActivity.runOnUiThread(new Runnable() {
				public void run() {
					autocallActivity.toast("接听话机已挂机，自动拨号暂停！");
					autocallActivity.viewBarStatePause();
				}
			});
		}
	}

	/**
	 * onAccordHangUp does nothing in this state.
	 */
	@Override
	public void onAccordHangUp() {

	}

	/**
	 * The long-click, operator, message and forget dialogs are all opened with the same argument 3
	 * from this state.
	 */
	@Override
	public void onLongClick() {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				/*
				 * 显示对话框
				 */
				autocallActivity
						.showRecordLongClickDialog(3);
			}
		});
	}
	
	/**
	 * The record being dialed is the one matching both the current call type and the current call
	 * index, and it cannot be deleted. Any other record is removed through deleteRecord.
	 */
	@Override
	public void delete(int type, int index) {
		int pIndex = autocallDataMemory.getCurrentCallIndex();
		int pType = autocallDataMemory.getCurrentCallType();
		if(pType==type&&pIndex==index) {
			autocallActivity.runOnUiThread(new Runnable() {
				public void run() {
					autocallActivity.toast("正在通话，不允许该操作！");
				}
			});
		} else {
			autocallDataMemory.deleteRecord(type, index);
		}
	}

	/**
	 * deleteAll is refused while dialing, whatever type and index are passed.
	 */
	@Override
	public void deleteAll(int type, int index) {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("自动拨号中，不允许该操作！");
			}
		});
	}

	@Override
	public void operator() {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				/*
				 * 显示对话框
				 */
				autocallActivity
						.showRecordOperatorDialog(3);
			}
		});
	}

	@Override
	public void intentMessage() {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				/*
				 * 显示对话框
				 */
				autocallActivity
						.showRecordMessageDialog(3);
			}
		});
	}

	/**
	 * Sends an SMS to the single number of the record at type and index, then stores the sent text
	 * through AutocallDataMemory.sendMessage. A missing record makes this a no-op.
	 */
	@Override
	public void sendMessage(int type, int index, String message) {
		RecordItemHolder item = autocallDataMemory.getItem(type, index);
		if (item != null) {
			List<String> phoneNumbers = new ArrayList<String>();
			phoneNumbers.add(item.getRecordItem().getNumber());
			
			// Every literal "(name)" in the template is replaced with the record's name, so "Hi
			// (name)" becomes "Hi Ann" for a record named Ann.
			String message2 = message.replace("(name)", item.getRecordItem().getName());
			
			SmsUtil.sendSMS(HuabanApplication.getAppContext(),message2,phoneNumbers, System.currentTimeMillis());
			autocallDataMemory.sendMessage(type, index, message2);
		}
	}

	@Override
	public void intentForget() {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				/*
				 * 显示对话框
				 */
				autocallActivity
						.showRecordForgetDialog(3);
			}
		});
	}

	/**
	 * Forget data goes straight to AutocallDataMemory, with no check against the record currently
	 * being dialed.
	 */
	@Override
	public void sendForget(int type, int index, String inputday, String inputhour, String inputremark) {
		autocallDataMemory.sendForget(type, index, inputday, inputhour, inputremark);
	}

	/**
	 * This uses the same guard as delete: moving the record currently on the line is refused. Any
	 * other record is passed to changeItemStateWithMoveRecord.
	 */
	@Override
	public void changeItemStateWithMoveRecord(int pType, int pIndex,
			int pResultType) {
		int pIndex2 = autocallDataMemory.getCurrentCallIndex();
		int pType2 = autocallDataMemory.getCurrentCallType();
		if(pType2==pType&&pIndex2==pIndex) {
			autocallActivity.runOnUiThread(new Runnable() {
				public void run() {
					autocallActivity.toast("正在通话，不允许该操作！");
				}
			});
		} else {
			autocallDataMemory.changeItemStateWithMoveRecord(pType, pIndex, pResultType);
		}
	}

	/**
	 * Recall and continue work only in the paused state, so here they just show a toast.
	 */
	@Override
	public void recall(int pType, int pIndex) {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("暂停状态才能重拨！");
			}
		});
	}

	@Override
	public void sureRecall(int pType, int pIndex) {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("暂停状态才能重拨！");
			}
		});
	}

	@Override
	public void sureGoon() {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("暂停状态才能继续！");
			}
		});
	}

	/**
	 * Exit first asks for confirmation through a dialog, and sureExit does the actual teardown.
	 */
	@Override
	public void intentExit() {
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				/*
				 * 显示对话框
				 */
				autocallActivity.showExitDialog();
			}
		});
	}


	/**
	 * A confirmed exit hangs up first. It then applies the usual result-type rewrite to the
	 * current record if one exists. Finally it lets the activity close through onExit on the UI
	 * thread.
	 */
	@Override
	public void sureExit() {
		// 挂机
		hungUpTable();
		// 修改当前的拨号状态
		RecordItemHolder recordItemHolder = autocallDataMemory.getCurrentCallItem();
		if(recordItemHolder!=null) {
			if(recordItemHolder.getRecordItem().getResultType()==1) {
				autocallDataMemory.changeItemState(recordItemHolder, 1, 3,0);
			} else {
				autocallDataMemory.changeItemState(recordItemHolder, 1, recordItemHolder.getRecordItem().getResultType(), 
						recordItemHolder.getRecordItem().getCallDuration());
			}
		}
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.onExit();
			}
		});
	}

	@Override
	public void sureHangupAndGoonExport() {

	}
	
	/**
	 * Network loss finalizes the current record like the other stop paths. It neither hangs up nor
	 * changes the machine's state, so this calling state stays active after the toast.
	 */
	@Override
	public void netInterruput() {
		//修改记录状态
		RecordItemHolder recordItemHolder = autocallDataMemory.getCurrentCallItem();
		if(recordItemHolder!=null) {
			if(recordItemHolder.getRecordItem().getResultType()==1) {
				autocallDataMemory.changeItemState(recordItemHolder, 1, 3,0);
			} else {
				autocallDataMemory.changeItemState(recordItemHolder, 1, recordItemHolder.getRecordItem().getResultType(), 
						recordItemHolder.getRecordItem().getCallDuration());
			}
		}
		
		autocallActivity.runOnUiThread(new Runnable() {
			public void run() {
				autocallActivity.toast("网络中断");
			}
		});
		
	}

}
