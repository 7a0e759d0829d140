package stubs;

import com.e9.addressbook.constants.E9ABEntityType;
import com.e9.addressbook.constants.E9ABOrganizationStatus;
import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.entities.Department;
import com.e9.addressbook.entities.Organization;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.v502.AsyncGetOrganizationalContactsReq;
import com.e9.addressbook.protocols.v502.AsyncGetOrganizationalContactsResp;
import com.e9.addressbook.protocols.v502.GetDepartmentsReq;
import com.e9.addressbook.protocols.v502.GetDepartmentsResp;
import com.e9.addressbook.protocols.v502.GetOrganizationalContactIdsReq;
import com.e9.addressbook.protocols.v502.GetOrganizationalContactIdsResp;
import com.e9.addressbook.protocols.v502.GetOrganizationsReq;
import com.e9.addressbook.protocols.v502.GetOrganizationsResp;
import com.e9.addressbook.protocols.v502.OrganizationalContactsResult;
import com.e9.mcu.netty.McuSession;
import com.e9.protocol.McuAddress;
import com.e9.protocol.base.McuCommonMessage;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.constants.McuMessageType;
import com.e9.protocol.utils.StringUtils;
import com.huaban.services.connection.commonmsg.CacheCleanResp;
import com.huaban.services.connection.commonmsg.CacheLoadReq;
import com.huaban.services.connection.commonmsg.CacheLoadResp;
import com.huaban.services.connection.commonmsg.CacheNotice;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the address-book server (E9AB) behind the access server: the organisations of
 * the logged-in user, their departments, the ids of deleted contacts and the contacts themselves,
 * all from the store. Contacts asked for in JSON (usingJson, as the app's login download does)
 * are delivered as a cached file the client fetches in blocks (CacheNotice, CacheLoadReq /
 * CacheLoadResp, CacheCleanResp); otherwise as OrganizationalContactsResult messages.
 */
class AddressBook {

	private final StubServers stubs;
	private final AccessServer access;
	/** Cached files by path, until the client frees them. */
	final Map<String, byte[]> cache = new ConcurrentHashMap<String, byte[]>();
	/** When the store's directory data was last changed: the seed's load. */
	private final Date modified = new Date();

	AddressBook(StubServers stubs, AccessServer access) {
		this.stubs = stubs;
		this.access = access;
	}

	void received(McuSession session, E9ABMessage request) throws Exception {
		Store store = stubs.store();
		Store.User user = access.user(session);
		if (request instanceof GetOrganizationsReq) {
			GetOrganizationsResp resp = new GetOrganizationsResp();
			List<Organization> list = new ArrayList<Organization>();
			synchronized (store) {
				if (user != null) {
					for (Store.Org org : store.orgsOf(user.userId)) {
						list.add(organization(org));
					}
				}
			}
			resp.setResult(user == null ? E9ABResultCode.INVALID_USER : E9ABResultCode.SUCCESS);
			resp.setOrganizationList(list);
			answer(session, request, resp);
		} else if (request instanceof GetDepartmentsReq) {
			GetDepartmentsResp resp = new GetDepartmentsResp();
			List<Department> list = new ArrayList<Department>();
			synchronized (store) {
				Store.Org org = memberOrg(store, user, ((GetDepartmentsReq) request).getOid());
				if (org != null) {
					for (Store.Dept d : org.departments) {
						list.add(department(org, d));
					}
				}
				resp.setResult(org == null ? E9ABResultCode.INSUFFICIENCY_PRIVILEGE : E9ABResultCode.SUCCESS);
			}
			resp.setTimestamp(new Date());
			resp.setDepartmentList(list);
			answer(session, request, resp);
		} else if (request instanceof GetOrganizationalContactIdsReq) {
			// the ids of the organisation's contacts deleted since the client's copy was made
			GetOrganizationalContactIdsResp resp = new GetOrganizationalContactIdsResp();
			List<Integer> ids = new ArrayList<Integer>();
			synchronized (store) {
				Store.Org org = memberOrg(store, user, ((GetOrganizationalContactIdsReq) request).getOid());
				if (org != null) {
					ids.addAll(org.deletedContactIds);
				}
				resp.setResult(org == null ? E9ABResultCode.INSUFFICIENCY_PRIVILEGE : E9ABResultCode.SUCCESS);
			}
			resp.setTimestamp(new Date());
			resp.setContactIdList(ids);
			answer(session, request, resp);
		} else if (request instanceof AsyncGetOrganizationalContactsReq) {
			contacts(session, (AsyncGetOrganizationalContactsReq) request, store, user);
		}
	}

	private void contacts(McuSession session, AsyncGetOrganizationalContactsReq req, Store store, Store.User user)
			throws Exception {
		List<Contact> contacts = new ArrayList<Contact>();
		Store.Org org;
		synchronized (store) {
			org = memberOrg(store, user, req.getOid());
			if (org != null && (req.getTimestamp() == null || req.getTimestamp().before(modified))) {
				for (Store.Person p : org.contacts) {
					contacts.add(contact(org, p));
				}
			}
		}
		AsyncGetOrganizationalContactsResp resp = new AsyncGetOrganizationalContactsResp();
		resp.setResult(org == null ? E9ABResultCode.INSUFFICIENCY_PRIVILEGE : E9ABResultCode.ACCEPTED);
		resp.setTimestamp(new Date());
		answer(session, req, resp);
		if (org == null) {
			return;
		}
		if (Boolean.TRUE.equals(req.getUsingJson())) {
			OrganizationalContactsResult result = result(req, contacts, 1, true);
			result.setUsingJson(true);
			answerHeader(session, req, result);
			byte[] file = result.encode();
			String path = "/cache/e9ab/" + org.orgId + "-" + req.getMcuHeader().getSequence() + ".msg";
			cache.put(path, file);
			CacheNotice notice = new CacheNotice();
			notice.setPath(path);
			notice.setSize(file.length);
			McuCommonMessage message = new McuCommonMessage(McuMessageType.COMMON);
			message.getMcuHeader().setSubType(McuMessageSubType.Catch_Notify);
			message.setMessageSequence(req.getMcuHeader().getSequence());
			message.setMcuMessageBody(notice);
			access.send(session, message);
		} else {
			int per = Math.max(1, req.getAsyncResultCount() == null ? 1 : req.getAsyncResultCount());
			int seq = 0;
			for (int from = 0; from < contacts.size() || from == 0; from += per) {
				List<Contact> part = contacts.subList(from, Math.min(contacts.size(), from + per));
				boolean last = from + per >= contacts.size();
				OrganizationalContactsResult result = result(req, new ArrayList<Contact>(part), ++seq, last);
				result.setTotalCount(contacts.size());
				answer(session, req, result);
			}
		}
	}

	private static OrganizationalContactsResult result(E9ABMessage req, List<Contact> contacts, int seq, boolean last) {
		OrganizationalContactsResult result = new OrganizationalContactsResult();
		result.setResultSeq(seq);
		result.setLastOne(last);
		result.setTotalCount(contacts.size());
		result.setContactList(contacts);
		return result;
	}

	/** Cached-file transfer: blocks of a cached file, and its release. */
	void common(McuSession session, McuCommonMessage message, byte[] frame) throws IOException {
		if (message.getMcuMessageBody() instanceof CacheLoadReq) {
			CacheLoadReq req = (CacheLoadReq) message.getMcuMessageBody();
			byte[] file = cache.get(req.getAddress());
			CacheLoadResp resp = new CacheLoadResp();
			resp.setId(req.getId());
			resp.setOffset(req.getOffset());
			if (file == null || req.getOffset() < 0 || req.getOffset() > file.length || req.getSize() < 0) {
				resp.setState(1);
			} else {
				resp.setState(0);
				resp.setContent(Arrays.copyOfRange(file, req.getOffset(),
						Math.min(file.length, req.getOffset() + req.getSize())));
			}
			McuCommonMessage answer = new McuCommonMessage(McuMessageType.COMMON);
			answer.setMcuMessageBody(resp);
			access.answer(session, message, answer);
		} else if (message.getMcuMessageBody() instanceof CacheCleanResp && frame != null) {
			// CacheCleanResp is written only by clients (it parses nothing): read its path from the frame
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame,
					message.getMcuHeader().getHeaderLength(), frame.length - message.getMcuHeader().getHeaderLength()));
			byte[] path = new byte[256];
			in.readFully(path);
			cache.remove(new String(path, StringUtils.CHARSET).trim());
		}
	}

	// ---- store -> E9AB entities ----

	private static Store.Org memberOrg(Store store, Store.User user, String oid) {
		try {
			Store.Org org = store.org(Long.parseLong(oid));
			return org != null && user != null && org.members.contains(user.userId) ? org : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private Organization organization(Store.Org org) {
		Organization o = new Organization();
		o.setOid(String.valueOf(org.orgId));
		o.setDeptId(String.valueOf(org.orgId));
		o.setName(org.name);
		o.setInitials(org.shortName);
		o.setPostalAddress(org.address);
		o.setPage(org.website);
		o.setStatus("0".equals(org.status) || "1".equals(org.status) ? E9ABOrganizationStatus.NORMAL
				: E9ABOrganizationStatus.DISABLE);
		o.setModifyTimestamp(modified);
		return o;
	}

	private Department department(Store.Org org, Store.Dept d) {
		Department dept = new Department();
		dept.setDeptId(d.deptId);
		boolean top = d.parentDeptId == null || d.parentDeptId.length() == 0;
		dept.setParentDeptId(top ? String.valueOf(org.orgId) : d.parentDeptId);
		dept.setParentType(top ? E9ABEntityType.ORGANIZATION : E9ABEntityType.DEPARTMENT);
		dept.setName(d.name);
		dept.setOid(String.valueOf(org.orgId));
		dept.setOrder(d.order);
		dept.setModifyTimestamp(modified);
		return dept;
	}

	private Contact contact(Store.Org org, Store.Person p) {
		Contact c = new Contact();
		c.setId(p.id);
		c.setOid(String.valueOf(org.orgId));
		c.setOrganizationId((int) org.orgId);
		// Contact reads its department and user from parentId and mappingUserId (the String setters only feed toString)
		c.setParentId(Integer.valueOf(p.deptId));
		c.setParentType(E9ABEntityType.DEPARTMENT);
		c.setName(p.name);
		c.setMappingUserId(p.userId == null ? null : p.userId.intValue());
		c.setJobTitle(p.jobTitle);
		c.setDescription(p.description);
		c.setOrganization(org.name);
		for (Store.Dept d : org.departments) {
			if (d.deptId.equals(p.deptId)) {
				c.setDepartment(d.name);
			}
		}
		c.getMobileSet().addAll(p.mobiles);
		c.getOfficePhoneSet().addAll(p.officePhones);
		c.setDeleted(false);
		c.setModifyTimestamp(modified);
		return c;
	}

	// ---- sending ----

	private void answerHeader(McuSession session, E9ABMessage req, E9ABMessage resp) {
		resp.getHeader().setSequence(req.getHeader().getSequence());
		resp.getMcuHeader().setSubType(McuMessageSubType.E9AB_MCU_CLIENT_RESP);
		resp.getMcuHeader().setVersion(req.getMcuHeader().getVersion());
		resp.setMessageSequence(req.getMcuHeader().getSequence());
		resp.getMcuHeader().setSourceAddress(access.listener.address());
		McuAddress client = req.getMcuHeader().getSourceAddress();
		resp.getMcuHeader().setDestinationAddress(client);
	}

	private void answer(McuSession session, E9ABMessage req, E9ABMessage resp) {
		resp.getHeader().setSequence(req.getHeader().getSequence());
		resp.setPackFlag(req.getAnswerPackFlag());
		access.answer(session, req, resp);
	}
}
