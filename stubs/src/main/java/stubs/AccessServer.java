/*
 * Answers a client's messages on one listener and pushes to logged-in clients, reading and
 * changing the shared store. received keeps the session's client address, then handles business
 * messages here and hands address-book, call-centre and common messages to the two helpers built
 * in the constructor. Login maps user id to session and back; a later login of the same user takes
 * over and sends the earlier session a kick message. Other business requests find the user by
 * session and run under the store's lock, and answers carry the request's sequence and version.
 * Pushes reach only users with a session in the map.
 */
package stubs;

import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.common.bean.ExclusivePhoneNoEntry;
import com.e9.common.bean.Message;
import com.e9.common.bean.MessageBody;
import com.e9.common.bean.OrgEntry;
import com.e9.common.bean.Phone;
import com.e9.common.bean.UserPhone;
import com.e9.common.util.McuMessageUtils;
import com.e9.doors.bean.CancelBindingExclusivePhoneNoReq;
import com.e9.doors.bean.CancelBindingExclusivePhoneNoResp;
import com.e9.doors.bean.ChangeBindingUserPhoneReq;
import com.e9.doors.bean.ChangeBindingUserPhoneResp;
import com.e9.doors.bean.ChangePhoneNoReq;
import com.e9.doors.bean.ChangePhoneNoResp;
import com.e9.doors.bean.DeleteAnswerPhoneReq;
import com.e9.doors.bean.DeleteAnswerPhoneResp;
import com.e9.doors.bean.GetAccountBalanceReq;
import com.e9.doors.bean.GetAccountBalanceResp;
import com.e9.doors.bean.GetAllUserPhonesReq;
import com.e9.doors.bean.GetAllUserPhonesResp;
import com.e9.doors.bean.GetExclusivePhoneNoesReq;
import com.e9.doors.bean.GetExclusivePhoneNoesResp;
import com.e9.doors.bean.GetOrgAccessReq;
import com.e9.doors.bean.GetOrgAccessResp;
import com.e9.doors.bean.GetOrgInfosReq;
import com.e9.doors.bean.GetOrgInfosResp;
import com.e9.doors.bean.LoginUnionReq;
import com.e9.doors.bean.LoginUnionResp;
import com.e9.doors.bean.LogoutReq;
import com.e9.doors.bean.LogoutResp;
import com.e9.doors.bean.OtherUserLoginResp;
import com.e9.doors.bean.UpdateOrgCurrentPositionReq;
import com.e9.doors.bean.UpdateOrgCurrentPositionResp;
import com.e9.doors.bean.android.GetUserOrganPhoneReq;
import com.e9.doors.bean.android.GetUserOrganPhoneResp;
import com.e9.doors.bean.SendSmsReq;
import com.e9.doors.bean.SendSmsResp;
import com.e9.doors.bean.kb.PushTaskReq;
import com.e9.doors.bean.sms.InternetSmsPushReq;
import com.e9.doors.bean.synchronous.OperateSynchronousMessagePushReq;
import com.e9.mcu.netty.McuAnswerMessageQueueKey;
import com.e9.mcu.netty.McuSession;
import com.e9.protocol.McuAddress;
import com.e9.protocol.McuMessage;
import com.e9.protocol.base.EccMessage;
import com.e9.protocol.base.McuCommonMessage;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.constants.McuMessageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the access server (HAS) and the business server (HBS) behind it: one MCU listener
 * on 127.0.0.1 that logs clients in against the store, answers the session requests the app's
 * UserServices sends by reading and changing the store, and pushes to logged-in clients. The
 * address book (E9AB, {@link AddressBook}) and the call centre proxy (ECC, {@link EccProxy})
 * arrive on the same connection and are handed on.
 */
class AccessServer implements McuListener.Dispatcher {

