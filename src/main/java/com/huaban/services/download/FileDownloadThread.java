/*
 * Fetches one byte range of a url through an HTTP Range request and writes it into the file at the
 * same offset. It counts how far it got as it goes. When run() ends, normally or by an exception,
 * isFinished() turns true and getDownloadSize() gives the start offset plus the bytes written.
 */
package com.huaban.services.download;

import com.huaban.log.HuabanLog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件的一段(startPosition到endPosition，含两端)，写入文件的相同位置
 */
public class FileDownloadThread extends Thread {

	private static final int BUFFER_SIZE = 1024;
	private String url;
	private File file;
	private long startPosition;
	private long endPosition;
	private long curPosition;
	private boolean finished = false;
	/** 文件中已有的字节数：起点之前的部分加上本线程已下载的部分 */
	private int downloadSize = 0;

	public FileDownloadThread(String url, File file, long startPosition, long endPosition) {
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.curPosition = startPosition;
		this.endPosition = endPosition;
		// Seeding with the start offset counts the bytes before this range; for example, range
		// 1000-1999 read in full ends at 2000.
		this.downloadSize = (int) startPosition;
	}

	@Override
	public void run() {
		RandomAccessFile fos = null;
		InputStream bis = null;
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setAllowUserInteraction(true);
			// 设置当前线程下载的起点与终点
			con.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
			fos = new RandomAccessFile(file, "rw");
			fos.seek(startPosition);
			bis = con.getInputStream();
			byte[] buf = new byte[BUFFER_SIZE];
			int len;
			// curPosition grows by each read, so the loop ends once it passes endPosition or the
			// stream ends, whichever comes first.
			while (curPosition <= endPosition && (len = bis.read(buf, 0, BUFFER_SIZE)) != -1) {
				fos.write(buf, 0, len);
				curPosition += len;
				downloadSize += len;
			}
		} catch (Exception e) {
			HuabanLog.e("FileDownloadThread", "下载异常:" + e);
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
			// Set in finally, so a failed or cut-short transfer also reports finished; finished
			// alone does not show that the range is complete.
			this.finished = true;
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public int getDownloadSize() {
		return downloadSize;
	}
}
