/*
 * Checks that HuabanLog appends lines to a file under HuabanApplication.SD_PATH while storage
 * reports mounted. It also checks that an unusable path makes no call throw. SD_PATH is static and
 * the tests overwrite it, so its value is kept from construction and put back after each test.
 */
package com.huaban.log;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.huaban.ui.HuabanApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HuabanLogTest {

	private final String sdPath = HuabanApplication.SD_PATH;

	@After
	public void restore() {
		HuabanApplication.SD_PATH = sdPath;
	}

	@Test
	public void logLinesGoToTheDailyFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = Files.createTempDirectory("sdcard").toFile();
		HuabanApplication.SD_PATH = dir.getPath();

		HuabanLog.w("拨号", "呼叫失败");

		File[] files = new File(dir, "HuabanLog").listFiles();
		// A single write must create exactly one file in the HuabanLog folder.
		assertTrue(files != null && files.length == 1);
		String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("W\t>>拨号<<") && text.contains("呼叫失败"));
	}

	@Test
	public void aFileThatCannotBeWrittenOnlyGoesToLogcat() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a plain file where the log directory should be
		File notADir = File.createTempFile("sdcard", ".txt");
		HuabanApplication.SD_PATH = notADir.getPath();

		// each reports the write error to logcat only and returns
		HuabanLog.w("tag", "msg");
		HuabanLog.e("tag", "msg");
		HuabanLog.e("tag", "msg", new Exception("x"));
	}
}
