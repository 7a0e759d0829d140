/*
 * Holds three monetary values for a user's consumption setup, each with a plain getter and setter
 * and no range checks.
 */
package com.e9.ibatis.vo;

public class UserConsumeConfig {
	/**
	 * All three amounts are doubles, so sums or products of them can carry binary rounding error.
	 */
	private double accountBalance;			//账户余额
	private double accountAdditionalFunds;	//对方追加资金
	private double price;					//资费标准
	public double getAccountBalance() {
		return accountBalance;
	}
	public void setAccountBalance(double accountBalance) {
		this.accountBalance = accountBalance;
	}
	public double getAccountAdditionalFunds() {
		return accountAdditionalFunds;
	}
	public void setAccountAdditionalFunds(double accountAdditionalFunds) {
		this.accountAdditionalFunds = accountAdditionalFunds;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	
}
