/*
 * Callback that receives a session and the exception raised on it.
 */
package com.e9.mcu;

import com.e9.mcu.netty.McuSession;

public interface McuDeviceExceptionCatcher {
	void exceptionCaught(McuSession mcuSession, Throwable t);
}
