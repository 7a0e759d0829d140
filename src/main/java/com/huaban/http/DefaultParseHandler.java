/*
 * Reads a JSON envelope: a "result" of "1" yields the "data" array as a list of maps, "0" yields
 * the "errorcode" string, and anything else yields null. A failed parse or cast also yields null,
 * while an exception while parsing "data" leaves an empty list.
 */
package com.huaban.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultParseHandler implements ParseHandler {
	
	private static final String SUCCESS = "1";
	
	private static final String ERROR = "0";

	@Override
	public Object handle(String content) {
		JSONObject json = null;
		List<Map<String, Object>> list = null;
		try {
			json = (JSONObject) JSON.parse(content);
			Log.d(DefaultParseHandler.class.getName(), "DefaultParseHandler  handler string  :" + content + " !");
			if (json == null) {
				return list;
			}
			String result = (String)json.get("result");
			// A missing "result" makes contains(null) throw NullPointerException, so the catch
			// below returns null.
			if (SUCCESS.contains(result)) {
				list = new ArrayList<Map<String,Object>>();
			} else if (ERROR.contains(result)) {
				String errorCode = json.getString("errorcode");
				return errorCode;
			} else {
				
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		}
		try {
			String dataJsonString = json.getString("data");
			list = JSON.parseObject(dataJsonString, new TypeReference<List<Map<String, Object>>>(){});
		} catch (Exception e) {
		}
		return list;
	}

}
