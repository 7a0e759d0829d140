package com.e9.protocol.constants;

public enum McuMessageLength
{
    BYTE(1),
    SHORT(2),
    INTEGER(4),
    LONG(8),
    UNKNOW(-1),
    /**
     * Sums twelve fields: 1+1+2+4+1+1+2+1+1+2+2+2 = 20 bytes. Earlier constants can be referenced
     * here because they are already constructed.
     */
    MCU_HEADER_MIN_LENGHT(BYTE.getLength() + BYTE.getLength()
            + SHORT.getLength() + INTEGER.getLength() + BYTE.getLength()
            + BYTE.getLength() + SHORT.getLength() + BYTE.getLength()
            + BYTE.getLength() + SHORT.getLength() + SHORT.getLength()
            + SHORT.getLength()),
    MCU_HEADER_TLV_OID_MAX_LENGTH(128),
    FIX_MCU_ACCESS_INIT_RESP_VERSION(32),
    FIX_MCU_ACCESS_INIT_RESP_LENGTH(34),
    MCU_SYNC_REFERENCE_INFO_REQ_IP_FIX_LENGTH(16),
    /**
     * 1 + 2 + 2 = 5 bytes.
     */
    MCU_SYNC_REFERENCE_INFO_REQ_PORT_FIX_LENGTH(BYTE.getLength() + SHORT.getLength() + SHORT.getLength()),
    /**
     * The most a frame decoder waits for: a frame that declares more is dropped. Larger content
     * comes as a download in chunks.
     */
    MCU_MESSAGE_MAX_LENGTH(4 * 1024 * 1024);
    private McuMessageLength(int length)
    {
        this.length = length;
    }

    private int length;

    public int getLength()
    {
        return length;
    }
    
}
