/*
 * Serializable group record pairing an Integer id, null until set, with a name; both fields are
 * protected, so subclasses can read them directly.
 */
package com.e9.addressbook.entities;

import java.io.Serializable;

/**
 * 分组
 */
public class Group implements Serializable {

	private static final long serialVersionUID = -3371580270958036571L;

	protected Integer id;

	protected String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
