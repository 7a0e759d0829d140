/*
 * Builds a new InstantCommonMessage carrying the same field values as message, which must not be
 * null.
 */
package com.e9.common.util;

import com.e9.ibatis.vo.InstantCommonMessage;

public class InstantMessageCreate {
    public static InstantCommonMessage createCommonMessage(InstantCommonMessage message){
        InstantCommonMessage commonMessage = new InstantCommonMessage();
        // areaCode and countryType are set only when non-null; otherwise the new instance keeps
        // its own values. Every other field is copied as it is, nulls included.
        if(message.getAreaCode() != null){
            commonMessage.setAreaCode(message.getAreaCode());
        }
        if(message.getCountryType() != null){
            commonMessage.setCountryType(message.getCountryType());
        }
        commonMessage.setDetailId(message.getDetailId());
        commonMessage.setIsSend(message.getIsSend());
        commonMessage.setMsgContent(message.getMsgContent());
        commonMessage.setMsgId(message.getMsgId());
        commonMessage.setMsgTitle(message.getMsgTitle());
        commonMessage.setOrgId(message.getOrgId());
        commonMessage.setType(message.getType());
        commonMessage.setUserId(message.getUserId());
        commonMessage.setShortName(message.getShortName());
        return commonMessage;
    }
}
