/*
 * Response carrying only a 2-byte return code. A negative code fails validate and makes packBody
 * throw.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 取消为绑定用户应答指定专属号码的返回包
 */
public class CancelBindingExclusivePhoneNoResp extends MessageBody {

    private short retCode;

    @Override
    public int getServiceID() {
        return -2147483615;
    }

    @Override
    public boolean validate() {
        return retCode >= 0;
    }

    @Override
    public int getTotalLength() {
        // Fixed length that matches the single short written by packBody.
        return 2;
    }

    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException {
        if (retCode < 0)
            throw new IOException("retCode < 0 !");
        dataOut.writeShort(retCode);
    }

    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {
        if (dataIn != null) {
            int available = dataIn.available();
            // Requires at least 2 bytes. Only the first two are read, and any bytes after them are
            // left in the stream unread.
            if (available < 0 || available < 2)
                throw new IOException("CancelBindingExclusivePhoneNoResp has wrong length");
            retCode = dataIn.readShort();
        }
    }

    public short getRetCode() {
        return retCode;
    }

    public void setRetCode(short retCode) {
        this.retCode = retCode;
    }
}
