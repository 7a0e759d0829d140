/*
 * Carries a DMU read-info response: a server-count byte followed by ServerAddress records.
 * parseBody reads the count, then parses records until the stream has no bytes left, adding each
 * one to serverList. packBody writes the count and then each record in list order, skipping the
 * records when the list is null.
 */
package com.e9.protocol.dmu;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DmuAccessReadInfoResp extends McuMessageBody
{
    private byte serverCount;
    
    private List<ServerAddress> serverList = new ArrayList<ServerAddress>();
    
    private static final int TOTAL_LENGTH = 1;
    
    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException
    {
        if (null != dataIn)
        {
            int available = dataIn.available();
            if (available < TOTAL_LENGTH)
            {
                throw new IOException("DmuAccessReadInfoResp has wrong length");
            }
            // The count is kept as read and does not limit the loop; the number of entries comes
            // from the bytes that remain. A partial record at the end makes
            // ServerAddress.parseBody fail with EOFException.
            serverCount = dataIn.readByte();
            
            while(dataIn.available() > 0)
            {
                ServerAddress sa = new ServerAddress();
                sa.parseBody(dataIn);
                // Entries are added to the current list, so parsing twice into one object keeps
                // the entries from the first parse.
                serverList.add(sa);
            }
        }
    }
    
    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException
    {
        dataOut.writeByte(serverCount);
        
        if (null != serverList)
        {
            for (ServerAddress sa:serverList)
            {
                sa.packBody(dataOut);
            }
        }
    }

    @Override
    public boolean validate()
    {
        return true;
    }

    public byte getServerCount()
    {
        return serverCount;
    }

    public void setServerCount(byte serverCount)
    {
        this.serverCount = serverCount;
    }

    public List<ServerAddress> getServerList()
    {
        return serverList;
    }

    public void setServerList(List<ServerAddress> serverList)
    {
        this.serverList = serverList;
    }
}
