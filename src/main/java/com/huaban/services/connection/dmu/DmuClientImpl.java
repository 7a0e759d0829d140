/*
 * Obtains DMU access information either from one server directly or from several servers at once.
 * For several servers it submits one MultipleDmuTask per address to the shared ThreadPoolManager
 * pool. Each task calls the single-server getAccessIp on its own connection and then offers
 * exactly one item to the static bounded queue: the response, or a NotifyQueueMessage placeholder.
 * The collector then polls that queue once per task and returns the first real response. Because
 * the queue and the pool are static, the queue is cleared before submitting, and the collector
 * always shuts the pool down when it finishes.
 */
package com.huaban.services.connection.dmu;

import com.e9.mcu.McuDeviceHelper;
import com.e9.protocol.McuMessage;
import com.e9.protocol.base.McuCommonMessage;
import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.dmu.DmuAccessReadInfoReq;
import com.e9.protocol.dmu.DmuAccessReadInfoResp;
import com.e9.protocol.dmu.ServerAddress;
import com.huaban.services.connection.AccessClientHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DmuClientImpl implements DmuClient {

    private static final String TAG = "DmuClientImpl";
    /**
     * Bounded to 10 items. Producers use offer, which returns false and drops the item instead of
     * blocking when the queue is full.
     */
    private static final BlockingQueue<McuMessageBody> mcuMessageQueue = new LinkedBlockingQueue<>(10);// 有界阻塞队列

    @Override
    public DmuAccessReadInfoResp getAccessIp(String dmuIp, int port, byte operatorType, Byte deviceId) {
        DmuAccessReadInfoResp dmuAccessReadInfoResp = null;
        DmuAccessReadInfoReq readInfoReq = new DmuAccessReadInfoReq();
        try {
            // getByName also resolves host names. If resolution fails, the method returns null
            // before any connection check or send.
            InetAddress ia = Inet4Address.getByName(dmuIp);
            readInfoReq.setIp(ia.getAddress());
            readInfoReq.setOperateType(operatorType);
        } catch (UnknownHostException e) {
            return dmuAccessReadInfoResp;
        }
        // The cast keeps only the low 16 bits, so port 40000 is stored as -25536 with the same bit
        // pattern on the wire.
        readInfoReq.setPort((short) port);
        McuDeviceHelper help = AccessClientHelper.getHelper();
        McuMessage mcuMessage = DmuMcuHeadUtil.setReadInfoMcuHead(readInfoReq, deviceId);
        // The request is only sent when the connection registered for this deviceId is up;
        // otherwise null is returned.
        boolean connectStatus = AccessClientHelper.isConnect(McuDeviceType.DMU_SERVER, deviceId);
        if (connectStatus != false) {
            McuCommonMessage message = (McuCommonMessage) help.sendForAnswerMessage(mcuMessage);
            if (message != null) {
                // A null reply, or a reply whose body is of any other type, leaves the result
                // null.
                if (message.getMcuMessageBody() instanceof DmuAccessReadInfoResp) {
                    dmuAccessReadInfoResp = (DmuAccessReadInfoResp) message.getMcuMessageBody();
                }
            }
        }
        return dmuAccessReadInfoResp;
    }

    @Override
    public DmuAccessReadInfoResp getAccessIp(List<ServerAddress> list) {
        // dmuIndex counts the submitted tasks and is passed to the collector as the number of
        // results to wait for. For an empty list it stays 0, so the collector returns null at
        // once.
        byte dmuIndex = 0;// 已提交的dmu服务器数量，同时作为设备号
        // Cleared first, so items left over from an earlier call are not mistaken for answers from
        // this round.
        clearMcuMessageQueue();
        ThreadPoolManager.init();
        for (ServerAddress server : list) {
            MultipleDmuTask task = new MultipleDmuTask(server.getIp(),
                    server.getPort(), server.getOperatorType(), Byte.valueOf(dmuIndex));
            ThreadPoolManager.sumitTask(task);
            ++dmuIndex;
        }
        // The cast holds because the collector returns only a DmuAccessReadInfoResp or null.
        DmuAccessReadInfoResp accessReadInfoResp = (DmuAccessReadInfoResp) getMcuMessageQueue(dmuIndex);
        return accessReadInfoResp;
    }

    public static void clearMcuMessageQueue() {
        mcuMessageQueue.clear();
    }

    public static void setMcuMessageQueue(McuMessageBody mcuMessageBody) {
        mcuMessageQueue.offer(mcuMessageBody);
    }

    /**
     * Polls up to dmuIndex items, waiting up to 60 s for each, and returns the first
     * DmuAccessReadInfoResp. Placeholders and timeouts count toward the total. Example: with 3
     * servers, if the first two post NotifyQueueMessage and the third posts a response, the
     * response is returned on the third poll. If all three time out, the wait is up to 180 s and
     * the result is null.
     */
    public static McuMessageBody getMcuMessageQueue(byte dmuIndex) {
        McuMessageBody mcuMessageBody = null;
        boolean checkResult = false;
        try {
            int index = 0;
            while (index < dmuIndex) {
                mcuMessageBody = mcuMessageQueue.poll(60, TimeUnit.SECONDS);
                checkResult = mcuMessageBody instanceof DmuAccessReadInfoResp;
                if (checkResult) {
                    return mcuMessageBody;
                }
                // Reset so that a placeholder taken on the last iteration is not returned as the
                // result.
                mcuMessageBody = null;
                ++index;
            }
        } catch (InterruptedException e) {
            // Interruption abandons the wait and returns null; the finally block still shuts the
            // pool down.
            return null;
        } finally {
            // Runs on every exit, including the early return. shutdownNow interrupts tasks for
            // slower servers that are still running once the first answer arrives.
            ThreadPoolManager.shutDown();
        }
        return mcuMessageBody;
    }
}
