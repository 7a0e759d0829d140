/*
 * Represents a message that is only a header: both body methods are empty, so nothing is written
 * or read after the header.
 */
package com.e9.addressbook.protocols.v500;

import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

/**
 * <pre>
 * Command_id:                    0x11000002
 * Optional parameters:           no
 * </pre>
 */
@Deprecated
public class UnbindReq extends E9ABMessage {
    private static final long serialVersionUID = 9043028847733382928L;
    
    /**
     * The total length limit equals the header length because the body is always empty.
     */
    private static final int LEN_LIMIT = MessageHeader.LENGTH;

    public UnbindReq() {
        super(0x1100_0002);
    }
    
    public UnbindReq(MessageHeader header) {
        super(header);
    }
    
    @Override
    public void serializeBody(ByteArrayOutputStreamEx out) throws Exception {
        // no body          
    }
    
    @Override
    public void deserializeBody(InputStream in) throws Exception {
        // no body
    }

    @Override
    public int totalLengthLimit() {
        return LEN_LIMIT;
    }
}
