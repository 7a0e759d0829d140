/*
 * Keeps in memory the records of an auto-call run. It holds a master list plus three lists
 * filtered by result type 2, 3 and 4, with their counts, a cursor (type and index) for the current
 * call, and a second cursor for a recall. importData loads the master list, and refreshAllData
 * rebuilds the filtered lists, finds both cursors again with indexOf and notifies the activity.
 * The cursor fields are guarded by syncIndex. Edits to a record are saved through AutocallHelper.
 * setCallData must run before hasNext or next, because those read callList.
 */
package com.huaban.ui.view.autocall.data;

import com.huaban.entity.User_Info;
import com.huaban.provider.db.AutocallHelper;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.autocall.AutocallActivity;
import com.huaban.ui.view.autocall.data.bean.RecordItem;
import com.huaban.ui.view.autocall.data.bean.RecordItemHolder;
import com.huaban.util.PhoneFormat;

import java.util.ArrayList;
import java.util.List;

public class AutocallDataMemory {

	/**
	 * The list selector: 0 is all, 1 connected, 2 disconnected, 3 null; -1 means no list is chosen
	 * yet. index points one before the item that next() will return.
	 */
	protected int type = -1;
	protected int index = -1;
	/**
	 * Kept so that index can be recomputed after the filtered lists are rebuilt.
	 */
	protected RecordItemHolder currentRecordItemHolder = null;
	protected final Object syncIndex = new Object();
	/**
	 * -1 means no recall is active, which is the case isReCalling tests.
	 */
	protected int recallType = -1;
	protected int recallIndex = -1;
	protected RecordItemHolder currentRecallItemHolder = null;

	/**
	 * Points at one of the record lists itself, not a copy. Rebuilding that list changes what
	 * next() walks.
	 */
	protected List<RecordItemHolder> callList;
	private List<RecordItemHolder> allRecord;
	private List<RecordItemHolder> connectRecord;
	private List<RecordItemHolder> disconnectRecord;
	private List<RecordItemHolder> nullRecord;
	private List<String> repeatRecord;
	private int allCount = 0;
	private int connectCount = 0;
	private int disconnectCount = 0;
	private int nullCount = 0;

	private AutocallActivity autocallActivity;

	public AutocallDataMemory(AutocallActivity pAutocallActivity) {
		autocallActivity = pAutocallActivity;

		allRecord = new ArrayList<RecordItemHolder>();
		connectRecord = new ArrayList<RecordItemHolder>();
		disconnectRecord = new ArrayList<RecordItemHolder>();
		nullRecord = new ArrayList<RecordItemHolder>();
		repeatRecord = new ArrayList<String>();

		allCount = 0;
		connectCount = 0;
		disconnectCount = 0;
		nullCount = 0;
	}

	/**
	 * These getters return copies of the lists, so callers cannot reorder or resize the internal
	 * lists, but the holders inside are the same objects.
	 */
	public List<RecordItemHolder> getAllRecord() {
		return new ArrayList<RecordItemHolder>(allRecord);
	}

	public List<RecordItemHolder> getConnectRecord() {
		return new ArrayList<RecordItemHolder>(connectRecord);
	}

	public List<RecordItemHolder> getDisconnectRecord() {
		return new ArrayList<RecordItemHolder>(disconnectRecord);
	}

	public List<RecordItemHolder> getNullRecord() {
		return new ArrayList<RecordItemHolder>(nullRecord);
	}

	public List<String> getRepeatRecord() {
		return new ArrayList<String>(repeatRecord);
	}

	public int getAllCount() {
		return allCount;
	}

	public int getConnectCount() {
		return connectCount;
	}

	public int getDisconnectCount() {
		return disconnectCount;
	}

	public int getNullCount() {
		return nullCount;
	}

	public void importData(List<RecordItemHolder> pData, List<String> pRepeatData) {
		allRecord.clear();
		connectRecord.clear();
		disconnectRecord.clear();
		nullRecord.clear();
		repeatRecord.clear();

		// With null or empty data the lists stay cleared and the activity is still notified.
		if (pData != null && pData.size() != 0) {
			allRecord.addAll(pData);
			repeatRecord.addAll(pRepeatData);
			refreshAllData();
		} else {
			autocallActivity.onAllDataChange();
		}
	}

