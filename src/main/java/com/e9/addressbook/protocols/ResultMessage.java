package com.e9.addressbook.protocols;

import com.e9.addressbook.constants.E9ABResultCode;

/**
 * Interface for message which send back the result code.
 */
public interface ResultMessage
{

    /**
     * Get the result code.
     * 
     * @return the {@link E9ABResultCode}
     */
    public E9ABResultCode getResult();


    /**
     * Set the result code.
     * 
     * @param result
     *            the {@link E9ABResultCode}
     */
    public void setResult( E9ABResultCode result );

}
