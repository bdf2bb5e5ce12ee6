/*
 * Base for executors that turn one request into a JSON response string. execute stores the request
 * and lets the subclass fill a fresh BridgeResponse and return its data through buildResult.
 * applyResult then stores the data, defaults an empty message to the command name and notifies
 * every live listener, and only after that is the response serialized with Gson. Listeners are
 * held weakly, so registering one does not keep it alive.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.interfaces.CommandExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 比较通用的Command基类, 提供一些常用的方法调用, 但具体的实现仍需要子类来实现.
 *
 * <b>子类通常只需要实现{@link #buildResult(BridgeResponse)}方法即可</b>
 */
public abstract class BaseCommand implements CommandExecutor {

  /**
   * 通过遍历监听者，在整个执行结果的出口处统一调用一次监听方法.
   */
  protected List<WeakReference<ResultListener>> listeners;

  /**
   * keep the request in local variable.
   */
  protected BridgeRequest request;

  public BaseCommand() {
    listeners = new ArrayList<>();
  }

  private class CommandPayload {

    @SerializedName("a")
    String name;

    public String getName() {
      return name;
    }
  }

  /**
   * 子类需要重写此抽象方法，得到request中对应的数据并返回.
   *
   * @param response 请求的响应对象
   * @return 返回根据请求参数构造的数据对象
   */
  protected abstract Object buildResult(BridgeResponse response);

  /**
   * 本方法负责把数据放入响应对象并通知监听者.
   */
  protected void applyResult(BridgeResponse response, Object data) {
    if (response != null) {
      if (data != null) {
        response.setData(data);
      }
      notifyListeners(response);
    }
  }

  private void notifyListeners(BridgeResponse response) {
    // An empty message is replaced by the request's command or, if that is empty too, by the "a"
    // key of the JSON payload. For example, command "" with payload {"a":"getUser"} gives message
    // "getUser". A message already set in buildResult is kept.
    if (response != null && TextUtils.isEmpty(response.getMessage())) {
      String cmd = getCommand();
      if (TextUtils.isEmpty(cmd)) {
        cmd = readPayloadName();
      }
      if (!TextUtils.isEmpty(cmd)) {
        response.setMessage(cmd);
      }
    }
    // notify each listener that is still alive
    int length = listeners.size();
    WeakReference<ResultListener> ref;
    ResultListener listener;
    for (int i = 0; i < length; i++) {
      ref = listeners.get(i);
      // Listeners that were already collected return null and are skipped; their references stay
      // in the list.
      listener = ref.get();
      if (listener != null) {
        listener.onResult(response, request);
      }
    }
  }

  private String getCommand() {
    return this.request == null ? "" : this.request.getCommand();
  }

  private String readPayloadName() {
    String name = "";
    CommandPayload payloadObj;
    try {
      Gson gson = new Gson();
      // A payload that is not JSON throws and counts as no name. A payload without "a" yields a
      // null name, which the caller's isEmpty check discards.
      payloadObj = gson.fromJson(request.getPayload(), CommandPayload.class);
    } catch (Exception e) {
      payloadObj = null;
    }
    if (payloadObj != null) {
      name = payloadObj.getName();
    }
    return name;
  }

  @Override
  public void addListener(ResultListener listener) {
    if (listener != null) {
      // use weak reference to contain the listener
      WeakReference<ResultListener> ref = new WeakReference<>(listener);
      listeners.add(ref);
    }
  }

  @Override
  public String execute(BridgeRequest request) {
    String str = "";
    if (request == null) {
      return str;
    }
    this.request = request;


    BridgeResponse response = new BridgeResponse();
    Object data = buildResult(response);
    // Listeners run before serialization, so any change they make to the response appears in the
    // returned string. A Gson failure returns an empty string.
    applyResult(response, data);
    try {
      Gson gson = new Gson();
      str = gson.toJson(response);
    } catch (Exception ignore) {
    }
    return str;
  }


  @Override
  public void init() {
  }

  @Override
  public void setJsBridge(BridgeHost host) {
  }

}
