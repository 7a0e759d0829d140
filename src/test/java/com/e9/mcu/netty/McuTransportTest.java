/*
 * Runs the MCU client helper and the device server against each other over loopback. Before each
 * test a fresh netty server is bound to a free port, with a session box whose listener queues the
 * business messages the server receives; the client helper queues the unmatched and pushed
 * messages it receives. Most tests drive one side from a helper thread and block on the other
 * side's queue with a timed poll, so a lost message fails with null instead of hanging. Answers
 * are matched to waiting requests by sub type and sequence. stop tears down the client, the
 * listening channel, the sessions, the bootstrap resources and the timer, in that order.
 */
package com.e9.mcu.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.e9.common.bean.Message;
import com.e9.common.bean.OrgEntry;
import com.e9.common.util.McuMessageUtils;
import com.e9.doors.bean.GetOrgInfosReq;
import com.e9.doors.bean.GetOrgInfosResp;
import com.e9.doors.bean.LoginUnionReq;
import com.e9.doors.bean.LoginUnionResp;
import com.e9.doors.protocal.ProtocolProperty;
import com.e9.mcu.McuDeviceExceptionCatcher;
import com.e9.mcu.MessageListener;
import com.e9.mcu.SessionListener;
import com.e9.protocol.McuAddress;
import com.e9.protocol.McuMessage;
import com.e9.protocol.base.EccMessage;
import com.e9.protocol.base.McuCommonMessage;
import com.e9.protocol.common.CommonKeepAliveReq;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.constants.McuMessageType;
import com.e9.protocol.dmu.DmuAccessReadInfoReq;
import com.e9.protocol.dmu.DmuAccessReadInfoResp;
import com.e9.protocol.dmu.ServerAddress;
import com.e9.thirdparty.jboss.netty.bootstrap.ServerBootstrap;
import com.e9.thirdparty.jboss.netty.channel.Channel;
import com.e9.thirdparty.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import com.e9.thirdparty.jboss.netty.util.HashedWheelTimer;
import com.huaban.services.connection.commonmsg.UserReplyMsg;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MCU transport over netty 3 on 127.0.0.1: the app's side is McuDeviceHelperImpl.connect (as
 * AccessClientHelper uses it); the far side is McuDeviceServer's own handler and pipeline bound to
 * the loopback address. Robolectric only because the helper logs through android.util.Log.
 */
@RunWith(RobolectricTestRunner.class)
public class McuTransportTest {

	/**
	 * The instance id the server claims, which the client's DMU requests name; the disconnect test
	 * expects it in the closed-session key.
	 */
	private static final byte DMU_ID = 1;

	/**
	 * Holds the server's sessions; answer and the tests reach the one connected client under
	 * McuDeviceType.UNKNOW.
	 */
	private final McuSessionBox serverBox = new McuSessionBox();
	/**
	 * Filled on netty I/O threads and drained by the test or helper threads, hence blocking queues
	 * with timed polls.
	 */
	private final BlockingQueue<McuMessage> serverReceived = new LinkedBlockingQueue<McuMessage>();
	private final BlockingQueue<McuMessage> clientReceived = new LinkedBlockingQueue<McuMessage>();
	private ServerBootstrap bootstrap;
	private McuDeviceServerHandler serverHandler;
	private Channel serverChannel;
	private HashedWheelTimer timer;
	private int port;
	private McuDeviceHelperImpl client;

	@BeforeClass
	public static void registerDecoders() {
		ProtocolProperty.loadProtocolDecode();
	}

