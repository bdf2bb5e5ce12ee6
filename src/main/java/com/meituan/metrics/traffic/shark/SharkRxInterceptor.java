/*
 * Records traffic metrics for each request that passes through the network chain. A tracker
 * created for the request URL gets the method, headers and body size, and later the response
 * status, headers and body length, or the error message, as the returned Observable emits. When
 * available() gives no length, the body is read to the end to measure it. The stream is then reset
 * or replaced by a buffered copy, so the chain still sends the full body.
 */
package com.meituan.metrics.traffic.shark;

import android.support.annotation.Keep;

import com.dianping.nvnetwork.Interceptor3;
import com.dianping.nvnetwork.JsonHelper;
import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.Response2;
import com.meituan.metrics.traffic.TrafficManager;
import com.meituan.metrics.traffic.TrafficTracker;
import com.meituan.metrics.traffic.TrafficTrackers;
import com.meituan.metrics.traffic.hook.TrafficInterceptorHook;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

@Keep
public class SharkRxInterceptor implements Interceptor3, TrafficInterceptorHook {
  /**
   * Reads in chunks of up to 1024 bytes until read returns -1; neither stream is closed here.
   */
  private static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buf = new byte[1024];
    int len;
    while ((len = in.read(buf)) > -1) {
      out.write(buf, 0, len);
    }
  }

  /**
   * Each header value becomes a one-element list to fit the tracker's multi-value header shape; a
   * null map gives an empty map, not null.
   */
  private Map<String, List<String>> toMultiMap(Map<String, String> headers) {
    Map<String, List<String>> map = new HashMap<>();
    if (headers != null) {
      for (String key : headers.keySet()) {
        map.put(key, Collections.singletonList(headers.get(key)));
      }
    }
    return map;
  }

  @Override
  public Observable<Response2> intercept(final Chain chain) {
    Request2 request2 = chain.getRequest();
    // The response callbacks below capture this tracker, so the request and response events of one
    // call reach the same instance.
    final TrafficTracker tracker = TrafficTrackers.create(request2.getUrl(), TrafficManager.getInstance());

    tracker.onRequest(request2.getMethod(), toMultiMap(request2.getHeaders()));

    InputStream body = request2.getBody();
    if (body != null) {
      try {
        if (body.available() > 0) {
          tracker.onRequestSize(body.available());
        } else {
          // 长度未知时读出整个 body 来计算大小
          ByteArrayOutputStream buffer = new ByteArrayOutputStream();
          if (body.markSupported()) {
            // A limit of Integer.MAX_VALUE keeps the whole body markable, so reset() can rewind
            // after copy reads it to the end.
            body.mark(Integer.MAX_VALUE);
          }
          copy(body, buffer);
          tracker.onRequestSize(buffer.size());

          if (body.markSupported()) {
            body.reset();
          } else {
            // 原始流已被读完，用缓存的内容重建请求
            request2 = request2.toBuilder().body(new ByteArrayInputStream(buffer.toByteArray())).build();
          }
        }
      } catch (IOException e) {
        // A failure while measuring is only printed and the request still proceeds, possibly
        // without its size having been reported.
        e.printStackTrace();
      }
    }
    return chain.proceed(request2)
            .map(new Func1<Response2, Response2>() {
              @Override
              public Response2 call(Response2 response2) {
                // No status message is available here, so an empty string is passed.
                tracker.onResponse(response2.getStatusCode(), "", toMultiMap(response2.getHeaders()));
                // The size is the length of the response byte array, or 0 when the body is null.
                tracker.onResponseSize(response2.getBody() != null ? response2.getBody().length : 0L);
                return response2;
              }
            }).doOnError(new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // doOnError only observes, so the error still reaches the subscribers of the
                // returned Observable.
                tracker.onError(throwable.getMessage());
              }
            });
  }

  @Override
  public void onWrapper(Object wrapper) {
    if (wrapper instanceof JsonHelper.JsonCreator) {
      ((JsonHelper.JsonCreator) wrapper).addInterceptor(this);
    }
  }
}
