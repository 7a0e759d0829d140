/*
 * Plain holder for a version's number and name, two download URLs, a description and the file size
 * kept as an int.
 */
package com.huaban.entity;

/**
 * The newest version as the update XML (ProductInfo) tells it.
 */
public class ApkVersionBean {
	private int versionCode;
	private String versionName;
	private String downloadURL;
	private String downloadURL21;
	private String descrition;
	private int fileSize;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getDownloadURL21() {
		return downloadURL21;
	}

	public void setDownloadURL21(String downloadURL21) {
		this.downloadURL21 = downloadURL21;
	}

	public String getDescrition() {
		return descrition;
	}

	public void setDescrition(String descrition) {
		this.descrition = descrition;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(Integer fileSize) {
		// Takes a boxed Integer so that a missing size can be passed in directly. Null becomes 0,
		// so setFileSize(null) makes getFileSize() return 0 instead of failing on unboxing.
		this.fileSize = fileSize == null ? 0 : fileSize;
	}
}
