/*
 * Pairs a sent() notification with an isSent() query for implementers to track sending.
 */
package com.e9.addressbook.protocols;

public interface CareAboutSent {

	boolean isSent();
	
	void sent();
	
}
