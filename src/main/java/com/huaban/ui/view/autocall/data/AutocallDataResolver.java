/*
 * Loads call-list records either from the database or from a GBK tab-separated text file. It also
 * writes records back out to a GBK text file on external storage. Both loaders return a
 * two-element array: slot 0 holds the RecordItemHolder list and slot 1 holds the repeated phone
 * numbers. To export, get a path from makeFilePath first, then call exportData.
 */
package com.huaban.ui.view.autocall.data;

import android.os.Environment;

import com.huaban.provider.db.AutocallHelper;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.autocall.data.bean.RecordItem;
import com.huaban.ui.view.autocall.data.bean.RecordItemHolder;
import com.huaban.ui.view.message.utils.DateUtils;
import com.huaban.ui.view.message.utils.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutocallDataResolver {

	/**
	 * Both queries go through the AutocallHelper singleton with the application context, and
	 * nothing is filtered here.
	 */
	public Object[] readDataFromDB() throws Exception {
		Object[] result = new Object[2];
		List<RecordItemHolder> allResult = AutocallHelper.getInstance(
				HuabanApplication.getAppContext()).queryRecord();
		List<String> repeatResult = AutocallHelper.getInstance(
				HuabanApplication.getAppContext()).queryRepeatRecord();
		result[0] = allResult;
		result[1] = repeatResult;
		return result;
	}

	public Object[] readDataFromFile(String filePath) throws Exception {
		Object[] result = null;
		List<RecordItemHolder> allResult = null;
		List<String> repeatResult = null;
		Map<String, RecordItemHolder> mapRecord = null;
		if (filePath == null || "".equals(filePath)
				|| !filePath.endsWith(".txt")) {
			throw new Exception("文件格式错误，请选择txt文件！");
		}
		File file = null;
		try {
			file = new File(filePath);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("文件读取错误！");
		}
		// The limit is 50 × 1024 = 51200 bytes. A missing file reports length 0, so it passes this
		// check, then fails when the stream opens and surfaces through the outer catch.
		if (file.length() > 50 * 1024) {
			throw new Exception("文件已超过50K，不允许导入！");
		}
		result = new Object[2];
		allResult = new ArrayList<RecordItemHolder>();
		repeatResult = new ArrayList<String>();
		mapRecord = new HashMap<String, RecordItemHolder>();
		result[0] = allResult;
		result[1] = repeatResult;
		BufferedReader rd = null;
		try {
			rd = new BufferedReader(new InputStreamReader(new FileInputStream(
					file), "gbk"));
			String tempLineStr = rd.readLine();
			String lineStr = null;
			String[] tempArray = null;
			String name = null;
			String number = null;
			int count = 0;
			boolean isWrongFormat = false;
			RecordItemHolder recordItemHolder = null;
			try {
				// Reading stops at end of file, at the first empty line (later lines are ignored),
				// or once count reaches 1001.
				while (tempLineStr != null && !"".equals(tempLineStr)
						&& count < 1001) {
					// 此处传值不要用tempLineStr
					lineStr = tempLineStr;
					// split drops trailing empty fields, so a line ending in a bare tab gives one
					// field and fails the whole import instead of being skipped.
					tempArray = lineStr.split("\t");
					if (tempArray.length != 2) {
						// 文件格式不对
						isWrongFormat = true;
						break;
					}
					name = tempArray[0].trim();
					number = tempArray[1].trim();
					// Rows with a blank name or number after trimming are skipped without
					// counting, and so is a header row whose name is 姓名.
					if (!"".equals(name) && !"".equals(number)
							&& !"姓名".equals(name)) {
						// count also rises for repeated numbers, so ids in allResult can have
						// gaps. For example, lines A/1, B/2, C/1 give ids 1 and 2 in allResult and
						// "1" in repeatResult.
						count++;
						recordItemHolder = new RecordItemHolder(new RecordItem(count,
								name, number, 1, 0, 1, 0, "", "", "", ""), true, false,
								false, false);
						if (mapRecord.containsKey(number)) {
							repeatResult.add(number);
						} else {
							allResult.add(recordItemHolder);
							// The map serves only as a set of seen numbers, so the first row with
							// a number is the one kept.
							mapRecord.put(number, null);
						}
					}
					// 读取下行内容
					tempLineStr = rd.readLine();
				}
			} catch (Exception e) {
				// 读取或解析出错时按格式错误处理
				isWrongFormat = true;
			}
			if (isWrongFormat) {
				allResult.clear();
				repeatResult.clear();
				throw new Exception("文件内容格式错误！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only the message survives here, so format errors and IO errors both reach the caller
			// as a plain Exception.
			throw new Exception(e.getMessage());
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (Exception e2) {
				}
			}
		}
		return result;
	}

	public String makeFilePath() throws Exception {
		try {
			if (!FileUtils.isSDCardMounted()) {
				throw new Exception("SD卡不可用！");
			}
			String fileName = "HB" + DateUtils.getAutoCallExportFile(System.currentTimeMillis()) + ".txt";
			if(!FileUtils.createFile(Environment.getExternalStorageDirectory() + "/huaban", fileName)){
				throw new Exception("SD卡创建导出文件错误！");
			}
			return Environment.getExternalStorageDirectory() + "/huaban/" + fileName;
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure here, including the two specific ones above, reaches the caller with
			// this one general message.
			throw new Exception("SD卡错误！");
		}
	}

	/**
	 * 导出数据
	 */
	public void exportData(String filePath, List<RecordItemHolder> result,List<String> repeatResult) throws Exception {
		File file = null;
		try {
			file = new File(filePath);
		} catch (Exception e) {
			throw new Exception("SD卡错误！");
		}
		BufferedWriter wr = null;
		try {
			wr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "gbk"));
			wr.write(getTitle());
			wr.newLine();
			if(repeatResult.size() > 0){
				wr.write(getRepeatExportStr(repeatResult));
				wr.newLine();
			}
			RecordItem recordItem = null;
			for (RecordItemHolder recordItemHolder : result) {
				recordItem = recordItemHolder.getRecordItem();
				if(recordItem != null){
					wr.write(recordItem.getExportStr());
					wr.newLine();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("文件写入错误！");
		} finally {
			if (wr != null) {
				try {
					wr.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	public String getTitle() {
		return "名称,号码,归属,开始时间,通话时长（秒）,呼叫结果,备忘录,短信内容";
	}

	public String getRepeatExportStr(List<String> result) {
		StringBuilder sb = new StringBuilder();
		sb.append("重复号码：");
		for (String string : result) {
			sb.append(string + "，");
		}
		// The prefix is 5 characters, so a length above 5 means at least one number was appended
		// and the trailing full-width comma is cut. For example, ["12","34"] gives the prefix
		// followed by 12，34, while an empty list returns the bare prefix.
		int count = sb.length();
		if(count > 5){
			String value = sb.substring(0, count - 1);
			return value;
		}
		return sb.toString();
	}
}
