/*
 * Reuses the SmsTempStatusResp body layout and parsing unchanged, overriding only the service ID.
 */
package com.e9.doors.bean.sms;

public class InternetSmsPushResp extends SmsTempStatusResp {
    @Override
    public int getServiceID() {
        return -2147483559;
    }
}
