/*
 * When the class is initialised, registers one shared decoder for the COMMON type with
 * McuMessageDecoderManager and loads the property mapping through loadTcpMessage. McuCommonMessage
 * looks up body classes in that mapping, and each decode call returns a fresh McuCommonMessage
 * built from the given bytes.
 */
package com.e9.protocol.common;

import com.e9.protocol.McuMessage;
import com.e9.protocol.McuMessageDecoder;
import com.e9.protocol.McuMessageDecoderManager;
import com.e9.protocol.base.McuCommonMessage;
import com.e9.protocol.constants.McuMessageType;
import com.e9.protocol.utils.MessageProtocolProperty;

/**
 * this class means mcu decode multiplex protocol.
 * 
 */
public class McuCommonMessageDecoder implements McuMessageDecoder {
    static {
        McuMessageDecoderManager.registerDecoder(McuMessageType.COMMON, new McuCommonMessageDecoder());
        // 加载属性文件
        MessageProtocolProperty.loadTcpMessage();
    }

    @Override
    public McuMessage decodeMessage(byte[] data) throws Exception {
        // Built per call, so the registered singleton holds no message state between calls.
        McuCommonMessage message = new McuCommonMessage();
        message.decode(data);
        return message;
    }
}
