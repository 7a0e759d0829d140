/*
 * Records one outgoing call for upload: keys of the phone, user and task rows, duration, connect
 * and call status, note, user name and call time as text. The upload flag is kept as an int, 1 or
 * 0, behind boolean accessors. The call time can be set as ready text or from epoch milliseconds.
 */
package com.huaban.entity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KbCallDetail {
	public long detailsid;// 主键
	public long phoneid;// 电话表主键
	public long mapuserid;// 用户检索表主键值
	public long taskid;// 任务表主键
	/**
	 * This is public, so it can be written directly. isUpLoaded() treats only 1 as true, so any
	 * other value reads as not uploaded.
	 */
	public int isUpLoaded=0;// 是否上传

	public long duration;// 通话时长 s 为单位
	public int connectStatus = 0;// 接续状态
	public int callstatus;// 呼叫状态
	public String desc;// 备注

	public String userName = "";// 用户名

	private String calltime;// 拨打电话 时间

	
	public boolean isUpLoaded(){
		return isUpLoaded==1;
	}
	public void setUpLoaded(boolean isUp){
		if(isUp){
			isUpLoaded=1;
		}else{
			isUpLoaded=0;
		}
	}
	public long getDetailsid() {
		return detailsid;
	}

	public void setDetailsid(long detailsid) {
		this.detailsid = detailsid;
	}

	public long getPhoneid() {
		return phoneid;
	}

	public void setPhoneid(long phoneid) {
		this.phoneid = phoneid;
	}

	public long getMapuserid() {
		return mapuserid;
	}

	public void setMapuserid(long mapuserid) {
		this.mapuserid = mapuserid;
	}

	public long getTaskid() {
		return taskid;
	}

	public void setTaskid(long taskid) {
		this.taskid = taskid;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getConnectStatus() {
		return connectStatus;
	}

	public void setConnectStatus(int cStatus) {
		this.connectStatus = cStatus;
	}

	public int getCallstatus() {
		return callstatus;
	}

	public void setCallstatus(int callstatus) {
		this.callstatus = callstatus;
	}

	public String getCalltime() {
		return calltime;
	}
	/**
	 * 将毫秒时间格式化为 yyyy-MM-dd HH:mm:ss
	 * @param time
	 */
	public void setCalltime(long time){
		// A new formatter is made on each call. The result uses the device's default time zone, so
		// time 0 gives "1970-01-01 00:00:00" only where that zone is UTC.
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String calltime = format1.format(new Date(time));
		this.calltime=calltime;
	}
	public void setCalltime(String t){
		this.calltime=t;
	}
	
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String toString(){
		// Each field goes on its own line, and a newline comes before the first one too.
		StringBuffer sb=new StringBuffer();
		sb.append("\n").append("detailsid=").append(detailsid);
		sb.append("\n").append("phoneid=").append(phoneid);
		sb.append("\n").append("mapuserid=").append(mapuserid);
		sb.append("\n").append("taskid=").append(taskid);
		sb.append("\n").append("duration=").append(duration);
		sb.append("\n").append("connectStatus=").append(connectStatus);
		sb.append("\n").append("callstatus=").append(callstatus);
		sb.append("\n").append("calltime=").append(calltime);
		sb.append("\n").append("desc=").append(desc);
		sb.append("\n").append("userName=").append(userName);
		sb.append("\n").append("isUpLoaded=").append(isUpLoaded);
		return sb.toString();
	}
}
