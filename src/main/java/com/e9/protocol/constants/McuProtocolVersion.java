/*
 * Protocol version bytes: V1_0 is 0x10 and V1_1 is 0x11.
 */
package com.e9.protocol.constants;

public interface McuProtocolVersion
{
    public static final byte V1_0 = 0x10;
    public static final byte V1_1 = 0x11;
}
