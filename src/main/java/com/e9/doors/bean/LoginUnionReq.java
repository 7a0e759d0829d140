/*
 * Joint login request body made of a 50-byte account, a 32-byte password and a raw clientType
 * byte, followed by optional TLV items for orgId (tag 118) and content (tag 117). packBody sends
 * orgId only when clientType is 8, and content only when it is non-empty. getTotalLength uses the
 * same two conditions. parseBody reads the 83 fixed bytes, then scans the TLV items.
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
 * 联合登陆请求
 */
public class LoginUnionReq extends MessageBody {
    private String account;

    private String password;

    private byte clientType;

    private Long orgId;

    private String content;

    public int getServiceID() {
        return 268435557;
    }

    public boolean validate() {
        return !(StringUtils.isEmpty(this.account)
                || StringUtils.isEmpty(this.password));
    }

    public int getTotalLength() {
        // 50 + 32 + 1 = 83 fixed bytes. With clientType 8 the orgId item adds 14 (6-byte header
        // plus 8-byte value), giving 97 before any content item.
        int totalLength = 50 + 32 + 1;
        if (clientType == 8) {
            totalLength += 14;
        }
        if (!StringUtils.isEmpty(content)) {
            totalLength += StringUtils.getTLVStringLength(content);
        }
        return totalLength;
    }

    protected void packBody(DataOutputStream dataOut) throws IOException {
        // The fitted values replace the fields, so the getters return the padded strings after
        // packing.
        account = StringUtils.fit2LengthByRightSpace(account, 50);
        dataOut.write(StringUtils.getUTF8Bytes(account)); // 帐号

        password = StringUtils.fit2LengthByRightSpace(password, 32);
        dataOut.write(StringUtils.getUTF8Bytes(password));// 密码

        // write(int) emits only the low byte, which gives the single clientType byte counted in
        // getTotalLength.
        dataOut.write(this.clientType);

        // orgId must be set whenever clientType is 8, since this branch packs it as the tag 118
        // item.
        if (this.clientType == 0x08) {
            PackUtil.packTLV(118, dataOut, orgId);
        }

        if (!StringUtils.isEmpty(content)) {
            PackUtil.packTLV(117, dataOut, content);
        }
    }

    protected void parseBody(DataInputStream dataIn) throws IOException {
        if (dataIn != null) {
            byte[] brAccount = new byte[50];
            dataIn.readFully(brAccount);
            this.account = new String(brAccount, "utf-8").trim();

            byte[] brPassword = new byte[32];
            dataIn.readFully(brPassword);
            this.password = new String(brPassword, "utf-8").trim();

            this.clientType = dataIn.readByte();
            // Tags other than 118 and 117 are skipped, and a repeated tag keeps its last value.
            // Without a 118 item, orgId keeps its previous value, which is null on a fresh object.
            while (dataIn.available() > 0) {
                int tag = dataIn.readShort();
                Object v = ParseUtil.parseTLV(tag, dataIn);
                if (v != null) {
                    switch (tag) {
                        case 118:
                            this.orgId = (Long) v;
                            break;
                        case 117:
                            this.content = (String) v;
                            break;
                    }
                }
            }
        }
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public byte getClientType() {
        return clientType;
    }

    public void setClientType(byte clientType) {
        this.clientType = clientType;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
