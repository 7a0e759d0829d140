package com.huaban.entity;

import com.huaban.services.connection.commonmsg.CacheLoadResp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Builds one file in memory from chunks that arrive in order. size is the expected total in bytes.
 */
public class Download {

	private String id;
	private int size;
	private String address;
	private ByteArrayOutputStream output = new ByteArrayOutputStream();
	private int downSize = 512;// 每次下载的内容大小
	private String user_orgid;
	private int seq;
	private boolean restarted;

	
	/**
	 * 功能：处理文件内容
	 * 
	 * @param remoteData
	 * @return
	 */
	public int arraycopy(CacheLoadResp remoteData) {
		// A chunk must start exactly where the buffer ends. The first chunk of a fresh download is
		// accepted at any offset. On a mismatch this version discards everything received and returns -1. A return
		// of 1 means complete, and 0 means more is needed.
		if ((output.size() != 0 || restarted) && remoteData.getOffset() != output.size()) {
			output.reset();
			restarted = true;
			return -1;
		}
		try {
			output.write(remoteData.getContent());
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (output.size() == this.size) {
			return 1;// 下载完成
		} else {
			return 0;
		}
	}
	
	/**
	 * 功能：处理文件内容
	 * 
	 * @param content
	 * @param lOffset
	 * @return
	 */
	public int arraycopy(byte[] content,int lOffset) {
		// Same offset check as above, but here a mismatch keeps the bytes already received.
		if (output.size() != 0 && lOffset != output.size()) {
			return -1;
		}
		try {
			output.write(content);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (output.size() == this.size) {
			return 1;// 下载完成
		} else {
			return 0;
		}
	}
	
	/**
	 * 功能：检查文件是否下载完成
	 * @return
	 */
	public boolean checkFile() {

		if (output.size() == this.size)
			return true;
		else
			return false;
		
	}

	public int getDownSize() {
		// The next request is at most downSize bytes. For example, size 1300 with 1024 received
		// gives 276.
		if (this.size - output.size() > downSize) {
			return downSize;
		}
		return this.size - output.size();
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public byte[] getFile(){
		return output.toByteArray();
	}
	
	public int getOffset() {
		return this.output.size();
	}

	public void setDownSize(int downSize) {
		this.downSize = downSize;
	}

	public String getUser_orgid() {
		return user_orgid;
	}

	public void setUser_orgid(String user_orgid) {
		this.user_orgid = user_orgid;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	

}
