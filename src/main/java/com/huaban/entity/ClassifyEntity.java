/*
 * Plain pair of an integer icon value and a display name, used as public fields.
 */
package com.huaban.entity;

public class ClassifyEntity {
	public int icon;
	public String name;
}
