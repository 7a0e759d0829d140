/*
 * Lists call service types used on the phone exchange side, each holding the string code sent for
 * it, which getValue returns. An enum constant is one shared instance, so setValue changes the
 * code that every user of that constant sees.
 */
package com.e9.common.enums;

/***
 *服务类型，主要是在电话交换机方面使用，
 *有可能标准协议，可能自定义
 */
public enum CallServiceTypeEnum {
    CALL_AGENT("CallAgent"),
    CALL_AGENTH("CallAgentH"),
    CALL_USER("CallUser"),
    CALL_USERH("CallUserH"),
    CALL_IN("CallIn"),
    CALL_EXTENSION("CallExtension"),
    IVR_CALLER("IVRCaller"),
    IVR_CALL_IN("IVRCallIn"),
    IVR_CALLED("IVRCalled"),
    IVR_CALL_OUT("IVRCallOut"),
    SEND_ORAL_MSG("SendOralMsg"),
    SEND_ORAL_MSGH("SendOralMsgH"),
    CALL_VPMN_CALL_AGENT("NMPCallAgent"),
    CALL_IN_TRANSFER("CallInTransfer"),
    //拨打手机的协议
    CALL_NATIVE_CITY_TYPE("city"),
    CALL_NATIVE_REMOTE_TYPE("remote"),
    CALL_MANY_TYPE("many");


    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    CallServiceTypeEnum(String code) {
        this.value = code;
    }


}
