/*
 * Defines how an incoming SMS is delivered, to the client, the mobile or both, each strategy
 * carrying a string key from "0" to "4" in declaration order and a Chinese label; getKey gives the
 * code and getValue the label.
 */
package com.e9.common.enums;

public enum SmsTransferStrategyEnum {
    //0:默认转发策略,1:只在客户端接收,2:客户端不在线转发到手机,3:只在手机端接收,4:客户端和手机同时接收

    DEFAULT_TRANSFER("0", "默认转发策略"),
    ONLY_CLIENT_RECEIVE("1", "只在客户端接收"),
    CLIENT_UNLGIN_TO_MOBILE("2", "客户端不在线转发到手机 "),
    ONLY_MOBILE_RECEIVE("3", "只在手机端接收"),
    CLIENT_MOBILE_SAME_RECEIVE("4", "客户端与手机同时接收");

    private String key;
    private String value;

    SmsTransferStrategyEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
