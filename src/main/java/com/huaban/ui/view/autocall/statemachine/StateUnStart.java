/*
 * Handles the autocall screen's actions while a call list is loaded but dialing has not started.
 * Each handler either does work through StateBase helpers (backImportFromDB, backImportFromFile,
 * backExportRecord, call, hungUpTable) on the calling thread, or posts view changes with
 * runOnUiThread so they run on the UI thread. Starting moves the shared StateMachine to the
 * calling state only when hasNext finds a record. A successful export or a delete-all moves it to
 * the no-record state. Requests disable the view bar, and the matching cancel, success and failure
 * handlers enable it again.
 */
package com.huaban.ui.view.autocall.statemachine;

import android.text.TextUtils;

import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.autocall.AutocallActivity;
import com.huaban.ui.view.autocall.data.AutocallDataMemory;
import com.huaban.ui.view.autocall.data.AutocallDataResolver;
import com.huaban.ui.view.autocall.data.bean.RecordItemHolder;
import com.huaban.ui.view.message.utils.SmsUtil;

import java.util.ArrayList;
import java.util.List;

public class StateUnStart extends StateBase {

	/**
	 * Passes the collaborators to StateBase; the handlers below use the inherited stateMachine,
	 * autocallActivity, autocallDataMemory and autocallDataResolver fields.
	 */
	public StateUnStart(StateMachine pStateMachine,
			AutocallActivity pAutocallActivity, AutocallDataMemory pDataMemory,
			AutocallDataResolver pDataResolver) {
		super(pStateMachine, pAutocallActivity, pDataMemory, pDataResolver);
	}

