/*
 * Holds two code sets in one enum: SMS forwarding results with keys "0" to "4", and SMS handling
 * states with keys "0" to "2".
 */
package com.e9.common.enums;

public enum SmsTransferResultEnum {

    //0:没有转发的,1:转发成功;2:余额不足;3:转发失败;4:转发的手机号不存在,
    SMS_TRANSFER_NO_TRANSFER("0", "没有转发的"),
    SMS_TRANSFER_SUCCESS("1", "转发成功"),
    SMS_TRANSFER_NO_BALANCE("2", "余额不足"),
    SMS_TRANSFER_FAILURE("3", "转发失败"),
    SMS_TRANSFER_NO_PHONE("4", "转发的手机号不存在"),
    //处理短信结果
    SMS_DEAL_UNLOGIN_RESULT("2", "处理短信没有登录的记录"),
    SMS_DEAL_SUCCESS_RESULT("1", "处理成功的短信"),

    SMS_NO_DEAL("0", "未处理的短信");

    private String key;
    private String value;

    SmsTransferResultEnum(String key, String value) {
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
