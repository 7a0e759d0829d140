/*
 * Numeric tags that identify fields and entries in an encoded message. They fall into three
 * groups: small field tags, a block from 512 to 526, and hexadecimal values from 0x1004 to 0x10A5.
 * getTag turns a raw number back into its constant through a static map that it fills lazily from
 * values().
 */
package com.e9.addressbook.constants;

import lombok.Getter;

import java.util.HashMap;
import java.util.Map;

public enum TagEnum {
    NAME(2),
    GENDER(3),
    JOB_TITLE(4),
    JOB_ROLE(5),
    BIRTHDAY_TYPE(6),
    BIRTHDAY(7),
    HOME_ADDRESS(8),
    HOME_ZIPCODE(9),
    COMPANY(16),
    TRADE(17),
    COM_ADDRESS(18),
    COM_ZIPCODE(19),
    DEPARTMENT(20),
    COM_ABBREVIATION(21),
    PARENT_ID(24),
    MAPPED(34),
    PARENT_TYPE(35),
    CONTACT_ID(37),
    GROUP_ID(39),
    MODIFY_TIMESTAMP(40),
    PERMISSION(41),
    USER_ID(48),
    ID(52),
    GROUP_TYPE(54),
    NEW_GROUP_ID(55),
    OLD_PASSWD(56),
    ORDER(57),
    TIMESTAMP(65),
    CONTACT_STATUS(67),
    SITE(68),
    TYPE(69),
    COUNTRY_CODE(70),
    AREA_CODE(71),
    PHONE_NUMBER(72),
    EXTENSION(73),
    MAIL_ADDRESS(80),
    IM_ACCOUNT(81),
    DESCRIPTION(83),
    IGNORE_NULL(84),
    DELETE_CONTACT_TIMESTAMP(85),
    OID(86),
    DEPT_ID(87),
    COM_CITY(88),
    COM_PROVINCE(89),
    COM_COUNTRY(96),
    PARENT_DEPT_ID(97),
    ASYNC_RESULT_COUNT(98),
    LAST_ONE(99),
    TOTAL_COUNT(100),
    ROOT_DEPT_ID(101),
    USING_JSON(102),
    JSON(103),

    ACCOUNT_TYPE(512),
    ACCOUNT(513),
    AUTH_TYPE(514),
    PASSWORD(515),
    PASSWORD_TYPE(516),
    STATUS(517),
    CREATE_ORGANIZATIONAL_CONTACT(518),
    DELETE_OPTION(519),
    NEW_PARENT_DEPT_ID(520),
    USER_ACCOUNT(521),
    OLD_PASSWORD(522),
    NEW_PASSWORD(523),
    GET_OPTION(524),
    RESULT_SEQ(525),
    PHONE_STRING(526),

    GROUP(0x1004),
    ORGANIZATIONAL_GROUP(0x1005),
    CONTACT(0x1006),
    PHONE(0x1014),
    MAIL(0x1015),
    IM(0x1016),
    CONTACT_GROUP(0x10A1),
    ORGANIZATION(0x10A2),
    DEPARTMENT_TLV(0x10A3),
    PRIVATE_CONTACT(0x10A4),
    ORGANIZATIONAL_CONTACT(0x10A5),

    ;

    @Getter
    private final int tag;

    TagEnum(int tag) {
        this.tag = tag;
    }

    /**
     * Reverse lookup from tag number to constant. It is filled on first use by getTag and changed
     * only inside that synchronized method.
     */
    private static Map<Integer, TagEnum> TAG_MAP = new HashMap<>();

    /**
     * 通过参数类别值查找参数类别
     */
    public static final synchronized TagEnum getTag(int value) {
        if (TAG_MAP == null) {
            TAG_MAP = new HashMap<Integer, TagEnum>();
        }
        // Rebuilds the whole map whenever its size differs from the number of constants, which on
        // the first call fills it from empty. Each tag number must stay unique, because a
        // duplicate would overwrite an entry, keep the size short and make this rebuild run on
        // every call.
        if (TAG_MAP.size() != TagEnum.values().length) {
            TAG_MAP.clear();
            for (TagEnum paramType : TagEnum.values()) {
                TAG_MAP.put(paramType.tag, paramType);
            }
        }
        // Gives null for a number with no constant, as with getTag(1), while getTag(0x1006) gives
        // CONTACT.
        return TAG_MAP.get(value);
    }
}
