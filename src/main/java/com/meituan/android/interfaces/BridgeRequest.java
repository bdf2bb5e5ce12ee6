/*
 * Plain holder for one parsed bridge request. Its fields are filled through setters with no
 * validation, so any of them may be null. BaseModule.isSupport matches a module by comparing
 * scheme with the module's version and type with its name. BaseModule.getCommand then looks up the
 * executor class by source. BaseCommand uses command as the response message, falling back to the
 * payload's "a" key when command is empty.
 */
package com.meituan.android.interfaces;

/**
 * 桥对象请求，表示在跨过域通信基础上的一次请求.
 *
 * @see RequestParser
 */
public class BridgeRequest {

  /**
   * 请求命令要携带的参数.
   */
  private String payload;

  /**
   * 请求的类型.
   */
  private String type;

  /**
   * 请求的scheme.
   */
  private String scheme;

  /**
   * js方法所在的命名空间的标示符.
   */
  private String source;

  /**
   * 用来指定执行请求命令的标识符.
   */
  private String command;

  /**
   * 返回请求命令要携带的参数字符串.
   *
   * @return
   */
  public String getPayload() {
    // The payload is raw text; BaseCommand parses it as JSON only to read its "a" key.
    return payload;
  }

  /**
   * 设置请求参数payload.
   *
   * @param payload
   */
  public void setPayload(String payload) {
    this.payload = payload;
  }

  /**
   * get the type of request.
   *
   * @return
   */
  public String getType() {
    return type;
  }

  /**
   * set the type of request.
   *
   * @param type
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * get the scheme.
   *
   * @return
   */
  public String getScheme() {
    return scheme;
  }

  /**
   * set the scheme.
   *
   * @param scheme
   */
  public void setScheme(String scheme) {
    this.scheme = scheme;
  }

  /**
   * get the namespace of module that js takes.
   *
   * @return
   */
  public String getSource() {
    return source;
  }

  /**
   * set the namespace of module that js takes.
   *
   * @param source
   */
  public void setSource(String source) {
    this.source = source;
  }

  /**
   * get the command to call the target method in Module.
   *
   * @return
   */
  public String getCommand() {
    return command;
  }

  /**
   * set the command.
   *
   * @param command
   */
  public void setCommand(String command) {
    this.command = command;
  }
}
