package com.meituan.android.interfaces;

/**
 * 对请求字符串进行解析的接口，在Bridge沟通前需要将原始字符串生成对象形式.
 *
 * @see BridgeRequest
 */
public interface RequestParser {

  /**
   * 将一个请求字符串生成Java的Bean对象.
   *
   * @param content 请求字符串
   * @return 请求实体
   */
  BridgeRequest parse(String content);
}
