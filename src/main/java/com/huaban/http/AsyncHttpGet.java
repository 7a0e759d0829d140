/*
 * Runs one HTTP GET on its own client and reports the outcome through a RequestResultCallback. run
 * builds the request with the parameters as a query string and executes it. A 200 body is read as
 * text and given to the ParseHandler when one is set: a String result is taken as a server error
 * code, any other non-null result is a success, and null is a read failure. Non-200 statuses and
 * the caught exception types each become a KbRequestException with its own code (2 connection, 6
 * timeout or encoding, 7 protocol, 8 read or other, 9 to 14 server codes), and the client's
 * connection manager is shut down afterwards.
 */
package com.huaban.http;

import android.util.Log;

import com.huaban.exception.KbRequestException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

/** 
 * 异步GET请求线程类
 */
public class AsyncHttpGet extends BaseRequest{

	private static final long serialVersionUID = 2L;
	
	
	/**
	 * Name and value pairs sent as the query string; null or empty sends the url unchanged.
	 */
	List<RequestParameter> parameter;
	
	/**
	 * Owned by this request object; run shuts down its connection manager in finally, whatever the
	 * outcome.
	 */
	DefaultHttpClient httpClient;
	
	public AsyncHttpGet(ParseHandler handler, String url, List<RequestParameter> parameter, RequestResultCallback requestCallback) {
		this.handler = handler;
		this.url = url;
		this.parameter = parameter;
		this.requestCallback = requestCallback;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
	}

	/** The request to send with its parameters; AsyncHttpPost sends them as a form instead. */
	protected HttpUriRequest newRequest() throws UnsupportedEncodingException {
		// The url field itself is rewritten, so the logs in run show the full query: with pairs a
		// and b the url becomes url?a=...&b=..., each name and value first passed through
		// Tools.encode.
		if (parameter != null && parameter.size() > 0) {
			StringBuilder bulider = new StringBuilder();
			for (RequestParameter p : parameter) {
				// The separator goes before every pair but the first, so the query has no leading
				// or trailing ampersand.
				if (bulider.length() != 0) {
					bulider.append("&");
				}
				bulider.append(Tools.encode(p.getName()));
				bulider.append("=");
				bulider.append(Tools.encode(p.getValue()));
			}
			url = url + "?" + bulider.toString();
		}
		Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  request to url :" + url);
		return new HttpGet(url);
	}

	@Override
	public void run() {
		try {
			request = newRequest();
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				// The whole body is buffered in memory, decoded with the platform default charset
				// and trimmed before it reaches the handler.
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				response.getEntity().writeTo(content);
				String ret = new String(content.toByteArray()).trim();
				content.close();
				if (handler != null) {
					Object object = handler.handle(ret);
					// A String from the handler is a server error code: "00001" to "00006" map to
					// codes 9 to 14, and any other string to code 8.
					if (object != null && object instanceof String) {
						KbRequestException exception = null;
						if ("00001".equals(object.toString())) {
							exception = new KbRequestException(9, "入参错误");
						} else if ("00002".equals(object.toString())) {
							exception = new KbRequestException(10, "数据库连接错误");
						} else if ("00003".equals(object.toString())) {
							exception = new KbRequestException(11, "内部处理错误，比如处理代码抛了Java Exception");
						} else if ("00004".equals(object.toString())) {
							exception = new KbRequestException(12, "组织不存在");
						} else if ("00005".equals(object.toString())) {
							exception = new KbRequestException(13, "放弃保存呼叫详情，因为拨打人非该号码跟进人");
						} else if ("00006".equals(object.toString())) {
							exception = new KbRequestException(14, "该用户不属于该任务");
						} else {
							exception = new KbRequestException(8, "未知错误码：" + object);
						}
						requestCallback.onFail(exception);
						return;
					} else if (requestCallback != null && object != null) {
						requestCallback.onSuccess(object);
						return;
					} else {
						// Reached when the handler returned null, as DefaultParseHandler does for
						// invalid JSON, an unknown result, or a "0" result without an errorcode
						// field.
						if (object == null || "".equals(object.toString())) {
							KbRequestException exception = new KbRequestException(8, "数据读取异常");
							requestCallback.onFail(exception);
						}
					}
				} else {
					// Without a handler, the trimmed body string itself is the success value.
					requestCallback.onSuccess(ret);
				}
			} else {
				// Any status other than 200, including other 2xx codes, is reported as a read
				// failure with code 8.
				KbRequestException exception = new KbRequestException(8, "数据读取异常");
				requestCallback.onFail(exception);
			}
			Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  request to url :" + url + "  finished !");
		} catch (IllegalArgumentException e) {
			// HttpGet rejects a malformed url with IllegalArgumentException, reported here as code
			// 8.
			KbRequestException exception = new KbRequestException(8, "参数错误");
			requestCallback.onFail(exception);
			Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  request to url :" + url + "  onFail  " + e.getMessage());
		} catch (ConnectTimeoutException e) {
			KbRequestException exception = new KbRequestException(6, "连接超时");
			requestCallback.onFail(exception);
			Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  request to url :" + url + "  onFail  " + e.getMessage());
		} catch (SocketTimeoutException e) {
			KbRequestException exception = new KbRequestException(6, "读取超时");
			requestCallback.onFail(exception);
			Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  request to url :" + url + "  onFail  " + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			KbRequestException exception = new KbRequestException(6, "编码错误");
			requestCallback.onFail(exception);
			Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  request to url :" + url + "  UnsupportedEncodingException  " + e.getMessage());
		} catch (HttpHostConnectException e) {
			KbRequestException exception = new KbRequestException(2, "连接错误");
			requestCallback.onFail(exception);
			Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  request to url :" + url + "  HttpHostConnectException  " + e.getMessage());
		} catch (ClientProtocolException e) {
			KbRequestException exception = new KbRequestException(7, "客户端协议异常");
			requestCallback.onFail(exception);
			e.printStackTrace();
			Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  request to url :" + url + "  ClientProtocolException " + e.getMessage());
		} catch (IOException e) {
			KbRequestException exception = new KbRequestException(8, "数据读取异常");
			requestCallback.onFail(exception);
			e.printStackTrace();
			Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  request to url :" + url + "  IOException  " + e.getMessage());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Reached only when no branch returned early: the success and String error paths return
		// above, so this runs after non-200 responses, null handler results, the no-handler path
		// and every caught exception.
		super.run();
	}
}
