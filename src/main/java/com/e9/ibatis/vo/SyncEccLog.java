package com.e9.ibatis.vo;

/**
 * ECC同步日志
 */
public class SyncEccLog {
}
