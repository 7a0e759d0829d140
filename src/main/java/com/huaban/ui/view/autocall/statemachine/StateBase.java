/*
 * Shared base for the auto-call states. It holds the activity, the state machine, the in-memory
 * record store and the data resolver. It imports records from the database or from a file into
 * memory and exports them. It also dials, hangs up callees and hangs up the seat through
 * EccServices. Each import or export ends by calling the subclass's success or failure callback.
 * Phone actions are wrapped in progress dialogs posted to the UI thread, so callers may run off
 * that thread.
 */
package com.huaban.ui.view.autocall.statemachine;

import android.net.Uri;

import com.huaban.log.HuabanLog;
import com.huaban.provider.db.AutocallHelper;
import com.huaban.services.EccServices;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.autocall.AutocallActivity;
import com.huaban.ui.view.autocall.data.AutocallDataMemory;
import com.huaban.ui.view.autocall.data.AutocallDataResolver;
import com.huaban.ui.view.autocall.data.bean.RecordItemHolder;

import java.util.List;

public abstract class StateBase implements State{
	
	/**
	 * These mirror State's STATE_ constants: 1 is no record, 2 is unstarted, 3 is calling and 4 is
	 * pausing.
	 */
	public static final int STATE_TYPE_NORECORD = 1;
	
	public static final int STATE_TYPE_UNSTART = 2;
	
	public static final int STATE_TYPE_CALLING = 3;
	
	public static final int STATE_TYPE_PAUSING = 4;
	
	
	protected AutocallActivity autocallActivity;
	
	protected StateMachine stateMachine;
	
	protected AutocallDataMemory autocallDataMemory;
	
	protected AutocallDataResolver autocallDataResolver;
	
	
	/**
	 * Each state instance creates its own EccServices in the constructor.
	 */
	private EccServices eccServices;

	

	public StateBase(StateMachine stateMachine, AutocallActivity autocallActivity,
			AutocallDataMemory autocallDataMemory, AutocallDataResolver autocallDataResolver) {
		super();
		this.eccServices = new EccServices();
		this.autocallActivity = autocallActivity;
		this.stateMachine = stateMachine;
		this.autocallDataMemory = autocallDataMemory;
		this.autocallDataResolver = autocallDataResolver;
	}

