/*
 * Converts an object into a new instance of the class named by its BeanConvertClazz annotation,
 * copying each BeanConvertField-marked field by reflection. The one-argument convert reads the
 * annotation and delegates to the two-argument form. That form checks the requested class and
 * builds the target with its no-arg constructor. It reads each marked field through its getter and
 * writes the value through the setter named by the annotation's attr. Nested annotated beans,
 * whether single values or collection elements, are converted recursively through the one-argument
 * form. Reflection failures are printed or swallowed, which leaves properties unset instead of
 * aborting.
 */
package com.e9.util.beanconvert.impl;

import com.e9.util.beanconvert.ConvertBeanNoSameException;
import com.e9.util.beanconvert.IConvert;
import com.e9.util.beanconvert.annotation.BeanConvertClazz;
import com.e9.util.beanconvert.annotation.BeanConvertField;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ConvertImpl implements IConvert{
	@Override
	public Object convert(Object convertBean) {
		
		// Stays null for a null input or a class without BeanConvertClazz.
		Object o=null;
		if (convertBean != null) {
			Class<?> claz = convertBean.getClass();
			BeanConvertClazz beanConvertClazz = claz
					.getAnnotation(BeanConvertClazz.class);
			if (beanConvertClazz != null) {
				// Passing the annotation's own value means the class check in the two-argument
				// form always passes on this path.
				o = convert(convertBean, beanConvertClazz.value());
			}
		}
		return o;
	}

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
	@Override
	public Object convert(Object convertBean, Class<?> retClazz) throws ConvertBeanNoSameException {

		Object o = null;
		if (convertBean != null && retClazz != null) {
			Class<?> claz = convertBean.getClass();
			BeanConvertClazz beanConvertClazz = claz
					.getAnnotation(BeanConvertClazz.class);
			// An unannotated source gives null, and any class other than the exact annotated one
			// throws, including a supertype or subclass of it.
			if (beanConvertClazz == null) {
				// 源对象不包含转换信息.
				return null;
			}if(!retClazz.equals(beanConvertClazz.value())){
				throw new ConvertBeanNoSameException();
			}
			// 获取源参数对象中包含转换信息的属性.
			Field[] annotationFields = getAnnotationFields(claz);
			o = null;
			try {
				// Needs a public no-arg constructor; if it fails, o stays null, invoke then skips
				// every setter, and the method returns null.
				o = retClazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			for (Field field : annotationFields) {
				Object value = null;
				// The getter name comes from the Java field name, e.g. field r1 gives getR1; only
				// the get prefix is tried, so a field with only an is-style getter is never read.
				Method getterMethod = getMethod(claz, toGetter(field.getName()));
				if (getterMethod != null) {
					// 获取源参数对象中包含转换信息属性上的值.										
					value = invoke(getterMethod, convertBean);
				}
				// A null value, whether from the property, a missing getter or a failed invoke, is
				// never written, so the target keeps its default.
				if (value != null) {
					// Decided by the field's declared type, not the runtime value, so a Map field
					// takes the single-value branch because Map is not a Collection.
					if (isCollection(field.getType())) {
						// 属性值为集合,分解为集合元素转换
						try {
							// The copy is a new instance of the value's runtime class, so a
							// collection class without an accessible no-arg constructor makes
							// newInstance throw, which is printed and leaves the property unset.
							Collection<Object> sourceCollection = ((Collection<?>) value)
									.getClass().newInstance();
							Iterator<?> iterator = ((Collection<?>) value).iterator();

							while (iterator.hasNext()) {
								Object element = iterator.next();
								// Annotated elements are converted and dropped if the result is
								// null, while other elements, nulls included, are copied
								// unchanged, e.g. [a, null, "x"] with a annotated becomes [a',
								// null, "x"].
								if (element != null && isBeanConvertClazz(element.getClass())) {
									element = convert(element);
									if (element != null) {
										sourceCollection.add(element);
									}
								} else {
									sourceCollection.add(element);
								}

							}
							BeanConvertField beanConvertField = getAnnotationField(field);
							// 向目标对象中设置属性值
							String methodName = toSetter(beanConvertField.attr());
							// The lookup matches by name only among public methods, inherited ones
							// included; if the parameter type does not fit, invoke fails silently
							// and the property stays unset.
							Method method = getMethod(retClazz, methodName);
							invoke(method, o, sourceCollection);

						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}

					} else {
						// 属性值为一个单独个体.									
						// An annotated bean is converted to its own target type, like a
						// collection's elements.
						if (isBeanConvertClazz(value.getClass())) {
							// A nested annotated value goes to its own annotated target, and a
							// null result from that conversion is still passed to the setter.
							value = convert(value);
						}
						BeanConvertField beanConvertField = getAnnotationField(field);
						// 向目标对象中设置属性值
						String methodName = toSetter(beanConvertField.attr());
						Method method = getMethod(retClazz, methodName);
						invoke(method, o, value);

					}

				}

			}
		}
		return o;
	}

	private boolean isBeanConvertClazz(Class<?> clazz) {
		if (clazz == null) {
			return false;
		}
		return clazz.getAnnotation(BeanConvertClazz.class) != null;
	}

	/**
	 * asSubclass throws ClassCastException for non-Collection types, which serves as the false
	 * branch, e.g. List.class gives true and String.class gives false.
	 */
	private boolean isCollection(Class<?> clazz) {
		try {
			if(clazz == null) {
				return false;
			}
			clazz.asSubclass(Collection.class);
			return true;
		} catch (Exception e) {
			// 不是集合类型
		}
		return false;
	}

	/**
	 * Returns the first public method with exactly this name, or null for a null or blank name or
	 * when nothing matches.
	 */
	private static Method getMethod(Class<?> clazz, String methodName) {
		Method method = null;

		if (clazz == null||methodName== null||methodName.trim().length() == 0) {
			return method;
		}
		try {
			Method[] methods = clazz.getMethods();
			for (Method m : methods) {
				if (methodName.equals(m.getName())) {
					method = m;
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return method;
	}

	/**
	 * Any reflective failure, including wrong argument types or an exception thrown by the target
	 * method, comes back as null, which callers cannot tell apart from a real null result.
	 */
	private static Object invoke(Method method, Object source, Object... args) {
		Object o = null;
		if (method != null && source != null) {
			try {
				o = method.invoke(source, args);
			} catch (Exception e) {
				// 调用失败时忽略, 返回null
			}
		}
		return o;
	}

	/**
	 * Upper-cases the first character and adds the get prefix, e.g. r1 gives getR1; an empty
	 * string makes substring(0, 1) throw StringIndexOutOfBoundsException.
	 */
	public  String toGetter(String field) {
		String s = null;
		if(field == null){
			return s;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("get");
		sb.append(field.substring(0, 1).toUpperCase());
		sb.append(field.substring(1));
		s = sb.toString();
		return s;
	}

	/**
	 * Applied to the annotation's attr, e.g. attr name gives setName; an empty attr makes
	 * substring throw, and that exception escapes convert.
	 */
	public String toSetter(String field) {
		String s = null;
		if(field == null){
			return s;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("set");
		sb.append(field.substring(0, 1).toUpperCase());
		sb.append(field.substring(1));
		s = sb.toString();
		return s;
	}

	/**
	 * Scans only fields declared on this class, so marked fields of superclasses are not copied,
	 * and the order follows getDeclaredFields, which is unspecified.
	 */
	private Field[] getAnnotationFields(Class<?> clazz) {
		List<Field> correspondedFieldList = new ArrayList<Field>();
		Field[] emptyArray = new Field[0];
		if (clazz == null) {
			return emptyArray;
		}

		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			BeanConvertField fieldAnnotation = getAnnotationField(field);
			if (fieldAnnotation != null) {
				correspondedFieldList.add(field);
			}
		}

		return correspondedFieldList.toArray(emptyArray);
	}

	private BeanConvertField getAnnotationField(Field field) {
		return field == null ? null : field
				.getAnnotation(BeanConvertField.class);
	}

}
