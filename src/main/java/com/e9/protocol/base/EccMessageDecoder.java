/*
 * When the class is first initialised, registers one shared decoder for the ECC type with
 * McuMessageDecoderManager and loads the ECC sub type mapping. Each decode call builds a fresh
 * EccMessage from the raw bytes.
 */
package com.e9.protocol.base;

import com.e9.protocol.McuMessage;
import com.e9.protocol.McuMessageDecoder;
import com.e9.protocol.McuMessageDecoderManager;
import com.e9.protocol.constants.McuMessageType;
import com.e9.protocol.utils.MessageProtocolProperty;

/**
 * this class means mcu decode multiplex protocol.
 * 
 */
public class EccMessageDecoder implements McuMessageDecoder {
    static {
        McuMessageDecoderManager.registerDecoder(McuMessageType.ECC, new EccMessageDecoder());
        // 加载属性文件
        MessageProtocolProperty.loadEccMessage();
    }

    @Override
    public McuMessage decodeMessage(byte[] data) throws Exception {
        // A new message on every call keeps the single registered instance free of per-message
        // state.
        EccMessage message = new EccMessage();
        message.decode(data);
        return message;
    }
}
