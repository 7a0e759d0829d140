/*
 * Exercises KbTaskDao on a fresh database. Stored tasks are read back with all their fields, an
 * unknown id gives null, re-adding an existing taskid replaces the stored row, and then one row is
 * deleted before the table is cleared. DbTestSupport.reset clears the DAO singleton so that each
 * test works on its own database.
 */
package com.huaban.provider.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huaban.entity.KbTaskInfo;
import com.huaban.provider.db.DbTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KbTaskDaoTest {

	private KbTaskDao dao;

	@Before
	public void setUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DbTestSupport.reset(context, KbTaskDao.class);
		dao = KbTaskDao.getInstance(context);
	}

	/**
	 * Each field is filled in so that the read-back below can check every stored column.
	 */
	private static KbTaskInfo task(long id, String name) {
		KbTaskInfo t = new KbTaskInfo();
		t.taskid = id;
		t.taskname = name;
		t.numberCount = 100;
		t.creatorname = "李明";
		t.createtime = "2014-05-06 10:00";
		t.oainternalid = "12";
		t.mapuserid = "27336";
		return t;
	}

	@Test
	public void tasksAreStoredFoundReplacedAndCleared() {
		dao.addTaskList(Arrays.asList(task(1, "任务1"), task(2, "任务2")));
		assertEquals(2, dao.findAllTaskInfo().size());

		KbTaskInfo found = dao.findTaskInfoById(2);
		assertEquals("任务2", found.taskname);
		assertEquals(100, found.numberCount);
		assertEquals("李明", found.creatorname);
		assertEquals("2014-05-06 10:00", found.createtime);
		assertEquals("12", found.oainternalid);
		assertEquals("27336", found.mapuserid);
		// An id that was never stored gives null rather than an empty object.
		assertNull(dao.findTaskInfoById(99));

		// the same task downloaded again replaces the stored one
		dao.addTaskList(Arrays.asList(task(2, "任务2改")));
		// The count stays at 2, so task 2 was replaced rather than added as a third row.
		assertEquals(2, dao.findAllTaskInfo().size());
		assertEquals("任务2改", dao.findTaskInfoById(2).taskname);

		dao.deleteTaskInfo(1);
		assertNull(dao.findTaskInfoById(1));

		dao.clearTaskInfo();
		// After clearing, the list is empty rather than null.
		assertTrue(dao.findAllTaskInfo().isEmpty());
	}
}
