package com.e9.protocol.common;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * this class means mcu connect init request.
 * 
 */
public class McuInitConnectReq extends McuMessageBody {

    private byte serverId;

    /**
     * @return the serverId
     */
    public byte getServerId() {
        return serverId;
    }

    /**
     * @param serverId the serverId to set
     */
    public void setServerId(byte serverId) {
        this.serverId = serverId;
    }

    /**
     * pack body content.
     * 
     */
    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException {
        // The whole body is a single signed byte holding the server id.
        dataOut.writeByte(serverId);
    }

    /**
     * parse body content.
     * 
     * @param dataIn
     * 
     */
    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {
        // A null stream leaves serverId unchanged instead of failing.
        if (dataIn != null) {
            int available = dataIn.available();
            if (available < 0 && available != 8) {
                throw new IOException("McuConnnectInitReq has wrong length");
            }
            // An empty body makes readByte throw EOFException.
            serverId = dataIn.readByte();
        }
    }

    @Override
    public boolean validate() {
        return true;
    }
}
