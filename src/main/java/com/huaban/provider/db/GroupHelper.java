/*
 * Manages contact groups in the system contacts provider: it creates, renames and deletes group
 * rows, adds and removes group-membership data rows for raw contacts, and reads groups back with
 * member counts or member lists. Groups are read back only if they are not flagged deleted and
 * their notes column holds the tag that insertGroup writes, so groups made elsewhere are ignored.
 * Changes to many rows go through one applyBatch call with one operation per contact, and failures
 * are logged, not thrown. Member lists come back either as raw contact ids or as ContactInfo
 * objects taken from the in-memory DataMemory contact list.
 */
package com.huaban.provider.db;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.huaban.entity.ContactInfo;
import com.huaban.entity.GroupInfo;
import com.huaban.log.HuabanLog;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.memory.DataMemory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupHelper {

	/**
	 * Only queryGroupByGroupID reads this field; the other methods take their own Context argument
	 * or use the application context.
	 */
	public Context context;

	public GroupHelper(Context context) {
		super();
		this.context = context;
	}

	/**
	 * @function 添加一个人到指定组
	 * @param raw_contact_id
	 * @param groupID
	 */

	public void addToGroup(Context context, long raw_contact_id, long groupID) {
		// Writes one group-membership Data row that links the raw contact to the group. The
		// returned row Uri is discarded, and nothing checks for an existing identical membership.
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, raw_contact_id);
		values.put(ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE,
				ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupID);
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
				values);
	}

	/**
	 * @function 添加多个人到改组
	 * @param arrayContactId
	 * @param groupID
	 */

	public void addToGroup(Context context, List<String> arrayContactId,
			long groupID) {
		// Builds one insert operation per id and sends them all in a single applyBatch call, so an
		// empty list sends an empty batch. Each id is stored in RAW_CONTACT_ID exactly as given.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		try {
			for (String string : arrayContactId) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.Data.RAW_CONTACT_ID, string)
						.withValue(
								ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE,
								ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
								groupID).build());
			}
			// If the batch throws, the error is only logged and the caller gets no sign that it
			// failed.
			context.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
		} catch (RemoteException e) {
			HuabanLog.e("GroupHelperImpl", e.toString());
		} catch (OperationApplicationException e) {
			HuabanLog.e("GroupHelperImpl", e.toString());
		}
	}

	/**
	 * @param context
	 * @return List<GroupInfo>
	 * @function 获取所有组 ，包括组里的人数
	 */

	public List<GroupInfo> getAllGroups(Context context) {
		// Runs one query for the group list plus one count query per group, so 4 groups mean 5
		// provider queries. The counts are written into the same GroupInfo objects that are
		// returned.
		List<GroupInfo> ciList = this.getAllGroupsSimple(context);
		for (GroupInfo groupInfo : ciList) {
			this.getGroupNum(context, groupInfo);
		}
		return ciList;
	}

	// 统计组成员数量并写入 gi
	private GroupInfo getGroupNum(Context context, GroupInfo gi) {
		Cursor conutContractNum = null;
		try {
			// For group-membership rows, DATA1 is the column that holds the group row id. This
			// selects every membership row that points at gi's group, one row per member raw
			// contact.
			String RAW_CONTACTS_WHERE = ContactsContract.Data.MIMETYPE
					+ " = 'vnd.android.cursor.item/group_membership' AND "
					+ ContactsContract.CommonDataKinds.Organization.DATA1 + "=?";

			String[] RAW_PROJECTION = {
					ContactsContract.CommonDataKinds.Organization.DATA1 };

			conutContractNum = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					RAW_PROJECTION,
					RAW_CONTACTS_WHERE,
					new String[] { String.valueOf(gi.getGroupId()) }, null);
			// The row count is the member count. If the query fails, the exception is logged and
			// gi keeps whatever count it had before.
			gi.setGroupNum(conutContractNum.getCount());
		} catch (Exception e) {
			HuabanLog.e("GroupHelperImpl",
					"List<GroupInfo> com.huaban.helper.impl.GroupHelperImpl.getGroupNum(Context context, GroupInfo "
							+ gi + "):" + e.toString());
		} finally {
			if (conutContractNum != null) {
				conutContractNum.close();
			}
		}
		return gi;
	}

	/**
	 * @param context
	 * @param groupName
	 * @return Uri
	 * @function 添加一个组
	 */

	public Uri insertGroup(Context context, String groupName) {
		// The notes value is the tag that getAllGroupsSimple and queryGroupByGroupID filter on.
		// The method returns the new group's Uri, whose last segment is its row id.
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Groups.TITLE, groupName);
		values.put(ContactsContract.Groups.NOTES, "huaban");
		return context.getContentResolver().insert(
				ContactsContract.Groups.CONTENT_URI, values);
	}

	/**
	 * @function 删除联系人所在的一个组
	 * @param context
	 * @param raw_contact_id
	 * @param groupID
	 */
	public void removeFromGroup(Context context, long raw_contact_id,
			long groupID) {
		// The mimetype term limits the delete to group-membership rows of this raw contact in this
		// group. Nothing is returned, so a call for a non-member just deletes zero rows.
		context.getContentResolver().delete(
				ContactsContract.Data.CONTENT_URI,
				ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID
						+ "=? and "
						+ ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
						+ "=? and "
						+ ContactsContract.Data.MIMETYPE
						+ "=?",
				new String[] {
						"" + raw_contact_id,
						"" + groupID,
						ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE });
	}

	public GroupInfo queryGroupByGroupID(long id) {
		Cursor cursor = null;
		GroupInfo gi = null;
		String tempGroupName = null;
		// Uses the same filter as getAllGroupsSimple plus an id match, so the id of a deleted or
		// untagged group yields null.
		String RAW_CONTACTS_WHERE_GET_GROUPS = "( "
				+ ContactsContract.Groups.DELETED
				+ "= 0) AND ("
				+ ContactsContract.Groups.NOTES
				+ " = 'huaban' ) "
				+ " AND ("
				+ ContactsContract.Groups._ID + "=?" + ")";
		try {
			// Queries through the context field set in the constructor, not through a parameter.
			cursor = context.getContentResolver().query(
					ContactsContract.Groups.CONTENT_URI,
					new String[] { ContactsContract.Groups._ID,
							ContactsContract.Groups.TITLE },
					RAW_CONTACTS_WHERE_GET_GROUPS,
					new String[] { String.valueOf(id) }, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// Only the first row is read; _ID is the group's primary key, so at most one
					// row can match.
					cursor.moveToFirst();
					gi = new GroupInfo();
					gi.setGroupId(cursor.getLong(cursor
							.getColumnIndex(ContactsContract.Groups._ID)));
					tempGroupName = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Groups.TITLE));
					gi.setGroupName(tempGroupName);
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			// On an exception the method falls through and returns gi, which is null unless the
			// failure came after gi was created.
			HuabanLog.e("GroupHelperImpl",
					"List<GroupInfo> com.huaban.helper.impl.GroupHelperImpl.getAllGroupsSimple(Context context):"
							+ e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return gi;
	}

	/**
	 * 
	 * @param context
	 * @param arrayContactId
	 * @param groupID
	 */
	public void removeFromGroupByRowContactsId(Context context,
			List<String> arrayContactId, long groupID) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		try {
			for (String string : arrayContactId) {
				// Each delete matches a group row id and raw contact id pair. An id that is not in
				// the group deletes nothing, and the batch still succeeds.
				ops.add(ContentProviderOperation
						.newDelete(ContactsContract.Data.CONTENT_URI)
						.withSelection(
								ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
										+ "=? and "
										+ ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID
										+ "=?",
								new String[] { String.valueOf(groupID), string })
						.build());
			}
			context.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
		} catch (RemoteException e) {
			HuabanLog.e("GroupHelperImpl", e.toString());
		} catch (OperationApplicationException e) {
			HuabanLog.e("GroupHelperImpl", e.toString());
		}
	}

	/**
	 * 
	 * @param context
	 * @param contactInfos
	 * @param groupID
	 */
	public void removeFromGroupByContacts(Context context,
			List<ContactInfo> contactInfos, long groupID) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		try {
			for (ContactInfo contactInfo : contactInfos) {
				// Works like removeFromGroupByRowContactsId, except that each raw contact id is
				// read from a ContactInfo.
				ops.add(ContentProviderOperation
						.newDelete(ContactsContract.Data.CONTENT_URI)
						.withSelection(
								ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
										+ "=? and "
										+ ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID
										+ "=?",
								new String[] { String.valueOf(groupID),
										contactInfo.getRaw_contact_id() })
						.build());
			}
			context.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
		} catch (RemoteException e) {
			HuabanLog.e("GroupHelperImpl", e.toString());
		} catch (OperationApplicationException e) {
			HuabanLog.e("GroupHelperImpl", e.toString());
		}
	}

	/**
	 * @param context
	 * @param groupID
	 * @param groupName
	 * @function 更新一个组名字
	 */

	public void updateGroup(Context context, long groupID, String groupName) {

		// Only the title changes and the notes tag stays, so the renamed group is still listed by
		// getAllGroupsSimple.
		Uri uri = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, groupID);
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Groups.TITLE, groupName);
		context.getContentResolver().update(uri, values, null, null);
	}

	/**
	 * @param context
	 * @param groupID
	 * @function 根据组ID删除一个组 以及组成员关系
	 */

	public int removeGroup(Context context, long groupID) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		try {
			// Membership rows are removed first, in their own batch, before the group row itself
			// is deleted.
			ops.add(ContentProviderOperation
					.newDelete(ContactsContract.Data.CONTENT_URI)
					.withSelection(
							ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
									+ "=? ",
							new String[] { String.valueOf(groupID) }).build());
			context.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
		} catch (RemoteException e) {
			HuabanLog.e("GroupHelperImpl", e.toString());
			// If the membership batch fails, the group row is left in place and 0 is returned, the
			// same value as when no group row matched.
			return 0;
		} catch (OperationApplicationException e) {
			HuabanLog.e("GroupHelperImpl", e.toString());
			return 0;
		}
		// The caller_is_syncadapter parameter asks the contacts provider to remove the group row
		// outright instead of only setting its deleted flag. The result is the number of group
		// rows removed.
		return context
				.getContentResolver()
				.delete(Uri.parse(ContactsContract.Groups.CONTENT_URI +
						"?caller_is_syncadapter=true"), ContactsContract.Groups._ID + "=" + groupID, null);
	}

	/**
	 * @param context
	 * @function 获取所有组，组里的人群不包括，只有多次访问数据库才能获得人群
	 */
	public List<GroupInfo> getAllGroupsSimple(Context context) {
		List<GroupInfo> ciList = new ArrayList<GroupInfo>();
		Cursor cursor = null;
		GroupInfo gi = null;
		String tempGroupName = null;
		// Keeps only rows that are not flagged deleted and that carry the notes tag written by
		// insertGroup.
		String RAW_CONTACTS_WHERE_GET_GROUPS = "( "
				+ ContactsContract.Groups.DELETED
				+ "= 0) AND ("
				+ ContactsContract.Groups.NOTES
				+ " = 'huaban' ) ";
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.Groups.CONTENT_URI,
					new String[] { ContactsContract.Groups._ID,
							ContactsContract.Groups.TITLE },
					RAW_CONTACTS_WHERE_GET_GROUPS, null, null);
			// A null cursor throws here and is caught, which gives an empty list. A failure
			// partway through the loop returns the groups read so far.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				gi = new GroupInfo();
				gi.setGroupId(cursor.getLong(cursor
						.getColumnIndex(ContactsContract.Groups._ID)));
				tempGroupName = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Groups.TITLE));
				gi.setGroupName(tempGroupName);
				ciList.add(gi);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			HuabanLog.e("GroupHelperImpl",
					"List<GroupInfo> com.huaban.helper.impl.GroupHelperImpl.getAllGroupsSimple(Context context):"
							+ e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ciList;

	}

	/**
	 * @param context
	 * @param groupID
	 */
	public ArrayList<Long> getPersonRawIDs(Context context, long groupID) {
		String RAW_CONTACTS_WHERE = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
				+ "=? and "
				+ ContactsContract.Data.MIMETYPE
				+ "='vnd.android.cursor.item/group_membership'";
		// Raw contact ids are returned in cursor order. On any failure, the ids collected so far
		// are returned, possibly none.
		ArrayList<Long> ciList = new ArrayList<Long>();
		Cursor conutDataIds = null;
		try {
			conutDataIds = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.Data.RAW_CONTACT_ID
					}, RAW_CONTACTS_WHERE, new String[] { groupID + "" }, null);
			conutDataIds.moveToFirst();
			while (!conutDataIds.isAfterLast()) {
				ciList.add(conutDataIds.getLong(conutDataIds
						.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID)));
				conutDataIds.moveToNext();
			}
		} catch (Exception e) {
			HuabanLog.e("getPersonIDs", e.toString());
		} finally {
			if (conutDataIds != null) {
				conutDataIds.close();
			}
		}
		return ciList;
	}

	/**
	 * @param context
	 * @param groupID
	 */
	public ArrayList<ContactInfo> getPersonIDs(Context context, long groupID) {
		String RAW_CONTACTS_WHERE = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
				+ "=? and "
				+ ContactsContract.Data.MIMETYPE
				+ "='vnd.android.cursor.item/group_membership'";
		ArrayList<ContactInfo> ciList = null;
		Cursor conutDataIds = null;
		try {
			conutDataIds = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.Data.RAW_CONTACT_ID
					}, RAW_CONTACTS_WHERE, new String[] { groupID + "" }, null);
			// The list is created only after the query returns. So the method returns null if the
			// query itself throws, and an empty list when no rows match.
			ciList = new ArrayList<ContactInfo>();
			conutDataIds.moveToFirst();
			while (!conutDataIds.isAfterLast()) {
				String contactIdTemp = conutDataIds.getString(conutDataIds
						.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
				// Scans the whole cached contact list once for each membership row. Members
				// missing from the cache are skipped, and only the first matching ContactInfo is
				// added.
				for (ContactInfo tempCi : DataMemory.getInstance()
						.getContactList()) {
					if (contactIdTemp.equals(tempCi.getRaw_contact_id())) {
						ciList.add(tempCi);
						break;
					}
				}
				conutDataIds.moveToNext();
			}
		} catch (Exception e) {
			HuabanLog.e("getPersonIDs", e.toString());
		} finally {
			if (conutDataIds != null) {
				conutDataIds.close();
			}
		}
		return ciList;
	}

	/**
	 * @function 创建默认分组
	 * @param context
	 */
	public void createDefaultGroup(Context context) {
		// Each default name is created only if no tagged group already has that exact title, so
		// repeated calls add nothing. For example, if one existing group already has the second
		// name as its title, three inserts run.
		List<String> defGroupName = Arrays.asList("家人", "同学", "同事", "朋友");
		List<GroupInfo> tempGroupInfo = getAllGroupsSimple(context);
		boolean flag = true;
		for (String dfn : defGroupName) {
			flag = true;
			for (GroupInfo groupInfo : tempGroupInfo) {
				if (groupInfo.getGroupName().equals(dfn)) {
					flag = false;
					break;
				}
			}
			if (flag) {
				insertGroup(context, dfn);
			}
		}
	}

	/**
	 * 当前总是返回空列表
	 * 
	 * @param context
	 * @param groupID
	 * @return
	 */
	public ArrayList<ContactInfo> getPersonIDsNOAtGroup(Context context,
			long groupID) {
		new ArrayList<ContactInfo>();
		getPersonIDs(context, groupID);
		ArrayList<ContactInfo> allList = new ArrayList<ContactInfo>();
		return allList;
	}

	public boolean getIsSameName(String groupName) {
		boolean falg = false;
		// Loads every group with member counts, which runs one count query per group, though only
		// the titles are compared here.
		List<GroupInfo> gi = getAllGroups(HuabanApplication.getAppContext());
		for (GroupInfo groupInfo : gi) {
			// Returns true at the first title equal to groupName, or when groupName is the
			// reserved title. Both checks run only inside the loop over existing groups.
			if (groupName.equals(groupInfo.getGroupName()) || groupName.equals("个人全部")) {
				falg = true;
				break;
			}
		}
		return falg;
	}
}