	/**
	 * Used after an in-place state change. The counts follow each record's new result type, but
	 * list membership follows the show flags set by the last refreshAllData. For example, a
	 * connected record whose result becomes 3 lowers connectCount by 1 and raises disconnectCount
	 * by 1, yet it stays in connectRecord.
	 */
	private void refreshOnlyCount() {
		allCount = allRecord.size();
		connectCount = 0;
		disconnectCount = 0;
		nullCount = 0;
		connectRecord.clear();
		disconnectRecord.clear();
		nullRecord.clear();

		for (RecordItemHolder itemHolder : allRecord) {
			if (itemHolder.getRecordItem().getResultType() == 2) {
				connectCount++;
			} else if (itemHolder.getRecordItem().getResultType() == 3) {
				disconnectCount++;
			} else if (itemHolder.getRecordItem().getResultType() == 4) {
				nullCount++;
			}

			// keep each item in the list it was shown in, only the counts follow the new result
			if (itemHolder.isShowInConnect()) {
				connectRecord.add(itemHolder);
			} else if (itemHolder.isShowInDisconnect()) {
				disconnectRecord.add(itemHolder);
			} else if (itemHolder.isShowInNull()) {
				nullRecord.add(itemHolder);
			}
		}

		autocallActivity.onAllDataChange();
	}

	/**
	 * A full rebuild. Each holder is reset and then filed by result type, so an on-screen row can
	 * move between lists. Result types other than 2, 3 and 4 appear only in allRecord.
	 */
	public void refreshAllData() {
		allCount = allRecord.size();
		connectCount = 0;
		disconnectCount = 0;
		nullCount = 0;
		connectRecord.clear();
		disconnectRecord.clear();
		nullRecord.clear();

		for (RecordItemHolder itemHolder : allRecord) {
			itemHolder.reset();
			if (itemHolder.getRecordItem().getResultType() == 2) {
				itemHolder.setShowInConnect(true);
				connectRecord.add(itemHolder);
				connectCount++;
			} else if (itemHolder.getRecordItem().getResultType() == 3) {
				itemHolder.setShowInDisconnect(true);
				disconnectRecord.add(itemHolder);
				disconnectCount++;
			} else if (itemHolder.getRecordItem().getResultType() == 4) {
				itemHolder.setShowInNull(true);
				nullRecord.add(itemHolder);
				nullCount++;
			}
		}

		// Finds the current item again in the rebuilt list of its type. If that item sits at 5 and
		// an earlier one is removed, index becomes 4; if it is gone, index becomes -1, so the next
		// call to next() starts at 0.
		synchronized (syncIndex) {
			switch (type) {
			case 0:
				index = allRecord.indexOf(currentRecordItemHolder);
				break;
			case 1:
				index = connectRecord.indexOf(currentRecordItemHolder);
				break;
			case 2:
				index = disconnectRecord.indexOf(currentRecordItemHolder);
				break;
			case 3:
				index = nullRecord.indexOf(currentRecordItemHolder);
				break;
			}
		}

		if (isReCalling()) {
			synchronized (syncIndex) {
				switch (recallType) {
				case 0:
					recallIndex = allRecord.indexOf(currentRecallItemHolder);
					break;
				case 1:
					recallIndex = connectRecord.indexOf(currentRecallItemHolder);
					break;
				case 2:
					recallIndex = disconnectRecord.indexOf(currentRecallItemHolder);
					break;
				case 3:
					recallIndex = nullRecord.indexOf(currentRecallItemHolder);
					break;
				}
			}
		}

		autocallActivity.onAllDataChange();
	}

	public void setCallData(int pType) {
		setCallData(pType, 0);
	}

	public void setCallData(int pType, int pIndex) {
		synchronized (syncIndex) {
			type = pType;
			// Stored one below the target so the first next() lands on it: pIndex 3 gives index 2,
			// and next() returns item 3.
			index = pIndex - 1;
			// Only types 0 and 2 point callList at a list here.
			switch (pType) {
			case 0:
				callList = allRecord;
				break;
			case 2:
				callList = disconnectRecord;
				break;
			}
		}
	}

	public int getCurrentCallIndex() {
		synchronized (syncIndex) {
			return index;
		}
	}

	public int getCurrentCallType() {
		synchronized (syncIndex) {
			return type;
		}
	}

	public RecordItemHolder getCurrentCallItem() {
		synchronized (syncIndex) {
			return getItem(type, index);
		}
	}

