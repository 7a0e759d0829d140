/*
 * Request to change an exclusive phone number. The body is a raw 8-byte organisation ID followed
 * by one TLV field with tag 4102 holding an ExclusivePhoneNoEntry. Parsing reads the ID by
 * position, then scans the remaining bytes as TLV fields through ParseUtil.
 */
package com.e9.doors.bean;

import com.e9.common.bean.ExclusivePhoneNoEntry;
import com.e9.common.bean.MessageBody;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 更改指定专属号码
 */
public class ChangeExclusivePhoneNoReq extends MessageBody {

    private long orgID;
    private ExclusivePhoneNoEntry exclusivePhoneNoEntry;

    @Override
    public int getServiceID() {
        return 268435480;
    }

    @Override
    public boolean validate() {
        // Groups as (orgID >= 0 && entry != null) ? entry.validate() : false. A negative ID or a
        // missing entry fails, and otherwise the entry's own validate decides.
        return orgID >= 0 && exclusivePhoneNoEntry != null ? exclusivePhoneNoEntry.validate() : false;
    }

    @Override
    public int getTotalLength() {
        // Dereferences the entry, so it must be set before the length is asked for. The 8 is the
        // orgID; for example, an entry length of 40 gives 48.
        int totalLength = exclusivePhoneNoEntry.getTotalLength() + 8;
        return totalLength;
    }

    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException {
        // A negative orgID is written as 0 and also stored back into the field.
        if (orgID < 0)
            orgID = 0;
        dataOut.writeLong(orgID);
        if (exclusivePhoneNoEntry != null) {
            dataOut.writeShort(4102);
            // The length field excludes the 2-byte tag and 4-byte length header. For example, an
            // entry length of 40 is written as 34.
            dataOut.writeInt(exclusivePhoneNoEntry.getTotalLength() - 6);
            exclusivePhoneNoEntry.packBody(dataOut);
        }
    }

    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {
        if (dataIn != null) {
            int available = dataIn.available();
            // Fewer than 8 bytes cannot hold the orgID. If no 4102 field follows it, the entry
            // stays null and validate then fails.
            if (available < 0 || available < 8)
                throw new IOException("ChangeExclusivePhoneNoReq has wrong length");

            orgID = dataIn.readLong();

            int tag = 0;
            while (dataIn.available() > 0) {
                tag = dataIn.readShort();
                Object value = ParseUtil.parseTLV(tag, dataIn);
                if (value == null)
                    continue;

                // Only tag 4102 is kept. Other tags are skipped, and a repeated 4102 replaces the
                // earlier entry.
                switch (tag) {
                case 4102:
                    exclusivePhoneNoEntry = (ExclusivePhoneNoEntry) value;
                    break;
                }
            }
        }
    }

    public long getOrgID() {
        return orgID;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }

    public ExclusivePhoneNoEntry getExclusivePhoneNoEntry() {
        return exclusivePhoneNoEntry;
    }

    public void setExclusivePhoneNoEntry(ExclusivePhoneNoEntry exclusivePhoneNoEntry) {
        this.exclusivePhoneNoEntry = exclusivePhoneNoEntry;
    }
}
