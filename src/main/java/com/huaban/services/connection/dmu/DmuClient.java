package com.huaban.services.connection.dmu;

import com.e9.protocol.dmu.DmuAccessReadInfoResp;
import com.e9.protocol.dmu.ServerAddress;

import java.util.List;

/**
 * Resolves an SMU access address through one DMU or several at once. Both implementations can
 * return null, so callers must check.
 */
public interface DmuClient {

    /**
     * 连接DMU服务器，获取可供登录SMU ip/端口/令牌
     *
     * @param dmuIp dmu ip
     * @param port  dmu的端口
     * @return DmuAccessReadInfoResp 服务器传来的信息
     */
    public DmuAccessReadInfoResp getAccessIp(String dmuIp, int port, byte operatorType, Byte deviceId);

    /**
     * 连接多个DMU服务器，获取可供登录SMU ip/端口/令牌
     *
     * @param serverAddresses dmu ip 列表
     * @return DmuAccessReadInfoResp 服务器传来的信息
     */
    public DmuAccessReadInfoResp getAccessIp(List<ServerAddress> serverAddresses);
}
