/*
 * Splits one HTTP download into byte ranges, one thread per range, and keeps each range's progress
 * in the download_info table so a stopped download can resume. The caller first runs
 * getDownloaderInfors(). It loads the rows for the url or, when none exist, fetches the size,
 * presizes the local file and stores new ranges. download() then starts one MyThread per range.
 * Each thread writes at its own offset, updates its row after every read and reports the shared
 * running total to the handler. Setting state to PAUSE makes a running thread stop after its
 * current read.
 */
package com.huaban.services.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.huaban.log.HuabanLog;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 多线程断点续传下载。各线程的起止位置与完成量存在download_info表中，暂停(state为PAUSE)后
 * 再调用getDownloaderInfors()和download()即从断点继续。
 * <p>
 * Progress goes to the handler as what 0x10, obj the url, arg2 the bytes done so far in all
 * threads; arg1 -1 means the file information or a block could not be fetched.
 */
public class Downloader {

	public static final int INIT = 1;// 定义三种下载的状态：初始化状态，正在下载状态，暂停状态
	public static final int DOWNLOADING = 2;
	public static final int PAUSE = 3;

	private String urlstr;// 下载的地址
	private String localfile;// 保存路径
	private int threadcount;// 线程数
	private Handler mHandler;// 消息处理器
	public int fileSize;// 所要下载的文件的大小
	public volatile int state = INIT;
	private List<int[]> infos;// 每个线程的{thread_id, start_pos, end_pos, compelete_size}
	private int completeSize;// 所有线程已完成的字节数

	public Downloader(String urlstr, String localfile, int threadcount, Context context,
			Handler mHandler, int fileSize) {
		this.urlstr = urlstr;
		this.localfile = localfile;
		this.threadcount = threadcount;
		this.mHandler = mHandler;
		this.fileSize = fileSize;
		DatabaseManager.initializeInstance(context, HuabanDBHelper.getInstance(context));
	}

	/**
	 * 取得各线程的下载信息：第一次下载时取文件大小、建本地文件并划分各线程的范围存入数据库，否则从数据库读出
	 */
	public void getDownloaderInfors() {
		infos = getInfos(urlstr);
		if (infos.isEmpty()) {
			if (!init()) {
				return;
			}
			// Example: fileSize 1000 and threadcount 3 give range 333 and the ranges 0-332,
			// 333-665 and 666-999; the last range also takes the remainder of the integer
			// division.
			int range = fileSize / threadcount;
			for (int i = 0; i < threadcount; i++) {
				int end = (i == threadcount - 1) ? fileSize - 1 : (i + 1) * range - 1;
				infos.add(new int[] { i, i * range, end, 0 });
			}
			saveInfos(infos);
		}
		// The total restarts from the per-thread counts just loaded, so progress after a resume
		// continues from the saved bytes instead of zero.
		completeSize = 0;
		for (int[] info : infos) {
			completeSize += info[3];
		}
	}

	/**
	 * 连接下载地址取文件大小，建同样大小的本地文件
	 */
	private boolean init() {
		try {
			// getContentLength() below opens the connection and reads only the response headers;
			// no body is read before disconnect().
			HttpURLConnection connection = (HttpURLConnection) new URL(urlstr).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestMethod("GET");
			int length = connection.getContentLength();
			connection.disconnect();
			// A missing length (-1) keeps the fileSize that was passed to the constructor.
			if (length > 0) {
				fileSize = length;
			}
			File file = new File(localfile);
			if (!file.exists()) {
				file.createNewFile();
			}
			// Presizing the file lets every thread seek to its own start and write in any order;
			// rwd writes each content change to the device synchronously.
			RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
			accessFile.setLength(fileSize);
			accessFile.close();
			return true;
		} catch (Exception e) {
			HuabanLog.e("Downloader", "获取文件信息失败:" + e);
			// On failure infos stays empty, so nothing is stored and a later download() returns at
			// once.
			sendError();
			return false;
		}
	}

