package com.syrolia.market.utils;

import java.lang.reflect.Type;

import com.google.gson.Gson;

public class GjsonUtil
{
	private GjsonUtil()
	{
	}

	public static Gson gson;

	public Gson getInstance()
	{
		if (gson == null)
		{
			gson = new Gson();
		}
		return gson;
	}
	
	
	/**
	 * 将一个json转换为一个对象
	 * 
	 * @param json
	 * @param cls
	 * @return  如果转换异常，则返回null
	 */
	public static <T extends Object> T json2Object(String json, Class<T> cls)
	{
		// Every static method creates the shared Gson on first use, so none depends on getInstance
		// having been called.
		if (gson == null)
		{
			gson = new Gson();
		}
		T obj = null;
		try
		{
			// Any parse exception is swallowed and leaves obj null, so callers must treat null as
			// failure.
			obj = gson.fromJson(json, cls);
		}
		catch (Exception e)
		{
		}
		return obj;
	}

	/**
	 * 将一个json转换为一个对象集合
	 * @param json
	 * @param type	Type type = new TypeToken<Object实体类>() {}.getType();
	 * @return  如果转换异常，则返回null
	 */
	public static Object json2Object(String json, Type type)
	{
		if (gson == null)
		{
			gson = new Gson();
		}
		Object obj = null;
		try
		{
			// Takes a Type so generic targets such as lists keep their element type, which a Class
			// loses to erasure.
			obj = gson.fromJson(json, type);
		}
		catch (Exception e)
		{
		}
		return obj;
	}

	/**
	 * 将一个bean转换为json串
	 * 
	 * @param bean
	 * @return
	 */
	public static String Object2Json(Object bean)
	{
		if (gson == null)
		{
			gson = new Gson();
		}
		return gson.toJson(bean);
	}
	/**
	 * 将一个bean集合转换为json串
	 * 
	 * @param beanList
	 * @return
	 * 
	 * 使用：Type type = new TypeToken<ProgramBeanV2>() {}.getType();
	 */
	public static String Object2Json(Object beanList,Type type)
	{
		if (gson == null)
		{
			gson = new Gson();
		}
		return gson.toJson(beanList,type);
	}

}