	private final StubServers stubs;
	final McuListener listener;
	private final AddressBook addressBook;
	private final EccProxy ecc;
	/** Logged-in sessions by user id, and the client address each one uses. */
	private final Map<Long, McuSession> sessions = new ConcurrentHashMap<Long, McuSession>();
	private final Map<McuSession, Long> users = new ConcurrentHashMap<McuSession, Long>();
	private final Map<McuSession, McuAddress> clients = new ConcurrentHashMap<McuSession, McuAddress>();

	AccessServer(StubServers stubs) {
		this.stubs = stubs;
		listener = new McuListener("access", McuDeviceType.HAS_SERVER, this);
		addressBook = new AddressBook(stubs, this);
		ecc = new EccProxy(stubs, this);
	}

	private Store store() {
		return stubs.store();
	}

	int onlineCount() {
		return sessions.size();
	}

	/** The user logged in on the session, or null. */
	Store.User user(McuSession session) {
		Long id = users.get(session);
		return id == null ? null : store().user(id);
	}

	McuSession session(long userId) {
		return sessions.get(userId);
	}

	@Override
	public void received(McuSession session, McuMessage message, byte[] frame) throws Exception {
		clients.put(session, message.getMcuHeader().getSourceAddress());
		if (message instanceof Message) {
			business(session, (Message) message);
		} else if (message instanceof E9ABMessage) {
			addressBook.received(session, (E9ABMessage) message);
		} else if (message instanceof EccMessage) {
			ecc.received(session, (EccMessage) message, frame);
		} else if (message instanceof McuCommonMessage) {
			addressBook.common(session, (McuCommonMessage) message, frame);
		}
	}

	@Override
	public void closed(McuSession session) {
		Long userId = users.remove(session);
		clients.remove(session);
		if (userId != null) {
			sessions.remove(userId, session);
			ecc.closed(userId);
		}
	}

	// ---- sending ----

	/** Sends an answer to request: the answer sub type, the request's sequence and version. */
	void answer(McuSession session, McuMessage request, McuMessage answer) {
		answer.getMcuHeader().setSubType(McuAnswerMessageQueueKey.getAnswerSubType(request.getMcuHeader().getSubType()));
		answer.getMcuHeader().setVersion(request.getMcuHeader().getVersion());
		answer.setMessageSequence(request.getMcuHeader().getSequence());
		send(session, answer);
	}

	/** Sends a message on the session, addressed to the client that uses it. */
	void send(McuSession session, McuMessage message) {
		message.getMcuHeader().setSourceAddress(listener.address());
		McuAddress client = clients.get(session);
		message.getMcuHeader().setDestinationAddress(client != null ? client : new McuAddress());
		if (message.getMcuHeader().getSequence() == null) {
			message.setMessageSequence(session.nextSequence());
		}
		if (McuListener.TRACE) {
			System.out.println("[stub access] -> " + message.getMcuHeader().getSubType() + " #"
					+ message.getMcuHeader().getSequence() + " " + McuListener.describe(message));
		}
		session.send(message, false);
	}

	private void answer(McuSession session, Message request, MessageBody body) {
		Message answer = McuMessageUtils.getMessage(body);
		answer.getMessageHead().setSequence(request.getMessageHead().getSequence());
		answer(session, request, answer);
	}

	/** A push: an HBS message of a request sub type the client never waits on. */
	private boolean push(long userId, MessageBody body) {
		McuSession session = sessions.get(userId);
		if (session == null) {
			return false;
		}
		Message message = McuMessageUtils.getMessage(body);
		message.getMcuHeader().setSubType(McuMessageSubType.HUABAN_MESSAGE_REQ);
		send(session, message);
		return true;
	}

	// ---- HBS ----

