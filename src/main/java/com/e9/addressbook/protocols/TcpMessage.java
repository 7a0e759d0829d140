package com.e9.addressbook.protocols;

import com.e9.addressbook.E9ABException;

import java.io.Serializable;

/**
 * Tcp channel communication message interface.
 * 
 */
public interface TcpMessage extends Serializable
{

    /**
     * Deserialize the content to this message.
     * 
     * @param data
     *            the content received
     * @throws E9ABException
     *             throw while deserialize failed
     */
    public void deserialize( byte[] data )
        throws E9ABException;


    /**
     * Serialize to binary data.
     * 
     * @return the binary data
     * @throws E9ABException
     *             thrown while serialize message to bytes failed
     */
    public byte[] serialize()
        throws E9ABException;

}
