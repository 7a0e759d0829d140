/*
 * Keep-alive reply body without payload. Packing and parsing leave the streams untouched, so only
 * the header is carried; validate reports false.
 */
package com.e9.protocol.common;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Mcu的KeepAlive回复
 */
public class CommonKeepAliveResp extends McuMessageBody {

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
