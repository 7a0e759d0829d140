/*
 * Declares the events and user actions that an auto-call state must handle: hang-ups, long clicks,
 * tab changes, import, export, delete, recall, messages, start, pause or continue, and exit. Each
 * state of the machine implements all of them. StateBase supplies the shared behaviour. The four
 * int constants identify the states.
 */
package com.huaban.ui.view.autocall.statemachine;

public interface State {
	
	/**
	 * The values 1 to 4 match StateBase's STATE_TYPE_ constants, which are passed as import types
	 * to the import callbacks.
	 */
	int STATE_NORECORD = 1;
	int STATE_UNSTART = 2;
	int STATE_CALLLING = 3;
	int STATE_PAUSING = 4;
	
	public void onAccordHangUp();
	
	public void onLongClick();
		
	public void onTableHangUp();
	
	public void changeTab();
	
	public void exportRecordSuccess();
	
	public void exportRecordFaild(String msg);
	
	public void cancelExportRecord();
	
	public void importRecordSuccess(int importType);
	
	public void importRecordFaild(int importType,String msg);
	
	public void cancelImportRecord(int importType);
	
	public void delete(int state,int number);
	
	public void changeItemStateWithMoveRecord(int state, int number, int resultCode);
	
	public void intentMessage() ;
	
	public void intentForget();
	
	public void sendMessage(int state,int number, String msg);
	
	public void sendForget(int state,int number, String theirname,String mypassword,String forgetreason);
	
	public void sureGoon();
	
	public void cancelStartPauseOrGoon();
	
	/**
	 * Two overloads exist: one takes only the state code, the other also takes a record number.
	 */
	public void sureStartPauseOrGoon(int state);
	
	public void sureStartPauseOrGoon(int state, int number);
	
	public void intentExportRecord();
	
	public void intentImportRecord(int importType);
	
	public void intentStartPauseOrGoon();
	
	public void sureExportRecord(String filename);
	
	public void intentExit();
	
	public void recall(int state,int number);
	
	public void sureRecall(int state,int number);
	
	public void sureImportFromDB();
	
	public void sureImportFromFile(Object obj);
	
	public void deleteAll(int type, int records);
	
	public void sureHangupAndGoonExport();
	
	public void next();
	
	public void operator();
	
	public void netInterruput();
	
	public void sureExit();

	public void onUserHangUp(String phone, long autoid);
	
	public void onUserAnswer(String phone);
	
}
