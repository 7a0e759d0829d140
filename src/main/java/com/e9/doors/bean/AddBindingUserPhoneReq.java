/*
 * Message body for adding a bound phone. It carries a single Phone, written as a TLV field with
 * tag 4098 and read back from the TLV stream through ParseUtil.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.bean.Phone;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 增加一个绑定话机号
 */
public class AddBindingUserPhoneReq extends MessageBody {

    private Phone phone;

    @Override
    public int getServiceID() {
        return 268435477;
    }

    @Override
    public boolean validate() {
        return phone != null;
    }

    @Override
    public int getTotalLength() {
        // Returns zero when no phone is set, which matches packBody writing nothing in that case.
        return validate() ? (phone.getTotalLength()) : 0;
    }

    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException {
        if (phone != null) {
            dataOut.writeShort(4098);
            // The length field leaves out the 2-byte tag and 4-byte length just written. For
            // example, a phone whose getTotalLength is 30 gets 24 here.
            dataOut.writeInt(phone.getTotalLength() - 6);
            phone.packBody(dataOut);
        }
    }

    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {
        int tag = 0;
        // Reads tag/value pairs until the stream is drained. Tags other than 4098 and null values
        // are skipped, and a repeated 4098 keeps the last phone.
        while (dataIn.available() > 0) {

            tag = dataIn.readShort();
            Object value = ParseUtil.parseTLV(tag, dataIn);
            if (value == null)
                continue;
            switch (tag) {

                case 4098:
                    phone = (Phone) value;
                    break;
            }
        }
    }



    public Phone getPhone() {
        return phone;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }
}
