/*
 * Builds the request frame sent to a DMU server. It wraps a message body in a McuCommonMessage
 * whose header carries protocol version V1_1, message type DMU, subtype DMU_READ_INFO_REQ, a
 * source address with only a device type set, and a destination of type DMU_SERVER with the
 * caller's deviceId. Every frame receives the next value from a process-wide sequence counter.
 */
package com.huaban.services.connection.dmu;

import com.e9.protocol.McuAddress;
import com.e9.protocol.McuHeader;
import com.e9.protocol.base.McuCommonMessage;
import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.constants.McuMessageType;
import com.e9.protocol.constants.McuProtocolVersion;

import java.util.concurrent.atomic.AtomicInteger;

public class DmuMcuHeadUtil {

    /**
     * Shared by all threads, including the concurrent pool tasks, so the atomic increment gives
     * each frame a distinct number. The first frame gets 1, and after Integer.MAX_VALUE the
     * counter wraps to Integer.MIN_VALUE.
     */
    private static final AtomicInteger seq = new AtomicInteger();

    /**
     * 组装连接DMU需求的MCU帧消息
     *
     * @param mcuMessageBody MCU帧消息体
     * @return 带好消息头的MCU帧消息
     */
    public final static McuCommonMessage setReadInfoMcuHead(McuMessageBody mcuMessageBody, Byte deviceId) {
        McuCommonMessage resultMsg = new McuCommonMessage();
        McuHeader mcuHeader = resultMsg.getMcuHeader();
        mcuHeader.setVersion(McuProtocolVersion.V1_1);
        mcuHeader.setType(McuMessageType.DMU);
        int getseq = seq.incrementAndGet();
        mcuHeader.setSequence(getseq);
        mcuHeader.setSubType(McuMessageSubType.DMU_READ_INFO_REQ);
        McuAddress sourceAddress = new McuAddress();
        sourceAddress.setDeviceType(McuDeviceType.ANDRIOD);
        mcuHeader.setSourceAddress(sourceAddress);
        McuAddress destinationAddress = new McuAddress();
        destinationAddress.setDeviceType(McuDeviceType.DMU_SERVER);
        // The destination deviceId is the same id the caller uses for initConnect and isConnect,
        // which ties the frame to that task's connection.
        destinationAddress.setDeviceId(deviceId);
        mcuHeader.setDestinationAddress(destinationAddress);
        resultMsg.setMcuMessageBody(mcuMessageBody);
        return resultMsg;
    }
}
