/*
 * Logging facade that writes each message to Android logcat under a >>tag<< name and, for every
 * level except the one-argument i, also appends it to a daily text file on external storage.
 * storeLogInfo builds the file path from HuabanApplication.SD_PATH and the day, creates the folder
 * and file as needed, and uses a start time kept in the "huaban" SharedPreferences to decide when
 * to empty an existing file. Null messages become empty strings in logcat.
 */
package com.huaban.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.huaban.ui.HuabanApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HuabanLog {

	private static final String TAG = HuabanLog.class.getSimpleName();

	/**
	 * 调整时是否打印日志
	 */
	public static final boolean DEBUG = true;
	/**
	 * Shared across calls and replaced on every file write; it only supplies the entry timestamp.
	 */
	private static Calendar calendar;

	/**
	 * Unlike d, v, i and w, both e methods swallow any exception from the file write, so a failure
	 * writing the file never reaches the caller.
	 */
	public static void e(String tag, String msg) {
		Log.e(">>" + tag + "<<", (msg == null) ? "" : msg);
		try {
			storeLogInfo(tag, msg, "E");
		} catch (Exception e) {
		}

	}

	public static void e(String tag, String msg, Throwable throwable) {
		Log.e(">>" + tag + "<<", (msg == null) ? "" : msg, throwable);
		try {
			storeLogInfo(tag, msg, throwable, "E");
		} catch (Exception e) {
		}

	}

	public static void d(String tag, String msg) {

		Log.d(">>" + tag + "<<", (msg == null) ? "" : msg);

		storeLogInfo(tag, msg, "D");

	}

	public static void v(String tag, String msg) {

		Log.v(">>" + tag + "<<", (msg == null) ? "" : msg);

		storeLogInfo(tag, msg, "V");

	}

	/**
	 * Logcat only, under the fixed tag >>log:<<; nothing goes to the file.
	 */
	public static void i(String msg) {

		Log.i(">>log:<<", (msg == null) ? "" : msg);

	}

	public static void i(String tag, String msg) {
		Log.i(">>" + tag + "<<", (msg == null) ? "" : msg);
		storeLogInfo(tag, msg, "I");
	}

	public static void w(String tag, String msg) {

		Log.w(">>" + tag + "<<", (msg == null) ? "" : msg);

		storeLogInfo(tag, msg, "W");

	}

	// log将存到HuabanlogFile里面

	private static void storeLogInfo(String tag, String msg, String string) {
		// Entries without a throwable go through the same writer with a null throwable.
		storeLogInfo(tag, msg, null,
			string);
	}

	/**
	 * Nothing is written and no error is reported when external storage is not mounted.
	 */
	private static void storeLogInfo(String tag, String msg,
		Throwable throwable, String string) {
		// 判断是否有sdcard
		if (android.os.Environment.MEDIA_MOUNTED.equals(
			android.os.Environment.getExternalStorageState())) {

			Date date = new Date();
			// The day stamp in the file name gives one file per day, named
			// HuabanlogFile<yyyyMMdd>.txt in the HuabanLog folder.
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
			String dateStr = sf.format(date);
			// 新建文件
			File logFile = new File(HuabanApplication.SD_PATH + "/HuabanLog/HuabanlogFile"+ dateStr + ".txt");
			FileOutputStream fileOutputStream = null;
			PrintWriter printWriter = null;
			try {
				String filePath = HuabanApplication.SD_PATH + "/HuabanLog/";
				// The folder must exist before createNewFile, which throws IOException when the
				// parent directory is missing.
				File file = new File(filePath);
				// 目录不存在 返回false
				if (!file.exists()) {
					// 创建目录
					file.mkdirs();
				}
				long currentTime = new Date().getTime();
				// 如果不存在
				if (!logFile.exists()) {
					// A newly created file records the current time as log_start_date, committed
					// synchronously before the entry is written.
					logFile.createNewFile();
					SharedPreferences mesSharedPreferences = HuabanApplication
							.getAppContext().getSharedPreferences("huaban",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor mesEditor = mesSharedPreferences.edit();
					mesEditor.putLong("log_start_date", currentTime);
					mesEditor.commit();
				} else {
					SharedPreferences mesSharedPreferences = HuabanApplication
							.getAppContext().getSharedPreferences("huaban",
									Context.MODE_PRIVATE);
					// A default of 0 means no start time was ever stored; the check below then
					// never deletes the file.
					long log_start_date = mesSharedPreferences.getLong(
							"log_start_date", 0l);
					// 在当前日期之前或者日志超过15天进行删除
					if (log_start_date <= currentTime) {
						// 时间间隔
						long timeInterval = currentTime - log_start_date;
						// 15天
						if (log_start_date > 0l && timeInterval >= 1000L * 60L * 60L * 24L * 15L) {
							// Fifteen days is 1,296,000,000 ms; once that much time has passed
							// since log_start_date, the file is emptied by deleting and recreating
							// it.
							logFile.delete();
							logFile.createNewFile();
						}
					} else {
						// A stored start time later than the current time also empties the file.
						logFile.delete();
						logFile.createNewFile();
					}
				}

				// Append mode adds each entry to the end of the day's file.
				fileOutputStream = new FileOutputStream(logFile, true);
				printWriter = new PrintWriter(fileOutputStream);

				calendar = Calendar.getInstance();

				// Each entry is one line: local time, level letter, >>tag<< and message separated
				// by tabs, with a '\r' before println's own line separator.
				printWriter
						.println((new StringBuilder(String.valueOf(calendar
								.getTime().toLocaleString())))
								.append("\t").append(string).append("\t")
								.append(">>").append(tag).append("<<")
								.append("    \t").append(msg).append('\r')
								.toString());

				if (throwable != null) {

					// The stack trace follows the entry line, then an empty line separates it from
					// the next entry.
					throwable.printStackTrace(printWriter);
					printWriter.println();
				}
				// These closes run on success; the finally block repeats them for paths an
				// exception cut short, and closing an already closed stream has no effect.
				fileOutputStream.flush();
				printWriter.close();
				fileOutputStream.close();
			} catch (FileNotFoundException exception) {
				// Write errors go to logcat only: e() would try to write the file again.
				Log.e(">>" + TAG + "<<",
					exception.toString(),
					(throwable == null) ? exception : throwable);
			} catch (IOException exception) {
				// Same handling as above: logcat only, with the caller's throwable preferred over
				// the I/O error when one was given.
				Log.e(">>" + TAG + "<<",
					exception.toString(),
					(throwable == null) ? exception : throwable);
			} finally {
				if (printWriter != null) {
					printWriter.close();
				}
				// 关闭fileOutputStream流
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException exception) {
					Log.e(">>" + tag + "<<",
						exception.toString(),
						(throwable == null) ? exception : throwable);
				}
			}
		}
	}
}
