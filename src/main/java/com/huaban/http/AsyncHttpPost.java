package com.huaban.http;

import android.util.Log;

import com.huaban.exception.KbRequestException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

/** 
 * 异步POST请求线程类
 */
public class AsyncHttpPost extends BaseRequest{

	private static final long serialVersionUID = 3L;
	
	
	List<RequestParameter> parameter;
	
	DefaultHttpClient httpClient;
	
	/**
	 * Each request builds its own DefaultHttpClient, so no client is shared between instances.
	 */
	public AsyncHttpPost(ParseHandler handler, String url, List<RequestParameter> parameter, RequestResultCallback requestCallback) {
		this.handler = handler;
		this.url = url;
		this.parameter = parameter;
		this.requestCallback = requestCallback;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
	}

	@Override
	public void run() {
		try {
			// Parameters go in the body as a UTF-8 form, e.g. [(a,1),(b,2)] makes a=1&b=2.
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpPost  request to url :" + url);
			HttpPost post = new HttpPost(url);
			if (parameter != null && parameter.size() > 0) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				for (RequestParameter p : parameter) {
					pairs.add(new BasicNameValuePair(p.getName(), p.getValue()));
				}
				post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
			}
			request = post;
			HttpResponse response = httpClient.execute(request);
			// Only status 200 reads the body; any other status reports code 8.
			if (response.getStatusLine().getStatusCode() == 200) {
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				response.getEntity().writeTo(content);
				// The body is decoded with the platform default charset and trimmed before
				// parsing.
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
						// A null result, or one whose text is empty, is reported as a read failure
						// with code 8.
						if (object == null || "".equals(object.toString())) {
							KbRequestException exception = new KbRequestException(8, "数据读取异常");
							requestCallback.onFail(exception);
						}
					}
				} else {
					// With no handler, the trimmed raw body is delivered as the success value.
					requestCallback.onSuccess(ret);
				}
			} else {
				KbRequestException exception = new KbRequestException(8, "数据读取异常");
				requestCallback.onFail(exception);
			}
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpPost  request to url :" + url + "  finished !");
		} catch (IllegalArgumentException e) {
			KbRequestException exception = new KbRequestException(8, "参数错误");
			requestCallback.onFail(exception);
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpPost  request to url :" + url + "  onFail  " + e.getMessage());
		} catch (ConnectTimeoutException e) {
			KbRequestException exception = new KbRequestException(6, "连接超时");
			requestCallback.onFail(exception);
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpPost  request to url :" + url + "  onFail  " + e.getMessage());
		} catch (SocketTimeoutException e) {
			KbRequestException exception = new KbRequestException(6, "读取超时");
			requestCallback.onFail(exception);
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpPost  request to url :" + url + "  onFail  " + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			KbRequestException exception = new KbRequestException(6, "编码错误");
			requestCallback.onFail(exception);
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpPost  request to url :" + url + "  UnsupportedEncodingException  " + e.getMessage());
		} catch (HttpHostConnectException e) {
			KbRequestException exception = new KbRequestException(2, "连接错误");
			requestCallback.onFail(exception);
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpPost  request to url :" + url + "  HttpHostConnectException  " + e.getMessage());
		} catch (ClientProtocolException e) {
			KbRequestException exception = new KbRequestException(7, "客户端协议异常");
			requestCallback.onFail(exception);
			e.printStackTrace();
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpPost  request to url :" + url + "  ClientProtocolException " + e.getMessage());
		} catch (IOException e) {
			KbRequestException exception = new KbRequestException(8, "数据读取异常");
			requestCallback.onFail(exception);
			e.printStackTrace();
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpPost  request to url :" + url + "  IOException  " + e.getMessage());
		}
		// The returns after onFail and onSuccess above skip this call. It runs only when control
		// reaches the end of the try or a catch.
		super.run();
	}
}
