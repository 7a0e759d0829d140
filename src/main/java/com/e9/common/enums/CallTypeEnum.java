/*
 * Pairs each constant with an integer key and a Chinese label. The first three keys classify a
 * call as local, long-distance or international, and the rest name charging keys, service and
 * business ids, and frozen, spent and limit amounts.
 */
package com.e9.common.enums;

public enum CallTypeEnum {
    //0国内同城，1国内长途，2国外通话，
    NATIVE_CALL_CITY(0, "国内同城"),
    NATIVE_CALL_REMOTE(1, "国内长途"),
    INTERNATION_CALL_TYPE(2, "国外通话"),
    MAIN_CALL_KEY(3, "主叫收费key"),
    SECOND_CALL_KEY(4, "被叫收费key"),
    SERVICE_ID(5, "服务id"),
    BUSSINESS_ID(6, "业务id"),
    CONSUME_LIMITE_AMOUNT(7, "消费限制金额"),
    CONSUME_LIMITE_RESULT(8, "消费限制 处理结果"),
    FORZE_ACCOUNT_RESULT(9, "冻结账户结果"),
    FORZE_ACCOUNT_AMOUNT(10, "冻结金额"),
    HAS_CONSUME_AMOUNT(11, "已经消费金额"),
    CAN_CONSUME_LIMIE(12, "可用的消费限制");
    private int key;
    private String value;

    CallTypeEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
