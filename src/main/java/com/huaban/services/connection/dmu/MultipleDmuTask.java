/*
 * Runnable that queries one DMU server on the pool and reports back through DmuClientImpl's shared
 * queue. It opens a connection under its own deviceId, checks the connection, and calls the shared
 * client's single-server getAccessIp. It then offers either the response or a NotifyQueueMessage,
 * so each path through the try block posts exactly one item. This lets the collector count one
 * result per task. The connection is always disconnected afterward, even if the lookup or the
 * offer throws.
 */
package com.huaban.services.connection.dmu;

import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.dmu.DmuAccessReadInfoResp;
import com.huaban.services.connection.AccessClientHelper;

public class MultipleDmuTask implements Runnable {
    private static final String TAG = "MultipleDmuManager";
    private String ip;
    private int port;
    private Byte deviceId;
    private byte netType;//网络类型

    /**
     * Static, so every task shares one client instance. getAccessIp keeps no instance state, so
     * concurrent calls do not interfere.
     */
    private static final DmuClient dmuClient = new DmuClientImpl();

    /**
     * Leaves ip null and port 0, so the setters must be called before run.
     */
    public MultipleDmuTask() {

    }

    public MultipleDmuTask(String dmuIp, int port, byte netType, Byte deviceId) {
        this.ip = dmuIp;
        this.port = port;
        this.deviceId = deviceId;
        this.netType = netType;
    }

    /**
     * When an object implementing interface <code>Runnable</code> is used
     * to create a thread, starting the thread causes the object's
     * <code>run</code> method to be called in that separately executing
     * thread.
     * <p>
     * The general contract of the method <code>run</code> is that it may
     * take any action whatsoever.
     *
     */
    @Override
    public void run() {
        NotifyQueueMessage notifyQueueMessage = null;
        // The connection must be opened before isConnect is checked and before getAccessIp, which
        // only sends if the connection for deviceId is up.
        AccessClientHelper.initConnect(ip, port, McuDeviceType.DMU_SERVER, deviceId);
        // A new placeholder is created for each run, so each failed server contributes its own
        // item to the collector's count.
        notifyQueueMessage = new NotifyQueueMessage();
        try {
            boolean connectStatus = AccessClientHelper
                    .isConnect(McuDeviceType.DMU_SERVER, deviceId, true);
            if (connectStatus != false) {
                DmuAccessReadInfoResp dmuAccessReadInfoResp =
                        MultipleDmuTask.dmuClient.getAccessIp(ip, port, netType, deviceId);
                if (dmuAccessReadInfoResp != null) {
                    DmuClientImpl.setMcuMessageQueue(dmuAccessReadInfoResp);
                } else {
                    DmuClientImpl.setMcuMessageQueue(notifyQueueMessage);
                }
            } else {
                // A failed connection still posts a placeholder, so the collector moves on
                // immediately instead of waiting 60 s on this task.
                DmuClientImpl.setMcuMessageQueue(notifyQueueMessage);
            }
        } finally {
            // The connection is released even when the collector's shutdownNow interrupts this
            // task.
            AccessClientHelper.disConnect(McuDeviceType.DMU_SERVER, deviceId);
        }
    }

    public byte getNetType() {
        return netType;
    }

    public void setNetType(byte netType) {
        this.netType = netType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public Byte getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Byte deviceId) {
        this.deviceId = deviceId;
    }
}
