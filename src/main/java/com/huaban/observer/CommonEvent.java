/*
 * Event with an untyped payload and an integer filter that CommonObserver matches against each
 * listener's filter.
 */
package com.huaban.observer;

public class CommonEvent {
	private Object bean;
	/**
	 * Default 10000 is none of the FilterConst codes.
	 */
	private int filter = 10000;

	public CommonEvent() {
		super();
	}

	public CommonEvent(Object bean, int flag) {
		super();
		this.bean = bean;
		this.filter = flag;
	}

	public Object getBean() {
		return bean;
	}

	public void setBean(Object bean) {
		this.bean = bean;
	}

	public int getFilter() {
		return filter;
	}

	public void setFilter(int filter) {
		this.filter = filter;
	}
	

}