	public int getCurrentReCallIndex() {
		synchronized (syncIndex) {
			return recallIndex;
		}
	}

	public int getCurrentReCallType() {
		synchronized (syncIndex) {
			return recallType;
		}
	}

	public RecordItemHolder getCurrentReCallItem() {
		synchronized (syncIndex) {
			return getItem(recallType, recallIndex);
		}
	}

	/**
	 * Returns null for an index out of range or a type outside 0 to 3, including -1. Callers such
	 * as deleteRecord rely on that null.
	 */
	public RecordItemHolder getItem(int pType, int pIndex) {
		RecordItemHolder returnItem = null;
		synchronized (syncIndex) {
			switch (pType) {
			case 0:
				if (pIndex >= 0 && pIndex < allRecord.size()) {
					returnItem = allRecord.get(pIndex);
				}
				break;
			case 1:
				if (pIndex >= 0 && pIndex < connectRecord.size()) {
					returnItem = connectRecord.get(pIndex);
				}
				break;
			case 2:
				if (pIndex >= 0 && pIndex < disconnectRecord.size()) {
					returnItem = disconnectRecord.get(pIndex);
				}
				break;
			case 3:
				if (pIndex >= 0 && pIndex < nullRecord.size()) {
					returnItem = nullRecord.get(pIndex);
				}
				break;
			}
		}
		return returnItem;
	}

	/**
	 * 判断号码是否存在
	 * */
	public RecordItemHolder getItem(String pPhoneNumber) {
		// Searches only the list chosen by the current type. Each number is normalized with the
		// default area code before comparing, and the first match wins. pPhoneNumber must not be
		// null, since equals is called on it.
		RecordItemHolder returnItem = null;
		synchronized (syncIndex) {
			switch (type) {
			case 0:
				for (RecordItemHolder itemHolder : allRecord) {
					String phone = PhoneFormat.getPhone(User_Info.defaultAreaCode, itemHolder.getRecordItem().getNumber());
					if (pPhoneNumber.equals(phone)) {
						returnItem = itemHolder;
						break;
					}
				}
				break;
			case 1:
				for (RecordItemHolder itemHolder : connectRecord) {
					String phone = PhoneFormat.getPhone(User_Info.defaultAreaCode, itemHolder.getRecordItem().getNumber());
					if (pPhoneNumber.equals(phone)) {
						returnItem = itemHolder;
						break;
					}
				}
				break;
			case 2:
				for (RecordItemHolder itemHolder : disconnectRecord) {
					String phone = PhoneFormat.getPhone(User_Info.defaultAreaCode, itemHolder.getRecordItem().getNumber());
					if (pPhoneNumber.equals(phone)) {
						returnItem = itemHolder;
						break;
					}
				}
				break;
			case 3:
				for (RecordItemHolder itemHolder : nullRecord) {
					String phone = PhoneFormat.getPhone(User_Info.defaultAreaCode, itemHolder.getRecordItem().getNumber());
					if (pPhoneNumber.equals(phone)) {
						returnItem = itemHolder;
						break;
					}
				}
				break;
			}
		}
		return returnItem;
	}

	public boolean isEmpty() {
		return allRecord.isEmpty();
	}

	public void clearData() {
		allCount = 0;
		connectCount = 0;
		disconnectCount = 0;
		nullCount = 0;
		allRecord.clear();
		connectRecord.clear();
		disconnectRecord.clear();
		nullRecord.clear();
		repeatRecord.clear();
		autocallActivity.onAllDataChange();
	}

	public boolean hasNext() {
		synchronized (syncIndex) {
			// With 3 items this is true at index 1 and false at index 2.
			return index < callList.size() - 1;
		}
	}

	public RecordItemHolder moveToIndex(int pIndex) {
		synchronized (syncIndex) {
			index = pIndex - 1;
		}
		// next() increments the index first, so this lands on pIndex itself.
		return next();
	}

	public RecordItemHolder next() {
		synchronized (syncIndex) {
			index++;
			// An out-of-range index leaves currentRecordItemHolder unchanged. Past the end, next()
			// returns the last item again while index keeps growing.
			if (index >= 0 && index < callList.size()) {
				currentRecordItemHolder = callList.get(index);
			}
		}
		return currentRecordItemHolder;
	}

	public boolean isReCalling() {
		return recallType != -1;
	}