	private void business(McuSession session, Message request) {
		MessageBody body = request.getMessageBody();
		if (body instanceof LoginUnionReq) {
			answer(session, request, login(session, (LoginUnionReq) body));
			return;
		}
		Store.User user = user(session);
		synchronized (store()) {
			if (body instanceof GetOrgInfosReq) {
				answer(session, request, orgInfos(user));
			} else if (body instanceof GetExclusivePhoneNoesReq) {
				answer(session, request, exclusivePhones(user, ((GetExclusivePhoneNoesReq) body).getOrgID()));
			} else if (body instanceof GetAllUserPhonesReq) {
				answer(session, request, answerPhones(user, ((GetAllUserPhonesReq) body).getOrgID()));
			} else if (body instanceof GetAccountBalanceReq) {
				GetAccountBalanceResp resp = new GetAccountBalanceResp();
				long orgId = ((GetAccountBalanceReq) body).getOrgID();
				resp.setRetCode(member(user, orgId) ? (short) 0 : (short) 1);
				if (resp.getRetCode() == 0) {
					resp.setAccountBalance(store().balance(user, orgId));
				}
				answer(session, request, resp);
			} else if (body instanceof GetOrgAccessReq) {
				GetOrgAccessResp resp = new GetOrgAccessResp();
				Store.Org org = store().org(((GetOrgAccessReq) body).getOrgId());
				resp.setRetCode(org != null && member(user, org.orgId) ? (short) 0 : (short) 1);
				if (resp.getRetCode() == 0) {
					resp.setOrgId(org.orgId);
					resp.setShortPhone(org.shortNumber);
				}
				answer(session, request, resp);
			} else if (body instanceof UpdateOrgCurrentPositionReq) {
				answer(session, request, changeOrg(user, ((UpdateOrgCurrentPositionReq) body).getOrgId()));
			} else if (body instanceof ChangeBindingUserPhoneReq) {
				ChangeBindingUserPhoneResp resp = new ChangeBindingUserPhoneResp();
				resp.setRetCode(bindAnswerPhone(user, ((ChangeBindingUserPhoneReq) body).getPhone()));
				answer(session, request, resp);
			} else if (body instanceof DeleteAnswerPhoneReq) {
				DeleteAnswerPhoneResp resp = new DeleteAnswerPhoneResp();
				resp.setRetCode(deleteAnswerPhone(user, ((DeleteAnswerPhoneReq) body).getPhone()));
				answer(session, request, resp);
			} else if (body instanceof ChangePhoneNoReq) {
				ChangePhoneNoReq req = (ChangePhoneNoReq) body;
				ChangePhoneNoResp resp = new ChangePhoneNoResp();
				resp.setRetCode(bindExclusive(user, req.getOrgID(), req.getPhoneId()));
				answer(session, request, resp);
			} else if (body instanceof CancelBindingExclusivePhoneNoReq) {
				CancelBindingExclusivePhoneNoResp resp = new CancelBindingExclusivePhoneNoResp();
				resp.setRetCode(bindExclusive(user, ((CancelBindingExclusivePhoneNoReq) body).getOrgID(), -1));
				answer(session, request, resp);
			} else if (body instanceof GetUserOrganPhoneReq) {
				answer(session, request, organPhones(user));
			} else if (body instanceof SendSmsReq) {
				SendSmsReq req = (SendSmsReq) body;
				SendSmsResp resp = new SendSmsResp();
				resp.setRetCode(user == null ? (short) 1 : (short) 0);
				answer(session, request, resp);
				if (user != null) {
					// delivered to the receiving user if logged in
					InternetSmsPushReq sms = new InternetSmsPushReq();
					sms.setOrgID(req.getOrgID());
					sms.setBillOrgID(req.getBillOrgID());
					sms.setFromUserId(user.userId);
					sms.setReceiveMoblieNo(req.getReceiveMoblieNo());
					sms.setMsgContent(req.getMsgContent());
					sms.setSmsId(req.getSmsId());
					push(req.getToUserId(), sms);
				}
			} else if (body instanceof LogoutReq) {
				LogoutResp resp = new LogoutResp();
				resp.setCpid(((LogoutReq) body).getCpid());
				resp.setRetCode(user == null ? (short) 1 : (short) 0);
				if (user != null) {
					users.remove(session);
					sessions.remove(user.userId, session);
					ecc.closed(user.userId);
				}
				answer(session, request, resp);
			}
		}
	}

