package stubs;

import com.e9.mcu.netty.McuSession;
import com.e9.protocol.McuMessage;
import com.e9.protocol.base.McuCommonMessage;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.dmu.DmuAccessReadInfoReq;
import com.e9.protocol.dmu.DmuAccessReadInfoResp;
import com.e9.protocol.dmu.ServerAddress;

/**
 * Stands in for the DMU, the directory the app asks (DmuAccessReadInfoReq, by operator type) which
 * access server to log in to. It lists the one access server of the stand-ins, with the number of
 * users logged in there now.
 */
class DmuServer implements McuListener.Dispatcher {

	final McuListener listener = new McuListener("dmu", McuDeviceType.DMU_SERVER, this);
	private final AccessServer access;
	private int accessPort;

	DmuServer(AccessServer access) {
		this.access = access;
	}

	void setAccessPort(int accessPort) {
		this.accessPort = accessPort;
	}

	@Override
	public void received(McuSession session, McuMessage message, byte[] frame) {
		if (!(message instanceof McuCommonMessage)
				|| !(((McuCommonMessage) message).getMcuMessageBody() instanceof DmuAccessReadInfoReq)) {
			return;
		}
		DmuAccessReadInfoReq req = (DmuAccessReadInfoReq) ((McuCommonMessage) message).getMcuMessageBody();
		ServerAddress server = new ServerAddress();
		server.setAccessId((byte) 1);
		server.setIp(StubServers.HOST);
		server.setPort((short) accessPort);
		server.setTestRatePort((short) 0);
		server.setOperatorType(req.getOperateType());
		server.setOnlineUserCount(access.onlineCount());
		DmuAccessReadInfoResp resp = new DmuAccessReadInfoResp();
		resp.getServerList().add(server);
		resp.setServerCount((byte) resp.getServerList().size());
		McuCommonMessage answer = new McuCommonMessage(message.getMcuHeader().getType());
		answer.setMcuMessageBody(resp);
		answer.getMcuHeader().setSubType(com.e9.mcu.netty.McuAnswerMessageQueueKey
				.getAnswerSubType(message.getMcuHeader().getSubType()));
		answer.getMcuHeader().setVersion(message.getMcuHeader().getVersion());
		answer.getMcuHeader().setSourceAddress(listener.address());
		answer.getMcuHeader().setDestinationAddress(message.getMcuHeader().getSourceAddress());
		answer.setMessageSequence(message.getMcuHeader().getSequence());
		long t = System.currentTimeMillis();
		session.send(answer, false);
		if (McuListener.TRACE) {
			System.out.println("[stub dmu] -> " + answer.getMcuHeader().getSubType() + " #"
					+ answer.getMcuHeader().getSequence() + " (" + (System.currentTimeMillis() - t) + " ms)");
		}
	}

	@Override
	public void closed(McuSession session) {
	}
}
