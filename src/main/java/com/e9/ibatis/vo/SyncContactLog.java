package com.e9.ibatis.vo;

/**
 * 联系人同步日志
 */
public class SyncContactLog {
}