	public RecordItemHolder setRecallDataTag(int pType, int pIndex) {
		// Set before the lookup, so isReCalling is true even when the index finds no item.
		recallType = pType;
		recallIndex = pIndex;
		synchronized (syncIndex) {
			currentRecallItemHolder = getItem(pType, pIndex);
		}
		return currentRecallItemHolder;
	}

	public void clearRecallDataTag() {
		recallType = -1;
		recallIndex = -1;
		currentRecallItemHolder = null;
	}

	public RecordItemHolder deleteRecord(int pType, int pIndex) {

		RecordItemHolder returnItem = getItem(pType, pIndex);
		if (returnItem == null) {

		} else {
			// The record is removed from the master list and all lists are rebuilt before the row
			// is deleted from the database.
			allRecord.remove(returnItem);
			refreshAllData();

			AutocallHelper.getInstance(HuabanApplication.getInstance()).deleteRecord(returnItem);
		}

		return returnItem;
	}

	public void deleteAllRecord(int pType, int pIndex) {

		// Clearing the master list and rebuilding empties every filtered list and resets the
		// counts before the database is cleared.
		allRecord.clear();
		refreshAllData();
		AutocallHelper.getInstance(HuabanApplication.getInstance()).deleteAllRecords();
		AutocallHelper.getInstance(HuabanApplication.getInstance()).deleteAllRecords();
	}

	public void changeItemState(int pType, int pIndex, int pState, int pResultType, long pDuration) {
		RecordItemHolder itemHolder = getItem(pType, pIndex);
		changeItemState(itemHolder, pState, pResultType, pDuration);
	}

	public void changeItemState(RecordItemHolder pItemHolder, int pState, int pResultType, long pDuration) {
		if (pItemHolder != null) {
			RecordItem item = pItemHolder.getRecordItem();
			item.setResultType(pResultType);
			item.setState(pState);
			item.setCallDuration(pDuration);
			// Only state 2 stamps the record's date with the current time.
			if (pState == 2) {
				item.setDate(System.currentTimeMillis());
			}
			// Counts only, so the row stays in the list the user is looking at.
			refreshOnlyCount();

			AutocallHelper.getInstance(HuabanApplication.getInstance()).updateRecord(pItemHolder);
		}
	}

	public void changeCurrentCallItemStateWithMoveRecord(int pResultType) {
		changeItemStateWithMoveRecord(type, index, pResultType);
	}

	public void changeCurrentReCallItemStateMoveRecord1(int pResultType) {
		changeItemStateWithMoveRecord(recallType, recallIndex, pResultType);
	}

	/**
	 * Sets state 1 and does a full rebuild, so the record moves into the list of its new result.
	 * For example, result 3 files it under disconnectRecord, and index and recallIndex are located
	 * again.
	 */
	public void changeItemStateWithMoveRecord(int pType, int pIndex, int pResultType) {
		RecordItemHolder itemHolder = getItem(pType, pIndex);
		if (itemHolder != null) {
			RecordItem item = itemHolder.getRecordItem();
			item.setResultType(pResultType);
			item.setState(1);
			refreshAllData();
			AutocallHelper.getInstance(HuabanApplication.getInstance()).updateRecord(itemHolder);
		}
	}

	/**
	 * Only stores the SMS text on the record and saves it; no list or count changes.
	 */
	public void sendMessage(int pType, int pIndex, String pSmsContent) {
		RecordItemHolder itemHolder = getItem(pType, pIndex);
		if (itemHolder != null) {
			RecordItem item = itemHolder.getRecordItem();
			item.setSmsContent(pSmsContent);
			AutocallHelper.getInstance(HuabanApplication.getInstance()).updateRecord(itemHolder);
		}
	}

	/**
	 * Stores the three text fields on the record and saves it without refreshing the lists.
	 */
	public void sendForget(int pType, int pIndex, String forgetIds, String forgetInput, String forgetContent) {
		RecordItemHolder itemHolder = getItem(pType, pIndex);
		if (itemHolder != null) {
			RecordItem item = itemHolder.getRecordItem();
			item.setForgetIds(forgetIds);
			item.setInputForget(forgetInput);
			item.setForgetContent(forgetContent);

			AutocallHelper.getInstance(HuabanApplication.getInstance()).updateRecord(itemHolder);
		}
	}
}
