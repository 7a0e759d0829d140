/*
 * Reads an update-description XML stream into an ApkVersionBean with an XmlPullParser. It walks
 * parser events until the document ends and fills the bean from child elements whose names match.
 * VersionCode and Size are parsed with Integer, so a non-numeric value throws out to the caller.
 */
package com.huaban.util;

import android.util.Log;
import android.util.Xml;

import com.huaban.entity.ApkVersionBean;
import com.huaban.util.base64.Base64;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class PullParseUtil {

	// 解析版本信息
	public static ApkVersionBean getApkVersionBean(InputStream inputStream)
			throws Exception {

		ApkVersionBean apkVersionBean = null;
		// 获取pull解析器对象
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");

		// The first event after setInput is START_DOCUMENT, which creates the bean before any tag
		// is handled.
		int eventType = parser.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// 文档开始事件,可以进行数据初始化处理
				apkVersionBean = new ApkVersionBean();
				break;
			case XmlPullParser.START_TAG:
				// 开始元素事件
				if("ProductInfo".equals(parser.getName())){
					Log.e("start","start");
				}
				if (apkVersionBean != null) {
					// nextText moves the parser to the matching end tag, so the later name checks
					// in this block see the same name and cannot fill a second field.
					if ("VersionCode".equals(parser.getName())) {
						apkVersionBean.setVersionCode(Integer.parseInt(parser.nextText()));
					}
					if ("Version".equals(parser.getName())) {
						apkVersionBean.setVersionName(parser.nextText());
					}
					if ("DownloadUrl".equals(parser.getName())) {
						apkVersionBean.setDownloadURL(parser.nextText());
					}
					if ("DownloadUrl21".equals(parser.getName())) {
						apkVersionBean.setDownloadURL21(parser.nextText());
					}
					if ("Descrition".equals(parser.getName())) {
						String desc = parser.nextText();
						// A non-empty description is Base64-decoded and read as UTF-8; an empty
						// one is replaced by a default update prompt.
						if(desc!=null && !"".equals(desc)){
							desc = new String(Base64.decodeBase64(desc),"utf-8");
						}else{
							desc = "检测到新版本，需要更新吗？";
						}
						apkVersionBean.setDescrition(desc);
					}
					if ("Size".equals(parser.getName())) {
						apkVersionBean.setFileSize(Integer.valueOf(parser.nextText()));
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// 结束元素事件
				if("ProductInfo".equals(parser.getName())){
					Log.e("end","end");
				}
				break;
			}
			// 进入下一个元素并触发相应事件
			eventType = parser.next();
		}
		return apkVersionBean;
	}
}
