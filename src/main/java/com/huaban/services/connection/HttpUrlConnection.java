/*
 * Sends account-related form requests over HTTP. Each public method names one path and its form
 * fields and passes them to post. post encodes the fields, sends them, and either returns the
 * trimmed reply text or throws IOException.
 */
package com.huaban.services.connection;

import com.huaban.log.HuabanLog;
import com.huaban.util.Ip_Port;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 账户相关的HTTP接口（注册、验证码、找回密码、意见反馈）。
 * <p>
 * Each call is a form POST (UTF-8) to Ip_Port.httpBase + the path below. The reply body is plain
 * text: a result code, "000000" meaning success (registerUrlConnection: "1,&lt;password&gt;").
 */
public class HttpUrlConnection {

	private static final String TAG = "HttpUrlConnection";

	public static final String SEND_CODE = "/cp-website/client/sendCode.do";
	public static final String VALIDATE_CODE = "/cp-website/client/validateCode.do";
	public static final String REGISTER = "/cp-website/client/register.do";
	public static final String ADD_FEEDBACK = "/cp-website/client/addFeedback.do";
	public static final String PWD_CODE = "/cp-website/client/pwdCode.do";
	public static final String PWD_VOICE_CODE = "/cp-website/client/pwdVoiceCode.do";
	public static final String PWD_VALIDATE_CODE = "/cp-website/client/pwdValidateCode.do";
	public static final String PWD_MODIFY = "/cp-website/client/pwdModify.do";
	public static final String PWD_VOICE_MODIFY = "/cp-website/client/pwdVoiceModify.do";
	/**
	 * Posted with no fields, so the request body is empty.
	 */
	public static final String CALLBACK_NO = "/cp-website/client/getCallbackNo.do";

	/** 注册：发送短信验证码 */
	public static String sendCodeMessage(String phone) throws IOException {
		return post(SEND_CODE, "phone", phone);
	}

	/** 注册：校验验证码 */
	public static String validateCodeMessage(String phone, String code) throws IOException {
		return post(VALIDATE_CODE, "phone", phone, "code", code);
	}

	/** 注册，成功时返回"1,密码" */
	public static String registerUrlConnection(String phone, String imei, String imsi,
			String email) throws IOException {
		return post(REGISTER, "phone", phone, "imei", imei, "imsi", imsi, "email", email);
	}

	/** 意见反馈 */
	public static String addFeedbackConnection(String account, String content) throws IOException {
		return post(ADD_FEEDBACK, "account", account, "content", content);
	}

	/** 找回密码：短信验证码 */
	public static String pwdCodeMessage(String mobile) throws IOException {
		return post(PWD_CODE, "mobile", mobile);
	}

	/** 找回密码：语音验证码(固话) */
	public static String pwdVoiceCodeMessage(String mobile) throws IOException {
		return post(PWD_VOICE_CODE, "mobile", mobile);
	}

	/** 找回密码：校验验证码，type为"6"(短信)或"2"(语音) */
	public static String pwdValidateCodeMessage(String mobile, String code, String type)
			throws IOException {
		return post(PWD_VALIDATE_CODE, "mobile", mobile, "code", code, "type", type);
	}

	/** 找回密码：设置新密码 */
	public static String pwdModify(String mobile, String password) throws IOException {
		return post(PWD_MODIFY, "mobile", mobile, "password", password);
	}

	/** 找回密码(语音验证)：设置新密码 */
	public static String pwdVoiceModify(String mobile, String password) throws IOException {
		return post(PWD_VOICE_MODIFY, "mobile", mobile, "password", password);
	}

	/** 服务器固定的回呼号码，逗号分隔 */
	public static String callbackNoConnection() throws IOException {
		return post(CALLBACK_NO);
	}

	/**
	 * POSTs the name/value pairs as a form to Ip_Port.httpBase + path and returns the trimmed
	 * reply body; a status other than 200 throws.
	 */
	static String post(String path, String... params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Arguments are read as name and value pairs; a trailing name without a value is dropped.
		// For example, ("phone", "123", "code") gives "phone=123". Only values are URL-encoded,
		// and a null value is sent as empty.
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
		}
		// Ip_Port.httpBase must already hold the scheme and host; the path is appended as is.
		HttpURLConnection conn = (HttpURLConnection) new URL(Ip_Port.httpBase + path)
				.openConnection();
		try {
			// Both limits are 10 seconds; a timeout surfaces as SocketTimeoutException, which is
			// an IOException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			// Needed before getOutputStream so the connection can carry a request body.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// The form has been written and closed; reading the status code completes the
			// exchange.
			int code = conn.getResponseCode();
			// Any status other than 200 throws with the path and code, and the body is not read.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException(path + " HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				body.write(buf, 0, len);
			}
			in.close();
			// trim removes surrounding whitespace and line breaks, so callers can compare the
			// reply directly with codes such as "000000".
			String result = new String(body.toByteArray(), "UTF-8").trim();
			// The register reply carries the password, so only its length is logged; for example,
			// "1,abc123" is logged as "(8 chars)".
			HuabanLog.i(TAG, path + " -> " + (REGISTER.equals(path) ? "(" + result.length() + " chars)" : result));
			return result;
		} finally {
			// Runs whether the call returns or throws.
			conn.disconnect();
		}
	}
}
