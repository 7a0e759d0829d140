/*
 * Holds one phone-number row of a task batch: keys, name, number, province, city, carrier label,
 * note, a custom-number type and a public flag, plus fields for name search. It travels between
 * Android components as a Parcelable, and ten fields are carried. Setters clean their input:
 * numbers lose hyphens, and the carrier arrives as an index that is turned into a label.
 */
package com.huaban.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KbPhoneInfo implements Parcelable{
	public static final int PY_START=0;
	public static final int PINYIN_START=1;
	public static final int CHINESE_CHAR_START=2;
	public long phoneid;//主键ID
	public long batchid;//任务派发表的分组ID
	public String name;//姓名
	public String phoneno;//手机号码
	public String province;//省份
	public String city;//地市
	public String carriernetworks;//运营商
	
	public String chineseChar="";
	public String chinesePY="";

	public int searchType=PY_START;
	/**
	 * Index 3 is the fallback label used when no carrier is known.
	 */
	private String[] NETWORKS = { "移动", "联通", "电信", "其他" };
		
	public String desc;//备注
	public int type;//手机号码是否为客户自定义的号码 1 自定义的号码
	
	public boolean ispublic;
	public long getPhoneid() {
		return phoneid;
	}

	public void setPhoneid(long phoneid) {
		this.phoneid = phoneid;
	}

	public long getBatchid() {
		return batchid;
	}

	public void setBatchid(long batchid) {
		this.batchid = batchid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneno() {
		return phoneno;
	}

	public void setPhoneno(String phoneno) {
		// Null or empty input is ignored and the old value is kept. Otherwise every hyphen is
		// removed, so "138-0000-0000" is stored as "13800000000".
		if(phoneno!=null && phoneno.length()>0){
			if(phoneno.contains("-")){
				this.phoneno = phoneno.replace("-", "");
			}else{
				this.phoneno = phoneno;
			}
			
		}
	}

	public String getProvincecode() {
		return province;
	}

	public void setProvincecode(String provincecode) {
		this.province = provincecode;
	}

	public String getCitycode() {
		return city;
	}

	public void setCitycode(String citycode) {
		this.city = citycode;
	}

	public String getCarriernetworks() {
		if(carriernetworks!=null && carriernetworks.length()>0){
			return carriernetworks;
		}else{
			//默认设置为其他
			return NETWORKS[3];
		}
		
	}

	public void setCarriernetworks(String c) {
		int nw=3;
		if(c!=null && c.length()>0){
			// Expects index text from "0" to "3"; "1" stores NETWORKS[1]. A non-number throws
			// NumberFormatException, and a number outside 0..3 throws
			// ArrayIndexOutOfBoundsException.
			nw=Integer.parseInt(c);
		}
		this.carriernetworks = NETWORKS[nw];
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
	public boolean isIspublic() {
		return ispublic;
	}
	public void setIspublic(boolean ispublic) {
		this.ispublic = ispublic;
	}
	public boolean isfoucs=false;//是否选中
	public String[] nameArrs; // 根据姓名 分割 之后的数组,主要用于姓名的拼音匹配
	public String[] namePY; // 根据姓名的拼音 分割之后的数组

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in createFromParcel. searchType, chineseChar,
		// chinesePY, isfoucs, nameArrs and namePY are not written, so a received copy has their
		// defaults.
		dest.writeLong(phoneid);
		dest.writeLong(batchid);
		dest.writeString(name);
		dest.writeString(phoneno);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(carriernetworks);
		dest.writeString(desc);
		dest.writeInt(type);
		// The boolean goes as one byte, 1 or 0, and is read back by comparing it with 1.
		byte result=(byte)(ispublic?1:0);
		dest.writeByte(result);
		
	}

	public static final Creator<KbPhoneInfo> CREATOR = new Creator<KbPhoneInfo>() {

		@Override
		public KbPhoneInfo createFromParcel(Parcel source) {
			KbPhoneInfo info=new KbPhoneInfo();
			info.phoneid=source.readLong();
			info.batchid=source.readLong();
			info.name=source.readString();
			// Fields are assigned directly, so setPhoneno's hyphen removal and
			// setCarriernetworks's index lookup are skipped. The carrier arrives already as its
			// label.
			info.phoneno=source.readString();
			info.province=source.readString();
			info.city=source.readString();
			info.carriernetworks=source.readString();
			info.desc=source.readString();
			info.type=source.readInt();
			info.ispublic=source.readByte()==1?true:false;
			return info;
		}

		@Override
		public KbPhoneInfo[] newArray(int size) {
			return new KbPhoneInfo[size];
		}

	};

}
