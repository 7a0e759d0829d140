/*
 * Logs user 1001 in against the StubServers store, then reads organisation 501's directory through
 * UserServices and checks the contacts table that the login's background download fills. A contact
 * is added to the store before login, so both the direct replies and the downloaded table must
 * include it. setUp starts the servers and resets their store, so each test sees the same seed
 * data.
 */
package com.huaban.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.e9.addressbook.entities.Contact;
import com.e9.addressbook.entities.Department;
import com.e9.addressbook.entities.Organization;
import com.huaban.entity.TlmInfo;
import com.huaban.provider.dao.TlmDao;
import com.huaban.services.connection.TcpConnection;
import com.huaban.util.MD5Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Store;
import stubs.StubServers;

/** The organisation directory (E9AB) from the address-book stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class UserServicesDirectoryTest {

	private StubServers stubs;

	@Before
	public void setUp() throws Exception {
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
		stubs = StubServers.start();
		stubs.reset();
	}

	/**
	 * After login the organisation, its departments, the deleted ids and the contacts come
	 * from the store, directly and (the login's own download) through the cached-file transfer
	 * into the contacts table.
	 */
	@Test
	public void directoryFromTheStore() throws Exception {
		Store store = stubs.store();
		// The store is edited while holding its monitor, since the servers running on other
		// threads read it.
		synchronized (store) {
			Store.Person added = new Store.Person();
			added.id = 7010;
			added.deptId = "5012";
			added.name = "新同事";
			added.mobiles.add("13700000010");
			store.org(501).contacts.add(added);
		}
		assertEquals(0, new TcpConnection().loginConnection("13800000001", MD5Util.md5Hex("123456")));
		UserServices services = new UserServices();

		List<Organization> orgs = services.getOrganizations(1001);
		assertEquals(1, orgs.size());
		assertEquals("501", orgs.get(0).getOid());
		List<Department> depts = services.getDeptList(1001, 501);
		assertEquals(3, depts.size());
		assertEquals("销售部", depts.get(0).getName());
		assertEquals(Arrays.asList(7009), services.getDeleteIds("501"));

		List<Contact> contacts = services.getLinkman(501, 1001);
		// Five contacts with the added one last means the new entry comes after the four seeded
		// ones.
		assertEquals(5, contacts.size());
		assertEquals("新同事", contacts.get(4).getName());
		assertTrue(contacts.get(4).getMobileSet().contains("13700000010"));

		List<String> stored = new ArrayList<String>();
		// The table is filled on another thread, so this polls every 100 ms for at most 100
		// rounds, about ten seconds, until five names appear. The list is rebuilt on each round so
		// that no name is counted twice.
		for (int i = 0; i < 100 && stored.size() < 5; i++) {
			Thread.sleep(100);
			stored.clear();
			for (TlmInfo info : TlmDao.getInstance(RuntimeEnvironment.getApplication()).findAllByOrgId(501)) {
				stored.add(info.getName());
			}
		}
		assertEquals(5, stored.size());
		assertTrue(stored.contains("新同事"));

		// another org's directory is not the user's to read
		List<Department> other = services.getDeptList(1001, 502);
		// For an org the user does not belong to, either null or an empty list is accepted.
		assertTrue(other == null || other.isEmpty());
	}
}
