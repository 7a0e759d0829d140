/*
 * Netty channel handler that gives each connected channel an McuSession, attaches it to the
 * channel context and registers it in the shared session box. Protocol upkeep messages
 * (keep-alive, initialize, reference-server sync) are handled here and answered directly; all
 * other messages are passed to session.received. A reference server list maps remote host strings
 * to device addresses, both to tag new sessions and to update existing ones. When a channel drops,
 * every answer still pending gets a DisconnectedNotification, the session is removed, and
 * listeners are told. Reader idleness closes the channel, while all-idle sends a keep-alive.
 */
package com.e9.mcu.netty;

import com.e9.mcu.McuDeviceExceptionCatcher;
import com.e9.mcu.SessionListener;
import com.e9.protocol.McuAddress;
import com.e9.protocol.McuMessage;
import com.e9.protocol.base.McuCommonMessage;
import com.e9.protocol.common.CommonKeepAliveReq;
import com.e9.protocol.common.CommonKeepAliveResp;
import com.e9.protocol.common.McuInitConnectReq;
import com.e9.protocol.common.McuInitConnectResp;
import com.e9.protocol.common.ServerInfo;
import com.e9.protocol.common.SyncReferenceServerReq;
import com.e9.protocol.common.SyncReferenceServerResp;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.constants.McuReturnCode;
import com.e9.thirdparty.jboss.netty.channel.Channel;
import com.e9.thirdparty.jboss.netty.channel.ChannelHandlerContext;
import com.e9.thirdparty.jboss.netty.channel.ChannelStateEvent;
import com.e9.thirdparty.jboss.netty.channel.ExceptionEvent;
import com.e9.thirdparty.jboss.netty.channel.MessageEvent;
import com.e9.thirdparty.jboss.netty.handler.timeout.IdleState;
import com.e9.thirdparty.jboss.netty.handler.timeout.IdleStateAwareChannelUpstreamHandler;
import com.e9.thirdparty.jboss.netty.handler.timeout.IdleStateEvent;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class McuDeviceNetworkHandler extends IdleStateAwareChannelUpstreamHandler {

    protected McuDeviceExceptionCatcher exceptionCatcher;
    protected SessionListener sessionListener;
    /**
     * Vector, but every compound read or update below also locks it explicitly; it is cleared when
     * an MCU_SERVER session disconnects.
     */
    protected final List<ServerInfo> referenceServerList = new Vector<ServerInfo>();
    protected McuSessionBox sessionBox;
    /**
     * Shared, mutable local address: an initialize request sets its device id, losing an
     * MCU_SERVER session resets it to unknown, and it is stamped as the source of replies and
     * keep-alives.
     */
    protected McuAddress sourceAddress;
    protected String version;

    public McuDeviceNetworkHandler(McuSessionBox sessionBox, McuAddress sourceAddress, String version) {
        this.sessionBox = sessionBox;
        this.sourceAddress = sourceAddress;
        this.version = version;
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        // Locks the session box so that registering the session and the notifyAll happen as one
        // step, which wakes isConnected calls waiting on the same monitor.
        synchronized (sessionBox) {
            Channel channel = ctx.getChannel();
            McuSession session = new McuSession(channel);
            session.setSourceAddress(sourceAddress);
            synchronized (referenceServerList) {
                // A session is tagged by comparing the remote IP's text with each reference host;
                // the first match supplies server type and id, and a session with no match has no
                // McuAddress until later messages set one.
                for (ServerInfo reference : referenceServerList) {
                    SocketAddress socketAddress = channel.getRemoteAddress();
                    if (socketAddress instanceof InetSocketAddress && ((InetSocketAddress) socketAddress).getAddress().getHostAddress().equals(reference.getHost())) {
                        McuAddress address = new McuAddress();
                        address.setDeviceType(reference.getServerType());
                        address.setDeviceId(reference.getServerId());
                        address.setInstanceId(McuAddress.UNKNOW_INSTANCE_ID);
                        session.setMcuAddress(address);
                        break;
                    }
                }
            }
            // The attachment is how the later events on this channel find their session.
            ctx.setAttachment(session);
            sessionBox.add(session);
            sessionBox.notifyAll();
        }
    }

    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {

        synchronized (sessionBox) {
            Object attachment = ctx.getAttachment();
            if (attachment == null || !(attachment instanceof McuSession)) {
                return;
            }
            McuSession session = (McuSession) attachment;
            // One notification object is re-stamped with each pending key's subtype and sequence
            // and then delivered through received, so each waiting answer queue gets an entry
            // instead of running out its timeout.
            Set<McuAnswerMessageQueueKey> keys = session.getAllMcuAnswerMessageQueueKeys();
            DisconnectedNotification dis = new DisconnectedNotification();
            for (McuAnswerMessageQueueKey key : keys) {
                dis.getMcuHeader().setSubType(key.getSubType());
                dis.getMcuHeader().setSequence(key.getSequence());
                session.received(dis);
            }
            // Removal comes before the reference reset and the listener call, so those see the box
            // without this session.
            sessionBox.remove(session);
            synchronized (referenceServerList) {
                // Losing an MCU_SERVER session clears every reference and returns the local device
                // id to unknown.
                if (session.getMcuAddress() != null
                        && McuDeviceType.MCU_SERVER.equals(session.getMcuAddress().getDeviceType())) {
                    referenceServerList.clear();
                    sourceAddress.setDeviceId(McuAddress.UNKNOW_DEVICE_ID);
                }
            }
            // The listener is called only if the session opted in and has an address; its
            // exceptions are swallowed, so they never leave this handler.
            if (session.isListenSessionClose()
                    && sessionListener != null && session.getMcuAddress() != null) {
                try {
                    McuAddress addr = session.getMcuAddress();
                    sessionListener.sessionClosed(addr.getDeviceType(), addr.getDeviceId());
                } catch (Exception ex) {
                }
            }
        }

    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {

        Object message = e.getMessage();

        // Objects that are not McuMessage are dropped without a reply.
        if (message == null || !(message instanceof McuMessage)) {
            return;
        }
        Object attachment = ctx.getAttachment();
        McuSession session = null;
        if (attachment != null && attachment instanceof McuSession) {
            session = (McuSession) attachment;
        }
        // Messages on a channel with no session attached are ignored.
        if (session == null) {
            return;
        }
        McuMessage mcuMessage = (McuMessage) message;
        McuMessageSubType msgSubType = mcuMessage.getMcuHeader().getSubType();
        McuMessage toSendMessage = null;
        // 连接保持
        if (McuMessageSubType.COMMON_KEEP_ALIVE_REQ.equals(msgSubType)) {
            // A keep-alive request is answered right away with a keep-alive response.
            toSendMessage = new McuCommonMessage();
            toSendMessage.getMcuHeader().setSubType(McuMessageSubType.COMMON_KEEP_ALIVE_RESP);
            ((McuCommonMessage) toSendMessage).setMcuMessageBody(new CommonKeepAliveResp());
        } else if (McuMessageSubType.COMMON_KEEP_ALIVE_RESP.equals(msgSubType)) {
            // Keep-alive responses are used up here and never reach the session.
            return;
        } else if (McuMessageSubType.COMMON_INITIALIZE_REQ.equals(msgSubType)) {
            // Assumes the message is an McuCommonMessage carrying an McuInitConnectReq: the
            // sender's source address becomes the session's address, the body's server id becomes
            // the local device id, and the reply is success plus version.
            McuInitConnectReq body = (McuInitConnectReq) ((McuCommonMessage) mcuMessage).getMcuMessageBody();
            sessionBox.setDeviceAddress(session, mcuMessage.getMcuHeader().getSourceAddress());
            sourceAddress.setDeviceId(body.getServerId());
            toSendMessage = new McuCommonMessage();
            toSendMessage.getMcuHeader().setSubType(McuMessageSubType.COMMON_INITIALIZE_RESP);
            McuInitConnectResp respBody = new McuInitConnectResp();
            respBody.setRetCode(McuReturnCode.MCU_RESP_SUCCESS);
            respBody.setVersion(version);
            ((McuCommonMessage) toSendMessage).setMcuMessageBody(respBody);
        } else if (McuMessageSubType.COMMON_INITIALIZE_RESP.equals(msgSubType)) {

        } else if (McuMessageSubType.COMMON_REFERENCE_REQ.equals(msgSubType)) {
            // Op 'A' appends, 'M' removes an equal entry and appends the new one, 'D' removes an
            // equal entry, and any other op is ignored; every reference is then reapplied to the
            // session box by host before the success reply is built.
            synchronized (referenceServerList) {
                SyncReferenceServerReq body = (SyncReferenceServerReq) ((McuCommonMessage) mcuMessage).getMcuMessageBody();
                // 对reference list作出更改
                for (ServerInfo serverInfo : body.getReferenceServerList()) {
                    switch (serverInfo.getSyncOp()) {
                        case 'A':
                            referenceServerList.add(serverInfo);
                            break;
                        case 'M':
                            referenceServerList.remove(serverInfo);
                            referenceServerList.add(serverInfo);
                            break;
                        case 'D':
                            referenceServerList.remove(serverInfo);
                            break;
                    }
                }
                // 将reference list应用到session中
                for (ServerInfo reference : referenceServerList) {
                    McuAddress address = new McuAddress();
                    address.setDeviceType(reference.getServerType());
                    address.setDeviceId(reference.getServerId());
                    address.setInstanceId(McuAddress.UNKNOW_INSTANCE_ID);
                    sessionBox.setDeviceAddress(reference.getHost(), address);
                }
                toSendMessage = new McuCommonMessage();
                toSendMessage.getMcuHeader().setSubType(McuMessageSubType.COMMON_REFERENCE_RESP);
                SyncReferenceServerResp respBody = new SyncReferenceServerResp();
                respBody.setRetCode(McuReturnCode.MCU_RESP_SUCCESS);
                ((McuCommonMessage) toSendMessage).setMcuMessageBody(respBody);
                // send resp
            }
        } else if (McuMessageSubType.COMMON_REFERENCE_RESP.equals(msgSubType)) {

        } else if (McuMessageSubType.COMMON_CHECK_STATUS_REQ.equals(msgSubType)) {

        } else if (McuMessageSubType.COMMON_CHECK_STATUS_RESP.equals(msgSubType)) {

        }
        // A reply goes back with the local source, the sender's source as its destination and the
        // request's sequence, using the same send call as sendWithoutAnswer; messages that
        // produced no reply, including initialize, reference and check-status responses, go to
        // session.received.
        if (toSendMessage != null) {
            toSendMessage.getMcuHeader().setSourceAddress(sourceAddress);
            toSendMessage.getMcuHeader().setDestinationAddress(mcuMessage.getMcuHeader().getSourceAddress());
            toSendMessage.setMessageSequence(mcuMessage.getMcuHeader().getSequence());
            session.send(toSendMessage, false);
        } else {
            session.received(mcuMessage);
        }
    }

    public void setExceptionCatcher(McuDeviceExceptionCatcher exceptionCatcher) {
        this.exceptionCatcher = exceptionCatcher;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        // Runs only when a catcher is set; the session may be null if none is attached, and
        // anything the catcher throws is swallowed.
        if (exceptionCatcher != null) {
            Object attachment = ctx.getAttachment();
            McuSession session = null;
            if (attachment != null && attachment instanceof McuSession) {
                session = (McuSession) attachment;
            }
            try {
                exceptionCatcher.exceptionCaught(session, e.getCause());
            } catch (Throwable t) {

            }
        }
    }

    @Override
    public void channelIdle(ChannelHandlerContext ctx, IdleStateEvent e) throws Exception {
        if (e.getState() == IdleState.READER_IDLE) {
            // Blocks until the close completes; cleanup then happens in channelDisconnected.
            e.getChannel().close().awaitUninterruptibly();
        } else if (e.getState() == IdleState.ALL_IDLE) {
            Object attachment = ctx.getAttachment();
            if (attachment == null || !(attachment instanceof McuSession)) {
                return;
            }
            McuSession session = (McuSession) attachment;
            // Sends a keep-alive unless the peer is known to be a DMU_SERVER; a session with no
            // address still gets one.
            if (session.getMcuAddress() == null || session.getMcuAddress().getDeviceType() != McuDeviceType.DMU_SERVER) {
                McuCommonMessage request = new McuCommonMessage();
                request.getMcuHeader().setSubType(McuMessageSubType.COMMON_KEEP_ALIVE_REQ);
                // An empty McuAddress stands in when the local or remote address is null, so the
                // header always has both addresses.
                McuAddress t = sourceAddress;
                if (t == null) {
                    t = new McuAddress();
                }
                request.getMcuHeader().setSourceAddress(t);
                t = session.getMcuAddress();
                if (t == null) {
                    t = new McuAddress();
                }
                request.getMcuHeader().setDestinationAddress(t);
                // The sequence comes from the session's own counter, since this request does not
                // answer any incoming message.
                request.setMessageSequence(session.nextSequence());
                request.setMcuMessageBody(new CommonKeepAliveReq());
                e.getChannel().write(request);
            }
        }
    }

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }
}
