/*
 * Numbers the message sub-types exchanged with an outside program and stores them as shorts; each
 * response code is its request code plus 32768, e.g. 20481 and 53249.
 */
package com.e9.common.enums;

public enum HuaBanMessageSubType {
    /**
     * 关闭宿主程序
     */
    NOTICE_CLOSE_REQ(4097),
    /**
     * 通知客户端关闭
     */
    NOTICE_CLOSE_RESP(36865),
    /**
     * 登录请求
     */
    LOGIN_REQ_TYPE(20481),
    /**
     * 登录应答
     */
    LOGIN_RESP_TYPE(53249),
    /**
     * 第三方软件聊天消息请求
     */
    MESSAGE_REQ_TYPE(20482),
    /**
     * 通知客户端，请求结果
     */
    MESSAGE_RESP_TYPE(53250),
    /**
     * 第三方软件发出交互消息
     */
    COM_MESSAGE_REQ_TYPE(20483),

    COM_MESSAGE_RESP_TYPE(53251);

    private short key;

    HuaBanMessageSubType(int key) {
        // Narrowing wraps values above 32767, so 36865 becomes -28671, and every response type
        // reads back negative.
        this.key = (short) key;
    }

    public short getKey() {
        return key;
    }

    public void setKey(short key) {
        this.key = key;
    }
}
