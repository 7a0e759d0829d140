package com.huaban.entity;

public class KbSms {
	public int id = 0;
	public String content;
	public boolean isCanShow = true;
	public boolean isCanDelete = true;

	public KbSms() {
		super();
	}

	public KbSms(String _content, boolean show, boolean delete) {
		// A message text with an id, 0 by default, and show and delete flags that both default to
		// true.
		this.content = _content;
		this.isCanShow = show;
		this.isCanDelete = delete;
	}
}
