/*
 * Manages one lazily created listening server and a list of outgoing clients, all sharing one
 * McuSessionBox session registry and one local McuAddress. Outgoing messages are routed by looking
 * up a session by the message's destination address, falling back to any session of the default
 * remote device type. Request/answer calls take an answer queue from the session, poll it with a
 * timeout, and then drop the queue's registration, which is keyed by answer subtype and sequence.
 * Connection checks lock the session box and can wait on it for a session to appear. The exception
 * catcher and session listener are stored and pushed to the server and every client, both now and
 * when they are created later.
 */
package com.e9.mcu.netty;

import com.e9.mcu.McuDeviceExceptionCatcher;
import com.e9.mcu.McuDeviceHelper;
import com.e9.mcu.MessageListener;
import com.e9.mcu.SessionListener;
import com.e9.protocol.McuAddress;
import com.e9.protocol.McuMessage;
import com.e9.protocol.common.ServerInfo;
import com.e9.protocol.constants.McuDeviceType;
import com.huaban.log.HuabanLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class McuDeviceHelperImpl implements McuDeviceHelper {

    private McuDeviceExceptionCatcher catcher;
    private McuDeviceServer server;
    private SessionListener sessionListener;
    /**
     * Fallback routing target used when no session matches a message's exact destination address;
     * constructors and the setter ignore null, so it always stays non-null.
     */
    private McuDeviceType defaultRemoteDeviceType = McuDeviceType.MCU_SERVER;
    /**
     * Synchronized Vector that is also handed to each client; connect adds a client only after its
     * connection succeeds, under the list's lock.
     */
    private final List<McuDeviceClient> clientList = new Vector<McuDeviceClient>();
    /**
     * One registry holds the sessions of both the server and all clients, so lookups by address or
     * type can return a session from either side.
     */
    private McuSessionBox sessionBox = new McuSessionBox();
    /**
     * The reference is final but the object is mutable: device and instance ids start unknown, and
     * initialized() reports whether the device id has since changed.
     */
    private final McuAddress deviceAddress;
    private String version;

    /**
     * Class.forName loads and initializes each named decoder class; a name that is not found is
     * only logged, so construction never fails because of it.
     */
    public McuDeviceHelperImpl(McuDeviceType deviceType, String version, String... decoderClassNames) {
        deviceAddress = new McuAddress();
        deviceAddress.setDeviceType(deviceType);
        deviceAddress.setDeviceId(McuAddress.UNKNOW_DEVICE_ID);
        deviceAddress.setInstanceId(McuAddress.UNKNOW_INSTANCE_ID);
        this.version = version;
        for (String name : decoderClassNames) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                HuabanLog.e("McuDeviceHelperImpl", "decoder class not found: " + name);
            }
        }
    }

    /**
     * Passing null as the remote type keeps the MCU_SERVER default.
     */
    public McuDeviceHelperImpl(McuDeviceType deviceType, McuDeviceType defaultRemoteDeviceType, String version, String... decoderClassNames) {
        this(deviceType, version, decoderClassNames);
        if (defaultRemoteDeviceType != null) {
            this.defaultRemoteDeviceType = defaultRemoteDeviceType;
        }
    }

    @Override
    public boolean listen(int port) {
        // The server is built once and reused by later listen calls, getting the catcher and
        // listener current at that moment; after shutdownServer sets it to null, the next listen
        // builds a new one.
        if (server == null) {
            server = new McuDeviceServer(sessionBox, deviceAddress, this.version);
            server.setExceptionCatcher(catcher);
            server.setSessionListener(sessionListener);
        }
        return server.listen(port);
    }

    private synchronized void shutdownServer() {
        if (server != null) {
            server.close();
            server = null;
        }
    }

    @Override
    public boolean connect(String host, int port) {
        McuDeviceClient client = new McuDeviceClient(sessionBox, deviceAddress, this.version, clientList);
        // A client that fails to connect is discarded and not listed; only a connected client gets
        // the catcher and listener and joins the list.
        if (client.connect(host, port, 30)) {
            setUpClient(client);
            synchronized (clientList) {
                clientList.add(client);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean connect(String host, int port, McuDeviceType deviceType) {
        // Delegates with the unknown device id as the server id.
        return this.connect(host, port, deviceType, McuAddress.UNKNOW_DEVICE_ID);
    }

    @Override
    public boolean connect(String host, int port, McuDeviceType deviceType, byte serverId) {
        // Describes the target server with sync op 'A', the op the network handler treats as an
        // add to its reference server list, and with an unknown parent server id.
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setSyncOp((byte) 'A');
        serverInfo.setHost(host);
        serverInfo.setPort(port);
        serverInfo.setServerType(deviceType);
        serverInfo.setServerId(serverId);
        serverInfo.setParentServerId(McuAddress.UNKNOW_DEVICE_ID);
        McuDeviceClient client = new McuDeviceClient(sessionBox, deviceAddress, this.version, serverInfo, clientList);
        if (client.connect(host, port, 30)) {
            setUpClient(client);
            synchronized (clientList) {
                clientList.add(client);
                HuabanLog.e("session个数：",clientList.size()+"");
            }
            return true;
        } else {
            return false;
        }
    }

    private void shutdownClients() {
        // close outside the list lock: a dropped connection closes its client (client lock, then list lock)
        List<McuDeviceClient> copyList = new ArrayList<McuDeviceClient>(clientList);
        for (McuDeviceClient client : copyList) {
            client.close();
        }
        // The list is cleared only after every client has been closed.
        clientList.clear();
    }

    @Override
    public void shutdown() {
        // The server is closed first, then the clients.
        shutdownServer();
        shutdownClients();
    }

    public void setDefaultRemoteDeviceType(McuDeviceType defaultRemoteDeviceType) {
        if (defaultRemoteDeviceType != null) {
            this.defaultRemoteDeviceType = defaultRemoteDeviceType;
        }
    }

    @Override
    public BlockingQueue<McuMessage> sendForAnswerQueue(McuMessage message) {
        // Null means nothing was sent: the message or its destination is missing, or no session
        // matched.
        if (message == null || message.getMcuHeader().getDestinationAddress() == null) {
            return null;
        }
        McuAddress broadcastAddress = message.getMcuHeader().getDestinationAddress();
        // Lookup order is the exact destination address first, then any session of
        // defaultRemoteDeviceType.
        McuSession session = sessionBox.get(broadcastAddress);
        if (session == null) {
            session = sessionBox.get(defaultRemoteDeviceType);
        }
        if (session != null) {
            return session.send(message);
        }
        return null;
    }

    @Override
    public void eliminateAnswerQueue(McuMessage message) {

        // The queue key is built from the subtype and the sequence, so without them there is
        // nothing to remove.
        if (message == null || message.getMcuHeader().getDestinationAddress() == null
                || message.getMcuHeader().getSubType() == null
                || message.getMcuHeader().getSequence() == null) {
            return;
        }
        McuAddress broadcastAddress = message.getMcuHeader().getDestinationAddress();
        McuSession session = sessionBox.get(broadcastAddress);
        if (session == null) {
            session = sessionBox.get(defaultRemoteDeviceType);
        }
        if (session != null) {
            McuAnswerMessageQueueKey key = new McuAnswerMessageQueueKey();
            // The key uses the answer subtype derived from the request's subtype together with the
            // request's own sequence, which is how a reply's queue is found.
            key.setSubType(McuAnswerMessageQueueKey.getAnswerSubType(message.getMcuHeader().getSubType()));
            key.setSequence(message.getMcuHeader().getSequence());
            session.eliminateAnserQueue(key);
        }
    }

    @Override
    public McuMessage sendForAnswerMessage(McuMessage message) {
        // The timeout is 30 seconds, because the overload polls in TimeUnit.SECONDS.
        return sendForAnswerMessage(message, 30);
    }

    @Override
    public boolean sendWithoutAnswer(McuMessage message) {
        // True only means a session was found and the send was made; it does not confirm delivery.
        boolean ret = false;
        if (message != null && message.getMcuHeader().getDestinationAddress() != null) {
            McuAddress broadcastAddress = message.getMcuHeader().getDestinationAddress();
            McuSession session = sessionBox.get(broadcastAddress);
            if (session == null) {
                session = sessionBox.get(defaultRemoteDeviceType);
            }
            if (session != null) {
                session.send(message, false);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void setMessageListener(MessageListener messageListener) {
        sessionBox.setMessageListener(messageListener);
    }

    @Override
    public void setExceptionCatcher(McuDeviceExceptionCatcher catcher) {
        this.catcher = catcher;
        if (server != null) {
            server.setExceptionCatcher(catcher);
        }
        List<McuDeviceClient> copyList = new ArrayList<McuDeviceClient>(clientList);
        for (McuDeviceClient c : copyList) {
            if (c != null) {
                c.setExceptionCatcher(catcher);
            }
        }
    }

    @Override
    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
        if (server != null) {
            server.setSessionListener(sessionListener);
        }
        List<McuDeviceClient> copyList = new ArrayList<McuDeviceClient>(clientList);
        for (McuDeviceClient c : copyList) {
            if (c != null) {
                c.setSessionListener(sessionListener);
            }
        }
    }

    @Override
    public boolean initialized() {
        // Becomes true once some code gives deviceAddress a device id other than UNKNOW_DEVICE_ID.
        return !McuAddress.UNKNOW_DEVICE_ID.equals(deviceAddress.getDeviceId());
    }

    @Override
    public McuMessage sendForAnswerMessage(McuMessage message, int timeoutSecond) {
        McuMessage ret = null;
        final BlockingQueue<McuMessage> answerQueue = sendForAnswerQueue(message);
        if (answerQueue == null) {
            return ret;
        }
        try {
            // Null here means the timeout passed; a DisconnectedNotification, which the network
            // handler pushes when the channel drops, is turned into null so callers see a drop the
            // same way as a timeout.
            ret = answerQueue.poll(timeoutSecond, TimeUnit.SECONDS);
            if (ret instanceof DisconnectedNotification) {
                ret = null;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        } finally {
            // Runs on success, timeout and interrupt alike, so the answer queue is always
            // unregistered.
            eliminateAnswerQueue(message);
            // hand late answers back to the session as ordinary received messages
            if (!answerQueue.isEmpty()) {
                McuSession s = sessionBox.get(message.getMcuHeader().getDestinationAddress());
                if (s == null) {
                    s = sessionBox.get(defaultRemoteDeviceType);
                }
                final McuSession session = s;
                final BlockingQueue<McuMessage> queue = answerQueue;
                if (session != null) {
                    // A new thread waits 30 ms and then feeds every queued message to
                    // session.received, so the caller returns without waiting for that work.
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(30);
                                while (!queue.isEmpty()) {
                                    session.received(queue.poll());
                                }
                            } catch (InterruptedException e) {

                            }
                        }

                    };
                    thread.start();
                }
            }
        }
        return ret;
    }

    @Override
    public void disconnect(McuDeviceType deviceType, Byte deviceId) {
        if (sessionBox == null || deviceType == null) {
            return;
        }
        // A null id widens the call to every session of that device type.
        if (deviceId == null) {
            disconnect(deviceType);
            return;
        }
        McuAddress address = new McuAddress();
        address.setDeviceType(deviceType);
        address.setDeviceId(deviceId);
        McuSession session = sessionBox.get(address);
        if (session != null) {
            session.close();
        }
    }

    @Override
    public void disconnect(McuDeviceType deviceType) {
        if (sessionBox == null || deviceType == null) {
            return;
        }
        // Closes and removes one session per pass until no session of that type is left.
        while (true) {
            McuSession session = sessionBox.get(deviceType);
            if (session == null) {
                break;
            }
            session.close();
            // the close event removes it too, but later and maybe on this very thread: don't spin on it
            sessionBox.remove(session);
        }
    }

    /**
     * Gives a new client the catcher and listener current at that moment; later changes reach it
     * through the setters' loops.
     */
    private void setUpClient(McuDeviceClient client) {
        if (client == null) {
            return;
        }
        client.setExceptionCatcher(catcher);
        client.setSessionListener(sessionListener);

    }

    @Override
    public boolean isConnected(McuDeviceType deviceType) {
        return isConnected(deviceType, false);
    }

    @Override
    public boolean isConnected(McuDeviceType deviceType, boolean wait) {
        // The default wait is 300 ms.
        return isConnected(deviceType, wait, 300L);
    }

    @Override
    public boolean isConnected(McuDeviceType deviceType, boolean wait, long millisTimeout) {
        // Holding the sessionBox monitor lets wait release it, and channelConnected's notifyAll on
        // the same object wakes the waiter as soon as any session is added. With wait set, this
        // overload always waits before looking, even if a matching session already exists.
        synchronized (sessionBox) {
            if (sessionBox == null || deviceType == null) {
                return false;
            }
            if (wait) {
                try {
                    // Returns after the timeout or at the first notifyAll; any exception here is
                    // ignored and the lookup still runs.
                    sessionBox.wait(millisTimeout);
                } catch (Exception ex) {
                }
            }
            McuSession session = sessionBox.get(deviceType);
            if (session != null) {
                return session.isConnected();
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean isConnected(McuDeviceType deviceType, Byte deviceId) {
        return isConnected(deviceType, deviceId, false);
    }

    @Override
    public boolean isConnected(McuDeviceType deviceType, Byte deviceId, boolean wait) {
        return isConnected(deviceType, deviceId, wait, 300L);
    }

    @Override
    public boolean isConnected(McuDeviceType deviceType, Byte deviceId, boolean wait, long millisTimeout) {
        synchronized (sessionBox) {
            if (sessionBox == null || deviceType == null) {
                return false;
            }
            if (deviceId == null) {
                // The lock is reentrant, so delegating while it is held works.
                return isConnected(deviceType, wait, millisTimeout);
            }
            McuAddress address = new McuAddress();
            address.setDeviceType(deviceType);
            address.setDeviceId(deviceId);
            McuSession session = sessionBox.get(address);
            // Waits only when the exact address is missing, then looks again once; a wake caused
            // by some other device's session ends the wait early, and the result is false.
            if (session == null && wait) {
                try {
                    sessionBox.wait(millisTimeout);
                } catch (Exception ex) {
                }
                session = sessionBox.get(address);
            }
            if (session != null) {
                return session.isConnected();
            } else {
                return false;
            }
        }
    }

}
