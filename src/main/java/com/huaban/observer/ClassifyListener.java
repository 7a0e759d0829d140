/*
 * Contract for turning a call-log number, alone or with a call type or position, into display
 * text.
 */
package com.huaban.observer;

public interface ClassifyListener {
	/**
	 * @param numberCalllog
	 *           calllog 的number
	 * @return 把number转换后的数据 
	 */
	public String getItemClasify(String numberCalllog);
	public String getItemClasify(String ncallog,int callType);
	public String getItemCellNum(int p,String number,int callType);
}
