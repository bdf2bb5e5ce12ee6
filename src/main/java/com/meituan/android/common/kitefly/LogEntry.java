/*
 * Mutable holder for one log record's priority, tag, timing, process, identity, version, network,
 * retry and extra fields, with no behavior.
 */
package com.meituan.android.common.kitefly;

class LogEntry {
  int priority;
  String tag;
  long timestamp;
  String pid;
  String processName;
  String message;
  String stack;
  String userId;
  String deviceId;
  String sessionKey;
  int sequence;
  int retryCount;
  String appVersion;
  String sdkVersion;
  String network;
  String extra;
}
