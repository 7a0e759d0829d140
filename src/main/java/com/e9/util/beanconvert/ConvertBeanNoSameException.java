/*
 * Unchecked exception thrown when the requested target class is not the one the source bean's
 * annotation names.
 */
package com.e9.util.beanconvert;

/**
 * 转换的两个javabean不具备转换资格
 */
public class ConvertBeanNoSameException extends RuntimeException{

	private static final long serialVersionUID = 6140182628892122016L;

}
