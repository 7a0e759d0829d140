package com.e9.protocol.common;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * this class means SyncReferenceServerResp.
 */
public class SyncReferenceServerResp extends McuMessageBody {
    private short retCode;

    /**
     * get ret code.
     * 
     * @return ret code.
     */
    public short getRetCode() {
        return retCode;
    }

    /**
     * set ret code.
     * 
     * @param retCode ret code.
     */
    public void setRetCode(short retCode) {
        this.retCode = retCode;
    }

    /**
     * @param dataIn packet input stream.
     * @throws IOException when parse failure.
     */
    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {
        // The body is a single 2-byte signed return code. A shorter body throws EOFException, and
        // any extra bytes are ignored.
        retCode = dataIn.readShort();
    }

    /**
     * @param dataOut packet output stream.
     * @throws IOException when pack failure.
     */
    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException {
        // The value is written big-endian in 2 bytes, matching readShort in parseBody.
        dataOut.writeShort(retCode);
    }

    @Override
    public boolean validate() {
        return true;
    }
}
