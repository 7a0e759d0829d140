/*
 * Runtime-retained type annotation naming the class a bean converts into, read reflectively by the
 * converters to pick and check the target.
 */
package com.e9.util.beanconvert.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义两个javabean的转换关系<br>
 * 转换关系是单向
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface BeanConvertClazz {
	public Class<?> value();
}
