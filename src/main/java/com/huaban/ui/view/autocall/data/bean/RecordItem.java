/*
 * Holds one call-list entry: a fixed id, name, number and zone, plus mutable call state, result,
 * time, duration and note and SMS texts. The constructor fills in a missing zone, result text or
 * date text from the raw values, and the result and date setters keep those texts in step
 * afterwards. Most getters and every setter lock one private object. Identity is by id alone, and
 * getExportStr turns the entry into one tab-separated export line.
 */
package com.huaban.ui.view.autocall.data.bean;

import android.text.TextUtils;

import com.huaban.log.HuabanLog;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.message.utils.DateUtils;
import com.huaban.util.PhoneUtils;

public class RecordItem {
	
	//记录状态
	public static final int STATE_NORMAL = 1;
	public static final int STATE_CALLING = 2;
	
	//呼叫结果
	public static final int RESULTTYPE_NO = 1;
	public static final int RESULTTYPE_CONNECT = 2;
	public static final int RESULTTYPE_DISCONNECT = 3;
	public static final int RESULTTYPE_NULL = 4;
	
	private final int id;
	private final String name;
	private final String number;
	private final String zone;
	private int state = STATE_NORMAL;
	private int resultType = RESULTTYPE_NO;
	private String resultTypeStr;
	private long date;
	private CharSequence dateStr;
	private long callDuration;
	private String inputForget;
	private String forgetIds;
	private String smsContent;
	private String forgetContent;
	/**
	 * Lock object shared by the synchronized getters and setters below.
	 */
	private Object syncObject = new Object();

	/**
	 * An empty zone, stateStr or dateStr is derived from number, resultType and date. Null note,
	 * forget-id, SMS and forget-content strings become empty here, but the setters do not
	 * normalise null.
	 */
	public RecordItem(int id, String name, String number, int resultType,long date, int state, String zone, String stateStr, CharSequence dateStr,long callDuration, String forgetids, String inputForget, String smsContent,String forgetContent) {
		super();
		this.id = id;
		this.name = name;
		this.number = number;
		// The zone lookup goes through PhoneUtils with the application context, which must
		// therefore be available whenever an item is built without a zone.
		if (TextUtils.isEmpty(zone)) {
			this.zone = genZone(number);
		} else {
			this.zone = zone;
		}
		this.resultType = resultType;
		if (TextUtils.isEmpty(stateStr)) {
			resultTypeStr = genResultStr(resultType);
		} else {
			resultTypeStr = stateStr;
		}
		this.date = date;
		if (TextUtils.isEmpty(dateStr)) {
			this.dateStr = genDateStr(date);
		} else {
			this.dateStr = dateStr;
		}
		this.state = state;
		this.callDuration = callDuration;
		if(inputForget == null){
			this.inputForget = "";
		}else{
			this.inputForget = inputForget;
		}
		if(forgetids == null){
			this.forgetIds = "";
		}else{
			this.forgetIds = forgetids;
		}
		if(smsContent == null){
			this.smsContent = "";
		}else{
			this.smsContent = smsContent;
		}
		if(forgetContent == null){
			this.forgetContent = "";
		}else{
			this.forgetContent = forgetContent;
		}
	}

	public RecordItem(int id, String name, String number, int resultType,long date, int state,long callDuration, String forgetids, String inputForget, String smsContent,String forgetContent) {
		// Passing null for zone, stateStr and dateStr makes the full constructor derive all three.
		this(id, name, number, resultType, date, state, null, null, null,callDuration, forgetids, inputForget, smsContent, forgetContent);
	}
	
	public int getResultType() {
		return resultType;
	}
	
	public String getResultTypeStr() {
		return resultTypeStr;
	}

	/**
	 * Unknown codes and RESULTTYPE_NO both give an empty string, which getExportStr then writes as
	 * 无.
	 */
	private String genResultStr(int state) {
		String resultStr = "";
		switch (state) {
		case RESULTTYPE_CONNECT:
			resultStr = "接通";
			break;
		case RESULTTYPE_DISCONNECT:
			resultStr = "未接通";
			break;
		case RESULTTYPE_NO:
			resultStr = "";
			break;
		case RESULTTYPE_NULL:
			resultStr = "空号";
			break;
		default:
			break;
		}
		return resultStr;
	}
	
