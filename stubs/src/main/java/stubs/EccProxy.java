package stubs;

import com.e9.mcu.netty.McuSession;
import com.e9.protocol.base.EccMessage;
import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.utils.StringUtils;
import com.huaban.services.connection.commonmsg.AddJtPhoneReq;
import com.huaban.services.connection.commonmsg.AddJtPhoneResp;
import com.huaban.services.connection.commonmsg.CallinEccReq;
import com.huaban.services.connection.commonmsg.CallinEccResp;
import com.huaban.services.connection.commonmsg.HungUpCallEccReq;
import com.huaban.services.connection.commonmsg.HungUpCallEccResp;
import com.huaban.services.connection.commonmsg.HungUpZXCallEccReq;
import com.huaban.services.connection.commonmsg.HungUpZXCallEccResp;
import com.huaban.services.connection.commonmsg.UserHangUpMsg;
import com.huaban.services.connection.commonmsg.UserReplyMsg;
import com.huaban.services.connection.commonmsg.UserRingBackMsg;
import com.huaban.services.connection.commonmsg.UserStateChangeMsg;
import com.huaban.services.connection.commonmsg.UserZXHangUpMsg;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the call-centre proxy (ECC), which would command telephone switches: a call-back
 * call (CallinEccReq) gets a call id and then the events a switch reports for it, from the timings
 * in the store's "ecc" part: ring-back and a state change after ringMillis, then the called party
 * answers after answerMillis (or, for a number in busyNumbers, hangs up unanswered). The app hangs
 * up the called party (HungUpCallEccReq) or its own desk phone (HungUpZXCallEccReq, which ends every
 * call of the user), each answered and followed by the hang-up events; AddJtPhoneReq adds the
 * number to the user's answer phones. At most maxCalls calls run per user at once.
 * <p>
 * The app's ECC beans only pack requests and parse answers; the other halves are written here.
 */
class EccProxy {

	/** States reported by UserStateChangeMsg. */
	static final short IDLE = 0, RINGING = 1, TALKING = 2;

	private static class Call {
		short id;
		int brid;
		String account;
		String callNo;
		String answerNo;
		String shownNo;
		long started = System.currentTimeMillis();
		long answered;
	}

	private final StubServers stubs;
	private final AccessServer access;
	private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(StubServers.daemon("stub-ecc"));
	/** Running calls by user id. */
	private final Map<Long, List<Call>> calls = new ConcurrentHashMap<Long, List<Call>>();
	private int lastId;

	EccProxy(StubServers stubs, AccessServer access) {
		this.stubs = stubs;
		this.access = access;
	}

	synchronized void received(McuSession session, EccMessage request, byte[] frame) throws Exception {
		Store.User user = access.user(session);
		McuMessageBody body = request.getMcuMessageBody();
		if (body instanceof CallinEccReq) {
			CallIn req = new CallIn();
			req.parse(bodyOf(request, frame));
			callIn(session, request, user, req);
		} else if (body instanceof HungUpCallEccReq) {
			HungUp req = new HungUp();
			req.parse(bodyOf(request, frame));
			HungUpResp resp = new HungUpResp();
			Call call = user == null ? null : find(user.userId, req.getCallId());
			resp.setCode(call == null ? (short) 3 : (short) 1);
			answer(session, request, resp);
			if (call != null) {
				end(session, user.userId, call, "hangup", (short) 0);
			}
		} else if (body instanceof HungUpZXCallEccReq) {
			HungUpZXResp resp = new HungUpZXResp();
			List<Call> running = user == null ? null : calls.remove(user.userId);
			resp.setCode(user == null ? (short) 3 : (short) 1);
			answer(session, request, resp);
			if (user != null) {
				for (Call call : running == null ? new ArrayList<Call>() : running) {
					end(session, user.userId, call, "hangup", (short) 1);
				}
				ZXHangUp zx = new ZXHangUp();
				zx.setEndTime(time(System.currentTimeMillis()));
				zx.setCode((short) 1);
				zx.setResult("ok");
				zx.setState(IDLE);
				push(session, McuMessageSubType.ECCSTATE_ZX_HANGUP, zx);
			}
		} else if (body instanceof AddJtPhoneReq) {
			AddJtPhoneReq req = (AddJtPhoneReq) body;
			AddJtPhoneResp resp = new AddJtPhoneResp();
			resp.setCode(user == null || req.getPhone() == null || req.getPhone().length() == 0 ? (short) 3 : (short) 1);
			resp.setState(IDLE);
			if (resp.getCode() == 1) {
				addAnswerPhone(user, req.getPhone());
			}
			answer(session, request, resp);
		}
	}

