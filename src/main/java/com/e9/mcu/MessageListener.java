/*
 * Callback that receives McuMessage objects from the device layer.
 */
package com.e9.mcu;

import com.e9.protocol.McuMessage;

public interface MessageListener {

	void received(McuMessage message);
}
