/*
 * Holds one static Properties table filled from classpath resources, which getProperty reads.
 * loadTcpMessage or loadEccMessage must run first, or every lookup returns null. Both loaders add
 * into the same table, so loading both merges the files, and the later load replaces values for
 * duplicate keys.
 */
package com.e9.protocol.utils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * common下协议编码与解码 读取消息协议的properties文件
 * 
 */
public class MessageProtocolProperty {

    private static final Properties props = new Properties();

    public static void loadTcpMessage(){
        readProperties("/com/e9/properties/tcp_message.properties");
    }

    public static void loadEccMessage(){
        readProperties("/com/e9/properties/ecc_message.properties");
    }

    /**
     * Returns null for any key not loaded.
     */
    public static String getProperty(String value) {
        return props.getProperty(value);
    }

    /**
     * 根据类路径加载properties到Properties对象
     * 
     * @param classPathFileName 类路径下的文件名
     * @return 加载后的Properties对象，失败时返回null
     */
    private static Properties readProperties(String classPathFileName) {
        InputStream in = null;
        try {
            in = MessageProtocolProperty.class.getResourceAsStream(classPathFileName);
            // A missing resource is turned into an exception so the catch below prints it and
            // returns null.
            if (in == null) {
                throw new FileNotFoundException("common协议编码与解码文件未找到.");
            }
            in = new BufferedInputStream(in);
            props.load(in);
            try {
                in.close();
            } catch (IOException localIOException) {
                localIOException.printStackTrace();
            }
        }
        catch (Exception localException) {
            localException.printStackTrace();
            if (in != null){
                try {
                    in.close();
                } catch (IOException printE) {
                    printE.printStackTrace();
                }
            }
            // Both loaders ignore this return value, so a failed load shows only as a printed
            // stack trace.
            return null;
        }

        return props;
    }

}