	/**
	 * Adds the number to the user's answer phones in its current organisation, not bound. The app
	 * sends it with the country code 86 in front; it is kept as dialled at home (a fixed line with
	 * its 0).
	 */
	private void addAnswerPhone(Store.User user, String number) {
		Store store = stubs.store();
		synchronized (store) {
			long id = 0;
			for (Store.User u : store.users) {
				for (Store.AnswerPhone p : u.phones) {
					id = Math.max(id, p.id);
				}
			}
			Store.AnswerPhone phone = new Store.AnswerPhone();
			phone.id = id + 1;
			phone.orgId = user.orgId;
			phone.phoneNo = number.startsWith("86") ? number.substring(2) : number;
			if (!phone.phoneNo.matches("1\\d{10}")) {
				phone.phoneNo = "0" + phone.phoneNo;
			}
			user.phones.add(phone);
		}
	}

	private void callIn(final McuSession session, EccMessage request, final Store.User user, CallIn req) {
		CallinResp resp = new CallinResp();
		List<Call> running = user == null ? null : calls.get(user.userId);
		Store.Ecc settings = stubs.store().ecc;
		if (user == null || req.getAnswerNo() == null || req.getAnswerNo().length() == 0
				|| req.getCallNo() == null || req.getCallNo().length() == 0) {
			resp.setCode((short) 3);
		} else if (running != null && running.size() >= settings.maxCalls) {
			resp.setCode((short) 2);
		} else {
			final Call call = new Call();
			call.id = (short) (lastId = lastId % Short.MAX_VALUE + 1);
			call.brid = lastId;
			call.account = user.account;
			call.callNo = req.getCallNo();
			call.answerNo = req.getAnswerNo();
			call.shownNo = req.getDwPhoneNo();
			if (running == null) {
				calls.put(user.userId, running = new ArrayList<Call>());
			}
			running.add(call);
			resp.setCode((short) 1);
			resp.setCallId(call.id);
			resp.setBrid(call.brid);
			boolean listed = false;
			for (String number : settings.busyNumbers) {
				listed |= Store.national(number).equals(Store.national(call.callNo));
			}
			final boolean busy = listed;
			clock.schedule(new Runnable() {
				@Override
				public void run() {
					synchronized (EccProxy.this) {
						if (find(user.userId, call.id) == null) {
							return;
						}
						state(session, call, RINGING);
						UserRingBackMsg ring = new UserRingBackMsg();
						ring.setId(call.id);
						push(session, McuMessageSubType.ECCSTATE_CALL_BACK, ring);
					}
				}
			}, settings.ringMillis, TimeUnit.MILLISECONDS);
			clock.schedule(new Runnable() {
				@Override
				public void run() {
					synchronized (EccProxy.this) {
						if (find(user.userId, call.id) == null) {
							return;
						}
						if (busy) {
							end(session, user.userId, call, "busy", (short) 1);
							return;
						}
						call.answered = System.currentTimeMillis();
						state(session, call, TALKING);
						UserReplyMsg reply = new UserReplyMsg();
						reply.setId(call.id);
						push(session, McuMessageSubType.ECCSTATE_CALL_ANSWER, reply);
					}
				}
			}, settings.answerMillis, TimeUnit.MILLISECONDS);
		}
		answer(session, request, resp);
	}

	/** Ends a call: it leaves the user's calls and the hang-up is reported. */
	private void end(McuSession session, long userId, Call call, String result, short hangupFirst) {
		List<Call> running = calls.get(userId);
		if (running != null) {
			running.remove(call);
		}
		long now = System.currentTimeMillis();
		HangUp msg = new HangUp();
		msg.setId(call.id);
		msg.setAccount(call.account);
		msg.setCallTime(time(call.started));
		msg.setNum(call.callNo);
		msg.setOuterNum(call.shownNo);
		msg.setAtNumber(call.answerNo);
		msg.setResult(result);
		msg.setTime(String.valueOf(call.answered == 0 ? 0 : (now - call.answered) / 1000));
		msg.setHangupFirst(hangupFirst);
		msg.setRid(call.brid);
		push(session, McuMessageSubType.ECCSTATE_HUNG_UP, msg);
		state(session, call, IDLE);
	}

