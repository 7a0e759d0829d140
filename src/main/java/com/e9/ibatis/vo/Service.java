package com.e9.ibatis.vo;

/**
 * 服务对象
 *
 */
public class Service {

}
