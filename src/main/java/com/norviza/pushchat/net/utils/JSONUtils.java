/*
 * Parses a server reply into a JSONObject and returns it only when it is valid JSON with a
 * resultcode readable as an int. Otherwise it shows a toast and returns null.
 */
package com.norviza.pushchat.net.utils;

import android.content.Context;

import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.utils.GLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具类
 * 
 */
public class JSONUtils {
	private static final String TAG = "JSONUtils";

	/**
	 * 判断json是否合法;
	 * 
	 * @param context
	 *            上下文
	 * @param json
	 *            待处理的json格式字符串
	 * @return JSONObject
	 */

	public static JSONObject isValidate(Context context, String json) {
		try {
			if (null == json) {
				throw new JSONException("接口返回的json为null --> \"" + json + "\"");
			}

				JSONObject jsonObj = new JSONObject(json);
				// Only the presence of a resultcode readable as an int is checked; its value is
				// discarded, so any code passes.
				jsonObj.getInt("resultcode");
			    GLog.d(TAG, "接口返回结果成功: resultcode=0");
				return jsonObj;

		} catch (JSONException ex) {
			UAApplication.showToast("网络连接有误");
		}

		return null;
	}
	
}