	@Before
	public void startServer() throws Exception {
		// Binding port 0 lets the system pick a free loopback port; the probe is closed at once so
		// the server can bind that number.
		ServerSocket probe = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		port = probe.getLocalPort();
		probe.close();
		McuAddress serverAddress = new McuAddress();
		serverAddress.setDeviceType(McuDeviceType.DMU_SERVER);
		serverAddress.setDeviceId(DMU_ID);
		timer = new HashedWheelTimer();
		bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(Executors.newCachedThreadPool(),
				Executors.newCachedThreadPool()));
		// The server handler is given the DMU_SERVER address with DMU_ID, which is the address the
		// client's requests name.
		serverHandler = new McuDeviceServerHandler(serverBox, serverAddress, "1.0");
		bootstrap.setPipelineFactory(new McuDeviceServerChannelPipelineFactory(serverHandler, timer));
		serverChannel = bootstrap.bind(new InetSocketAddress("127.0.0.1", port));
		// The listener is set after the bind; no client is connected yet, because each test calls
		// connect itself.
		serverBox.setMessageListener(new MessageListener() {
			@Override
			public void received(McuMessage message) {
				serverReceived.offer(message);
			}
		});
		// An ANDRIOD client helper; it is created here but not connected, so each test chooses the
		// DMU instance or HAS_SERVER.
		client = new McuDeviceHelperImpl(McuDeviceType.ANDRIOD, McuDeviceType.HAS_SERVER, "1.0");
		client.setMessageListener(new MessageListener() {
			@Override
			public void received(McuMessage message) {
				clientReceived.offer(message);
			}
		});
	}

	@After
	public void stop() {
		// The client is shut down first, so its side closes before the server channel goes.
		client.shutdown();
		serverChannel.close().awaitUninterruptibly(5, TimeUnit.SECONDS);
		// Closing the listening channel does not close sessions already accepted, so the remote
		// sessions are closed separately.
		serverHandler.closeRemotes();
		// as McuDeviceServer.close does: release in the background, it waits for the I/O threads
		Thread release = new Thread() {
			@Override
			public void run() {
				bootstrap.releaseExternalResources();
			}
		};
		release.setDaemon(true);
		release.start();
		timer.stop();
	}

	private static McuCommonMessage readInfoRequest() {
		// A DMU-type request addressed to DMU_SERVER with DMU_ID; the source address is empty and
		// the body holds only default values.
		McuCommonMessage request = new McuCommonMessage(McuMessageType.DMU);
		request.getMcuHeader().setSubType(McuMessageSubType.DMU_READ_INFO_REQ);
		request.getMcuHeader().setSourceAddress(new McuAddress());
		McuAddress dmu = new McuAddress();
		dmu.setDeviceType(McuDeviceType.DMU_SERVER);
		dmu.setDeviceId(DMU_ID);
		request.getMcuHeader().setDestinationAddress(dmu);
		request.setMcuMessageBody(new DmuAccessReadInfoReq());
		return request;
	}

	/** The server side answers on the session the request came in on. */
	private void answer(McuMessage request, int sequence, McuMessageSubType subType) {
		DmuAccessReadInfoResp body = new DmuAccessReadInfoResp();
		// The server count is set apart from the list; the client later reads only the first
		// address's ip.
		body.setServerCount((byte) 1);
		ServerAddress address = new ServerAddress();
		address.setIp("127.0.0.1");
		address.setPort((short) 9100);
		body.getServerList().add(address);
		McuCommonMessage resp = new McuCommonMessage(McuMessageType.DMU);
		resp.getMcuHeader().setSubType(subType);
		// The reply is addressed to the request's source, but it is sent through the session found
		// in serverBox, not routed by address.
		resp.getMcuHeader().setDestinationAddress(request.getMcuHeader().getSourceAddress());
		// The caller picks the sequence: the request's own sequence ends the client's wait, while
		// any other goes to the client's listener.
		resp.setMessageSequence(sequence);
		resp.setMcuMessageBody(body);
		serverBox.get(McuDeviceType.UNKNOW).send(resp, false);
	}

	/**
	 * Connect, request/answer matched on (sub type, sequence), a message with another
	 * sequence and a server push both reach the client's listener, and a client message sent
	 * without answer reaches the server's listener.
	 */
	@Test
	public void requestAnswerAndPushes() throws Exception {
		assertTrue(client.connect("127.0.0.1", port, McuDeviceType.DMU_SERVER, DMU_ID));
		assertTrue(client.isConnected(McuDeviceType.DMU_SERVER, DMU_ID, true));
		new Thread() {
			@Override
			public void run() {
				try {
					// Reads the client's request to learn its sequence; if the poll gives null,
					// the next line throws, the thread ends, and the client's wait runs out.
					McuMessage request = serverReceived.poll(10, TimeUnit.SECONDS);
					int seq = request.getMcuHeader().getSequence();
					// Sent first with a shifted sequence: request 5 gets 1005, which no wait is
					// keyed on, so this answer must go to the client listener, as checked below.
					answer(request, seq + 1000, McuMessageSubType.DMU_READ_INFO_RESQ); // not the awaited one
					answer(request, seq, McuMessageSubType.DMU_READ_INFO_RESQ);
				} catch (InterruptedException e) {
				}
			}
		}.start();

		// Blocks until an answer with the request's own sub type and sequence arrives; a null
		// result means none came.
		McuMessage answer = client.sendForAnswerMessage(readInfoRequest(), 10);

		assertNotNull(answer);
		DmuAccessReadInfoResp body = (DmuAccessReadInfoResp) ((McuCommonMessage) answer).getMcuMessageBody();
		assertEquals("127.0.0.1", body.getServerList().get(0).getIp());
		// The earlier, unmatched answer must have reached the listener, not been dropped or taken
		// as the answer.
		McuMessage unmatched = clientReceived.poll(10, TimeUnit.SECONDS);
		assertNotNull(unmatched);
		// The answer carries the request's sequence, so adding 1000 gives the sequence of the
		// unmatched one.
		assertEquals(answer.getMcuHeader().getSequence() + 1000, (int) unmatched.getMcuHeader().getSequence());

		// server push of an ECC notification
		EccMessage push = new EccMessage();
		// A push has no request waiting for it, so it can only reach the client listener; the
		// queue is empty again because the unmatched answer was already taken.
		push.getMcuHeader().setSubType(McuMessageSubType.ECCSTATE_CALL_ANSWER);
		push.getMcuHeader().setDestinationAddress(new McuAddress());
		UserReplyMsg reply = new UserReplyMsg();
		reply.setId((short) 33);
		push.setMcuMessageBody(reply);
		serverBox.get(McuDeviceType.UNKNOW).send(push, false);
		McuMessage pushed = clientReceived.poll(10, TimeUnit.SECONDS);
		assertEquals(33, ((UserReplyMsg) ((EccMessage) pushed).getMcuMessageBody()).getId());

		// client -> server without answer
		McuCommonMessage oneWay = readInfoRequest();
		// Returns true when sent; nothing waits for a reply, and the message is expected in the
		// server's queue.
		assertTrue(client.sendWithoutAnswer(oneWay));
		McuMessage atServer = serverReceived.poll(10, TimeUnit.SECONDS);
		assertNotNull(atServer);
		assertEquals(McuMessageSubType.DMU_READ_INFO_REQ, atServer.getMcuHeader().getSubType());
	}

	/** A waiting request ends at once with null when the far side drops, and the listener hears of it. */
	@Test
	public void disconnectEndsWaitAndNotifies() throws Exception {
		// Filled by the session listener on a netty thread and polled by the test.
		final BlockingQueue<String> closed = new LinkedBlockingQueue<String>();
		client.setSessionListener(new SessionListener() {
			@Override
			public void sessionClosed(McuDeviceType deviceType, Byte instanceId) {
				// The key joins the device type and instance id, for example DMU_SERVER/1, as
				// asserted below.
				closed.offer(deviceType + "/" + instanceId);
			}
		});
		assertTrue(client.connect("127.0.0.1", port, McuDeviceType.DMU_SERVER, DMU_ID));
		assertTrue(client.isConnected(McuDeviceType.DMU_SERVER, DMU_ID, true));
		new Thread() {
			@Override
			public void run() {
				try {
					// Waits for the request first, so that the close happens while the client is
					// waiting for its answer.
					serverReceived.poll(10, TimeUnit.SECONDS);
					serverBox.get(McuDeviceType.UNKNOW).close();
				} catch (InterruptedException e) {
				}
			}
		}.start();
		long start = System.currentTimeMillis();
		// With a 10-second limit on elapsed time checked below, this call is expected to end on
		// the close and give null, not run to its timeout.
		assertNull(client.sendForAnswerMessage(readInfoRequest(), 20));
		assertTrue(System.currentTimeMillis() - start < 10000);
		assertEquals("DMU_SERVER/" + DMU_ID, closed.poll(10, TimeUnit.SECONDS));
		// After the close, the client must no longer count the session as connected.
		assertTrue(!client.isConnected(McuDeviceType.DMU_SERVER, DMU_ID));
	}

	/** Keep-alive: the far side answers a keep-alive request on the wire with the same sequence. */
	@Test
	public void keepAliveAnswered() throws Exception {
		// Built by hand and written to a raw socket, so the server's own keep-alive handling is
		// tested without the client helper.
		McuCommonMessage keepAlive = new McuCommonMessage();
		keepAlive.getMcuHeader().setSubType(McuMessageSubType.COMMON_KEEP_ALIVE_REQ);
		keepAlive.getMcuHeader().setSourceAddress(new McuAddress());
		keepAlive.getMcuHeader().setDestinationAddress(new McuAddress());
		// A distinctive sequence, so the response can be tied to this request.
		keepAlive.setMessageSequence(4321);
		keepAlive.setMcuMessageBody(new CommonKeepAliveReq());
		Socket socket = new Socket("127.0.0.1", port);
		try {
			// The read timeout makes a missing answer fail the test instead of blocking it.
			socket.setSoTimeout(10000);
			OutputStream out = socket.getOutputStream();
			out.write(keepAlive.encode());
			out.flush();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			// The first 8 bytes are read alone, because bytes 4 to 7 hold the frame's total
			// length, big-endian, which covers these 8 bytes as well.
			byte[] head = new byte[8];
			in.readFully(head);
			// For example, bytes 00 00 00 2A give 42, so 34 more bytes follow the first 8.
			int total = ((head[4] & 0xff) << 24) | ((head[5] & 0xff) << 16) | ((head[6] & 0xff) << 8) | (head[7] & 0xff);
			byte[] frame = new byte[total];
			// The first 8 bytes are copied to the front so that MessageDecoder gets the whole
			// frame.
			System.arraycopy(head, 0, frame, 0, 8);
			in.readFully(frame, 8, total - 8);
			McuMessage resp = (McuMessage) new MessageDecoder().decode(frame);
			assertEquals(McuMessageSubType.COMMON_KEEP_ALIVE_RESP, resp.getMcuHeader().getSubType());
			assertEquals(Integer.valueOf(4321), resp.getMcuHeader().getSequence());
		} finally {
			socket.close();
		}
		// keep-alive traffic never reaches the business listener
		assertNull(serverReceived.poll(300, TimeUnit.MILLISECONDS));
	}

	/**
	 * Connecting while the static connection lock is taken elsewhere (another client connecting
	 * at the same moment) must not throw IllegalMonitorStateException from the connect handler.
	 */
	@Test
	public void connectWhileLockTakenElsewhere() throws Exception {
		// A Vector, because the catcher runs on a netty thread while the test reads the list.
		final List<Throwable> caught = new Vector<Throwable>();
		// A second client with its own session box, empty address and client list, separate from
		// the helper under test.
		McuDeviceClient second = new McuDeviceClient(new McuSessionBox(), new McuAddress(), "1.0",
				new ArrayList<McuDeviceClient>());
		second.setExceptionCatcher(new McuDeviceExceptionCatcher() {
			@Override
			public void exceptionCaught(McuSession mcuSession, Throwable t) {
				caught.add(t);
			}
		});
		// The handler's static read lock is held across the connect, so the connect handler runs
		// while the lock is taken elsewhere.
		McuDeviceClientHandler.readLock().lock();
		try {
			assertTrue(second.connect("127.0.0.1", port, 10));
			// Gives the connect handler time to run, and to throw if it will, while the lock is
			// still held.
			Thread.sleep(500);
		} finally {
			// Released in finally even if connect fails, so that later tests do not meet a held
			// lock.
			McuDeviceClientHandler.readLock().unlock();
			second.close();
		}
		// Comparing the list's text puts any caught exception into the failure message.
		assertEquals("[]", caught.toString());
	}

	/** Sends an HBS request the way TcpMessageSend does and waits for its answer. */
	private Message sendHbs(com.e9.common.bean.MessageBody body, McuMessageSubType subType) {
		// Wraps the business body into an HBS message; the caller passes the sub type, either the
		// login request or the session request.
		Message message = McuMessageUtils.getMessage(body);
		McuAddress address = new McuAddress();
		message.getMcuHeader().setDestinationAddress(address);
		// address is the same object for destination and source, so setting its type after the
		// destination was set still gives both ANDRIOD.
		address.setDeviceType(McuDeviceType.ANDRIOD);
		message.getMcuHeader().setSourceAddress(address);
		message.getMcuHeader().setSubType(subType);
		// A null answer returns null here, so the callers fail on reading its body.
		return (Message) client.sendForAnswerMessage(message, 10);
	}

	/** Business (HBS) login and organisation list over the MCU transport. */
	@Test
	public void hbsLoginAndOrgInfos() throws Exception {
		// Connects to HAS_SERVER without an instance id, unlike the DMU tests.
		assertTrue(client.connect("127.0.0.1", port, McuDeviceType.HAS_SERVER));
		assertTrue(client.isConnected(McuDeviceType.HAS_SERVER, true));
		new Thread() {
			@Override
			public void run() {
				try {
					// Answers exactly two requests, the login and the organisation list; a third
					// request would get no answer.
					for (int i = 0; i < 2; i++) {
						Message request = (Message) serverReceived.poll(10, TimeUnit.SECONDS);
						com.e9.common.bean.MessageBody body;
						// Branches on the body type, because both requests arrive through the same
						// queue.
						if (request.getMessageBody() instanceof LoginUnionReq) {
							LoginUnionReq login = (LoginUnionReq) request.getMessageBody();
							LoginUnionResp resp = new LoginUnionResp();
							resp.setUserID(42);
							resp.setOrgId(7);
							// Echoes the trimmed account, so the client-side check proves that the
							// request body was read.
							resp.setOrgName(login.getAccount().trim() + "的公司");
							resp.setAreaCode("010");
							body = resp;
						} else {
							OrgEntry first = new OrgEntry();
							first.setOrgID(7);
							first.setOrgName("华邦");
							first.setShortName("HB");
							first.setStatus("1");
							OrgEntry second = new OrgEntry();
							second.setOrgID(8);
							second.setOrgName("分公司");
							second.setShortName("FG");
							second.setStatus("1");
							GetOrgInfosResp resp = new GetOrgInfosResp();
							resp.setOrgEntrys(Arrays.asList(first, second));
							body = resp;
						}
						Message answer = McuMessageUtils.getMessage(body);
						answer.getMcuHeader().setSubType(
								McuAnswerMessageQueueKey.getAnswerSubType(request.getMcuHeader().getSubType()));
						answer.getMcuHeader().setDestinationAddress(request.getMcuHeader().getSourceAddress());
						answer.setMessageSequence(request.getMcuHeader().getSequence());
						serverBox.get(McuDeviceType.UNKNOW).send(answer, false);
					}
				} catch (InterruptedException e) {
				}
			}
		}.start();

		LoginUnionReq login = new LoginUnionReq();
		login.setAccount("zhang");
		login.setPassword("secret");
		login.setClientType((byte) 1);
		Message loginAnswer = sendHbs(login, McuMessageSubType.HUABAN_LOGIN_REQ);
		LoginUnionResp resp = (LoginUnionResp) loginAnswer.getMessageBody();
		assertEquals(42, resp.getUserID());
		assertEquals(7, resp.getOrgId());
		assertEquals("zhang的公司", resp.getOrgName());
		assertEquals("010", resp.getAreaCode());

		Message orgAnswer = sendHbs(new GetOrgInfosReq(), McuMessageSubType.HUABAN_SESSION_REQ);
		GetOrgInfosResp orgs = (GetOrgInfosResp) orgAnswer.getMessageBody();
		assertEquals(2, orgs.getOrgEntrys().size());
		// Trimmed, as in the body tests, so that padding does not fail the check.
		assertEquals("分公司", orgs.getOrgEntrys().get(1).getOrgName().trim());
		assertEquals(8, orgs.getOrgEntrys().get(1).getOrgID());
		// The head's total length is expected to be the body's declared length plus 12.
		assertEquals(12 + orgs.getTotalLength(), orgAnswer.getMessageHead().getTotalLenth());
	}
}
