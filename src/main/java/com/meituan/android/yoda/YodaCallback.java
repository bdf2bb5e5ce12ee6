package com.meituan.android.yoda;

/**
 * Result callbacks for a request.
 */
public interface YodaCallback {

  void onResult(String result);

  void onSuccess(String code, String msg);

  void onError(String code, com.meituan.android.yoda.retrofit.Error error);

}
