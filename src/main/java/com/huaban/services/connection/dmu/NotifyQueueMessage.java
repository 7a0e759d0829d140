/*
 * An empty body with no fields, so parsing reads nothing and packing writes nothing.
 * getMcuMessageQueue counts it toward the number of finished tasks but never returns it, because
 * it is not a DmuAccessReadInfoResp.
 */
package com.huaban.services.connection.dmu;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 某个dmu未取得结果时放入队列的占位消息
 */
public class NotifyQueueMessage extends McuMessageBody{
    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {

    }

    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException {

    }

    @Override
    public boolean validate() {
        return false;
    }
}