	private LoginUnionResp login(McuSession session, LoginUnionReq req) {
		LoginUnionResp resp = new LoginUnionResp();
		McuSession previous = null;
		synchronized (store()) {
			Store.User user = store().userByAccount(req.getAccount());
			if (user == null || !user.password.equalsIgnoreCase(req.getPassword())) {
				resp.setRetCode((short) 1); // account or password wrong
				return resp;
			}
			user.lastClient = req.getContent();
			if (user.orgId != 0 && !member(user, user.orgId)) {
				user.orgId = 0;
			}
			previous = sessions.put(user.userId, session);
			users.put(session, user.userId);
			resp.setRetCode((short) 0);
			resp.setUserID(user.userId);
			resp.setCpID(user.cpId);
			Store.Org org = store().org(user.orgId);
			resp.setOrgId(user.orgId);
			resp.setOrgName(org == null ? "个人账户" : org.name);
			resp.setShortNumber(org == null ? null : org.shortNumber);
			fillPosition(user, resp);
		}
		if (previous != null && previous != session) {
			users.remove(previous);
			OtherUserLoginResp kick = new OtherUserLoginResp();
			kick.setCpID(resp.getCpID());
			Message message = McuMessageUtils.getMessage(kick);
			message.getMcuHeader().setSubType(McuMessageSubType.HUABAN_MESSAGE_REQ);
			send(previous, message);
		}
		return resp;
	}

	/** Area code, balance, answer phone and shown number of the user's current org. */
	private void fillPosition(Store.User user, LoginUnionResp resp) {
		resp.setAreaCode(user.areaCode);
		resp.setBalance(store().balance(user, user.orgId));
		Store.AnswerPhone phone = store().boundPhone(user, user.orgId);
		if (phone != null) {
			resp.setPhoneid(phone.id);
			resp.setPhoneNo(Store.dialString(phone.areaCode, phone.phoneNo));
		}
		Store.ExclusivePhone shown = store().boundExclusive(user, user.orgId);
		resp.setShowid(shown == null ? 0 : shown.id);
		resp.setShowNo(shown == null ? "-1" : Store.dialString(shown.areaCode, shown.phoneNo));
	}

	private boolean member(Store.User user, long orgId) {
		if (user == null) {
			return false;
		}
		Store.Org org = store().org(orgId);
		return orgId == 0 || (org != null && org.members.contains(user.userId));
	}

	private GetOrgInfosResp orgInfos(Store.User user) {
		GetOrgInfosResp resp = new GetOrgInfosResp();
		resp.setRetCode(user == null ? (short) 1 : (short) 0);
		List<OrgEntry> entries = new ArrayList<OrgEntry>();
		if (user != null) {
			for (Store.Org org : store().orgsOf(user.userId)) {
				OrgEntry entry = new OrgEntry();
				entry.setOrgID(org.orgId);
				entry.setOrgName(org.name);
				entry.setShortName(org.shortName);
				entry.setStatus(org.status);
				entry.setWebsite(org.website);
				entry.setOrgAddress(org.address);
				entries.add(entry);
			}
		}
		resp.setOrgEntrys(entries);
		return resp;
	}

	private GetExclusivePhoneNoesResp exclusivePhones(Store.User user, long orgId) {
		GetExclusivePhoneNoesResp resp = new GetExclusivePhoneNoesResp();
		List<ExclusivePhoneNoEntry> list = new ArrayList<ExclusivePhoneNoEntry>();
		resp.setRetCode(member(user, orgId) ? (short) 0 : (short) 1);
		if (resp.getRetCode() == 0) {
			for (Store.ExclusivePhone p : user.exclusivePhones) {
				if (p.orgId == orgId) {
					ExclusivePhoneNoEntry e = new ExclusivePhoneNoEntry();
					e.setId(p.id);
					e.setUserID(user.userId);
					e.setOrgID(p.orgId);
					e.setExclusivePhoneNo(p.phoneNo);
					e.setAreaCode(p.areaCode);
					e.setCountryType("86");
					e.setExclusivePhoneType(p.type);
					e.setBinding(p.binding);
					e.setExclusivePhoneStatus("1");
					list.add(e);
				}
			}
		}
		resp.setExclusivePhoneNoes(list);
		return resp;
	}

