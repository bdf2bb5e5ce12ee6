/*
 * Runs doRequest on a background thread and keeps either its result or the exception it threw.
 * Back on the main thread it calls onSuccess or onError, then always onComplete.
 */
package com.sankuai.android.share.request;

import android.os.AsyncTask;

public abstract class RequestTask<T> extends AsyncTask<Void, Integer, T> {

  private Exception error;

  private T result;

  public T getResult() {
    return result;
  }

  // 后台执行请求
  @Override
  protected T doInBackground(Void... params) {
    try {
      // The error is cleared on success, so onPostExecute treats the run as successful.
      result = doRequest();
      error = null;
    } catch (Exception e) {
      result = null;
      error = e;
    }
    return getResult();
  }

  // 回到主线程分发结果
  @Override
  protected void onPostExecute(T response) {
    try {
      if (error == null) {
        onSuccess(response);
      } else {
        onError(error);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Runs even when onSuccess or onError throws, because that exception is only printed.
      onComplete();
    }

  }

  protected abstract T doRequest() throws Exception;


  public void onSuccess(T t) {

  }

  public void onError(Exception e) {

  }

  public void onComplete() {

  }
}
