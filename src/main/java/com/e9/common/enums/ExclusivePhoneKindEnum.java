/*
 * Tags phone kinds with string keys and, when the class initialises, copies the keys "3" to "6"
 * into a static list that isTelePhone checks against.
 */
package com.e9.common.enums;

import java.util.ArrayList;
import java.util.List;

public enum ExclusivePhoneKindEnum {
    EXC_PHONE("1"),
    EXP_PHONE("2"),
    ENT_TEL_PHONE("3"),
    EXP_TEL_PHONE("4"),
    VIR_TEL_PHONE("5"),
    CUSTOM_TEL_PHONE("6"),
    IVR_HIDDEN_PHONE("01"),
    IVR_HUABAN_LINE_PHONE("10"),
    IVR_HUABAN_PHONE("20"),
    IVR_HUABAN_CUSTOM_PHONE("30"),
    IVR_HUABAN_EXCL_PHONE("40");

    private static final List<String> phoneTypeList = new ArrayList<>();

    private String key;

    static {
        phoneTypeList.add(ENT_TEL_PHONE.getKey());
        phoneTypeList.add(EXP_TEL_PHONE.getKey());
        phoneTypeList.add(VIR_TEL_PHONE.getKey());
        phoneTypeList.add(CUSTOM_TEL_PHONE.getKey());
    }

    /**
     * Returns true only for a string equal to a collected key, so "5" gives true and "1" gives
     * false.
     */
    public static boolean isTelePhone(String phoneType) {
        return phoneTypeList.contains(phoneType);
    }

    ExclusivePhoneKindEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
