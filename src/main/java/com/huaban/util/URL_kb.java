/*
 * Builds the absolute HTTP URLs of the server's /cp-website/client endpoints. Each method joins
 * the scheme, the shared IP host and a fixed path into a new string on every call.
 */
package com.huaban.util;

public class URL_kb {
	/**
	 * Host (and port) shared by every URL below: that of Ip_Port.httpBase, so the
	 * huaban.server.host and huaban.http.port settings move all endpoints at once.
	 */
	private static final String IP = Ip_Port.httpBase.substring("http://".length());

	/***
	 * 获取任务列表信息的URl
	 * 
	 * @return
	 */
	public static String getTaskInfoURL() {
		StringBuffer url = new StringBuffer();
		url.append("http://");
		url.append(IP);
		url.append("/cp-website");
		url.append("/client");
		url.append("/getTaskList.do");
		return url.toString();
	}

	/***
	 * 任务完成情况的URl
	 * 
	 * @return
	 */
	public static String getCompletedInfoURL() {
		StringBuffer url = new StringBuffer();
		url.append("http://");
		url.append(IP);
		url.append("/cp-website");
		url.append("/client");
		url.append("/countTaskExecution.do");
		return url.toString();
	}

	/***
	 * 日推荐成员排行
	 * 
	 * @return
	 */
	public static String getRankingInfoURL() {
		// Only the final .do name differs between the methods, so changing the /cp-website/client
		// prefix means editing every method.
		StringBuffer url = new StringBuffer();
		url.append("http://");
		url.append(IP);
		url.append("/cp-website");
		url.append("/client");
		url.append("/countDialedInfoRank.do");
		return url.toString();
	}

	/***
	 * 获得端口信息的URl
	 * 
	 * @return
	 */
	public static String getPhoneInfoURL() {
		StringBuffer url = new StringBuffer();
		url.append("http://");
		url.append(IP);
		url.append("/cp-website");
		url.append("/client");
		url.append("/getPhoneList.do");
		return url.toString();
	}

	// 拨打电话情况URl
	public static String getCallDetailsInfoURL() {
		StringBuffer url = new StringBuffer();
		url.append("http://");
		url.append(IP);
		url.append("/cp-website");
		url.append("/client");
		url.append("/getDialedInfoList.do");
		return url.toString();
	}

	// 端口统计信息URL
	public static String getCountOfStatusURL() {
		StringBuffer url = new StringBuffer();
		url.append("http://");
		url.append(IP);
		url.append("/cp-website");
		url.append("/client");
		url.append("/countPhoneStatus.do");
		return url.toString();
	}

	// 请求话机回收URl
	public static String reqNumberReclaimURL() {
		StringBuffer url = new StringBuffer();
		url.append("http://");
		url.append(IP);
		url.append("/cp-website");
		url.append("/client");
		url.append("/phoneCollection.do");
		return url.toString();
	}

	// 上传拨号
	public static String getUploadCallDetailsURL() {
		StringBuffer url = new StringBuffer();
		url.append("http://");
		url.append(IP);
		url.append("/cp-website");
		url.append("/client");
		url.append("/setDialedInfo.do");
		return url.toString();
	}

	// 上传拨号后更新话机统计信息URL
	public static String getCountPhoneDialedInfoURL() {
		StringBuffer url = new StringBuffer();
		url.append("http://");
		url.append(IP);
		url.append("/cp-website");
		url.append("/client");
		url.append("/countPhoneDialedInfo.do");
		return url.toString();
	}

}
