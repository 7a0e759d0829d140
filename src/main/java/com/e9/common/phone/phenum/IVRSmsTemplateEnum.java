/*
 * Links SMS and voice message templates to keys taken from InfoTemplateInfoKeyEnum, and
 * getCpConfigKey turns such a key back into template text. Templates carry numbered placeholders
 * from {0} up to {3} that callers fill in; the listen report, for example, takes seconds in {2}
 * and a count in {3}.
 */
package com.e9.common.phone.phenum;

import com.e9.common.email.InfoTemplateInfoKeyEnum;

public enum IVRSmsTemplateEnum {
    IVR_SMS_UNRECEIVE_COMMON(InfoTemplateInfoKeyEnum.IVR_SMS_UNRECEIVE_CALL_ALERT_COMMON.getValue(),
            "话伴漏电提醒：您的朋友{0}在{1}通过号码{2}给您来电。请注意切换接听电话！"),

    IVR_SMS_UNRECEIVE_VOICE(InfoTemplateInfoKeyEnum.IVR_SMS_UNRECEIVE_CALL_ALERT_VOICE.getValue(),
            "话伴漏电提醒：您的朋友{0}在{1}通过号码{2}给您来电."),
    IVR_SMS_CHECK_COMMON(  InfoTemplateInfoKeyEnum.IVR_SMS_CHECK_ALERT_COMMON.getValue(),
            "您的确认码是:{0}"),
    /**
     * Has the same text as IVR_SMS_CHECK_COMMON; only the key differs.
     */
    IVR_SMS_CHECK_VOICE( InfoTemplateInfoKeyEnum.IVR_SMS_CHECK_ALERT_VOICE.getValue(),
            "您的确认码是:{0}"),
    IVR_ORAL_REPORT_LISTEN(InfoTemplateInfoKeyEnum.IVR_ORAL_REPORT_LISTEN.getValue(),"您的朋友{0}号码{1}已收听您的话伴口信，听了{2}秒，听了{3}次。"),
    IVR_ORAL_REPORT_UNLISTEN(InfoTemplateInfoKeyEnum.IVR_ORAL_REPORT_UNLISTEN.getValue(),"您的朋友{0}号码{1}一直没有接通，口信无法送达！");



    private String key;
    private String value;

    IVRSmsTemplateEnum(String key, String value) {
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

    /**
     * Scans values() in declaration order and returns the template of the first constant whose key
     * equals configKey, or null when no key matches, so callers must handle null.
     */
    public  static String getCpConfigKey(String configKey){
        for(IVRSmsTemplateEnum cfg:values()){
            if (cfg.getKey().equals(configKey)){
                return cfg.getValue();
            }
        }
        return null;
    }
}
