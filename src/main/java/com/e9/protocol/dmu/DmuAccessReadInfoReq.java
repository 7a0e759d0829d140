/*
 * Carries a DMU read-info request body: an operate-type byte, the IP as raw bytes and a 16-bit
 * port. parseBody fills the fields from a stream in that order, and packBody writes them back in
 * the same order. validate only checks that the IP array is non-null and has at least four bytes.
 */
package com.e9.protocol.dmu;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DmuAccessReadInfoReq extends McuMessageBody
{
    private byte operateType;
    private byte[] ip = new byte[4];
    private short port;
    
    private static final int TOTAL_LENGTH = 6;
    
    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException
    {
        // A null stream leaves every field as it was. Otherwise, fewer than TOTAL_LENGTH bytes
        // available ends the parse with IOException before anything is read.
        if (null != dataIn)
        {
            int available = dataIn.available();
            if (available < TOTAL_LENGTH)
            {
                throw new IOException("DmuAccessReadInfoReq has wrong length");
            }
            operateType = dataIn.readByte();
            
            // Reads ip.length bytes into the existing array, so the number read follows whatever
            // array setIp last stored.
            for (int i = 0, length = ip.length; i < length; i++)
            {
                ip[i] = dataIn.readByte();
            }
            port = dataIn.readShort();
        }
    }
    
    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException
    {
        dataOut.writeByte(this.operateType);

        for (int i = 0, length = this.ip.length; i < length; i++)
        {
            dataOut.writeByte(ip[i]);
        }
        dataOut.writeShort(port);

    }

    @Override
    public boolean validate()
    {
        return null == ip || ip.length < 4 ? false : true;
    }

    public byte[] getIp()
    {
        return ip;
    }

    public void setIp(byte[] ip)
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

    public byte getOperateType()
    {
        return operateType;
    }

    public void setOperateType(byte operateType)
    {
        this.operateType = operateType;
    }
    
}
