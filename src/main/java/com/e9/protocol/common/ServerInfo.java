/*
 * Describes one related server in a sync request: the action byte, device type, server id, parent
 * server id, host, port and remark. Equality looks at type and id alone, so two entries with the
 * same type and id 3 but different hosts or ports compare equal. That lets an entry built from an
 * update be matched to the stored one.
 */
package com.e9.protocol.common;

import com.e9.protocol.constants.McuDeviceType;

/**
 * 关联服务器信息（SyncReferenceServerReq 中的一项）。
 * 同一台服务器由设备类型和服务器ID确定，equals/hashCode 只比较这两项，
 * 所以同步动作 'M'/'D' 能在列表中找到并替换/删除原有的项。
 */
public class ServerInfo {
    /** 同步动作：'A' 添加，'M' 修改，'D' 删除 */
    private byte syncOp;
    private McuDeviceType serverType;
    private Byte serverId;
    private Byte parentServerId;
    private String host;
    private Integer port;
    private String remark;

    public byte getSyncOp() {
        return syncOp;
    }

    public void setSyncOp(byte syncOp) {
        this.syncOp = syncOp;
    }

    public McuDeviceType getServerType() {
        return serverType;
    }

    public void setServerType(McuDeviceType serverType) {
        this.serverType = serverType;
    }

    public Byte getServerId() {
        return serverId;
    }

    public void setServerId(Byte serverId) {
        this.serverId = serverId;
    }

    public Byte getParentServerId() {
        return parentServerId;
    }

    public void setParentServerId(Byte parentServerId) {
        this.parentServerId = parentServerId;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int hashCode() {
        int result = 31 + ((serverType == null) ? 0 : serverType.hashCode());
        // Uses the same two fields as equals, so equal entries share a hash; a null type or id
        // contributes 0.
        return 31 * result + ((serverId == null) ? 0 : serverId.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerInfo)) {
            return false;
        }
        ServerInfo other = (ServerInfo) obj;
        // Nulls are handled on both sides, so two entries with a null type and a null id are
        // equal. Because the test uses instanceof, a subclass instance can equal a ServerInfo.
        return (serverType == null ? other.serverType == null : serverType.equals(other.serverType))
                && (serverId == null ? other.serverId == null : serverId.equals(other.serverId));
    }

    @Override
    public String toString() {
        // The action byte is printed as a character, so 'M' shows as M rather than 77.
        return "ServerInfo [syncOp=" + (char) syncOp + ", serverType=" + serverType + ", serverId=" + serverId
                + ", parentServerId=" + parentServerId + ", host=" + host + ", port=" + port + ", remark=" + remark + "]";
    }
}
