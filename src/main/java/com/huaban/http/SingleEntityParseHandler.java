/*
 * Reads the same JSON envelope but maps "data" onto one object of the class given to the
 * constructor. Only a "result" of "1" goes on to that mapping; any other result, a parse failure
 * or an exception while mapping returns null.
 */
package com.huaban.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * @param <T>
 */
public class SingleEntityParseHandler<T> implements ParseHandler {

	private static final String SUCCESS = "1";

	/**
	 * entity is a field, cleared at the start of each call, so a failed call returns null.
	 */
	T entity = null;
	
	/**
	 * Target type for JSON.parseObject, fixed at construction.
	 */
	Class<T> mClass;

	public SingleEntityParseHandler(Class<T> cls) {
		mClass = cls;
	}

	@Override
	public Object handle(String content) {
		JSONObject json = null;
		entity = null;
		try {
			json = (JSONObject) JSON.parse(content);
			Log.d(SingleEntityParseHandler.class.getName(),
					"DefaultParseHandler  handler string  :" + content + " !");
			if (json == null) {
				return entity;
			}
			// A non-String "result" throws ClassCastException, caught below as a null return.
			String result = (String) json.get("result");
			if (SUCCESS.contains(result)) {
				new ArrayList<Map<String, Object>>();
			} else {

				return entity;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return entity;
		}
		try {
			String dataJsonString = json.getString("data");
			entity = JSON.parseObject(dataJsonString, mClass);
		} catch (Exception e) {
		}
		return entity;
	}

}
