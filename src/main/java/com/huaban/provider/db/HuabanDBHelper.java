/*
 * Creates and upgrades the app's local SQLite database through one shared SQLiteOpenHelper.
 * getInstance hands every caller the same helper. The framework then calls onCreate on a fresh
 * database file, and onUpgrade when the stored version is below DATABASE_VERSION. onCreate builds
 * tables for organisation contacts and their phones, call ids, download progress, auto-call
 * records and templates, and KB calling tasks, then seeds default SMS and note templates.
 * onUpgrade drops most of those tables, rebuilds them through onCreate, and then puts the app into
 * an offline, logged-out state.
 */
package com.huaban.provider.db;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.e9.protocol.constants.McuDeviceType;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.services.connection.AccessClientHelper;
import com.huaban.ui.HuabanApplication;
import com.huaban.util.UIToolUtil;

public class HuabanDBHelper extends SQLiteOpenHelper {


	private static final String DATABASE_NAME = "huaban.db";
	/**
	 * Raising this number makes the framework call onUpgrade on existing installs, which discards
	 * their contact, auto-call and KB rows.
	 */
	private static final int DATABASE_VERSION = 10;
	public static final int MODEFILE_VERSION = 1;
	private static HuabanDBHelper dbInstance;
	private static String TAG = "HuabanDBHelper";
	private HuabanDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two helpers. The context from the
	 * first call is the one kept, and contexts passed later are ignored.
	 */
	public synchronized static HuabanDBHelper getInstance(Context context) {
		if (dbInstance == null) {
			dbInstance = new HuabanDBHelper(context);
		}
		return dbInstance;
	}
	
	
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// SQLite treats declared types such as long and varchar(100) as affinity hints and does
		// not enforce the lengths, so longer strings are stored whole.
		db.execSQL("CREATE TABLE IF NOT EXISTS TLM(oainternalid long ,orgserverid varchar(100),groupserverid varchar(100), lmserverid int,mapuserid varchar(100),name varchar(200),sex int,department_name varchar(100),headship varchar(200),remark varchar(500),contantstauts varchar(30),lastcontactdatetime long,lastupdatedatetime long,name_PY varchar(50),name_Pinyin varchar(100),tlmId integer primary key autoincrement);");
		db.execSQL("CREATE TABLE IF NOT EXISTS TORG(oainternalid long ,orgserverid long,name varchar(100),shortname varchar(100),status int,lastupdatedatetime long,delcontacttime long,groupserverid varchar(50));");
		db.execSQL("CREATE TABLE IF NOT EXISTS TLMGROUP(oainternalid long ,orgserverid varchar(100), fgroupserverid varchar(100),groupserverid varchar(100) ,groupname varchar(200),statusflag int,lastupdatedatetime long,grouporder int,delcontacttime long);");
		db.execSQL("CREATE TABLE IF NOT EXISTS TLMPHONE(oainternalid long ,orgserverid varchar(50),lmserverid int, type int,countrycode varchar(30),areacode varchar(30),phonenumber varchar(30),extension varchar(30),phonepurenumber varchar(100),bind int,validation int,tlmId integer primary key autoincrement,tlmname varchar(200));");
 
		
		db.execSQL("CREATE TABLE IF NOT EXISTS HUABANCALL(id Integer primary key autoincrement,callid varchar(30));"); 
		
		db.execSQL("create table IF NOT EXISTS download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, start_pos integer, end_pos integer, compelete_size integer,url char)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS AUTOCALL(_id integer PRIMARY KEY AUTOINCREMENT, name varchar(200), number varchar(30), zone varchar(50), state int, calldate long, callduration long, forgetids varchar(200), inputforget varchar(400), smscontent varchar(400), forgetcontent varchar(400))");
		db.execSQL("CREATE TABLE IF NOT EXISTS AUTOCALLREPEAT(_id integer PRIMARY KEY AUTOINCREMENT, number varchar(30))");
		db.execSQL("CREATE TABLE IF NOT EXISTS AUTOCALLSMS(_id integer PRIMARY KEY AUTOINCREMENT, smscontent varchar(400), candelete int, canshow int)");
		db.execSQL("CREATE TABLE IF NOT EXISTS AUTOCALLFORGET(_id integer PRIMARY KEY AUTOINCREMENT, forgetcontent varchar(400), candelete int, canshow int)");
		// The first SMS template is the example the settings screen labels "例"; it cannot be deleted.
		db.execSQL("insert into AUTOCALLSMS(smscontent,candelete,canshow) values(?,?,?)", new Object[] { "(name)您好，我是刚才给您打电话的话伴用户，感谢您的接听！", 0, 1 });
		
