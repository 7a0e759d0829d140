/*
 * Response to adding a bound phone. The body is a fixed 2-byte return code, optionally followed by
 * a TLV field with tag 105 that holds the user phone ID. packBody and getTotalLength include that
 * field under the same condition, userPhoneID > 0, so the declared length and the written body
 * agree.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 增加一个绑定话机号的返回包
 */
public class AddBindingUserPhoneResp extends MessageBody {
    private short retCode;
    private long userPhoneID;

    @Override
    public int getServiceID() {
        return -2147483627;
    }

    @Override
    public boolean validate() {
        return retCode >= 0;
    }

    @Override
    public int getTotalLength() {
        int totalLength = 2;

        // Counts 14 bytes for the tag-105 field. With userPhoneID 7 the total is 16; with 0 it
        // stays 2, and the field is neither counted nor written.
        if (userPhoneID > 0)
            totalLength += 14;

        return totalLength;
    }

    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException {
        // A negative code is refused here just as validate refuses it, so a body is never written
        // with a failing code.
        if (retCode < 0)
            throw new IOException("retCode < 0 !");

        dataOut.writeShort(retCode);
        if (userPhoneID > 0)
            PackUtil.packTLV(105, dataOut, userPhoneID);
    }

    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {
        if (dataIn != null) {
            int available = dataIn.available();
            // The return code must be present. Every byte after it is read as TLV fields.
            if (available < 0 || available < 2)
                throw new IOException("AddBindingUserPhoneResp has wrong length");

            retCode = dataIn.readShort();

            int tag = 0;
            while (dataIn.available() > 0) {
                tag = dataIn.readShort();
                Object value = ParseUtil.parseTLV(tag, dataIn);
                if (value == null)
                    continue;

                switch (tag) {
                case 105:
                    // Tags other than 105, and null values, are ignored.
                    userPhoneID = (Long) value;
                    break;
                }
            }
        }
    }

    public short getRetCode() {
        return retCode;
    }

    public void setRetCode(short retCode) {
        this.retCode = retCode;
    }

    public long getUserPhoneID() {
        return userPhoneID;
    }

    public void setUserPhoneID(long userPhoneID) {
        this.userPhoneID = userPhoneID;
    }
}
