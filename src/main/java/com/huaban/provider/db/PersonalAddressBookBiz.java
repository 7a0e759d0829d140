/*
 * Reads the device address book through ContactsContract and turns rows into ContactInfo entries
 * with an upper-case sort letter. getContactsNullCircles walks the contacts, optionally narrowed
 * by a sort_key or number search, and queries each contact's phone rows. getContactsInCircles
 * finds the raw contacts in one contacts group and builds an entry for each through
 * getGroupSearchInfo. Sort letters come from getChinesePinyin, which takes pinyin initials via
 * getPinYinHeadChar, followed by getFirstLetter. getNameByRawId reads structured name parts, and
 * getPinYin gives full toneless pinyin.
 */
package com.huaban.provider.db;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.util.Log;

import com.huaban.entity.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PersonalAddressBookBiz{

	private static final String TAG = "PersonalAddressBookBiz";

	public static final String[] RAW_PROJECTION = new String[] {
		 Data.RAW_CONTACT_ID };
	    /**
	     * Selects group-membership data rows whose DATA1, the group row id, equals the single
	     * argument. With RAW_PROJECTION, each row yields one raw contact id in that group.
	     */
	    public static final String RAW_CONTACTS_WHERE = Data.DATA1 + "=?" + " and " + Data.MIMETYPE + "='"
	            + GroupMembership.CONTENT_ITEM_TYPE + "'";
	/**
	 * Builds one ContactInfo per contact with name, first name character, sort letter and a phone
	 * number. The photo id field is always set to the empty string here.
	 */
	public List<ContactInfo> getContactsNullCircles(Context context,
			String searchName, String number) {
		List<ContactInfo> personalList = new ArrayList<ContactInfo>();

		Cursor cursor = null ;
		// With no searchName, all contacts are read. With both searchName and number, all contacts
		// are read and narrowed later by number alone. With searchName only, contacts whose
		// sort_key contains searchName are read, using the string as passed, because the
		// upper-cased copy is only logged.
		if(searchName==null){
			cursor = context.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, null, null,
					null, "sort_key COLLATE LOCALIZED asc");
		}else{
			String newSearchName = searchName.toUpperCase();
			Log.i(TAG, "newSearchName="+newSearchName);
			if(number!=null){
				cursor = context.getContentResolver().query(
						ContactsContract.Contacts.CONTENT_URI, null, null,
						null, "sort_key COLLATE LOCALIZED asc");
			}else{
				cursor = context.getContentResolver().query(
						ContactsContract.Contacts.CONTENT_URI, null, "sort_key like ?"
						, new String[] { "%"+searchName+"%" }, "sort_key COLLATE LOCALIZED asc");
				
			}
		}
		
		
		if (cursor != null) {
			if(cursor.moveToFirst()){
				int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				int displayNameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				Log.i(TAG,"idColumn="+idColumn+",displayNameColumn="+displayNameColumn);
				do {
					String contactId = "";
					String disPlayName = "";
					int phoneCount = 0;
					String phoneNumber = "";
					String phonePhoto = "";
					
					contactId = cursor.getString(idColumn);
					disPlayName= cursor.getString(displayNameColumn);
					phoneCount = cursor.getInt(cursor
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					if (phoneCount > 0) {
						Cursor phones = null ;
						// The contact id is joined into the selection directly. With a number,
						// only phone rows whose data1 contains it as a substring are returned; for
						// example, "138" matches "13812345678".
						if(number==null){
							phones = context.getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,	 
							null, null);
						}else{
							phones = context.getContentResolver().query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId+" and "+"data1"+" like ?",	 
									new String[] { "%"+number+"%" }, null);
						}
						if (phones != null) {
							if(phones.moveToFirst()){
								String phoneType = "" ;
								// Each row overwrites phoneNumber, so a contact with several
								// numbers ends up with the last row returned. The phone type is
								// read only for logging.
								do{
									phones.getInt(phones.getColumnIndex("contact_id"));
									phoneNumber = phones.getString(phones.getColumnIndex("data1"));
									phoneType = phones.getString(phones.getColumnIndex("data2"));
									
									Log.i("PersonalAddressBookBiz", "phoneNumber="+phoneNumber+",phoneType="+phoneType);
									Log.i("phoneType", phoneType);
									
								}while(phones.moveToNext());	
							}
							phones.close();
						}
					}
					Log.i(TAG,"contactId="+contactId+",disPlayName="+disPlayName+",phoneCount="+phoneCount
							+",phoneNumber="+phoneNumber);	
					// Example: the display name "张三" gives the initials "zs" and the sort letter
					// "Z", while "123" gives "#".
					String sortKey = null;
					if (disPlayName != null) {
						String pinyin = getChinesePinyin(disPlayName);
						sortKey = getFirstLetter(pinyin);
					}
						// Without a number filter, every contact is added, even one with no phone.
						// With a filter, a contact is added only when a phone row matched, since
						// otherwise phoneNumber still holds its initial empty literal.
						if(number==null){
							ContactInfo entity = new ContactInfo();
							entity.setContact_id(contactId);
							if (disPlayName!= null) {
								entity.setName(disPlayName);
								entity.chineseChar = disPlayName.charAt(0) + "";
							} else {
								entity.setName("");
								entity.chineseChar = "";
							}
							entity.phoneNumber = phoneNumber;
							entity.phonepPhotoId = phonePhoto;
							entity.sortKey = sortKey;
							personalList.add(entity);
						}else{
							if(""!=phoneNumber&&phoneNumber!=null){
								ContactInfo entity = new ContactInfo();
								entity.setContact_id(contactId);
								entity.setName(disPlayName);
								if (disPlayName!= null) {
									entity.chineseChar = disPlayName.charAt(0) + "";
								} else {
									entity.chineseChar = "";
								}
								entity.phoneNumber = phoneNumber;
								entity.phonepPhotoId = phonePhoto;
								entity.sortKey = sortKey;
								personalList.add(entity);
							}
						}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return personalList;
	}
	
	/**
	 * Entries are added only when both searchName and number are null. With either one set, the
	 * loop still reads the group's members but returns an empty list.
	 */
	public List<ContactInfo> getContactsInCircles(Context context,  String groups,String searchName, String number,long groupId) {
		List<ContactInfo> personalList = new ArrayList<ContactInfo>();
		long circleId = groupId;
		Log.i(TAG,"分组id="+circleId+"&&");
		Cursor c0 = context.getContentResolver().query(Data.CONTENT_URI,
				RAW_PROJECTION, RAW_CONTACTS_WHERE,
				new String[] { circleId+"" }, null);
		if (c0 != null) {
			final int columnRWA_ID = c0.getColumnIndex(Data.RAW_CONTACT_ID);
			while (c0.moveToNext()) {
				final long rawContactId = c0.getLong(columnRWA_ID);
				Log.i(TAG,"行id="+rawContactId+",searchName="+searchName);
				if(searchName==null&&number == null){
					getGroupSearchInfo(context, personalList, rawContactId);
				}
			}
			c0.close();
			return  personalList;
		}
		return personalList;

	}
	
	/**
	 * Adds exactly one entry for the raw contact. contact_id comes from RawContacts, while name,
	 * number and photo id come from the first phone row ordered by sort_key, so further numbers
	 * are ignored. A raw contact with no phone row is still added, with an empty name, number and
	 * sort letter.
	 */
	private void getGroupSearchInfo(Context context, List<ContactInfo> personalList,
			final long rawContactId) {
		{
			String phoneNumber = "" ;
			String phonepPhotoId = "";
			String contactsId = "";
			String conName = "";
			String sortKey = "";
			Cursor contentCursor = context.getContentResolver().query(
					ContactsContract.RawContacts.CONTENT_URI, null, "_id="+rawContactId, null, null);
			if(contentCursor!=null){
				if(contentCursor.moveToFirst()){
					contactsId  = contentCursor.getString(contentCursor.getColumnIndex("contact_id"));
					Log.i(TAG,"..contactId="+contactsId);
				}
				contentCursor.close();
			}
			Cursor phones;
			
			phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,"raw_contact_id="+rawContactId,	 
					null, "sort_key COLLATE LOCALIZED asc");
			if (phones != null) {
				Log.i(TAG,"phones.getCount()="+phones.getCount());
				
				if(phones.moveToFirst()){
					conName = phones.getString(phones.getColumnIndex("display_name"));
					phoneNumber = phones.getString(phones.getColumnIndex("data1"));
					phonepPhotoId = phones.getString(phones.getColumnIndex("photo_id"));
					Log.i(TAG,"phoneNumber="+phoneNumber+", phonepPhotoId="+phonepPhotoId);
					if (conName != null) {
						String pinyin = getChinesePinyin(conName);
						sortKey = getFirstLetter(pinyin);
					}
				}
				phones.close();
			}	
			ContactInfo entity = new ContactInfo();
			entity.setContact_id(contactsId);
			// a raw contact without phone rows leaves conName empty
			if (conName!= null && conName.length() > 0) {
				entity.setName(conName);
				entity.chineseChar = conName.charAt(0) + "";
			} else {
				entity.chineseChar = "";
				entity.setName("");
			}
			entity.phoneNumber = phoneNumber;
			entity.phonepPhotoId = phonepPhotoId;
			entity.sortKey = sortKey;
			personalList.add(entity);

			Log.i(TAG,rawContactId+"&&"+conName+"&&");

		}
	}

	

		/**
		 * Picks a name from getNameByRawId: the display name when present, otherwise family plus
		 * given name, otherwise the given name alone.
		 */
		private String getConDisplayNameByRawId(Context context,final long rawId) {
	        final String[] nameFields = getNameByRawId(context,rawId);
	        String displayName = null;
	        if (nameFields[2] != null) {
	            displayName = nameFields[2];
	        } else if (nameFields[0] != null) {
	            displayName = nameFields[0] + nameFields[1];
	        } else if (nameFields[1] != null) {
	            displayName = nameFields[1];
	        }
	        return displayName;
	    }
		
		/**
		 * Returns {family, given, display} from the raw contact's StructuredName row. It returns
		 * null when there is no such row or the query throws. Missing family and given parts
		 * become "", and a missing display name is built from them; for example, "王" and "小明" give
		 * "王小明". The finally block closes the cursor on every path.
		 */
		public String[] getNameByRawId(Context context,final long rawId) {
	         final String[] names = new String[3];
	         Cursor c = null;
	         try {
	             c = context.getContentResolver().query(Data.CONTENT_URI, null,
	                     Data.RAW_CONTACT_ID + " = " + rawId + " and " + Data.MIMETYPE + " = '"
	                             + StructuredName.CONTENT_ITEM_TYPE + "'", null, null);
	             if (c == null || c.getCount() <= 0) {
	                 return null;
	             }
	             c.moveToFirst();
	             
	             names[0] = c.getString(c.getColumnIndex(StructuredName.FAMILY_NAME));
	             if (names[0] == null) {
	                 names[0] = "";
	             }
	             names[1] = c.getString(c.getColumnIndex(StructuredName.GIVEN_NAME));
	             if (names[1] == null) {
	                 names[1] = "";
	             }
	             names[2] = c.getString(c.getColumnIndex(StructuredName.DISPLAY_NAME));
	             
	             if (names[2] == null) {
	                 names[2] = names[0] + names[1];
	             }
	         } catch (Exception e) {
	         	
	             return null;
	         }
	         finally {
	             if (c != null&&!c.isClosed()) {
	                 c.close();
	             }
	         }
	         return names;
	     }


		/**
		 * Any exception, such as from a null name, yields "", which getFirstLetter then maps to
		 * "#".
		 */
		public static  String getChinesePinyin(String zhongwenzifuchuan){
			String piny = "";
			try{
				piny = getPinYinHeadChar(zhongwenzifuchuan);
			}catch (Exception e) {
				
			}
			return piny;
		}
		
		
		    /**
		     * Upper-cases a leading a–z letter and turns any other first character into '#'. The
		     * catch covers null or empty input. Examples: "zs" gives "Z", "Bob" gives "B", and
		     * "1a" gives "#".
		     */
		    public static String getFirstLetter(String pinyin) {  
		    	 
		    	char firstC = '#';
		    	try{
		    		firstC = pinyin.charAt(0); 
		    		
		    		if (firstC >= 'a' && firstC <= 'z') {
						 firstC = (char) (firstC - 'a' + 'A');
					} 
		    		if(firstC<'A'||firstC>'Z'){
			    		firstC = '#';
			    	}
		    	}catch (Exception e) {
		    		firstC = '#';
				}
		    	String return_value="#";
		    	try{
		    		return_value=""+firstC;
		    	}catch (Exception e) {
				}
	            return return_value;  
	        } 
			/**
			 * Produces full lowercase pinyin without tones, writing ü as v, for characters in
			 * U+4E00 to U+9FA5, and copies every other character. For a character with several
			 * readings, the first reading is used; for example, "李a" gives "lia". If the format is
			 * rejected, the text built so far is returned.
			 */
			public static String getPinYin(String src) {
			
					char[] t1 = src.toCharArray();
					
					String[] ss = new String[t1.length];
				
					HanyuPinyinOutputFormat t3 = new HanyuPinyinOutputFormat();
			
					 t3.setCaseType(HanyuPinyinCaseType.LOWERCASE);
					 t3.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
					t3.setVCharType(HanyuPinyinVCharType.WITH_V);
						
					String t4 = "";
					try {
					int t0 = t1.length;
			
					for (int i = 0; i < t0; i++) {
							if (java.lang.Character.toString(t1[i]).matches(
						"[\\u4E00-\\u9FA5]+")) {
								ss = PinyinHelper
										.toHanyuPinyinStringArray(t1[i], t3);
							t4 += ss[0];
							} else
								t4 += java.lang.Character.toString(t1[i]);
							}
							return t4;
							} catch (BadHanyuPinyinOutputFormatCombination e1) {
								e1.printStackTrace();
							}
			
						return t4;
					}
		    
		    
		    /**
		     * Unlike getPinYin, this uses the library's default output format and keeps only the
		     * first letter of each character's first reading. Characters with no reading, such as
		     * Latin letters or digits, are copied unchanged. For example, "张Bob" gives "zBob".
		     */
		    public static String getPinYinHeadChar(String str) {
				 String convert = "";
				 for (int j = 0; j < str.length(); j++) {
				 char word = str.charAt(j);
				 String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
				 if (pinyinArray != null) {
					 convert += pinyinArray[0].charAt(0);
				} else {
					 convert += word;
				 }
				}
				 return convert;
			}
	
}