	private GetAllUserPhonesResp answerPhones(Store.User user, long orgId) {
		GetAllUserPhonesResp resp = new GetAllUserPhonesResp();
		List<Phone> list = new ArrayList<Phone>();
		resp.setRetCode(member(user, orgId) ? (short) 0 : (short) 1);
		if (resp.getRetCode() == 0) {
			for (Store.AnswerPhone p : user.phones) {
				if (p.orgId == orgId) {
					Phone phone = new Phone();
					phone.setId(p.id);
					phone.setUserID(user.userId);
					phone.setOrgID(p.orgId);
					phone.setPhoneNo(p.phoneNo);
					phone.setAreaCode(p.areaCode);
					phone.setCountryType(p.countryType);
					phone.setPhoneType(p.phoneType);
					phone.setBinding(p.binding);
					phone.setIsAnswerPhone("1");
					list.add(phone);
				}
			}
		}
		resp.setPhones(list);
		return resp;
	}

	private UpdateOrgCurrentPositionResp changeOrg(Store.User user, long orgId) {
		UpdateOrgCurrentPositionResp resp = new UpdateOrgCurrentPositionResp();
		if (!member(user, orgId)) {
			resp.setRetCode(1);
			return resp;
		}
		user.orgId = orgId;
		LoginUnionResp position = new LoginUnionResp();
		fillPosition(user, position);
		Store.Org org = store().org(orgId);
		resp.setRetCode(0);
		resp.setOrgId(orgId);
		resp.setAreaCode(position.getAreaCode());
		resp.setBalance(position.getBalance());
		resp.setPhoneid(position.getPhoneid());
		resp.setPhoneNo(position.getPhoneNo());
		resp.setShowid(position.getShowid());
		resp.setShowNo(position.getShowNo());
		resp.setShortNumber(org == null ? null : org.shortNumber);
		return resp;
	}

	/** 0 bound, 1 not logged in, 3 no such phone. */
	private short bindAnswerPhone(Store.User user, Phone phone) {
		if (user == null) {
			return 1;
		}
		Store.AnswerPhone chosen = null;
		for (Store.AnswerPhone p : user.phones) {
			if (phone != null && p.id == phone.getId()) {
				chosen = p;
			}
		}
		if (chosen == null) {
			return 3;
		}
		for (Store.AnswerPhone p : user.phones) {
			if (p.orgId == chosen.orgId) {
				p.binding = p == chosen ? "1" : "0";
			}
		}
		return 0;
	}

	/** 0 deleted, 1 not logged in, 2 no id given, 3 no phone with that id. */
	private short deleteAnswerPhone(Store.User user, Phone phone) {
		if (user == null) {
			return 1;
		}
		if (phone == null || phone.getId() <= 0) {
			return 2;
		}
		for (Store.AnswerPhone p : user.phones) {
			if (p.id == phone.getId()) {
				user.phones.remove(p);
				return 0;
			}
		}
		return 3;
	}

	/** Shows the exclusive number with that id in the org (-1: none, the number is hidden). */
	private short bindExclusive(Store.User user, long orgId, long phoneId) {
		if (!member(user, orgId)) {
			return 1;
		}
		boolean found = phoneId == -1;
		for (Store.ExclusivePhone p : user.exclusivePhones) {
			found |= p.orgId == orgId && p.id == phoneId;
		}
		if (!found) {
			return 2;
		}
		for (Store.ExclusivePhone p : user.exclusivePhones) {
			if (p.orgId == orgId) {
				p.binding = p.id == phoneId ? "1" : "0";
			}
		}
		return 0;
	}

