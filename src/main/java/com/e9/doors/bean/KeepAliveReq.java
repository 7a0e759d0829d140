/*
 * Heartbeat request with an empty body: it always validates, reports zero length, and packs and
 * parses nothing, so only its service id sets it apart.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 心跳请求
 */
public class KeepAliveReq extends MessageBody {


    public int getServiceID() {
        return 268435458;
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
