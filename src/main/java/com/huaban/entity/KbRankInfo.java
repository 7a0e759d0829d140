package com.huaban.entity;

/**
 * One row of the daily ranking of dialled numbers.
 */
public class KbRankInfo {
	public int rank;
	public String userName;
	public long totalDialedNum;
}
