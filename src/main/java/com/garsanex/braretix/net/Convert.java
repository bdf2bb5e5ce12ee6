package com.garsanex.braretix.net;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 封装 Gson 的 Json 转换
 */
public class Convert {

	/**
	 * The holder class is loaded only on first use, so the single shared Gson is created lazily
	 * and thread-safely by class initialisation.
	 */
	private static class GsonHolder {
		private static Gson gson = new Gson();
	}

	private static Gson create() {
		return GsonHolder.gson;
	}

	/**
	 * 把 json字符串 解析为 指定类型
	 *
	 * @param json     json字符串
	 * @param classOfT 类型
	 */
	public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
		// A null json string makes Gson return null rather than throw.
		return create().fromJson(json, classOfT);
	}

	/**
	 * 把 json字符串 解析为 指定类型
	 *
	 * @param json    json字符串
	 * @param typeOfT 类型 Type typeOfT= new TypeToken<List<DeviceDetail.DevInfosBean>>(){}.getType();
	 */
	public static <T> T fromJson(String json, Type typeOfT) {
		return create().fromJson(json, typeOfT);
	}

	/**
	 * 把 json字符串 解析为 指定类型
	 *
	 * @param json    json字符串
	 * @param typeOfT 类型
	 */
	public static <T> T fromJson(JsonReader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
		return create().fromJson(json, typeOfT);
	}

	/**
	 * 把 json字符串流 解析为 指定类型
	 *
	 * @param json     文件
	 * @param classOfT 类型
	 */
	public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
		return create().fromJson(json, classOfT);
	}

	/**
	 * 把 json字符串流 解析为 指定类型
	 *
	 * @param json    文件
	 * @param typeOfT 类型
	 */
	public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
		return create().fromJson(json, typeOfT);
	}

	/**
	 * 解析对象成json字符串
	 */
	public static String toJson(Object src) {
		return create().toJson(src);
	}

	/**
	 * 解析对象成json字符串
	 *
	 * @param src     数据
	 * @param typeOfT 类型 Type typeOfT= new TypeToken<List<DeviceDetail.DevInfosBean>>(){}.getType();
	 */
	public static String toJson(Object src, Type typeOfT) {
		return create().toJson(src, typeOfT);
	}

}
