/*
 * Keep-alive request body without payload. Packing writes no bytes and parsing reads none, so the
 * message on the wire is its header alone; validate reports false.
 */
package com.e9.protocol.common;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Mcu 的KeepAlive报文
 */
public class CommonKeepAliveReq extends McuMessageBody {

    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException {

    }

    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {

    }

    @Override
    public boolean validate() {
        return false;
    }
}
