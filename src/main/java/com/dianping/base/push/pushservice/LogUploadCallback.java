package com.dianping.base.push.pushservice;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Log upload callback
 */
interface LogUploadCallback {
  /**
   * Returns the extra JSON params.
   *
   * @return A JSON object
   */
  JSONObject getExtraParams();

  /**
   * Returns the request body.
   *
   * @return A JSON String
   */
  String getRequestBody();

  /**
   * Modify the conn params here.
   *
   * @param conn HttpURLConnection
   */
  void configureConnection(HttpURLConnection conn);

  /**
   * Receives the upload result.
   *
   * @param success The upload was success or failed
   */
  void onUploadResult(boolean success);
}
