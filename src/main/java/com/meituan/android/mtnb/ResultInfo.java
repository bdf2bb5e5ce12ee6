package com.meituan.android.mtnb;

/**
 * 执行结果信息.
 */
public class ResultInfo {
  /**
   * 结果码.
   */
  public int code;
  /**
   * 结果描述文本.
   */
  public String message;
}
