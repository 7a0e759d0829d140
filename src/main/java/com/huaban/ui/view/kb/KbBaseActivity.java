/*
 * Base for kb screens. It removes the title bar in onCreate, and in onDestroy it aborts the
 * underlying request of every BaseRequest that subclasses added to requestList, then empties the
 * list.
 */
package com.huaban.ui.view.kb;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.huaban.http.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 快拨模块页面的基类：记录页面发出的HTTP请求，页面销毁时中止未完成的请求
 */
public class KbBaseActivity extends Activity {

	/** 本页面发出的AsyncHttpGet/AsyncHttpPost请求 */
	protected List<BaseRequest> requestList = new ArrayList<BaseRequest>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before content is set, so subclasses call super.onCreate before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onDestroy() {
		for (BaseRequest request : requestList) {
			// Entries with no underlying request object are skipped.
			if (request.getRequest() != null) {
				request.getRequest().abort();
			}
		}
		requestList.clear();
		super.onDestroy();
	}
}
