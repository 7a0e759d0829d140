/*
 * Declares the operations a device helper offers to the application. It covers connecting to
 * devices or listening for them, closing and checking connections per device type and optional
 * instance id, and sending messages either with or without waiting for an answer. It also
 * registers callbacks for exceptions, received messages and closed sessions. Overloads differ only
 * in which of device type, instance id, side and wait time the caller supplies.
 */
package com.e9.mcu;

import com.e9.protocol.McuMessage;
import com.e9.protocol.constants.McuDeviceType;

import java.util.concurrent.BlockingQueue;

public interface McuDeviceHelper {

    public boolean connect(String host, int port);

    public boolean connect(String host, int port, McuDeviceType mcuDeviceType);

    public boolean connect(String host, int port, McuDeviceType mcuDeviceType, byte instanceId);

    public void disconnect(McuDeviceType deviceType);

    public void disconnect(McuDeviceType deviceType, Byte instanceId);

    public boolean initialized();

    public boolean isConnected(McuDeviceType mcuDeviceType);

    public boolean isConnected(McuDeviceType mcuDeviceType, Byte instaceId);

    /**
     * formServerSide selects which side of the link is checked. The name is kept as declared.
     */
    public boolean isConnected(McuDeviceType mcuDeviceType, Byte instaceId, boolean formServerSide);

    public boolean isConnected(McuDeviceType mcuDeviceType, boolean formServerSide);

    /**
     * maxWaitTime limits how long the caller is prepared to wait for the connection.
     */
    public boolean isConnected(McuDeviceType mcuDeviceType, boolean formServerSide, long maxWaitTime);

    public boolean isConnected(McuDeviceType mcuDeviceType, Byte instaceId, boolean formServerSide, long maxWaitTime);

    public boolean listen(int port);

    public McuMessage sendForAnswerMessage(McuMessage message);

    public McuMessage sendForAnswerMessage(McuMessage message, int timeout);

    /**
     * Answers arrive on the returned queue. eliminateAnswerQueue takes the same request message to
     * drop that queue.
     */
    public BlockingQueue<McuMessage> sendForAnswerQueue(McuMessage message);

    public boolean sendWithoutAnswer(McuMessage message);

    public void eliminateAnswerQueue(McuMessage request);

    public void setExceptionCatcher(McuDeviceExceptionCatcher catcher);

    public void setMessageListener(MessageListener messageListener);

    public void setSessionListener(SessionListener sessionListener);

    public void shutdown();
}
