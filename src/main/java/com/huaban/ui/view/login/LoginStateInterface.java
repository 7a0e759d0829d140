/*
 * Message codes for the login handler; LoginMainActivity posts NETWORK_FAIL, LOGIN_FAIL,
 * LOGIN_SUCCESS and LOGIN_ERROR as Message.what.
 */
package com.huaban.ui.view.login;

/**
 * 用于登陆操作中Handler的登陆状态提示的消息定义接口
 */
public interface LoginStateInterface {
	public final int LOGIN_PASSWORD = 1;
	public final int NETWORK_FAIL = 2;
	public final int ACTIVATION_FAIL = 3;
	public final int LOGIN_FAIL = 4;
	public final int LOGIN_SUCCESS = 5;
	public final int USER_REGISTER = 6;
	public final int LOGIN_TIMEOUT = 7;//登陆超时
	public final int ACTIVATION_TIMEOUT = 8;//激活超时
	public final int LOGIN_ERROR=9;//网络不稳定
}
