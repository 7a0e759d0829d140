/*
 * Holds two shared string constants used as broadcast action names.
 */
package com.huaban.ui.view.callingcard;

public class CardData {
	public static String BROADCAST_CALL_STATE_IDLE="BROADCAST_CALL_STATE_IDLE";
	public static String BROADCAST_CALL_RECORD_REFRESH="BROADCAST_CALL_RECORD_REFRESH";
}