	@Override
	public void intentImportRecord(final int type) {

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Keeps the bar locked while the import chooser is open; cancelImportRecord,
				// importRecordFaild or importRecordSuccess unlock it.
				autocallActivity.disableViewBar();
				autocallActivity.intentImportRecord(type, 2);
			}
		});

	}

	@Override
	public void cancelImportRecord(final int type) {
		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.enableViewBar();
			}
		});
	}

	@Override
	public void sureImportFromDB() {

		autocallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The progress dialog is only posted, while the import below runs at once on the
				// caller's thread; the dialog is closed in importRecordFaild or
				// importRecordSuccess.
				autocallActivity.showProgress();
			}
		});

		backImportFromDB();

	}

	@Override
	public void sureImportFromFile(final Object filePath) {

		autocallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				autocallActivity.showProgress();
			}
		});

		backImportFromFile(filePath);
	}

	@Override
	public void importRecordFaild(final int type, final String tipStr) {

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Only type 3 failures show the tip text; other failure types just unlock the bar
				// and close the progress dialog.
				if (type == 3) {
					autocallActivity.toast(tipStr);
				}
				autocallActivity.enableViewBar();
				autocallActivity.dismissProgress();
			}
		});
	}

	@Override
	public void importRecordSuccess(final int type) {

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.toast("导入成功");
				autocallActivity.enableViewBar();
				autocallActivity.dismissProgress();
			}
		});

	}

	@Override
	public void intentStartPauseOrGoon() {

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.disableViewBar();
				autocallActivity.intentStartRecord();
			}
		});

	}

	@Override
	public void cancelStartPauseOrGoon() {

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.enableViewBar();
			}
		});

	}

	@Override
	public void sureStartPauseOrGoon(final int type) {

		// setCallData chooses which list to dial, and hasNext then decides whether that list has
		// anything left to call.
		autocallDataMemory.setCallData(type);

		boolean hasNext = hasNext();

		if (!hasNext) {
			// With nothing to dial, the table is hung up and the machine stays in this state with
			// the idle bar restored.
			hungUpTable();

			stateMachine.setmState(stateMachine.getStateUnStart());
			autocallActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					autocallActivity.viewBarStateUnStart();
					autocallActivity.enableViewBar();
				}

			});

		} else {

			// The state is switched before call(), so anything routed through the state machine
			// while dialing is handled by the calling state.
			stateMachine.setmState(stateMachine.getStateCalling());

			call();

			autocallActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					autocallActivity.viewBarStateCalling();
					autocallActivity.enableViewBar();
				}
			});

		}

	}

	@Override
	public void sureStartPauseOrGoon(final int type, final int position) {

		// Same flow as the single-argument overload, except that dialing data is set from the
		// given position.
		autocallDataMemory.setCallData(type, position);

		boolean hasNext = hasNext();

		if (!hasNext) {
			hungUpTable();

			stateMachine.setmState(stateMachine.getStateUnStart());
			autocallActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					autocallActivity.viewBarStateUnStart();
					autocallActivity.enableViewBar();
				}

			});

		} else {

			stateMachine.setmState(stateMachine.getStateCalling());

			call();

			autocallActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					autocallActivity.viewBarStateCalling();
					autocallActivity.enableViewBar();
				}
			});

		}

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

	@Override
	public void intentExportRecord() {
		try {
			// If building the export path throws, the exception message is shown as a toast and
			// the export screen is not opened.
			final String filePath = autocallDataResolver.makeFilePath();
			autocallActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					autocallActivity.disableViewBar();
					autocallActivity.intentExportRecord(filePath);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			final String msg = e.getMessage();
			autocallActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					autocallActivity.enableViewBar();
					autocallActivity.toast(msg);
				}
			});
		}

	}

	@Override
	public void cancelExportRecord() {
		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.enableViewBar();
			}
		});
	}

	@Override
	public void sureExportRecord(String filePath) {

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.showProgress();
			}
		});

		// The export runs on the caller's thread after the progress dialog is posted;
		// exportRecordFaild or exportRecordSuccess closes it.
		backExportRecord(filePath);

	}

	@Override
	public void exportRecordFaild(final String tipStr) {

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.toast(tipStr);
				autocallActivity.enableViewBar();
				autocallActivity.dismissProgress();
			}
		});

	}

	@Override
	public void exportRecordSuccess() {

		// After a successful export the machine moves to the no-record state before the UI is
		// updated.
		stateMachine.setmState(stateMachine.getStateNoRecord());

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.toast("导出成功！");
				autocallActivity.enableViewBar();
				autocallActivity.dismissProgress();
			}
		});
	}

	@Override
	public void onUserHangUp(String number, long date) {
		// do nothing
	}

	@Override
	public void onUserAnswer(String number) {
		// An empty number or a number with no matching record is ignored.
		if (!TextUtils.isEmpty(number)) {
			RecordItemHolder item = autocallDataMemory.getItem(number);
			if (item != null) {
				// Keeps the item's state and call duration and sets only the result value to 2.
				autocallDataMemory.changeItemState(item, item.getRecordItem()
						.getState(), 2,
						item.getRecordItem().getCallDuration());
			}
		}
	}

	@Override
	public void onTableHangUp() {
		// do nothing

	}

	@Override
	public void onAccordHangUp() {
		// do nothing
	}

	@Override
	public void onLongClick() {

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity
						.showRecordLongClickDialog(2);
			}
		});

	}

	@Override
	public void delete(int type, int position) {

		// Removes only the record at this position, so the state is not changed.
		autocallDataMemory.deleteRecord(type, position);

	}

	@Override
	public void deleteAll(int type, int position) {

		// Clearing every record leaves nothing to dial, so the machine moves to the no-record
		// state and the bar shows its idle layout.
		autocallDataMemory.deleteAllRecord(type, position);
		stateMachine.setmState(stateMachine.getStateNoRecord());

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.viewBarStateUnStart();
			}
		});

	}

	@Override
	public void operator() {

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity
						.showRecordOperatorDialog(2);
			}
		});

	}

	@Override
	public void intentMessage() {

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity
						.showRecordMessageDialog(2);
			}
		});

	}

	@Override
	public void sendMessage(int type, int index, String content) {

		// A missing item is skipped silently, so no SMS is sent and nothing is recorded.
		RecordItemHolder item = autocallDataMemory.getItem(type, index);
		if (item != null) {
			List<String> cellPhoneList = new ArrayList<String>();
			cellPhoneList.add(item.getRecordItem().getNumber());
			String name = item.getRecordItem().getName();
			// Replaces every "(name)" placeholder with the record's name; for example, "Hi (name)"
			// with the name "Li" becomes "Hi Li".
			content = content.replace("(name)", name);
			// Sends to this record's number only, then stores the final text in memory through
			// sendMessage.
			SmsUtil.sendSMS(HuabanApplication.getAppContext(), content,
					cellPhoneList, System.currentTimeMillis());
			autocallDataMemory.sendMessage(type, index, content);
		}
	}

	@Override
	public void intentForget() {

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity
						.showRecordForgetDialog(2);
			}
		});

	}

	@Override
	public void sendForget(int type, int index, String ids,
			String inputForgetStr, String forgetContent) {
		autocallDataMemory.sendForget(type, index, ids, inputForgetStr,
				forgetContent);
	}

	@Override
	public void changeItemStateWithMoveRecord(int pType, int pIndex,
			int pResultType) {

		autocallDataMemory
				.changeItemStateWithMoveRecord(pType, pIndex, pResultType);
	}

	@Override
	public void recall(int pType, int pIndex) {
		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Recall is refused in this state; only a toast is shown and no data changes.
				autocallActivity.toast("暂停状态才能重拨！");
			}
		});
	}

	@Override
	public void sureRecall(final int pType, final int pIndex) {
		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.toast("暂停状态才能重拨！");
			}
		});
	}

	@Override
	public void sureGoon() {
		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Continuing is refused here because dialing has not started yet.
				autocallActivity.toast("暂停状态才能继续！");
			}
		});

	}

	@Override
	public void intentExit() {

		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Exit handling is left to the activity's onExit; sureExit does nothing in this
				// state.
				autocallActivity.onExit();
			}
		});

	}

	@Override
	public void sureExit() {

	}

	@Override
	public void sureHangupAndGoonExport() {
		// do nothing

	}

	@Override
	public void netInterruput() {

		// Recall cleanup runs only while a recall is in progress; the network toast below is shown
		// either way.
		if (autocallDataMemory.isReCalling()) {

			RecordItemHolder item = autocallDataMemory.getCurrentReCallItem();

			if (item != null) {

				// The current recall is hung up before its record is updated.
				huabanHangUp(item);

				// A result of 1 becomes 3 with duration 0L; any other result keeps its value and
				// duration. In both cases the state argument is 1.
				if (item.getRecordItem().getResultType() == 1) {
					autocallDataMemory.changeItemState(item,
							1,
							3, 0L);
				} else {

					autocallDataMemory.changeItemState(item,
							1, item
									.getRecordItem().getResultType(), item
									.getRecordItem().getCallDuration());
				}
			}

			// Runs even when no current recall item was found, so the recall marker never stays
			// set after an interruption.
			autocallDataMemory.clearRecallDataTag();

		}

		autocallActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				autocallActivity.toast("网络中断");
			}
		});

	}
}
