/*
 * Login response body: a 2-byte retCode followed by optional TLV items for userID (tag 2), cpID
 * (51), areaCode (32) and regPhoneNo (72). packBody emits each item only when its value is set,
 * meaning userID is positive or the string is non-empty. getTotalLength applies the same tests so
 * the two agree. parseBody reads retCode, then loops over the TLV items, assigning known tags and
 * skipping the rest.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 坐席登录回应
 */
public class LoginResp extends MessageBody {

    
    /**
     * Must be non-negative to pass both validate and packBody.
     */
    private short retCode;/* 返回码 */

    private long userID; /* 坐席ID */

    private String cpID; /*联络中心ID：坐席所属联络中心ID*/

    private String areaCode;

    private String regPhoneNo;/*座机号码*/
    

    public int getServiceID() {
        return -2147483647;
    }

    public boolean validate() {
        return retCode >= 0;
    }

    public int getTotalLength() {
        // Example: retCode alone gives 2. Adding a positive userID gives 16, where the extra 14 is
        // a 6-byte tag-and-length header plus the 8-byte long. Each string item adds whatever
        // getTLVStringLength reports for it.
        int totalLength = 2;
        if (userID > 0) {
            totalLength += 14;
        }
        if (!StringUtils.isEmpty(cpID)) {
            totalLength += StringUtils.getTLVStringLength(cpID);
        }
        if (!StringUtils.isEmpty(areaCode)) {
            totalLength += StringUtils.getTLVStringLength(areaCode);
        }
        if (!StringUtils.isEmpty(regPhoneNo)) {
            totalLength += StringUtils.getTLVStringLength(regPhoneNo);
        }
        return totalLength;
    }

    protected void packBody(DataOutputStream dataOut) throws IOException {
        if (this.retCode < 0) {
            throw new IOException("retCode < 0 !");
        }
        dataOut.writeShort(retCode);
        // A zero or negative id is omitted, so the receiver leaves userID at 0.
        if (userID > 0) {
            PackUtil.packTLV(2, dataOut, userID);
        }

        if (!StringUtils.isEmpty(cpID)) {
            PackUtil.packTLV(51, dataOut, cpID);

        }
        if (!StringUtils.isEmpty(areaCode)) {
            PackUtil.packTLV(32, dataOut, areaCode);

        }
        if (!StringUtils.isEmpty(regPhoneNo)) {
            PackUtil.packTLV(72, dataOut, regPhoneNo);

        }
    }

    protected void parseBody(DataInputStream dataIn) throws IOException {
        if (dataIn != null) {
            int l = dataIn.available();
            if (l < 0) {
                throw new IOException("LoginResp has wrong length");
            }
            // Only retCode is mandatory; when nothing follows it, no optional items are present.
            if (l < 2) {
                throw new IOException("LoginResp has wrong length");
            }
            this.retCode = dataIn.readShort();
            // Unknown tags are consumed by parseTLV and skipped, and a repeated tag keeps the last
            // value.
            while (dataIn.available() > 0) {
                int tag = dataIn.readShort();
                Object v = ParseUtil.parseTLV(tag, dataIn);
                if (v != null) {
                    switch (tag) {
                        case 2:
                            // These casts require parseTLV to return a Long for tag 2 and a String
                            // for the text tags, or a ClassCastException follows. The tag numbers
                            // here must match those used in packBody.
                            this.userID = (Long) v;
                            break;
                        case 51:
                            this.cpID = (String) v;
                            break;
                        case 32:
                            this.areaCode = (String) v;
                            break;
                        case 72:
                            this.regPhoneNo = (String) v;
                            break;
                    }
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

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getCpID() {
        return cpID;
    }

    public void setCpID(String cpID) {
        this.cpID = cpID;
    }


    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getRegPhoneNo() {
        return regPhoneNo;
    }

    public void setRegPhoneNo(String regPhoneNo) {
        this.regPhoneNo = regPhoneNo;
    }
}
