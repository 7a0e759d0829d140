/*
 * Builds, on the first call, the list of alert mobile numbers from the comma-separated
 * ALERT_MOBILE_LIST property, keeping only the entries that isMobileValid accepts.
 */
package com.e9.common.util;

import com.e9.common.constant.PropConstant;

import java.util.ArrayList;
import java.util.List;

public class AlertMobileUtil
{
    
    private static List<String> mobileList;
    
    public static synchronized List<String> getAlertMobileList()
    {
        // Because the method is synchronized, only the first caller builds the list, and later
        // callers get that same instance. Entries are not trimmed, so an entry with a leading
        // space is tested as it is.
        if (mobileList == null)
        {
            mobileList = new ArrayList<String>();
            String[] mobiles = PropConstant.ALERT_MOBILE_LIST.split(",");
            for (String mobile : mobiles)
            {
                if (MessageUtil.isMobileValid(mobile))
                {
                    mobileList.add(mobile);
                }
            }
        }
        return mobileList;
    }
}
