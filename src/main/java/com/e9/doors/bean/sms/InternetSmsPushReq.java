/*
 * Encodes an incoming SMS as four longs (organization, billing organization, sending user,
 * server-assigned SMS ID), two fixed-width UTF-8 text fields, and an optional TLV with tag 53
 * holding the message content. packBody writes them in that order and parseBody reads them back in
 * the same order, trimming the two text fields. Packing changes the object in place: negative
 * organization IDs become 0, and null text fields become empty strings. Both text fields are then
 * replaced by the result of fit2LengthByRightSpace, so the getters return those values after a
 * pack.
 */
package com.e9.doors.bean.sms;

import com.e9.common.bean.MessageBody;
import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Description : 普通短信收取
 */
public class InternetSmsPushReq extends MessageBody {
    // 机构ID
    protected long orgID;
    // 扣费机构ID
    protected long billOrgID;
    // 发送消息用户的ID
    protected long fromUserId;
    //短信Server 分配的短信ID
    protected long smsServerId;
    // 短信ID char(32)
    protected String smsId;
    // 接收方号码 char(20)
    private String receiveMoblieNo;
    // 内容 TLV
    protected String msgContent;

    /**
     * @see com.e9.common.bean.MessageBody#getServiceID()
     */
    @Override
    public int getServiceID() {
        return 268435545;
    }

    /**
     * @see com.e9.common.bean.MessageBody#getTotalLength()
     */
    @Override
    public int getTotalLength() {
        // The fixed part is 84 bytes: four longs (4 × 8 = 32) plus smsId (32) plus receiveMoblieNo
        // (20). The content TLV is counted only when it is non-empty, which matches the condition
        // in packBody.
        int length = 84;
        if (!StringUtils.isEmpty(this.msgContent)) {
            length += StringUtils.getTLVStringLength(this.msgContent);
        }
        return length;
    }

    /**
     * @see com.e9.common.bean.MessageBody#packBody(DataOutputStream)
     */
    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException {
        if (orgID < 0) {
            orgID = 0;
        }
        dataOut.writeLong(this.orgID);

        if (this.billOrgID < 0) {
            this.billOrgID = 0;
        }

        dataOut.writeLong(this.billOrgID);

        // fromUserId and smsServerId are written as they are, without the clamp to 0 applied to
        // the two organization IDs.
        dataOut.writeLong(this.fromUserId);
        dataOut.writeLong(this.smsServerId);

		if (this.smsId == null) {
			this.smsId = "";
		}
        
		// The limit is measured in UTF-8 bytes, not characters: for example, 11 three-byte
		// characters make 33 bytes and exceed the 32-byte limit.
		if(StringUtils.getUTF8StringLength(this.smsId) > 32)
			throw new IOException("smsId length is wrong! length is 32");
		
		this.smsId = StringUtils.fit2LengthByRightSpace(this.smsId, 32);
        dataOut.write(StringUtils.getUTF8Bytes(this.smsId));
        
		if (this.receiveMoblieNo == null) {
			this.receiveMoblieNo = "";
		}
        
		if(StringUtils.getUTF8StringLength(this.receiveMoblieNo) > 20)
			throw new IOException("receiveMoblieNo length is wrong! length is 20");
		
		this.receiveMoblieNo = StringUtils.fit2LengthByRightSpace(this.receiveMoblieNo, 20);
        dataOut.write(StringUtils.getUTF8Bytes(this.receiveMoblieNo));

        // Empty or null content writes no TLV at all, which is why getTotalLength adds nothing in
        // that case.
        if (!StringUtils.isEmpty(this.msgContent)) {
            PackUtil.packTLV(53, dataOut, this.msgContent);
        }

    }

    /**
     * @see com.e9.common.bean.MessageBody#parseBody(DataInputStream)
     */
    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {

        int available = dataIn.available();

        // getTotalLength is evaluated on the current object, so a fresh instance with no content
        // requires at least 84 bytes. The TLV tail is then read from whatever bytes remain.
        if (available < 0 || available < this.getTotalLength()) {
            throw new IOException("InternetSmsPushReq has wrong length");
        }

        this.orgID = dataIn.readLong();

        this.billOrgID = dataIn.readLong();
        this.fromUserId = dataIn.readLong();
        this.smsServerId = dataIn.readLong();
        
        byte[] brSmsId = new byte[32];
		dataIn.readFully(brSmsId);
		// trim strips surrounding whitespace, including the right-hand space padding of the
		// fixed-width slot.
		this.smsId = new String(brSmsId,"utf-8").trim();
		
		byte[] brReceiveMobileNo = new byte[20];
		dataIn.readFully(brReceiveMobileNo);
		this.receiveMoblieNo = new String(brReceiveMobileNo,"utf-8").trim();

        Object oTLV = null;
        // Reads TLV entries until the stream is drained. Each entry starts with a 2-byte tag,
        // ParseUtil.parseTLV reads its value, and only tag 53 is kept; other tags and null results
        // are dropped.
        while (dataIn.available() > 0) {
            int t = dataIn.readShort();
            oTLV = ParseUtil.parseTLV(t, dataIn);
            if (oTLV != null) {
                switch (t) {
                    case 53:
                        // If tag 53 appears more than once, the last occurrence wins.
                        this.msgContent = (String) oTLV;
                        break;
                }
            }
        }

    }

    /**
     * @see com.e9.common.bean.MessageBody#validate()
     */
    @Override
    public boolean validate() {

        // Returns true unconditionally; length limits are enforced only while packing.
        return true;
    }

    /**
     * @return the orgID
     */
    public long getOrgID() {
        return orgID;
    }

    /**
     * @param orgID
     *            the orgID to set
     */
    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }

    /**
     * @return the billOrgID
     */
    public long getBillOrgID() {
        return billOrgID;
    }

    /**
     * @param billOrgID
     *            the billOrgID to set
     */
    public void setBillOrgID(long billOrgID) {
        this.billOrgID = billOrgID;
    }

    /**
     * @return the fromUserId
     */
    public long getFromUserId() {
        return fromUserId;
    }

    /**
     * @param fromUserId
     *            the fromUserId to set
     */
    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    /**
     * @return the smsServerId
     */
    public long getSmsServerId() {
        return smsServerId;
    }

    /**
     * @param smsServerId
     *            the smsServerId to set
     */
    public void setSmsServerId(long smsServerId) {
        this.smsServerId = smsServerId;
    }

    /**
     * @return the smsId
     */
    public String getSmsId() {
        return smsId;
    }

    /**
     * @param smsId
     *            the smsId to set
     */
    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    /**
     * @return the receiveMoblieNo
     */
    public String getReceiveMoblieNo() {
        return receiveMoblieNo;
    }

    /**
     * @param receiveMoblieNo
     *            the receiveMoblieNo to set
     */
    public void setReceiveMoblieNo(String receiveMoblieNo) {
        this.receiveMoblieNo = receiveMoblieNo;
    }

    /**
     * @return the msgContent
     */
    public String getMsgContent() {
        return msgContent;
    }

    /**
     * @param msgContent
     *            the msgContent to set
     */
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

}
