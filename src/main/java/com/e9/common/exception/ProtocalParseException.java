/*
 * Checked exception for protocol parsing failures; each constructor passes message and cause
 * straight to Exception, and the fixed serialVersionUID keeps the serialized form stable.
 */
package com.e9.common.exception;

public class ProtocalParseException extends Exception {

    private static final long serialVersionUID = -1144655781216184938L;

    public ProtocalParseException()
    {
        super();
    }

    public ProtocalParseException(String errMsg) {
        super(errMsg);
    }
    public ProtocalParseException(Throwable throwable)
    {
        super(throwable);
    }
    public ProtocalParseException(String errMsg, Throwable throwable) {
        super(errMsg, throwable);
    }
}
