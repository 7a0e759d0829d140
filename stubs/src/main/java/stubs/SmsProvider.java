package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the phone's SMS provider (authorities "sms" and "mms-sms"), which Robolectric does
 * not have, on an in-memory SQLite database with the provider's tables sms, threads and canonical_addresses. Like
 * the real provider it puts the projection after its own SELECT, so the app's whole-query
 * projections ending in "--" work; it gives every insert without thread_id the thread of its
 * address and keeps each thread's date. StubServers registers it for the running application.
 */
public class SmsProvider extends ContentProvider {
	public static final Uri SMS = Uri.parse("content://sms");
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table sms (_id integer primary key autoincrement, thread_id integer, address text, person integer,"
				+ " date integer, read integer default 0, status integer default -1, type integer, subject text, body text)");
		db.execSQL("create table threads (_id integer primary key autoincrement, date integer default 0, recipient_ids text,"
				+ " read integer default 1, type integer default 0)");
		db.execSQL("create table canonical_addresses (_id integer primary key autoincrement, address text)");
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if ("mms-sms".equals(uri.getAuthority())) {
			if ("threadID".equals(uri.getLastPathSegment())) {
				MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
				cursor.addRow(new Object[] { threadId(uri.getQueryParameters("recipient")) });
				return cursor;
			}
			return db.rawQuery("select _id, address from canonical_addresses", null);
		}
		String columns = projection == null ? "*" : TextUtils.join(",", projection);
		String sql = "SELECT " + columns + " FROM sms" + (selection == null ? "" : " WHERE " + selection) + " ORDER BY "
				+ (sortOrder == null ? "date DESC" : sortOrder);
		return db.rawQuery(sql, selectionArgs);
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		// This stub ignores the URI and fills in no date, unlike Android's provider, which sets
		// the type from paths such as inbox or sent and the current time when date is missing.
		ContentValues row = new ContentValues(values);
		if (!row.containsKey("thread_id")) {
			List<String> addresses = new ArrayList<String>();
			addresses.add(row.getAsString("address"));
			row.put("thread_id", threadId(addresses));
		}
		long id = db.insert("sms", null, row);
		db.execSQL("update threads set date = (select max(date) from sms where thread_id = threads._id) where _id = ?",
				new Object[] { row.getAsLong("thread_id") });
		notifyChange();
		return ContentUris.withAppendedId(SMS, id);
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db.update("sms", values, where(uri, selection), selectionArgs);
		notifyChange();
		return count;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int count;
		List<String> path = uri.getPathSegments();
		if (path.size() == 2 && "conversations".equals(path.get(0))) {
			count = db.delete("sms", "thread_id = ?", new String[] { path.get(1) });
			db.delete("threads", "_id = ?", new String[] { path.get(1) });
		} else {
			count = db.delete("sms", where(uri, selection), selectionArgs);
		}
		notifyChange();
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// This stub gives null for every URI, unlike Android's provider, which returns an sms MIME
		// type for URIs it knows.
		return null;
	}

	private String where(Uri uri, String selection) {
		List<String> path = uri.getPathSegments();
		if (path.size() == 1 && TextUtils.isDigitsOnly(path.get(0))) {
			return "_id = " + path.get(0) + (TextUtils.isEmpty(selection) ? "" : " and (" + selection + ")");
		}
		return selection;
	}

	/**
	 * The thread of exactly these addresses, created (with their canonical addresses) when new.
	 */
	private long threadId(List<String> addresses) {
		List<Long> ids = new ArrayList<Long>();
		for (String address : addresses) {
			Cursor c = db.rawQuery("select _id from canonical_addresses where address = ?", new String[] { address });
			long id = c.moveToFirst() ? c.getLong(0) : -1;
			c.close();
			if (id == -1) {
				ContentValues v = new ContentValues();
				v.put("address", address);
				id = db.insert("canonical_addresses", null, v);
			}
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		Collections.sort(ids);
		String recipientIds = TextUtils.join(" ", ids);
		Cursor c = db.rawQuery("select _id from threads where recipient_ids = ?", new String[] { recipientIds });
		long threadId = c.moveToFirst() ? c.getLong(0) : -1;
		c.close();
		if (threadId == -1) {
			ContentValues v = new ContentValues();
			v.put("recipient_ids", recipientIds);
			v.put("type", ids.size() > 1 ? 1 : 0);
			threadId = db.insert("threads", null, v);
		}
		return threadId;
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(SMS, null);
	}
}
