/*
 * Reaches HuabanContenProvider through a ContentResolver, as another app would. It inserts a KBDES
 * row, updates it through its row Uri, reads it back, deletes it, and then counts what remains.
 * Robolectric registers the provider under the given authority, so the resolver routes Uris with
 * that authority to it.
 */
package com.huaban.provider.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuabanContenProviderTest {

	private ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DbTestSupport.reset(context);
		Robolectric.setupContentProvider(HuabanContenProvider.class,
				"com.huaban.providers.HuabanOrganizationDataProvider");
		resolver = context.getContentResolver();
	}

	@Test
	public void servesItsTablesToAContentResolver() {
		// The table is named by the last path segment under BASE_CONTENT_URI.
		Uri table = Uri.withAppendedPath(HuabanContenProvider.BASE_CONTENT_URI, "KBDES");
		ContentValues values = new ContentValues();
		values.put("content", "回访客户");
		values.put("candelete", 1);
		values.put("canshow", 1);
		Uri row = resolver.insert(table, values);
		assertNotNull(row);
		// parseId reads the new row's id from the last segment of the returned Uri.
		long id = ContentUris.parseId(row);

		// a row address names the same table
		ContentValues update = new ContentValues();
		update.put("content", "明天回访");
		// The update goes to the row Uri but still narrows by _id, and exactly one row must
		// change.
		assertEquals(1, resolver.update(row, update, "_id=?", new String[] { "" + id }));

		Cursor c = resolver.query(table, new String[] { "content" }, "_id=?",
				new String[] { "" + id }, null);
		// The finally closes the cursor even when an assertion fails.
		try {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals("明天回访", c.getString(0));
		} finally {
			c.close();
		}

		assertEquals(1, resolver.delete(table, "_id=?", new String[] { "" + id }));
		// Passing null for the projection and the selection returns every row of the table.
		c = resolver.query(table, null, null, null, null);
		try {
			// the two rows HuabanDBHelper seeds are left
			assertEquals(2, c.getCount());
		} finally {
			c.close();
		}
	}
}
