/*
 * Decides whether the zone of the account's mobile number differs from the address held in the
 * application's lastAdddr. The account string is normalized to 11 digits, looked up through
 * PhoneUtils.getZone, and compared with lastAdddr by substring. Any missing or invalid input
 * yields false, so true means both addresses are known and do not match.
 */
package com.huaban.ui.view.message.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.ui.HuabanApplication;
import com.huaban.util.PhoneUtils;

import java.util.regex.Pattern;

public class LocationUtil {
	
	public static boolean isInAnotherPlace(Context pContext){
		String srcMobile = User_Info.getAccount();
		if(TextUtils.isEmpty(srcMobile)){
			HuabanLog.i(LocationUtil.class.getSimpleName(), "LocUtil mobile is null");
			Logger.w(LocationUtil.class.getSimpleName(), "LocUtil mobile is null");
			return false;
		}
		// Dashes and spaces are dropped, then only the text after the last comma is kept, so "a,b"
		// keeps "b"; a comma at index 0 causes no split.
		String mobile = srcMobile.replace("-","").replace(" ","");
		int index = mobile.lastIndexOf(",");
		if(index>0){
			if(mobile.length()>index){
				mobile = mobile.substring(index+1);
			}
		}
		
		int length = mobile.length();
		// Strips a prefix by keeping the last 11 characters: 86 plus 11 digits is 13 long, and +86
		// plus 11 digits is 14.
		if(length==13||length==14){ //+86
			mobile= mobile.substring(length-11, length);
		}
		
		if(mobile.length()!=11 || !isNumeric(mobile)){
			HuabanLog.i(LocationUtil.class.getSimpleName(), "LocUtil mobile is invalid:"+srcMobile);
			Logger.w(LocationUtil.class.getSimpleName(), "LocUtil mobile is invalid:"+srcMobile);
			return false;
		}
		
		String lastAddr = HuabanApplication.getInstance().lastAdddr;
		String mobileAddr = PhoneUtils.getZone(pContext, mobile); //所在地
		HuabanLog.i(LocationUtil.class.getSimpleName(), "LocUtil lastAddr: "+lastAddr+" ,mobile:"+mobile+" ,mobileAddr:"+mobileAddr);
        Logger.w(LocationUtil.class.getSimpleName(), "LocUtil lastAddr: "+lastAddr+" ,mobile:"+mobile+" ,mobileAddr:"+mobileAddr);
		if(TextUtils.isEmpty(lastAddr)){
			HuabanLog.i(LocationUtil.class.getSimpleName(), "LocUtil lastAddr  is null");
			Logger.w(LocationUtil.class.getSimpleName(), "LocUtil lastAddr  is null");
			return false;
		}
		if(TextUtils.isEmpty(mobileAddr)){
			HuabanLog.i(LocationUtil.class.getSimpleName(), "LocUtil mobile:"+mobile+" mobileAddr is null");
			Logger.w(LocationUtil.class.getSimpleName(), "LocUtil mobile:"+mobile+" mobileAddr is null");
			return false;
		}
		// A second space-separated part of the zone that appears in lastAdddr counts as a match on
		// its own; otherwise the whole zone must appear in lastAdddr.
		String[] addrs = mobileAddr.split(" ");
		if(addrs.length>1){
			if(lastAddr.contains(addrs[1]))
				return false;
		}

        if(lastAddr.contains(mobileAddr))
            return false;

        HuabanLog.i(LocationUtil.class.getSimpleName(), "LocUtil mobile:"+mobile+" ,mobileAddr is invalid:"+mobileAddr);
        Logger.w(LocationUtil.class.getSimpleName(), "LocUtil mobile:"+mobile+" ,mobileAddr is invalid:"+mobileAddr);
		return true;
	}
	
    /**
     * The * quantifier also accepts an empty string, which is why isInAnotherPlace checks the
     * length first.
     */
    public static boolean isNumeric(String str){

        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
     }
}
