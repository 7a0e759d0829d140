/*
 * Holds the contact-exchange request code 16387 and its response, 16387 plus 32768.
 */
package com.e9.common.enums;

public enum LinkManMessageSubType {
    /**
     * 与华板软件之间的联系人的交互
     */
    COM_MESSAGE_REQ_TYPE(16387),

    COM_MESSAGE_RESP_TYPE(49155),;

    private short key;

    LinkManMessageSubType(int key) {
        // Narrowing turns 49155 into -16381, so getKey returns a negative response code.
        this.key = (short) key;
    }

    public short getKey() {
        return key;
    }

    public void setKey(short key) {
        this.key = key;
    }
}
