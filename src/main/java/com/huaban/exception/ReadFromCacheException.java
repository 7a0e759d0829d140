/*
 * Checked exception with only a default constructor, whose getMessage returns the fixed
 * detailMessage field instead of Exception's own message.
 */
package com.huaban.exception;

public class ReadFromCacheException extends Exception {

	/**
	 * 该类型继承的TAG标签
	 */
	public static final String TAG = ReadFromCacheException.class.getSimpleName();
	
	/**
	 * 该装态描述提示消息，返回给上层调用者
	 */
	private String detailMessage = "从缓存读取数据";
	
	/**
	 * 获取异常描述
	 * @return detailMessage，异常详细描述消息
	 */
	@Override
	public String getMessage() {
		return detailMessage;
	}


}