	/**
	 * readDataFromDB returns an array: index 0 holds the record list and index 1 holds the
	 * repeated numbers. An empty or null list counts as a failure. Any exception clears the memory
	 * store before importRecordFaild is reported with type UNSTART.
	 */
	public void backImportFromDB() {
		try {
			Object[] dataObj = autocallDataResolver.readDataFromDB();
			@SuppressWarnings("unchecked")
			List<RecordItemHolder> data = (List<RecordItemHolder>) dataObj[0];
			@SuppressWarnings("unchecked")
			List<String> repeatrecord = (List<String>) dataObj[1];
			if (data != null &&  data.size() > 0) {
				autocallDataMemory.importData(data,repeatrecord);
				importRecordSuccess(STATE_TYPE_UNSTART);
			} else {
				importRecordFaild(STATE_TYPE_UNSTART,"导入数据为空");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			autocallDataMemory.clearData();
			importRecordFaild(STATE_TYPE_UNSTART,ex.getMessage());
		}
	}

		
	/**
	 * The argument must be a Uri, otherwise the cast throws and the catch path runs. The database
	 * tables are replaced by the file's records, then re-read, so memory holds what the database
	 * actually stored. Results are reported with type CALLING.
	 */
	public void backImportFromFile(Object o) {
		try {
			String filename = ((Uri)o).getPath();
			Object[] dataObj = autocallDataResolver.readDataFromFile(filename);
			@SuppressWarnings("unchecked")
			List<RecordItemHolder> data = (List<RecordItemHolder>) dataObj[0];
			@SuppressWarnings("unchecked")
			List<String> repeatrecord = (List<String>) dataObj[1];
			if (data != null &&  data.size() > 0) {
				//clear数据库
				AutocallHelper.getInstance(HuabanApplication.getAppContext()).deleteAllRecords();
				AutocallHelper.getInstance(HuabanApplication.getAppContext()).deleteRepeatRecords();
				//insert数据库
				AutocallHelper.getInstance(HuabanApplication.getAppContext()).insertData(data);
				AutocallHelper.getInstance(HuabanApplication.getAppContext()).insertRepeatData(repeatrecord);
				//内存覆盖
				Object[] dataObj2 = autocallDataResolver.readDataFromDB();
				@SuppressWarnings("unchecked")
				List<RecordItemHolder> data2 = (List<RecordItemHolder>) dataObj2[0];
				@SuppressWarnings("unchecked")
				List<String> repeatrecord2 = (List<String>) dataObj2[1];
				if (data2 != null &&  data2.size() > 0) {
					autocallDataMemory.importData(data2,repeatrecord2);;
					importRecordSuccess(STATE_TYPE_CALLING);
					// The toast is shown only when the re-read found repeated numbers.
					if (repeatrecord2 != null && repeatrecord2.size() > 0) {
						autocallActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								autocallActivity.toast("已过滤重复的号码，重复号码显示在导出文件中！");
							}
						});
					}
				} else {
					importRecordFaild(STATE_TYPE_CALLING,"导入数据为空");
				}
				
			} else {
				importRecordFaild(STATE_TYPE_CALLING,"导入数据为空");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			autocallDataMemory.clearData();
			importRecordFaild(STATE_TYPE_CALLING,ex.getMessage());
		}
	}
	
	
	/**
	 * Export writes all records and the repeated numbers to the file. Only after a successful
	 * write are memory and both database tables cleared. If exportData throws, nothing is cleared.
	 * The inner try reports a clearing failure separately, which may leave memory empty while the
	 * database still holds records.
	 */
	public void backExportRecord(String filename) {
		try {
			autocallDataResolver.exportData(filename, autocallDataMemory.getAllRecord(),autocallDataMemory.getRepeatRecord());
			try {
				autocallDataMemory.clearData();
				AutocallHelper.getInstance(HuabanApplication.getAppContext()).deleteAllRecords();
				AutocallHelper.getInstance(HuabanApplication.getAppContext()).deleteRepeatRecords();
				exportRecordSuccess();
			} catch (Exception e) {
				e.printStackTrace();
				exportRecordFaild(e.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			exportRecordFaild(e.getMessage());
		}
	}
	
	

	protected boolean hasNext(){
		return autocallDataMemory.hasNext();
	}
	
	/**
	 * moveToIndex returns null when there is nothing to call, and then nothing happens. After
	 * dialing, the item's state is set to 2 and its result type is kept.
	 */
	protected void callIndex(int idx) {
		RecordItemHolder ret = autocallDataMemory.moveToIndex(idx);
		if (ret != null) {
			huabanCall(ret);
			autocallDataMemory.changeItemState(ret,2,ret.getRecordItem().getResultType(),0);
		}
	}

	/**
	 * Same as callIndex, but advances to the next record instead of jumping to an index.
	 */
	protected void call(){
		RecordItemHolder ret = autocallDataMemory.next();
		if (ret != null) {
			huabanCall(ret);
			autocallDataMemory.changeItemState(ret,2,ret.getRecordItem().getResultType(),0);
		}
		
	}
	

	/**
	 * 华半呼叫
	 */
	protected void huabanCall(final RecordItemHolder recordItemHolder) {
		// 拨打电话
		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.showProgress();
			}
		});
		// Dials the record's number. The progress dialog is shown before this call and dismissed
		// after it.
		eccServices.callPhone(recordItemHolder.getRecordItem().getNumber());
		HuabanLog.e("寻呼状态变化：", "拨打电话");
		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.dismissProgress();
			}
		});
	}
	
	/**
	 * 挂断被叫
	 */
	protected void huabanHangUp(final RecordItemHolder recordItemHolder) {
		// 挂断电话
		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.showProgress();
			}
		});
		// Hangs up the callee by its number. This is separate from hungUpZX, which hangs up the
		// seat.
		eccServices.hungUp(recordItemHolder.getRecordItem().getNumber());
		HuabanLog.e("寻呼状态变化：", "挂断被叫");
		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.dismissProgress();
			}
		});
	}
	
	/**
	 * 挂断坐席
	 */
	protected void hungUpTable() {
		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.showProgress();
			}
		});
		eccServices.hungUpZX();
		HuabanLog.e("寻呼状态变化：", "挂断坐席");
		autocallActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				autocallActivity.dismissProgress();
			}
		});
	}
	
	/**
	 * Switching tabs reloads every record in the memory store.
	 */
	@Override
	public void changeTab(){
		autocallDataMemory.refreshAllData();
	}
}
