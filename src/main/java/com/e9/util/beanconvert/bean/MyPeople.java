/*
 * Plain bean holding one string property, r1, which toString returns directly.
 */
package com.e9.util.beanconvert.bean;

public class MyPeople {

	private String r1;

	public String getR1() {
		return r1;
	}

	public void setR1(String r1) {
		this.r1 = r1;
	}

	@Override
	public String toString() {
		return r1;
	}
}
