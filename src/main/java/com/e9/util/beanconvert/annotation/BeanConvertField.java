/*
 * Runtime-retained field annotation marking a source property for copying, where attr names the
 * target property whose setter receives the value.
 */
package com.e9.util.beanconvert.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface BeanConvertField {
	/**
	 * 目标对像属性
	 */
	public String attr();
	/**
	 * 目标对像属性类型
	 */
	public Class<?> toType() default Object.class;
}