		// taskid and phoneid are supplied by the caller rather than generated, so a plain insert
		// with an id already present violates the primary key.
		db.execSQL("CREATE TABLE IF NOT EXISTS KBTASKINFO(taskid long PRIMARY KEY,taskname varchar(20),count long,createname varchar(20),createtime varchar(20), oainternalid long , mapuserid long)");
		db.execSQL("CREATE TABLE IF NOT EXISTS KBPHONEINFO(phoneid long PRIMARY KEY, batchid long,name varchar(20),phoneno varchar(30),provincecode varchar(10),citycode  varchar(10),carriernetworks varchar(10),desc varchar(100),type int ,ispublic int,name_PY varchar(50),name_Pinyin varchar(100))");
		db.execSQL("CREATE TABLE IF NOT EXISTS KBCALLDETAILS(_id integer PRIMARY KEY AUTOINCREMENT,phoneid long,mapuserid long,taskid long,duration long,connectstatus int ,callstatus int ,calltime varchar(30) ,desc varchar(100),username varchar(30) ,isuploaded int)");
		db.execSQL("CREATE TABLE IF NOT EXISTS KBSMS(_id integer PRIMARY KEY AUTOINCREMENT, content varchar(400), candelete int, canshow int)");
		db.execSQL("CREATE TABLE IF NOT EXISTS KBDES(_id integer PRIMARY KEY AUTOINCREMENT, content varchar(400), candelete int, canshow int)");
		// These seeded rows are marked deletable (candelete 1), unlike the AUTOCALLSMS default
		// above, which uses 0.
		db.execSQL("insert into KBDES(content,candelete,canshow) values('客户暂时不方便接听电话，需要在下班后联系。',1,1)");
		db.execSQL("insert into KBDES(content,candelete,canshow) values('客户购买意向较强，但需要进一步跟进。',1,1)");
		db.execSQL("insert into KBSMS(content,candelete,canshow) values('{name}先生，您好！我是刚与您通话的大众通信公司的李明，感谢您对我工作的支持。谢谢！',1,1)");
		db.execSQL("insert into KBSMS(content,candelete,canshow) values('{name}女士，您好！我是刚与您通话的大众通信公司的李明，感谢您对我工作的支持。谢谢！',1,1)");
		
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration: tables are dropped and recreated empty.
		HuabanLog.e("update ","delete");
		// The drop list must stay in step with onCreate. A table created there but not dropped
		// here survives the upgrade with its rows, as HUABANCALL and download_info do.
		db.execSQL("DROP TABLE IF EXISTS TLM");
		db.execSQL("DROP TABLE IF EXISTS TORG");
		db.execSQL("DROP TABLE IF EXISTS TLMGROUP");
		db.execSQL("DROP TABLE IF EXISTS TLMPHONE");
		db.execSQL("DROP TABLE IF EXISTS AUTOCALL");
		db.execSQL("DROP TABLE IF EXISTS AUTOCALLREPEAT");
		db.execSQL("DROP TABLE IF EXISTS AUTOCALLSMS");
		db.execSQL("DROP TABLE IF EXISTS AUTOCALLFORGET");
		db.execSQL("DROP TABLE IF EXISTS KBTASKINFO");
		db.execSQL("DROP TABLE IF EXISTS KBPHONEINFO");
		db.execSQL("DROP TABLE IF EXISTS KBCALLDETAILS");
		db.execSQL("DROP TABLE IF EXISTS KBSMS");
		db.execSQL("DROP TABLE IF EXISTS KBDES");
		
		HuabanLog.e("update ","create");
		// Rebuilds the dropped tables and re-inserts the default templates. The tables that were
		// not dropped are skipped by IF NOT EXISTS.
		onCreate(db);
		// The remaining steps switch the app to offline mode: disconnect, clear the User_Info
		// connection flag, show the offline notification, broadcast NETSTATE_OFFLINE and a login
		// broadcast with code 3, and pass an empty password to User_Info. They run inside
		// whichever call first opened the database, and they use the application context rather
		// than the helper's.
		AccessClientHelper.disConnect(McuDeviceType.HAS_SERVER, null);
		User_Info.USER_CONNECT_STATE = false;
		UIToolUtil.showNotification(HuabanApplication.getAppContext(),
				1, "话伴离线运行中...");
		HuabanApplication.getAppContext().sendBroadcast(
				new Intent("NETSTATE_OFFLINE"));
		UIToolUtil.sendLoginBroadCast(3, HuabanApplication.getAppContext());
		User_Info.setPassword("");
	}

}
