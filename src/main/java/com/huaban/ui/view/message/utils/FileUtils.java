/*
 * Builds external-storage paths and creates directories and files under them. getLogPath chains
 * getRootCache, which relies on getRoot and the mount check, into createFile so that log.txt
 * exists before the directory path is returned.
 */
package com.huaban.ui.view.message.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件存储类
 */
public class FileUtils {

	// ////////////////////////////路径/////////////////////////////////////

	/**
	 * SD卡是否已挂载
	 **/
	public static boolean isSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Returns null when external storage is not mounted.
	 */
	public static String getRoot() {
		String rootDir = null;
		if (isSDCardMounted()) {
			rootDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}
		return rootDir;
	}

	public static String getRootCache(Context pContext) {
		String rootDir = null;
		if (isSDCardMounted()) {
			rootDir = getRoot() + "/Android/data/" + pContext.getPackageName();
		}
		return rootDir;
	}

	/**
	 * 返回日志目录路径，并确保其中存在log.txt
	 * */
	public static String getLogPath(Context pContext) {
		String logPath = getRootCache(pContext) + File.separator + "/log";
		try {
			// Failures are only printed, and the path is returned even if the file was not
			// created.
			createFile(logPath, "log.txt");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return logPath;
	}

	public static boolean createFile(String pPath, String pName)
			throws IOException {
		boolean result = false;
		if (TextUtils.isEmpty(pPath) || TextUtils.isEmpty(pName)) {
			return result;
		}

		File dir = new File(pPath);
		// isDirectory is checked first because mkdirs returns false for a directory that already
		// exists.
		if (dir.isDirectory() || dir.mkdirs()) {
			String tFullPath = pPath + "/" + pName;
			File file = new File(tFullPath);
			if (file.exists() || file.createNewFile()) {

				result = true;
			}
			
		}
		return result;
	}

	/**
	 * Creates only the file itself, not missing parent directories, and leaves an existing file as
	 * it is.
	 */
	public static void createFile(String name) throws IOException {
		File file = new File(name);
        if (!file.exists()) {
			 file.createNewFile();
		}
	}
}
