/*
 * Encodes one 74-byte server record: access id (1 byte), IP text in a 64-byte UTF-8 field, port
 * (2), test-rate port (2), operator type (1) and online user count (4). parseBody and packBody
 * both use this order, which differs from the order the fields are declared in. packBody stores
 * the fitted 64-length form back into ip, so getIp returns that form after packing.
 */
package com.e9.protocol.dmu;

import com.e9.protocol.utils.StringUtils;
import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ServerAddress extends McuMessageBody
{
    private byte accessId;

    private String ip;

    private short port;

    private byte operatorType;

    private int onlineUserCount;

    private short testRatePort;

    private static final int IP_LENGTH = 64;

    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException
    {
        this.accessId = dataIn.readByte();
        byte br_ip[] = new byte[IP_LENGTH];
        // readFully throws EOFException if the stream ends before 64 bytes arrive. String.trim
        // also removes leading whitespace and control characters such as NUL at either end.
        dataIn.readFully(br_ip);
        // Decoded as UTF-8, matching packBody. trim removes the right-space padding that
        // packBody adds.
        this.ip = new String(br_ip, "UTF-8").trim();
        this.port = dataIn.readShort();
        this.testRatePort = dataIn.readShort();
        this.operatorType = dataIn.readByte();
        this.onlineUserCount = dataIn.readInt();
    }

    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException
    {
        dataOut.writeByte(this.accessId);
        if(StringUtils.isEmpty(ip))
        {
            ip = "";
        }
        if (StringUtils.getUTF8StringLength(ip) > IP_LENGTH)
        {
            throw new IOException("ip length is wrong! "+ "length is " + IP_LENGTH);
        }
        this.ip = StringUtils.fit2LengthByRightSpace(this.ip, IP_LENGTH);
        dataOut.write(StringUtils.getUTF8Bytes(ip));
        dataOut.writeShort(this.port);
        dataOut.writeShort(this.testRatePort);
        dataOut.writeByte(this.operatorType);
        dataOut.writeInt(this.onlineUserCount);
    }

    @Override
    public boolean validate()
    {
        // Returns false only for an ip that StringUtils.isEmpty accepts and checks no other field.
        return StringUtils.isEmpty(ip) ? false : true;
    }

    public byte getAccessId()
    {
        return accessId;
    }

    public void setAccessId(byte accessId)
    {
        this.accessId = accessId;
    }

    public String getIp()
    {
        return ip;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public short getPort()
    {
        return port;
    }

    public void setPort(short port)
    {
        this.port = port;
    }

    public byte getOperatorType()
    {
        return operatorType;
    }

    public void setOperatorType(byte operatorType)
    {
        this.operatorType = operatorType;
    }

    public int getOnlineUserCount()
    {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount)
    {
        this.onlineUserCount = onlineUserCount;
    }
    
    public short getTestRatePort()
    {
        return testRatePort;
    }

    public void setTestRatePort(short testRatePort)
    {
        this.testRatePort = testRatePort;
    }
}