	/**
	 * 按各线程的断点开始下载
	 */
	public void download() {
		// Ranges must have been built or loaded by getDownloaderInfors() before this call.
		if (infos == null || infos.isEmpty()) {
			return;
		}
		state = DOWNLOADING;
		for (int[] info : infos) {
			new MyThread(info).start();
		}
	}

	private void sendError() {
		Message message = Message.obtain();
		message.what = 0x10;
		message.obj = urlstr;
		message.arg1 = -1;
		mHandler.sendMessage(message);
	}

	/**
	 * All threads add to one total; taking the sum under the same lock means each progress message
	 * carries a value that already includes its own bytes.
	 */
	private synchronized int addComplete(int length) {
		completeSize += length;
		return completeSize;
	}

	private class MyThread extends Thread {
		private int[] info;

		MyThread(int[] info) {
			this.info = info;
		}

		@Override
		public void run() {
			HttpURLConnection connection = null;
			RandomAccessFile randomAccessFile = null;
			InputStream is = null;
			try {
				// Resume point is the range start plus the bytes saved before; for example, range
				// 333-665 with 100 done restarts at 433.
				int startPos = info[1] + info[3];
				// A range already complete needs no request at all.
				if (startPos > info[2]) {
					return;
				}
				connection = (HttpURLConnection) new URL(urlstr).openConnection();
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(10000);
				connection.setRequestMethod("GET");
				// 设置范围，格式为Range：bytes x-y;
				connection.setRequestProperty("Range", "bytes=" + startPos + "-" + info[2]);
				randomAccessFile = new RandomAccessFile(localfile, "rwd");
				// The bytes land at the same offset they have in the remote file.
				randomAccessFile.seek(startPos);
				is = connection.getInputStream();
				byte[] buffer = new byte[4096];
				int length;
				while ((length = is.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, length);
					// info is the array held in infos, so a later download() on this object
					// resumes from this count.
					info[3] += length;
					// The row is written after every read, so a restart after a crash loses at
					// most the bytes of that read.
					updateInfo(info[0], info[3], urlstr);
					Message message = Message.obtain();
					message.what = 0x10;
					message.obj = urlstr;
					message.arg2 = addComplete(length);
					mHandler.sendMessage(message);
					// PAUSE is seen only after a read is written and recorded, and a thread that
					// stops here sends no error message.
					if (state == PAUSE) {
						return;
					}
				}
			} catch (Exception e) {
				// A failure reaches the handler as arg1 -1, and the bytes counted so far stay in
				// the table for a resume.
				HuabanLog.e("Downloader", "下载中断:" + e);
				sendError();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
				} catch (Exception e) {
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	/**
	 * 删除数据库中该地址的下载信息
	 */
	public void delete(String urlstr) {
		// Once a url's rows are gone, getDownloaderInfors() for that url fetches the size again
		// and stores fresh ranges.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			db.delete("download_info", "url=?", new String[] { urlstr });
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * 重置下载状态
	 */
	public void reset() {
		state = INIT;
	}

	/**
	 * An empty list means no ranges were ever saved for this url, which getDownloaderInfors()
	 * treats as a first download.
	 */
	private List<int[]> getInfos(String urlstr) {
		List<int[]> list = new ArrayList<int[]>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select thread_id, start_pos, end_pos, compelete_size from download_info where url=? order by thread_id",
					new String[] { urlstr });
			while (cursor.moveToNext()) {
				list.add(new int[] { cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
						cursor.getInt(3) });
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return list;
	}

	private void saveInfos(List<int[]> infos) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			for (int[] info : infos) {
				db.execSQL(
						"insert into download_info(thread_id,start_pos, end_pos,compelete_size,url) values (?,?,?,?,?)",
						new Object[] { info[0], info[1], info[2], info[3], urlstr });
			}
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * Synchronized so the threads' row updates reach the database one at a time.
	 */
	private synchronized void updateInfo(int threadId, int compeleteSize, String urlstr) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			db.execSQL(
					"update download_info set compelete_size=? where thread_id=? and url=?",
					new Object[] { compeleteSize, threadId, urlstr });
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
}