	/** The extensions of the user's current org; retCode 1 means success here. */
	private GetUserOrganPhoneResp organPhones(Store.User user) {
		GetUserOrganPhoneResp resp = new GetUserOrganPhoneResp();
		List<UserPhone> list = new ArrayList<UserPhone>();
		Store.Org org = user == null ? null : store().org(user.orgId);
		resp.setRetCode(org == null ? (short) 0 : (short) 1);
		if (org != null) {
			for (Store.Extension ext : org.extensions) {
				UserPhone p = new UserPhone();
				p.setOrgID(org.orgId);
				p.setPhoneNo(ext.phoneNo);
				p.setPhoneExt(ext.phoneExt);
				list.add(p);
			}
		}
		resp.setPhone(list);
		return resp;
	}

	// ---- pushes (see StubServers) ----

	boolean kickOut(String account) {
		Store.User user;
		synchronized (store()) {
			user = store().userByAccount(account);
		}
		McuSession session = user == null ? null : sessions.remove(user.userId);
		if (session == null) {
			return false;
		}
		users.remove(session);
		OtherUserLoginResp kick = new OtherUserLoginResp();
		kick.setCpID(user.cpId);
		Message message = McuMessageUtils.getMessage(kick);
		message.getMcuHeader().setSubType(McuMessageSubType.HUABAN_MESSAGE_REQ);
		send(session, message);
		return true;
	}

	boolean pushSms(String toAccount, String fromAccount, String text) {
		InternetSmsPushReq sms = new InternetSmsPushReq();
		Store.User to;
		synchronized (store()) {
			to = store().userByAccount(toAccount);
			Store.User from = store().userByAccount(fromAccount);
			if (to == null || from == null) {
				return false;
			}
			sms.setOrgID(to.orgId);
			sms.setBillOrgID(to.orgId);
			sms.setFromUserId(from.userId);
			sms.setReceiveMoblieNo(to.account);
			sms.setMsgContent(text);
			sms.setSmsId(String.valueOf(System.currentTimeMillis()));
		}
		return push(to.userId, sms);
	}

	/** Tells the members of the task logged in now that they have a new calling task. */
	int pushTask(long taskId) {
		List<Long> members;
		PushTaskReq template = new PushTaskReq();
		synchronized (store()) {
			Store.Task task = store().task(taskId);
			if (task == null) {
				return 0;
			}
			members = new ArrayList<Long>(task.members);
			template.setOrgID(task.orgId);
		}
		int sent = 0;
		for (Long member : members) {
			PushTaskReq push = new PushTaskReq();
			push.setOrgID(template.getOrgID());
			push.setFromUserId(member);
			sent += push(member, push) ? 1 : 0;
		}
		return sent;
	}

	/** Tells the user's client the current state of one setting (messageType: the push's enum ordinal). */
	boolean pushOperateSync(String account, int messageType) {
		OperateSynchronousMessagePushReq sync = new OperateSynchronousMessagePushReq();
		Store.User user;
		synchronized (store()) {
			user = store().userByAccount(account);
			if (user == null) {
				return false;
			}
			LoginUnionResp position = new LoginUnionResp();
			fillPosition(user, position);
			Store.Org org = store().org(user.orgId);
			sync.setMessageType(messageType);
			sync.setOrgId(user.orgId);
			sync.setAreaCode(position.getAreaCode());
			sync.setBalance(position.getBalance());
			sync.setPhoneid(position.getPhoneid());
			sync.setPhoneNo(position.getPhoneNo());
			sync.setShowid(position.getShowid());
			sync.setShowNo(position.getShowNo());
			sync.setShortNumber(org == null ? null : org.shortNumber);
		}
		return push(user.userId, sync);
	}
}
