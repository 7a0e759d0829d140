/*
 * Declares five callback methods with no result; onUserAnswer and onUserHangUp also hand string
 * data to the implementer.
 */
package com.huaban.ui.view.autocall.data;

public interface ITcpMsgDealer {
	
	public void netInterruput();
	
	public void onAccordHangUp();
	
	public void onUserAnswer(String content);

	public void onTableHangUp();

	public void onUserHangUp(String state, String forgetIds);
}
