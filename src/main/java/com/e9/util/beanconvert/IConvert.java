package com.e9.util.beanconvert;

public interface IConvert {
	/**
	 * Converts to the type named by the source's BeanConvertClazz; null when absent.
	 */
	public Object convert(Object convertBean);

	/**
	 * 将源参数对象,转换成指定的类型.
	 * 
	 * @param convertBean
	 *            源参数对象
	 * @param retClazz
	 *            转换后,返回的对象类型
	 * @return 返回和源参数对象类型相对应的对象
	 * @throws ConvertBeanNoSameException 源参数对象注解指定的类型与retClazz不同时
	 */
	public Object convert(Object convertBean, Class<?> retClazz);

}
