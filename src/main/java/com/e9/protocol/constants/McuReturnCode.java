/*
 * Holds MCU_RESP_SUCCESS, the short response code 200, as an interface constant.
 */
package com.e9.protocol.constants;

public interface McuReturnCode
{
    short MCU_RESP_SUCCESS = 200;
}
