/*
 * Exercises KbSmsDao's template table on a fresh database. Resetting first drops the DAO
 * singleton, so getInstance binds to this test's application. The steps run in order: the seeded
 * count, two adds, reads through both query methods, an update, and deletes of a real id and an
 * unknown one.
 */
package com.huaban.provider.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.huaban.entity.KbSms;
import com.huaban.provider.db.DbTestSupport;
import com.huaban.ui.view.kb.adapter.KbSmsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KbSmsDaoTest {

	private KbSmsDao dao;

	@Before
	public void setUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DbTestSupport.reset(context, KbSmsDao.class);
		dao = KbSmsDao.getInstance(context);
	}

	@Test
	public void smsTemplatesAreAddedUpdatedAndDeleted() {
		// HuabanDBHelper seeds two templates
		assertEquals(2, dao.findAllSms().size());

		dao.addSms("{name}您好，明天见");
		dao.addSms(new KbSms("不可删除", true, false));
		ArrayList<KbSms> all = dao.findAllSms();
		assertEquals(4, all.size());
		// Rows come back after the two seeded ones in insertion order, so index 3 is the second
		// template added.
		KbSms fixed = all.get(3);
		assertEquals("不可删除", fixed.content);
		assertFalse(fixed.isCanDelete);

		List<KbSmsItem> items = dao.querySms();
		assertEquals(4, items.size());
		// querySms keeps the same order, so index 2 is the first template added.
		assertEquals("{name}您好，明天见", items.get(2).content);

		// a plain text update makes the template deletable again
		dao.updateSms(fixed.id, "可以删除");
		KbSms updated = dao.findAllSms().get(3);
		assertEquals("可以删除", updated.content);
		assertEquals(true, updated.isCanDelete);

		dao.deleteSms(fixed.id);
		dao.deleteSms(9999);
		// Deleting 9999 removes nothing: 4 rows minus the one real delete leaves 3.
		assertEquals(3, dao.findAllSms().size());
	}
}
