/*
 * Request to cancel an exclusive phone number for a bound user. Its body is only the 8-byte
 * organisation ID, written as a raw long with no TLV framing.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 取消为绑定用户应答指定专属号码
 */
public class CancelBindingExclusivePhoneNoReq extends MessageBody {

    private long orgID;

    @Override
    public int getServiceID() {
        return 268435489;
    }

    @Override
    public boolean validate() {
        return orgID >= 0;
    }

    @Override
    public int getTotalLength() {
        return 8;
    }

    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException {
        // A negative orgID is replaced by 0 and stored back into the field, so getOrgID returns 0
        // after packing.
        if (orgID < 0)
            orgID = 0;
        dataOut.writeLong(orgID);
    }

    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {
        if (dataIn != null) {
            int available = dataIn.available();
            // The body must be exactly 8 bytes. Any shorter or longer body throws instead of being
            // read partially.
            if (available < 0 || available != 8)
                throw new IOException("CancelExclusivePhoneNoReq has wrong length");

            orgID = dataIn.readLong();
        }
    }

    public long getOrgID() {
        return orgID;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }
}
