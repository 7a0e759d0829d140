package com.e9.util.beanconvert.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义两个javabean中一个属性进行转换转换关系<br>
 * 转换关系是单向
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Ma {
	/**
	 * 进行转换的java bean
	 */
	public Class<?> value();
	/**
	 * 进行转换的javabean属性
	 */
	public String atrr();
	/**
	 * 进行转换的javabean属性类型
	 */
	public Class<?> toType()default Object.class;
}