	/** The user's connection closed: the switch drops the user's calls. */
	void closed(long userId) {
		calls.remove(userId);
	}

	private Call find(long userId, short id) {
		List<Call> running = calls.get(userId);
		if (running != null) {
			for (Call call : running) {
				if (call.id == id) {
					return call;
				}
			}
		}
		return null;
	}

	private void state(McuSession session, Call call, short state) {
		StateChange msg = new StateChange();
		msg.setId(call.id);
		msg.setState(state);
		push(session, McuMessageSubType.ECCSTATE_CALL_CHANGE, msg);
	}

	private void answer(McuSession session, EccMessage request, McuMessageBody body) {
		EccMessage answer = new EccMessage();
		answer.setMcuMessageBody(body);
		access.answer(session, request, answer);
	}

	private void push(McuSession session, McuMessageSubType subType, McuMessageBody body) {
		EccMessage message = new EccMessage();
		message.getMcuHeader().setSubType(subType);
		message.getMcuHeader().setVersion((byte) 0x11);
		message.setMcuMessageBody(body);
		access.send(session, message);
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	private static DataInputStream bodyOf(EccMessage message, byte[] frame) {
		int header = message.getMcuHeader().getHeaderLength();
		return new DataInputStream(new ByteArrayInputStream(frame, header, frame.length - header));
	}

	private static String text(DataInputStream in, int length) throws IOException {
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return new String(bytes, StringUtils.CHARSET).trim();
	}

	private static void text(DataOutputStream out, String value, int length) throws IOException {
		out.write(StringUtils.getUTF8Bytes(StringUtils.fit2LengthByRightSpace(value == null ? "" : value, length)));
	}

	// ---- the server's halves of the app's ECC beans (the order of their other halves) ----

	static class CallIn extends CallinEccReq {
		@Override
		protected void parseBody(DataInputStream in) throws IOException {
			setAnswerNo(text(in, 20));
			setCallNo(text(in, 20));
			setDwPhoneNo(text(in, 20));
			setState(in.readShort());
			setTime(in.readShort());
			setType(text(in, 32));
			setRid(text(in, 32));
		}
	}

	static class HungUp extends HungUpCallEccReq {
		@Override
		protected void parseBody(DataInputStream in) throws IOException {
			setCallId(in.readShort());
		}
	}

	static class CallinResp extends CallinEccResp {
		@Override
		protected void packBody(DataOutputStream out) throws IOException {
			out.writeShort(getRs());
			out.writeShort(getCode());
			out.writeShort(getCallId());
			out.writeShort(getState());
			out.writeInt(getBrid());
		}
	}

	static class HungUpResp extends HungUpCallEccResp {
		@Override
		protected void packBody(DataOutputStream out) throws IOException {
			out.writeShort(getRs());
			out.writeShort(getCode());
			out.writeShort(getState());
		}
	}

	static class HungUpZXResp extends HungUpZXCallEccResp {
		@Override
		protected void packBody(DataOutputStream out) throws IOException {
			out.writeShort(getRs());
			out.writeShort(getCode());
			out.writeShort(getState());
		}
	}

	static class HangUp extends UserHangUpMsg {
		@Override
		protected void packBody(DataOutputStream out) throws IOException {
			out.writeShort(getId());
			text(out, getAccount(), 32);
			out.writeShort(getType());
			text(out, getCallTime(), 32);
			text(out, getNum(), 20);
			text(out, getOuterNum(), 20);
			text(out, getAtNumber(), 20);
			text(out, getResult(), 32);
			text(out, getTime(), 32);
			out.writeShort(getVoice());
			out.writeShort(getHangupFirst());
			out.writeInt(getRid());
		}
	}

	static class ZXHangUp extends UserZXHangUpMsg {
		@Override
		protected void packBody(DataOutputStream out) throws IOException {
			text(out, getEndTime(), 32);
			out.writeShort(getCode());
			text(out, getResult(), 32);
			out.writeShort(getState());
		}
	}

	static class StateChange extends UserStateChangeMsg {
		@Override
		protected void packBody(DataOutputStream out) throws IOException {
			out.writeShort(getId());
			out.writeShort(getState());
			out.writeShort(getVoice());
		}
	}
}
