/*
 * Login request body made of a 50-byte account and a 32-byte password as fixed UTF-8 fields,
 * optionally followed by a TLV item with tag 68 carrying clientType. packBody writes the fixed
 * fields first and appends the TLV only when clientType is positive. parseBody reads the same 82
 * bytes and then scans any remaining TLV items. getTotalLength mirrors that choice so the declared
 * length matches the bytes written.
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
 * 登录请求
 */
public class LoginReq extends MessageBody {

    private String account;
    private String password;
    
    /**登录客户端类型 */
    private byte clientType;

    public int getServiceID() {
        return 268435457;
    }

    public boolean validate() {
        return !(StringUtils.isEmpty(this.account)
                || StringUtils.isEmpty(this.password));
    }

    public int getTotalLength() {
        int totalLength = 50 + 32;
        // The extra 7 bytes cover the clientType item, which fits a 2-byte tag, a 4-byte length
        // and a 1-byte value. This condition must stay identical to the one in packBody.
        if (clientType > 0) {
            totalLength += 7;
        }
        return totalLength;
    }

    protected void packBody(DataOutputStream dataOut) throws IOException {
        // Null becomes "" here, but packBody does not call validate, so an empty account is still
        // sent as an all-padding field.
        if (this.account == null) {
            account = "";
        }
        if (StringUtils.getUTF8StringLength(account) > 50) {
            throw new IOException("account length is wrong! length is 50");
        }
        // The fitted value is stored back, so getAccount returns it after packing.
        account = StringUtils.fit2LengthByRightSpace(account, 50);
        dataOut.write(StringUtils.getUTF8Bytes(account));  //帐号

        if (this.password == null) {
            password = "";
        }
        if (StringUtils.getUTF8StringLength(password) > 32) {
            throw new IOException("password length is wrong! length is 32");
        }
        password = StringUtils.fit2LengthByRightSpace(password, 32);
        dataOut.write(StringUtils.getUTF8Bytes(password));//密码
        // A zero or negative clientType is left out entirely, and parseBody then leaves the field
        // at 0.
        if (clientType > 0) {
            PackUtil.packTLV(68, dataOut, clientType);
        }
    }

    protected void parseBody(DataInputStream dataIn) throws IOException {
        if (dataIn != null) {
            int l = dataIn.available();
            if (l < 0) {
                throw new IOException("LoginReq has wrong length");
            }
            // 82 bytes is the two fixed fields together; anything beyond that is treated as TLV
            // items.
            if (l < 82) {
                throw new IOException("LoginReq has wrong length");
            }
            byte[] brAccount = new byte[50];
            dataIn.readFully(brAccount);
            this.account = new String(brAccount, "utf-8").trim();

            byte[] brPassword = new byte[32];
            dataIn.readFully(brPassword);
            this.password = new String(brPassword, "utf-8").trim();

            // Unknown tags are read and ignored. A repeated tag 68 keeps the last value.
            while (dataIn.available() > 0) {
                int tag = dataIn.readShort();
                Object v = ParseUtil.parseTLV(tag, dataIn);
                if (v != null) {
                    switch (tag) {
                        case 68:
                            this.clientType = (Byte) v;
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

	/**获取登录客户端类型 */
	public byte getClientType() {
		return clientType;
	}

	/**设置登录客户端类型 */
	public void setClientType(byte clientType) {
		this.clientType = clientType;
	}
}
