/*
 * Maps each ECC server kind to a numeric string code, which toString returns in place of the
 * constant name.
 */
package com.e9.common.constant;

/**
 * ECC服务器类型
 */
public enum   EccServerType {
	
  /**
   * 呼叫服务
   */
  CALLING("0"),
  
  /**
   * http服务
   */
  HTTP("1");
  
  /**
   * 服务类型
   */
  private String type;
  
  EccServerType(String type){
     this.type = type;
  }
  
  @Override
  public String toString() {
	return this.type;
 }

}
