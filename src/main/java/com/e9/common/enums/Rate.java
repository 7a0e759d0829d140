/*
 * Names integer constants read through getValue. Declaration order is not numeric order, so
 * ordinal() and compareTo do not follow the values, and SEX and SIX both hold 6, so a value maps
 * back to more than one constant.
 */
package com.e9.common.enums;

public enum Rate {
    FUONE(-1),
    ONE(1),
    TWO(2),
    ZERO(0),
    THREE(3),
    SEX(6),
    FOUR(4),
    FIVE(5),
    SIX(6),
    SEVEN(7),
    EIGHT(8),
    NINE(9),
    TEN(10),
    ELEVE(11),
    TWELVE(12),
    HUNDRED(100),
    THOUSAND(1000),
    TWENTY(20),
    THIRTY(30),
    FIFTEEN(15),
    SIXTEEN(16),
    SEVENTEEN(17),
    EIGHTEEN(18),
    NINETEEN(19),
    SIXMILLIONS(60000),
    SIXFIVEFIVETHREEFIVE(65535),
    SIXTY(60),
    NINENN(999),
    FIFTY(50),
    TWOHUNDRED(200),
    THREEHUNDRED(300),
    FIVEHUNDRED(500),
    MILLIONS(10000);

    private int value;

    Rate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
