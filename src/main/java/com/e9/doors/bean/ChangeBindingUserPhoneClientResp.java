/*
 * Response holding only a 2-byte return code. A negative code fails validate and makes packBody
 * throw.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 更改（修改）绑定话机号[客户绑定手机号]的返回包
 */
public class ChangeBindingUserPhoneClientResp extends MessageBody {

    private short retCode;

    @Override
    public int getServiceID() {
        return -2147483593;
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
            throw new IOException("retCode can NOT be Null!");
        dataOut.writeShort(retCode);
    }

    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {
        if (dataIn != null) {
            int available = dataIn.available();
            // The body must be exactly 2 bytes. Any extra or missing byte throws before the code
            // is read.
            if (available < 0 || available != 2)
                throw new IOException("UpdateBindingUserPhoneResp has wrong length");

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
