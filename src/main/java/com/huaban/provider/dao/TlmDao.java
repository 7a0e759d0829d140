/*
 * Stores and reads organization contact records in the SQLite tables TLM and TLMPHONE, mostly
 * scoped to the current user id held in User_Info. Methods that touch the database open it through
 * DatabaseManager and close it in their finally block, and multi-table writes run inside a
 * transaction. addContactList writes contacts and their phone rows, then broadcasts the org id.
 * getContactBeans and getContactBeansByOrgId read TLM rows and phone rows, group the phones in
 * phoneHashMap, and merge both into ContactBean objects. Exceptions are printed and swallowed, so
 * callers get empty lists, zero or null instead of an error.
 */
package com.huaban.provider.dao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.e9.addressbook.constants.Gender;
import com.e9.addressbook.entities.Contact;
import com.huaban.entity.ContactBean;
import com.huaban.entity.TlmInfo;
import com.huaban.entity.TlmPhoneInfo;
import com.huaban.entity.TorgInfo;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.contacts.ContactMainActivity;
import com.huaban.util.ChineseToPinyin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TlmDao {
	/**
	 * Supplies the phone rows that getContactBeans and getContactBeansByOrgId attach to each
	 * contact.
	 */
	private TlmPhoneDao phoneDao;

	/**
	 * The "huaban" preferences file, opened with mode 0; addContactList reads a per-user, per-org
	 * flag from it.
	 */
	private SharedPreferences preferences;

	/**
	 * Lazily created singleton; the Context passed on the first getInstance call is the one used
	 * to build the helper and the two other daos.
	 */
	private static TlmDao tlmDao;

	/**
	 * Supplies the organization list that getNotDataTorg checks against TLM.
	 */
	private TorgDao torgDao;

	/**
	 * Holds phone sets keyed by orgserverid followed directly by lmserverid, e.g. org "12" and lm
	 * 3 give "123". Only initTlmPhoneList fills it, and both bean builders clear it before
	 * returning.
	 */
	private HashMap<String, Set<TlmPhoneInfo>> phoneHashMap = new HashMap<String, Set<TlmPhoneInfo>>();

	/**
	 * Initializes DatabaseManager with the helper so that every later
	 * DatabaseManager.getInstance().openDatabase() call in this class has an instance to return.
	 */
	private TlmDao(Context context) {
		this.preferences = context.getSharedPreferences("huaban", 0);
		HuabanDBHelper mDBHelper = HuabanDBHelper.getInstance(context);
		DatabaseManager.initializeInstance(context,mDBHelper);
		phoneDao = TlmPhoneDao.getInstance(context);
		torgDao = TorgDao.getInstance(context);
	}

	/**
	 * Returns the same instance on every call; a Context passed after the first call is ignored.
	 */
	public static TlmDao getInstance(Context context) {
		if(tlmDao ==null){
			tlmDao = new TlmDao(context);
		}
		return tlmDao;
	}
	
	/**
	 * Wipes the contact, org, group, phone and KB tables in one transaction. If any statement
	 * throws, setTransactionSuccessful is skipped and endTransaction rolls back every delete.
	 */
	public synchronized void deleteAll() {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		try {
			database.beginTransaction();
			database.execSQL("delete from TLM ");
			database.execSQL("delete from TORG ");
			database.execSQL("delete from TLMGROUP ");
			database.execSQL("delete from TLMPHONE ");
			database.execSQL("delete from KBTASKINFO ");
			database.execSQL("delete from KBPHONEINFO ");
			database.execSQL("delete from KBCALLDETAILS ");
			// sqlite_sequence holds the AUTOINCREMENT counters; setting seq to 0 makes the next
			// inserted row in these three tables get id 1 again.
			database.execSQL("update sqlite_sequence set seq=0 where name='KBCALLDETAILS' ");
			database.execSQL("update sqlite_sequence set seq=0 where name='TLM' ");
			database.execSQL("update sqlite_sequence set seq=0 where name='TLMPHONE' ");
			database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			// Guards endTransaction in case beginTransaction itself threw, in which case no
			// transaction is open.
			if (database.inTransaction()) {
				database.endTransaction();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Inserts one HUABANCALL row with the given call id, without a transaction; a failure is only
	 * printed.
	 */
	public synchronized void insertToHuaBanCall(long id) {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		try {
			database.execSQL("insert into HUABANCALL(callid) values (?)",new Object[]{id});
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Returns the value at column index 1 of each HUABANCALL row, so it depends on callid being
	 * the second column that select * returns.
	 */
	public synchronized ArrayList<Long> findAllHuaBanCallId() {
		ArrayList<Long> id = new ArrayList<Long>();
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from HUABANCALL  ", null);
			while (cursor.moveToNext()) {
				id.add(cursor.getLong(1));
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			DatabaseManager.getInstance().closeDatabase();
		}
		return id;
	}

	
	/**
	 * Writes one org's contacts and their phones in a single transaction. When the preference flag
	 * is true (the default) and the list is non-empty, every existing row of that org is deleted
	 * first, so the org is fully replaced. When it is false, only each incoming contact's own rows
	 * are deleted before it is reinserted, so contacts absent from the list stay. An empty list
	 * with the flag true deletes nothing.
	 */
	public synchronized void addContactList(List<Contact> contacts,String oid){
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		try {
			database.beginTransaction();
			// The key joins user id, org id and "_flag"; for example user 7 and oid "42" give
			// "7_42_flag".
			boolean flag = this.preferences.getBoolean(User_Info.userId + "_"+oid+"_flag", true);
			if(contacts.size()>0){
				if(flag){
					//将之前该组下面所有的联系人删除
					database.execSQL("delete from TLM where oainternalid = ? and orgserverid = ?",new Object[]{User_Info.userId,oid});
					database.execSQL("delete from TLMPHONE where oainternalid = ? and orgserverid = ?",new Object[]{User_Info.userId,oid});
				}
			}
			//这里进行数据库插入操作
			Log.e("zy", "resp："+ oid);
			// If User_Info.userId is null, toString throws here, the catch prints it, and the
			// transaction rolls back the org deletes above.
			String userid = User_Info.userId.toString();
			//根据获取的lmserverid和oid进行处理
			for (Contact contact : contacts) {
				// When a contact's account equals the current user id, its name is stored as the
				// user's own display name, both in memory and through User_Info.setValue.
				if(userid.equals(contact.getUserAccount())){
					User_Info.selfName = contact.getName();
					User_Info.setValue("self_name", contact.getName());
				}
				if(!flag){
					// This path deletes by the contact's own org id, not by the oid parameter.
					database.execSQL("delete from TLM where oainternalid = ? and orgserverid = ? and lmserverid = ?",new Object[]{User_Info.userId,contact.getOid(),contact.getId()});
					database.execSQL("delete from TLMPHONE where oainternalid = ? and orgserverid = ? and lmserverid = ?",new Object[]{User_Info.userId,contact.getOid(),contact.getId()});
				}
				// Column order here fixes the positions 0 to 14 that all the find methods read
				// back. Both datetime columns start at 0, name_PY holds the pinyin initials and
				// name_Pinyin the full pinyin of the name.
				database.execSQL("insert into TLM(oainternalid,orgserverid,groupserverid,lmserverid,mapuserid,name,sex,department_name,headship,remark,contantstauts,lastcontactdatetime,lastupdatedatetime,name_PY,name_Pinyin) values( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
						new Object[]{User_Info.userId,contact.getOid(),contact.getParentDeptId(),contact.getId(),contact.getUserAccount(),contact.getName(),getGenderIntValue(contact.getGender()),
								contact.getDepartment(),contact.getJobTitle(),contact.getDescription(),contact.getStatus(),0L,0L,ChineseToPinyin.getPinYinHeadChar(contact.getName()),ChineseToPinyin.getPinYin(contact.getName())});
				//办公电话
				insertPhone(database,contact, contact.getOfficePhoneSet(),2);
				//家庭电话
				insertPhone(database,contact, contact.getHomePhoneSet(),1);
				//手机
				insertPhone(database,contact, contact.getMobileSet(),0);
				// The type codes written to TLMPHONE are 0 mobile, 1 home, 2 office, 3 for
				// getHuabanPhoneSet, 4 extension and 5 for getHuabanExchangerSet.
				insertPhone(database,contact, contact.getHuabanPhoneSet(),3);
				//分机号
				insertPhone(database,contact, contact.getHuabanExtensionSet(),4);
				insertPhone(database,contact, contact.getHuabanExchangerSet(),5);
			}
			// Reached only if every statement above succeeded; otherwise endTransaction in finally
			// rolls back the whole batch.
			database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
			DatabaseManager.getInstance().closeDatabase();
			HuabanLog.e("添加数据完毕","通讯录数据同步完毕");
			// Sent from finally, so listeners get the oid even when the transaction rolled back.
			Intent intent = new Intent(ContactMainActivity.TLM_ACTYION);
			intent.putExtra("oid", oid);
			HuabanApplication.getAppContext().sendBroadcast(intent);
		}
	}
	
	/**
	 * Inserts one TLMPHONE row per number, with country code "0086", the user's default area code,
	 * an empty extension and bind and validation set to 0. phonenumber drops "+86" and spaces
	 * while phonepurenumber keeps the raw text, e.g. "+86 139 1234 5678" becomes "13912345678". A
	 * null or empty set inserts nothing. Errors are caught here, so the caller's transaction
	 * continues and can still commit.
	 */
	public synchronized void insertPhone(SQLiteDatabase database,Contact contact,Set<String> phoneSet,int type){
		try{
			if(phoneSet !=null && phoneSet.size()!=0){
				for(String phone : phoneSet){
					database.execSQL("insert into TLMPHONE(oainternalid,orgserverid,lmserverid,type,countrycode,areacode,phonenumber,extension,phonepurenumber,bind,validation,tlmname) values( ?,?,?,?,?,?,?,?,?,?,?,?)", 
							new Object[]{User_Info.userId,contact.getOid(),contact.getId(),type,"0086",User_Info.defaultAreaCode,phone.replace("+86", "").replace(" ", ""),"",phone,0,0,contact.getName()});
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps MALE to 0, FEMALE to 1 and anything else, including null, to 2; calling equals on the
	 * constants keeps a null gender from throwing.
	 */
	private synchronized int getGenderIntValue(Gender gender) {
		if(Gender.MALE.equals(gender)){
			return 0;
		}else if(Gender.FEMALE.equals(gender)){
			return 1;
		}
			return 2;
	}

	/**
	 * Returns every TLM row for all users, mapped by column position in the same order
	 * addContactList inserts them.
	 */
	public synchronized  ArrayList<TlmInfo> findAll() {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		ArrayList<TlmInfo>tlmInfos = new ArrayList<TlmInfo>();
		try {
			cursor = database.rawQuery("select * from TLM  ",null);
			while (cursor.moveToNext()) {
					TlmInfo tlmInfo = new TlmInfo();
					tlmInfo.setOainternalid(cursor.getLong(0));
					tlmInfo.setOrgserverid(cursor.getString(1));
					tlmInfo.setGroupserverid(cursor.getString(2));
					tlmInfo.setLmserverid(cursor.getInt(3));
					tlmInfo.setMapuserid(cursor.getString(4));
					tlmInfo.setName(cursor.getString(5));
					tlmInfo.setSex(cursor.getInt(6));
					tlmInfo.setDepartmentname(cursor.getString(7));
					tlmInfo.setHeadship(cursor.getString(8));
					tlmInfo.setRemark(cursor.getString(9));
					tlmInfo.setContantstauts(cursor.getString(10));
					tlmInfo.setLastcontactdatetime(cursor.getLong(11));
					tlmInfo.setLastupdatedatetime(cursor.getLong(12));
					tlmInfo.setNamePY(cursor.getString(13));
					tlmInfo.setNamePinyin(cursor.getString(14));
					tlmInfos.add(tlmInfo);
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			DatabaseManager.getInstance().closeDatabase();
		}
		return tlmInfos;
	}
	
	/**
	 * Returns all TLM rows of one org for all users; the id is a long, so concatenating it into
	 * the SQL can only add digits.
	 */
	public synchronized  ArrayList<TlmInfo> findAllByOrgId(long orgserverid) {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		ArrayList<TlmInfo>tlmInfos = new ArrayList<TlmInfo>();
		try {
			cursor = database.rawQuery("select * from TLM where orgserverid = " + orgserverid,null);
			while (cursor.moveToNext()) {
					TlmInfo tlmInfo = new TlmInfo();
					tlmInfo.setOainternalid(cursor.getLong(0));
					tlmInfo.setOrgserverid(cursor.getString(1));
					tlmInfo.setGroupserverid(cursor.getString(2));
					tlmInfo.setLmserverid(cursor.getInt(3));
					tlmInfo.setMapuserid(cursor.getString(4));
					tlmInfo.setName(cursor.getString(5));
					tlmInfo.setSex(cursor.getInt(6));
					tlmInfo.setDepartmentname(cursor.getString(7));
					tlmInfo.setHeadship(cursor.getString(8));
					tlmInfo.setRemark(cursor.getString(9));
					tlmInfo.setContantstauts(cursor.getString(10));
					tlmInfo.setLastcontactdatetime(cursor.getLong(11));
					tlmInfo.setLastupdatedatetime(cursor.getLong(12));
					tlmInfo.setNamePY(cursor.getString(13));
					tlmInfo.setNamePinyin(cursor.getString(14));
					tlmInfos.add(tlmInfo);
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			DatabaseManager.getInstance().closeDatabase();
		}
		return tlmInfos;
	}
	/**
	 * Adds each phone to the set stored under its org-plus-contact key, creating the set on first
	 * use. Whether equal entries collapse depends on TlmPhoneInfo's equals and hashCode.
	 */
	private synchronized void initTlmPhoneList(ArrayList<TlmPhoneInfo> phones){
		
		 for (TlmPhoneInfo tlmPhoneInfo : phones) {
			 Set<TlmPhoneInfo> sets = phoneHashMap.get(tlmPhoneInfo.getOrgserverid()+""+tlmPhoneInfo.getLmserverid());
			 if(sets == null){
				 sets = new HashSet<TlmPhoneInfo>();
				 sets.add(tlmPhoneInfo);
			 }else{
				 sets.add(tlmPhoneInfo);
			 }
			 phoneHashMap.put(tlmPhoneInfo.getOrgserverid()+""+tlmPhoneInfo.getLmserverid(), sets);
		}
	}

	/**
	 * Builds one bean per TLM row in the table, attaching phones found under the matching
	 * phoneHashMap key. The map is filled before the loop and cleared at the end, so each call
	 * starts from an empty map; synchronized keeps two builds from sharing it at once.
	 */
	public synchronized  ArrayList<ContactBean> getContactBeans() {
		HuabanLog.e( "getContactBeans", "starttimer:"+ System.currentTimeMillis());
		ArrayList<ContactBean> contactBeans = new ArrayList<ContactBean>();
		ArrayList<TlmInfo> tlmInfos = findAll();
		ArrayList<TlmPhoneInfo> phones = phoneDao.findTlmPhoness();
		initTlmPhoneList(phones);
		for (int i = 0; i < tlmInfos.size(); i++) {
			TlmInfo tlmInfo = tlmInfos.get(i);
			Set<TlmPhoneInfo> phone = phoneHashMap.get(tlmInfo.getOrgserverid()+""+tlmInfo.getLmserverid());
			ContactBean contactBean = new ContactBean();
			// The id joins lmserverid, orgserverid and headship with "-#-", e.g. 5, "12" and
			// "Manager" give "5-#-12-#-Manager".
			contactBean.setContact_id(tlmInfo.getLmserverid() + "-#-"+ tlmInfo.getOrgserverid() + "-#-"+tlmInfo.getHeadship());
			contactBean.setName(tlmInfo.getName());
			contactBean.setChineseChar(tlmInfo.getNamePinyin());
			contactBean.setChinesePY(tlmInfo.getNamePY());
			// Digit forms of the initials and the full pinyin, produced by
			// ChineseToPinyin.getNumFromPinYin for number-pad matching.
			contactBean.setNamePYNum(ChineseToPinyin.getNumFromPinYin(contactBean.getChinesePY()));
			contactBean.setNamePinYinNum(ChineseToPinyin.getNumFromPinYin(contactBean.getChineseChar()));
			String phoneses="";
			String showPhone = "";
			if (tlmInfo != null) {
				if (phone != null) {
					Iterator<TlmPhoneInfo> it = phone.iterator();
					while (it.hasNext()) {
						TlmPhoneInfo phoneInfo = it.next();
						String str = phoneInfo.getPhonenumber();
						// The first number becomes showPhone and later ones are appended with "|";
						// numbers A, B, C give "A|B|C" with showPhone A. HashSet iteration order
						// is not defined, so which number comes first is not fixed.
						if (phoneses.equals(""))
						{
							phoneses=str;
							showPhone = str;
						}
						else {
							phoneses=phoneses+"|"+str;
							}
					}
				}
			}
			contactBean.setShowPhone(showPhone);
			contactBean.setPhoneses(phoneses);
			// Every bean built here is typed "GROUP".
			contactBean.setType("GROUP");
			// Per-character pinyin array of the name and its digit form, computed from the stored
			// name rather than from the saved pinyin columns.
			contactBean.namePY = ChineseToPinyin.getPinYinArr(contactBean.getName());
			contactBean.nameArrs = ChineseToPinyin.getPinYinNumberArr(contactBean.namePY);
			contactBeans.add(contactBean);
		}
		// Clearing phoneHashMap here is required, since otherwise a later call would merge stale
		// phone sets into its results.
		tlmInfos.clear();
		phones.clear();
		phoneHashMap.clear();
		HuabanLog.e( "getContactBeans", "endtimer:"+ System.currentTimeMillis());
		return contactBeans;
	}
	
	/**
	 * Same merge as getContactBeans, but both the TLM rows and the phone rows are limited to one
	 * org.
	 */
	public synchronized  ArrayList<ContactBean> getContactBeansByOrgId(long orgId) {
		HuabanLog.e( "getContactBeans", "starttimer:"+ System.currentTimeMillis());
		ArrayList<ContactBean> contactBeans = new ArrayList<ContactBean>();
		ArrayList<TlmInfo> tlmInfos = findAllByOrgId(orgId);
		ArrayList<TlmPhoneInfo> phones = phoneDao.findTlmPhonessByOrgId(orgId);
		initTlmPhoneList(phones);
		for (int i = 0; i < tlmInfos.size(); i++) {
			TlmInfo tlmInfo = tlmInfos.get(i);
			Set<TlmPhoneInfo> phone = phoneHashMap.get(tlmInfo.getOrgserverid()+""+tlmInfo.getLmserverid());
			ContactBean contactBean = new ContactBean();
			contactBean.setContact_id(tlmInfo.getLmserverid() + "-#-"+ tlmInfo.getOrgserverid() + "-#-"+tlmInfo.getHeadship());
			contactBean.setName(tlmInfo.getName());
			contactBean.setChineseChar(tlmInfo.getNamePinyin());
			contactBean.setChinesePY(tlmInfo.getNamePY());
			contactBean.setNamePYNum(ChineseToPinyin.getNumFromPinYin(contactBean.getChinesePY()));
			contactBean.setNamePinYinNum(ChineseToPinyin.getNumFromPinYin(contactBean.getChineseChar()));
			String phoneses="";
			String showPhone = "";
			if (tlmInfo != null) {
				if (phone != null) {
					Iterator<TlmPhoneInfo> it = phone.iterator();
					while (it.hasNext()) {
						TlmPhoneInfo phoneInfo = it.next();
						String str = phoneInfo.getPhonenumber();
						if (phoneses.equals(""))
						{
							phoneses=str;
							showPhone = str;
						}
						else phoneses=phoneses+"|"+str;	
					}
				}
			}
			contactBean.setShowPhone(showPhone);
			contactBean.setPhoneses(phoneses);
			contactBean.setType("GROUP");
			contactBean.namePY = ChineseToPinyin.getPinYinArr(contactBean.getName());
			contactBean.nameArrs = ChineseToPinyin.getPinYinNumberArr(contactBean.namePY);
			contactBeans.add(contactBean);
		}
		tlmInfos.clear();
		phones.clear();
		phoneHashMap.clear();
		HuabanLog.e( "getContactBeans", "endtimer:"+ System.currentTimeMillis());
		return contactBeans;
	}
	
	/**
	 * Returns the current user's TLM rows in one org, in table order.
	 */
	public synchronized  ArrayList<TlmInfo> findAllGroup(String orgserverid) {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		ArrayList<TlmInfo>tlmInfos = new ArrayList<TlmInfo>();
		try {
			cursor = database.rawQuery("select * from TLM where oainternalid = ? and orgserverid = ?",new String[]{String.valueOf(User_Info.userId),orgserverid});
			while (cursor.moveToNext()) {
				TlmInfo tlmInfo = new TlmInfo();
				tlmInfo.setOainternalid(cursor.getLong(0));
				tlmInfo.setOrgserverid(cursor.getString(1));
				tlmInfo.setGroupserverid(cursor.getString(2));
				tlmInfo.setLmserverid(cursor.getInt(3));
				tlmInfo.setMapuserid(cursor.getString(4));
				tlmInfo.setName(cursor.getString(5));
				tlmInfo.setSex(cursor.getInt(6));
				tlmInfo.setDepartmentname(cursor.getString(7));
				tlmInfo.setHeadship(cursor.getString(8));
				tlmInfo.setRemark(cursor.getString(9));
				tlmInfo.setContantstauts(cursor.getString(10));
				tlmInfo.setLastcontactdatetime(cursor.getLong(11));
				tlmInfo.setLastupdatedatetime(cursor.getLong(12));
				tlmInfo.setNamePY(cursor.getString(13));
				tlmInfo.setNamePinyin(cursor.getString(14));
				tlmInfos.add(tlmInfo);
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			DatabaseManager.getInstance().closeDatabase();
		}
		return tlmInfos;
	}
	
	/**
	 * Returns the current user's rows in one org keyed by lmserverid as text; when two rows share
	 * an lmserverid, the later row wins.
	 */
	public synchronized HashMap<String,TlmInfo>  findAllTlmInfo(String orgserverid) {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		HashMap<String,TlmInfo>tlmInfos = new HashMap<String, TlmInfo>();
		try {
			cursor = database.rawQuery("select * from TLM where oainternalid = ? and orgserverid = ?",new String[]{String.valueOf(User_Info.userId),orgserverid});
			while (cursor.moveToNext()) {
				TlmInfo tlmInfo = new TlmInfo();
				tlmInfo.setOainternalid(cursor.getLong(0));
				tlmInfo.setOrgserverid(cursor.getString(1));
				tlmInfo.setGroupserverid(cursor.getString(2));
				tlmInfo.setLmserverid(cursor.getInt(3));
				tlmInfo.setMapuserid(cursor.getString(4));
				tlmInfo.setName(cursor.getString(5));
				tlmInfo.setSex(cursor.getInt(6));
				tlmInfo.setDepartmentname(cursor.getString(7));
				tlmInfo.setHeadship(cursor.getString(8));
				tlmInfo.setRemark(cursor.getString(9));
				tlmInfo.setContantstauts(cursor.getString(10));
				tlmInfo.setLastcontactdatetime(cursor.getLong(11));
				tlmInfo.setLastupdatedatetime(cursor.getLong(12));
				tlmInfo.setNamePY(cursor.getString(13));
				tlmInfo.setNamePinyin(cursor.getString(14));
				tlmInfos.put(tlmInfo.getLmserverid()+"", tlmInfo);
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			DatabaseManager.getInstance().closeDatabase();
		}
		return tlmInfos;
	}

	/**
	 * Counts the current user's TLM rows in one org; returns 0 when there are none or the query
	 * fails.
	 */
	public synchronized  int findGroupCount(String oid) {
		int returnvalue = 0;
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select count(0) from TLM where oainternalid = ? and orgserverid = ?",new String[]{String.valueOf(User_Info.userId),oid});
			if (cursor.moveToNext()) {
				returnvalue = cursor.getInt(0);
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			DatabaseManager.getInstance().closeDatabase();
		}
		return returnvalue;
	}
	
	/**
	 * Returns each orgserverid that has at least one TLM row for the current user, one entry per
	 * org.
	 */
	public synchronized  ArrayList<String> findAllGroupCount() {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		ArrayList<String> returnvalues = new ArrayList<String>();
		try {
			cursor = database.rawQuery("select orgserverid,count(0) from TLM where oainternalid = ? group by orgserverid",new String[]{String.valueOf(User_Info.userId)});
			while (cursor.moveToNext()) {
				String oid = cursor.getString(0);
				cursor.getInt(1);
				returnvalues.add(oid);
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			DatabaseManager.getInstance().closeDatabase();
		}
		return returnvalues;
	}

	/**
	 * Deletes only the current user's TLM rows; TLMPHONE rows remain.
	 */
	public synchronized void deleteTlms() {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		try{
			database.execSQL("delete from TLM where oainternalid = ?",new Object[]{String.valueOf(User_Info.userId)});
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Returns the first row matching org and contact id for any user, or null when none matches or
	 * the query fails. The parameters arrive as lmserverId then orgserverId but are bound to the
	 * SQL in the opposite order.
	 */
	public synchronized TlmInfo findTlmById(String lmserverId,String orgserverId) {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		TlmInfo tlmInfo = null;
		try {
			cursor = database.rawQuery("select * from TLM where  orgserverid = ? and lmserverid = ?",new String[]{orgserverId,lmserverId});
			System.out.println("orgserverId:"+ orgserverId + ",lmserverid:"+ lmserverId);
			if (cursor.moveToNext()) {
				tlmInfo = new TlmInfo();
				tlmInfo.setOainternalid(cursor.getLong(0));
				tlmInfo.setOrgserverid(cursor.getString(1));
				tlmInfo.setGroupserverid(cursor.getString(2));
				tlmInfo.setLmserverid(cursor.getInt(3));
				tlmInfo.setMapuserid(cursor.getString(4));
				tlmInfo.setName(cursor.getString(5));
				tlmInfo.setSex(cursor.getInt(6));
				tlmInfo.setDepartmentname(cursor.getString(7));
				tlmInfo.setHeadship(cursor.getString(8));
				tlmInfo.setRemark(cursor.getString(9));
				tlmInfo.setContantstauts(cursor.getString(10));
				tlmInfo.setLastcontactdatetime(cursor.getLong(11));
				tlmInfo.setLastupdatedatetime(cursor.getLong(12));
				tlmInfo.setNamePY(cursor.getString(13));
				tlmInfo.setNamePinyin(cursor.getString(14));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			DatabaseManager.getInstance().closeDatabase();
		}
		return tlmInfo;
	}
	
	/**
	 * Looks up by contact id alone across all orgs and users, returning the first match or null.
	 */
	public synchronized TlmInfo findAllTlmInfoByTmlserverid(String tlmserverid) {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		TlmInfo tlmInfo = null;
		try {
			cursor = database.rawQuery("select * from TLM where  lmserverid = ?",new String[]{tlmserverid});
			if (cursor.moveToNext()) {
				tlmInfo = new TlmInfo();
				tlmInfo.setOainternalid(cursor.getLong(0));
				tlmInfo.setOrgserverid(cursor.getString(1));
				tlmInfo.setGroupserverid(cursor.getString(2));
				tlmInfo.setLmserverid(cursor.getInt(3));
				tlmInfo.setMapuserid(cursor.getString(4));
				tlmInfo.setName(cursor.getString(5));
				tlmInfo.setSex(cursor.getInt(6));
				tlmInfo.setDepartmentname(cursor.getString(7));
				tlmInfo.setHeadship(cursor.getString(8));
				tlmInfo.setRemark(cursor.getString(9));
				tlmInfo.setContantstauts(cursor.getString(10));
				tlmInfo.setLastcontactdatetime(cursor.getLong(11));
				tlmInfo.setLastupdatedatetime(cursor.getLong(12));
				tlmInfo.setNamePY(cursor.getString(13));
				tlmInfo.setNamePinyin(cursor.getString(14));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			DatabaseManager.getInstance().closeDatabase();
		}
		return tlmInfo;
	}
	
	
	/**
	 * Finds the current user's contact in one org whose mapuserid equals the account, or null.
	 */
	public synchronized TlmInfo findTlmByAccount(String account,String oid) {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		TlmInfo tlmInfo = null;
		try {
			cursor = database.rawQuery("select * from TLM where oainternalid = ? and orgserverid = ? and mapuserid = ?",new String[]{String.valueOf(User_Info.userId),oid,account});
			if (cursor.moveToNext()) {
				tlmInfo = new TlmInfo();
				tlmInfo.setOainternalid(cursor.getLong(0));
				tlmInfo.setOrgserverid(cursor.getString(1));
				tlmInfo.setGroupserverid(cursor.getString(2));
				tlmInfo.setLmserverid(cursor.getInt(3));
				tlmInfo.setMapuserid(cursor.getString(4));
				tlmInfo.setName(cursor.getString(5));
				tlmInfo.setSex(cursor.getInt(6));
				tlmInfo.setDepartmentname(cursor.getString(7));
				tlmInfo.setHeadship(cursor.getString(8));
				tlmInfo.setRemark(cursor.getString(9));
				tlmInfo.setContantstauts(cursor.getString(10));
				tlmInfo.setLastcontactdatetime(cursor.getLong(11));
				tlmInfo.setLastupdatedatetime(cursor.getLong(12));
				tlmInfo.setNamePY(cursor.getString(13));
				tlmInfo.setNamePinyin(cursor.getString(14));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			DatabaseManager.getInstance().closeDatabase();
		}
		return tlmInfo;
	}
	
	/**
	 * When several rows match, the ordering by department_name and then headship, both descending,
	 * decides which one is returned.
	 */
	public synchronized TlmInfo findTlmByLmserverid(String oid,String lmserverid) {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		TlmInfo tlmInfo = null;
		try {
			cursor = database.rawQuery("select * from TLM where oainternalid = ? and orgserverid = ? and lmserverid = ? order by department_name desc,headship desc",new String[]{String.valueOf(User_Info.userId),oid,lmserverid});
			if (cursor.moveToNext()) {
				tlmInfo = new TlmInfo();
				tlmInfo.setOainternalid(cursor.getLong(0));
				tlmInfo.setOrgserverid(cursor.getString(1));
				tlmInfo.setGroupserverid(cursor.getString(2));
				tlmInfo.setLmserverid(cursor.getInt(3));
				tlmInfo.setMapuserid(cursor.getString(4));
				tlmInfo.setName(cursor.getString(5));
				tlmInfo.setSex(cursor.getInt(6));
				tlmInfo.setDepartmentname(cursor.getString(7));
				tlmInfo.setHeadship(cursor.getString(8));
				tlmInfo.setRemark(cursor.getString(9));
				tlmInfo.setContantstauts(cursor.getString(10));
				tlmInfo.setLastcontactdatetime(cursor.getLong(11));
				tlmInfo.setLastupdatedatetime(cursor.getLong(12));
				tlmInfo.setNamePY(cursor.getString(13));
				tlmInfo.setNamePinyin(cursor.getString(14));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			DatabaseManager.getInstance().closeDatabase();
		}
		return tlmInfo;
	}

	/**
	 * Deletes the org's stored contacts whose ids are missing from the keep list; with stored ids
	 * 1, 2, 3 and a list [1, 3], only 2 is deleted. A null or empty list, or a null oid, deletes
	 * nothing, so an empty list never clears an org. Keys come from int ids, so Integer.valueOf
	 * parses each of them.
	 */
	public synchronized void deleteContactByList(String oid,List<Integer> lmserverids){
		if(lmserverids != null && lmserverids.size()>0 && oid != null){
			HashMap<String,TlmInfo> values = findAllTlmInfo(oid);
			List<String> deleteTlmIds = new ArrayList<String>();
			Iterator<String> it = values.keySet().iterator();
			while (it.hasNext()) {
				String tlmInfo = it.next();
				if(!lmserverids.contains(Integer.valueOf(tlmInfo))){
					deleteTlmIds.add(tlmInfo);
				}
			}
			if(deleteTlmIds != null && deleteTlmIds.size()>0) deleteTlmByList(deleteTlmIds, oid);
		}
	}
	
	/**
	 * Deletes each listed contact's TLM and TLMPHONE rows for the current user in one transaction,
	 * so a failure rolls back every delete in the batch.
	 */
	private synchronized void deleteTlmByList(List<String> deleteTlmInfos,String oid){
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		try{
			database.beginTransaction();
			for (String tlmId: deleteTlmInfos) {
				database.execSQL("delete from TLM where oainternalid = ? and orgserverid = ? and lmserverid = ?",new String[]{String.valueOf(User_Info.userId),oid,tlmId});
				database.execSQL("delete from TLMPHONE where oainternalid = ? and orgserverid = ? and lmserverid = ?",new String[]{String.valueOf(User_Info.userId),oid,tlmId});
			}
			database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}


	/**
	 * Returns the ids of orgs known to torgDao that have no TLM rows for the current user,
	 * comparing ids as text. With orgs 1, 2, 3 and rows only under "1" and "3", the result is
	 * ["2"].
	 */
	public synchronized ArrayList<String> getNotDataTorg() {
		ArrayList<String> returnvalues = new ArrayList<String>();
		ArrayList<TorgInfo> torgInfos = torgDao.findTrogList();
		ArrayList<String> strings = findAllGroupCount();
		for(int i=0;i<torgInfos.size();i++){
			TorgInfo torgInfo = torgInfos.get(i);
			boolean flag = false;
			for (int j=0;j<strings.size();j++) {
				String oid = strings.get(j);
				if(oid.equals(torgInfo.getOrgserverid()+"")){
					flag = true;
				break;
				}
			}
			if(!flag)
			returnvalues.add(torgInfo.getOrgserverid()+"");
		}
		return returnvalues;
	}
}
