/*
 * Codes seven kinds of changes to an organization member's phones, each with a string key from "1"
 * to "7" and a Chinese label. Constants are declared in key order, so key "4", updating a
 * listening phone, comes before key "5", deleting one.
 */
package com.e9.common.instantmessage;

/**
 *
 前缀
 组织分配成员专属号码 1
 组织解除成员专属号码 2
 添加组织成员接听话机 3
 册除组织成员接听话机 5
 修改组织成员接听话机 4
 修改组织成员显示号码 6
 册除组织成员显示号码 7
 */
public enum InstantMessagePhoneEnum {

    ORG_ASSIGN_EXCLUSIVE_PHONE("1", "组织分配成员专属号码"),
    ORG_REMOVE_EXCLUSIVE_PHONE("2", "组织解除成员专属号码"),
    ORG_ADD_LISTEN_PHONE("3", "添加组织成员接听话机"),
    ORG_UPDATE_LISTEN_PHONE("4", "修改组织成员接听话机"),
    ORG_DELETE_LISTEN_PHONE("5", "册除组织成员接听话机"),
    ORG_UPDATE_DISPLAY_PHONE("6", "修改组织成员显示号码"),
    ORG_DELETE_DISPLAY_PHONE("7", "册除组织成员显示号码");

    private String key;
    private String value;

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

    InstantMessagePhoneEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
