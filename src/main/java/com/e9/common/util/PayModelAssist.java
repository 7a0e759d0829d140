package com.e9.common.util;

public class PayModelAssist {
	/**
	 * It defaults to true, so payment is needed until set otherwise.
	 */
	private boolean isNeedPay=true;

	/**
	 * @return the isNeedPay
	 */
	public boolean isNeedPay() {
		return isNeedPay;
	}

	/**
	 * @param isNeedPay the isNeedPay to set
	 */
	public void setNeedPay(boolean isNeedPay) {
		this.isNeedPay = isNeedPay;
	}
	
	
}
