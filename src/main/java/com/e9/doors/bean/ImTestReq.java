/*
 * Wraps one IM object as a TLV item with tag 4100. packBody writes the tag and a length, then lets
 * the IM pack its own body. parseBody scans every TLV item in the stream and keeps only the one
 * tagged 4100.
 */
package com.e9.doors.bean;

import com.e9.common.bean.IM;
import com.e9.common.bean.MessageBody;
import com.e9.common.util.ParseUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * IM测试请求
 */
public class ImTestReq extends MessageBody {


    private IM im;


    public int getServiceID() {
        return 268439552;
    }

    public boolean validate() {
        return this.im != null;
    }

    public int getTotalLength() {
        // With no IM the body is empty. Otherwise the IM's own total length is used, which
        // packBody treats as including the 6-byte tag-and-length header.
        int totalLength = (this.validate() ? im.getTotalLength() : 0);
        return totalLength;
    }

    protected void packBody(DataOutputStream dataOut) throws IOException {
        if (this.im != null) {
            dataOut.writeShort(4100);
            // The length excludes the 2-byte tag and the 4-byte length just written, hence minus
            // 6.
            dataOut.writeInt(im.getTotalLength() - 6);
            this.im.packBody(dataOut);
        }

    }

    protected void parseBody(DataInputStream dataIn) throws IOException {
        // Items with other tags are parsed and discarded. A later 4100 item overwrites an earlier
        // one.
        while (dataIn.available() > 0) {
            int tag = dataIn.readShort();
            Object v = ParseUtil.parseTLV(tag, dataIn);
            if (v != null) {
                switch (tag) {
                    case 4100:
                        this.im = (IM) v;
                        break;

                }
            }
        }
    }



    public IM getIm() {
        return im;
    }

    public void setIm(IM im) {
        this.im = im;
    }
}
