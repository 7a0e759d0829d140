/*
 * Heartbeat response with an empty body: it is always valid, has zero length, and packs and parses
 * nothing, so only its service id marks it as the reply.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 心跳回应
 */
public class KeepAliveResp extends MessageBody {


    public int getServiceID() {
        return -2147483646;
    }

    public boolean validate() {
        return true;
    }

    public int getTotalLength() {
        return 0;
    }

    protected void packBody(DataOutputStream dataOut) throws IOException {

    }

    protected void parseBody(DataInputStream dataIn) throws IOException {

    }
}
