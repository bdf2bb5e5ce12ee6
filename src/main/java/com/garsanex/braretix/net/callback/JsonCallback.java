/*
 * An OkGo callback that reads the body as an envelope with errcode, message and data. It parses
 * data into the class given at construction, and sends some errcodes to hooks that subclasses can
 * override. Failures are rethrown with messages that start with 错误码 or 数据异常. onAfter and onError
 * branch on that prefix.
 */
package com.garsanex.braretix.net.callback;

import com.garsanex.braretix.net.Convert;
import com.garsanex.utils.Logger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * 功能：回调解析
 *
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
	private Class<T> mClazz;
	/**
	 * This is set during convertSuccess and read later by onAfter, onError and the getters. It is
	 * null if conversion fails before errcode is read.
	 */
	private String mErroCode;
	private String mMessage;

	public JsonCallback(Class<T> clazz) {
		mClazz = clazz;
	}

	@Override
	public void onBefore(BaseRequest request) {
		super.onBefore(request);
	}

	@Override
	public T convertSuccess(Response response) throws Exception {
		//将返回结果转换为T类，方法必须返回T类
		T mData = null;
		String json = response.body().string();
		Logger.debug("=========json=========" + json);
		final JsonElement jsonElement = new JsonParser().parse(json);
		// This runs outside the try. A body that is not an object throws without either prefix, so
		// onError reports -101.
		JsonObject asJsonObject = jsonElement.getAsJsonObject();
		try {
			if (asJsonObject.get("message") != null) {
				mMessage = asJsonObject.get("message").getAsString();
			} else {
				mMessage = "获取成功";
			}
			// A missing errcode makes getAsString throw a NullPointerException, which ends up as
			// 数据异常.
			mErroCode = asJsonObject.get("errcode").getAsString();
			// For 9001, 14 and 9010 to 9015, only the hook runs, and null is returned without an
			// exception.
			switch (mErroCode) {
				case "9001":
					onFailed9001(mMessage);
					break;
				case "14":
                    loginOutDate();
                    break;
				case "9010":
				case "9011":
				case "9012":
				case "9013":
				case "9014":
				case "9015":
					onCodeCheck(mErroCode, mMessage);
                    break;
				default:
					if (asJsonObject.get("data") != null) {
						String asString = asJsonObject.get("data").toString();
						// The data value is checked for an array. For example, [1,2] is wrapped as
						// {data:[1,2]} so the class can map it to a field.
						Object jsonType = new JSONTokener(asString).nextValue();
						if (jsonType instanceof JSONArray) {
							asString = "{data:" + asString + "}";
						}
						mData = Convert.fromJson(asString, mClazz);
						response.close();
						//错误代码 (抛异常，传到 onError 或 onAfter 中处理)
						if (!"0".equals(mErroCode) || mData == null)
							throw new IllegalStateException("错误码：" + mErroCode + "，错误信息：" + mMessage);
					} else if (!"0".equals(mErroCode)) {
						//错误代码 (抛异常，传到 onError 或 onAfter 中处理)
						throw new IllegalStateException("错误码：" + mErroCode + "，错误信息：" + mMessage);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("--------解析数据异常--------" + e.getMessage());
			// The 错误码 exception thrown above is caught here, and its prefix is kept. Any other
			// failure becomes 数据异常.
			if (e.getMessage() != null && e.getMessage().startsWith("错误码")) {
				//错误代码
				throw new IllegalStateException("错误码：" + mErroCode + "，错误信息：" + mMessage);
			} else {
				throw new IllegalStateException("数据异常");
			}
		}
		return mData;
	}

	//登录Token过期了
	public void loginOutDate() {
	}

	//错误码为 9001 时回调
	public void onFailed9001(String msg) {
	}

	@Override
	public void onAfter(T t, Exception e) {
		super.onAfter(t, e);
		// On success e is null, so the stored code, for example "0", and its message are passed
		// on.
		if (e == null || e.getMessage() == null) {
			onMessage(mErroCode, mMessage);
		} else if (e.getMessage().startsWith("数据异常")) {
			//数据异常
			onMessage("-100", "数据异常");
		} else if (e.getMessage().startsWith("错误码")) {
			//错误代码
			onMessage(mErroCode, mMessage);
		} else {
			//网络连接失败
			onMessage("-101", "网络连接失败,请检查网络连接");
		}
	}

	@Override
	public void onError(Call call, Response response, Exception e) {
		super.onError(call, response, e);
		if (e == null || e.getMessage() == null) {

		} else if (e.getMessage().startsWith("数据异常")) {
			//数据异常
			onErrors("-100", "数据异常");
		} else if (e.getMessage().startsWith("错误码")) {
			//错误代码
			onErrors(mErroCode, mMessage);
		} else {
			//网络连接失败
			onErrors("-101", "网络连接失败,请检查网络连接");
		}
	}

	//===================================以上是统一处理==============================================

	//=================================以下是区分处理================================================

	public String getErroCode() {
		return mErroCode;
	}


	public String getMessage() {
		return mMessage;
	}

	//请求结束后在 onAfter 中调用，回调错误码和信息
	public void onMessage(String code, String msg) {

	}

	//发生错误时在 onError 中调用
	public void onErrors(String code, String msg) {

	}

	//错误码为 9010~9015 时回调
    public void onCodeCheck(String code, String msg) {
	}

}
