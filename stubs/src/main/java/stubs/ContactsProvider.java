/*
 * Contacts are never aggregated here: each raw contact is its own contact, whose id equals the raw
 * id, while Android's provider may join several raw contacts into one.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

/**
 * Stands in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have: raw contacts, their data rows and groups in one SQLite database, seen through the
 * views the app reads (Contacts, RawContacts, Data, Phone, Groups). One raw contact per contact
 * (contact_id = raw id); the display name is the raw contact's StructuredName row. StubServers
 * registers it for the running application.
 */
public class ContactsProvider extends ContentProvider {

	private static final String NAME = "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = r._id AND n.mimetype = '"
			+ ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "' LIMIT 1)";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " account_name TEXT, account_type TEXT, deleted INTEGER NOT NULL DEFAULT 0)");
		StringBuilder cols = new StringBuilder();
		for (int i = 1; i <= 15; i++) {
			cols.append(", data").append(i).append(" TEXT");
		}
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " mimetype TEXT, is_primary INTEGER DEFAULT 0" + cols + ")");
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, notes TEXT,"
				+ " system_id TEXT, account_name TEXT, account_type TEXT, group_visible INTEGER DEFAULT 1,"
				+ " deleted INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE VIEW v_raw AS SELECT r._id AS _id, r.contact_id AS contact_id, r.account_name AS account_name,"
				+ " r.account_type AS account_type, r.deleted AS deleted, " + NAME + " AS display_name FROM raw_contacts r");
		// The columns photo_id, in_visible_group, starred and times_contacted have fixed values,
		// and lookup is the contact id; Android keeps real values there and gives a lookup key
		// string.
		db.execSQL("CREATE VIEW v_contacts AS SELECT r.contact_id AS _id, " + NAME + " AS display_name, " + NAME
				+ " AS sort_key, r._id AS name_raw_contact_id, (SELECT COUNT(*) FROM data p WHERE p.raw_contact_id = r._id"
				+ " AND p.mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
				+ "') > 0 AS has_phone_number, NULL AS photo_id, 1 AS in_visible_group, 0 AS starred,"
				+ " 0 AS times_contacted, r.contact_id AS lookup FROM raw_contacts r WHERE r.deleted = 0");
		db.execSQL("CREATE VIEW v_data AS SELECT d.*, r.contact_id AS contact_id, " + NAME
				+ " AS display_name FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id WHERE r.deleted = 0");
		return true;
	}

	/** The table written and the view read for a uri, and the _id a trailing number names. */
	private String[] target(Uri uri) {
		List<String> seg = uri.getPathSegments();
		String kind = seg.get(0);
		String id = null;
		if (seg.size() > 1 && seg.get(seg.size() - 1).matches("\\d+")) {
			id = seg.get(seg.size() - 1);
		}
		if (kind.equals("contacts") && seg.size() == 3 && seg.get(2).equals(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)) {
			return new String[] { "data", "v_photo", String.valueOf(Long.parseLong(seg.get(1))) };
		} else if (kind.equals("contacts")) {
			return new String[] { "raw_contacts", "v_contacts", id };
		} else if (kind.equals("raw_contacts")) {
			return new String[] { "raw_contacts", "v_raw", id };
		} else if (kind.equals("groups")) {
			return new String[] { "groups", "groups", id };
		} else if (kind.equals("data") && seg.size() > 1 && seg.get(1).equals("phones")) {
			return new String[] { "data", "v_phones", id };
		} else if (kind.equals("data")) {
			return new String[] { "data", "v_data", id };
		}
		throw new IllegalArgumentException("unknown uri " + uri);
	}

	private static String and(String selection, String extra) {
		if (extra == null) {
			return selection;
		}
		return selection == null || selection.trim().length() == 0 ? extra : "(" + selection + ") AND " + extra;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String[] t = target(uri);
		String view = t[1];
		if (view.equals("v_photo")) {
			// contacts/#/photo: the contact's photo row
			view = "v_data";
			selection = and(selection, "mimetype = '" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
					+ "' AND contact_id = " + t[2]);
			t[2] = null;
		} else if (view.equals("v_phones")) {
			view = "v_data";
			selection = and(selection, "mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
		}
		if (t[2] != null) {
			selection = and(selection, "_id = " + t[2]);
		}
		Cursor c = db.query(view, projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String[] t = target(uri);
		// a raw contact may come with no values at all
		long id = db.insert(t[0], t[0].equals("raw_contacts") ? "account_name" : null, values);
		if (t[0].equals("raw_contacts")) {
			ContentValues v = new ContentValues();
			v.put("contact_id", id);
			db.update("raw_contacts", v, "_id = " + id, null);
		}
		notifyChange();
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] t = target(uri);
		int n;
		// Rows are removed at once, together with their data rows, whereas Android's provider, for
		// a caller that is not a sync adapter, only sets deleted to 1.
		if (t[0].equals("raw_contacts")) {
			// a contact or raw contact goes with its data rows
			String where = t[1].equals("v_contacts") ? "contact_id" : "_id";
			String sel = and(selection, t[2] == null ? null : where + " = " + t[2]);
			String raws = "SELECT _id FROM raw_contacts" + (sel == null ? "" : " WHERE " + sel);
			db.execSQL("DELETE FROM data WHERE raw_contact_id IN (" + raws + ")", selectionArgs == null ? new Object[0] : selectionArgs);
			n = db.delete("raw_contacts", sel, selectionArgs);
		} else if (t[0].equals("data")) {
			String sel = and(selection, t[2] == null ? null : "_id = " + t[2]);
			n = db.delete("data", "_id IN (SELECT _id FROM v_data" + (sel == null ? "" : " WHERE " + sel) + ")",
					selectionArgs);
		} else {
			n = db.delete(t[0], and(selection, t[2] == null ? null : "_id = " + t[2]), selectionArgs);
		}
		notifyChange();
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] t = target(uri);
		String sel = and(selection, t[2] == null ? null : "_id = " + t[2]);
		int n;
		if (t[0].equals("data")) {
			n = db.update("data", values, "_id IN (SELECT _id FROM v_data" + (sel == null ? "" : " WHERE " + sel) + ")",
					selectionArgs);
		} else {
			n = db.update(t[0], values, sel, selectionArgs);
		}
		notifyChange();
		return n;
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
	}

	@Override
	public String getType(Uri uri) {
		// Android's provider gives MIME types here; this stub gives null.
		return null;
	}

	/** Puts a contact with a name and mobile numbers in, the way a contacts app does; returns its raw id. */
	public static long addContact(android.content.ContentResolver resolver, String name, String... mobiles) {
		ContentValues raw = new ContentValues();
		raw.putNull(ContactsContract.RawContacts.ACCOUNT_NAME);
		long rawId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw));
		ContentValues v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		v.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
		resolver.insert(ContactsContract.Data.CONTENT_URI, v);
		for (String mobile : mobiles) {
			v = new ContentValues();
			v.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
			v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile);
			v.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
			resolver.insert(ContactsContract.Data.CONTENT_URI, v);
		}
		return rawId;
	}
}
