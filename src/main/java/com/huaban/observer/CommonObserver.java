/*
 * Process-wide singleton that keeps listeners in a list and fires each event synchronously on the
 * calling thread, in registration order, to every listener whose filter equals the event's filter.
 */
package com.huaban.observer;

import java.util.ArrayList;

public class CommonObserver {
	/**
	 * Adding is unchecked, so a listener added twice runs twice per event.
	 */
	ArrayList<CommonListener> commonLinsters = new ArrayList<CommonListener>();
	private static final CommonObserver observer = new CommonObserver();

	private CommonObserver() {
		super();
	}

	public static final CommonObserver getInstance() {
		return observer;
	}

	// 把事件分发给过滤值相同的监听
	public void fire(CommonEvent commonEvent) {
		if (null == commonEvent) {
			return;
		} else {
			for (int i = 0; i < commonLinsters.size(); i++) {

				if (commonLinsters.get(i) != null
						&& commonLinsters.get(i).getFilter() == commonEvent
								.getFilter()) {
					commonLinsters.get(i).excute(commonEvent);
				}
			}
		}
	}

	public void addCommonListener1(CommonListener commonLister) {// 注册监听
		commonLinsters.add(commonLister);
	}

	public void removeCommonListener(CommonListener commonLister) {// 移除监听
		// remove drops only the first occurrence of a listener added more than once.
		if (commonLinsters.contains(commonLister)) {
			commonLinsters.remove(commonLister);
		}
	}

}
