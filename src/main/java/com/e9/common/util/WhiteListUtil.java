/*
 * Keeps a process-wide whitelist of IP strings in a static map. putIp ignores empty keys or
 * values, and isIpExist checks only whether the key is present.
 */
package com.e9.common.util;

import com.e9.protocol.utils.StringUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * ip白名单列表
 */
public class WhiteListUtil {


    private static Map<String, String>ipsMap=new HashMap<>();
    public static void putIp(String key,String value){
        if(!StringUtils.isEmpty(key)&&!StringUtils.isEmpty(value)){
            ipsMap.put(key,value);
        }
    }

    private static String getIp(String key){
        return ipsMap.get(key);
    }

    public static boolean isIpExist(String ipkey){
       return getIp(ipkey)!=null;
    }

}