	private CharSequence genDateStr(long date) {
		// A date of zero or less gives an empty date text.
		if(date <= 0){
			return "";
		}
		return DateUtils.getAutoCallRecordTimeStr(date);
	}

	private String genZone(String pNumber) {
		return PhoneUtils.getZone(HuabanApplication.getAppContext(), pNumber);
	}

	public int getId() {
		synchronized (syncObject) {
			return id;
		}
	}

	public final String getName() {
		synchronized (syncObject) {
			return name;
		}
	}

	public final String getNumber() {
		synchronized (syncObject) {
			return number;
		}
	}
	
	public final String getZone() {
		synchronized (syncObject) {
			return zone;
		}
	}
	
	public final int getState() {
		synchronized (syncObject) {
			return state;
		}
	}
	
	public final long getDate() {
		synchronized (syncObject) {
			return date;
		}
	}
	
	public final CharSequence getDateStr() {
		synchronized (syncObject) {
			return dateStr;
		}
	}

	public long getCallDuration() {
		synchronized (syncObject) {
			return callDuration;
		}
	}

	public String getInputForget() {
		synchronized (syncObject) {
			return inputForget;
		}
	}

	public String getForgetIds() {
		synchronized (syncObject) {
			return forgetIds;
		}
	}

	public String getSmsContent() {
		synchronized (syncObject) {
			return smsContent;
		}
	}

	public String getForgetContent() {
		synchronized (syncObject) {
			return forgetContent;
		}
	}
	
	public void setState(int state) {
		synchronized (syncObject) {
			this.state = state;
		}
	}

	/**
	 * Regenerating the text here replaces any custom stateStr that was passed to the constructor.
	 */
	public void setResultType(int resultType) {
		synchronized (syncObject) {
			this.resultType = resultType;
			this.resultTypeStr = genResultStr(resultType);
		}
	}
	
	public void setDate(long date) {
		synchronized (syncObject) {
			this.date = date;
			// dateStr is recomputed under the same lock, so date and its text change together.
			this.dateStr = genDateStr(date);
			HuabanLog.e(RecordItem.class.getSimpleName(), "setDate:"+date+",dateStr:"+this.dateStr);
		}
	}

	public void setCallDuration(long callDuration) {
		synchronized (syncObject) {
			this.callDuration = callDuration;
		}
	}

	public void setInputForget(String inputForget) {
		synchronized (syncObject) {
			this.inputForget = inputForget;
		}
	}

	public void setForgetIds(String forgetIds) {
		synchronized (syncObject) {
			this.forgetIds = forgetIds;
		}
	}

	public void setSmsContent(String smsContent) {
		synchronized (syncObject) {
			this.smsContent = smsContent;
		}
	}

	public void setForgetContent(String forgetContent) {
		synchronized (syncObject) {
			this.forgetContent = forgetContent;
		}
	}

	/**
	 * Builds eight tab-separated fields: name, number, zone, date text, duration, result text,
	 * forget content and SMS content; inputForget is not exported. For example, duration 0, an
	 * empty result and no SMS give "0", "无" and "无" in those columns.
	 */
	public final String getExportStr() {
		StringBuilder sb = new StringBuilder();
		synchronized (syncObject) {
			sb.append(name);
			sb.append("\t");
			sb.append(number);
			sb.append("\t");
			sb.append(zone);
			sb.append("\t");
			if(TextUtils.isEmpty(dateStr)){
				sb.append("0");
			}else{
				sb.append(dateStr);
			}
			sb.append("\t");
			if(callDuration > 0){
				sb.append(callDuration);
			}else{
				sb.append("0");
			}
			sb.append("\t");
			if(TextUtils.isEmpty(resultTypeStr)){
				sb.append("无");				
			}else{
				sb.append(resultTypeStr);
			}
			sb.append("\t");
			if(TextUtils.isEmpty(forgetContent)){
				sb.append("无");				
			}else{
				sb.append(forgetContent);
			}
			sb.append("\t");
			if(TextUtils.isEmpty(smsContent)){
				sb.append("无");				
			}else{
				sb.append(smsContent);
			}
		}
		return sb.toString();
	}

	@Override
	public int hashCode() {
		// This matches equals because only id is used; for example, id 7 hashes to 38.
		return 31 + id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecordItem other = (RecordItem) obj;
		// Items with the same id are equal even when every other field differs.
		if (id != other.id)
			return false;
		return true;
	}
}
