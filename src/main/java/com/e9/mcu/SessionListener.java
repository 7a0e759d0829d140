/*
 * Callback given the device type and instance id of a closed session.
 */
package com.e9.mcu;

import com.e9.protocol.constants.McuDeviceType;

public interface SessionListener {

	void sessionClosed(McuDeviceType deviceType, Byte instanceId);
}
