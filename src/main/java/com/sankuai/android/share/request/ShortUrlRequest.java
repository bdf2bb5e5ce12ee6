/*
 * Turns one long URL into a short link by POSTing it as JSON to a short-link service and picking
 * the matching entry from the reply. RequestTask runs requestShortUrl in the background. A
 * returned string reaches onSuccess, and any thrown exception reaches onError. Both forward to the
 * optional Callback on the main thread. The HTTP connection and input stream are held in fields
 * while requestShortUrl runs.
 */
package com.sankuai.android.share.request;

import android.text.TextUtils;

import com.meituan.metrics.traffic.connection.TrafficConnectionWrapper;
import com.sankuai.android.share.bean.ShortUrlResponse;
import com.sankuai.meituan.oauth.AsyncHttpTask;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortUrlRequest extends RequestTask<String> {


  private static String SHORT_URL_API = "https://api.shortlink.example/group/v1/shorturl";

  private String originUrl;

  private Callback callback;

  private HttpURLConnection connection;
  private InputStream inputStream;

  public ShortUrlRequest(String originUrl, Callback callback) {

    this.originUrl = originUrl;
    this.callback = callback;
  }

  /**
   * Returns null for an empty response. Otherwise it sets code, message and data only when each
   * key is present. A non-array data value, or an entry lacking originUrl or shortUrl, makes
   * getJSONArray or getString throw JSONException.
   */
  private ShortUrlResponse parseResponse(String response) throws JSONException {
    ShortUrlResponse data = null;
    if (!TextUtils.isEmpty(response)) {
      JSONObject jsonObject = new JSONObject(response);
      data = new ShortUrlResponse();
      if (jsonObject.has("code")) {
        data.code = jsonObject.getInt("code");
      }
      if (jsonObject.has("message")) {
        data.message = jsonObject.getString("message");
      }
      if (jsonObject.has("data")) {
        JSONArray shortUrlArray = jsonObject.getJSONArray("data");
        List<ShortUrlResponse.ShortUrlItem> list = new ArrayList<>();
        if (shortUrlArray != null) {
          for (int i = 0; i < shortUrlArray.length(); i++) {
            JSONObject temp = shortUrlArray.getJSONObject(i);
            ShortUrlResponse.ShortUrlItem item = new ShortUrlResponse.ShortUrlItem();
            if (temp != null) {
              item.originUrl = temp.getString("originUrl");
              item.shortUrl = temp.getString("shortUrl");
              list.add(item);
            }
          }
        }
        data.data = list;
      }
    }


    return data;
  }

  private String buildRequestBody(String originUrl) {
    String body = "";
    // A null or empty URL yields an empty body, so the POST is sent with no JSON at all.
    if (!TextUtils.isEmpty(originUrl)) {
      Map<String, Object> map = new HashMap<>();
      List<String> urlList = new ArrayList<String>();
      urlList.add(originUrl);
      map.put("urls", urlList);
      // body 的格式：{"urls":["url1","url2"]}
      JSONObject json = new JSONObject(map);
      body = json.toString();
    }

    return body;
  }

  @Override
  public void onError(Exception e) {
    super.onError(e);
    if (callback != null) {
      callback.onError(e);
    }
  }

  /**
   * Reached through onSuccess, so both the base hook and the callback receive the short URL.
   */
  public void notifySuccess(String url) {
    super.onSuccess(url);
    if (callback != null) {
      callback.onSuccess(url);
    }
  }

  @Override
  protected String doRequest() throws Exception {
    return requestShortUrl();
  }

  @Override
  public void onSuccess(String s) {
    notifySuccess(s);
  }

  // ShortUrlException 及其他异常均向上抛出
  protected String requestShortUrl() throws Exception {
    try {
      // The system property share.shorturl.api, when set, replaces the default endpoint.
      URL url = new URL(System.getProperty("share.shorturl.api", SHORT_URL_API));

      URLConnection urlConnection = url.openConnection();

      connection = (HttpURLConnection) TrafficConnectionWrapper.wrap(urlConnection);

      connection.setRequestMethod("POST");
      connection.addRequestProperty("Content-Type", "application/json");
      connection.setDoOutput(true);
      connection.setDoInput(true);
      // The writer is flushed but not closed. Flushing pushes the body into the connection's
      // output stream before the response code is read.
      PrintWriter writer = new PrintWriter(connection.getOutputStream());
      String body = buildRequestBody(originUrl);
      writer.write(body);
      writer.flush();

      // Any status other than 200 raises ShortUrlException, with the error stream's text as its
      // message.
      if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
        String errorString = AsyncHttpTask.readString(connection.getErrorStream());
        throw new ShortUrlException(errorString);
      }
      inputStream = connection.getInputStream();
      String responseStr = AsyncHttpTask.readString(inputStream);

      ShortUrlResponse response = parseResponse(responseStr);
      inputStream.close();
      // A code of -1 is a service-reported failure, and the service's message becomes the
      // exception text.
      if (response.code == -1) {
        throw new ShortUrlException(response.message);
      } else {
        if (response.data != null) {
          String shortUrl = null;
          // Only the entry whose originUrl equals the requested URL counts. For example, if the
          // reply lists two URLs, the one matching originUrl supplies the link. No match, or an
          // empty shortUrl, throws.
          for (ShortUrlResponse.ShortUrlItem item : response.data) {
            if (TextUtils.equals(originUrl, item.originUrl)) {
              shortUrl = item.shortUrl;
              break;
            }
          }
          if (!TextUtils.isEmpty(shortUrl)) {
            return shortUrl;
          } else {
            throw new ShortUrlException("转换失败");
          }

        } else {
          throw new ShortUrlException("数据格式错误");
        }

      }
    } finally {
      // Runs after a returned short link and after every exception thrown inside the try block.
      connection.disconnect();
    }
  }

  /**
   * Gets the outcome on the main thread: onSuccess with the short link, or onError with the
   * exception.
   */
  public interface Callback {

    void onSuccess(String shortUrl);

    void onError(Exception e);

  }

}
