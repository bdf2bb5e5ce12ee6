package com.meituan.android.yoda;

/**
 * Result callbacks for a request.
 */
public interface YodaCallback {

  default void onResult(String result) {
  }

  void onSuccess(String code, String msg);

  void onError(String code, com.meituan.android.yoda.retrofit.Error error);

  /**
   * The user left the verification; a caller that does not listen for it gets onResult(requestCode) without a response code.
   */
  default void onCancel(String requestCode) {
    onResult(requestCode);
  }

}
